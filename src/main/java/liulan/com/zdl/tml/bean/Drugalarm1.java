/*
 * Slimmer reminder form used inside a record, with only the alarm time and its Drug list, both
 * read-only.
 */
package liulan.com.zdl.tml.bean;

import java.util.Date;
import java.util.List;

/**
 * 吃药记录中的提醒：提醒时间和要吃的药
 */
public class Drugalarm1 {
    private Date alarmtime;
    private List<Drug> drugs;

    public Date getAlarmtime() {
        return alarmtime;
    }

    public List<Drug> getDrugs() {
        return drugs;
    }
}
