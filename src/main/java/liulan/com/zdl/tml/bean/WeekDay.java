/*
 * Mutable day cell with a numeric year, month and day, a week label, two date strings and two int
 * state fields. Every field has a getter and setter and none is derived from another. As a result,
 * year, month, day and dateStr can disagree unless the caller sets them together.
 */
package liulan.com.zdl.tml.bean;

public class WeekDay {
    /**
     * Plain ints with no range check, so month 13 or day 0 are stored as given.
     */
    private int year;
    private int month;
    private int day;
    private String week;
    private String dateStr;
    /**
     * Kept separate from dateStr, and the class never compares the two, so the caller decides what
     * a match means.
     */
    private String currentDateStr;
    /**
     * click and isFinish are int states that read 0 by default.
     */
    private int click;
    private int isFinish;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getCurrentDateStr() {
        return currentDateStr;
    }

    public void setCurrentDateStr(String currentDateStr) {
        this.currentDateStr = currentDateStr;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
