/*
 * Carries a food name and its picture address as two read-only strings with no setters.
 */
package liulan.com.zdl.tml.bean;

/**
 * 食疗识别：有资料的食材名称及其图片
 */
public class PicName {
    private String name;
    private String picurl;

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }
}
