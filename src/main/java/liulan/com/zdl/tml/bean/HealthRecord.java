/*
 * Read-only record of one health reminder; the boolean getter is named isIsfinished after the
 * field, and finishedtime reads null when unset.
 */
package liulan.com.zdl.tml.bean;

import java.util.Date;

/**
 * 一次健康提醒的记录
 */
public class HealthRecord {
    private boolean isfinished;
    private String content;
    private Date finishedtime;

    public boolean isIsfinished() {
        return isfinished;
    }

    public String getContent() {
        return content;
    }

    public Date getFinishedtime() {
        return finishedtime;
    }
}
