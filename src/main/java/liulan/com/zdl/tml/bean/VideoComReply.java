/*
 * One comment row made of an id, a nested User, a time, and the comment text. content, like count
 * and like flag are settable, so the row can change after a like or an edit. VideoComment extends
 * this class and adds the video and commenter ids.
 */
package liulan.com.zdl.tml.bean;

/**
 * 视频评论列表的一行：评论人、时间、内容和点赞
 */
public class VideoComReply {
    private long id;
    /**
     * Reference field that stays null if the row was filled without a user.
     */
    private User user;
    private String time;
    private String content;
    /**
     * The count and the flag are separate ints, so a caller that changes one must change the
     * other.
     */
    private int likenum;
    private int isLike;

    public long getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
