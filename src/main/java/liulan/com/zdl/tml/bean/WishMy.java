/*
 * Holds one user's help-board tallies: wish, help and follow counts, a credit score, an
 * authentication value and a share-friend string. Each has a plain getter and setter. None of the
 * setters checks ranges or keeps the counts in step with one another.
 */
package liulan.com.zdl.tml.bean;

/**
 * id	自增字段
 * uid	用户appid
 * wishnum	求助条数
 * helpnum	回答条数
 * follownum	关注人条数
 * credit	信誉度
 */
public class WishMy {
    private Long id;
    private Long uid;
    private int wishnum;
    private int helpnum;
    private int follownum;
    /**
     * Starts at 100 for each new instance, while the other counters start at 0. The setter can
     * replace it with any int, including values below 0 or above 100.
     */
    private int credit = 100;
    /**
     * An int flag that defaults to 0; nothing restricts which values it may take.
     */
    private int authentication;
    /**
     * Stored as given; null if never set.
     */
    private String sharefriend;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getWishnum() {
        return wishnum;
    }

    public void setWishnum(int wishnum) {
        this.wishnum = wishnum;
    }

    public int getHelpnum() {
        return helpnum;
    }

    public void setHelpnum(int helpnum) {
        this.helpnum = helpnum;
    }

    public int getFollownum() {
        return follownum;
    }

    public void setFollownum(int follownum) {
        this.follownum = follownum;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public String getSharefriend() {
        return sharefriend;
    }

    public void setSharefriend(String sharefriend) {
        this.sharefriend = sharefriend;
    }
}
