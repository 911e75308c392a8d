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

/**
 * 家政合伙人身份证照片上传
 */
public class IDCard4Activity extends AppCompatActivity {

    private RelativeLayout mHeadLayout, mFrontIDCard, mBackIDCard;
    private ImageView mIvBack, mIvIDFront, mIvIDBack, mIvAdd, mIvAdd2;
    private TextView mTvFinish;
    private String mFrontPic = null, mBackPic = null;
    private android.os.Handler mHandler = new android.os.Handler();
    private int mHeadType = 0;
    private GifImageView mGifImageView;
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getPath();
    private String mUploadPicUrl = "https://www.app-server.example/Tmall/nanny/addHousekeepingInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard2);
        initView();
        initEvent();
    }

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
                        .start(IDCard4Activity.this, 100); // 启动入口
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
                        .start(IDCard4Activity.this, 101); // 启动入口
            }
        });

        //根据是否编辑从intent中获取数据进行显示
        Intent intent = getIntent();
        if (intent != null) {
            boolean isUpload = intent.getBooleanExtra("isUpload", false);
            if (isUpload) {
                //当用于编辑时，加载网路图片在界面上显示
                String frontUrl = intent.getStringExtra("frontUrl");
                if (frontUrl != null) {
                    if (frontUrl.startsWith("http") || frontUrl.startsWith("HTTP")) {
                        Picasso.with(this).load(frontUrl).into(mIvIDFront);
                    } else {
                        String url = "https://www.app-server.example/" + frontUrl;
                        Picasso.with(this).load(url).into(mIvIDFront);
                    }
                    mIvAdd.setVisibility(View.INVISIBLE);
                }
                String backUrl = intent.getStringExtra("backUrl");
                if (backUrl != null) {
                    if (backUrl.startsWith("http") || backUrl.startsWith("HTTP")) {
                        Picasso.with(this).load(backUrl).into(mIvIDBack);
                    } else {
                        String url = "https://www.app-server.example/" + backUrl;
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
                setResult(31, intent);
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
        mTvFinish.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);

        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        final File[] files = {null, null};

        new Thread() {
            @Override
            public void run() {
                super.run();
                //压缩图片再上传
                //注意：具体文件的上传是异步的，这里的压缩则是同步的耗时操作
                if (mFrontPic != null) {
                    String filePath = SiliCompressor.with(IDCard4Activity.this).compress(mFrontPic, new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[0] = new File(filePath);
                }
                if (mBackPic != null) {
                    String filePath2 = SiliCompressor.with(IDCard4Activity.this).compress(mBackPic, new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[1] = new File(filePath2);
                }
                String yishiType = "IDCard";
                if (mFrontPic != null && mBackPic == null)
                    yishiType = "IDCardFront";
                if (mFrontPic == null && mBackPic != null)
                    yishiType = "IDCardBack";
                VideoUploadUtil.IDHealthCard(uid, yishiType, mUploadPicUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, final boolean done) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (done == true) {
                                    mGifImageView.setVisibility(View.GONE);
                                    for (int i = 0; i < files.length; i++) {
                                        if (files[i] != null)
                                            files[i].delete();
                                    }
                                    T.showToast("上传成功");
                                    finish();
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
                                mTvFinish.setEnabled(true);
                                Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response != null && response.body() != null) {
                            String result = response.body().string();
                            Log.i("JPush", "onResponse: 图片或者视频上传结果：" + result);
                        }
                    }
                }, files);

            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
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
                        mIvIDFront.setImageBitmap(bitmap1);
                        mFrontPic = picList.get(0);
                        mIvAdd.setVisibility(View.INVISIBLE); //隐藏按钮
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
