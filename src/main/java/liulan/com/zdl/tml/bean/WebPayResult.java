/*
 * Holds two int codes, type and result, each set through its own setter. Both default to 0, which
 * reads the same as an explicitly set 0.
 */
package liulan.com.zdl.tml.bean;

/**
 * 回传网页的支付结果：type 0 微信、1 支付宝；result 0 成功、1 失败
 */
public class WebPayResult {
    private int type;
    private int result;

    public void setType(int type) {
        this.type = type;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
