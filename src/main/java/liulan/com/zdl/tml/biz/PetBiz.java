/*
 * Requests pet listings from the app server with a parameterless POST, delivering the reply to a
 * Pets-typed callback.
 */
package liulan.com.zdl.tml.biz;

import com.zhy.http.okhttp.OkHttpUtils;

import liulan.com.zdl.tml.bean.Pets;
import liulan.com.zdl.tml.net.CommonCallback1;

public class PetBiz {
    public void petData(CommonCallback1<Pets> onNextListener) {
        OkHttpUtils.post()
                .url("https://www.app-server.example/Tmall/petsIndex")
                .tag(this)
                .build()
                .execute(onNextListener);
    }
}
