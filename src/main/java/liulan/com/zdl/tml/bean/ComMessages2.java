/*
 * Carries the ids, status, type, text, avatar and time of one message, like ComMessages and
 * ComMessages1 together, and adds the wxStr and phone strings.
 */
package liulan.com.zdl.tml.bean;

public class ComMessages2 {
    /**
     * Both ids are boxed Long and stay null until set. Unlike in ComMessages, fromuserid has no 0
     * default.
     */
    private Long fromuserid;
    private Long touserid;
    /**
     * Read through isStatus, whereas ComMessages uses getStatus.
     */
    private boolean status;
    /**
     * An int that defaults to 0 when unset.
     */
    private int type;
    private String message;
    private String portrait;
    private String time;
    /**
     * wxStr and phone are extra strings that are null until set.
     */
    private String wxStr;
    private String phone;

    public void setFromuserid(Long fromuserid) {
        this.fromuserid = fromuserid;
    }

    public void setTouserid(Long touserid) {
        this.touserid = touserid;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWxStr() {
        return wxStr;
    }

    public void setWxStr(String wxStr) {
        this.wxStr = wxStr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
