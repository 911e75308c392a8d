package liulan.com.zdl.tml.bean;

public class WorkExperience {
    private String job;
    private String startTime;
    private String endTime;
    private String content;

    public String getJob() {
        return job;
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
