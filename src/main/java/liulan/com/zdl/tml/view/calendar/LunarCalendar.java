/*
 * Converts a Gregorian date to a lunar label and maps a year to its zodiac animal. getLunarDate
 * counts days from the lunar base date, subtracts whole lunar years and then months using the
 * per-year table, and names the remaining day. The static helpers each read one part of a year's
 * table entry, which limits the supported years to the table's range. getLunarDate is an instance
 * method, while the rest are static.
 */
package liulan.com.zdl.tml.view.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历：由公历年份得出属相；公历日期换算成农历日（1900-01-31 至 2050 年底）
 */
public class LunarCalendar {

    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /**
     * 1900 年为鼠年（按公历年份计）
     */
    public static String animalsYear(int year) {
        // Adding 12 before the final modulo keeps years before 1900 in range. 1899 gives (-1 + 12)
        // % 12 = 11, the last animal; 2024 gives 124 % 12 = 4.
        return ANIMALS[((year - 1900) % 12 + 12) % 12];
    }

    /**
     * 农历 1900..2050 年每年的信息：低 4 位为闰月（0 无闰月），0x10000 >> m 位为 1 表示 m 月大（30 天），
     * 0x10000 位为 1 表示闰月大。农历 1900 年正月初一为公历 1900-01-31。
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63
    };
    /**
     * Indexed by lunar month - 1.
     */
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * The digits one to ten that dayName builds day names from.
     */
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * month runs from 1 to 12, and year must lie in 1900..2050, since the table has one entry per
     * year starting at index 0 for 1900.
     */
    private static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /**
     * 0 means the year has no leap month.
     */
    private static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    /**
     * The leap month's length comes from its own bit, separate from the twelve regular month bits.
     */
    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * Days 1-9 become the 初 prefix plus a digit, 11-19 become 十 plus a digit, and 21-29 become 廿
     * plus a digit; 10, 20 and 30 have fixed names. Example: 23 gives 廿 + NUMBERS[2].
     */
    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        } else if (day < 10) {
            return "初" + NUMBERS[day - 1];
        } else if (day < 20) {
            return "十" + NUMBERS[day - 11];
        }
        return "廿" + NUMBERS[day - 21];
    }

    /**
     * 公历 year-month-day（month 1..12）的农历日。isday 为 false 时：传统节日给节日名（春节、元宵、端午、七夕、中秋、
     * 重阳、腊八、小年、除夕），初一给月名（如“正月”“闰四月”），其余给日名（如“初五”“廿三”）；isday 为 true 时给
     * 月和日（如“正月初五”）。超出 1900-01-31 至 2050 年底时为 ""。
     */
    public String getLunarDate(int year, int month, int day, boolean isday) {
        // Both calendars use UTC with cleared fields, so their difference is a whole number of
        // days with no time-of-day or daylight-saving shift. Calendar months are 0-based, hence
        // month - 1.
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1900, 0, 31);
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(year, month - 1, day);
        // Days since the base. Example: 1900-02-01 gives offset 1.
        long offset = (date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L;
        if (offset < 0) {
            return "";
        }
        int lunarYear = 1900;
        // Subtracts whole lunar years (twelve months plus any leap month) until the offset falls
        // inside one year; a date past 2050 runs out of table and returns empty.
        while (true) {
            if (lunarYear > 2050) {
                return "";
            }
            int days = leapDays(lunarYear);
            for (int m = 1; m <= 12; m++) {
                days += monthDays(lunarYear, m);
            }
            if (offset < days) {
                break;
            }
            offset -= days;
            lunarYear++;
        }
        int leap = leapMonth(lunarYear);
        int lunarMonth = 1;
        boolean isLeap = false;
        // Walks the months. The leap month follows the regular month with the same number, so a
        // year with leap month 4 goes 1, 2, 3, 4, leap 4, 5 and so on.
        while (true) {
            int days = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!isLeap && lunarMonth == leap) {
                isLeap = true;
            } else {
                isLeap = false;
                lunarMonth++;
            }
        }
        // offset is now a 0-based day within the month. Example: 1900-01-31 leaves offset 0 in
        // month 1, so the day is 1; the result is 春节, or 正月初一 when isday is true.
        int lunarDay = (int) offset + 1;
        String monthName = (isLeap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
        if (isday) {
            return monthName + dayName(lunarDay);
        }
        // Festivals are only matched in regular months, never in a leap month with the same
        // number.
        if (!isLeap) {
            if (lunarMonth == 1 && lunarDay == 1) {
                return "春节";
            } else if (lunarMonth == 1 && lunarDay == 15) {
                return "元宵";
            } else if (lunarMonth == 5 && lunarDay == 5) {
                return "端午";
            } else if (lunarMonth == 7 && lunarDay == 7) {
                return "七夕";
            } else if (lunarMonth == 8 && lunarDay == 15) {
                return "中秋";
            } else if (lunarMonth == 9 && lunarDay == 9) {
                return "重阳";
            } else if (lunarMonth == 12 && lunarDay == 8) {
                return "腊八";
            } else if (lunarMonth == 12 && lunarDay == 23) {
                return "小年";
            } else if (lunarMonth == 12 && lunarDay == monthDays(lunarYear, 12)) {
                return "除夕";
            }
        }
        // On the first day, the month name is shown instead of the day name.
        if (lunarDay == 1) {
            return monthName;
        }
        return dayName(lunarDay);
    }
}
