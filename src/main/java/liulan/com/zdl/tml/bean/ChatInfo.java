/*
 * Setter-only record of one chat line: the speaker's name, the message text, and its date already
 * formatted as a string.
 */
package liulan.com.zdl.tml.bean;

/**
 * 上传的一条聊天记录
 */
public class ChatInfo {
    private String name;
    private String msg;
    private String datestr;

    public void setName(String name) {
        this.name = name;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }
}
