/*
 * Opens the public employer and nanny pages as other users see them, checking masked and shortened
 * fields, following, the view counter, replies to comments and the hand-off to a chat room. Each
 * page is opened by calling its static openActivity on a bare host activity and then building the
 * page from the intent the host started, so its extras come from openActivity itself. signIn
 * switches the viewer between steps: a visitor follows and chats, while the owner answers comments
 * on the same page.
 */
package liulan.com.zdl.tml.profiles;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ChatRoom2Activity;
import liulan.com.zdl.tml.activity.ChatRoom3Activity;
import liulan.com.zdl.tml.activity.ChatRoom4Activity;
import liulan.com.zdl.tml.activity.EmployerCommentActivity;
import liulan.com.zdl.tml.activity.EmployerSelfActivity;
import liulan.com.zdl.tml.activity.NannySelfActivity;
import liulan.com.zdl.tml.stub.Store;

import static liulan.com.zdl.tml.profiles.EmployerProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public profiles: employer and nanny: shown masked, followed, commented on, answered, chatted from. */
public class SelfPageTest extends ProfileTestBase {

    /**
     * Employer 7 is seen first by nanny 8, then by the owner.
     */
    @Test
    public void employerPageFollowedByNannyAndAnsweredByOwner() throws Exception {
        Store.add("employerInfo", "uid", 7, "name", "张三", "address", "广东省 潮州市 湘桥区", "phone", "13800138000",
                "wxstr", "abcdef", "recruiting", "正在招聘", "look", 4);
        Store.add("comment", "uid", 7, "type", "employer", "name", "王芳", "redheart", 3, "content", "老板人很好");
        signIn("8");
        HousekeepingProfileTest.AppCompatHost host = Robolectric.buildActivity(HousekeepingProfileTest.AppCompatHost.class).setup().get();
        EmployerSelfActivity.openActivity(host, "7", "nanny");
        // The controller is kept so the page can be paused, stopped and destroyed later; closing
        // the page raises look from 4 to 5 in the store.
        ActivityController<EmployerSelfActivity> c = Robolectric.buildActivity(EmployerSelfActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final EmployerSelfActivity page = c.get();
        until(() -> "张老板".equals(text(page, R.id.tv_name)));
        // The address shows only the first word without 省: 广东省 潮州市 湘桥区 gives 籍贯：广东.
        assertEquals("籍贯：广东", text(page, R.id.tv_address));
        // abcdef has six characters, masked as six asterisks.
        assertEquals("******", text(page, R.id.tv_wx));
        assertEquals("老板人很好", text(page, R.id.tv_evaluate));
        page.findViewById(R.id.iv_like).performClick();
        // Following stores a follow record keyed by the viewer's uid and the page owner's uid.
        until(() -> Store.one("follow", "uid", 8, "followUid", 7) != null);
        page.findViewById(R.id.tv_lookAll).performClick();
        Intent all = shadowOf(page).getNextStartedActivity();
        assertEquals(EmployerCommentActivity.class.getName(), all.getComponent().getClassName());
        c.pause().stop().destroy();
        until(() -> "5".equals(String.valueOf(Store.one("employerInfo", "uid", 7).get("look"))));

        // the owner answers the comment on her own page
        signIn("7");
        EmployerSelfActivity.openActivity(host, "7", "nanny");
        final EmployerSelfActivity own = Robolectric.buildActivity(EmployerSelfActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        until(() -> "老板人很好".equals(text(own, R.id.tv_evaluate)));
        // Clicking the evaluate text opens the reply dialog; the looper is drained so the fragment
        // tagged input exists.
        own.findViewById(R.id.tv_evaluate).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) own.getSupportFragmentManager().findFragmentByTag("input");
        ((EditText) input.getDialog().findViewById(R.id.et_input)).setText("谢谢王阿姨");
        input.getDialog().findViewById(R.id.tv_send).performClick();
        until(() -> Store.one("commentReply", "content", "谢谢王阿姨") != null);
        // Once stored, the reply shows under the comment in tv_rely.
        assertEquals("谢谢王阿姨", text(own, R.id.tv_rely));
    }

    /** 沟通 on the employer's page opens the chat room of the visitor's role and closes the page. */
    @Test
    public void employerPageOpensTheVisitorsChatRoom() throws Exception {
        Store.add("employerInfo", "uid", 7, "name", "张三", "gender", "男", "phone", "13800138000");
        HousekeepingProfileTest.AppCompatHost host = Robolectric.buildActivity(HousekeepingProfileTest.AppCompatHost.class).setup().get();
        // Each index pairs a visitor uid with the role passed to openActivity and the room that
        // role gets: nanny goes to ChatRoom2Activity, housekeeping to ChatRoom4Activity.
        String[] visitors = {"8", "9"}, types = {"nanny", "housekeeping"};
        Class<?>[] rooms = {ChatRoom2Activity.class, ChatRoom4Activity.class};
        for (int i = 0; i < 2; i++) {
            signIn(visitors[i]);
            EmployerSelfActivity.openActivity(host, "7", types[i]);
            final EmployerSelfActivity page = Robolectric.buildActivity(EmployerSelfActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            until(() -> "张老板".equals(text(page, R.id.tv_name)));
            page.findViewById(R.id.tv_communicate).performClick();
            // The page finishes itself synchronously when 沟通 is clicked.
            assertTrue(page.isFinishing());
            assertEquals(rooms[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // The chat room's friend uid and type are static fields, read through
            // ReflectionHelpers; they hold the page owner 7 and employer.
            assertEquals("7", ReflectionHelpers.getStaticField(rooms[i], "mFriendUid"));
            assertEquals("employer", ReflectionHelpers.getStaticField(rooms[i], "mFriendType"));
        }
    }

    @Test
    public void nannyPageShowsResumeAndOpensChat() throws Exception {
        // The hex literals are ints, so they enter the tag string as signed decimals, -25973 and
        // -38264; this one tag value yields one tag view on the page.
        Store.add("nannyInfo", "uid", 8, "name", "王芳", "phone", "13900139000", "working", "是", "worktype", "保姆/月嫂",
                "tag", "爱干净," + 0xFFFF9A8B + "%" + 0xFFFF6A88 + "&", "look", 0);
        Store.add("workExperience", "uid", 8, "job", "月嫂", "startTime", "2016-01", "endTime", "2018-12", "content", "护理新生儿");
        signIn("7");
        HousekeepingProfileTest.AppCompatHost host = Robolectric.buildActivity(HousekeepingProfileTest.AppCompatHost.class).setup().get();
        NannySelfActivity.openActivity(host, "8");
        final NannySelfActivity page = Robolectric.buildActivity(NannySelfActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        until(() -> "王阿姨".equals(text(page, R.id.tv_name)));
        assertEquals("保姆/月嫂", text(page, R.id.tv_workType));
        assertEquals(1, ((ListView) page.findViewById(R.id.work_listView)).getAdapter().getCount());
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.tag_layout)).getChildCount());
        // With no comment record for uid 8 the evaluate text reads 无.
        assertEquals("无", text(page, R.id.tv_evaluate));
        page.findViewById(R.id.iv_like).performClick();
        until(() -> Store.one("follow", "uid", 7, "followUid", 8) != null);
        // Besides the follow record, the page sends an isBingHousekeeping request, which is
        // awaited before chatting.
        until(() -> !Store.received("/Tmall/nanny/isBingHousekeeping").isEmpty());
        page.findViewById(R.id.tv_communicate).performClick();
        // Viewer 7 is taken to ChatRoom3Activity.
        assertEquals(ChatRoom3Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
