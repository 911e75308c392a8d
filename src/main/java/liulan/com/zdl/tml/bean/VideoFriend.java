/*
 * Describes one friend entry in a video call: an auto id, the friend's uid, name, portrait and a
 * type label. Every field is set and read through plain accessors.
 */
package liulan.com.zdl.tml.bean;

public class VideoFriend {

    /**
     * id	自增id
     * friendname	好友昵称
     * friendportrait	好友头像
     */
    private Long id;
    /**
     * The comment above lists only id, name and portrait. This uid field also exists and is null
     * until set.
     */
    private Long frienduid;
    private String friendname;
    private String friendportrait;
    /**
     * A String here, while GroupVideo keeps its person type as an int, so comparing the two needs
     * a conversion.
     */
    private String friendtype;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFrienduid() {
        return frienduid;
    }

    public void setFrienduid(Long frienduid) {
        this.frienduid = frienduid;
    }

    public String getFriendname() {
        return friendname;
    }

    public void setFriendname(String friendname) {
        this.friendname = friendname;
    }

    public String getFriendportrait() {
        return friendportrait;
    }

    public void setFriendportrait(String friendportrait) {
        this.friendportrait = friendportrait;
    }

    public String getFriendtype() {
        return friendtype;
    }

    public void setFriendtype(String friendtype) {
        this.friendtype = friendtype;
    }
}
