/*
 * Showroom comment with author, wish and room links, time, text, author name, portrait, and a list
 * of WishShowComReply replies. The replies list starts empty rather than null and has no setter.
 * Callers therefore add replies by changing the list that getReplies returns.
 */
package liulan.com.zdl.tml.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 展播间的一条评论
 */
public class WishShowComment {
    private Long id;
    /**
     * Boxed Long that is null until set or filled.
     */
    private Long uid;
    private Long wishid;
    private Long showroomid;
    private String time;
    private String content;
    private String name;
    private String portraiturl;
    /**
     * Created once per instance. getReplies returns this same list, so additions made by any
     * holder are seen by all.
     */
    private List<WishShowComReply> replies = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setWishid(Long wishid) {
        this.wishid = wishid;
    }

    public void setShowroomid(Long showroomid) {
        this.showroomid = showroomid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraiturl() {
        return portraiturl;
    }

    public void setPortraiturl(String portraiturl) {
        this.portraiturl = portraiturl;
    }

    public List<WishShowComReply> getReplies() {
        return replies;
    }
}
