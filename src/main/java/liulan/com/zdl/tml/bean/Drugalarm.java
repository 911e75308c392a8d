/*
 * Read-only reminder holding its owner, the alarm uid, the ring, the time and the list of Drug
 * entries to take then.
 */
package liulan.com.zdl.tml.bean;

import java.util.Date;
import java.util.List;

/**
 * 吃药提醒：提醒 id、用户、亲友、铃声、时间、药
 */
public class Drugalarm {
    /**
     * id is a primitive long and reads 0 when absent, while uid and alarmuid are boxed Longs and
     * read null.
     */
    private long id;
    private Long uid;
    private Long alarmuid;
    private String ring;
    private Date alarmtime;
    private List<Drug> drugs;

    public long getId() {
        return id;
    }

    public Long getUid() {
        return uid;
    }

    public Long getAlarmuid() {
        return alarmuid;
    }

    public String getRing() {
        return ring;
    }

    public Date getAlarmtime() {
        return alarmtime;
    }

    public List<Drug> getDrugs() {
        return drugs;
    }
}
