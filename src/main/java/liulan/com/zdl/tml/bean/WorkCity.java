/*
 * Plain holder with a getter and setter for each field. select is an int flag rather than a
 * boolean, and the class does not check its value.
 */
package liulan.com.zdl.tml.bean;

/**
 * 省、市、县列表的一项：名字，select 为 1 表示选中
 */
public class WorkCity {
    private String name;
    private int select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
