/*
 * Runs two sides of each chat room in one Robolectric process: each side is opened as a different
 * signed-in uid, gets its own socket registered with Server under a code, and sends text or
 * requests through HTTP calls that Server passes to the other socket. The helpers open a room from
 * the Intent its openActivity recorded, wait for its socket, and then read or click the rows of
 * the room's list. Tests check both screens and the records Store keeps, such as messages, follows
 * and payments. Which side an action belongs to depends on the UID currently in SPUtils, so tests
 * set it again before acting for a side.
 */
package liulan.com.zdl.tml.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.liteav.demo.trtc.TRTCVideoRoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ChatRoom2Activity;
import liulan.com.zdl.tml.activity.ChatRoom3Activity;
import liulan.com.zdl.tml.activity.ChatRoom4Activity;
import liulan.com.zdl.tml.activity.GroupVideoActivity;
import liulan.com.zdl.tml.bean.ComMessages2;
import liulan.com.zdl.tml.stub.Server;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three chat rooms: two parties in one run, each with its own socket; what one sends through the
 * HTTP send call reaches the other's socket through the server stand-in.
 */
public class ChatRoomsTest extends AppTestBase {

    /**
     * The UID read when a room opens and when later requests are made; the tests set it before
     * each open and again before acting as that side.
     */
    static void signIn(String uid) {
        SPUtils.getInstance().put(Contents.UID, uid);
    }

    /** Starts the room the way its static openActivity did (the last started Intent), as user uid. */
    static <T extends Activity> ActivityController<T> room(AppCompatActivity host, Class<T> cls, final String jspCode) throws Exception {
        // Takes the host's next started Intent, so the openActivity call must come right before
        // this; the class check catches any other screen being started.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, started).setup();
        // Waits until Server has a socket open under that code, so messages sent afterwards reach
        // this room.
        until(() -> Server.isOpen(jspCode));
        return c;
    }

    static ComMessages2 last(Activity room) {
        ListView lv = room.findViewById(R.id.listView);
        // The newest row; this throws if the list is still empty, so callers wait on count first.
        return (ComMessages2) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
    }

    static int count(Activity room) {
        return ((ListView) room.findViewById(R.id.listView)).getAdapter().getCount();
    }

    static void send(Activity room, String text) {
        ((TextView) room.findViewById(R.id.et_input)).setText(text);
        room.findViewById(R.id.tv_send).performClick();
    }

    /** Clicks a view of the row at position, as the list shows it. */
    static void clickInRow(Activity room, int position, int id) {
        ListView lv = room.findViewById(R.id.listView);
        // Passing no convertView builds a fresh row for that position, and the click runs the
        // listener the adapter binds for it.
        lv.getAdapter().getView(position, null, lv).findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Nanny (ChatRoom2) and employer (ChatRoom3): text both ways, phone exchange agreed, video interview, follow on exit. */
    @Test
    public void nannyAndEmployerChatSwapPhoneAndInterview() throws Exception {
        Store.add("nannyInfo", "uid", 11, "name", "李梅", "phone", "13800000011", "wxstr", "limei11", "portraitUrl", "/img/11.png");
        Store.add("employerInfo", "uid", 22, "name", "王强", "gender", "男", "phone", "13900000022", "portraitUrl", "/img/22.png");
        Store.add("trtcApp", "sdkappid", 1400000001, "secretKey", "k");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        signIn("11");
        ChatRoom2Activity.openActivity(host, "/img/22.png", "22", "王强", "男", "employer");
        ActivityController<ChatRoom2Activity> nannyC = room(host, ChatRoom2Activity.class, "nanny_1_11");
        final ChatRoom2Activity nanny = nannyC.get();
        // The title is built from the surname and gender: 王强 with 男 gives 王先生.
        assertEquals("王先生", text(nanny, R.id.tv_name));

        signIn("22");
        ChatRoom3Activity.openActivity(host, "/img/11.png", "11", "李梅", "nanny");
        final ChatRoom3Activity employer = room(host, ChatRoom3Activity.class, "nanny_1_22").get();
        // Lets both rooms' profile requests finish and reach their callbacks before any messages
        // are sent.
        repliesHandled();

        send(nanny, "王先生您好");
        until(() -> count(employer) == 1);
        assertEquals("王先生您好", last(employer).getMessage());
        assertFalse(last(employer).isStatus());
        send(employer, "明天能来面试吗");
        // The nanny's list now has her own sent text plus the reply.
        until(() -> count(nanny) == 2);
        assertEquals("明天能来面试吗", last(nanny).getMessage());

        // the employer asks for the phone number, the nanny agrees
        employer.findViewById(R.id.phone_layout).performClick();
        assertEquals("请求中", text(employer, R.id.tv_phone));
        // The phone request shows on the nanny's side as her third row, type 4, which is the row
        // whose agree button is clicked.
        until(() -> count(nanny) == 3 && last(nanny).getType() == 4);
        clickInRow(nanny, 2, R.id.tv_agree);
        until(() -> count(employer) == 4 && last(employer).getType() == 5);
        assertEquals("李阿姨电话号：\n13800000011", last(employer).getMessage());
        assertEquals("13800000011", last(employer).getPhone());
        // On the employer's side the request row, index 2, becomes type 9 once it is agreed, and
        // the number arrives after it as type 5.
        assertEquals(9, ((ComMessages2) ((ListView) employer.findViewById(R.id.listView)).getAdapter().getItem(2)).getType());
        assertEquals("换电话", text(employer, R.id.tv_phone));
        // The server's copy of the request is also moved to type 9.
        until(() -> "9".equals(String.valueOf(Store.one("message", "message", "交换电话请求").get("type"))));

        // video interview through the TRTC stand-in: the call's length is posted to the employer
        nanny.findViewById(R.id.shipin_layout).performClick();
        ShadowActivity.IntentForResult call = shadowOf(nanny).getNextStartedActivityForResult();
        assertEquals(TRTCVideoRoomActivity.class.getName(), call.intent.getComponent().getClassName());
        // The app id comes from the trtcApp record, and a user signature must be present.
        assertEquals(1400000001, call.intent.getIntExtra("sdk_app_id", 0));
        assertNotNull(call.intent.getStringExtra("user_sig"));
        TRTCVideoRoomActivity video = Robolectric.buildActivity(TRTCVideoRoomActivity.class, call.intent).setup().get();
        video.onRemoteUserEnterRoom("22");
        // The remote user joins and the call is left at once, so the length posted to the employer
        // is 00:00.
        video.onBackPressed();
        shadowOf(nanny).receiveResult(call.intent, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        until(() -> count(employer) == 6 && last(employer).getType() == 15);
        assertEquals("聊天时长00:00", last(employer).getMessage());
        // Ending the call also creates a payNanny record for this nanny and employer.
        until(() -> Store.one("payNanny", "uid", 11, "employeruid", 22) != null);

        // the nanny follows the employer; the state goes up when she leaves
        signIn("11");
        nanny.findViewById(R.id.guanzhu_layout).performClick();
        nannyC.pause().stop().destroy();
        until(() -> Store.one("follow", "uid", 11, "followUid", 22, "follow", 1) != null);
    }

    /** A nanny whose profile has no portrait still opens the video interview. */
    @Test
    public void videoInterviewWithoutOwnPortrait() throws Exception {
        // This profile has no portraitUrl, phone or wxstr.
        Store.add("nannyInfo", "uid", 11, "name", "李梅");
        Store.add("employerInfo", "uid", 22, "name", "王强", "gender", "男");
        Store.add("trtcApp", "sdkappid", 1400000001, "secretKey", "k");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        signIn("11");
        ChatRoom2Activity.openActivity(host, "/img/22.png", "22", "王强", "男", "employer");
        ChatRoom2Activity nanny = room(host, ChatRoom2Activity.class, "nanny_1_11").get();
        repliesHandled();
        nanny.findViewById(R.id.shipin_layout).performClick();
        ShadowActivity.IntentForResult call = shadowOf(nanny).getNextStartedActivityForResult();
        assertEquals(TRTCVideoRoomActivity.class.getName(), call.intent.getComponent().getClassName());
    }

    /** Housekeeping partner (ChatRoom4) and employer (ChatRoom3): a WeChat request refused, the group video, follow on exit. */
    @Test
    public void housekeepingAndEmployerWechatRefusedAndGroupVideo() throws Exception {
        Store.add("housekeepingInfo", "uid", 33, "name", "张兰", "gender", "女", "wxstr", "zhanglan", "portraiturl", "/img/33.png");
        Store.add("employerInfo", "uid", 22, "name", "王强", "gender", "男", "portraitUrl", "/img/22.png");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        signIn("33");
        ChatRoom4Activity.openActivity(host, "/img/22.png", "22", "王强", "男", "employer");
        ActivityController<ChatRoom4Activity> keeperC = room(host, ChatRoom4Activity.class, "nanny_1_33");
        final ChatRoom4Activity keeper = keeperC.get();
        assertEquals("王先生", text(keeper, R.id.tv_name));

        signIn("22");
        ChatRoom3Activity.openActivity(host, "/img/33.png", "33", "张兰", "housekeeping");
        final ChatRoom3Activity employer = room(host, ChatRoom3Activity.class, "nanny_1_22").get();
        repliesHandled();

        keeper.findViewById(R.id.wx_layout).performClick();
        assertEquals("请求中", text(keeper, R.id.tv_wx));
        // The WeChat request reaches the employer as her first row, type 1, whose refuse button is
        // clicked at position 0.
        until(() -> count(employer) == 1 && last(employer).getType() == 1);
        clickInRow(employer, 0, R.id.tv_refuse);
        until(() -> count(keeper) == 2 && last(keeper).getType() == 3);
        assertEquals("拒绝了微信交换请求", last(keeper).getMessage());
        // On the keeper's side the refusal arrives as type 3, and her own request row, index 0,
        // becomes type 8.
        assertEquals(8, ((ComMessages2) ((ListView) keeper.findViewById(R.id.listView)).getAdapter().getItem(0)).getType());
        assertEquals("换微信", text(keeper, R.id.tv_wx));

        keeper.findViewById(R.id.shipin_layout).performClick();
        // This room's video button starts GroupVideoActivity directly, not for a result.
        assertEquals(GroupVideoActivity.class.getName(), shadowOf(keeper).getNextStartedActivity().getComponent().getClassName());

        signIn("33");
        keeper.findViewById(R.id.guanzhu_layout).performClick();
        keeperC.pause().stop().destroy();
        until(() -> {
            Map<String, Object> f = Store.one("follow", "uid", 33, "followUid", 22);
            // The follow value is compared as a string, so a stored 1 matches whether it is kept
            // as a number or as text; friendType must be employer.
            return f != null && "1".equals(String.valueOf(f.get("follow"))) && "employer".equals(f.get("friendType"));
        });
        // The server's copy of the WeChat request ends as type 8, matching the row on the keeper's
        // side.
        assertEquals("8", String.valueOf(Store.one("message", "message", "交换微信请求").get("type")));
    }
}
