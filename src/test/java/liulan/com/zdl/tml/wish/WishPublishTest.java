/*
 * Exercises the wish publishing form end to end with Robolectric: filling fields, adding a reward
 * tier on WishRequiteActivity, picking an end date through a days dialog, attaching a photo or an
 * mp4 through a picker result, then checking the rows and files Store received. Two helpers carry
 * shared steps: slideDays drags a dialog's slider to its far end and confirms, and photo writes a
 * small PNG into the cache dir. Picked media returns to the form as a "selectItems" string list in
 * a RESULT_OK result. Other tests cover refusals, for low credit from the server and for an amount
 * of only a dot.
 */
package liulan.com.zdl.tml.wish;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.VideoView3Activity;
import liulan.com.zdl.tml.activity.WishHelpActivity;
import liulan.com.zdl.tml.activity.WishPublishActivity;
import liulan.com.zdl.tml.activity.WishRequiteActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a fundraising wish (WishActivity's publish button opens WishPublishActivity with no extras). */
public class WishPublishTest extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
    }

    /** Title, text, amount, one reward tier, 10 days, type 助学 and one photo: the wish and its photo reach the server. */
    @Test
    public void publishWithPhotoAndReward() throws Exception {
        WishPublishActivity screen = Robolectric.buildActivity(WishPublishActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_title)).setText("给山区孩子买书");
        ((EditText) screen.findViewById(R.id.et_describe)).setText("村小图书角缺少课外书");
        ((EditText) screen.findViewById(R.id.et_money)).setText("500");
        // Selects the wish type; the stored wishtype is asserted later as 助学.
        screen.findViewById(R.id.xue_layout).performClick();

        // reward tiers: the "add" row, the form, then 完成 hands the list back
        screen.findViewById(R.id.addRequite_layout).performClick();
        // The add row starts WishRequiteActivity through the Application, and Robolectric does not
        // launch it, so the test builds it from the captured Intent.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        WishRequiteActivity requite = Robolectric.buildActivity(WishRequiteActivity.class, intent).setup().get();
        ListView list = requite.findViewById(R.id.listView);
        // Row 0 is the add row; clicking its item_layout opens the tier form whose fields are
        // filled next.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        ((EditText) requite.findViewById(R.id.et_money)).setText("50");
        ((EditText) requite.findViewById(R.id.et_num)).setText("10");
        ((EditText) requite.findViewById(R.id.et_content)).setText("孩子们的感谢信");
        requite.findViewById(R.id.tv_requiteDate).performClick();
        // The reward date uses the dialog tagged "requiteDay" and the end date below uses "day";
        // slideDays must get the tag the screen showed its fragment with, or findFragmentByTag
        // returns null.
        slideDays(requite, "requiteDay");
        requite.findViewById(R.id.tv_add).performClick();
        // The count of 2 is the add row plus the one tier just added.
        assertEquals(2, list.getAdapter().getCount());
        requite.findViewById(R.id.tv_sure).performClick();
        // tv_requiteNum on the form shows how many tiers came back: the one added above.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_requiteNum)).getText().toString());

        screen.findViewById(R.id.endDate_layout).performClick();
        slideDays(screen, "day");
        // Dragging the slider to its far end gives 30 days, which the end-day label reports in its
        // suffix.
        assertTrue(((TextView) screen.findViewById(R.id.tv_endDay)).getText().toString().endsWith("(筹款将于30天后结束)"));

        screen.findViewById(R.id.camera_layout).performClick();
        // getNextStartedActivityForResult captures the picker request so that receiveResult can
        // answer that same request.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo().getAbsolutePath());
        // The answer mimics the picker: RESULT_OK with the chosen absolute paths under
        // "selectItems".
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));

        screen.findViewById(R.id.tv_publish).performClick();
        until(() -> "发布筹款成功".equals(ShadowToast.getTextOfLatestToast()));
        // the toast comes once the request body is written (ProgressListener done), before the server has read it all
        until(() -> Store.one("wishhelp", "title", "给山区孩子买书") != null);
        // The uid stored as the string "7" in SPUtils arrives as the number 7; pictype 0 marks
        // this photo wish, while the video test expects 1.
        Map<String, Object> wish = Store.one("wishhelp", "title", "给山区孩子买书");
        assertEquals("助学", wish.get("wishtype"));
        assertEquals(7L, wish.get("uid"));
        assertEquals(0L, wish.get("pictype"));
        // photo holds comma-separated paths; the first is looked up with Store.file to prove the
        // image bytes were uploaded, not just named.
        String path = String.valueOf(wish.get("photo")).split(",")[0];
        assertTrue(Store.file(path).data.length > 0);
        assertTrue(String.valueOf(wish.get("requitelist")).contains("孩子们的感谢信"));
        // A successful publish finishes the form.
        assertTrue(screen.isFinishing());
    }

    /** With one mp4: its first frame shows with a play button that opens the preview; video and cover reach the server. */
    @Test
    public void publishWithVideoAndPreview() throws Exception {
        WishPublishActivity screen = Robolectric.buildActivity(WishPublishActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_title)).setText("给奶奶录一段生日视频");
        ((EditText) screen.findViewById(R.id.et_describe)).setText("想请摄影师上门");
        ((EditText) screen.findViewById(R.id.et_money)).setText("300");
        screen.findViewById(R.id.endDate_layout).performClick();
        slideDays(screen, "day");
        // The file only needs real bytes for the upload check; its text content is enough because
        // ShadowMediaMetadataRetriever answers duration, size and frames from what is registered
        // for this path, not by parsing the file.
        File video = new File(mApp.getCacheDir(), "birthday.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("birthday video".getBytes("UTF-8"));
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        // A 16x9 bitmap registered at time 1 is the frame the retriever returns for this path; the
        // form shows a frame, and a cover upload is checked later.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.camera_layout).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(video.getAbsolutePath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        final View play = screen.findViewById(R.id.iv_play);
        // The test waits for iv_play to become visible as the sign that the video was accepted and
        // its frame shown.
        until(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        Intent preview = shadowOf(mApp).getNextStartedActivity();
        assertEquals(VideoView3Activity.class.getName(), preview.getComponent().getClassName());
        // Building the preview from the captured Intent checks that VideoView3Activity starts with
        // those extras.
        Robolectric.buildActivity(VideoView3Activity.class, preview).setup();

        screen.findViewById(R.id.tv_publish).performClick();
        // Both conditions are awaited together because the toast can come before the server holds
        // the row, as noted in the photo test.
        until(() -> "发布筹款成功".equals(ShadowToast.getTextOfLatestToast()) && Store.one("wishhelp", "title", "给奶奶录一段生日视频") != null);
        Map<String, Object> wish = Store.one("wishhelp", "title", "给奶奶录一段生日视频");
        assertEquals(1L, wish.get("pictype"));
        // The stored video's bytes must equal what was written to the file, so the file itself is
        // what was sent.
        assertEquals("birthday video", new String(Store.file(String.valueOf(wish.get("videourl"))).data, "UTF-8"));
        assertTrue(Store.file(String.valueOf(wish.get("videopic"))).data.length > 0);
    }

    /** A credit below 30 (from the server) refuses publishing, whatever was filled in. */
    @Test
    public void lowCreditIsRefused() throws Exception {
        // Credit 20 for uid 7 is below the threshold of 30 named in the refusal toast.
        Store.add("wishmy", "uid", "7", "credit", 20);
        WishPublishActivity screen = Robolectric.buildActivity(WishPublishActivity.class).setup().get();
        // The form must request getWishMyData and have the reply applied before the click;
        // otherwise publishing would be judged without the credit of 20 and the refusal would not
        // appear.
        until(() -> !Store.received("/Tmall/wish/getWishMyData").isEmpty());
        repliesHandled();
        // Nothing is filled in, so the refusal must come from credit alone.
        screen.findViewById(R.id.tv_publish).performClick();
        assertEquals("您的信誉度不足30，不能发布心愿哦~", ShadowToast.getTextOfLatestToast());
    }

    /** 爱心发布说明 opens the instructions page. */
    @Test
    public void instructionsOpen() {
        WishPublishActivity screen = Robolectric.buildActivity(WishPublishActivity.class).setup().get();
        screen.findViewById(R.id.wishHelp_layout).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WishHelpActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up WishHelpActivity from the captured Intent checks that the instructions page
        // starts.
        Robolectric.buildActivity(WishHelpActivity.class, intent).setup();
    }

    /** Typing just "." as the amount keeps the form open; publishing asks for the form to be completed. */
    @Test
    public void moneyOnlyADot() {
        WishPublishActivity screen = Robolectric.buildActivity(WishPublishActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_money)).setText(".");
        // The lone dot stays in the field as typed, and nothing replaces or rejects it.
        assertEquals(".", ((EditText) screen.findViewById(R.id.et_money)).getText().toString());
        screen.findViewById(R.id.tv_publish).performClick();
        // Title and text are empty too, so the incomplete-form toast is expected rather than a
        // failure from parsing the amount.
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
    }

    /** Drags the days slider of the shown DayDialogFragment to its far end, then 确定. */
    static void slideDays(AppCompatActivity activity, String tag) {
        // Idling the main looper first runs the pending fragment transaction, so findFragmentByTag
        // can see the dialog the last click requested.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        Dialog dialog = f.getDialog();
        View bar = dialog.findViewById(R.id.progressBar);
        // The bar is measured and laid out at 300 by 24 by hand so that the touches below land on
        // a known width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 24);
        long t = SystemClock.uptimeMillis();
        // Down at x 10 and up at x 300, the right edge, drags the slider from near the start to
        // the far end; y 12 is the middle of the 24-pixel bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 12, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 12, 0));
        dialog.findViewById(R.id.tv_sure).performClick();
        // Idling again runs whatever the confirm posted, so the screen's label is updated before
        // the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Writes a solid 40x30 PNG into the cache dir and returns it, giving the upload a non-empty
     * image; each call overwrites the same file.
     */
    private File photo() throws Exception {
        File f = new File(mApp.getCacheDir(), "book.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
