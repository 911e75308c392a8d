/*
 * Holds one chat line with its direction, its text and its time. The time is kept both as a Date
 * and as formatted text.
 */
package liulan.com.zdl.tml.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天消息：INPUT 为康康说的，OUTPUT 为用户说的
 */
public class ChatMessage {
    private String name;
    private String msg;
    private Type type;
    private Date date;
    private String dateStr;

    public enum Type {
        INPUT, OUTPUT
    }

    /**
     * Leaves every field null; dateStr must then be set directly or through setDate.
     */
    public ChatMessage() {
    }

    /**
     * Stamps the message with the current time through setDate, so dateStr is already filled once
     * construction ends.
     */
    public ChatMessage(Type type, String msg) {
        this.type = type;
        this.msg = msg;
        setDate(new Date());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Also rewrites dateStr in the pattern yyyy-MM-dd HH:mm:ss, using the default time zone.
     */
    public void setDate(Date date) {
        this.date = date;
        this.dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public String getDateStr() {
        return dateStr;
    }

    /**
     * Sets only the text and leaves date unchanged, so the two values can disagree after this
     * call.
     */
    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
