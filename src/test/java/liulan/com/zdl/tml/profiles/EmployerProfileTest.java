/*
 * Exercises the employer's base-info form, its sub-screens and the profile editor against
 * employerInfo rows seeded for uid 7. Each test waits for the seeded data to show before it acts.
 * Sub-screens are opened through started(), driven, and passed with their parent to back() before
 * the parent's fields are checked. The saved Store record is asserted last. pickInDialog chooses a
 * value in a wheel dialog that is found by its fragment tag.
 */
package liulan.com.zdl.tml.profiles;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.CreateEmployer2Activity;
import liulan.com.zdl.tml.activity.EmployerInfoActivity;
import liulan.com.zdl.tml.activity.EmployerSelfEditActivity;
import liulan.com.zdl.tml.activity.IDCard3Activity;
import liulan.com.zdl.tml.activity.Signature4Activity;
import liulan.com.zdl.tml.activity.WorkCityActivity;
import liulan.com.zdl.tml.activity.YearMonthActivity;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employer's base info with its sub-form, region picker and ID photos and profile editing. */
public class EmployerProfileTest extends ProfileTestBase {

    /**
     * Also reads EditText fields, since EditText extends TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void baseInfoEditedThroughItsPickersAndSaved() throws Exception {
        signIn("7");
        // The seeded age of 30 is replaced on screen by an age computed from the 1990-05 birth
        // month entered later.
        Store.add("employerInfo", "uid", 7, "name", "张三", "idNumber", ID_MAN, "phone", "13800138000", "age", 30);
        final EmployerInfoActivity info = Robolectric.buildActivity(EmployerInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployerInfoActivity.class)).setup().get();
        // The form fills from the server asynchronously, so each test waits for the name before
        // clicking.
        until(() -> "张三".equals(text(info, R.id.tv_name)));

        // ID photos are uploaded on their own screen, then the form reloads (before other edits: the reload takes the server's record)
        info.findViewById(R.id.IDCard_Layout).performClick();
        IDCard3Activity id = started(info, IDCard3Activity.class);
        id.findViewById(R.id.IDCardFront).performClick();
        pickPhoto(id, "front.png");
        id.findViewById(R.id.IDCardBack).performClick();
        pickPhoto(id, "back.png");
        id.findViewById(R.id.tv_finish).performClick();
        until(() -> Store.one("employerInfo", "uid", 7).get("idBackUrl") != null);
        // The stored front URL resolves to a non-empty file in Store, so the image bytes really
        // arrived.
        assertTrue(Store.file(String.valueOf(Store.one("employerInfo", "uid", 7).get("idFrontUrl"))).data.length > 0);
        until(id::isFinishing);
        back(info, id);
        later(1100);
        // After the reload the upload status reads 已上传.
        until(() -> "已上传".equals(text(info, R.id.tv_IDCardUpload)));

        info.findViewById(R.id.headInfo_Layout).performClick();
        CreateEmployer2Activity form = started(info, CreateEmployer2Activity.class);
        // The sub-form opens prefilled with the current name.
        assertEquals("张三", text(form, R.id.et_name));
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_company)).setText("好家公司");
        form.findViewById(R.id.tv_yearMonth).performClick();
        YearMonthActivity ym = started(form, YearMonthActivity.class);
        // YearMonthActivity is expected to carry the 出生年月 label when it is opened from this field.
        assertEquals("出生年月", text(ym, R.id.tv_tag));
        wheel(ym, R.id.wheelView1, "1990");
        wheel(ym, R.id.wheelView2, "05");
        ym.findViewById(R.id.iv_sure).performClick();
        back(form, ym);
        // The wheel picks 1990 and 05 come back joined as 1990-05.
        assertEquals("1990-05", text(form, R.id.tv_yearMonth));
        form.findViewById(R.id.tv_save).performClick();
        back(info, form);
        assertEquals("李四", text(info, R.id.tv_name));
        assertEquals("好家公司", text(info, R.id.tv_company));
        // The age is derived from the birth year as the current year minus 1990, followed by 岁.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", text(info, R.id.tv_age));

        info.findViewById(R.id.tv_address).performClick();
        WorkCityActivity city = started(info, WorkCityActivity.class);
        assertEquals("籍贯", text(city, R.id.tv_title));
        // Province row 6 and then the first city and first county are expected to give 广东省, 潮州市
        // and 湘桥区, joined with spaces.
        tap((ListView) city.findViewById(R.id.lv_province), 6);
        tap((ListView) city.findViewById(R.id.lv_city), 0);
        tap((ListView) city.findViewById(R.id.lv_county), 0);
        city.findViewById(R.id.tv_sure).performClick();
        back(info, city);
        assertEquals("广东省 潮州市 湘桥区", text(info, R.id.tv_address));

        ((EditText) info.findViewById(R.id.et_nation)).setText("汉族");
        info.findViewById(R.id.tv_save).performClick();
        until(() -> "李四".equals(Store.one("employerInfo", "uid", 7).get("name")));
        Map<String, Object> rec = Store.one("employerInfo", "uid", 7);
        assertEquals("广东省 潮州市 湘桥区", rec.get("address"));
        // With a company name set, recruitType is expected to be saved as 公司.
        assertEquals("公司", rec.get("recruitType"));
        assertEquals("1990-05", rec.get("dateStr"));
        assertEquals("汉族", rec.get("nation"));
        until(info::isFinishing);
    }

    /** The avatar picked on the base-info form is uploaded with the record. */
    @Test
    public void avatarPickedAndSavedWithBaseInfo() throws Exception {
        signIn("7");
        Store.add("employerInfo", "uid", 7, "name", "张三", "idNumber", ID_MAN, "phone", "13800138000");
        final EmployerInfoActivity info = Robolectric.buildActivity(EmployerInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployerInfoActivity.class)).setup().get();
        until(() -> "张三".equals(text(info, R.id.tv_name)));
        info.findViewById(R.id.frame_layout).performClick();
        pickPhoto(info, "head.png");
        // The picked head photo shows in iv_frontPic at once, before anything is saved.
        assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.iv_frontPic).getVisibility());
        ((EditText) info.findViewById(R.id.et_nation)).setText("汉族");
        info.findViewById(R.id.tv_save).performClick();
        until(() -> Store.one("employerInfo", "uid", 7).get("headUrl") != null);
        // headUrl appears only after the save and must point at a non-empty stored file.
        assertTrue(Store.file(String.valueOf(Store.one("employerInfo", "uid", 7).get("headUrl"))).data.length > 0);
        until(info::isFinishing);
    }

    @Test
    public void invalidIdNumberIsRefused() throws Exception {
        signIn("7");
        Store.add("employerInfo", "uid", 7, "name", "张三", "phone", "13800138000");
        final EmployerInfoActivity info = Robolectric.buildActivity(EmployerInfoActivity.class).setup().get();
        until(() -> "张三".equals(text(info, R.id.tv_name)));
        ((EditText) info.findViewById(R.id.et_IDCard)).setText("110105199003070018");
        ((EditText) info.findViewById(R.id.et_nation)).setText("汉族");
        info.findViewById(R.id.tv_save).performClick();
        // The bad ID number is caught before any request, so addEmployerInfo receives nothing.
        assertEquals("身份证不合理", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(Store.received("/Tmall/nanny/addEmployerInfo").isEmpty());
    }

    @Test
    public void profileEditedWithDialogsAndSignature() throws Exception {
        signIn("7");
        Store.add("employerInfo", "uid", 7, "name", "张三", "phone", "13800138000", "wxstr", "wx_zhang3");
        final EmployerSelfEditActivity edit = Robolectric.buildActivity(EmployerSelfEditActivity.class).setup().get();
        // The editor has loaded once the seeded wxstr shows.
        until(() -> "wx_zhang3".equals(text(edit, R.id.et_wx)));

        edit.findViewById(R.id.tv_nation).performClick();
        // Each picker is a dialog fragment looked up by its tag, nation or recruiting.
        pickInDialog(edit, "nation", "回族");
        assertEquals("回族", text(edit, R.id.tv_nation));
        edit.findViewById(R.id.tv_recruiting).performClick();
        pickInDialog(edit, "recruiting", "暂停招聘");

        edit.findViewById(R.id.tv_signature).performClick();
        Signature4Activity sig = started(edit, Signature4Activity.class);
        ((EditText) sig.findViewById(R.id.et_signature)).setText("找一位细心的阿姨");
        sig.findViewById(R.id.tv_save).performClick();
        back(edit, sig);
        // The signature typed on its own screen comes back into tv_signature.
        assertEquals("找一位细心的阿姨", text(edit, R.id.tv_signature));

        ((EditText) edit.findViewById(R.id.et_hobby)).setText("读书");
        edit.findViewById(R.id.tv_save).performClick();
        until(() -> "读书".equals(Store.one("employerInfo", "uid", 7).get("hobby")));
        Map<String, Object> rec = Store.one("employerInfo", "uid", 7);
        assertEquals("回族", rec.get("nation"));
        assertEquals("暂停招聘", rec.get("recruiting"));
        assertEquals("找一位细心的阿姨", rec.get("signature"));
        until(edit::isFinishing);
        // After the save the editor finishes with result code 30.
        assertEquals(30, shadowOf(edit).getResultCode());
    }

    static void pickInDialog(android.support.v7.app.AppCompatActivity a, String tag, String value) {
        // Idling first commits the show transaction, so findFragmentByTag can see the fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(f);
        com.wx.wheelview.widget.WheelView w = f.getDialog().findViewById(R.id.wheelView1);
        // Tries positions 0 to 119 in order and stops once the wheel's selection equals value; the
        // cap ends the loop if the value never appears.
        for (int i = 0; i < 120 && !value.equals(w.getSelectionItem()); i++) w.setSelection(i);
        f.getDialog().findViewById(R.id.iv_sure).performClick();
        // Runs what the confirm click posted before the caller reads the updated field.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
