/*
 * Walks the adoption post and edit screens the way a user would. Each picker screen is opened by
 * tapping its field, driven, and its result delivered back through the parent's shadow. Media
 * comes from real files written to the cache or to the camera's output. The system picker, camera
 * and frame extraction are answered by hand. After publish the tests wait for the toast and then
 * read the row and uploaded files from the stubbed Store. child() and back() share the parent's
 * queue of for-result launches, so every child() must be matched by back() before the next one.
 */
package liulan.com.zdl.tml.pets;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ModifyPetActivity;
import liulan.com.zdl.tml.activity.PostPetActivity;
import liulan.com.zdl.tml.activity.VideoView3Activity;
import liulan.com.zdl.tml.bean.PetsInfo;
import liulan.com.zdl.tml.stub.Server;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a pet for adoption (PostPetActivity.start) with its pickers, and editing one (ModifyPetActivity.start). */
public class PostPetTest extends AppTestBase {
    /**
     * Its shadow is where the start helpers' and the play buttons' Intents are picked up; launches
     * for a result are read from each screen's own shadow instead.
     */
    private Application mApp;
    /** The screen the host starts these from. */
    private Activity mHost;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        // Publishing stores this uid (asserted as 7L), and the stored pets to edit carry uid 7
        // too.
        SPUtils.getInstance().put(Contents.UID, "7");
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Taps viewId and builds the screen it opened for a result. */
    private Activity child(Activity parent, int viewId) throws Exception {
        parent.findViewById(viewId).performClick();
        // peek leaves the for-result entry queued so back() can take it later; if a child is never
        // passed to back(), the next peek returns this stale entry.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        // The class is loaded from the Intent's component, so the helper works for whatever picker
        // the tapped field opens.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Hands the finished child's result back to parent. */
    private void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Taking the entry here dequeues it, and receiveResult needs that same request Intent to
        // route the result into the parent's onActivityResult.
        ShadowActivity.IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(r.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The index is zero-based: item 1 of the type wheel yields 猫咪, as postWithPhoto checks.
     */
    private void wheel(Activity picker, int wheelId, int item) {
        ((WheelView) picker.findViewById(wheelId)).setSelection(item);
    }

    private void pickItem(Activity picker, int listId, int position) {
        ListView list = picker.findViewById(listId);
        // The row view is built fresh and position is passed both as the position and as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Fills every field as a user would, each picker through its own screen. */
    private void fill(Activity post) throws Exception {
        ((EditText) post.findViewById(R.id.et_nickname)).setText("豆豆");
        ((EditText) post.findViewById(R.id.et_breed)).setText("英短");
        ((EditText) post.findViewById(R.id.et_content)).setText("性格温顺，寻找有爱的家");
        // Type wheel item 1 gives 猫咪.
        Activity type = child(post, R.id.tv_type);
        wheel(type, R.id.wheelView1, 1);
        type.findViewById(R.id.iv_sure).performClick();
        back(post, type);
        Activity age = child(post, R.id.tv_age);
        // Age uses two wheels, years then months: items 2 and 3 give 2岁3个月.
        wheel(age, R.id.wheelView1, 2);
        wheel(age, R.id.wheelView2, 3);
        age.findViewById(R.id.iv_sure).performClick();
        back(post, age);
        Activity weight = child(post, R.id.tv_weight);
        // Item 1 of the weight wheel is stored as 中型(11-30kg).
        wheel(weight, R.id.wheelView1, 1);
        weight.findViewById(R.id.iv_sure).performClick();
        back(post, weight);
        Activity source = child(post, R.id.tv_source);
        // Source keeps the wheel's initial selection, which postWithPhoto expects to be 个人送养.
        source.findViewById(R.id.iv_sure).performClick();
        back(post, source);
        Activity city = child(post, R.id.tv_position);
        // Province row 6 and then county row 2; postWithPhoto expects these picks to read 安徽省 合肥市
        // 蜀山区.
        pickItem(city, R.id.lv_city, 6);
        pickItem(city, R.id.lv_county, 2);
        city.findViewById(R.id.tv_sure).performClick();
        back(post, city);
        // These taps set sex DD, vaccine 未免疫 and the third condition box, stored as 家人同意&.
        // Deworming is never touched, so the 已驱虫 that the post ends with is the form's starting
        // value.
        post.findViewById(R.id.tv_DD).performClick();
        post.findViewById(R.id.tv_vaccineNo).performClick();
        post.findViewById(R.id.tv_box3).performClick();
        ((EditText) post.findViewById(R.id.et_condition)).setText("不关笼");
    }

    /** Opens the media chooser from the first tile and picks function (tv_album / tv_record). */
    private void choose(Activity post, int function) throws Exception {
        // pic_RL1 is the first media tile. After the chooser returns, the post screen launches the
        // album, recorder or camera for a result, and each test answers that launch itself.
        Activity chooser = child(post, R.id.pic_RL1);
        chooser.findViewById(function).performClick();
        back(post, chooser);
    }

    private File file(String name, Bitmap.CompressFormat format) throws Exception {
        // Writes a 40x30 single-colour bitmap in the given format into the cache dir. The stream
        // is closed before the File is returned, so readers see the whole image.
        File f = new File(mApp.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 100, out);
        }
        return f;
    }

    /** Photo from the album: all fields and the photo reach the server; 发布成功 closes the screen. */
    @Test
    public void postWithPhoto() throws Exception {
        PostPetActivity.start(mHost);
        // start() is not a for-result launch, so its Intent is taken from the app-wide queue.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        PostPetActivity post = Robolectric.buildActivity(PostPetActivity.class, intent).setup().get();
        fill(post);
        assertEquals("猫咪", ((TextView) post.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("2岁3个月", ((TextView) post.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("安徽省 合肥市 蜀山区", ((TextView) post.findViewById(R.id.tv_position)).getText().toString());

        choose(post, R.id.tv_album);
        // The album picker was started for a result once the chooser returned; the test answers it
        // by hand.
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file("cat.png", Bitmap.CompressFormat.PNG).getAbsolutePath());
        // The picker returns absolute file paths in the selectItems list; one picked photo makes
        // iv_pic visible.
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_pic).getVisibility());

        post.findViewById(R.id.tv_publish).performClick();
        // The upload and the insert run asynchronously, so the wait needs both the toast and the
        // stored row.
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && Store.one("petsInfo", "name", "豆豆") != null);
        assertTrue(post.isFinishing());
        Map<String, Object> pet = Store.one("petsInfo", "name", "豆豆");
        // The uid comes back as a Long from the Store row map.
        assertEquals(7L, pet.get("uid"));
        assertEquals("英短", pet.get("breed"));
        assertEquals("中型(11-30kg)", pet.get("weight"));
        assertEquals("个人送养", pet.get("source"));
        assertEquals("DD", pet.get("sex"));
        assertEquals("未免疫", pet.get("vaccine"));
        assertEquals("已驱虫", pet.get("insect"));
        // Ticked boxes are joined, each with a trailing &, and the free text goes to
        // othercondition.
        assertEquals("家人同意&", pet.get("condition"));
        assertEquals("不关笼", pet.get("othercondition"));
        String img = String.valueOf(pet.get("img"));
        // substring(18) drops as many characters as /Tmall/img/petsUp/ has, so this checks that
        // the stored image name has bytes under that folder. An img shorter than 18 characters
        // would throw.
        assertTrue(Store.file("/Tmall/img/petsUp/" + img.substring(18)).data.length > 0);
    }

    /** A recorded video: its first frame becomes the cover, the preview plays it, and video and cover are uploaded. */
    @Test
    public void postWithRecordedVideo() throws Exception {
        PostPetActivity.start(mHost);
        PostPetActivity post = Robolectric.buildActivity(PostPetActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        fill(post);
        choose(post, R.id.tv_record);
        Intent intent = shadowOf(post).peekNextStartedActivityForResult().intent;
        // The recorder screen is asked for at most 16 seconds.
        assertEquals(16, intent.getIntExtra("maxSec", 0));
        Activity recorder = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // On setup the recorder itself starts the system video capture for a result.
        Intent camera = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The recording is written under DCIM/Camera with the output Uri's last path segment as
        // its name; the preview assertion later shows this is the path the app plays.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + out.getLastPathSegment());
        try (FileOutputStream o = new FileOutputStream(video)) {
            o.write("recorded video".getBytes("UTF-8"));
        }
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, frame); // getFrameAtTime() asks for time 1
        // A null data Intent is passed, so the recording can only be found by its path. The
        // recorder finishes asynchronously afterwards, hence the wait.
        shadowOf(recorder).receiveResult(camera, Activity.RESULT_OK, null);
        until(recorder::isFinishing);
        back(post, recorder);

        post.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(mApp).getNextStartedActivity();
        VideoView3Activity preview = Robolectric.buildActivity(VideoView3Activity.class, play).setup().get();
        // The player view holds a VideoView as its first child; clicking it starts playback, after
        // which the shadow reports the path it was given.
        VideoView view = (VideoView) ((ViewGroup) preview.findViewById(R.id.detail_player)).getChildAt(0);
        view.performClick();
        assertEquals(video.getAbsolutePath(), shadowOf(view).getVideoPath());

        post.findViewById(R.id.tv_publish).performClick();
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && Store.one("petsInfo", "name", "豆豆") != null);
        Map<String, Object> pet = Store.one("petsInfo", "name", "豆豆");
        // The stored paths are looked up with a leading slash added, and the video bytes must
        // equal the text that was written.
        assertEquals("recorded video", new String(Store.file("/" + pet.get("vedio")).data, "UTF-8"));
        assertTrue(Store.file("/" + pet.get("img")).data.length > 0);
    }

    /** A camera photo (written through the app's FileProvider) replaces the media and is uploaded. */
    @Test
    public void postWithCameraPhoto() throws Exception {
        PostPetActivity.start(mHost);
        PostPetActivity post = Robolectric.buildActivity(PostPetActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        fill(post);
        choose(post, R.id.tv_camera);
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output is a content Uri, so the JPEG is copied in through the content
        // resolver rather than to a file path.
        try (java.io.OutputStream o = mApp.getContentResolver().openOutputStream(out)) {
            o.write(java.nio.file.Files.readAllBytes(file("shot.jpg", Bitmap.CompressFormat.JPEG).toPath()));
        }
        // After RESULT_OK the screen reads the photo back from that Uri and shows it.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_pic).getVisibility());
        post.findViewById(R.id.tv_publish).performClick();
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && Store.one("petsInfo", "name", "豆豆") != null);
        String img = String.valueOf(Store.one("petsInfo", "name", "豆豆").get("img"));
        assertTrue(Store.file("/Tmall/img/petsUp/" + img.substring(18)).data.length > 0);
    }

    /** Editing a stored pet: the form is prefilled (photos from the server, condition boxes ticked); a new name is saved. */
    @Test
    public void modifyPrefillsAndSaves() throws Exception {
        // This is the photo the edit screen should download; Store.received later proves it was
        // fetched.
        Store.putFile("/Tmall/img/petsUp/a.jpg", "image/jpeg", java.nio.file.Files.readAllBytes(file("a.jpg", Bitmap.CompressFormat.JPEG).toPath()));
        // The condition string has two &-terminated entries, which tick box2 and box4.
        Store.add("petsInfo", "uid", 7, "name", "豆豆", "type", "狗狗", "breed", "柯基", "age", "1岁", "sex", "MM", "weight", "小型(<10kg)",
                "source", "救助站", "vaccine", "已免疫", "insect", "未驱虫", "sterilization", "已绝育", "address", "北京市 北京市",
                "content", "很乖", "condition", "有固定住所&接受回访&", "img", "/Tmall/img/petsUp/a.jpg");
        ModifyPetActivity.start(mHost, stored());
        ModifyPetActivity modify = Robolectric.buildActivity(ModifyPetActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals("柯基", ((EditText) modify.findViewById(R.id.et_breed)).getText().toString());
        assertTrue(((CheckBox) modify.findViewById(R.id.box2)).isChecked());
        assertTrue(((CheckBox) modify.findViewById(R.id.box4)).isChecked());
        // Prefilling downloads the stored photo asynchronously, so the test waits for the request.
        until(() -> Store.received("/Tmall/img/petsUp/a.jpg").size() > 0);

        ((EditText) modify.findViewById(R.id.et_nickname)).setText("豆包");
        modify.findViewById(R.id.tv_publish).performClick();
        // The only petsInfo row has id 1; the wait needs both the toast and the renamed row.
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && "豆包".equals(Store.one("petsInfo", "id", 1).get("name")));
        Map<String, Object> pet = Store.one("petsInfo", "id", 1);
        // Unchanged fields and the image path survive. The count of 1 below shows the edit updated
        // the row in place instead of inserting a new one.
        assertEquals("未驱虫", pet.get("insect"));
        assertEquals("/Tmall/img/petsUp/a.jpg", pet.get("img"));
        assertEquals(1, Store.find("petsInfo").size());
    }

    /** A stored pet with a video: its cover shows, play previews the server's video, saving keeps it. */
    @Test
    public void modifyVideoPetPreviewsAndKeepsVideo() throws Exception {
        // An empty condition with free text in othercondition, and relative image and video paths.
        Store.add("petsInfo", "uid", 7, "name", "咪咪", "type", "猫咪", "breed", "狸花", "age", "3个月", "sex", "DD", "weight", "小型(<10kg)",
                "source", "个人送养", "vaccine", "未免疫", "insect", "已驱虫", "sterilization", "未绝育", "address", "北京市",
                "content", "亲人", "condition", "", "othercondition", "按时喂", "img", "Tmall/img/petsUp/c.jpg", "vedio", "Tmall/video/petsUp/v.mp4");
        ModifyPetActivity.start(mHost, stored());
        ModifyPetActivity modify = Robolectric.buildActivity(ModifyPetActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals("按时喂", ((EditText) modify.findViewById(R.id.et_condition)).getText().toString());
        // A stored video makes the play button visible.
        assertEquals(View.VISIBLE, modify.findViewById(R.id.iv_play).getVisibility());
        modify.findViewById(R.id.iv_play).performClick();
        VideoView3Activity preview = Robolectric.buildActivity(VideoView3Activity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        VideoView view = (VideoView) ((ViewGroup) preview.findViewById(R.id.detail_player)).getChildAt(0);
        view.performClick();
        // The relative vedio path is resolved against the server's base address before it is
        // played.
        assertEquals("https://www.app-server.example/Tmall/video/petsUp/v.mp4", shadowOf(view).getVideoPath());

        ((EditText) modify.findViewById(R.id.et_content)).setText("亲人，会用猫砂");
        modify.findViewById(R.id.tv_publish).performClick();
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && "亲人，会用猫砂".equals(Store.one("petsInfo", "id", 1).get("content")));
        // No new video was picked, so the stored path is saved unchanged.
        assertEquals("Tmall/video/petsUp/v.mp4", Store.one("petsInfo", "id", 1).get("vedio"));
    }

    /** The stored pet as the server sends it (the JSON the pet lists parse). */
    private static PetsInfo stored() {
        // Round-trips the row: Server.GSON writes the map as JSON and a plain Gson parses it into
        // PetsInfo, so the screen gets the object that the pet lists build from the same JSON.
        return new Gson().fromJson(Server.GSON.toJson(Store.one("petsInfo", "id", 1)), PetsInfo.class);
    }
}
