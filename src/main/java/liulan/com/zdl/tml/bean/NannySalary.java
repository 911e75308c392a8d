/*
 * Carries one salary record seen from the worker's side. It holds the record, user and worker ids,
 * the counterpart's name and profile fields, the pay type, start, current and next settlement
 * dates, the amount, contract and interview details, and settlement and binding flags. Every field
 * has a plain getter and setter. Nothing derives one date from another or checks that the amount
 * or flags are in range.
 */
package liulan.com.zdl.tml.bean;

/**
 * paytype	支付类型
 * employertime	日薪入工日期/月薪起始月日期
 * salarytime	日薪结薪日期/月薪结薪日期
 * salary	工资金额
 * name	姓名
 * follow
 * look
 * signature	签名
 * portrait	头像
 * moneytype	是否结算工资
 * bindaunt   绑定阿姨
 */

public class NannySalary {

    private Long id;
    /**
     * Both ids are boxed Longs that default to null, unlike the int fields, which default to 0.
     */
    private Long uid;
    private Long nannyuid;
    private String name;
    private int follow;
    private int look;
    private String signature;
    private String portrait;
    private int paytype;
    private String employertime;
    private String salarytime;
    /**
     * A separate string from salarytime. It is never computed from salarytime, employertime or
     * paytype here, so the caller must keep the two dates consistent.
     */
    private String nextsalarytime;
    /**
     * A double amount can carry binary rounding error when summed; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double salary;
    private String contractTime;
    /**
     * A plain int flag with no check on its value; unset means 0.
     */
    private int agreementnanny;
    private int interviewtype;
    private String interviewcontent;
    /**
     * Whether pay is settled is held as an int, not a boolean, so any number can be stored.
     */
    private int moneytype;
    private int bindaunt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getNannyuid() {
        return nannyuid;
    }

    public void setNannyuid(Long nannyuid) {
        this.nannyuid = nannyuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getEmployertime() {
        return employertime;
    }

    public void setEmployertime(String employertime) {
        this.employertime = employertime;
    }

    public String getSalarytime() {
        return salarytime;
    }

    public void setSalarytime(String salarytime) {
        this.salarytime = salarytime;
    }

    public String getNextsalarytime() {
        return nextsalarytime;
    }

    /**
     * Stored as raw text; an empty or malformed date is accepted unchanged.
     */
    public void setNextsalarytime(String nextsalarytime) {
        this.nextsalarytime = nextsalarytime;
    }

    public double getSalary() {
        return salary;
    }

    public void setSalary(double salary) {
        this.salary = salary;
    }

    public String getContractTime() {
        return contractTime;
    }

    public void setContractTime(String contractTime) {
        this.contractTime = contractTime;
    }

    public int getAgreementnanny() {
        return agreementnanny;
    }

    public void setAgreementnanny(int agreementnanny) {
        this.agreementnanny = agreementnanny;
    }

    public int getInterviewtype() {
        return interviewtype;
    }

    public void setInterviewtype(int interviewtype) {
        this.interviewtype = interviewtype;
    }

    public String getInterviewcontent() {
        return interviewcontent;
    }

    public void setInterviewcontent(String interviewcontent) {
        this.interviewcontent = interviewcontent;
    }

    public int getMoneytype() {
        return moneytype;
    }

    public void setMoneytype(int moneytype) {
        this.moneytype = moneytype;
    }

    public int getBindaunt() {
        return bindaunt;
    }

    public void setBindaunt(int bindaunt) {
        this.bindaunt = bindaunt;
    }
}
