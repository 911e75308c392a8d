/*
 * Read-only entry for an employer that a nanny follows; it mirrors EmployerFollow with employeruid
 * in place of nannyuid, and look reads 0 when unset.
 */
package liulan.com.zdl.tml.bean;

public class NannyFollow {
    private Long employeruid;
    private String name;
    private String portrait;
    private String signature;
    private int look;

    public Long getEmployeruid() {
        return employeruid;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSignature() {
        return signature;
    }

    public int getLook() {
        return look;
    }
}
