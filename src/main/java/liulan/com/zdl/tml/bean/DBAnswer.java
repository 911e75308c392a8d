/*
 * Question-and-answer pair from the local question bank, with an optional time that marks the
 * answer for online lookup.
 */
package liulan.com.zdl.tml.bean;

/**
 * 问题库中的一条问题及答案；time 只在带时间的分表（吃药、喝水、运动、事）中有值
 */
public class DBAnswer {
    private String question;
    private String answer;
    /**
     * Null for entries that come from tables without a time.
     */
    private String time;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 带时间的答案要在线查询当天的记录
     */
    public boolean isOnline() {
        // True for any non-null time.
        return time != null;
    }
}
