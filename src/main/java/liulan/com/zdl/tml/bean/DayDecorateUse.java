package liulan.com.zdl.tml.bean;

/**
 * 一件装饰：状态（0 未购买，1 使用中，2 已拥有）
 */
public class DayDecorateUse {
    private int type;

    public int getType() {
        return type;
    }
}
