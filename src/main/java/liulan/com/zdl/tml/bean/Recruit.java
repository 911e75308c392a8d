/*
 * Describes one job posting together with its poster, view count and per-user flags. The posting
 * fields (uid, job type, position, ishome, salary, ability, experience, education, time) have
 * setters, so a new instance can be built field by field. id, nickname, portrait, look and
 * iscollect have getters only. select is the one read-write field outside the posting data.
 */
package liulan.com.zdl.tml.bean;

public class Recruit {
    /**
     * Boxed Long, so it stays null until filled, unlike the primitive fields that default to 0 or
     * false.
     */
    private Long id;
    private Long uid;
    private String nickname;
    private String portrait;
    private String jobtype;
    private String position;
    /**
     * Its boolean getter is named isIshome, with the is-prefix added to the field name.
     */
    private boolean ishome;
    private String salary;
    private String ability;
    private String experience;
    private String education;
    /**
     * Plain int count that reads 0 when never filled.
     */
    private int look;
    private String time;
    /**
     * Read-write int that defaults to 0 and can change independently of the posting fields.
     */
    private int select;
    /**
     * Read-only here and false by default.
     */
    private boolean iscollect;

    public Long getId() {
        return id;
    }

    public Long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getJobtype() {
        return jobtype;
    }

    public String getPosition() {
        return position;
    }

    public boolean isIshome() {
        return ishome;
    }

    public String getSalary() {
        return salary;
    }

    public String getAbility() {
        return ability;
    }

    public String getExperience() {
        return experience;
    }

    public String getEducation() {
        return education;
    }

    public int getLook() {
        return look;
    }

    public String getTime() {
        return time;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public boolean isIscollect() {
        return iscollect;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setJobtype(String jobtype) {
        this.jobtype = jobtype;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setIshome(boolean ishome) {
        this.ishome = ishome;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
