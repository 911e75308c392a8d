// Stand-in for wendu.dsbridge.DWebView (DSBridge): a WebView that keeps Java objects for the page
// and calls functions of the page.
// Page to native: the page calls _dsbridge.call("[namespace.]method", argsJson), where argsJson is
// {"data": <argument>, "callback": "<name of a page function>"}. The object's @JavascriptInterface
// method of that name is invoked with (Object arg) or with (Object arg, CompletionHandler handler);
// handler.complete(value) calls the page function named by "callback" with the value.
// Native to page: callHandler(name, args) evaluates name(args...) in the page.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> mJavascriptObjects = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            mJavascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public void callHandler(String method, Object[] args) {
        JSONArray list = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                list.put(JSONObject.wrap(arg));
            }
        }
        String params = list.toString();
        // The real DWebView sends the call through the page's dsbridge script to a handler
        // registered with dsBridge.register and queues it until the page is ready, while this one
        // calls a global function at once.
        final String script = "window." + method + " && window." + method + "("
                + params.substring(1, params.length() - 1) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * DSBridge returns a JSON string with code and data fields, with code -1 when no method is
     * found or the call fails, and does not rethrow, while this stub returns the bare value or
     * null and rethrows.
     */
    @JavascriptInterface
    public String call(String methodName, String argsJson) {
        String namespace = "";
        String name = methodName;
        int dot = methodName.lastIndexOf('.');
        if (dot >= 0) {
            namespace = methodName.substring(0, dot);
            name = methodName.substring(dot + 1);
        }
        Object target = mJavascriptObjects.get(namespace);
        Object arg = null;
        String callback = null;
        try {
            if (argsJson != null && !argsJson.isEmpty()) {
                JSONObject args = new JSONObject(argsJson);
                arg = args.isNull("data") ? null : args.get("data");
                callback = args.optString("callback", null);
            }
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + ": bad arguments " + argsJson, e);
            return null;
        }
        Method method = target == null ? null : findMethod(target.getClass(), name);
        if (method == null) {
            Log.e(TAG, "call: no @JavascriptInterface method " + methodName);
            return null;
        }
        try {
            Object ret;
            if (method.getParameterTypes().length == 2) {
                ret = method.invoke(target, arg, new PageHandler(callback));
            } else {
                ret = method.invoke(target, arg);
            }
            return ret == null ? null : ret.toString();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class<?> cls, String name) {
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 1 && types[0] == Object.class) {
                return m;
            }
            if (types.length == 2 && types[0] == Object.class && types[1] == CompletionHandler.class) {
                return m;
            }
        }
        return null;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private class PageHandler implements CompletionHandler<Object> {
        private final String mCallback;

        PageHandler(String callback) {
            mCallback = callback;
        }

        @Override
        public void complete(Object retValue) {
            if (mCallback == null || mCallback.isEmpty()) {
                return;
            }
            callHandler(mCallback, new Object[]{retValue});
        }
    }
}
