/*
 * Read-only pair of a float weight and its date string.
 */
package liulan.com.zdl.tml.bean;

/**
 * 一次体重记录：日期和体重（kg）
 */
public class WeightRecord {
    private float weight;
    private String time;

    public float getWeight() {
        return weight;
    }

    public String getTime() {
        return time;
    }
}
