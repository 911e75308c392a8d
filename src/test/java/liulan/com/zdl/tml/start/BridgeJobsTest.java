/*
 * Exercises the app's bridge. Most tests open MainActivity through Shell, invoke a bridge method
 * with Shell.call and a JSON argument, and check what reaches the page through Shell.page, or else
 * check the recorded downloads, started activities, toasts or SPUtils values. Data the app fetches
 * is seeded in Store beforehand. SDK outcomes are injected by building WXEntryActivity or
 * WXPayEntryActivity and calling onResp, by PayTask.setNextResultStatus, or by delivering an
 * activity result for the QQ login. Results that arrive later are waited for with until on the
 * page text or view state.
 */
package liulan.com.zdl.tml.start;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DWebViewActivity;
import liulan.com.zdl.tml.biz.ReadBiz;
import liulan.com.zdl.tml.biz.UpdateAppBiz;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.wxapi.WXEntryActivity;
import liulan.com.zdl.tml.wxapi.WXPayEntryActivity;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bridge messages that reach the server stand-in, the SDK stand-ins or other screens. */
public class BridgeJobsTest extends AppTestBase {

    /**
     * Each call builds a new MainActivity, acting as a fresh app start. It advances the main
     * looper 2 s and waits for the dialog fragment tagged "apk", then returns that dialog's decor
     * view.
     */
    private static View updateDialog() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until(() -> main.getSupportFragmentManager().findFragmentByTag("apk") != null);
        return ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("apk")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void updateCheckDownloadsTheNewerApkThenInstallsIt() throws Exception {
        // The server offers version 2 with two update lines. The dialog shows them joined, each
        // followed by "\n", as asserted below.
        Store.add("apk", "versionnumber", 2, "versionname", "2.0", "updateinfo", Arrays.asList("修复问题", "新增天气"));
        // Permissions are marked granted both in SPUtils and on the shadow application before the
        // dialog is built.
        SPUtils.getInstance().put("AllGranted", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Shell.PERMISSIONS);
        View dialog = updateDialog();
        assertEquals("发现新版本 2.0", ((TextView) dialog.findViewById(R.id.tv_versionName)).getText().toString());
        assertEquals("修复问题\n新增天气\n", ((TextView) dialog.findViewById(R.id.tv_updateInfo)).getText().toString());
        // A device lets an app that targets API 28 (legacy storage) download into the public folder xiang/apk/;
        // Robolectric's DownloadManager applies the API 29 rule (standard folders only): let that folder pass here.
        String[] standard = Environment.STANDARD_DIRECTORIES;
        // The first standard directory is swapped only for the click and restored in finally, so
        // later tests see the original array even if the click throws.
        String kept = standard[0];
        standard[0] = "xiang/apk/";
        try {
            dialog.findViewById(R.id.tv_sure).performClick();
        } finally {
            standard[0] = kept;
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download is queued, for health.apk from the URL the server returns, into the
        // public xiang/apk/ folder and carrying the title shown.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://health-app.example/app/health.apk", request.getUri().toString());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory("xiang/apk/"), "health.apk")), request.getDestination());
        assertEquals("正在下载安装包", request.getTitle());

        // the next start finds the downloaded apk, newer than the app: confirming installs it (through the FileProvider's
        // external-path: as on a device, the public folders lie inside external storage)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // Creates an empty health.apk where UpdateAppBiz looks for it. The package manager is told
        // this archive is the app's own package at versionCode 2.
        File apk = new File(UpdateAppBiz.APK_PATH_ABSOLUTE + "health.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        PackageInfo newer = new PackageInfo();
        newer.packageName = app.getPackageName();
        newer.versionCode = 2;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), newer);
        updateDialog().findViewById(R.id.tv_sure).performClick();
        // Installing opens an ACTION_VIEW intent with the apk MIME type and a content URI under
        // the file provider's external root.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://liulan.com.zdl.tml.fileProvider/external/xiang/apk/health.apk", install.getData().toString());
        // The count is still 1, so the second confirmation installed the file already present
        // rather than downloading again.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void articleIsReadAloudWithItsProgressBar() throws Exception {
        StringBuilder text = new StringBuilder();
        // The article is ten copies of an 11-character sentence: 110 characters, or 330 bytes in
        // UTF-8.
        for (int i = 0; i < 10; i++) text.append("今天天气很好适合散步。");
        Store.putFile("/Tmall/article/1.txt", "text/plain", text.toString().getBytes("UTF-8"));
        // a fresh process: ReadBiz's file path is fixed when the class loads, maybe under an earlier test's storage
        java.lang.reflect.Field path = ReadBiz.class.getDeclaredField("SDPath");
        path.setAccessible(true);
        // The static field is replaced by reflection with "/文章.txt" under the current external
        // storage directory.
        path.set(null, Environment.getExternalStorageDirectory() + "/文章.txt");
        final MainActivity main = Shell.open();
        final View bar = main.findViewById(R.id.progress_layout);
        // txtpath points at the same /Tmall/article/1.txt path that was put in Store above.
        Shell.call(main, "readArticle", "{\"txtpath\":\"https://www.app-server.example/Tmall/article/1.txt\",\"audioopt\":\"play\"}");
        int seen = 0;
        // Each pass advances the main looper 500 ms and sleeps 50 ms of real time. The loop
        // continues while the progress bar is visible or before any progress was seen, keeping the
        // highest SeekBar value. It fails after 20 s of wall time, including when the bar never
        // shows.
        for (long end = System.currentTimeMillis() + 20000; bar.getVisibility() != View.GONE || seen == 0; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (bar.getVisibility() == View.VISIBLE) seen = Math.max(seen, ((SeekBar) main.findViewById(R.id.progressBar)).getProgress());
            assertTrue("reading did not end", System.currentTimeMillis() < end);
        }
        assertTrue(seen > 0);
        // When reading finishes, the end tip shows 100% and SPUtils holds "end" under ENDREAD.
        assertEquals("100%", ((android.widget.TextView) main.findViewById(R.id.tv_endTip)).getText().toString());
        assertEquals("end", SPUtils.getInstance().get(Contents.ENDREAD, ""));
    }

    @Test
    public void cityPickedFromTheSearchSendsItsWeatherToThePage() throws Exception {
        // Adds one city record with its coordinates and current weather ("20", "晴") for the search
        // to find.
        Store.add("city", "cid", "CN101220101", "location", "合肥", "admin_area", "安徽", "lon", 117.28, "lat", 31.86, "temp", "20", "text", "晴");
        final MainActivity main = Shell.open();
        Shell.call(main, "weather", "{\"eventkey\":\"click\"}");
        // The "click" event opens the search panel ll_layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_layout).getVisibility());
        ((EditText) main.findViewById(R.id.et_input)).setText("合肥");
        final ListView list = main.findViewById(R.id.listView);
        until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        // The list's item views are populated before performItemClick, so row 0 exists to be
        // clicked.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        until(() -> Shell.page(Shell.web(main)).contains("cb"));
        // The city, weather text and temperature are sent to the page as an escaped JSON string
        // inside a window.cb call.
        assertEquals("window.cb && window.cb(\"{\\\"city\\\":\\\"合肥\\\",\\\"cloud\\\":\\\"晴\\\",\\\"temperature\\\":\\\"20\\\"}\")", Shell.page(Shell.web(main)));
        assertEquals(View.GONE, main.findViewById(R.id.ll_layout).getVisibility());
        // Picking the city also closes the panel and stores it as currentCity.
        assertEquals("合肥", SPUtils.getInstance().get("currentCity", ""));
    }

    /** Before the permissions were granted, typing a city in the weather search lists the city found. */
    @Test
    public void citySearchBeforePermissionsListsTheCity() throws Exception {
        Store.add("city", "cid", "CN101220101", "location", "合肥", "admin_area", "安徽", "lon", 117.28, "lat", 31.86, "temp", "20", "text", "晴");
        // The activity is built directly rather than through Shell.open, which is the case before
        // permissions were granted.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shell.call(main, "weather", "{\"eventkey\":\"click\"}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_layout).getVisibility());
        ((EditText) main.findViewById(R.id.et_input)).setText("合肥");
        final ListView list = main.findViewById(R.id.listView);
        until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("合肥", ((TextView) row.findViewById(R.id.tv_city)).getText().toString());
        // The row shows the city name and its admin_area as the province.
        assertEquals("安徽", ((TextView) row.findViewById(R.id.tv_province)).getText().toString());
    }

    @Test
    public void weatherOfWhereThePhoneIsReachesThePage() throws Exception {
        Store.add("city", "cid", "CN101010100", "location", "北京", "admin_area", "北京", "lon", 116.41, "lat", 39.92, "temp", "5", "text", "多云");
        // Two cities are seeded. The simulated position (117.2, 31.8) is within 0.1° of 合肥, while
        // 北京 is about 8° away in latitude, and the page is expected to receive 合肥.
        Store.add("city", "cid", "CN101220101", "location", "合肥", "admin_area", "安徽", "lon", 117.28, "lat", 31.86, "temp", "20", "text", "晴");
        final MainActivity main = Shell.open();
        Shell.call(main, "weather", "{\"eventkey\":\"locate\"}");
        // The locate call records firstOpen as 1.
        assertEquals(1, SPUtils.getInstance().get("firstOpen", 0));
        // the first open asks for the location after 3 s; then the phone finds itself near Hefei
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(117.2);
        here.setLatitude(31.8);
        // The location is stamped with the current time before it is delivered to the shadow
        // LocationManager.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        until(() -> Shell.page(Shell.web(main)).contains("cb"));
        assertEquals("window.cb && window.cb(\"{\\\"city\\\":\\\"合肥\\\",\\\"cloud\\\":\\\"晴\\\",\\\"temperature\\\":\\\"20\\\"}\")", Shell.page(Shell.web(main)));
    }

    @Test
    public void aliPayAnswersThePageUnpaidThenPaid() throws Exception {
        final MainActivity main = Shell.open();
        // The argument is a JSON string literal holding the order parameters. With no status set
        // beforehand, the page gets type 1 with result 1 and a failure toast.
        Shell.call(main, "aliPay", "\"app_id=1&out_trade_no=9&total_amount=8.80\"");
        until(() -> Shell.page(Shell.web(main)).contains("cb"));
        assertEquals("window.cb && window.cb(\"{\\\"type\\\":1,\\\"result\\\":1}\")", Shell.page(Shell.web(main)));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Status 9000 is set for the next PayTask only. The second order then gets result 0 and a
        // success toast.
        PayTask.setNextResultStatus("9000");
        Shell.call(main, "aliPay", "\"app_id=1&out_trade_no=10&total_amount=8.80\"");
        // The wait matches result 0 specifically, because the page already contains "cb" from the
        // first call.
        until(() -> Shell.page(Shell.web(main)).contains("\\\"result\\\":0"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The single reload across both calls comes with the paid answer.
        assertEquals(1, shadowOf(Shell.web(main)).getReloadInvocations());
    }

    @Test
    public void weChatPayResultReachesThePage() {
        MainActivity main = Shell.open();
        Shell.call(main, "wxPay", "{\"partnerId\":\"1\",\"prepayId\":\"p\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"packages\":\"Sign=WXPay\",\"sign\":\"s\"}");
        // The WeChat pay callback activity receives a PayResp with errCode 0. The page answer,
        // toast and finish are asserted right away, with no wait.
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        callback.onResp(resp);
        assertEquals("window.cb && window.cb(\"{\\\"type\\\":0,\\\"result\\\":0}\")", Shell.page(Shell.web(main)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }

    @Test
    public void weChatLoginSendsTheProfileToThePage() throws Exception {
        // The wx_user record is keyed by code C1, the same code the SendAuth response carries
        // below.
        Store.add("wx_user", "code", "C1", "openid", "o1", "nickname", "小王", "headimgurl", "https://www.app-server.example/Tmall/img/w.png");
        final MainActivity main = Shell.open();
        Shell.call(main, "wxLogin", null);
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "C1";
        callback.onResp(resp);
        // The profile reaches the page through a script starting with window.tentWxData, which
        // contains the nickname.
        until(() -> Shell.page(Shell.web(main)).startsWith("window.tentWxData"));
        assertTrue(Shell.page(Shell.web(main)).contains("小王"));
        assertTrue(callback.isFinishing());
    }

    @Test
    public void qqLoginSendsTheProfileToThePage() throws Exception {
        // Registers a package named com.tencent.mobileqq with the shadow package manager before
        // the login call.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Store.add("qq_user", "openid", "q1", "access_token", "T1", "nickname", "小李");
        final MainActivity main = Shell.open();
        Shell.call(main, "qqLogin", null);
        // Takes the intent the login started for a result and answers RESULT_OK. Its key_response
        // JSON carries openid q1 and token T1, matching the seeded qq_user record.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("key_response", "{\"openid\":\"q1\",\"access_token\":\"T1\",\"expires_in\":\"7776000\"}"));
        until(() -> Shell.page(Shell.web(main)).startsWith("window.tentData"));
        assertTrue(Shell.page(Shell.web(main)).contains("\"q1\""));
        assertTrue(Shell.page(Shell.web(main)).contains("小李"));
    }

    @Test
    public void sharedArticleEndsInTheCoinToast() {
        MainActivity main = Shell.open();
        Shell.call(main, "share", "{\"add\":\"true\",\"type\":\"article\",\"title\":\"养生\",\"description\":\"d\",\"url\":\"https://www.app-server.example/Tmall/article/7\"}");
        // The share call stores its type "article" in SPUtils.
        assertEquals("article", SPUtils.getInstance().get(Contents.TYPE, ""));
        // Choosing 微信 shows the not-installed toast. The callback delivered afterwards with
        // errCode 0 still yields the 20-coin toast.
        MainShellTest.clickText(shadowOf(Looper.getMainLooper()), "微信");
        assertEquals("您手机没有安装微信，不能进行微信分享", ShadowToast.getTextOfLatestToast());
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        callback.onResp(resp);
        assertEquals("微信分享成功，恭喜您获得20金币！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageClosesTheInAppWebPage() throws Exception {
        MainActivity main = Shell.open();
        DWebViewActivity.start(main, "https://www.app-server.example/Tmall/everyday", R.color.colorPrimary, true);
        // The page is built from the intent that DWebViewActivity.start launched from main.
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        DWebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.app-server.example/Tmall/everyday", shadowOf(web).getLastLoadedUrl());
        // The first URL is pushed into history so the back key has a page to return to.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        Shell.visit(web, "https://www.app-server.example/Tmall/everyday/task");
        // Back is consumed (true) and returns to the first URL, and the activity stays open.
        assertTrue(Shell.key(web, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("https://www.app-server.example/Tmall/everyday", web.getUrl());
        assertFalse(page.isFinishing());
        // The page's closeWebView call finishes the activity only after the main looper has idled.
        web.call("closeWebView", "{\"data\":null}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}

