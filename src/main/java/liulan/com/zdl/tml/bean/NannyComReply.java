/*
 * Reply to a nanny comment, built through setters for uid, comment id, content and time; only
 * content can be read back, since the other three have no getters.
 */
package liulan.com.zdl.tml.bean;

public class NannyComReply {
    private Long uid;
    private Long commentid;
    private String content;
    private String time;

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setCommentid(Long commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
