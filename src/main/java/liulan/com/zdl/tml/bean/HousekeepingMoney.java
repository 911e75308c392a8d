/*
 * Read-only entry for a housekeeping worker with pay details: name, gender, portrait, signature,
 * follow and look values, a salary and a percent.
 */
package liulan.com.zdl.tml.bean;

public class HousekeepingMoney {
    private String name;
    private String gender;
    private String portrait;
    private String signature;
    private int follow;
    private int look;
    /**
     * salary and percent are doubles, so they read 0.0 when unset and carry binary rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double salary;
    private double percent;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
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

    public double getSalary() {
        return salary;
    }

    public double getPercent() {
        return percent;
    }
}
