/*
 * Read-only list entry for a housekeeping worker: uid, name, portrait, signature and two int
 * values, follow and look, which read 0 when unset.
 */
package liulan.com.zdl.tml.bean;

public class HousekeepingAunt {
    private Long auntuid;
    private String name;
    private String portrait;
    private String signature;
    private int follow;
    private int look;

    public Long getAuntuid() {
        return auntuid;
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

    public int getFollow() {
        return follow;
    }

    public int getLook() {
        return look;
    }
}
