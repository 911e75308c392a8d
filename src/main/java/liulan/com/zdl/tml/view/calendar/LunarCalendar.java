package liulan.com.zdl.tml.view.calendar;

/**
 * 农历：由公历年份得出属相
 */
public class LunarCalendar {

    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /**
     * 1900 年为鼠年（按公历年份计）
     */
    public static String animalsYear(int year) {
        return ANIMALS[((year - 1900) % 12 + 12) % 12];
    }
}
