/*
 * Mutable employer profile: identity, contact, company and recruiting details, ID-card image URLs,
 * personal notes and a look value. Every field has a getter, and all except gender and portraitUrl
 * also have a setter, so those two can only be read through this class.
 */
package liulan.com.zdl.tml.bean;

public class EmployerInfo {
    /**
     * uid is a boxed Long and reads null until set; compare two such uids with equals, since == on
     * Long objects compares references.
     */
    private Long uid;
    private String name;
    private String idNumber;
    /**
     * age and look are primitive ints, so unset values read 0 and can't be told apart from a real
     * zero.
     */
    private int age;
    private String phone;
    /**
     * gender has no setter; it stays null unless something outside these methods fills it.
     */
    private String gender;
    /**
     * headUrl and portraitUrl are separate fields, and only headUrl can be changed through a
     * setter.
     */
    private String headUrl;
    private String portraitUrl;
    private String company;
    private String recruitType;
    private String occupation;
    /**
     * dateStr is kept as plain text; nothing here parses it or checks its format, so any string is
     * accepted.
     */
    private String dateStr;
    private String address;
    private String nation;
    private String residence;
    /**
     * The ID-card front and back URLs are independent fields; setting one leaves the other
     * unchanged.
     */
    private String idFrontUrl;
    private String idBackUrl;
    private String signature;
    private String hobby;
    private String family;
    /**
     * wxstr and recruiting are strings stored and returned exactly as given.
     */
    private String wxstr;
    private String recruiting;
    private int look;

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

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRecruitType() {
        return recruitType;
    }

    public void setRecruitType(String recruitType) {
        this.recruitType = recruitType;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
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

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getIdFrontUrl() {
        return idFrontUrl;
    }

    public void setIdFrontUrl(String idFrontUrl) {
        this.idFrontUrl = idFrontUrl;
    }

    public String getIdBackUrl() {
        return idBackUrl;
    }

    public void setIdBackUrl(String idBackUrl) {
        this.idBackUrl = idBackUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getWxstr() {
        return wxstr;
    }

    public void setWxstr(String wxstr) {
        this.wxstr = wxstr;
    }

    public String getRecruiting() {
        return recruiting;
    }

    public void setRecruiting(String recruiting) {
        this.recruiting = recruiting;
    }

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
    }
}
