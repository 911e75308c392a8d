/**
 * Stand-in for the Alipay SDK payment task. No payment can be made here, so payV2 answers unpaid:
 * resultStatus "6001" (user cancelled) with its memo and an empty result. Only a test may make the
 * next call answer another status through setNextResultStatus (the app never calls it); for
 * "9000" the result is the alipay_trade_app_pay_response JSON built from the order's app_id,
 * out_trade_no and total_amount.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String sNextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the status the next payV2 call answers (then back to "6001").
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = sNextResultStatus == null ? "6001" : sNextResultStatus;
        sNextResultStatus = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("memo", "");
            result.put("result", paidResult(orderInfo));
        } else {
            result.put("memo", memo(status));
            result.put("result", "");
        }
        return result;
    }

    private static String memo(String status) {
        switch (status) {
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            default:
                return "";
        }
    }

    private static String paidResult(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        try {
            JSONObject biz = order.containsKey("biz_content") ? new JSONObject(order.get("biz_content")) : new JSONObject();
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", order.containsKey("app_id") ? order.get("app_id") : "");
            response.put("out_trade_no", biz.optString("out_trade_no"));
            response.put("total_amount", biz.optString("total_amount"));
            JSONObject json = new JSONObject();
            json.put("alipay_trade_app_pay_response", response);
            json.put("sign_type", order.containsKey("sign_type") ? order.get("sign_type") : "");
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
