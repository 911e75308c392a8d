/*
 * Drives the posting, photo pick and crop, food recognition, camera chooser, invite, WeChat share
 * and log-upload code end to end under Robolectric, then checks the toasts, started intents and
 * the rows and requests held by the Store stub. Most tests start a screen from the plain host
 * activity and build it from the intent that host started. They then click through the screen,
 * wait for asynchronous work and assert on the result. setUp shares a signed-in uid of "7" and the
 * host, and png() writes real image files into the public Pictures folder that the fake picker
 * results point to.
 */
package liulan.com.zdl.tml.posts;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DealPicActivity;
import liulan.com.zdl.tml.activity.DistinguishPublishActivity;
import liulan.com.zdl.tml.activity.InviteFriendActivity;
import liulan.com.zdl.tml.activity.PhoneNumberActivity;
import liulan.com.zdl.tml.activity.PhotoUploadActivity;
import liulan.com.zdl.tml.activity.PostActivity;
import liulan.com.zdl.tml.activity.PostPicActivity;
import liulan.com.zdl.tml.bean.LogInfo;
import liulan.com.zdl.tml.bean.PicName;
import liulan.com.zdl.tml.biz.DistinguishBiz;
import liulan.com.zdl.tml.biz.InviteFriendBiz;
import liulan.com.zdl.tml.biz.LogInfoBiz;
import liulan.com.zdl.tml.dialogfragment.CameraDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Community posts, photo pick and crop, framing and food recognition, the camera chooser, invites, the log upload. */
public class PostsShareTest extends AppTestBase {
    /**
     * Application context; some screens start activities from it, so those intents are read from
     * shadowOf(mApp) rather than from an activity.
     */
    private Application mApp;
    /**
     * Launcher for screens that have a static start(...) method; open() reads the next intent this
     * activity started.
     */
    private Activity mHost;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Signed-in uid sent with requests; the invite test expects this "7" as the invite code
        // and as the uid on the stored phone number.
        SPUtils.getInstance().put(Contents.UID, "7");
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a solid 60×90 bitmap as a decodable image file so pickers and croppers get a real
     * path; the format follows the suffix, so "p1.png" becomes PNG and "cover.jpg" or "me.jpg"
     * become JPEG.
     */
    private File png(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist in a fresh test file system; an existing folder makes mkdirs
        // return false, which is harmless here.
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff4488cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Must follow the start(...) call on from, because getNextStartedActivity consumes that
     * intent, so each start can be opened only once.
     */
    private <T extends Activity> T open(Class<T> cls, Activity from) {
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * EditText extends TextView, so this also reads typed fields such as et_title.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A recorded video with its cover, a title and the 养生 tag reach the community; the screen closes. */
    @Test
    public void postRecordedVideo() throws Exception {
        // Eight bytes are enough for the video file to exist with content; the cover passed
        // alongside is a real JPEG.
        File video = new File(mApp.getCacheDir(), "rec.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        PostActivity.start(mHost, video.getPath(), png("cover.jpg").getPath());
        final PostActivity post = open(PostActivity.class, mHost);
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_pic).getVisibility());
        ((EditText) post.findViewById(R.id.et_title)).setText("晨跑打卡");
        post.findViewById(R.id.tv_health).performClick();
        // Tapping the tv_health tag puts its label into tv_menses, and the post is expected to
        // carry it as sign "2".
        assertEquals("养生", text(post, R.id.tv_menses));
        post.findViewById(R.id.tv_post).performClick();
        // 重置 while the upload runs keeps the form and the files being sent
        post.findViewById(R.id.tv_reset).performClick();
        assertEquals("晨跑打卡", text(post, R.id.et_title));
        // The screen closes itself once the upload succeeds; the toast is checked only after that.
        until(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        until(() -> Store.one("post", "title", "晨跑打卡") != null);
        Map<String, Object> p = Store.one("post", "title", "晨跑打卡");
        assertEquals("2", p.get("sign"));
        // Two files are expected: the video and its cover.
        assertEquals(2, ((List<?>) p.get("files")).size());
        assertEquals("www.app-server.example", Store.received("/Tmall/community/uploadVedio").get(0).host);
    }

    /** One album photo, title and tag: the photo goes to addPost. */
    @Test
    public void postPhotos() throws Exception {
        PostPicActivity.start(mHost);
        final PostPicActivity post = open(PostPicActivity.class, mHost);
        // iv_add opens the picker for a result; the test answers with the path list under
        // "selectItems".
        post.findViewById(R.id.iv_add).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(png("p1.png").getPath()));
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_pic).getVisibility());
        ((EditText) post.findViewById(R.id.et_title)).setText("今天的早餐");
        ((EditText) post.findViewById(R.id.et_describe)).setText("小米粥");
        // The tv_pet tag is expected to be stored as sign "8", as the lookup below requires.
        post.findViewById(R.id.tv_pet).performClick();
        post.findViewById(R.id.tv_post).performClick();
        until(post::isFinishing);
        until(() -> Store.one("post", "title", "今天的早餐", "describe", "小米粥", "sign", "8") != null);
        Map<String, Object> p = Store.one("post", "title", "今天的早餐");
        assertEquals(1, ((List<?>) p.get("files")).size());
        // Exactly one addPost request for the single photo.
        assertEquals(1, Store.received("/Tmall/community/addPost").size());
    }

    /** An album video: over three minutes is refused; a shorter one shows its first frame and goes up with it. */
    @Test
    public void postVideoFromAlbum() throws Exception {
        PostPicActivity.start(mHost);
        final PostPicActivity post = open(PostPicActivity.class, mHost);
        // 240000 ms is four minutes, over the three-minute limit, so that clip is refused with a
        // toast; 60000 ms is one minute and is accepted.
        for (long ms : new long[]{240000, 60000}) {
            File clip = new File(mApp.getCacheDir(), "clip" + ms + ".mp4");
            try (FileOutputStream out = new FileOutputStream(clip)) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
            // The shadow retriever answers only for this path, so each clip gets its own duration,
            // size and a frame at time 1 that can serve as the cover.
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
            post.findViewById(R.id.iv_add).performClick();
            Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
            shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(clip.getPath()))));
        }
        // A single toast means only the four-minute clip was refused.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("只能选择最长3分钟的mp4视频", ShadowToast.getTextOfLatestToast());
        // The frame shows only after a wait, so iv_pic is polled instead of checked at once.
        until(() -> post.findViewById(R.id.iv_pic).getVisibility() == View.VISIBLE);
        ((EditText) post.findViewById(R.id.et_title)).setText("打太极");
        post.findViewById(R.id.tv_health).performClick();
        post.findViewById(R.id.tv_post).performClick();
        until(() -> Store.one("post", "title", "打太极") != null);
        // Two files: the clip and its extracted frame.
        assertEquals(2, ((List<?>) Store.one("post", "title", "打太极").get("files")).size());
        assertEquals("www.community.example", Store.received("/Tmall/community/uploadVedio").get(0).host);
        until(post::isFinishing);
    }

    /** Pick one photo, crop it (the crop app writes the output), finish: the cropped path comes back with result 35. */
    @Test
    public void pickAndCropPhoto() throws Exception {
        // as on a device, the public Pictures folder lies inside external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Intent start = new Intent(mHost, PhotoUploadActivity.class);
        PhotoUploadActivity up = Robolectric.buildActivity(PhotoUploadActivity.class, start).setup().get();
        // Finishing before any photo is picked is refused with a toast.
        up.findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        up.findViewById(R.id.photo_layout).performClick();
        Intent picker = shadowOf(up).getNextStartedActivityForResult().intent;
        shadowOf(up).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(png("me.jpg").getPath()))));
        // Accepting a photo immediately starts the system crop action for a result.
        Intent crop = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Finishing after the pick but before the crop result is refused as well.
        up.findViewById(R.id.tv_finish).performClick();
        assertEquals("请剪裁照片", ShadowToast.getTextOfLatestToast());
        Bitmap cropped = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // No crop app runs, so the test writes the cropped image into MediaUtils.file, the path
        // the screen returns below; the crop result carries no data intent.
        try (FileOutputStream out = new FileOutputStream(MediaUtils.file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(up).receiveResult(crop, Activity.RESULT_OK, null);
        up.findViewById(R.id.tv_finish).performClick();
        // The caller gets result code 35 and the cropped file's absolute path under "photo".
        assertEquals(35, shadowOf(up).getResultCode());
        assertEquals(MediaUtils.file.getAbsolutePath(), shadowOf(up).getResultIntent().getStringExtra("photo"));
    }

    /** Frame a picture, go on to the recognized food: its details load, share offers WeChat and SMS; the name search. */
    @Test
    public void frameAndFoodRecognition() throws Exception {
        // One foodtherapy row for 山药; the name search later finds it but nothing for 苹果.
        Store.add("foodtherapy", "name", "山药", "picurl", "img/shanyao.png", "title", "山药的食疗", "describe", "健脾益胃", "url", "https://www.app-server.example/food/1");
        Intent start = new Intent(mHost, DealPicActivity.class).putExtra("pic", png("food.jpg").getPath()).putExtra("name", "山药").putExtra("type", 2);
        DealPicActivity deal = Robolectric.buildActivity(DealPicActivity.class, start).setup().get();
        // Idling the main looper runs posted work, such as filling the frame list, before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView frames = deal.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand at 1080×300 so its child views exist; child 1
        // is the second frame.
        frames.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        frames.layout(0, 0, 1080, 300);
        frames.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        deal.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(deal).getNextStartedActivity();
        assertEquals(DistinguishPublishActivity.class.getName(), next.getComponent().getClassName());
        // The framed picture goes on as a new non-empty file under "pic", and type 2 passes
        // through unchanged.
        assertTrue(new File(next.getStringExtra("pic")).length() > 0);
        assertEquals(2, next.getIntExtra("type", 0));

        final DistinguishPublishActivity pub = Robolectric.buildActivity(DistinguishPublishActivity.class, next).setup().get();
        assertEquals("山药", text(pub, R.id.tv_name));
        // The name shows at once, while the description appears only after the foodtherapy lookup
        // returns.
        until(() -> text(pub, R.id.tv_describe).equals("健脾益胃"));
        pub.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        // Without WeChat installed, the WeChat option only shows a toast.
        assertEquals("您手机没有安装微信，不能进行微信分享", ShadowToast.getTextOfLatestToast());
        pub.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.message).performClick();
        // The SMS option starts PhoneNumberActivity from the application context, so the intent is
        // read from mApp.
        assertEquals(PhoneNumberActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        final List<List<PicName>> found = new ArrayList<>();
        // Two names are sent; with only 山药 seeded, one PicName comes back carrying its picurl.
        new DistinguishBiz().searchImage("7", new ArrayList<>(Arrays.asList("苹果", "山药")), new CommonCallback1<List<PicName>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(List<PicName> response) {
                found.add(response);
            }
        });
        until(() -> !found.isEmpty());
        assertEquals(1, found.get(0).size());
        assertEquals("img/shanyao.png", found.get(0).get(0).getPicurl());
    }

    /**
     * Shows the chooser twice, tapping camera the first time and album the second, and expects the
     * listener to receive 1 and then 2.
     */
    @Test
    public void cameraAlbumChooser() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<Integer> chosen = new ArrayList<>();
        for (int id : new int[]{R.id.tv_camera, R.id.tv_album}) {
            CameraDialogFragment f = CameraDialogFragment.newInstance("上传照片");
            f.setmListener(chosen::add);
            f.show(host.getSupportFragmentManager(), "camera");
            // Idling commits the show transaction so getDialog() returns the dialog before the
            // click.
            shadowOf(Looper.getMainLooper()).idle();
            f.getDialog().findViewById(id).performClick();
            // Runs what the click posted before the next round starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(1, 2), chosen);
    }

    /** Invite data from the server opens the invite screen with the stats; the code copies; the phone number is sent. */
    @Test
    public void inviteFriendsAndPhoneNumber() throws Exception {
        // Two invites belong to uid 7 and one to uid 8, so the stats for 7 count two invitees.
        Store.add("invite", "uid", "7", "invitee", "21");
        Store.add("invite", "uid", "7", "invitee", "22");
        Store.add("invite", "uid", "8", "invitee", "23");
        // The raw server response string is handed to InviteFriendActivity, which is started from
        // the application context.
        new InviteFriendBiz(mHost).invitedData("7", new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(String response) {
                InviteFriendActivity.startActivity(mApp, response);
            }
        });
        // peek leaves the intent queued for the get on the next line.
        until(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        InviteFriendActivity inv = Robolectric.buildActivity(InviteFriendActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals("7", text(inv, R.id.tv_code));
        // For two invitees the test expects 2000 coins and 20 points, which is 1000 coins and 10
        // points each.
        assertEquals("邀请成功人数：2", text(inv, R.id.invitedSum));
        assertEquals("获得金币总数：2000", text(inv, R.id.coinTotal));
        assertEquals("获得积分总数：20", text(inv, R.id.gradeTotal));
        inv.findViewById(R.id.tv_copy).performClick();
        // Copying puts the code on the system clipboard as the first clip item.
        assertEquals("7", ((ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        inv.findViewById(R.id.btn_invite).performClick();
        assertEquals("您手机没有安装微信，不能进行微信分享", ShadowToast.getTextOfLatestToast());

        PhoneNumberActivity.startActivity(mHost);
        PhoneNumberActivity phone = open(PhoneNumberActivity.class, mHost);
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13800138000");
        // Sending stores a phoneNumber row for uid 7 and then closes the screen.
        phone.findViewById(R.id.tv_send).performClick();
        until(phone::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.find("phoneNumber", "uid", "7", "phone", "13800138000").size());
    }

    /** A link shared to WeChat (on a phone that has it): WeChat's share screen gets the link as a card. */
    @Test
    public void shareUrlToWeChat() {
        String url = "https://www.app-server.example/Tmall/invite?uid=7";
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package under WeChat's package name makes the app see WeChat as installed.
        shadowOf(mApp.getPackageManager()).installPackage(weChat);
        new InviteFriendBiz(mHost).shareWX(url);
        // The SDK starts WeChat's entry activity with the request packed in the extras, which the
        // Req(Bundle) constructor unpacks.
        Intent sent = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        // The card title, the link and the chat (session) scene are what the share is expected to
        // send.
        assertEquals("示例应用", req.message.title);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    /** The collected log entries are uploaded once and the list is emptied. */
    @Test
    public void logUpload() throws Exception {
        // LOGINFOLIST is static and outlives a single test, so it is cleared before the two
        // entries are added.
        Contents.LOGINFOLIST.clear();
        Contents.LOGINFOLIST.add(new LogInfo("打开计步器", new Date()));
        Contents.LOGINFOLIST.add(new LogInfo("上传步数", new Date()));
        new LogInfoBiz().uploadLogInfo(new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(String response) {
            }
        });
        // Checked with no wait, so the list must already be empty when uploadLogInfo returns.
        assertTrue(Contents.LOGINFOLIST.isEmpty());
        // Both entries arrive as loginfo rows in the order they were added.
        until(() -> Store.find("loginfo").size() == 2);
        assertEquals("打开计步器", Store.find("loginfo").get(0).get("info"));
        // A second call with the emptied list and a null callback; after 200 ms only one loginfo
        // request has arrived, so an empty list sends nothing.
        new LogInfoBiz().uploadLogInfo(null);
        Thread.sleep(200);
        assertEquals(1, Store.received("/WebLove/loginfo").size());
    }
}
