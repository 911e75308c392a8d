/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, dates and epoch milliseconds in the device's
 * default time zone.
 */
package liulan.com.zdl.tml.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转成毫秒，解析失败为 0
     */
    public static Long timeStamp(String time) {
        // A new formatter per call, since SimpleDateFormat is not safe to share across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static String timeToDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 今天的某个时刻，如 " 22:00:00"，转成毫秒
     */
    public static long sometimeStamp(String time) {
        // The argument must begin with a space so the joined string matches the pattern: "
        // 22:00:00" gives "yyyy-MM-dd 22:00:00" for today. An unparseable result yields 0.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return timeStamp(today + time);
    }
}
