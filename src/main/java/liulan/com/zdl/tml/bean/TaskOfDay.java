/*
 * Holds a task's name and address as two read-only strings.
 */
package liulan.com.zdl.tml.bean;

/**
 * 一项每日任务：名称和任务页地址
 */
public class TaskOfDay {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
