/*
 * Read-only daily task page: an experience number, a tip text and today's tasks, held as a
 * concrete ArrayList that is null when unset.
 */
package liulan.com.zdl.tml.bean;

import java.util.ArrayList;

/**
 * 每日任务页：经验值、经验提示和今天的任务
 */
public class EverydayTask {
    private int experience;
    private String experiencetip;
    private ArrayList<TaskOfDay> taskofday;

    public int getExperience() {
        return experience;
    }

    public String getExperiencetip() {
        return experiencetip;
    }

    public ArrayList<TaskOfDay> getTaskofday() {
        return taskofday;
    }
}
