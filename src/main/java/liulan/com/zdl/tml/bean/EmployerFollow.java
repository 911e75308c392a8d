/*
 * Read-only entry for a nanny that an employer follows: the nanny's uid, name, portrait, signature
 * and an int look value.
 */
package liulan.com.zdl.tml.bean;

public class EmployerFollow {
    /**
     * A boxed Long, so a missing uid reads null, whereas look is a primitive int and reads 0.
     */
    private Long nannyuid;
    private String name;
    private String portrait;
    private String signature;
    private int look;

    public Long getNannyuid() {
        return nannyuid;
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
