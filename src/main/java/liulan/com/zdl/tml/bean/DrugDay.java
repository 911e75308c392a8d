/*
 * Read-only entry for one drug due today; unlike Drug it also carries a time, kept as text rather
 * than a Date, and onenum reads 0 when unset.
 */
package liulan.com.zdl.tml.bean;

/**
 * 今天要吃的药：药名、每次数量、单位、时间、备注
 */
public class DrugDay {
    private String name;
    private int onenum;
    private String unit;
    private String time;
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

    public String getTime() {
        return time;
    }

    public String getRemark() {
        return remark;
    }
}
