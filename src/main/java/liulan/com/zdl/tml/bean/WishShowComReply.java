/*
 * Reply to a showroom comment, linked by commentid, showroomid and wishid plus the author uid.
 * Those four ids and the time can only be set, id can only be read, and content and name are
 * read-write.
 */
package liulan.com.zdl.tml.bean;

/**
 * 展播间评论的回复
 */
public class WishShowComReply {
    private Long id;
    /**
     * Boxed Long links, each null until its setter is called.
     */
    private Long commentid;
    private Long showroomid;
    private Long wishid;
    private Long uid;
    /**
     * Plain string with no format check.
     */
    private String time;
    private String content;
    private String name;

    public Long getId() {
        return id;
    }

    public void setCommentid(Long commentid) {
        this.commentid = commentid;
    }

    public void setShowroomid(Long showroomid) {
        this.showroomid = showroomid;
    }

    public void setWishid(Long wishid) {
        this.wishid = wishid;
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
