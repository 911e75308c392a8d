package liulan.com.zdl.tml.start;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.R;

import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

/** Opens the main web shell as the splash does and plays the web page's part: calls into the JS bridge. */
final class Shell {
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The main shell after the user granted every permission it asks for on its first start. */
    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(789, PERMISSIONS, granted);
        shadowOf(web(main)).pushEntryToHistory(shadowOf(web(main)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static DWebView web(MainActivity main) {
        return main.findViewById(R.id.native_web);
    }

    /** The page calls a JS bridge method with data (JSON text, or null), its result going to window.cb. */
    static void call(MainActivity main, String method, String dataJson) {
        web(main).call(method, "{\"data\":" + dataJson + ",\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last script the native side ran in the page ("\\/" read as "/", as JS reads it). */
    static String page(android.webkit.WebView web) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return js == null ? "" : js.replace("\\/", "/");
    }

    /** The page goes to url: the WebView loads it and adds it to its history. */
    static void visit(android.webkit.WebView web, String url) {
        web.loadUrl(url);
        shadowOf(web).pushEntryToHistory(url);
    }

    /** The WebView hands a key to the listener the app set on it (View.OnKeyListener). */
    static boolean key(android.view.View view, int keyCode) throws Exception {
        java.lang.reflect.Method m = android.view.View.class.getDeclaredMethod("getListenerInfo");
        m.setAccessible(true);
        Object info = m.invoke(view);
        java.lang.reflect.Field f = info.getClass().getDeclaredField("mOnKeyListener");
        f.setAccessible(true);
        return ((android.view.View.OnKeyListener) f.get(info)).onKey(view, keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
    }
}
