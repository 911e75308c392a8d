/*
 * Read-only record of one helper: portrait, name, time, an int amount, an int type code, and a
 * nested WishAddress that is null if never filled.
 */
package liulan.com.zdl.tml.bean;

/**
 * 资助心愿的人（type 0：现金，其它：金币）
 */
public class WishHelpPerson {
    private String portrait;
    private String name;
    private String time;
    /**
     * Stored as an int, so only whole amounts can be held.
     */
    private int moneynum;
    private int type;
    private WishAddress wishAddress;

    public String getPortrait() {
        return portrait;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getMoneynum() {
        return moneynum;
    }

    public int getType() {
        return type;
    }

    public WishAddress getWishAddress() {
        return wishAddress;
    }
}
