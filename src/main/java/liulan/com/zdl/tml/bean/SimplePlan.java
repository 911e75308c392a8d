/*
 * Mutable plan record with a getter and setter for every field. Dates, time, type and ring data
 * are plain strings with no format check. totaltimes and finishtimes are ints that the class
 * relates neither to each other nor to isfinish, so callers must keep the three consistent.
 * weekmonth and planinfo start as empty strings, while the other String fields start as null.
 */
package liulan.com.zdl.tml.bean;

public class SimplePlan {
    private String dateid;
    /**
     * Primitive long, so it reads 0 until set.
     */
    private long uid;
    private String name;
    private String type;
    private String time;
    private String datestart;
    private String dateend;
    /**
     * Initialized to empty, so reading it on a new plan returns "" rather than null. A setter call
     * can still store null.
     */
    private String weekmonth = "";
    /**
     * Takes the same empty-string default as weekmonth.
     */
    private String planinfo = "";
    /**
     * Neither counter is bounded. The setters only assign, so finishtimes may exceed totaltimes or
     * go negative.
     */
    private int totaltimes;
    private int finishtimes;
    /**
     * Read through isIsfinish, and its value is never derived from the two counters.
     */
    private boolean isfinish;
    private boolean wxremind;
    private String ring;
    private String ringname;

    public String getDateid() {
        return dateid;
    }

    public void setDateid(String dateid) {
        this.dateid = dateid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDatestart() {
        return datestart;
    }

    public void setDatestart(String datestart) {
        this.datestart = datestart;
    }

    public String getDateend() {
        return dateend;
    }

    public void setDateend(String dateend) {
        this.dateend = dateend;
    }

    public String getWeekmonth() {
        return weekmonth;
    }

    public void setWeekmonth(String weekmonth) {
        this.weekmonth = weekmonth;
    }

    public String getPlaninfo() {
        return planinfo;
    }

    public void setPlaninfo(String planinfo) {
        this.planinfo = planinfo;
    }

    public int getTotaltimes() {
        return totaltimes;
    }

    public void setTotaltimes(int totaltimes) {
        this.totaltimes = totaltimes;
    }

    public int getFinishtimes() {
        return finishtimes;
    }

    public void setFinishtimes(int finishtimes) {
        this.finishtimes = finishtimes;
    }

    public boolean isIsfinish() {
        return isfinish;
    }

    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }

    public boolean isWxremind() {
        return wxremind;
    }

    public void setWxremind(boolean wxremind) {
        this.wxremind = wxremind;
    }

    public String getRing() {
        return ring;
    }

    public void setRing(String ring) {
        this.ring = ring;
    }

    public String getRingname() {
        return ringname;
    }

    public void setRingname(String ringname) {
        this.ringname = ringname;
    }
}
