/*
 * Read-only description of one drug within a reminder; onenum is a primitive int, so an unset
 * amount reads 0 rather than null.
 */
package liulan.com.zdl.tml.bean;

/**
 * 提醒中的一种药：药名、每次的数量、单位、备注
 */
public class Drug {
    private String name;
    private int onenum;
    private String unit;
    private String remark;

    public String getName() {
        return name;
    }

    public int getOnenum() {
        return onenum;
    }

    public String getUnit() {
        return unit;
    }

    public String getRemark() {
        return remark;
    }
}
