/*
 * Read-only contact entry like NannyEmployerFriend but without the owner uid or a signature: type,
 * friend uid and friendtype, name, portrait, sex, noread, follow, look, last message and time.
 */
package liulan.com.zdl.tml.bean;

public class NannyFriend {
    private String type;
    /**
     * friendUid is a boxed Long and reads null when absent; the three int fields read 0.
     */
    private Long friendUid;
    private String friendtype;
    private String name;
    private String portrait;
    private String sex;
    private int noread;
    private int follow;
    private int look;
    private String message;
    private String time;

    public String getType() {
        return type;
    }

    public Long getFriendUid() {
        return friendUid;
    }

    public String getFriendtype() {
        return friendtype;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSex() {
        return sex;
    }

    public int getNoread() {
        return noread;
    }

    public int getFollow() {
        return follow;
    }

    public int getLook() {
        return look;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
