/*
 * Exercises the disease pages against rows in the stub Store: DiseaseConditionActivity lists
 * diseases by department tab and DiseaseSearchActivity searches and keeps a history.
 * DiseaseDetailActivity shows sections with like, collect and share counts, and
 * DiseaseCommentActivity lists comments with their replies. disease seeds one disease with a
 * single cause section and fixed counts. The tests open screens, wait with until for the loads,
 * and check both the views and the Store rows the screens write back. Like, collect and share
 * changes are checked in the Store only after the detail screen is destroyed.
 */
package liulan.com.zdl.tml.health;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DiseaseCommentActivity;
import liulan.com.zdl.tml.activity.DiseaseConditionActivity;
import liulan.com.zdl.tml.activity.DiseaseDetailActivity;
import liulan.com.zdl.tml.activity.DiseaseSearchActivity;
import liulan.com.zdl.tml.activity.PhoneNumberActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The disease pages (疾病调理): departments, search with history, detail, like/collect/share, comments and replies. */
public class DiseaseTest extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        // Every like, comment and reply in these tests is made as uid 7.
        SPUtils.getInstance().put(Contents.UID, "7");
    }

    /**
     * Stores one disease with a single 病因 section, 12000 likes, 3 collects and 0 shares. Store.add
     * returns the stored map, which then has an id, and the tests later read the updated counts
     * from that same map.
     */
    private static Map<String, Object> disease(String name, String type) {
        Map<String, String> cause = new HashMap<>();
        cause.put("title", "病因");
        cause.put("content", "多因饮食不节所致");
        Map<String, Object> d = new HashMap<>();
        d.put("diseasename", name);
        d.put("type", type);
        d.put("shareurl", "https://www.app-server.example/Tmall/Disease/share?name=" + name);
        d.put("contentlist", Arrays.asList(cause));
        d.put("likenum", 12000);
        d.put("collectnum", 3);
        d.put("sharenum", 0);
        return Store.add("disease", d);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh view for row i and reads one TextView from it.
     */
    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Tab 内科 loads first; tapping 外科 shows that department's diseases; a row opens its detail. */
    @Test
    public void diseasesByDepartment() throws Exception {
        // One disease in 内科 and two in 外科, so each tab shows a distinct count.
        disease("感冒", "内科");
        disease("阑尾炎", "外科");
        disease("疝气", "外科");
        DiseaseConditionActivity screen = Robolectric.buildActivity(DiseaseConditionActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.listView);
        // The 内科 tab loads when the screen opens, giving one row.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("感冒", row(list, 0, R.id.tv_name));

        screen.findViewById(R.id.wai_layout).performClick();
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("疝气", row(list, 1, R.id.tv_name));
        // The line under the 外科 tab becomes visible to mark it as selected.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_wai).getVisibility());

        // The click is on the row's name text; the detail is started with the disease name in the
        // "disease" extra.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiseaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("疝气", detail.getStringExtra("disease"));
    }

    /** A search lists matches and is kept in the history, which a later visit shows and can repeat; no match shows the tip. */
    @Test
    public void searchWithHistory() throws Exception {
        // Two names contain 胃 and one does not, so searching for 胃 lists 2.
        disease("慢性胃炎", "消化");
        disease("胃溃疡", "消化");
        disease("痔疮", "肛肠");
        DiseaseConditionActivity condition = Robolectric.buildActivity(DiseaseConditionActivity.class).setup().get();
        condition.findViewById(R.id.iv_search).performClick();
        Intent in = shadowOf(condition).getNextStartedActivity();
        ActivityController<DiseaseSearchActivity> first = Robolectric.buildActivity(DiseaseSearchActivity.class, in).setup();
        ((EditText) first.get().findViewById(R.id.et_input)).setText("胃");
        first.get().findViewById(R.id.tv_search).performClick();
        final ListView list = first.get().findViewById(R.id.listView);
        until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("胃溃疡", row(list, 1, R.id.tv_name));
        // Destroying the first search screen before opening a second one lets the second read back
        // the history the first saved.
        first.pause().stop().destroy();

        DiseaseSearchActivity again = Robolectric.buildActivity(DiseaseSearchActivity.class, in).setup().get();
        ViewGroup history = again.findViewById(R.id.history_layout);
        assertEquals(1, history.getChildCount());
        // Each history entry's text view has id 0, so it is found with findViewById(0).
        TextView tag = history.getChildAt(0).findViewById(0);
        assertEquals("胃", tag.getText().toString());
        // Tapping the history tag repeats that search, giving the same 2 matches.
        tag.performClick();
        final ListView list2 = again.findViewById(R.id.listView);
        until(() -> list2.getVisibility() == View.VISIBLE && list2.getAdapter().getCount() == 2);

        ((EditText) again.findViewById(R.id.et_input)).setText("骨折");
        again.findViewById(R.id.tv_search).performClick();
        // A search with no match shows the tip layout and hides the list.
        until(() -> again.findViewById(R.id.tip_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list2.getVisibility());
    }

    /** The detail shows its sections (tap expands) and counts; like and collect toggle and reach the server when the page closes. */
    @Test
    public void detailLikeAndCollect() throws Exception {
        final Map<String, Object> d = disease("感冒", "内科");
        Intent in = new Intent(mApp, DiseaseDetailActivity.class).putExtra("disease", "感冒");
        ActivityController<DiseaseDetailActivity> c = Robolectric.buildActivity(DiseaseDetailActivity.class, in).setup();
        final DiseaseDetailActivity screen = c.get();
        assertEquals("感冒", text(screen, R.id.tv_title));
        // Likes are shown in units of ten thousand: 12000 / 10000 gives 1.2万.
        until(() -> "1.2万".equals(text(screen, R.id.tv_likeNum)));
        assertEquals("3", text(screen, R.id.tv_collectNum));
        ListView list = screen.findViewById(R.id.listView);
        View section = list.getAdapter().getView(0, null, list);
        assertEquals("病因", ((TextView) section.findViewById(R.id.tv_title)).getText().toString());
        // Sections start collapsed; tapping the title shows the content.
        section.findViewById(R.id.tv_title).performClick();
        assertEquals(View.VISIBLE, section.findViewById(R.id.tv_content).getVisibility());
        assertEquals("多因饮食不节所致", ((TextView) section.findViewById(R.id.tv_content)).getText().toString());

        screen.findViewById(R.id.iv_like).performClick();
        screen.findViewById(R.id.iv_collect).performClick();
        // After a like, 12001 shows as 1.2001万; the collect count is shown as a plain number,
        // going from 3 to 4.
        assertEquals("1.2001万", text(screen, R.id.tv_likeNum));
        assertEquals("4", text(screen, R.id.tv_collectNum));
        // The marks reach the server only after the screen closes, so the Store checks follow
        // destroy.
        c.pause().stop().destroy();
        // A diseaseMark row for this disease and user records the like and the collect.
        until(() -> Store.one("diseaseMark", "diseaseid", d.get("id"), "uid", 7) != null);
        assertEquals(12001, d.get("likenum"));
        assertEquals(4, d.get("collectnum"));

        // the marks come back on the next visit, and a second like is not counted twice
        final DiseaseDetailActivity back = Robolectric.buildActivity(DiseaseDetailActivity.class, in).setup().get();
        until(() -> "1.2001万".equals(text(back, R.id.tv_likeNum)));
        back.findViewById(R.id.iv_like).performClick();
        // On the next visit the saved like is shown, and tapping like again removes it, bringing
        // the count back to 1.2万 instead of adding a second like.
        assertEquals("1.2万", text(back, R.id.tv_likeNum));
    }

    /** Sharing by SMS opens the phone-number page and the share count goes up when the user comes back. */
    @Test
    public void shareBySms() throws Exception {
        final Map<String, Object> d = disease("感冒", "内科");
        Intent in = new Intent(mApp, DiseaseDetailActivity.class).putExtra("disease", "感冒");
        ActivityController<DiseaseDetailActivity> c = Robolectric.buildActivity(DiseaseDetailActivity.class, in).setup();
        final DiseaseDetailActivity screen = c.get();
        // Waits for both counts so the share click acts on loaded data.
        until(() -> "0".equals(text(screen, R.id.tv_shareNum)) && "1.2万".equals(text(screen, R.id.tv_likeNum)));
        screen.findViewById(R.id.iv_share).performClick();
        // The share dialog's message item opens the phone-number page for sending by SMS.
        ShadowDialog.getLatestDialog().findViewById(R.id.message).performClick();
        assertEquals(PhoneNumberActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Returning to the page through restart and resume raises the share count from 0 to 1.
        c.pause().stop().restart().resume();
        assertEquals("1", text(screen, R.id.tv_shareNum));
        c.pause().stop().destroy();
        // The new share count reaches the server after the screen is destroyed.
        until(() -> Integer.valueOf(1).equals(d.get("sharenum")));
    }

    /** Comments with their replies are listed; the user posts a comment and replies to another's, not to their own. */
    @Test
    public void commentsAndReplies() throws Exception {
        final Map<String, Object> d = disease("感冒", "内科");
        // The user's own profile supplies the name and avatar stored with a posted comment.
        Store.add("user", "uid", 7, "name", "小林", "avatar", "avatar/7.png");
        Map<String, Object> other = Store.add("diseaseComment", "diseaseid", d.get("id"), "uid", 9, "name", "老王",
                "portraiturl", "/Tmall/avatar/9.png", "time", "2024-03-05 08:00:00", "content", "多喝热水");
        // A reply by a third user to the other comment, shown as that group's child.
        Store.add("diseaseReply", "commentid", other.get("id"), "diseaseid", d.get("id"), "uid", 8, "name", "阿美", "content", "有道理");

        Intent in = new Intent(mApp, DiseaseDetailActivity.class).putExtra("disease", "感冒");
        final DiseaseDetailActivity detail = Robolectric.buildActivity(DiseaseDetailActivity.class, in).setup().get();
        until(() -> "1.2万".equals(text(detail, R.id.tv_likeNum)));
        detail.findViewById(R.id.comment_layout).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        final DiseaseCommentActivity screen = Robolectric.buildActivity(DiseaseCommentActivity.class, open).setup().get();
        assertEquals("感冒", text(screen, R.id.tv_disease));
        final ExpandableListView lv = screen.findViewById(R.id.expandableListView);
        until(() -> lv.getExpandableListAdapter() != null && lv.getVisibility() == View.VISIBLE);
        View group = lv.getExpandableListAdapter().getGroupView(0, true, null, lv);
        assertEquals("多喝热水", ((TextView) group.findViewById(R.id.tv_comment)).getText().toString());
        // A full timestamp is shown as month and day only, in MM-dd form.
        assertEquals("03-05", ((TextView) group.findViewById(R.id.tv_time)).getText().toString());
        View reply = lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
        // A reply reads as the replier, 回复, the comment's author, a full-width colon and the text.
        assertEquals("阿美 回复 老王：有道理", ((TextView) reply.findViewById(R.id.tv_relyContent)).getText().toString());

        // the profile (name, avatar) has loaded once the comment list has; post a comment
        until(() -> !Store.received("/Tmall/getAlarmUser").isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // say_layout opens the input dialog for a new comment.
        screen.findViewById(R.id.say_layout).performClick();
        send(screen, "注意休息");
        until(() -> Store.one("diseaseComment", "content", "注意休息") != null);
        Map<String, Object> mine = Store.one("diseaseComment", "content", "注意休息");
        assertEquals("小林", mine.get("name"));
        // The stored avatar path is turned into a full URL on the app server host.
        assertEquals("https://www.app-server.example/Tmall/avatar/7.png", mine.get("portraiturl"));
        // The posted comment is added as a second group.
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());

        // reply to 老王's comment; tapping one's own comment is refused
        lv.getExpandableListAdapter().getGroupView(0, true, null, lv).findViewById(R.id.tv_comment).performClick();
        // Tapping the other user's comment opens the input dialog as a reply, so the sent reply is
        // stored with that comment's id.
        send(screen, "谢谢分享");
        until(() -> Store.one("diseaseReply", "content", "谢谢分享") != null);
        assertEquals(other.get("id"), Store.one("diseaseReply", "content", "谢谢分享").get("commentid"));
        // The comment now has the earlier reply and the new one.
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
        // Group 1 is the user's own comment; tapping it shows a toast instead of opening the
        // input.
        lv.getExpandableListAdapter().getGroupView(1, true, null, lv).findViewById(R.id.tv_comment).performClick();
        assertEquals("无需回复自己哟~", ShadowToast.getTextOfLatestToast());
    }

    /** Types into the input dialog the screen opened and sends it. */
    private static void send(AppCompatActivity screen, String content) {
        // Idles first so the dialog fragment tagged "input" has been shown and can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("input");
        ((EditText) input.getDialog().findViewById(R.id.et_input)).setText(content);
        input.getDialog().findViewById(R.id.tv_send).performClick();
        // Idles again so the send is handled before the caller checks the Store.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
