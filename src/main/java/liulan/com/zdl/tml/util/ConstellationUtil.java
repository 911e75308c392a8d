/*
 * Maps a birth month and day to a zodiac sign name.
 */
package liulan.com.zdl.tml.util;

/**
 * 由生日的月、日得出星座
 */
public class ConstellationUtil {

    private static final int[] START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public static String constellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        // START_DAY holds each month's first day of the next sign, and NAMES has 13 entries so
        // late December wraps to Capricorn. (12, 25): 25 ≥ 22 gives NAMES[12]. (3, 20): 20 < 21
        // gives NAMES[2], 双鱼座.
        return day < START_DAY[month - 1] ? NAMES[month - 1] : NAMES[month];
    }
}
