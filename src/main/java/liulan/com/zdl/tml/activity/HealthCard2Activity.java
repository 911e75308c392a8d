/*
 * Lets the user pick front and back photos of a health card, previews them and uploads a
 * compressed front image. Each picker result comes back to onActivityResult under request code 100
 * for the front or 101 for the back. A photo that decodes at a reduced sample size is shown and
 * its path kept in mFrontPic or mBackPic. The finish button needs a front image, either newly
 * picked or passed in as the frontUrl extra. It returns both paths under result code 32 and runs
 * uploadData when a new front was picked. uploadData compresses and sends the front image on a
 * worker thread, and its callbacks go back through mHandler to hide the spinner, delete the
 * compressed copy, and either finish or let the user retry.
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
import com.squareup.picasso.Picasso;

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

public class HealthCard2Activity extends AppCompatActivity {
    private ImageView mIvBack;
    private RelativeLayout mFrontHealth;
    private ImageView mIvHealthFront;
    private ImageView mIvHealthBack;
    private ImageView mIvAdd;
    private ImageView mIvAdd2;
    private RelativeLayout mBackHealth;
    private TextView mTvFinish;
    private GifImageView mGifImageView;
    /**
     * Both upload callbacks post through this handler to leave the network callback thread before
     * touching views.
     */
    private Handler mHandler = new Handler();
    /**
     * Compressed copies are written here and deleted once the upload ends.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Endpoint that uploadData sends the compressed front image to.
     */
    private String mUploadPicUrl = "https://www.server.example/Tmall/nanny/addNannyInfo";
    /**
     * Local path of the newly picked front image. It stays null until a jpg, jpeg or png is picked
     * and decodes, and a non-null value is what makes the finish button upload.
     */
    private String mFrontPic;
    /**
     * Path of the back image. It is returned in the result intent but is not part of the upload.
     */
    private String mBackPic;
    private RelativeLayout mHeadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_card2);
        initView();
        initEvent();
    }

    private void initEvent() {
        if (getIntent() != null) {
            // A "head" extra of 1 swaps the header background. A missing extra reads as 0 and
            // keeps the layout's own.
            int head = getIntent().getIntExtra("head", 0);
            if (head == 1) {
                mHeadLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg23));
            }
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mFrontHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 marks the front picture in onActivityResult, and at most one
                // image can be chosen.
                ImagePicker
                        .getInstance()
                        .setTitle("相册") //设置标题
                        .showCamera(true)  //设置是否显示拍照按钮
                        .showImage(true)  //设置是否展示图片
                        .showVideo(false) //设置是否展示视频
                        .setSingleType(true)  //设置图片视频不能同时选择
                        .setMaxCount(1)  //设置最大选择图片数目
                        .setImageLoader(new GlideLoader())  //设置自定义图片加载器
                        .start(HealthCard2Activity.this, 100);
            }
        });
        mBackHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker setup as the front, under request code 101 for the back picture.
                ImagePicker
                        .getInstance()
                        .setTitle("相册") //设置标题
                        .showCamera(true)  //设置是否显示拍照按钮
                        .showImage(true)  //设置是否展示图片
                        .showVideo(false) //设置是否展示视频
                        .setSingleType(true)  //设置图片视频不能同时选择
                        .setMaxCount(1)  //设置最大选择图片数目
                        .setImageLoader(new GlideLoader())  //设置自定义图片加载器
                        .start(HealthCard2Activity.this, 101);
            }
        });
        // frontUrl is an image that already exists on the server. A relative path gets the site
        // prefix, and its presence alone meets the finish button's front-image requirement.
        String frontUrl = getIntent().getStringExtra("frontUrl");
        if (frontUrl != null) {
            String prevfix = "https://www.server.example/";
            if ((!frontUrl.startsWith("http")) && (!frontUrl.startsWith("HTTP"))) {
                String url = prevfix + frontUrl;
                Picasso.with(this).load(url).into(mIvHealthFront);
            } else {
                Picasso.with(this).load(frontUrl).into(mIvHealthFront);
            }
            mIvAdd.setVisibility(View.INVISIBLE);
            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
        }
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs either an existing front URL or a newly picked front photo. The back photo
                // is optional.
                if (frontUrl == null && mFrontPic == null) {
                    T.showToast("请添加正面健康证照片");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("front", mFrontPic);
                    intent.putExtra("reverse", mBackPic);
                    // The result is set before any upload, so the caller gets code 32 with these
                    // extras whether the screen closes now or after a successful upload. Either
                    // extra may be null.
                    setResult(32, intent);
                    // Only a newly picked front goes through the upload. With only frontUrl, the
                    // screen closes right away.
                    if (mFrontPic != null) {
                        uploadData();
                    } else {
                        finish();
                    }

                }
            }
        });
    }

    private void initView() {
        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mFrontHealth = (RelativeLayout) findViewById(R.id.healthCardFront);
        mBackHealth = (RelativeLayout) findViewById(R.id.healthCardBack);
        mIvHealthFront = (ImageView) findViewById(R.id.iv_frontPic);
        mIvHealthBack = (ImageView) findViewById(R.id.iv_backPic);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvAdd2 = (ImageView) findViewById(R.id.iv_add2);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
    }

    /**
     * Starts at 1 and keeps doubling. For a 4000×3000 source with reqWidth 1920 and reqHeight
     * 1280, the first doubling gives 2, then 4000/2=2000 exceeds 1280 but 3000/2=1500 does not
     * exceed 1920, so the loop stops and returns 2. A source with neither side over its limit
     * returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;

        // 初始化一个采样率
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 在保证解析出的bitmap宽，高不小于实际宽高的情况下，
            // 计算出最大的inSampleSize值
            while ((height / (inSampleSize *= 2)) > reqHeight
                    && (width / inSampleSize) > reqWidth) {
            }
        }
        return inSampleSize;
    }

    private void uploadData() {
        // Disabling the button stops a second upload from starting while this one runs. The
        // failure paths enable it again.
        mTvFinish.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        // Reads the stored uid, falling back to "0" when none is saved.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // The array is shared with the callbacks. Only slot 0 is filled, with the compressed front
        // copy, so the delete loops skip the null slot 1.
        final File files[] = new File[2];
        new Thread() {
            @Override
            public void run() {
                super.run();

                //压缩图片，然后再添加到数组中
                String compressPath = SiliCompressor.with(HealthCard2Activity.this).compress(mFrontPic, new File(mCompressDir));
                try {
                    // Waits two seconds before the upload starts. An interruption is only logged
                    // and the upload still goes ahead.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                files[0] = new File(compressPath);
                // Sends the uid, the "healthCard" label, the endpoint, a progress listener and the
                // callback along with the files.
                VideoUploadUtil.IDHealthCard(uid, "healthCard", mUploadPicUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                        // Completion is handled in onResponse once the server status is known.
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showToast("上传失败");
                                mGifImageView.setVisibility(View.GONE);
                                // The compressed copy is deleted on failure too, so no leftovers
                                // build up across retries.
                                for (int i = 0; i <files.length ; i++) {
                                    if (files[i]!=null){
                                        files[i].delete();
                                    }
                                }
                                // The button is re-enabled so the user can retry.
                                mTvFinish.setEnabled(true);
                                Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Success means a 2xx HTTP status and is taken before the body is read.
                        // The server's reply text is only logged.
                        final boolean success = response != null && response.isSuccessful();
                        if (response != null) {
                            if (response.body() != null) {
                                // The body can be read only once. The response is logged; success
                                // is decided by the response status.
                                String Resultdata = response.body().string();
                                Log.i("JPush", "onResponse: 图片或者视频上传结果：" + Resultdata);

                            }

                        }
                        // mHandler was created on the main thread, so posting here lets this
                        // callback touch views safely.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifImageView.setVisibility(View.GONE);
                                //上传结束后删除压缩过的文件
                                for (int i = 0; i <files.length ; i++) {
                                    if (files[i]!=null){
                                        files[i].delete();
                                    }
                                }
                                // On success the screen closes with the result set earlier. On
                                // failure it stays open with the button enabled again.
                                if (success) {
                                    T.showToast("上传成功");
                                    finish();
                                } else {
                                    T.showToast("上传失败");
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
        // Front picture result. A cancelled picker gives null data and changes nothing.
        if (requestCode == 100) {
            if (data != null) {
                ArrayList<String> mFrontImg = data.getStringArrayListExtra("selectItems");
                // The extension check trims and lowercases the path, so "IMG_01.JPG " passes while
                // a .webp file is rejected with a toast.
                if (mFrontImg.size() > 0) {
                    //图片如果不是jpg/png等格式就显示不了
                    if (mFrontImg.get(0).trim().toLowerCase().endsWith(".jpg") ||
                            mFrontImg.get(0).trim().toLowerCase().endsWith(".jpeg") ||
                            mFrontImg.get(0).trim().toLowerCase().endsWith(".png")) {
                        //压缩图片
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels, so the sample size is known before the full decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mFrontImg.get(0), options);
                        // Limits are 1920 for width and 1280 for height, in
                        // calculateInSampleSize's argument order.
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        Bitmap bitmap = BitmapFactory.decodeFile(mFrontImg.get(0), options1);
                        // decodeFile returns null when the file cannot be decoded. The path is
                        // then not stored, so the finish button still asks for a front image.
                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mIvHealthFront.setImageBitmap(bitmap);
                            mFrontPic = mFrontImg.get(0);
                            mIvAdd.setVisibility(View.INVISIBLE);
                            if (mFrontPic != null) {
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
                            } else {
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                            }
                        }
                    } else {
                        T.showToast("只能上传jpg、JPEG、png图片");
                    }
                    // Logs the picked path whether or not it was accepted.
                    Log.i("JPush", "onActivityResult: 健康图片路径：" + mFrontImg.get(0));
                }
            }
        }
        // Back picture result, handled the same way as the front, but the path goes to mBackPic.
        if (requestCode == 101) {
            if (data != null) {
               ArrayList<String> mBackImg = data.getStringArrayListExtra("selectItems");
                if (mBackImg.size() > 0) {
                    if (mBackImg.get(0).trim().toLowerCase().endsWith(".jpg") ||
                            mBackImg.get(0).trim().toLowerCase().endsWith(".jpeg") ||
                            mBackImg.get(0).trim().toLowerCase().endsWith(".png")) {
                        //压缩图片
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mBackImg.get(0), options);
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        Bitmap bitmap = BitmapFactory.decodeFile(mBackImg.get(0), options1);
                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mIvHealthBack.setImageBitmap(bitmap);
                            mBackPic = mBackImg.get(0);
                            mIvAdd2.setVisibility(View.INVISIBLE);
                            // The button style follows the front image only, since the front is
                            // the one the finish button requires.
                            if (mFrontPic != null) {
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
                            } else {
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                            }
                        }

                    } else {
                        T.showToast("只能上传jpg、JPEG、png图片");
                    }
                    Log.i("JPush", "onActivityResult: 健康图片路径：" + mBackImg.get(0));
                }
            }
        }
    }
}
