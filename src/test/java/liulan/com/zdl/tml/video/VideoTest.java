/*
 * Robolectric tests for the video screens and adapters. Videos are rows added to the Store stub
 * and turned into Video beans through a Gson round trip. VideoView2Activity counts likes,
 * collects, shares and plays and sends them when destroyed, and VideoShowBiz pages the list and
 * downloads a video into Movies before starting VideoViewActivity. VideoCommentActivity posts,
 * likes and reports comments. Other tests cover the list and recycler adapters,
 * GroupVideoActivity's friend picker, the two pager adapters and Test3Activity. Each test starts
 * with uid 7, a matching user row and a plain host Activity that starts the screens.
 */
package liulan.com.zdl.tml.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.GroupVideoActivity;
import liulan.com.zdl.tml.activity.PhoneNumberActivity;
import liulan.com.zdl.tml.activity.Test3Activity;
import liulan.com.zdl.tml.activity.VideoCommentActivity;
import liulan.com.zdl.tml.activity.VideoView2Activity;
import liulan.com.zdl.tml.activity.VideoViewActivity;
import liulan.com.zdl.tml.adapter.VideoShowAdapter2;
import liulan.com.zdl.tml.adapter.VideoShowAdapter3;
import liulan.com.zdl.tml.adapter.ViewPagerAdapter2;
import liulan.com.zdl.tml.adapter.ViewPagerAdapter3;
import liulan.com.zdl.tml.bean.Video;
import liulan.com.zdl.tml.biz.VideoShowBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.FileUtil;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video detail, list/download/comments, list rows and the group-video picker, picture pagers, the test player. */
public class VideoTest extends AppTestBase {
    private Application mApp;
    /**
     * A plain activity used as context and starter; the intents it starts are read from its
     * shadow.
     */
    private Activity mHost;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
        // Uid 7's user row, whose name shows up next to posted comments.
        Store.add("user", "uid", 7, "name", "张三", "avatar", "img/7.png");
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Video video(Object... kv) {
        // Store.add returns the stored map; serialising it to JSON and reading it back gives a
        // Video with the same fields, as the app gets from the server.
        Map<String, Object> v = Store.add("video", kv);
        return new Gson().fromJson(new Gson().toJson(v), Video.class);
    }

    private static String text(View root, int id) {
        // Reads the text of the view with that id under root; it throws if the view is missing or
        // is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Looks under the window's decor view, so any view in the activity's window can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Calls videoList with a start offset and waits for the first success; errors are ignored, so
     * a failed request gives the wait no result to end on.
     */
    private <T> List<T> fetch(final VideoShowBiz biz, final int start) throws Exception {
        final List<List<Video>> out = new ArrayList<>();
        biz.videoList(start, new CommonCallback1<List<Video>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(List<Video> response) {
                out.add(response);
            }
        });
        until(() -> !out.isEmpty());
        // The unchecked cast lets each caller choose the element type; the callers here use the
        // result as a list of Video or only its size.
        @SuppressWarnings("unchecked") List<T> l = (List<T>) out.get(0);
        return l;
    }

    /** Like, collect, share by SMS and open comments; leaving the screen sends the counts. Restored without its video, the screen closes. */
    @Test
    public void videoDetail() throws Exception {
        // likeNum 9999 means one like crosses 10000, and the text switches to the 万 unit: 10000
        // shows as "1.0万".
        Video v = video("id", 5, "title", "晨练", "url", "https://www.video-host.example/Tmall/v/5.mp4", "picurl", "img/5.png",
                "likeNum", 9999, "collectNum", 3, "shareNum", 0, "playNum", 12);
        VideoView2Activity.startActivity(mHost, v);
        ActivityController<VideoView2Activity> c = Robolectric.buildActivity(VideoView2Activity.class, shadowOf(mHost).getNextStartedActivity()).setup();
        VideoView2Activity a = c.get();
        assertEquals("9999", text(a, R.id.tv_likeNum));
        a.findViewById(R.id.iv_like).performClick();
        assertEquals("1.0万", text(a, R.id.tv_likeNum));
        a.findViewById(R.id.iv_collect).performClick();
        assertEquals("4", text(a, R.id.tv_collectNum));
        a.findViewById(R.id.iv_share).performClick();
        // The message entry of the share dialog starts PhoneNumberActivity for a share by SMS.
        ShadowDialog.getLatestDialog().findViewById(R.id.message).performClick();
        assertEquals(PhoneNumberActivity.class.getName(), shadowOf(mHost).getNextStartedActivity().getComponent().getClassName());
        // The share count shows as 1 once the screen has been paused and resumed.
        c.pause().resume();
        assertEquals("1", text(a, R.id.tv_shareNum));
        // collect_layout opens the comments screen with video id 5 as a long extra.
        a.findViewById(R.id.collect_layout).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(5, comments.getLongExtra("videoId", 0));
        // Destroying the screen sends the counts (likes 10000, collects 4, shares 1), and the
        // per-user row records isLike and isShare as 1.
        c.pause().stop().destroy();
        until(() -> Store.one("video", "id", 5, "likeNum", 10000, "collectNum", 4, "shareNum", 1) != null);
        Map<String, Object> mine = Store.one("videoUser", "videoId", 5, "uid", 7);
        assertEquals("1", String.valueOf(mine.get("isLike")));
        assertEquals("1", String.valueOf(mine.get("isShare")));

        // restored in a new process, no video is handed over: the screen closes
        VideoView2Activity.startActivity(mHost, null);
        // Only create runs: without a video extra the activity finishes during creation, and
        // destroy then releases it.
        ActivityController<VideoView2Activity> restored = Robolectric.buildActivity(VideoView2Activity.class, shadowOf(mHost).getNextStartedActivity()).create();
        assertTrue(restored.get().isFinishing());
        restored.destroy();
    }

    /** A play from the start counts once (later ticks do not); after the end a replay counts again; leaving sends the count. */
    @Test
    public void playsAreCounted() throws Exception {
        Video v = video("id", 6, "title", "太极", "url", "https://www.video-host.example/Tmall/v/6.mp4", "picurl", "img/6.png", "playNum", 12);
        VideoView2Activity.startActivity(mHost, v);
        ActivityController<VideoView2Activity> c = Robolectric.buildActivity(VideoView2Activity.class, shadowOf(mHost).getNextStartedActivity()).setup();
        // The player's first child is the VideoView the test controls through its shadow; a 10 s
        // duration keeps the seeks to 0 to 9000 ms inside the video.
        VideoView media = (VideoView) ((ViewGroup) c.get().findViewById(R.id.detail_player)).getChildAt(0);
        shadowOf(media).setDuration(10000);
        // Two plays: each one starts with a click, seeks to 0, 3000, 6000 and 9000 with one second
        // of looper time each, then completes. Only each start from the beginning counts, so
        // playNum goes from 12 to 14 and isPlay becomes 2.
        for (int play = 0; play < 2; play++) {
            media.performClick();
            for (int ms = 0; ms <= 9000; ms += 3000) {
                media.seekTo(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            shadowOf(media).getOnCompletionListener().onCompletion(null);
        }
        c.pause().stop().destroy();
        until(() -> Store.one("video", "id", 6, "playNum", 14) != null);
        assertEquals("2", String.valueOf(Store.one("videoUser", "videoId", 6, "uid", 7).get("isPlay")));
    }

    /** Paged list, download-then-play (and a title that would leave Movies/), comments with like and report. */
    @Test
    public void videoListDownloadCommentsReport() throws Exception {
        // Eight videos, paged six at a time: start 0 returns 6, and start 6 returns the last 2,
        // led by 视频7.
        for (int i = 1; i <= 8; i++) video("id", i, "title", "视频" + i, "url", "v/" + i + ".mp4", "picurl", "img/" + i + ".png");
        VideoShowBiz biz = new VideoShowBiz();
        assertEquals(6, fetch(biz, 0).size());
        List<Video> page2 = fetch(biz, 6);
        assertEquals(2, page2.size());
        assertEquals("视频7", page2.get(0).getTitle());

        // Arbitrary bytes served under /Tmall for the video's relative url v/7.mp4; the saved file
        // must match them byte for byte.
        byte[] mp4 = "not really an mp4".getBytes("UTF-8");
        Store.putFile("/Tmall/v/7.mp4", "video/mp4", mp4);
        ImageView thumb = new ImageView(mHost);
        thumb.setVisibility(View.GONE);
        // videoData shows the thumbnail at once, downloads in the background to
        // Movies/<title>.mp4, then starts VideoViewActivity with that path.
        biz.videoData(new Handler(Looper.getMainLooper()), mHost, thumb, page2.get(0));
        assertEquals(View.VISIBLE, thumb.getVisibility());
        until(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent play = shadowOf(mApp).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        File saved = new File(FileUtil.getSDPATH() + "Movies/视频7.mp4");
        assertEquals(saved.getPath(), play.getStringExtra("path"));
        assertTrue(Arrays.equals(mp4, Files.readAllBytes(saved.toPath())));
        Robolectric.buildActivity(VideoViewActivity.class, play).setup();
        // The request count after the first download; a file that already exists must play without
        // another request.
        int before = Store.received("/Tmall/v/7.mp4").size();
        // With the file present the player starts again at once.
        biz.videoData(new Handler(Looper.getMainLooper()), mHost, thumb, page2.get(0));
        assertEquals(VideoViewActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        // A title with parent-directory segments would place the file outside Movies/, and no
        // request for the url may be made for it within the short wait.
        Video evil = video("id", 9, "title", "../../evil", "url", "v/7.mp4", "picurl", "img/7.png");
        biz.videoData(new Handler(Looper.getMainLooper()), mHost, thumb, evil);
        Thread.sleep(300);
        assertEquals(before, Store.received("/Tmall/v/7.mp4").size());

        // Opens the comments of video 7.
        VideoCommentActivity.openActivity(mHost, 7);
        VideoCommentActivity com = Robolectric.buildActivity(VideoCommentActivity.class, shadowOf(mHost).getNextStartedActivity()).setup().get();
        final ListView list = com.findViewById(R.id.listView);
        ((EditText) com.findViewById(R.id.et_comment)).setText("拍得真好");
        com.findViewById(R.id.tv_send).performClick();
        // Sending posts the comment, and the list reloads with it asynchronously.
        until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", text(row, R.id.tv_name));
        assertEquals("拍得真好", text(row, R.id.tv_content));
        // The like raises the shown count to 1 at once and posts a videoCommentLike row for uid 7.
        row.findViewById(R.id.iv_like).performClick();
        assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.tv_likeNum));
        until(() -> Store.one("videoCommentLike", "uid", 7) != null);
        // A long press opens the report dialog, whose item 1 sends the reason 色情低俗 to videoReport.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        until(() -> Store.one("videoReport", "uid", 7, "reason", "色情低俗") != null);
    }

    /** Video rows (list and recycler), and the group-video friend picker sending the group video data. */
    @Test
    public void rowsAndGroupVideoPicker() throws Exception {
        final List<Integer> clicked = new ArrayList<>();
        // playNum 12345 and likeNum 25000 show as "1.2345万次播放" and "2.5万": counts of 10000 or more
        // are divided by 10000.
        List<Video> videos = Arrays.asList(video("id", 1, "title", "太极", "url", "v/1.mp4", "picurl", "img/1.png", "playNum", 12345, "likeNum", 25000, "isLike", 1));
        ListView list = new ListView(mHost);
        // click is overridden to record positions: the list adapter records the position and the
        // recycler adapter 10 + position, so the two can be told apart.
        VideoShowAdapter2 a2 = new VideoShowAdapter2(mHost, videos) {
            @Override
            public void click(int position) {
                clicked.add(position);
            }
        };
        View row = a2.getView(0, null, list);
        assertEquals("太极", text(row, R.id.tv_name));
        row.findViewById(R.id.iv_pic).performClick();
        RecyclerView rv = new RecyclerView(mHost);
        rv.setLayoutManager(new LinearLayoutManager(mHost));
        VideoShowAdapter3 a3 = new VideoShowAdapter3(mHost, videos) {
            @Override
            public void click(int position) {
                clicked.add(10 + position);
            }
        };
        rv.setAdapter(a3);
        // The RecyclerView only creates children after measure and layout, hence the explicit
        // 1080×1920 pass.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.getChildAt(0);
        assertEquals("1.2345万次播放", text(item, R.id.tv_playNum));
        assertEquals("2.5万", text(item, R.id.tv_likeNum));
        item.performClick();
        // The picture click in the list row and the item click in the recycler each record exactly
        // once.
        assertEquals(Arrays.asList(0, 10), clicked);

        // Switches to uid 33; the two friend rows put 33 in different columns, uid in one and
        // friendUid in the other, and both must be listed.
        SPUtils.getInstance().put(Contents.UID, "33");
        Store.add("employerFriend", "uid", 33, "type", "housekeeping", "friendUid", 22, "friendType", "employer", "name", "王强", "sex", "男",
                "portrait", "/img/22.png", "follow", 1, "look", 5, "signature", "你好");
        Store.add("employerFriend", "uid", 44, "type", "nanny", "friendUid", 33, "friendType", "housekeeping", "name", "李梅",
                "portrait", "https://www.portal.example/img/44.png", "follow", 0, "look", 2);
        Store.add("trtcApp", "sdkappid", 1400000001, "secretKey", "k");
        GroupVideoActivity g = Robolectric.buildActivity(GroupVideoActivity.class).setup().get();
        final ListView friends = g.findViewById(R.id.listView);
        until(() -> friends.getAdapter() != null);
        View f0 = friends.getAdapter().getView(0, null, friends), f1 = friends.getAdapter().getView(1, null, friends);
        // Friends show a surname with a title, not the stored full name: 王先生 for the male employer
        // and 李阿姨 for the nanny.
        assertEquals("王先生", text(f0, R.id.tv_name));
        assertEquals("李阿姨", text(f1, R.id.tv_name));
        // follow 1 makes the like icon visible on the first friend's row.
        assertEquals(View.VISIBLE, f0.findViewById(R.id.iv_like).getVisibility());
        ((CheckBox) f0.findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) f1.findViewById(R.id.checkbox)).setChecked(true);
        // The short sleep and the idle let the checkbox handling finish before start is pressed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Start posts a groupVideo row with both checked friends and starts the next screen for a
        // result with user_id 33.
        g.findViewById(R.id.tv_start).performClick();
        until(() -> Store.one("groupVideo", "uid", "33") != null);
        List<?> sent = (List<?>) Store.one("groupVideo", "uid", "33").get("friendlist");
        assertEquals(2, sent.size());
        assertEquals("33", shadowOf(g).getNextStartedActivityForResult().intent.getStringExtra("user_id"));
    }

    /** The endless banner wraps around its pictures; the finite pager does not. */
    @Test
    public void picturePagers() {
        List<ImageView> pics = new ArrayList<>();
        for (int i = 0; i < 3; i++) pics.add(new ImageView(mHost));
        ViewPager pager = new ViewPager(mHost);
        mHost.setContentView(pager);
        pager.setAdapter(new ViewPagerAdapter2(pics));
        // 3001 is position 1 of a 3-picture banner far from both ends: 3001 mod 3 = 1, so
        // pics.get(1) becomes the current page and is attached to the pager.
        pager.setCurrentItem(3 * 1000 + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pager, pics.get(1).getParent());
        // The endless adapter reports Integer.MAX_VALUE pages and maps each position onto the
        // three pictures.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        List<LinearLayout> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) pages.add(new LinearLayout(mHost));
        ViewPager pager3 = new ViewPager(mHost);
        pager3.setAdapter(new ViewPagerAdapter3(pages));
        // The finite adapter reports exactly as many pages as it was given.
        assertEquals(2, pager3.getAdapter().getCount());
    }

    /** The test player shows the fixed test stream's player. */
    @Test
    public void testPlayer() {
        // Started with a null extra; the player shows and no further screen is started.
        Test3Activity.startActivity(mHost, null);
        Test3Activity t = Robolectric.buildActivity(Test3Activity.class, shadowOf(mHost).getNextStartedActivity()).setup().get();
        FrameLayout player = t.findViewById(R.id.detail_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertNull(shadowOf(t).getNextStartedActivity());
    }
}
