/*
 * Groups a user's reminder name and icon with a list of Alarm items. All four fields are
 * read-only, and alarms stays null if never filled.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

/**
 * 健康提醒：用户、名称、图标、提醒项
 */
public class Remind {
    private Long uid;
    private String name;
    private String icon;
    private List<Alarm> alarms;

    public Long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<Alarm> getAlarms() {
        return alarms;
    }
}
