/*
 * Adapts the HTTP library's Callback to a two-method interface and turns the response body into
 * the type argument the subclass declares. The constructor records that type once.
 * parseNetworkResponse then returns raw text, the emptyBody result, or a Gson parse. Results reach
 * onSuccess or onError with the request id dropped.
 */
package liulan.com.zdl.tml.net;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import liulan.com.zdl.tml.util.GsonUtil;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调：把返回内容按 T 解析（T 为 String 时直接给原文），在主线程回调 onSuccess / onError。
 * T 取自匿名子类的泛型参数，如 new CommonCallback1<List<Recruit>>() {...}。
 */
public abstract class CommonCallback1<T> extends Callback<T> {
    private Type mType;

    public CommonCallback1() {
        // For new CommonCallback1<List<Recruit>>(){} the generic superclass is
        // CommonCallback1<List<Recruit>>, so mType becomes List<Recruit>; a subclass without a
        // type argument falls back to String.
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be read only once, so it is read here and reused below.
        String body = response.body().string();
        if (mType == String.class) {
            // 空内容给 null（如 isBingHousekeeping 未绑定时），调用方以非 null 判断有值
            return body.isEmpty() ? null : (T) body;
        }
        // Unlike the String case, a whitespace-only body also counts as empty here.
        if (body.trim().isEmpty()) {
            return emptyBody();
        }
        return (T) GsonUtil.getGson().fromJson(body, mType);
    }

    /** 返回内容为空时的结果 */
    T emptyBody() throws Exception {
        // The exception propagates out of parseNetworkResponse; CommonCallbackPet overrides this
        // to return null instead.
        throw new Exception("empty response body");
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(e);
    }

    @Override
    public void onResponse(T response, int id) {
        onSuccess(response);
    }

    public abstract void onError(Exception e);

    public abstract void onSuccess(T response);
}
