/*
 * Read-only notification summary; num reads 0 when unset and openurl reads null.
 */
package liulan.com.zdl.tml.bean;

/**
 * 天天首页的消息通知：未读数、消息页地址
 */
public class MessageHome {
    private int num;
    private String openurl;

    public int getNum() {
        return num;
    }

    public String getOpenurl() {
        return openurl;
    }
}
