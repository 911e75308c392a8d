/*
 * Lets the user choose photos of the front and back of an ID card, shows previews of them, and
 * uploads them to the server. Each card area opens an image picker with its own request code (100
 * for the front, 101 for the back). onActivityResult checks the chosen file, shows a downsampled
 * bitmap and stores its path in mFrontPic or mBackPic. When the finish button is pressed,
 * uploadData compresses whichever sides are set on a worker thread and sends them in one upload.
 * The OkHttp callbacks then post their UI changes back through mHandler. The "isUpload" intent
 * extra marks a card that was uploaded before. In that case the existing images are loaded from
 * URLs, and the finish button no longer requires both sides.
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

public class IDCard3Activity extends AppCompatActivity {

    private ImageView mIvBack;
    private RelativeLayout mFrontIDCard;
    private RelativeLayout mBackIDCard;
    private ImageView mIvIDFront;
    private ImageView mIvIDBack;
    private ImageView mIvAdd;
    private ImageView mIvAdd2;
    private TextView mTvFinish;
    /**
     * Each path stays null until onActivityResult decodes a picked image for that side, so null
     * means no new picture was chosen and that side is left out of the upload.
     */
    private String mFrontPic=null;
    private String mBackPic=null;
    /**
     * The OkHttp callbacks run off the main thread, so they post every view change and toast
     * through this Handler.
     */
    private Handler mHandler=new Handler();
    /**
     * Set in onCreate to the app cache directory; SiliCompressor writes the compressed copies
     * there, and the upload callbacks delete them afterwards.
     */
    private String mCompressDir=null;
    private String mUploadPicUrl="https://www.app-server.example/Tmall/nanny/addEmployerInfo";
    private GifImageView mGifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard3);
        // This must come before any click can start uploadData, because the compressor needs this
        // directory.
        mCompressDir = getCacheDir().getPath();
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
        mFrontIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(IDCard3Activity.this, 100);//100为Intent调用的requestCode
            }
        });
        mBackIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(IDCard3Activity.this, 101);//101为Intent调用的requestCode
            }
        });
        // Only when "isUpload" is true are the front and back images shown from the "frontUrl" and
        // "backUrl" extras; a missing extra leaves that side with its add icon showing.
        Intent intent = getIntent();
        if (intent!=null){
            boolean isUpload = intent.getBooleanExtra("isUpload", false);
            if (isUpload){
                String frontUrl = intent.getStringExtra("frontUrl");
                if (frontUrl!=null){
                    // Values not starting with "http" or "HTTP" are treated as server-relative
                    // paths and get the server base address put in front before Picasso loads
                    // them.
                    if (frontUrl.startsWith("http")||frontUrl.startsWith("HTTP")){
                        Picasso.with(this).load(frontUrl).into(mIvIDFront);
                    }else {
                        frontUrl="https://www.app-server.example/"+frontUrl;
                        Picasso.with(this).load(frontUrl).into(mIvIDFront);
                    }
                    mIvAdd.setVisibility(View.INVISIBLE);
                }
                String backUrl = intent.getStringExtra("backUrl");
                if (backUrl!=null){
                    if (backUrl.startsWith("http")||backUrl.startsWith("HTTP")){
                        Picasso.with(this).load(backUrl).into(mIvIDBack);
                    }else {
                        backUrl="https://www.app-server.example/"+backUrl;
                        Picasso.with(this).load(backUrl).into(mIvIDBack);
                    }
                    mIvAdd2.setVisibility(View.INVISIBLE);
                }
                // textview_bg45 is used whenever the finish button may go ahead at once (isUpload
                // true, or later both sides picked); textview_bg27 is used otherwise.
                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
            }else {
                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
            }
        }
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are required only for a first upload; with isUpload true the user may
                // replace one side or neither.
                boolean isUpload = getIntent().getBooleanExtra("isUpload", false);
                if (!isUpload){
                    if (mFrontPic==null){
                        T.showToast("请添加正面身份证照片");
                        return;
                    }
                    if (mBackPic==null){
                        T.showToast("请添加反面身份证照片");
                        return;
                    }
                }
                Intent intent=new Intent();
                intent.putExtra("front",mFrontPic);
                intent.putExtra("reverse",mBackPic);
                // Result code 31 carries the local paths under "front" and "reverse" and is set
                // before the upload starts, so it is already in place when either finish call
                // runs; with isUpload and nothing picked, both extras are null.
                setResult(31,intent);
                // This case can only occur with isUpload true, because otherwise the checks above
                // have already returned; nothing new was picked, so the activity closes without
                // uploading.
                if (mFrontPic==null&&mBackPic==null){
                    finish();
                }else {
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
    //压缩图片
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth,
                                      int reqHeight){
        //原图片大小
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        //默认缩放因子为1
        int inSampleSize = 1;
        // The factor is first doubled if either side is too large, then doubled again only while
        // both sides stay too large. Example: a 3000 high by 4000 wide image with limits 1280 and
        // 1920 gives 2, then 3000/2=1500>1280 and 4000/2=2000>1920 gives 4, and 750 is not above
        // 1280, so 4 is returned.
        if (outHeight > reqHeight || outWidth > reqWidth){
            inSampleSize *= 2;
            //宽、高仍超出要求时，继续增大缩放因子
            while (outHeight / inSampleSize > reqHeight && outWidth / inSampleSize >
                    reqWidth){
                inSampleSize *= 2; //递增缩放因子
            }
        }
        //结果返回缩放因子
        return inSampleSize;
    }
    /**
     * Called only when at least one of mFrontPic and mBackPic is set. It compresses the set sides,
     * chooses a type value from which sides are present, and uploads them with the stored user id.
     */
    private void uploadData() {
        // The button stays disabled while a request is in flight so that a second tap cannot start
        // a duplicate upload. Both failure paths enable it again.
        mTvFinish.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        // The uid falls back to "0" when none is stored, and it is sent as it is.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // A final array, so that the worker thread can fill it and the callbacks can later read
        // it. Index 0 holds the front and index 1 the back, and a slot stays null for a side that
        // was not picked.
        final File[] files = {null, null};
        new Thread(){
            @Override
            public void run() {
                super.run();
                if (mFrontPic!=null){
                    // The compressed copy is written into the cache directory and the original
                    // picked file is left untouched; the thread then sleeps for two seconds before
                    // wrapping the returned path.
                    String compressPath = SiliCompressor.with(IDCard3Activity.this).compress(mFrontPic, new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[0] = new File(compressPath);
                }
                if (mBackPic!=null){
                    String compressPath2 = SiliCompressor.with(IDCard3Activity.this).compress(mBackPic, new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[1] = new File(compressPath2);
                }
                // Both sides give "IDCard", only the front gives "IDCardFront", and only the back
                // gives "IDCardBack". The case with neither side never gets here, because the
                // finish handler returns or finishes first.
                String typeValue="IDCard";
                if (mFrontPic!=null&&mBackPic==null){
                    typeValue="IDCardFront";
                }
                if (mFrontPic==null&&mBackPic!=null){
                    typeValue="IDCardBack";
                }
                // The files array is passed last, with any null slot for a side that was not
                // picked.
                VideoUploadUtil.IDHealthCard2(uid, typeValue, mUploadPicUrl, new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long contentLength, final boolean done) {
                                // Success is judged by the server reply in onResponse, not by
                                // the progress reaching done.
                            }
                        },
                        new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, final IOException e) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The compressed copies are deleted on failure. A retry
                                        // compresses again from the original paths.
                                        for (int i = 0; i < files.length; i++) {
                                            if (files[i]!=null){
                                                files[i].delete();
                                            }
                                        }
                                        T.showToast("上传失败");
                                        mGifImageView.setVisibility(View.GONE);
                                        mTvFinish.setEnabled(true);
                                        Log.i("JPush", "onFailure: 上传失败原因："+e.toString());
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                                // The upload counts as done only on a success status. The body is
                                // logged. The compressed copies are deleted either way, and the
                                // original picked files are left alone.
                                final boolean ok = response != null && response.isSuccessful();
                                // The body is read here on the OkHttp thread, only for logging;
                                // string() consumes it, so it can be read only once.
                                if (response != null && response.body() != null) {
                                    String result = response.body().string();
                                    Log.i("JPush", "onResponse: 图片或者视频上传结果："+result);
                                }
                                // ok is computed before the post and is captured as final, so the
                                // main-thread runnable only reads a value that is already fixed.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGifImageView.setVisibility(View.GONE);
                                        for (int i = 0; i < files.length; i++) {
                                            if (files[i]!=null){
                                                files[i].delete();
                                            }
                                        }
                                        // On success the activity finishes with the result code 31
                                        // set earlier. On failure it stays open with the picks
                                        // still set, so pressing the button again compresses and
                                        // uploads again.
                                        if (ok){
                                            T.showToast("上传成功");
                                            finish();
                                        }else {
                                            T.showToast("上传失败");
                                            mTvFinish.setEnabled(true);
                                        }
                                    }
                                });
                            }

                        },files);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> images;
        // Only the request code and a non-null data are checked, and resultCode is ignored; the
        // picker returns its chosen paths under "selectItems", and only the first one is used
        // because the maximum count is 1.
        if (requestCode == 100 && data != null){
            images = data.getStringArrayListExtra("selectItems");
            if (images.size()>0){
                String pic=images.get(0);
                // The extension is checked case-insensitively after trimming, so "A.JPG " passes,
                // while other formats get a toast and leave the current pick unchanged.
                if (pic.trim().toLowerCase().endsWith(".jpg")||pic.trim().toLowerCase().endsWith(".jpeg")||pic.trim().toLowerCase().endsWith(".png")){
                    //获取图片原尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //设置为true,解析Bitmap对象，该对象不占内存
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds true this call only fills outWidth and outHeight for
                    // calculateInSampleSize and returns no pixels.
                    BitmapFactory.decodeFile(images.get(0),options);
                    //得到合适的缩放因子
                    int sacle = calculateInSampleSize(options,1920,1280);
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    //设置为false,解析Bitmap对象加入到内存中
                    options1.inJustDecodeBounds = false;
                    //设置缩放因子
                    options1.inSampleSize = sacle;
                    // This second decode loads the image at 1/scale of its size in each dimension,
                    // which keeps large photos from using too much memory when they are previewed.
                    Bitmap bitmap = BitmapFactory.decodeFile(images.get(0),options1);
                    // A null bitmap means the file could not be decoded; mFrontPic is then not
                    // set, so that image can never be uploaded.
                    if (bitmap==null){
                        T.showToast("图片画质有损，无法显示");
                    }else {
                        mIvIDFront.setImageBitmap(bitmap);
                        mFrontPic=images.get(0);
                        mIvAdd.setVisibility(View.INVISIBLE);
                        // The button background is changed only for first uploads: it switches to
                        // textview_bg45 once the other side is also set.
                        boolean isUpload = getIntent().getBooleanExtra("isUpload", false);
                        if (!isUpload){
                            if (mFrontPic==null||mBackPic==null){
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                            }else {
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
                            }
                        }
                    }
                }else {
                    T.showToast("只能上传jpg、JPEG、png图片");
                }
                // The log runs for every non-empty result, including rejected formats and failed
                // decodes.
                Log.i("JPush", "onActivityResult: 身份证图片路径："+images.get(0));
            }
        }
        // This mirrors the front branch for request code 101, but writes to mIvIDBack, mBackPic
        // and mIvAdd2.
        if (requestCode == 101 && data != null){
            images = data.getStringArrayListExtra("selectItems");
            if (images.size()>0){
                String pic=images.get(0);
                if (pic.trim().toLowerCase().endsWith(".jpg")||pic.trim().toLowerCase().endsWith(".jpeg")||pic.trim().toLowerCase().endsWith(".png")){
                    //获取图片原尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //设置为true,解析Bitmap对象，该对象不占内存
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(images.get(0),options);
                    //得到合适的缩放因子
                    int sacle = calculateInSampleSize(options,1920,1280);
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    //设置为false,解析Bitmap对象加入到内存中
                    options1.inJustDecodeBounds = false;
                    //设置缩放因子
                    options1.inSampleSize = sacle;
                    Bitmap bitmap = BitmapFactory.decodeFile(images.get(0),options1);
                    if (bitmap==null){
                        T.showToast("图片画质有损，无法显示");
                    }else {
                        mIvIDBack.setImageBitmap(bitmap);
                        mBackPic=images.get(0);
                        mIvAdd2.setVisibility(View.INVISIBLE);
                        boolean isUpload = getIntent().getBooleanExtra("isUpload", false);
                        if (!isUpload){
                            if (mFrontPic==null||mBackPic==null){
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                            }else {
                                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
                            }
                        }
                    }
                }else {
                    T.showToast("只能上传jpg、JPEG、png图片");
                }
                Log.i("JPush", "onActivityResult: 身份证图片路径："+images.get(0));
            }
        }
    }
}
