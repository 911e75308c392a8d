/*
 * Stores a log text with its Date through the constructor; there are no getters, so the values
 * can't be read back through this class.
 */
package liulan.com.zdl.tml.bean;

import java.util.Date;

public class LogInfo {
    private String info;
    private Date time;

    public LogInfo(String info, Date time) {
        this.info = info;
        this.time = time;
    }
}
