/*
 * Covers a wish's show room under Robolectric, with uid 7 signed in and wish 3, owned by uid 7,
 * seeded before each test. openRoom builds the room for wish 3 with a given startUid, and some
 * tests then switch the signed-in uid to 8 to act as a visitor. Posts are added through
 * WishRoomAddActivity, and tapping a post opens WishShowCommentActivity, where comments and
 * replies go through the dialog tagged "input" that type fills and sends. Assertions read both the
 * views and the rows Store received, waiting with until wherever server replies drive the screen.
 */
package liulan.com.zdl.tml.wish;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.WishRoomAddActivity;
import liulan.com.zdl.tml.activity.WishShowCommentActivity;
import liulan.com.zdl.tml.activity.WishShowRoomActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wish's show room (WishDetailsActivity's 展播间 opens it with "wishId" and "startUid"): posts, likes, comments, replies. */
public class WishShowRoomTest extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
        // Wish 3 belongs to uid 7, the signed-in owner; visitor tests change UID to 8 afterwards.
        Store.add("wishhelp", "id", 3, "uid", 7, "title", "给奶奶买助听器");
    }

    private WishShowRoomActivity openRoom(long startUid) {
        // startUid is passed through as given; every test here passes 7, the owner's uid, while
        // the signed-in uid varies.
        Intent intent = new Intent(mApp, WishShowRoomActivity.class).putExtra("wishId", 3L).putExtra("startUid", startUid);
        return Robolectric.buildActivity(WishShowRoomActivity.class, intent).setup().get();
    }

    /** The owner's 发布 opens the add page; text and one photo are published into the room and listed on return. */
    @Test
    public void ownerAddsPhotoPost() throws Exception {
        WishShowRoomActivity room = openRoom(7);
        // tv_add is usable here because signed-in uid 7 matches startUid; the visitor test finds
        // it GONE.
        room.findViewById(R.id.tv_add).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        // The add page must receive the room's wishId 3 so that its post lands in this wish's
        // room.
        assertEquals(3L, intent.getLongExtra("wishId", -1));
        WishRoomAddActivity add = Robolectric.buildActivity(WishRoomAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_describe)).setText("助听器已经买到了");
        add.findViewById(R.id.camera_layout).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("hear.png").getAbsolutePath());
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        add.findViewById(R.id.tv_publish).performClick();
        // Waits for both the toast and a showroom row, since the toast alone does not prove the
        // row is stored.
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && !Store.find("showroom").isEmpty());
        Map<String, Object> post = Store.one("showroom", "wishid", 3);
        assertEquals("助听器已经买到了", post.get("content"));
        assertEquals(7L, post.get("uid"));
        // picurl is comma-separated like a wish's photos, and its first path must resolve to
        // stored bytes.
        assertTrue(Store.file(String.valueOf(post.get("picurl")).split(",")[0]).data.length > 0);
        assertTrue(add.isFinishing());

        // A fresh room is opened instead of reusing the first, so the list reflects a new load
        // after the post.
        ListView list = openRoom(7).findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        assertEquals("助听器已经买到了", content.getText().toString());
    }

    /** A visitor has no 发布; liking a post counts on the server, and liking then disliking is refused. */
    @Test
    public void visitorLikesPost() throws Exception {
        // As the first showroom row this post is later looked up by id 1; it starts at 2 likes.
        Store.add("showroom", "wishid", 3, "uid", 7, "time", "2024-05-01 10:20:30", "content", "第一次试戴", "type", 0, "picurl", "", "likenum", 2);
        // Switched to uid 8 after the @Before setup, so the viewer is not the owner 7.
        SPUtils.getInstance().put(Contents.UID, "8");
        WishShowRoomActivity room = openRoom(7);
        assertEquals(android.view.View.GONE, room.findViewById(R.id.tv_add).getVisibility());
        ListView list = room.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_like).performClick();
        // The row shows 3 at once, before the server update is awaited below.
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_likeNum)).getText().toString());
        until(() -> "3".equals(String.valueOf(Store.one("showroom", "id", 1).get("likenum"))));
        row.findViewById(R.id.iv_dislike).performClick();
        assertEquals("您已点赞，不能踩哦", ShadowToast.getTextOfLatestToast());
    }

    /** Tapping a post opens it; a comment and a reply to another's comment reach the server and show. */
    @Test
    public void commentAndReply() throws Exception {
        // The user row for uid 7 supplies the name 小王 that the new comment is stored with.
        Store.add("user", "uid", 7, "name", "小王", "avatar", "upload/wang.png");
        Store.add("showroom", "wishid", 3, "uid", 7, "time", "2024-05-01 10:20:30", "content", "第一次试戴", "type", 0, "picurl", "");
        // One existing comment by uid 9 on post 1; with the new comment the group count becomes 2.
        Store.add("showcomment", "showroomid", 1, "wishid", 3, "uid", 9, "name", "李四", "portraiturl", "/Tmall/li.png", "time", "2024-05-02 08:00:00", "content", "真好");
        ListView list = openRoom(7).findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // say_layout on a row starts WishShowCommentActivity through the Application, and the test
        // builds it from that Intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.say_layout).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        WishShowCommentActivity post = Robolectric.buildActivity(WishShowCommentActivity.class, intent).setup().get();
        ExpandableListView comments = post.findViewById(R.id.expandableListView);
        // Also waits until getAlarmUser has been requested, so the user's data is being fetched
        // before the test comments.
        until(() -> comments.getExpandableListAdapter() != null && !Store.received("/Tmall/getAlarmUser").isEmpty());
        assertEquals("第一次试戴", ((TextView) post.findViewById(R.id.tv_content)).getText().toString());

        // say_layout on the post page opens the input dialog for a new top-level comment.
        post.findViewById(R.id.say_layout).performClick();
        type(post, "祝奶奶健康");
        until(() -> Store.one("showcomment", "content", "祝奶奶健康") != null);
        assertEquals("小王", Store.one("showcomment", "content", "祝奶奶健康").get("name"));
        // Two groups: the seeded comment plus the new one.
        assertEquals(2, comments.getExpandableListAdapter().getGroupCount());

        // Group 0 is the seeded comment, id 1, as the stored commentid confirms; its tv_comment
        // starts a reply to it.
        comments.getExpandableListAdapter().getGroupView(0, true, null, comments).findViewById(R.id.tv_comment).performClick();
        type(post, "谢谢关心");
        until(() -> Store.one("showreply", "content", "谢谢关心") != null);
        assertEquals(1L, Store.one("showreply", "content", "谢谢关心").get("commentid"));
        // Child 0 of group 0 is the first reply under that comment; contains is used because the
        // line may hold more than the reply text.
        TextView reply = comments.getExpandableListAdapter().getChildView(0, 0, true, null, comments).findViewById(R.id.tv_relyContent);
        assertTrue(reply.getText().toString().contains("谢谢关心"));
    }

    /** On the post's own page: a dislike counts on the server; liking a disliked post is refused. */
    @Test
    public void dislikeOnPostPage() throws Exception {
        // Starts at 1 dislike, so one dislike from uid 8 should make 2.
        Store.add("showroom", "wishid", 3, "uid", 7, "time", "2024-05-01 10:20:30", "content", "第一次试戴", "type", 0, "picurl", "", "dislikenum", 1);
        SPUtils.getInstance().put(Contents.UID, "8");
        ListView list = openRoom(7).findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.say_layout).performClick();
        WishShowCommentActivity post = Robolectric.buildActivity(WishShowCommentActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        final TextView content = post.findViewById(R.id.tv_content);
        // The post page fills tv_content only after loading, so the test waits before acting.
        until(() -> "第一次试戴".equals(content.getText().toString()));
        post.findViewById(R.id.iv_dislike).performClick();
        // The count updates on the page at once, before the server row is awaited below.
        assertEquals("2", ((TextView) post.findViewById(R.id.tv_dislikeNum)).getText().toString());
        until(() -> "2".equals(String.valueOf(Store.one("showroom", "id", 1).get("dislikenum"))));
        post.findViewById(R.id.iv_like).performClick();
        assertEquals("您已踩，不能点赞哦", ShadowToast.getTextOfLatestToast());
    }

    /** Types into the shown reply dialog and taps 发送. */
    private static void type(WishShowCommentActivity post, String text) {
        // Idles first so the dialog fragment shown by the last click is attached and can be found
        // by its "input" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag("input");
        ((EditText) f.getDialog().findViewById(R.id.et_input)).setText(text);
        f.getDialog().findViewById(R.id.tv_send).performClick();
        // Idles after sending so work posted by the send runs before the caller waits on Store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the same solid 40x30 PNG as the publish test, under the given name in the cache dir.
     */
    private File photo(String name) throws Exception {
        File f = new File(mApp.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
