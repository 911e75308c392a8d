/*
 * Bundles a stage text, an int probability, a tip and an int month, exposed through getters only.
 * None can be changed after filling.
 */
package liulan.com.zdl.tml.bean;

/**
 * 孕育基础信息：阶段（备孕阶段/怀孕阶段）、受孕几率、提示、怀孕月份
 */
public class Pregnanta {
    private String period;
    private int probability;
    private String tip;
    private int month;

    public String getPeriod() {
        return period;
    }

    public int getProbability() {
        return probability;
    }

    public String getTip() {
        return tip;
    }

    public int getMonth() {
        return month;
    }
}
