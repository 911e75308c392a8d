/*
 * Records one day's step count for a user as a uid, a count and a date string, with two
 * constructors and plain accessors.
 */
package liulan.com.zdl.tml.bean;

public class Step {

    private long uid;
    private int stepCount;
    // 日期 2000-5-4
    private String dateStr;

    public Step() {
    }

    /**
     * Leaves uid at its default 0, so call setUid afterwards when the owner matters.
     */
    public Step(int stepCount, String dateStr) {
        this.stepCount = stepCount;
        this.dateStr = dateStr;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getStepCount() {
        return stepCount;
    }

    /**
     * Accepts any int, negative counts included.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
