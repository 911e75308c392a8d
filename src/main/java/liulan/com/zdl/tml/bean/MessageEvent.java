/*
 * Wraps any object as msg; receivers must cast getMsg() to the type they expect.
 */
package liulan.com.zdl.tml.bean;

/**
 * EventBus 消息（微信登录拿到的用户信息）
 */
public class MessageEvent {
    private Object msg;

    public MessageEvent(Object msg) {
        this.msg = msg;
    }

    public Object getMsg() {
        return msg;
    }
}
