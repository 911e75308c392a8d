/*
 * Read-only friend entry: the friend's uid, a lately string and the friend's User data.
 */
package liulan.com.zdl.tml.bean;

public class Friends {
    private Long friendid;
    private String lately;
    private User user;

    public Long getFriendid() {
        return friendid;
    }

    public String getLately() {
        return lately;
    }

    public User getUser() {
        return user;
    }
}
