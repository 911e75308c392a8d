/*
 * One tier entry made of min money, reward count, help count, type, select flag, end date and
 * content. id, wishid and helpnum are read-only, and the rest have setters.
 */
package liulan.com.zdl.tml.bean;

/**
 * 心愿的一档回报（type 0：回报档；其它：添加行）
 */
public class WishRequite {
    /**
     * Boxed Longs that are null until filled.
     */
    private Long id;
    private Long wishid;
    /**
     * minmoney, requitenum and helpnum are ints, and nothing here keeps helpnum within requitenum.
     */
    private int minmoney;
    private int requitenum;
    private int helpnum;
    /**
     * A new instance starts with type 0.
     */
    private int type;
    /**
     * Read-write int that is 0 by default.
     */
    private int select;
    private String enddate;
    private String content;

    public Long getId() {
        return id;
    }

    public Long getWishid() {
        return wishid;
    }

    public int getMinmoney() {
        return minmoney;
    }

    public void setMinmoney(int minmoney) {
        this.minmoney = minmoney;
    }

    public int getRequitenum() {
        return requitenum;
    }

    public void setRequitenum(int requitenum) {
        this.requitenum = requitenum;
    }

    public int getHelpnum() {
        return helpnum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
