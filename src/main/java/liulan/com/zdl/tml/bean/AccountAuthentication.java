/*
 * Collects a real-name verification request for one user. The class has setters only, so its
 * values are set by the caller and never read back through getters.
 */
package liulan.com.zdl.tml.bean;

/**
 * 账户实名认证：姓名、身份证号、手机号和短信验证码（照片随上传一起提交）
 */
public class AccountAuthentication {
    /**
     * Boxed Long, so it stays null until setUid is called.
     */
    private Long uid;
    private String name;
    private String idcardnum;
    private String phone;
    private String code;

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcardnum(String idcardnum) {
        this.idcardnum = idcardnum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
