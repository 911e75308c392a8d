/*
 * Holds a read-only reminder made of a boxed user id, voice and content strings, and a
 * java.util.Date alarm time.
 */
package liulan.com.zdl.tml.bean;

import java.util.Date;

/**
 * 简单提醒：用户、语音、内容、时间
 */
public class SimpleReminder {
    private Long uid;
    private String voice;
    private String content;
    private Date alarmtime;

    public Long getUid() {
        return uid;
    }

    public String getVoice() {
        return voice;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored Date object itself, and since Date is mutable, a caller that changes it
     * changes this reminder's alarm time.
     */
    public Date getAlarmtime() {
        return alarmtime;
    }
}
