/*
 * Lets the user pick front and back ID-card photos, preview them and upload them. Tapping a card
 * area opens the image picker with request code 100 or 101. onActivityResult then checks the
 * extension, decodes a reduced preview and stores the local path in mFrontPic or mBackPic. On
 * finish, uploadData compresses the chosen files on a worker thread and passes them to
 * VideoUploadUtil.IDHealthCard. The OkHttp callbacks post back through mHandler to hide the
 * loading GIF, delete the compressed copies and then either finish or re-enable the button. An
 * "isUpload" extra turns on edit mode, where existing images are loaded from the server and
 * neither side is required.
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
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class IDCard2Activity extends AppCompatActivity {

    private RelativeLayout mHeadLayout, mFrontIDCard, mBackIDCard;
    private ImageView mIvBack, mIvIDFront, mIvIDBack, mIvAdd, mIvAdd2;
    private TextView mTvFinish;
    /**
     * Local paths of newly picked images. They stay null until the picker returns a decodable jpg,
     * jpeg or png, so server images shown in edit mode are not re-uploaded and a null side is left
     * out of the upload.
     */
    private String mFrontPic = null, mBackPic = null;
    /**
     * Created during construction on the UI thread, so runnables posted from the worker thread and
     * the OkHttp callbacks run there and may touch views.
     */
    private android.os.Handler mHandler = new android.os.Handler();
    /**
     * Set from the "head" extra. A value of 1 selects the alternate header and finish-button
     * backgrounds; any other value keeps the default ones.
     */
    private int mHeadType = 0;
    private GifImageView mGifImageView;
    /**
     * Compressed copies are written to the public Pictures directory and removed once the
     * upload ends.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getPath();
    /**
     * Endpoint passed to VideoUploadUtil.IDHealthCard by uploadData.
     */
    protected String mUploadPicUrl = "https://www.service-host.example/Tmall/nanny/addNannyInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard2);
        initView();
        initEvent();
    }

    /**
     * Reads the launch intent for styling and edit mode, then wires the click handlers. It must
     * run after initView, because every listener and background call here uses the views that
     * initView looks up.
     */
    private void initEvent() {
        if (getIntent() != null) {
            mHeadType = getIntent().getIntExtra("head", 0);
            if (mHeadType == 1)
                mHeadLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg23));
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The front and back areas use the same single-image picker setup and differ only in
        // request code (100 front, 101 back), which onActivityResult uses to route the result.
        mFrontIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setTitle("相册")
                        .showCamera(true)  //设置是否显示拍照按钮
                        .showImage(true)   //设置是否显示图片
                        .showVideo(false)   //设置是否显示视频
                        .setSingleType(true)  //设置图片视频不能同时选择
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())   //设置自定义图片加载器
                        .start(IDCard2Activity.this, 100); // 启动入口
            }
        });
        mBackIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setTitle("相册")
                        .showCamera(true)  //设置是否显示拍照按钮
                        .showImage(true)   //设置是否显示图片
                        .showVideo(false)   //设置是否显示视频
                        .setSingleType(true)  //设置图片视频不能同时选择
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())   //设置自定义图片加载器
                        .start(IDCard2Activity.this, 101); // 启动入口
            }
        });

        //根据是否编辑从intent中获取数据进行显示
        Intent intent = getIntent();
        if (intent != null) {
            boolean isUpload = intent.getBooleanExtra("isUpload", false);
            // In edit mode the finish button gets the ready style at once, since no picture is
            // required there.
            if (isUpload) {
                //当用于编辑时，加载网路图片在界面上显示
                String frontUrl = intent.getStringExtra("frontUrl");
                if (frontUrl != null) {
                    // Values starting with "http" or "HTTP" are loaded as given; anything else is
                    // treated as a path relative to the service host and appended to its root.
                    if (frontUrl.startsWith("http") || frontUrl.startsWith("HTTP")) {
                        Picasso.with(this).load(frontUrl).into(mIvIDFront);
                    } else {
                        String url = "https://www.service-host.example/" + frontUrl;
                        Picasso.with(this).load(url).into(mIvIDFront);
                    }
                    // Hiding the add icon only changes the display. mFrontPic stays null, so the
                    // server image counts as unchanged and is not uploaded again.
                    mIvAdd.setVisibility(View.INVISIBLE);
                }
                String backUrl = intent.getStringExtra("backUrl");
                if (backUrl != null) {
                    if (backUrl.startsWith("http") || backUrl.startsWith("HTTP")) {
                        Picasso.with(this).load(backUrl).into(mIvIDBack);
                    } else {
                        String url = "https://www.service-host.example/" + backUrl;
                        Picasso.with(this).load(url).into(mIvIDBack);
                    }
                    mIvAdd2.setVisibility(View.INVISIBLE);
                }
                if (mHeadType == 1)
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
                else
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
            } else
                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));

        }

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isUpload = getIntent().getBooleanExtra("isUpload", false);
                // Outside edit mode both sides are required; in edit mode any combination may be
                // sent.
                if (isUpload == false) {
                    if (mFrontPic == null) {
                        T.showToast("请添加正面身份证照片");
                        return;
                    }
                    if (mBackPic == null) {
                        T.showToast("请添加反面身份证照片");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("front", mFrontPic);
                intent.putExtra("reverse", mBackPic);
                // The result (code 31, with "front" and "reverse" paths that may be null) is set
                // before the branch below, so it is returned whenever this screen later finishes.
                setResult(31, intent);
                // Nothing newly picked can only happen in edit mode, and then there is nothing to
                // upload.
                if (mFrontPic == null && mBackPic == null)
                    finish();
                else
                    uploadData();
            }
        });
    }

    private void initView() {
        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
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
     * Returns a power-of-two decode divisor. It doubles once if either dimension exceeds its
     * bound, then keeps doubling only while both still do. Example with reqWidth 1920, reqHeight
     * 1280 and a photo 3000 wide by 4000 high: 4000 > 1280 gives 2; then 4000/2 = 2000 > 1280 but
     * 3000/2 = 1500 is not above 1920, so it returns 2. An 800 by 600 photo returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;
            while ((height / inSampleSize) > reqHeight &&
                    (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private void uploadData() {
        // The button stays disabled until the request ends. The failure paths re-enable it, and
        // success finishes the activity.
        mTvFinish.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);

        // Falls back to "0" when no user id is stored.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Slot 0 holds the compressed front file and slot 1 the back file; a side not picked stays
        // null. The array is shared with the callbacks so they can delete whatever was created.
        final File[] files = {null, null};

        // Compression blocks, so it runs off the UI thread. The upload itself is asynchronous and
        // reports through the callbacks below.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //压缩图片再上传
                //注意：具体文件的上传是异步的，这里的压缩则是同步的耗时操作
                if (mFrontPic != null) {
                    // SiliCompressor returns the path of a compressed copy in mCompressDir. That
                    // copy, not the picked file, is what gets uploaded and later deleted.
                    String filePath = SiliCompressor.with(IDCard2Activity.this).compress(mFrontPic, new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[0] = new File(filePath);
                }
                if (mBackPic != null) {
                    String filePath2 = SiliCompressor.with(IDCard2Activity.this).compress(mBackPic, new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[1] = new File(filePath2);
                }
                // Tells the server which sides are present: both give "IDCard", front only gives
                // "IDCardFront" and back only gives "IDCardBack". Both null never reaches here,
                // because the finish handler closes the screen instead.
                String yishiType = "IDCard";
                if (mFrontPic != null && mBackPic == null)
                    yishiType = "IDCardFront";
                if (mFrontPic == null && mBackPic != null)
                    yishiType = "IDCardBack";
                VideoUploadUtil.IDHealthCard(uid, yishiType, mUploadPicUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, final boolean done) {
                        // Progress arrives off the UI thread. Only the final done flag is used, to
                        // hide the loading GIF.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (done == true) {
                                    mGifImageView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showToast("上传失败");
                                mGifImageView.setVisibility(View.GONE);
                                // Only the compressed copies held in files are removed, and this
                                // happens on failure as well as on response.
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i] != null)
                                        files[i].delete();
                                }
                                mTvFinish.setEnabled(true);
                                Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body is only logged. Success handling and closing the
                        // screen are driven by the response status.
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
                                    if (files[i] != null)
                                        files[i].delete();
                                }
                                // isSuccessful covers status codes 200 to 299. Success closes the
                                // screen and returns the result set earlier. Any other status
                                // keeps the screen open and re-enables the button for a retry.
                                if (ok) {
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
        // Picker results come back under "selectItems". Only the first path is used, which matches
        // setMaxCount(1).
        if (requestCode == 100 && data != null) {
            ArrayList<String> picList = data.getStringArrayListExtra("selectItems");
            if (picList.size() > 0) {
                // Accepts only paths ending in .jpg, .jpeg or .png, checked after trimming and
                // lowercasing. For example, "A.PNG " passes, while "a.gif" shows a toast and
                // leaves the current selection unchanged.
                if (!picList.get(0).trim().toLowerCase().endsWith(".jpg") && !picList.get(0).trim().toLowerCase().endsWith(".jpeg") && !picList.get(0).trim().toLowerCase().endsWith(".png"))
                    T.showToast("只能上传jpg、JPEG、png图片");
                else {//对图片进行压缩处理
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions, so the sample size can be chosen
                    // before any pixels are allocated; the second decode uses it to load a reduced
                    // preview.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picList.get(0), options);
                    int int_sacle = calculateInSampleSize(options, 1920, 1280);  //图片压缩至分辨率：1920*1280
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = int_sacle;
                    Bitmap bitmap1 = BitmapFactory.decodeFile(picList.get(0), options); //解析图片

                    // A null bitmap means the file could not be decoded. The path is then not
                    // recorded, so that file is never uploaded.
                    if (bitmap1 == null)
                        T.showToast("图片画质有损，无法显示");
                    else {
                        mIvIDFront.setImageBitmap(bitmap1);
                        mFrontPic = picList.get(0);
                        mIvAdd.setVisibility(View.INVISIBLE); //隐藏按钮
                        boolean isUpload = getIntent().getBooleanExtra("isUpload", false);
                        // Outside edit mode the finish button shows the ready style only once both
                        // sides are set. In edit mode it keeps the style set in initEvent.
                        if (isUpload == false) {
                            if (mFrontPic != null && mBackPic != null) {
                                if (mHeadType == 1)
                                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
                                else
                                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
                            } else
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                        }
                    }
                }
            }
        }
        // Same handling as the front result, except that it fills the back preview, mBackPic and
        // the second add icon.
        if (requestCode == 101 && data != null) {
            ArrayList<String> picList = data.getStringArrayListExtra("selectItems");
            if (picList.size() > 0) {
                if (!picList.get(0).trim().toLowerCase().endsWith(".jpg") && !picList.get(0).trim().toLowerCase().endsWith(".jpeg") && !picList.get(0).trim().toLowerCase().endsWith(".png"))
                    T.showToast("只能上传jpg、JPEG、png图片");
                else {//对图片进行压缩处理
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picList.get(0), options);
                    int int_sacle = calculateInSampleSize(options, 1920, 1280);  //图片压缩至分辨率：1920*1280
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = int_sacle;
                    Bitmap bitmap1 = BitmapFactory.decodeFile(picList.get(0), options); //解析图片

                    if (bitmap1 == null)
                        T.showToast("图片画质有损，无法显示");
                    else {
                        mIvIDBack.setImageBitmap(bitmap1);
                        mBackPic = picList.get(0);
                        mIvAdd2.setVisibility(View.INVISIBLE); //隐藏按钮
                        boolean isUpload = getIntent().getBooleanExtra("isUpload", false);
                        if (isUpload == false) {
                            if (mFrontPic != null && mBackPic != null) {
                                if (mHeadType == 1)
                                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
                                else
                                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
                            } else
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                        }
                    }
                }
            }
        }
    }
}
