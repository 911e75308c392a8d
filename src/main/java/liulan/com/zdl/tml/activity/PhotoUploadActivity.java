/*
 * Lets the user pick one photo, crop it to an 8:11 portrait shape with the system crop activity,
 * and return the cropped file's path to the caller under result code 35. The caller can pass
 * "photo" as a preselected local path, which counts as already cropped, or "modifyPhoto" as the
 * server-relative path of an existing photo. It can also pass "housekeeping" to select an
 * alternate set of backgrounds. Picking an image (request 100) shows a downscaled preview, clears
 * any earlier crop and immediately launches cropping (request 101). The crop result replaces
 * mCropPic with the file MediaUtils exposes, deleting the previous crop. mPicStr, mCropPic and
 * mIsModify together decide the finish button's background and whether finishing is allowed.
 * initView must run before initEvent, because it reads the housekeeping flag and the screen size
 * that initEvent and the sizing code use.
 */
package liulan.com.zdl.tml.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcw.library.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.GlideLoader;

public class PhotoUploadActivity extends AppCompatActivity {

    private RelativeLayout mHeadLayout;
    private ImageView mIvBack;
    private RelativeLayout mPhotoLayout;
    private ImageView mIvPhoto;
    private ImageView mIvAdd;
    private TextView mTvCrop;
    private TextView mTvFinish;
    private String mPicStr = null; //选中的原图片路径
    private String mCropPic = null; //选中的剪裁图片路径
    /**
     * True when the caller passed "modifyPhoto". Finishing is then allowed without picking a new
     * photo, and the returned path may be null.
     */
    private boolean mIsModify = false;
    /**
     * mWidth and mHeight hold the screen size with mWidth always the shorter side. They cap decode
     * size and set the crop output width.
     */
    private int mWidth;
    private int mHeight;
    private boolean mIsHouse = false;
    /**
     * Kept between launching the crop and receiving its result, so onActivityResult can probe
     * whether the crop app wrote output.
     */
    private Uri mOutputMediaFileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        initView();
        initEvent();
    }

    private void initEvent() {
        // In housekeeping mode the header and finish button use a different set of drawables
        // throughout.
        if (mIsHouse) {
            mHeadLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg25));
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 routes the picked image list back to onActivityResult.
                ImagePicker.getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(PhotoUploadActivity.this, 100);//100为请求码
            }
        });

        //从上一个页面中传来的路径
        mPicStr = getIntent().getStringExtra("photo");
        // A preselected photo is treated as already cropped, so it can be returned without going
        // through the crop step.
        mCropPic = mPicStr;
        String modifyPhoto = getIntent().getStringExtra("modifyPhoto");
        if (modifyPhoto != null) {
            mIsModify = true;
        }
        if (mPicStr != null) {
            BitmapFactory.Options options = new BitmapFactory.Options(); //options为BitmapFactory的一个内部静态类
            options.inJustDecodeBounds = true; //为true，表示只解析图片的宽高
            BitmapFactory.decodeFile(mPicStr, options); //这个地方options已经有了宽高度信息

            //根据图片的宽高度计算缩放比例sacle
            int sacle = calculateInSampleSize(options, 1280, 1920);
            BitmapFactory.Options options1 = new BitmapFactory.Options(); //options为BitmapFactory的一个内部静态类
            options1.inJustDecodeBounds = false; //这个地方设置为false，表示可以获得图片了
            options1.inSampleSize = sacle; //设置缩放的大小

            Bitmap bitmap = BitmapFactory.decodeFile(mPicStr, options1);
            // An undecodable preselected file is dropped, so the crop button reports that no image
            // has been chosen.
            if (bitmap == null) {
                mPicStr = null;
            } else {
                mIvPhoto.setImageBitmap(bitmap);
                mIvAdd.setVisibility(View.INVISIBLE);
            }
        } else if (modifyPhoto != null) {
            // Existing photos are loaded from the server by relative path. mPicStr stays null,
            // which makes the crop button answer that no crop is needed.
            Picasso.with(this).load("https://www.server.example/" + modifyPhoto).into(mIvPhoto);
            mIvAdd.setVisibility(View.INVISIBLE);
            if (mIsHouse) {
                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg49));
            } else {
                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
            }
        }

        mTvCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPicStr == null) {
                    if (mIsModify) {
                        T.showToast("无需剪裁");
                    } else {
                        T.showToast("请先选择图片");
                    }
                } else {
                    Log.i("JPush", "onClick: 原图片路径：" + mPicStr);
                    cropPic(mPicStr);
                }

            }
        });

        // Outside modify mode the finish button shows as ready only when a photo exists. In modify
        // mode the background set at 314 is kept unless a preselected photo also exists.
        if (!mIsModify) {
            if (mPicStr != null) {
                if (mIsHouse) {
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg49));
                } else {
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
                }
            } else {
                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
            }
        } else {
            if (mCropPic != null) {
                if (mIsHouse) {
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg49));
                } else {
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
                }
            }
        }

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes. With no photo and not in modify mode, the user is asked to
                // choose one. With a picked photo whose crop is still missing, the user is asked
                // to crop. Otherwise mCropPic is returned, and in modify mode without a new photo
                // it can be null.
                if (mPicStr == null && !mIsModify) {
                    T.showToast("请选择照片");
                } else if (mPicStr != null && mCropPic == null) {
                    T.showToast("请剪裁照片");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("photo", mCropPic);
                    setResult(35, intent);
                    finish();
                }

            }
        });

    }

    private void initView() {
        mHeadLayout = findViewById(R.id.head_layout);
        mIvBack = findViewById(R.id.iv_back);
        mPhotoLayout = findViewById(R.id.photo_layout);
        mIvPhoto = findViewById(R.id.iv_photo);
        mIvAdd = findViewById(R.id.iv_add);
        mTvCrop = findViewById(R.id.tv_crop);
        mTvFinish = findViewById(R.id.tv_finish);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Swapping the values makes mWidth the short side even when the activity starts in
        // landscape.
        if (mWidth > mHeight) {
            int temp = mWidth;
            mWidth = mHeight;
            mHeight = temp;
        }
        if (getIntent() != null) {
            mIsHouse = getIntent().getBooleanExtra("housekeeping", false);
        }
    }

    /**
     * 压缩大图片的尺寸
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // When the screen is narrower than the requested width, the screen's own dimensions become
        // the target, so previews are never decoded larger than the display.
        if (mWidth > 0 && mHeight > 0 && mWidth < reqWidth) {
            reqWidth = mWidth;
            reqHeight = mHeight;
        }

        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The result is always a power of two, which BitmapFactory applies exactly. The loop stops
        // once either dimension fits, not both. Example with a 1080x1920 target: a 6000x8000 image
        // goes to 2 and then 4, because 2000 is not above 1920, and returns 4. An image already
        // within both limits returns 1.
        if (height > reqHeight || width > reqWidth) {
            // 至少缩小一倍，直到宽或高不再大于目标尺寸
            inSampleSize *= 2;
            while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 裁剪图片
     *
     * @param imagePath: 源图片路径
     */
    private void cropPic(String imagePath) {
        // 调用系统中自带的图片剪裁
        File file = new File(imagePath);

        // This action is handled by whatever crop activity is installed. When none exists, the
        // launch below throws ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }
        // 1.375 is 11/8, which matches the 8:11 aspect. For example, a 1080-pixel width yields a
        // 1485-pixel output height.
        int outputY = (int) (mWidth * 1.375);
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 11);
        intent.putExtra("outputX", mWidth);
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The output URI is kept in a field, so the crop result handler can check that a file was
        // actually written.
        mOutputMediaFileUri = MediaUtils.getOutputMediaFileUri(this, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputMediaFileUri); // 输出Uri
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        //遍历所有支持剪裁意图的应用，给这些应用授权
        List<ResolveInfo> resInfoList =
                getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Every app able to handle the crop intent gets read and write access to the output URI,
        // because the system picks which one runs.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            PhotoUploadActivity.this.grantUriPermission(
                    packageName, mOutputMediaFileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        try {
            // Request code 101 routes the crop outcome back to onActivityResult.
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.showToast("无法剪裁照片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                // 返回的list
                ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
                // Only the first selected path is used. The picker was limited to one image.
                if (imagePaths.size() > 0) {
                    //只能选择png、jpg、jpeg
                    if (imagePaths.get(0).trim().toLowerCase().endsWith(".jpg") ||
                            imagePaths.get(0).trim().toLowerCase().endsWith(".jpeg") ||
                            imagePaths.get(0).trim().toLowerCase().endsWith(".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options(); //options为BitmapFactory的一个内部静态类
                        options.inJustDecodeBounds = true; //为true，表示只解析图片的宽高
                        BitmapFactory.decodeFile(imagePaths.get(0), options); //这个地方options已经有了宽高度信息

                        //根据图片的宽高度计算缩放比例sacle
                        int sacle = calculateInSampleSize(options, 1280, 1920);
                        BitmapFactory.Options options1 = new BitmapFactory.Options(); //options为BitmapFactory的一个内部静态类
                        options1.inJustDecodeBounds = false; //这个地方设置为false，表示可以获得图片了
                        options1.inSampleSize = sacle; //设置缩放的大小

                        Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(0), options1);

                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mIvPhoto.setImageBitmap(bitmap);
                            mPicStr = imagePaths.get(0);
                            // Clearing the crop path forces a new crop before finish is accepted,
                            // even if an earlier crop exists.
                            mCropPic = null; //只要有新的照片提交剪裁，将剪裁的照片路径制空
                            mIvAdd.setVisibility(View.INVISIBLE);
                            // The finish button switches to its not-ready background until the
                            // crop comes back.
                            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                            // 进行剪裁提交操作
                            cropPic(mPicStr);
                        }
                    } else {
                        T.showToast("只能上传jpg、JPEG、png图片");
                    }
                }
            }
        }
        // This branch runs for any result code, including a cancelled crop. The file probe below
        // decides whether the new output is adopted.
        if (requestCode == 101) {
            try {
                // 如果找不到图片，会抛找不到异常，不保存更新的照片，依然保存以前的地址
                InputStream in = getContentResolver().openInputStream(mOutputMediaFileUri);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                // The earlier crop file is deleted before the path moves to the new output, so
                // only the latest crop stays on disk.
                if (MediaUtils.file != null) {
                    if (mCropPic != null) {
                        //将原来以前剪切生成的图片删去，替换成新剪裁的图片
                        File file = new File(mCropPic);
                        file.delete();
                    }
                    mCropPic = MediaUtils.file.getAbsolutePath();
                }
                BitmapFactory.Options options = new BitmapFactory.Options(); //options为BitmapFactory的一个内部静态类
                options.inJustDecodeBounds = true; //为true，表示只解析图片的宽高
                BitmapFactory.decodeFile(mCropPic, options); //这个地方options已经有了宽高度信息

                //根据图片的宽高度计算缩放比例sacle
                int sacle = calculateInSampleSize(options, 1280, 1920);
                BitmapFactory.Options options1 = new BitmapFactory.Options(); //options为BitmapFactory的一个内部静态类
                options1.inJustDecodeBounds = false; //这个地方设置为false，表示可以获得图片了
                options1.inSampleSize = sacle; //设置缩放的大小

                Bitmap bitmap1 = BitmapFactory.decodeFile(mCropPic, options1);
                if (bitmap1 == null) {
                    T.showToast("图片画质有损，剪裁图片无法显示");
                } else {
                    mIvPhoto.setImageBitmap(bitmap1);
                }
                // The finish button shows as ready whenever a crop path exists, and as not ready
                // otherwise.
                if (mCropPic != null) {
                    if (mIsHouse) {
                        mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg49));
                    } else {
                        mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
                    }
                } else {
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                }
                Log.i("JPush", "onActivityResult: 剪裁图片的绝对路径："+MediaUtils.file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i("JPush", "onActivityResult: 剪裁图片路径异常："+e.toString());
            }
        }
    }
}
