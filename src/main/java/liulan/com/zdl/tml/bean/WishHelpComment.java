/*
 * One comment on a wish. The wish id, author portrait and name, time and text can be set and read,
 * uid can only be set, and id, likenum and islike are read-only.
 */
package liulan.com.zdl.tml.bean;

/**
 * 心愿的一条评论
 */
public class WishHelpComment {
    private Long id;
    /**
     * Boxed Long that links the comment to its wish and is null until set.
     */
    private Long wishhelpid;
    private Long uid;
    private String portrait;
    private String name;
    /**
     * Plain string with no format check.
     */
    private String time;
    private String comment;
    /**
     * The like count and flag have no setters, so they cannot be changed through this class.
     */
    private int likenum;
    private int islike;

    public Long getId() {
        return id;
    }

    public Long getWishhelpid() {
        return wishhelpid;
    }

    public void setWishhelpid(Long wishhelpid) {
        this.wishhelpid = wishhelpid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getLikenum() {
        return likenum;
    }

    public int getIslike() {
        return islike;
    }
}
