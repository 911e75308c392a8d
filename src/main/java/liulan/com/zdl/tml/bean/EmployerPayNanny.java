/*
 * Carries one pay record between an employer and a worker. It holds the task identity, the other
 * party's profile fields (follow, look, signature, portrait), the pay type, start and settlement
 * dates, the salary, contract and interview details, days until due, and settlement and binding
 * flags. Each field is private and has a matching getter and setter. No method validates, converts
 * or derives a value, so callers own formatting and range checks.
 */
package liulan.com.zdl.tml.bean;

/**
 * id	任务id
 * uid
 * name	任务名称
 * follow
 * look
 * signature
 * portrait
 * paytype	支付类型
 * employertime	日薪入工日期/月薪起始月日期
 * salarytime	日薪结薪日期（输出注意格式）
 * salary	工资金额
 * employeruid	家政员id(大主任务表)
 * employername
 * employergender
 * contractTime	签订合同时间
 * agreement	1签订
 * interviewtype	面试方式（数据待定，随机）
 * interviewcontent	面试内容
 * dueday	临期天数
 * moneytype	收入是否结算
 * bindaunt
 */

public class EmployerPayNanny {

    /**
     * Boxed Long ids stay null until set. The int fields below default to 0 instead, so a 0 cannot
     * tell an unset flag from a real zero.
     */
    private Long id;
    private Long uid;
    private String name;
    private int follow;
    private int look;
    private String signature;
    private String portrait;
    private int paytype;
    /**
     * Both dates are raw strings that nothing here parses. An empty or malformed date passes
     * unchanged to whoever reads it, so the format noted above is only kept by the callers.
     */
    private String employertime;
    private String salarytime;
    /**
     * A double amount can pick up binary rounding error when amounts are summed; for example, 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    private double salary;

    private Long employeruid;
    private String employername;
    private String employergender;
    private String contractTime;
    /**
     * Only the value 1 has a documented meaning. Any other value, including the default 0, is
     * stored exactly as given.
     */
    private int agreement;
    private int interviewtype;
    private String interviewcontent;
    /**
     * Nothing computes this count here; it holds whatever the caller sets, and negative values are
     * not rejected.
     */
    private int dueday;
    private int moneytype;
    /**
     * Plain int flag with no allowed set of values enforced; it defaults to 0.
     */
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

    public double getSalary() {
        return salary;
    }

    public void setSalary(double salary) {
        this.salary = salary;
    }

    public Long getEmployeruid() {
        return employeruid;
    }

    public void setEmployeruid(Long employeruid) {
        this.employeruid = employeruid;
    }

    public String getEmployername() {
        return employername;
    }

    public void setEmployername(String employername) {
        this.employername = employername;
    }

    public String getEmployergender() {
        return employergender;
    }

    public void setEmployergender(String employergender) {
        this.employergender = employergender;
    }

    public String getContractTime() {
        return contractTime;
    }

    public void setContractTime(String contractTime) {
        this.contractTime = contractTime;
    }

    public int getAgreement() {
        return agreement;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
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

    public int getDueday() {
        return dueday;
    }

    public void setDueday(int dueday) {
        this.dueday = dueday;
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
