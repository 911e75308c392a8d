/*
 * Carries an image address and a page address as two read-only strings.
 */
package liulan.com.zdl.tml.bean;

/**
 * 心愿首页轮播图
 */
public class WishAd {
    private String image;
    private String pageurl;

    public String getImage() {
        return image;
    }

    public String getPageurl() {
        return pageurl;
    }
}
