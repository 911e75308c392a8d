/*
 * One message between friends, with sender, receiver, text and time.
 */
package liulan.com.zdl.tml.bean;

/**
 * 天天好友之间的一条消息；status 为 true 表示是自己发的
 */
public class ComMessages {
    private String message;
    private String time;
    private boolean status;
    /**
     * The sender id is a primitive long that defaults to 0, while touserid is a boxed Long that
     * stays null until it is set.
     */
    private long fromuserid;
    private Long touserid;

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

    /**
     * Exposed as getStatus rather than isStatus.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setFromuserid(long fromuserid) {
        this.fromuserid = fromuserid;
    }

    public void setTouserid(Long touserid) {
        this.touserid = touserid;
    }
}
