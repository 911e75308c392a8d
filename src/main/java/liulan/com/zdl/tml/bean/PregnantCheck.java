/*
 * Holds one checkup's time, key point, content and subject as four read-only strings. No setters
 * exist, so an instance is only read once its fields are filled.
 */
package liulan.com.zdl.tml.bean;

/**
 * 下次产检：时间、重点、内容、对象
 */
public class PregnantCheck {
    private String time;
    private String keypoint;
    private String content;
    private String subject;

    public String getTime() {
        return time;
    }

    public String getKeypoint() {
        return keypoint;
    }

    public String getContent() {
        return content;
    }

    public String getSubject() {
        return subject;
    }
}
