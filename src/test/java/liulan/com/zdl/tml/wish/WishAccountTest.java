/*
 * Robolectric tests of the signed-in user's own wish settings, driving the real screens by setting
 * EditText fields and clicking views, while Store stands behind the network calls and records what
 * reaches it. Each test calls until(...) to wait for asynchronous server replies before it asserts
 * on toasts or stored rows. Both tests rely on the user id written in @Before, since the
 * server-side rows are looked up by uid "7". The authentication test gets its three ID photos from
 * the photo helper, which writes small JPEG files into the app cache directory.
 */
package liulan.com.zdl.tml.wish;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AccountAuthenticationActivity;
import liulan.com.zdl.tml.activity.WishAddAddressActivity;
import liulan.com.zdl.tml.activity.WishAddressActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own wish settings: real-name authentication and delivery addresses. */
public class WishAccountTest extends AppTestBase {
    /**
     * Test application, used for the cache directory that holds the generated photos and for
     * reading which activity was started next.
     */
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        // Signing in means storing uid "7" in preferences; every Store lookup below filters on
        // that same uid.
        SPUtils.getInstance().put(Contents.UID, "7");
    }

    /** A wrong ID number is refused; with a valid one, three photos and the SMS code the server sent, the data reaches it. */
    @Test
    public void authenticateWithSmsCode() throws Exception {
        AccountAuthenticationActivity screen = Robolectric.buildActivity(AccountAuthenticationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) screen.findViewById(R.id.et_IDCard)).setText("110105199003071230");
        // The three photo slots (ID front, ID back, person holding ID), each filled the same way
        // through its own picker.
        int[] picks = {R.id.iv_idFront, R.id.iv_idBack, R.id.iv_idPerson};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(picks[i]).performClick();
            // Clicking a slot starts a picker for a result; its intent is reused so the reply is
            // matched to that request.
            Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo("id" + i + ".jpg").getAbsolutePath());
            // Answers the picker with one file path under the "selectItems" extra, as the screen
            // expects a list of chosen paths.
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        }
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
        screen.findViewById(R.id.tv_getCode).performClick();
        // Requesting a code starts the countdown on the same button, so its label becomes "60秒"
        // straight away.
        assertEquals("60秒", ((TextView) screen.findViewById(R.id.tv_getCode)).getText().toString());
        // The code is generated by the server side, so the test waits until Store holds it for
        // this uid and phone before reading it back.
        until(() -> Store.one("smscode", "uid", "7", "phone", "13800138000") != null);
        String code = String.valueOf(Store.one("smscode", "uid", "7").get("code"));
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.tv_submit).performClick();
        // The first ID number fails the screen's own check, so the toast appears at once and no
        // upload is tried.
        assertEquals("身份证号有误", ShadowToast.getTextOfLatestToast());

        // a wrong code: the server refuses the upload, and the form stays open
        ((EditText) screen.findViewById(R.id.et_IDCard)).setText("110105199003071239");
        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        // Only the final digit of the ID number changes, so it now passes; the code is chosen to
        // differ from the real one ("111111" when the real one is "000000", otherwise "000000"),
        // so it is certain to be wrong.
        screen.findViewById(R.id.tv_submit).performClick();
        until(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave no authentication row behind.
        assertNull(Store.one("authentication", "uid", "7"));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.tv_submit).performClick();
        until(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()) && Store.one("authentication", "uid", "7") != null);
        Map<String, Object> auth = Store.one("authentication", "uid", "7");
        assertEquals("王小明", auth.get("name"));
        assertEquals("110105199003071239", auth.get("idcardnum"));
        // The three uploaded photos are stored in one comma-joined field, so splitting it gives
        // exactly 3 parts.
        assertEquals(3, String.valueOf(auth.get("photo")).split(",").length);
        // A successful authentication also sets the user's wishmy flag to 1.
        assertEquals(1, Store.one("wishmy", "uid", "7").get("authentication"));
        assertTrue(screen.isFinishing());
    }

    /** 添加 opens the form; a new default address goes first in the list; editing one and deleting it reach the server. */
    @Test
    public void addEditDeleteAddress() throws Exception {
        // Seeds one existing address that is not the default (mainaddress 0), so the list starts
        // with a single row.
        Store.add("wishaddress", "uid", "7", "name", "张三", "phone", "13900139000", "address", "北京市朝阳区一号", "mainaddress", 0);
        ActivityController<WishAddressActivity> list = Robolectric.buildActivity(WishAddressActivity.class).setup();
        final ListView listView = list.get().findViewById(R.id.listView);
        // The list fills after an asynchronous load, so the adapter may be null at first.
        until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);

        list.get().findViewById(R.id.tv_add).performClick();
        // Fetches the intent started by 添加 so the form is opened exactly as the list opened it.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        WishAddAddressActivity add = Robolectric.buildActivity(WishAddAddressActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_address)).setText("上海市浦东新区二号");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1380013800");
        add.findViewById(R.id.tv_save).performClick();
        // A ten-digit phone number is refused before saving.
        assertEquals("手机号不合理", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800138000");
        // Toggling the switch marks the new address as the default, which the stored mainaddress
        // of 1 confirms.
        add.findViewById(R.id.switch_layout).performClick();
        add.findViewById(R.id.tv_save).performClick();
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing());
        assertEquals(1, Store.one("wishaddress", "name", "李四").get("mainaddress"));

        // Pausing and resuming makes the list reload, now with 2 rows.
        list.pause().resume();
        until(() -> listView.getAdapter().getCount() == 2);
        // The new default address is expected first, ahead of the older one.
        android.view.View first = listView.getAdapter().getView(0, null, listView);
        assertEquals("李四", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        // Row 1 is now the older address; its edit button opens the same form in edit mode.
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.tv_edit).performClick();
        intent = shadowOf(mApp).getNextStartedActivity();
        // Edit mode is sent as addressType 1; the default of 0 is read only when the extra is
        // missing.
        assertEquals(1, intent.getIntExtra("addressType", 0));
        WishAddAddressActivity edit = Robolectric.buildActivity(WishAddAddressActivity.class, intent).setup().get();
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("北京市朝阳区三号");
        edit.findViewById(R.id.tv_save).performClick();
        // Saving an edit finishes the form; the stored row is then checked for the new address
        // text.
        until(() -> edit.isFinishing());
        assertEquals("北京市朝阳区三号", Store.one("wishaddress", "name", "张三").get("address"));

        // A fresh form built from the same edit intent is used to delete that address.
        WishAddAddressActivity delete = Robolectric.buildActivity(WishAddAddressActivity.class, intent).setup().get();
        delete.findViewById(R.id.tv_delete).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Store.one("wishaddress", "name", "张三"));
    }

    /**
     * Writes a 40x30 solid-colour JPEG into the cache directory and returns the file, so the
     * picker reply points at a real image.
     */
    private File photo(String name) throws Exception {
        File f = new File(mApp.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG quality 90; try-with-resources closes the stream so the file is complete before
            // its path is used.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
