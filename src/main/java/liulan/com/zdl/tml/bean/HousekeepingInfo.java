/*
 * Mutable housekeeping worker profile: identity, contact, signature, work text and WeChat string,
 * plus four image URLs.
 */
package liulan.com.zdl.tml.bean;

public class HousekeepingInfo {
    /**
     * uid is a boxed Long that reads null until set.
     */
    private Long uid;
    private String name;
    private String idnumber;
    private String phone;
    private String gender;
    private String signature;
    /**
     * Stored and returned exactly as given; none of the setters here trims or validates its value.
     */
    private String anutwork;
    private String wxstr;
    /**
     * The four image URLs have getters only, so nothing in this class can change them, and they
     * read null unless filled from outside the setters.
     */
    private String portraiturl;
    private String photourl;
    private String idfronturl;
    private String idbackurl;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAnutwork() {
        return anutwork;
    }

    public void setAnutwork(String anutwork) {
        this.anutwork = anutwork;
    }

    public String getWxstr() {
        return wxstr;
    }

    public void setWxstr(String wxstr) {
        this.wxstr = wxstr;
    }

    public String getPortraiturl() {
        return portraiturl;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getIdfronturl() {
        return idfronturl;
    }

    public String getIdbackurl() {
        return idbackurl;
    }
}
