/*
 * Read-only record of one friend's verification of a wish. All five fields are strings with
 * getters only and no setters or constructor, so values can be filled only by reflection, such as
 * a JSON parser.
 */
package liulan.com.zdl.tml.bean;

/**
 * 证实心愿的好友
 */
public class WishVerification {
    private String portrait;
    private String name;
    private String relation;
    private String content;
    private String time;

    public String getPortrait() {
        return portrait;
    }

    public String getName() {
        return name;
    }

    public String getRelation() {
        return relation;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
