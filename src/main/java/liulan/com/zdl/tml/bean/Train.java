/*
 * Training record whose uid, name, start and end times and content can be set, and whose name,
 * times and content can be read. The times are plain strings with no format check.
 */
package liulan.com.zdl.tml.bean;

public class Train {
    private Long id;
    /**
     * Boxed Long, so a uid that was never set stays null.
     */
    private Long uid;
    private String name;
    private String startTime;
    private String endTime;
    private String content;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContent() {
        return content;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
