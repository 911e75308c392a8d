/*
 * Reply holder with an int result code and the reply text, both read-only.
 */
package liulan.com.zdl.tml.bean;

/**
 * 青云客机器人的回复：{"result":0,"content":"..."}
 */
public class RobotAnswer {
    private int result;
    private String content;

    public int getResult() {
        return result;
    }

    public String getContent() {
        return content;
    }
}
