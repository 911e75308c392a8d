/*
 * Mutable nanny profile: identity and contact data, experience and education, personal details,
 * ID-card and health-certificate image URLs, resume head and portrait images, signature, WeChat
 * string, work type, tag, a look value and a supplement flag. Every field except portraitUrl and
 * supplement has both a getter and a setter.
 */
package liulan.com.zdl.tml.bean;

public class NannyInfo {
    /**
     * uid is a boxed Long and reads null until set.
     */
    private Long uid;
    private String name;
    private String idnumber;
    /**
     * age is a primitive int, so an unset age reads 0, not null.
     */
    private int age;
    private String gender;
    private String phone;
    private String experience;
    private String education;
    /**
     * dateStr is plain text; nothing here parses it or checks its format.
     */
    private String dateStr;
    private String address;
    private String nation;
    /**
     * marry, zodiac, constellation and residence are free-form strings, and no setter checks them
     * against a fixed list.
     */
    private String marry;
    private String zodiac;
    private String constellation;
    private String residence;
    private String working;
    /**
     * The ID-card and health-certificate pictures are four independent URL fields, each front
     * paired with a back; setting one leaves the other three unchanged.
     */
    private String idfrontUrl;
    private String idbackUrl;
    private String healthFrontUrl;
    private String healthBackUrl;
    /**
     * resumeHeadUrl has a setter, whereas portraitUrl below has only a getter and can't be changed
     * through this class.
     */
    private String resumeHeadUrl;
    private String portraitUrl;
    private String signature;
    private String wxstr;
    /**
     * worktype and tag are strings stored and returned as given, with no validation.
     */
    private String worktype;
    private String tag;
    /**
     * look is a primitive int with a setter, and it reads 0 when unset.
     */
    private int look;
    /**
     * supplement has a setter but no getter, so it can be written but not read back through this
     * class; it defaults to false.
     */
    private boolean supplement;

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

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getMarry() {
        return marry;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }

    public String getIdfrontUrl() {
        return idfrontUrl;
    }

    public void setIdfrontUrl(String idfrontUrl) {
        this.idfrontUrl = idfrontUrl;
    }

    public String getIdbackUrl() {
        return idbackUrl;
    }

    public void setIdbackUrl(String idbackUrl) {
        this.idbackUrl = idbackUrl;
    }

    public String getHealthFrontUrl() {
        return healthFrontUrl;
    }

    public void setHealthFrontUrl(String healthFrontUrl) {
        this.healthFrontUrl = healthFrontUrl;
    }

    public String getHealthBackUrl() {
        return healthBackUrl;
    }

    public void setHealthBackUrl(String healthBackUrl) {
        this.healthBackUrl = healthBackUrl;
    }

    public String getResumeHeadUrl() {
        return resumeHeadUrl;
    }

    public void setResumeHeadUrl(String resumeHeadUrl) {
        this.resumeHeadUrl = resumeHeadUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getWxstr() {
        return wxstr;
    }

    public void setWxstr(String wxstr) {
        this.wxstr = wxstr;
    }

    public String getWorktype() {
        return worktype;
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
    }

    public void setSupplement(boolean supplement) {
        this.supplement = supplement;
    }
}
