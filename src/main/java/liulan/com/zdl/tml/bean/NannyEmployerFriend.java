/*
 * Read-only chat contact entry: the owner's uid and type, the friend's uid and type, the friend's
 * name, portrait and sex, noread, follow and look ints, and the last message with its time and a
 * signature.
 */
package liulan.com.zdl.tml.bean;

public class NannyEmployerFriend {
    /**
     * uid and friendUid are boxed Longs and read null when absent, while noread, follow and look
     * are primitive ints and read 0.
     */
    private Long uid;
    private String type;
    private Long friendUid;
    /**
     * Named friendType here, whereas NannyFriend calls its matching field friendtype, so the two
     * classes don't share that field name.
     */
    private String friendType;
    private String name;
    private String portrait;
    private String sex;
    private int noread;
    private int follow;
    private int look;
    private String message;
    private String time;
    private String signature;

    public Long getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public Long getFriendUid() {
        return friendUid;
    }

    public String getFriendType() {
        return friendType;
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

    public String getSignature() {
        return signature;
    }
}
