/*
 * Holds one titled section of a disease's detail text; both fields are read-only here.
 */
package liulan.com.zdl.tml.bean;

/**
 * 疾病详情的一节：标题和内容
 */
public class DiseaseContent {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
