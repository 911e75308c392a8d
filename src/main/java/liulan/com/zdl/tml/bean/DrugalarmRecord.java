/*
 * Pairs one Drugalarm1 with a taken flag; status reads false when unset.
 */
package liulan.com.zdl.tml.bean;

/**
 * 一次吃药提醒的记录：status 为 true 表示已服用
 */
public class DrugalarmRecord {
    private boolean status;
    private Drugalarm1 drugalarm;

    public boolean isStatus() {
        return status;
    }

    public Drugalarm1 getDrugalarm() {
        return drugalarm;
    }
}
