/*
 * Robolectric tests of the helper screens and dialogs around supporting a wish: choosing a reward
 * tier, the supporters list, the FAQ pages, the tip chooser and the reply input. The reward and
 * FAQ tests pass data through the screens' own openActivity methods, then rebuild the started
 * activity from the recorded intent and recreate it to check that the content survives rotation.
 * Server data is seeded and checked through Store, and until(...) waits for asynchronous replies.
 * The dialog tests show a DialogFragment on a host activity, idle the main looper so the dialog
 * view exists, then drive it by clicks.
 */
package liulan.com.zdl.tml.wish;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.WishAnswer2Activity;
import liulan.com.zdl.tml.activity.WishAnswerActivity;
import liulan.com.zdl.tml.activity.WishHelpPersonActivity;
import liulan.com.zdl.tml.activity.WishQuestion2Activity;
import liulan.com.zdl.tml.activity.WishRequiteAidActivity;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.bean.WishQuestion;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.dialogfragment.ReplyDialogFragment;
import liulan.com.zdl.tml.dialogfragment.RewardDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a reward to support, the FAQ pages, and the two bottom dialogs (reply input, tip chooser). */
public class WishAidTest extends AppTestBase {
    /**
     * Test application, used to read which activity or intent was started next.
     */
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        // The signed-in uid "7" is what the reward pick and address lookups are stored and queried
        // under.
        SPUtils.getInstance().put(Contents.UID, "7");
    }

    /** As WishDetailsShowActivity hands it over: a full tier is refused, a tier needs an address, the pick reaches the server. */
    @Test
    public void chooseRewardToSupport() throws Exception {
        // Two tiers: tier 1 (min 50, limit 10, helped 0) still has room, while tier 2 (limit 1,
        // helped 1) is already full.
        List<Map<String, Object>> tiers = new Gson().fromJson("[{\"id\":1,\"minmoney\":50,\"requitenum\":10,\"helpnum\":0,\"content\":\"感谢信\",\"enddate\":\"2030-01-01\"},"
                + "{\"id\":2,\"minmoney\":100,\"requitenum\":1,\"helpnum\":1,\"content\":\"合影\"}]", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        // The wish belongs to uid 9, not the signed-in user, so uid 7 is supporting someone else's
        // wish.
        Store.add("wishhelp", "id", 3, "uid", 9, "title", "给奶奶买助听器", "requitelist", tiers);
        final WishHelp[] wish = new WishHelp[1];
        // Loads the wish through the real business layer so the tiers arrive as WishRequite beans,
        // as the details screen would hand them over.
        new WishBiz().wishById("7", 3, new CommonCallback1<WishHelp>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(WishHelp response) {
                wish[0] = response;
            }
        });
        until(() -> wish[0] != null);
        ArrayList<WishRequite> list = wish[0].getRequitelist();
        // Marks the first tier as selected before handing the list over, as the caller does.
        list.get(0).setSelect(1);
        AppCompatActivity host = Robolectric.buildActivity(WishAnswerActivity.class).setup().get();
        WishRequiteAidActivity.openActivity(host, list, false);
        // turning the device recreates the screen with the same rewards
        ActivityController<WishRequiteAidActivity> c = Robolectric.buildActivity(WishRequiteAidActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().recreate();
        // Recreate keeps the rewards, so the list below checks the rebuilt screen, not the first
        // instance.
        WishRequiteAidActivity aid = c.get();
        ListView rows = aid.findViewById(R.id.listView);
        // Two tiers plus one added no-reward row gives 3 rows, with that row last.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("不要回报、纯资助", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_content)).getText().toString());
        // Row 1 is the full tier 2 (1 of 1 helped), so choosing it is refused with a toast.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_delete).performClick();
        assertEquals("此回报已达到限量，不能再进行选择资助", ShadowToast.getTextOfLatestToast());
        // Waits until the screen has asked the server for addresses, so the click below sees the
        // empty result rather than a pending load.
        until(() -> !Store.received("/Tmall/wish/getWishAddress").isEmpty());
        aid.findViewById(R.id.tv_help).performClick();
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());

        // A default address (mainaddress 1) now exists; resuming reloads it into the address
        // field.
        Store.add("wishaddress", "uid", "7", "name", "王小明", "phone", "13800138000", "address", "北京市朝阳区一号", "mainaddress", 1);
        c.pause().resume();
        until(() -> "北京市朝阳区一号".equals(((TextView) aid.findViewById(R.id.tv_address)).getText().toString()));
        aid.findViewById(R.id.tv_help).performClick();
        until(() -> "选择回报成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> pick = Store.one("requitepick", "uid", "7");
        assertEquals("1", String.valueOf(pick.get("requiteid")));
        assertEquals("3", String.valueOf(pick.get("wishid")));
        // A successful pick raises tier 1's helpnum from 0 to 1 on the stored wish.
        assertEquals(1, ((Map<?, ?>) ((List<?>) Store.one("wishhelp", "id", 3).get("requitelist")).get(0)).get("helpnum"));
    }

    /** The supporters page (opened as WishDetailsActivity's 资助 opens it) lists them newest first, without addresses for a visitor. */
    @Test
    public void supportersOfAWish() throws Exception {
        Map<String, Object> address = new Gson().fromJson("{\"name\":\"李四\",\"phone\":\"13800138000\",\"address\":\"北京市海淀区1号\"}",
                new TypeToken<Map<String, Object>>() {
                }.getType());
        // A cash supporter (type 0) of wish 3 with a delivery address attached.
        Store.add("wishhelpperson", "wishid", 3, "uid", 8, "name", "李四", "portrait", "/Tmall/upload/l.png",
                "time", "2024-05-01 10:20:30", "moneynum", 20, "type", 0, "wishAddress", address);
        Store.add("wishhelpperson", "wishid", 3, "uid", 6, "name", "王五", "portrait", "/Tmall/upload/w.png",
                "time", "2024-05-02 09:00:00", "moneynum", 5, "type", 1);
        // Supporter of a different wish (id 4); it must not appear, which is why the count is 2.
        Store.add("wishhelpperson", "wishid", 4, "uid", 5, "name", "赵六", "portrait", "/Tmall/upload/z.png", "moneynum", 9, "type", 0);
        // startUid 9 is the wish owner and differs from the signed-in uid 7, so the page is seen
        // as a visitor.
        Intent intent = new Intent(mApp, WishHelpPersonActivity.class).putExtra("wishId", 3L).putExtra("startUid", 9L);
        WishHelpPersonActivity page = Robolectric.buildActivity(WishHelpPersonActivity.class, intent).setup().get();
        final ListView rows = page.findViewById(R.id.listView);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // The coin supporter has the later time, so it is row 0; type 1 is shown in coins, type 0
        // in yuan.
        assertEquals("资助 5金币", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_helpMoney)).getText().toString());
        android.view.View lisi = rows.getAdapter().getView(1, null, rows);
        assertEquals("资助¥20", ((TextView) lisi.findViewById(R.id.tv_helpMoney)).getText().toString());
        // A visitor sees no address even though this supporter has one stored.
        assertEquals(android.view.View.GONE, lisi.findViewById(R.id.address_layout).getVisibility());
    }

    /**
     * The questions handed over are listed; one opens its answers, the first (without answers) the general answer page.
     * Both screens keep their content when the device is turned; restored without the list, the questions page closes.
     */
    @Test
    public void questionsAndAnswers() {
        ArrayList<WishQuestion> questions = new Gson().fromJson("[{\"question\":\"如何发布心愿？\"},"
                + "{\"question\":\"资助的钱去了哪里？\",\"answerlist\":[\"直接转给发起人\",\"平台不收手续费\"]}]", new TypeToken<ArrayList<WishQuestion>>() {
        }.getType());
        AppCompatActivity host = Robolectric.buildActivity(WishAnswerActivity.class).setup().get();
        WishQuestion2Activity.openActivity(host, questions);
        // The screen is rebuilt from the intent openActivity started, then recreated to check the
        // questions survive rotation.
        ActivityController<WishQuestion2Activity> shown = Robolectric.buildActivity(WishQuestion2Activity.class, shadowOf(mApp).getNextStartedActivity()).setup().recreate();
        WishQuestion2Activity screen = shown.get();
        assertEquals("资助的钱去了哪里？", ((TextView) screen.findViewById(R.id.tv_question2)).getText().toString());
        // Only two questions are given, so the third slot is hidden.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.question3_layout).getVisibility());

        // The second question has answers, so it opens the answer page, which shows its second
        // answer after recreation.
        screen.findViewById(R.id.question2_layout).performClick();
        WishAnswer2Activity answer = Robolectric.buildActivity(WishAnswer2Activity.class, shadowOf(mApp).getNextStartedActivity()).setup().recreate().get();
        assertEquals("平台不收手续费", ((TextView) answer.findViewById(R.id.tv_answer2)).getText().toString());

        // The first question has no answerlist, so it falls back to the general
        // WishAnswerActivity.
        screen.findViewById(R.id.question1_layout).performClick();
        assertEquals(WishAnswerActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        shown.pause().stop().destroy();
        // Built without the intent, the questions screen finishes during create because it has no
        // list to show.
        assertTrue(Robolectric.buildActivity(WishQuestion2Activity.class).create().get().isFinishing());
    }

    /** The tip chooser: cash below 0.1 and coins without a gift are refused; valid choices are handed over. */
    @Test
    public void tipChooser() {
        AppCompatActivity host = Robolectric.buildActivity(WishAnswerActivity.class).setup().get();
        // Holds the listener's arguments in order: isCash, number, money.
        final Object[] got = new Object[3];
        RewardDialogFragment dialog = RewardDialogFragment.newInstance("打赏");
        dialog.setContentListener(new RewardDialogFragment.InputContentListener() {
            @Override
            public void inputContent(boolean isCash, int number, double money) {
                got[0] = isCash;
                got[1] = number;
                got[2] = money;
            }
        });
        dialog.show(host.getSupportFragmentManager(), "reward");
        // Runs the pending fragment transaction so getDialog returns a shown dialog with its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog d = dialog.getDialog();
        d.findViewById(R.id.tv_sure).performClick();
        // Confirming with no amount entered is refused with the 0.1 yuan minimum.
        assertEquals("至少0.1元哟~", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_moneyNum)).setText("2.5");
        d.findViewById(R.id.tv_sure).performClick();
        // In cash mode the listener gets isCash true and the typed amount as money.
        assertEquals(true, got[0]);
        assertEquals(2.5, (Double) got[2], 0.001);

        dialog = RewardDialogFragment.newInstance("打赏");
        final RewardDialogFragment second = dialog;
        // A second dialog so coin mode starts from a fresh state; this listener records only
        // isCash and number.
        dialog.setContentListener(new RewardDialogFragment.InputContentListener() {
            @Override
            public void inputContent(boolean isCash, int number, double money) {
                got[0] = isCash;
                got[1] = number;
            }
        });
        second.show(host.getSupportFragmentManager(), "reward2");
        shadowOf(Looper.getMainLooper()).idle();
        d = second.getDialog();
        // Switching to coins with no gift chosen is refused on confirm.
        d.findViewById(R.id.tv_coin).performClick();
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.gift3_layout).performClick();
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals(false, got[0]);
        // The third gift hands over isCash false and number 10.
        assertEquals(10, got[1]);
    }

    /** The reply input: 发送 appears once text is typed, and the text is handed over. */
    @Test
    public void replyInput() {
        AppCompatActivity host = Robolectric.buildActivity(WishAnswerActivity.class).setup().get();
        final String[] got = new String[1];
        ReplyDialogFragment dialog = ReplyDialogFragment.newInstance("回复");
        dialog.show(host.getSupportFragmentManager(), "reply");
        // The listener is set after show but before the looper idles, so it is in place before the
        // view is built and clicked.
        dialog.setmListener(new ReplyDialogFragment.InputContentListener() {
            @Override
            public void inputContent(String content) {
                got[0] = content;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog d = dialog.getDialog();
        ((EditText) d.findViewById(R.id.et_input)).setText(" 您好 ");
        // Typing text makes the button read 发送.
        assertEquals("发送", ((TextView) d.findViewById(R.id.tv_send)).getText().toString());
        d.findViewById(R.id.tv_send).performClick();
        // Spaces around the typed text are stripped before it is handed to the listener.
        assertEquals("您好", got[0]);
    }
}
