/*
 * Tests the employer's pay-on-behalf flow: the payment overview with its tabs, the agreement
 * screen and the request screen. Each test seeds payNanny and userCash rows in Store, opens the
 * overview, and follows the screens it starts by building them from the started intents. The
 * helpers read list rows, look up dialog fragments by tag, turn the date wheel, and wait for the
 * balance request. The overview's shown list depends on each record's paytype. A pause and resume
 * of the controller makes the overview reload, so records that changed type move between tabs.
 */
package liulan.com.zdl.tml.recruit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DWebViewActivity;
import liulan.com.zdl.tml.activity.EmployerPayAgreementActivity;
import liulan.com.zdl.tml.activity.EmployerPayRequestActivity;
import liulan.com.zdl.tml.activity.EmployerPaymentActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employer's payment overview, the salary-collection agreement and the pay-on-behalf request. */
public class PayOnBehalfTest extends AppTestBase {

    /**
     * Signs in as employer uid 22 before each test.
     */
    @Before
    public void signIn() {
        SPUtils.getInstance().put(Contents.UID, "22");
    }

    /**
     * Returns -1 while the adapter is still null. until(rows >= 0) therefore means "first load
     * done", which is not the same as "loaded with no rows" (0).
     */
    static int rows(AppCompatActivity a) {
        ListView lv = a.findViewById(R.id.listView);
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /**
     * Builds a fresh row view straight from the adapter, so no layout pass is needed to reach row
     * i.
     */
    static View row(AppCompatActivity a, int i) {
        ListView lv = a.findViewById(R.id.listView);
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Idling first lets a pending show() transaction commit, so the fragment can be found by its
     * tag. The view is taken from the fragment's own content view when it has one, and otherwise
     * from its dialog.
     */
    static View dialogView(AppCompatActivity a, String tag, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getView() != null ? f.getView().findViewById(id) : f.getDialog().findViewById(id);
    }

    /** Picks a date in the request screen's date dialog, the day turned to dd. */
    static void pickDate(AppCompatActivity a, String dd) {
        // Steps the selection from index 0 upward until the selected day's text starts with dd.
        // For example, "02" stops at the first day item beginning with 02, and then the dialog is
        // confirmed.
        WheelView day = (WheelView) dialogView(a, "dates", R.id.wheelView3);
        for (int i = 0; !String.valueOf(day.getSelectionItem()).startsWith(dd); i++) day.setSelection(i);
        dialogView(a, "dates", R.id.tv_sure).performClick();
    }

    /** Waits for the balance the request screen asks for on opening (nothing on screen shows it). */
    static void balanceLoaded() throws Exception {
        // Waits until the stub has recorded the balance request. The pending replies are then
        // handled, so the screen knows the cash before a salary is checked against it.
        until(() -> !Store.received("/Tmall/nanny/getUserCashNumber").isEmpty());
        repliesHandled();
    }

    /** An interviewed nanny is unpaid: the employer accepts the agreement, is sent to recharge, then submits. */
    @Test
    public void unpaidNannyAgreedAndRequested() throws Exception {
        // The balance of 3000 is enough for the 2800 submitted later but not for the first attempt
        // of 5000.
        Store.add("userCash", "uid", 22, "cash", 3000);
        Store.add("housekeepingAunt", "uid", 30, "auntuid", 41, "name", "王芳");
        // With paytype 0, bindaunt 0 and interviewtype 1, this record appears in the overview's
        // opening list. Its row shows the first character of the name plus a fixed suffix.
        Store.add("payNanny", "id", 7, "uid", 41, "employeruid", 22, "name", "王芳", "portrait", "/p/41.png",
                "paytype", 0, "bindaunt", 0, "interviewtype", 1);
        ActivityController<EmployerPaymentActivity> pc = Robolectric.buildActivity(EmployerPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployerPaymentActivity.class)).setup();
        final EmployerPaymentActivity payment = pc.get();
        until(() -> rows(payment) == 1);
        assertEquals("王阿姨", ((TextView) row(payment, 0).findViewById(R.id.tv_name)).getText().toString());
        row(payment, 0).findViewById(R.id.item_layout).performClick();

        EmployerPayAgreementActivity agreement = Robolectric.buildActivity(EmployerPayAgreementActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        // Accepting the agreement closes that screen and starts the request screen.
        agreement.findViewById(R.id.tv_finish).performClick();
        assertTrue(agreement.isFinishing());
        final EmployerPayRequestActivity request = Robolectric.buildActivity(EmployerPayRequestActivity.class,
                shadowOf(agreement).getNextStartedActivity()).setup().get();
        request.findViewById(R.id.employerTime_layout).performClick();
        pickDate(request, "02");
        request.findViewById(R.id.salaryTime_layout).performClick();
        pickDate(request, "29");
        // A salary day of the 29th is refused with this toast, so the day is picked again as the
        // 10th.
        assertEquals("工资发放时间必须在每月的29日以前", ShadowToast.getTextOfLatestToast());
        request.findViewById(R.id.salaryTime_layout).performClick();
        pickDate(request, "10");
        balanceLoaded();
        ((EditText) request.findViewById(R.id.et_salary)).setText("5000");
        // Runs any main-looper work posted by the text change before the submit click.
        shadowOf(Looper.getMainLooper()).idle();
        request.findViewById(R.id.tv_finish).performClick();
        // 5000 is more than the 3000 balance, so submitting opens the "tip" dialog. Confirming it
        // starts the web screen to recharge, and nothing is submitted.
        dialogView(request, "tip", R.id.tv_sure).performClick();
        assertEquals(DWebViewActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());

        ((EditText) request.findViewById(R.id.et_salary)).setText("2800");
        // 2800 fits within the 3000 balance, so this submit goes through and the screen finishes.
        request.findViewById(R.id.tv_finish).performClick();
        until(request::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> p = Store.one("payNanny", "id", 7);
        // The saved record now has paytype 1, bindaunt 1 and agreement 1, a salary of 2800, and a
        // salary date ending in day 10.
        assertEquals(1, p.get("paytype"));
        assertEquals(1, p.get("bindaunt"));
        assertEquals(1, p.get("agreement"));
        assertEquals(2800.0, Double.parseDouble(String.valueOf(p.get("salary"))), 0);
        assertTrue(String.valueOf(p.get("salarytime")).endsWith("-10"));

        // Pausing and resuming makes the overview reload. The record has left the opening list and
        // is now under the wait tab.
        pc.pause().resume();                                     // back on the overview, it reloads
        until(() -> rows(payment) == 0);
        payment.findViewById(R.id.tv_wait).performClick();
        assertEquals(1, rows(payment));
    }

    /** A paid nanny: edit the request from the paid tab, and cancel another one. */
    @Test
    public void paidNannyEditedAndCancelled() throws Exception {
        // A balance of 9000 covers the 4500 edit below.
        Store.add("userCash", "uid", 22, "cash", 9000);
        // Both records have paytype 3. They are absent from the opening list and appear under the
        // paid tab.
        Store.add("payNanny", "id", 8, "uid", 41, "employeruid", 22, "name", "王芳", "portrait", "/p/41.png",
                "paytype", 3, "bindaunt", 0, "salary", 4000, "employertime", "2024-03-01", "salarytime", "2024-03-05");
        Store.add("payNanny", "id", 9, "uid", 42, "employeruid", 22, "name", "李娟", "portrait", "/p/42.png",
                "paytype", 3, "bindaunt", 0, "salary", 3000, "employertime", "2024-03-01", "salarytime", "2024-03-05");
        final EmployerPaymentActivity payment = Robolectric.buildActivity(EmployerPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployerPaymentActivity.class)).setup().get();
        // Waits only for the first load, whatever its row count, before the tab is switched.
        until(() -> rows(payment) >= 0);
        payment.findViewById(R.id.tv_pay).performClick();
        assertEquals(2, rows(payment));

        // Clicking a paid row opens the "pay" options dialog. Option 0 opens the request screen in
        // edit mode.
        row(payment, 0).findViewById(R.id.item_layout).performClick();
        dialogView(payment, "pay", R.id.tv_option0).performClick();
        final EmployerPayRequestActivity edit = Robolectric.buildActivity(EmployerPayRequestActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        assertEquals("代付信息修改", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        // The salary stored as 4000 is shown in decimal form as 4000.0.
        assertEquals("4000.0", ((TextView) edit.findViewById(R.id.et_salary)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_salary)).setText("4500");
        // The balance must be known before submitting, as in the first test.
        balanceLoaded();
        edit.findViewById(R.id.tv_finish).performClick();
        until(edit::isFinishing);
        assertEquals(4500.0, Double.parseDouble(String.valueOf(Store.one("payNanny", "id", 8).get("salary"))), 0);

        row(payment, 1).findViewById(R.id.item_layout).performClick();
        // Option 1 asks for confirmation in an AlertDialog, and its positive button cancels the
        // pay-on-behalf.
        dialogView(payment, "pay", R.id.tv_option1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "取消代付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled record goes back to paytype 0, so it leaves the paid tab and the list
        // empties.
        assertEquals(0, Store.one("payNanny", "id", 9).get("paytype"));
        until(() -> rows(payment) == 0);
    }

    /** The pay-on-behalf request, types 1 and 2: a request in maintenance is cancelled (it goes back to unpaid); a paid nanny's salary is prepaid on the web page. */
    @Test
    public void requestCancelledAndSalaryPrepaid() throws Exception {
        // Record 10 (paytype 1) is listed under the wait tab, and record 11 (paytype 3, dueday 3)
        // under the paid tab.
        Store.add("payNanny", "id", 10, "uid", 41, "employeruid", 22, "name", "王芳", "portrait", "/p/41.png",
                "paytype", 1, "bindaunt", 0, "salary", 4000, "employertime", "2024-03-01", "salarytime", "2024-03-05");
        Store.add("payNanny", "id", 11, "uid", 42, "employeruid", 22, "name", "李娟", "portrait", "/p/42.png",
                "paytype", 3, "bindaunt", 0, "salary", 3000, "employertime", "2024-03-01", "salarytime", "2024-03-05", "dueday", 3);
        ActivityController<EmployerPaymentActivity> pc = Robolectric.buildActivity(EmployerPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployerPaymentActivity.class)).setup();
        final EmployerPaymentActivity payment = pc.get();
        until(() -> rows(payment) >= 0);
        payment.findViewById(R.id.tv_wait).performClick();
        assertEquals(1, rows(payment));
        // next_layout, not item_layout, opens the request screen. Its mode follows the record:
        // cancel for record 10 here, prepay for record 11 below.
        row(payment, 0).findViewById(R.id.next_layout).performClick();
        final EmployerPayRequestActivity cancel = Robolectric.buildActivity(EmployerPayRequestActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        assertEquals("取消提交", ((TextView) cancel.findViewById(R.id.tv_finish)).getText().toString());
        cancel.findViewById(R.id.tv_finish).performClick();
        until(cancel::isFinishing);
        assertEquals("取消提交成功", ShadowToast.getTextOfLatestToast());
        // After the cancel, the stored paytype is 10. The setPaySalaryInfo request the stub
        // received carries a delete parameter.
        assertEquals(10, Store.one("payNanny", "id", 10).get("paytype"));
        assertEquals("delete", Store.received("/Tmall/nanny/setPaySalaryInfo").get(0).p("delete"));
        // After the reload, record 10 no longer shows under the wait tab but appears under the
        // noPay tab.
        pc.pause().resume();
        until(() -> rows(payment) == 0);
        payment.findViewById(R.id.tv_noPay).performClick();
        assertEquals(1, rows(payment));

        payment.findViewById(R.id.tv_pay).performClick();
        row(payment, 0).findViewById(R.id.next_layout).performClick();
        EmployerPayRequestActivity prepay = Robolectric.buildActivity(EmployerPayRequestActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        assertEquals("预付薪资", ((TextView) prepay.findViewById(R.id.tv_title)).getText().toString());
        // Prepay closes the request screen and opens the web screen. The loaded URL passes record
        // 11's uid, 42, as nannyuid.
        prepay.findViewById(R.id.tv_finish).performClick();
        assertTrue(prepay.isFinishing());
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class, shadowOf(prepay).getNextStartedActivity()).setup().get();
        assertEquals("https://www.app-host.example/Tmall/user/recharge_nanny?nannyuid=42",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
