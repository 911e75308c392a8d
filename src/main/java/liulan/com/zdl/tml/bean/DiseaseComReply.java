/*
 * A reply to a comment on a disease entry. It links the comment and disease ids to the replying
 * user, along with the time, content and name.
 */
package liulan.com.zdl.tml.bean;

/**
 * 对疾病评论的一条回复
 */
public class DiseaseComReply {
    /**
     * commentid and uid are boxed Long and may stay null, while diseaseid is a primitive long that
     * defaults to 0.
     */
    private Long commentid;
    private long diseaseid;
    private Long uid;
    /**
     * Time is kept as a plain string and has no getter.
     */
    private String time;
    private String content;
    private String name;

    public void setCommentid(Long commentid) {
        this.commentid = commentid;
    }

    public void setDiseaseid(long diseaseid) {
        this.diseaseid = diseaseid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
