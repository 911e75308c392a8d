/*
 * Mutable static strings shared across the app; each is null until something assigns it.
 */
package liulan.com.zdl.tml.view.calendar;

/**
 * 日历上选中的日期（年、月、日，不补零），CalendarAdapter2 据此标出选中的格子
 */
public class ConstantsCalendar {
    public static String zYear;
    public static String zMonth;
    public static String zDay;
}
