/*
 * Drives CreateCookbook2Activity through publishing a cookbook course. It writes a real PNG cover
 * and a 2048-byte video into the cache directory, and gives Robolectric's
 * ShadowMediaMetadataRetriever metadata and a frame for the video, because its bytes are not a
 * playable file. pick answers the screen's media picker with a chosen path. Publishing is tried
 * first with only the cover, which should give the missing-fields toast. It is tried again once
 * the course video is picked and processed. The test then reads the stored record back from Store
 * and checks its fields, files and that the screen finishes.
 */
package liulan.com.zdl.tml.everyday;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.CreateCookbook2Activity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a cookbook course: nothing goes out before cover, description and a course video exist; then it is published. */
public class CookbookTest extends AppTestBase {
    /**
     * Supplies the cache directory where the cover and video files are written.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Simulates choosing one file. The click makes the screen start a picker for a result. That
     * same intent is answered with RESULT_OK and a one-item list under "selectItems". The click
     * must come first, because getNextStartedActivityForResult reads what it started.
     */
    private void pick(CreateCookbook2Activity screen, int layoutId, String path) {
        screen.findViewById(layoutId).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(path);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
    }

    @Test
    public void publishCourse() throws Exception {
        // Signs in as uid 7; the published record is later looked up by this uid.
        SPUtils.getInstance().put(Contents.UID, "7");
        File cover = new File(mApp.getCacheDir(), "cover.png");
        // The same 60x40 bitmap is written into the cover file and registered as the video's frame
        // at time 1, so a frame grab from the video has an image to return.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the size of the video content matters: the stored upload is later expected to hold
        // exactly 2048 bytes. Duration (120000 ms), width 640 and height 480 come from the
        // registered metadata instead.
        File video = new File(mApp.getCacheDir(), "lesson.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, b);

        // The "name" extra becomes the course title shown in tv_name and later stored as "title".
        Intent intent = new Intent(mApp, CreateCookbook2Activity.class).putExtra("name", "红豆吐司");
        final CreateCookbook2Activity screen = Robolectric.buildActivity(CreateCookbook2Activity.class, intent).setup().get();
        assertEquals("红豆吐司", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // Opening the first menu fills its second-level entries, and the second one reads "吐司".
        // The stored record later pairs it with the first-level type "面包".
        screen.findViewById(R.id.tv_menu1).performClick();
        assertEquals("吐司", ((TextView) screen.findViewById(R.id.tv_menuSecond2)).getText().toString());
        screen.findViewById(R.id.tv_menuSecond2).performClick();
        ((EditText) screen.findViewById(R.id.et_describe)).setText("零基础也能做");
        ((EditText) screen.findViewById(R.id.et_price)).setText("9.9");
        ((EditText) screen.findViewById(R.id.et_course2)).setText("揉面");

        pick(screen, R.id.cover_layout, cover.getPath());
        // With a cover but no course video, publishing is refused with a toast.
        screen.findViewById(R.id.tv_publish).performClick();
        assertEquals("请添加封面、标题、简介、课程必要信息", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.course2_layout, video.getPath());
        // The play icon turns visible only after the picked video has been handled asynchronously,
        // so publishing waits for it.
        until(() -> screen.findViewById(R.id.iv_play2).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_publish).performClick();
        // Both the success toast and a stored record are awaited, since the upload completes after
        // the click returns.
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && !Store.find("cookbook").isEmpty());
        Map<String, Object> course = Store.one("cookbook", "uid", "7");
        assertEquals("红豆吐司", course.get("title"));
        assertEquals("面包", course.get("firsttype"));
        assertEquals("吐司", course.get("secondtype"));
        assertEquals("揉面", course.get("secondcoursetitle"));
        // isdraft false marks a published course rather than a saved draft.
        assertEquals(false, course.get("isdraft"));
        // Maps each upload label to a stored file key. The video label's key resolves through
        // Store.file to the uploaded bytes, checked against the 2048 written.
        Map<?, ?> files = (Map<?, ?>) course.get("files");
        assertTrue(files.containsKey("封面图片1"));
        assertEquals(2048, Store.file(String.valueOf(files.get("课程二视频"))).data.length);
        assertTrue(screen.isFinishing());
    }
}
