/*
 * Receives WeChat pay results through App.mWxApi and, for responses of type 5, shows a toast and
 * passes the outcome to the waiting web page through JsApi.mWebHandler as JSON serialized from a
 * WebPayResult. errCode 0 is reported as result 0, and -1 and -2 as result 1. After each delivery
 * the handler is cleared, so a payment result completes it once. Every type 5 response finishes
 * the activity; other types are ignored.
 */
package liulan.com.zdl.tml.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.JsApi;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WebPayResult;
import liulan.com.zdl.tml.util.GsonUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_x_pay_entry);
        // handleIntent dispatches the pay result to onReq or onResp below.
        App.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("JPush", "onReq: 微信支付请求：" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType()==5){
            WebPayResult payResult = new WebPayResult();
            if (resp.errCode == 0) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                // With no handler waiting, only the toast is shown and nothing is reported to the
                // page.
                if (null != JsApi.mWebHandler) {
                    payResult.setType(0);
                    payResult.setResult(0);
                    String contentPay = GsonUtil.getGson().toJson(payResult);
                    JsApi.mWebHandler.complete(contentPay);
                    // Clearing the static handler keeps a later response from completing the same
                    // web callback again.
                    JsApi.mWebHandler = null;
                    Log.i("JPush", "handleMessage: 微信支付结果回传");
                }
                Log.i("JPush", "onResp: 支付成功");
            } else if (resp.errCode == -1) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
                if (null != JsApi.mWebHandler) {
                    payResult.setType(0);
                    payResult.setResult(1);
                    String contentPay = GsonUtil.getGson().toJson(payResult);
                    JsApi.mWebHandler.complete(contentPay);
                    JsApi.mWebHandler = null;
                    Log.i("JPush", "handleMessage: 微信支付结果回传");
                }
            } else if (resp.errCode == -2) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
                if (null != JsApi.mWebHandler) {
                    payResult.setType(0);
                    payResult.setResult(1);
                    String contentPay = GsonUtil.getGson().toJson(payResult);
                    JsApi.mWebHandler.complete(contentPay);
                    JsApi.mWebHandler = null;
                    Log.i("JPush", "handleMessage: 微信支付结果回传");
                }
                Log.i("JPush", "onResp: 取消微信支付");
            }
            // Reached for any type 5 response, including error codes that match none of the
            // branches above.
            finish();
        }

    }
}
