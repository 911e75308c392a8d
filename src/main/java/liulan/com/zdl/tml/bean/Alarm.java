/*
 * Holds one reminder entry. It has getters only, so its fields are filled without setters.
 */
package liulan.com.zdl.tml.bean;

import java.util.Date;

/**
 * 健康提醒中的一项：语音、内容、时间
 */
public class Alarm {
    private long id;
    private String voice;
    private String content;
    /**
     * The moment the alarm fires, kept as a Date rather than as text.
     */
    private Date alarmtime;

    public long getId() {
        return id;
    }

    public String getVoice() {
        return voice;
    }

    public String getContent() {
        return content;
    }

    public Date getAlarmtime() {
        return alarmtime;
    }
}
