/*
 * Represents one rating record: the rated person's id, name and portrait, a star count, a
 * timestamp string, the written review and a follow-up reply. It also holds the employer's id,
 * portrait and name, plus follow, look and signature values. Every field is private with a plain
 * getter and setter, and none of them checks or converts data.
 */
package liulan.com.zdl.tml.bean;

public class NannyEvaluate {
    /**
     * Boxed Long, so the id is null until set.
     */
    private Long id;
    /**
     * uid	用户id
     */
    private Long nannyuid;
    /**
     * name	用户姓名
     */
    private String nannyname;
    /**
     * portrait	用户头像路径
     */
    private String nannyportrait;
    /**
     * starnum	评星
     */
    private int starnum;
    /**
     * time	评价时间（2018-03-05 10:29:30）
     */
    private String time;
    /**
     * evaluatecontent	文字评价内容
     */
    private String evaluatecontent;
    /**
     * employerreply	雇主追评
     */
    private String employerreply;

    //  雇主评家政员
    private Long employeruid;
    /**
     * These belong with employeruid above and stay null until set.
     */
    private String employerportrait;
    private String employername;

    /**
     * follow and look are ints that default to 0, and nothing here bounds them.
     */
    private int follow;
    private int look;
    private String signature;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNannyuid() {
        return nannyuid;
    }

    public void setNannyuid(Long nannyuid) {
        this.nannyuid = nannyuid;
    }

    public String getNannyname() {
        return nannyname;
    }

    public void setNannyname(String nannyname) {
        this.nannyname = nannyname;
    }

    public String getNannyportrait() {
        return nannyportrait;
    }

    public void setNannyportrait(String nannyportrait) {
        this.nannyportrait = nannyportrait;
    }

    public int getStarnum() {
        return starnum;
    }

    /**
     * Stores any int, so negative or oversized star counts are kept; the caller must enforce the
     * star range.
     */
    public void setStarnum(int starnum) {
        this.starnum = starnum;
    }

    public String getTime() {
        return time;
    }

    /**
     * Takes the timestamp as text with no parsing, so the format shown in the field's comment
     * holds only if callers follow it.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getEvaluatecontent() {
        return evaluatecontent;
    }

    public void setEvaluatecontent(String evaluatecontent) {
        this.evaluatecontent = evaluatecontent;
    }

    public String getEmployerreply() {
        return employerreply;
    }

    /**
     * Stored as given. A null reply and an empty reply stay distinct values.
     */
    public void setEmployerreply(String employerreply) {
        this.employerreply = employerreply;
    }

    public Long getEmployeruid() {
        return employeruid;
    }

    public void setEmployeruid(Long employeruid) {
        this.employeruid = employeruid;
    }

    public String getEmployerportrait() {
        return employerportrait;
    }

    public void setEmployerportrait(String employerportrait) {
        this.employerportrait = employerportrait;
    }

    public String getEmployername() {
        return employername;
    }

    public void setEmployername(String employername) {
        this.employername = employername;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
