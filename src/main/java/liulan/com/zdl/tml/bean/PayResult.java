/*
 * Copies the resultStatus and result entries out of a raw Alipay payV2 result map.
 */
package liulan.com.zdl.tml.bean;

import java.util.Map;

/**
 * 支付宝 payV2 的返回：resultStatus、result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing; a map missing a key also yields
        // null for that field, since Map.get returns null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
