/*
 * Mirrors the robot's reply JSON: a status string and a nested result whose content holds the
 * reply text.
 */
package liulan.com.zdl.tml.bean;

/**
 * 极速数据机器人的回复：{"status":"0","result":{"content":"..."}}
 */
public class JiSuRobot {
    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Declared static, so a Result can be created without an enclosing JiSuRobot instance.
     */
    public static class Result {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
