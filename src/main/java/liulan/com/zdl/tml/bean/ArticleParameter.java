/*
 * Holds two string settings for an article, a text path and an audio option, each stored and
 * returned unchanged through plain getters and setters.
 */
package liulan.com.zdl.tml.bean;

public class ArticleParameter {

    private String audioopt;
    private String txtpath;

    public String getTxtpath() {
        return txtpath;
    }

    public void setTxtpath(String txtpath) {
        this.txtpath = txtpath;
    }

    public String getAudioopt() {
        return audioopt;
    }

    public void setAudioopt(String audioopt) {
        this.audioopt = audioopt;
    }

}
