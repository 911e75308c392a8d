/*
 * Shoes item in the shop. Its state can change in place through setType, while the name and price
 * are read-only.
 */
package liulan.com.zdl.tml.bean;

/**
 * 一双鞋子：名称、价格（金币）、状态（0 未购买，1 穿戴中，2 已拥有）
 */
public class DayShoesUse {
    private String name;
    private int price;
    /**
     * setType replaces the state, for example 0 becomes 2 once the shoes are bought.
     */
    private int type;

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
