/*
 * Posts a user id and phone number as the uid and phone form fields to the app server, reporting
 * the reply through a String-typed callback.
 */
package liulan.com.zdl.tml.biz;

import com.zhy.http.okhttp.OkHttpUtils;

import liulan.com.zdl.tml.net.CommonCallback1;

public class PhoneNumberBiz {
    public void phoneNumber(String uid, String phoneNumber, CommonCallback1<String> onNextListener) {
        OkHttpUtils.post()
                .url("https://www.app-server.example/Tmall/phoneNumber")
                .addParams("uid", uid)
                .addParams("phone", phoneNumber)
                .tag(this)
                .build()
                .execute(onNextListener);
    }
}
