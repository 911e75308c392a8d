package liulan.com.zdl.tml.bean;

/**
 * 一种房子：状态（0 未购买，1 使用中，2 已拥有）
 */
public class DayHouseUse {
    private int type;

    public int getType() {
        return type;
    }
}
