/*
 * Mutable schedule entry with a getter and setter for every field, so it can be filled from input
 * and read back field by field. id is a boxed Long that stays null until assigned, while uid is a
 * primitive long that defaults to 0. isFinish is an int rather than a boolean, and wxRemind is a
 * boolean read through isWxRemind.
 */
package liulan.com.zdl.tml.bean;

public class Schedule {
    /**
     * Boxed, so null means no id has been set yet, and setId(null) restores that state.
     */
    private Long id;
    /**
     * Primitive long that cannot hold null, so an unset uid reads as 0.
     */
    private long uid;
    private String dateId;
    private String date;
    private String tag;
    private String type;
    private String ring;
    private String ringName;
    private String content;
    private int scheduleType;
    /**
     * Stored as an int and 0 when never set.
     */
    private int isFinish;
    private boolean wxRemind;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRing() {
        return ring;
    }

    public void setRing(String ring) {
        this.ring = ring;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isWxRemind() {
        return wxRemind;
    }

    public void setWxRemind(boolean wxRemind) {
        this.wxRemind = wxRemind;
    }
}
