package liulan.com.zdl.tml.bean;

public class Train {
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
}
