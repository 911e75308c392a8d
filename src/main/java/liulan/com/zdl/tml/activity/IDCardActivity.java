/*
 * Lets a job seeker choose front and back photos of an ID card, previews them, and uploads both to
 * the server. Paths can arrive preset through the showIDFront and showIDBack extras, or be picked
 * with ImagePicker under request codes 100 and 101. onActivityResult checks the extension, decodes
 * a down-sampled preview using calculateInSampleSize, and stores the path in mFrontPic or
 * mBackPic. The finish button starts uploadData only once both paths are set. uploadData
 * compresses the two files on a worker thread, sends them through VideoUploadUtil, and posts the
 * outcome back through mHandler, deleting the compressed copies either way.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

/**
 * 求职填写身份证正反面照片并上传
 */
public class IDCardActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private RelativeLayout mFrontIDCard;
    private RelativeLayout mBackIDCard;
    private ImageView mIvIDFront;
    private ImageView mIvIDBack;
    private ImageView mIvAdd;
    private ImageView mIvAdd2;
    private TextView mTvFinish;
    /**
     * Path of the accepted front photo. Null means none is accepted yet, and finish refuses to
     * upload until both this and mBackPic are set.
     */
    private String mFrontPic;
    private String mBackPic;
    private Handler mHandler = new Handler();
    /**
     * Compressed copies are written to the public Pictures directory and deleted once the upload
     * succeeds or fails.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getPath();
    private String mUploadPicUrl = "https://www.app-host.example/Tmall/nanny/addNannyInfo";
    /**
     * Animated loading indicator, shown while an upload is in progress.
     */
    private GifImageView mGifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard2);
        initView();
        initEvent();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A preset path is kept only if it decodes. A bounds-only decode first reads the size
        // without allocating pixels, then the real decode uses the computed sample size. If the
        // file cannot be decoded, the path is cleared so the user has to pick it again.
        mFrontPic = getIntent().getStringExtra("showIDFront");
        Bitmap bitmap;
        if (mFrontPic != null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mFrontPic, options);
            int sacle = calculateInSampleSize(options,1920,1280);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = false;
            options1.inSampleSize = sacle;
            bitmap = BitmapFactory.decodeFile(mFrontPic, options1);

            if (bitmap == null) {
                mFrontPic = null;
            }else {
                mIvIDFront.setImageBitmap(bitmap);
                mIvAdd.setVisibility(View.INVISIBLE);
            }
        }
        // Request code 100 marks the front picture in onActivityResult; the back picture uses 101.
        mFrontIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker
                        .getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(IDCardActivity.this, 100);//REQEST_CODE为Activity/Fragment回调标识
            }
        });

        mBackPic = getIntent().getStringExtra("showIDBack");
        if (mBackPic != null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mBackPic, options);
            int sacle = calculateInSampleSize(options,1920,1280);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = false;
            options1.inSampleSize = sacle;
            bitmap = BitmapFactory.decodeFile(mBackPic, options1);

            if (bitmap == null) {
                mBackPic = null;
            }else {
                mIvIDBack.setImageBitmap(bitmap);
                mIvAdd2.setVisibility(View.INVISIBLE);
            }
        }
        mBackIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker
                        .getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(IDCardActivity.this, 101);//REQEST_CODE为Activity/Fragment回调标识
            }
        });

        // The background only signals readiness: textview_bg22 when both photos are set,
        // textview_bg27 otherwise. The click handler still runs either way and toasts which photo
        // is missing.
        if (mFrontPic != null && mBackPic != null){
            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg22));
        }else {
            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
        }

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFrontPic == null){
                    T.showToast("请添加正面身份证照片");
                }else if (mBackPic == null){
                    T.showToast("请添加反面身份证照片");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("front",mFrontPic);
                    intent.putExtra("reverse",mBackPic);
                    // Result code 31 with both paths is set before uploading, so the caller
                    // receives it if the upload succeeds and the screen finishes. A failed upload
                    // replaces it with RESULT_CANCELED.
                    setResult(31,intent);
                    uploadData();
                }
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mFrontIDCard = (RelativeLayout) findViewById(R.id.IDCardFront);
        mBackIDCard = (RelativeLayout) findViewById(R.id.IDCardBack);
        mIvIDFront = (ImageView) findViewById(R.id.iv_frontPic);
        mIvIDBack = (ImageView) findViewById(R.id.iv_backPic);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvAdd2 = (ImageView) findViewById(R.id.iv_add2);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
    }

    /**
     * Returns a power-of-two sample size. It doubles once if either side exceeds its target, then
     * keeps doubling while both sides still exceed. Example: 4000x3000 against 1920x1280 becomes
     * 2, then 4 because 2000 and 1500 still exceed, then stops because 1000 is under 1920, giving
     * 4 and a 1000x750 preview. 2000x1000 returns 2. If the bounds decode failed, outWidth and
     * outHeight are -1 and the result is 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                      int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 按2的倍数缩小，直到宽高不再同时超出目标
            inSampleSize *= 2;
            while(height/inSampleSize > reqHeight && width/inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private void uploadData() {
        // The button stays disabled for the whole upload and is re-enabled only on failure, so
        // repeated taps cannot start a second upload.
        mTvFinish.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        final String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        // Holds the compressed files so both callbacks can delete them. The null checks there skip
        // any entry that was never filled.
        final File[] files = new File[2];
        files[0] = null;
        files[1] = null;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Compression and the network call run off the main thread. SiliCompressor returns
                // the path of the new compressed file inside mCompressDir.
                String newPath = SiliCompressor.with(IDCardActivity.this).compress(mFrontPic, new File(mCompressDir));
                try {
                    // Pauses two seconds between the two compressions. An interrupt only prints
                    // the stack trace, and the upload continues.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                files[0] = new File(newPath);
                String backPath = SiliCompressor.with(IDCardActivity.this).compress(mBackPic, new File(mCompressDir));
                files[1] = new File(backPath);
                // Both files are posted to mUploadPicUrl together with the uid and the type string
                // "IDCard"; progress updates are ignored.
                VideoUploadUtil.IDHealthCard(uid, "IDCard", mUploadPicUrl,
                        new ProgressListener() {
                    @Override
                    public void onProgress(final long currentBytes, long contentLength, final boolean done) {
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // The HTTP callbacks can run on a worker thread, so UI changes and file
                        // deletion are posted to mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showToast("上传失败");
                                mGifImageView.setVisibility(View.GONE);
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i] != null) {
                                        files[i].delete();
                                    }
                                }
                                setResult(RESULT_CANCELED);
                                mTvFinish.setEnabled(true);
                                Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Success depends on the HTTP status alone. The body is read here on the
                        // callback thread only for logging, so any 2xx status counts as success
                        // whatever the reply says.
                        final boolean ok = response != null && response.isSuccessful();
                        if (response != null && response.body() != null) {
                            String result = response.body().string();
                            Log.i("JPush", "onResponse: 图片或者视频上传结果：" + result);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifImageView.setVisibility(View.GONE);
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i] != null) {
                                        files[i].delete();
                                    }
                                }
                                if (ok) {
                                    T.showToast("上传成功");
                                    // Finishing here delivers the result code 31 set before the
                                    // upload began.
                                    finish();
                                } else {
                                    T.showToast("上传失败");
                                    setResult(RESULT_CANCELED);
                                    mTvFinish.setEnabled(true);
                                }
                            }
                        });
                    }
                }, files);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Front photo picked. The path replaces mFrontPic only if, after trimming and ignoring
        // case, it ends in .jpg, .jpeg or .png and decodes to a bitmap. Otherwise a toast is shown
        // and the previous choice stays.
        if (requestCode == 100 && data != null){
            ArrayList<String> picList = data.getStringArrayListExtra("selectItems");
            if (picList.size() > 0){
                if (!picList.get(0).trim().toLowerCase().endsWith(".jpg") && !picList.get(0).trim().toLowerCase().endsWith(".jpeg") && !picList.get(0).trim().toLowerCase().endsWith(".png")){
                    T.showToast("只能上传jpg、JPEG、png图片");
                }else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picList.get(0), options);
                    int sacle = calculateInSampleSize(options,1920,1280);
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = sacle;
                    Bitmap bitmap1 = BitmapFactory.decodeFile(picList.get(0), options1);

                    if (bitmap1 == null) {
                        T.showToast("图片画质有损，无法显示");
                    }else {
                        mIvIDFront.setImageBitmap(bitmap1);
                        mFrontPic = picList.get(0);
                        mIvAdd.setVisibility(View.INVISIBLE);
                        if (mFrontPic != null && mBackPic != null){
                            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg22));
                        }else {
                            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                        }
                    }
                }

                // Logged for every selection, rejected ones included.
                Log.i("JPush", "onActivityResult: 身份证图片路径：" + picList.get(0));
            }
        }
        // Same handling for the back photo, storing into mBackPic and mIvIDBack.
        if (requestCode == 101 && data != null){
            ArrayList<String> picList = data.getStringArrayListExtra("selectItems");
            if (picList.size() > 0){
                if (!picList.get(0).trim().toLowerCase().endsWith(".jpg") && !picList.get(0).trim().toLowerCase().endsWith(".jpeg") && !picList.get(0).trim().toLowerCase().endsWith(".png")){
                    T.showToast("只能上传jpg、JPEG、png图片");
                }else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picList.get(0), options);
                    int sacle = calculateInSampleSize(options,1920,1280);
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = sacle;
                    Bitmap bitmap1 = BitmapFactory.decodeFile(picList.get(0), options1);

                    if (bitmap1 == null) {
                        T.showToast("图片画质有损，无法显示");
                    }else {
                        mIvIDBack.setImageBitmap(bitmap1);
                        mBackPic = picList.get(0);
                        mIvAdd2.setVisibility(View.INVISIBLE);
                        if (mFrontPic != null && mBackPic != null){
                            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg22));
                        }else {
                            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                        }
                    }
                }

                Log.i("JPush", "onActivityResult: 身份证图片路径：" + picList.get(0));
            }
        }
    }
}
