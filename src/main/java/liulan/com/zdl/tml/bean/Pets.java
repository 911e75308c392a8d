/*
 * Read-only pet state; surplus is an int and endtime a long, both reading 0 when unset, while name
 * and the animation path read null.
 */
package liulan.com.zdl.tml.bean;

/**
 * 用户的宠物：名字、剩余天数、饥饿计时的结束时间、宠物动图路径
 */
public class Pets {
    private String name;
    private int surplus;
    private long endtime;
    private String petsgif;

    public String getName() {
        return name;
    }

    public int getSurplus() {
        return surplus;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getPetsgif() {
        return petsgif;
    }
}
