/*
 * Read-only test record; type is an int holding the result and reads 0 when unset, and time is
 * text.
 */
package liulan.com.zdl.tml.bean;

/**
 * 一次排卵试纸记录：日期和结果
 */
public class OvumRecord {
    private int type;
    private String time;

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
