/*
 * Read-only holder for the title, description and link used to share a diet-therapy recognition
 * result; nothing in the class assigns them.
 */
package liulan.com.zdl.tml.bean;

/**
 * 食疗识别结果的分享资料：标题、描述和链接
 */
public class DistinguishDetail {
    private String title;
    private String describe;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }
}
