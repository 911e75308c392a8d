/*
 * One showroom post made of text, time, type, video picture and address or picture address,
 * reaction counts, and its comment list. wishid and uid can only be set. id, the media addresses
 * and commentlist are read-only. content, time, type and the four reaction fields are read-write,
 * so a holder can show a like or dislike at once.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

/**
 * 心愿展播间的一条内容（type 1：视频，其它：图片）
 */
public class WishShowRoom {
    /**
     * Boxed Longs that are null until set or filled.
     */
    private Long id;
    private Long wishid;
    private Long uid;
    private String time;
    private String content;
    /**
     * Int code that is 0 on a new instance.
     */
    private int type;
    private String videopic;
    private String videourl;
    private String picurl;
    /**
     * The like and dislike flags and counts are separate ints. Nothing here keeps them consistent
     * or stops both flags from being set.
     */
    private int likenum;
    private int islike;
    private int dislikenum;
    private int isdislike;
    /**
     * Unlike WishShowComment's replies, this list is not initialized, so getCommentlist returns
     * null until the list is filled.
     */
    private List<WishShowComment> commentlist;

    public Long getId() {
        return id;
    }

    public void setWishid(Long wishid) {
        this.wishid = wishid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideopic() {
        return videopic;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getDislikenum() {
        return dislikenum;
    }

    public void setDislikenum(int dislikenum) {
        this.dislikenum = dislikenum;
    }

    public int getIsdislike() {
        return isdislike;
    }

    public void setIsdislike(int isdislike) {
        this.isdislike = isdislike;
    }

    public List<WishShowComment> getCommentlist() {
        return commentlist;
    }
}
