/*
 * Robolectric tests drive MainActivity, the app's WebView shell, mostly through the Shell helper.
 * They grant or deny its runtime permissions, send back keys to the page and to the activity, and
 * answer the page's file chooser with images from the picker screen. They also call JS bridge
 * methods whose native side starts screens, stores the uid or runs script in the page. Most tests
 * open their own shell with Shell.open, so the permission answer and the first page load come
 * before any bridge call. Results are read from Robolectric shadows (started intents, toasts, the
 * last evaluated script) and from the Store stub's tables, with until used where the result
 * arrives later.
 */
package liulan.com.zdl.tml.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ChatActivity;
import liulan.com.zdl.tml.activity.CompanyNannyActivity;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.HousekeepingActivity;
import liulan.com.zdl.tml.activity.NannyActivity;
import liulan.com.zdl.tml.activity.WishActivity;
import liulan.com.zdl.tml.activity.WishShareActivity;
import liulan.com.zdl.tml.service.RemindService;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main web shell, its permissions, keys, file chooser, and the bridge's screens. */
public class MainShellTest extends liulan.com.zdl.tml.AppTestBase {

    @Test
    public void grantedPermissionsFillTheCityWheelsAndADenialCloses() {
        // A fresh MainActivity asks for its permissions at start with request code 789, the same
        // code Shell.open answers with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(789, shadowOf(main).getLastRequestedPermission().requestCode);
        // Shell.open answers that request with every permission granted; after that the shell has
        // recorded AllGranted and filled the wheel view, whose adapter then holds 34 entries.
        main = Shell.open();
        assertTrue((boolean) SPUtils.getInstance().get("AllGranted", false));
        assertEquals(34, ((WheelView) main.findViewById(R.id.wheelView)).getAdapter().getCount());

        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        // New int entries are 0, which is PackageManager.PERMISSION_GRANTED, so only index 2
        // (RECORD_AUDIO in Shell.PERMISSIONS) is a denial; that single denial is enough for the
        // activity to finish.
        int[] results = new int[Shell.PERMISSIONS.length];
        results[2] = PackageManager.PERMISSION_DENIED;
        denied.onRequestPermissionsResult(789, Shell.PERMISSIONS, results);
        assertTrue(denied.isFinishing());
    }

    @Test
    public void backGoesBackInThePageThenTwiceLeaves() throws Exception {
        MainActivity main = Shell.open();
        DWebView web = Shell.web(main);
        // The article is pushed onto the history after the start page that Shell.open pushed, so
        // the WebView has one entry to go back to.
        Shell.visit(web, "https://www.app-host.example/Tmall/article/3");
        // While the page has history, the WebView's key listener consumes back (returns true) and
        // the WebView returns to the start page.
        assertTrue(Shell.key(web, KeyEvent.KEYCODE_BACK));
        assertEquals("https://www.app-host.example/Tmall", web.getUrl());

        // With no page history left, back reaches the activity: the first press only shows the
        // toast and keeps the activity, the second press finishes it.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a whole press, down then up, through dispatchKeyEvent, so the activity's own key
     * handling sees it as a user press.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageFileInputGetsThePickedImages() throws Exception {
        MainActivity main = Shell.open();
        final Object[] got = new Object[1];
        // Calls the chrome client's file chooser as a page file input would; the lambda stores
        // whatever the shell hands back in got[0], and the chooser parameters are passed as null.
        shadowOf(Shell.web(main)).getWebChromeClient().onShowFileChooser(Shell.web(main), value -> got[0] = value, null);
        // The chooser shows a dialog; its album entry starts the picker screen for a result.
        clickText(shadowOf(Looper.getMainLooper()), "相册");
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, 1004, picked(image("a.jpg")));
        assertEquals("file://" + image("a.jpg"), ((android.net.Uri[]) got[0])[0].toString());
        shadowOf(Shell.web(main)).getWebChromeClient().onShowFileChooser(Shell.web(main), value -> got[0] = value, null);
        // A second chooser's camera entry starts the picker with the TAKE extra set to true.
        clickText(shadowOf(Looper.getMainLooper()), "拍照");
        assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.getBooleanExtra("TAKE", false));
    }

    @Test
    public void pageImageUploadReachesTheServerAndThePage() throws Exception {
        MainActivity main = Shell.open();
        // The data "7" is a JSON string; uploadImage opens the picker, and the chosen image is
        // posted to the server and reported to the page.
        Shell.call(main, "uploadImage", "\"7\"");
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, 1004, picked(image("b.jpg")));
        // The upload finishes off the main thread, so the test waits for script containing
        // lookImage before reading the stored post_image row for user 7.
        until(() -> Shell.page(Shell.web(main)) != null && Shell.page(Shell.web(main)).contains("lookImage"));
        String url = (String) Store.one("post_image", "userId", "7").get("url");
        assertTrue(Shell.page(Shell.web(main)).contains(url));
    }

    @Test
    public void pageOpensTheNativeScreens() {
        MainActivity main = Shell.open();
        // history uploaded today: no 200-s upload thread outlives this test
        SPUtils.getInstance().put(Contents.CHATTINGHISTORY, System.currentTimeMillis());
        // openChat needs no data; the next started intent is the chat screen.
        Shell.call(main, "openChat", null);
        assertEquals(ChatActivity.class.getName(), next(main).getComponent().getClassName());
        // Each role text sent to openNanny selects its own screen; every pair holds the role and
        // the activity class expected for it.
        String[][] roles = {{"普通", CompanyNannyActivity.class.getName()}, {"阿姨", NannyActivity.class.getName()},
                {"雇主", EmployerActivity.class.getName()}, {"家政合伙人", HousekeepingActivity.class.getName()}};
        for (String[] role : roles) {
            Shell.call(main, "openNanny", "{\"role\":\"" + role[0] + "\"}");
            assertEquals(role[1], next(main).getComponent().getClassName());
        }
        Shell.call(main, "openWish", null);
        assertEquals(WishActivity.class.getName(), next(main).getComponent().getClassName());
        // wishId is sent as text; the share screen receives it as the long extra 12, while money
        // stays the text "8.8".
        Shell.call(main, "shareWish", "{\"wishId\":\"12\",\"money\":\"8.8\"}");
        Intent share = next(main);
        assertEquals(WishShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(12L, share.getLongExtra("wishId", 0));
        assertEquals("8.8", share.getStringExtra("money"));
    }

    @Test
    public void loginUidFetchesTheAvatarAndStartsReminders() throws Exception {
        MainActivity main = Shell.open();
        // Before saveUid no uid is stored, so openRemind only shows the login toast.
        Shell.call(main, "openRemind", null);
        assertEquals("请先登录，否则无法对您进行相关的提醒！", ShadowToast.getTextOfLatestToast());
        // The user row the server stub returns when the shell looks up uid 7.
        Store.add("user", "uid", 7, "name", "张三", "avatar", "https://www.app-server.example/Tmall/img/7.png");
        // saveUid stores the uid as text and fetches the user's avatar in the background; the
        // avatar url lands in SPUtils.
        Shell.call(main, "saveUid", "7");
        assertEquals("7", SPUtils.getInstance().get(Contents.UID, "0"));
        until(() -> "https://www.app-server.example/Tmall/img/7.png".equals(SPUtils.getInstance().get(Contents.AVATAR, "")));
        Shell.call(main, "openRemind", null);
        java.util.List<String> services = new ArrayList<>();
        // Drains every started service intent, since other services may have been started too;
        // RemindService only has to be among them.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.contains(RemindService.class.getName()));
    }

    @Test
    public void pageGetsThePreviousPageAddress() {
        MainActivity main = Shell.open();
        // After this visit the history holds the start page, then the wish page; lastUrl answers
        // window.cb with the entry before the current one.
        Shell.visit(Shell.web(main), "https://www.app-host.example/Tmall/wish");
        Shell.call(main, "lastUrl", null);
        // Shell.page has already turned "\/" into "/", so the expected script is written with
        // plain slashes.
        assertEquals("window.cb && window.cb(\"https://www.app-host.example/Tmall\")", Shell.page(Shell.web(main)));
    }

    /**
     * Each call takes the intent off the shadow's queue, so successive calls see successive starts
     * in order.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Writes a three-byte file into the app's external files dir and returns its absolute path;
     * the content only has to exist.
     */
    private static String image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f.getAbsolutePath();
    }

    /**
     * Builds the picker's result intent: an ArrayList holding one ImageItem, with only the path
     * set, under extra_result_items.
     */
    private static Intent picked(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra("extra_result_items", items);
    }

    /**
     * Clicks the first view in the latest dialog whose text contains the given text, then idles
     * the looper so the work the click posts runs; with no match, found.get(0) throws
     * IndexOutOfBoundsException.
     */
    static void clickText(org.robolectric.shadows.ShadowLooper looper, String text) {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        looper.idle();
    }
}
