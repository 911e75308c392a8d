/*
 * Read-only user profile made of a boxed uid plus name, phone, avatar, role and two relation
 * fields, all strings.
 */
package liulan.com.zdl.tml.bean;

public class User {
    private Long uid;
    private String name;
    private String phone;
    private String avatar;
    private String role;
    /**
     * These relation fields are strings, not booleans, so callers compare text rather than test
     * true or false.
     */
    private String havenanny;
    private String haveemployer;

    public Long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRole() {
        return role;
    }

    public String getHavenanny() {
        return havenanny;
    }

    public String getHaveemployer() {
        return haveemployer;
    }
}
