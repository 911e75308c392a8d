/*
 * Describes one followed friend: a record id, the friend's uid, portrait and name, and an int
 * follow value. Every field is exposed through plain accessors.
 */
package liulan.com.zdl.tml.bean;

public class WishFollow {
    private Long id;
    private Long frienduid;
    private String friendportrait;
    private String friendname;
    /**
     * An int that defaults to 0, with no allowed set of values enforced by the setter.
     */
    private int follow;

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

    public String getFriendportrait() {
        return friendportrait;
    }

    public void setFriendportrait(String friendportrait) {
        this.friendportrait = friendportrait;
    }

    public String getFriendname() {
        return friendname;
    }

    public void setFriendname(String friendname) {
        this.friendname = friendname;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
