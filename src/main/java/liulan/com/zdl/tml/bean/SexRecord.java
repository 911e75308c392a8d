/*
 * Holds one read-only date string with no setter.
 */
package liulan.com.zdl.tml.bean;

/**
 * 一次同房记录的日期 yyyy-MM-dd
 */
public class SexRecord {
    private String time;

    public String getTime() {
        return time;
    }
}
