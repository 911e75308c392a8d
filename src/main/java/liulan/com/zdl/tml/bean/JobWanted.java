/*
 * Job-wanted post: the poster, the worker's name, age and photo, and the wanted city, salary, job,
 * experience, education and duties, with flags and counters. Some fields are read-only here and
 * others are mutable.
 */
package liulan.com.zdl.tml.bean;

public class JobWanted {
    /**
     * id and uid are boxed Longs with setters, and they read null until assigned.
     */
    private Long id;
    private Long uid;
    /**
     * anutuid, name, age and photo have getters only, so they can't be changed through this class.
     */
    private Long anutuid;
    private String name;
    private int age;
    private String photo;
    private String workCity;
    /**
     * salary is a string, not a number, so any text is stored and no range check applies.
     */
    private String salary;
    private String job;
    private String experience;
    private String education;
    private String workContent;
    /**
     * ishome is a primitive boolean, so an unset value reads false.
     */
    private boolean ishome;
    private String time;
    /**
     * look and collect have no setters; select does, and it reads 0 until set.
     */
    private int look;
    private int select;
    private boolean collect;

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

    public Long getAnutuid() {
        return anutuid;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getPhoto() {
        return photo;
    }

    public String getWorkCity() {
        return workCity;
    }

    public void setWorkCity(String workCity) {
        this.workCity = workCity;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public boolean isIshome() {
        return ishome;
    }

    public void setIshome(boolean ishome) {
        this.ishome = ishome;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLook() {
        return look;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public boolean isCollect() {
        return collect;
    }
}
