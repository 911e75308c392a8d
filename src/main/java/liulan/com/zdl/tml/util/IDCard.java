/*
 * Checks an 18-character identity number in stages and stops at the first failure. The stages are
 * the length and digit form, a two-digit region prefix, a birth date in positions 7 to 14, and a
 * final check character derived from weighted digits.
 */
package liulan.com.zdl.tml.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18 位居民身份证号校验：地区码、出生日期、校验码
 */
public class IDCard {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * 号码合理时返回 true；出生日期无法解析时抛出 ParseException
     */
    public static boolean IDCardValidate(String IDStr) throws ParseException {
        if (IDStr == null || IDStr.length() != 18) {
            return false;
        }
        // Upper-casing lets a lowercase 'x' in the last position match the 'X' entry in CHECK.
        String upper = IDStr.toUpperCase();
        for (int i = 0; i < 17; i++) {
            if (!Character.isDigit(upper.charAt(i))) {
                return false;
            }
        }
        // Wrapping the first two characters in commas makes only a whole entry of AREAS match, so
        // a prefix can't match across two neighbouring codes.
        if (!AREAS.contains("," + upper.substring(0, 2) + ",")) {
            return false;
        }
        String birth = upper.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // With lenient parsing off, an impossible date such as 20230230 throws ParseException
        // instead of rolling over to March. The exception reaches the caller rather than turning
        // into false.
        format.setLenient(false);
        Date date = format.parse(birth);
        int year = Integer.parseInt(birth.substring(0, 4));
        if (year < 1900 || date.getTime() > System.currentTimeMillis()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (upper.charAt(i) - '0') * WEIGHT[i];
        }
        // Each of the first 17 digits is multiplied by its weight and summed, and sum % 11 indexes
        // CHECK. For example, a sum of 200 gives 200 % 11 = 2, so the 18th character must be 'X'.
        return CHECK[sum % 11] == upper.charAt(17);
    }
}
