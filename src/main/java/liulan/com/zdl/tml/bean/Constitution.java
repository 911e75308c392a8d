/*
 * Describes one questionnaire item: an id, the question text, an answer-type code, a numeric
 * constitution type and a mark, plus two advice texts that only some types carry. An instance
 * comes from either constructor and is then read or changed field by field. No method checks or
 * converts any value.
 */
package liulan.com.zdl.tml.bean;

public class Constitution {
    private int id;
    private String question;
    /**
     * 0单选1多选
     */
    private String answerType;
    /**
     * Plain int with no range check; it defaults to 0 when the no-argument constructor is used.
     */
    private int constitutionType;
    private String mark;
    // 有些体质会拥有下面的属性
    /**
     * 要注意的内容：
     */
    private String suggest;
    /**
     * 健康建议：
     */
    private String healthSuggest;


    /**
     * Leaves every field at its default: 0 for the ints and null for the strings.
     */
    public Constitution() {
    }

    /**
     * Sets only the five core fields, so suggest and healthSuggest stay null until their setters
     * are called. The answer type arrives as a String, so compare it as text, not as a number.
     */
    public Constitution(int id, String question, String answerType, int constitutionType, String mark) {
        this.id = id;
        this.question = question;
        this.answerType = answerType;
        this.constitutionType = constitutionType;
        this.mark = mark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public int getConstitutionType() {
        return constitutionType;
    }

    public void setConstitutionType(int constitutionType) {
        this.constitutionType = constitutionType;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getHealthSuggest() {
        return healthSuggest;
    }

    public void setHealthSuggest(String healthSuggest) {
        this.healthSuggest = healthSuggest;
    }
}
