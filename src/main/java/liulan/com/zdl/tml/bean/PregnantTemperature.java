/*
 * Stores one temperature entry as a date string, an int period code and a float reading, all
 * read-only.
 */
package liulan.com.zdl.tml.bean;

/**
 * 一次体温记录：日期 yyyy-MM-dd、时期（0 经期，1 排卵期，2 排卵日）、体温
 */
public class PregnantTemperature {
    private String time;
    private int period;
    private float temperature;

    public String getTime() {
        return time;
    }

    public int getPeriod() {
        return period;
    }

    public float getTemperature() {
        return temperature;
    }
}
