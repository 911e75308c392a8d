/*
 * Read-only consult article: a title, a title picture and content text, each null when unset.
 */
package liulan.com.zdl.tml.bean;

public class NannyConsult {
    private String title;
    private String titlePic;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public String getContent() {
        return content;
    }
}
