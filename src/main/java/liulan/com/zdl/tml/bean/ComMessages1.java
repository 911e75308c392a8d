/*
 * Display row for a chat list: the text, the time, the avatar address and an int type that chooses
 * the side.
 */
package liulan.com.zdl.tml.bean;

/**
 * 聊天列表的一行：type 1 为好友发来的，2 为自己发的
 */
public class ComMessages1 {
    private String message;
    private String time;
    private String portrait;
    /**
     * A plain int, so a row whose type is never set has type 0, which matches neither 1 nor 2.
     */
    private int type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
