/*
 * Lets the user edit their own housekeeping profile: photo, signature, phone, WeChat ID, wanted
 * job types and ID card photos. On start it loads the stored HousekeepingInfo for the saved UID,
 * keeps it in mHousekeepingInfo and fills the views from it. Pick, crop and signature results come
 * back through onActivityResult and update the same object or the cropped-image path. A photo goes
 * through request 100 (picker), then cropPic, then request 101, and ends in mCropPic. Save checks
 * the phone and WeChat flags kept up to date by text watchers, then uploadData sends the object
 * and the compressed crop on a worker thread. Main-thread work after that is posted through
 * mHandler.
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
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.WorkSelectDialogFragment;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class HousekeepingSelfEditActivity extends AppCompatActivity {


    /**
     * Log tag shared by every Log.i call in this screen.
     */
    private String TAG="JPush";

    /**
     * Created while the activity is constructed, so it posts to the main thread; network callbacks
     * use it to touch views.
     */
    private Handler mHandler=new Handler();

    /**
     * Screen width and height in pixels, set by initView; the Picasso transformation, cropPic and
     * calculateInSampleSize all size images from these.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Absolute path of the latest cropped image; null until a crop result arrives, and uploadData
     * only compresses and attaches a photo when it is set.
     */
    private String mCropPic=null;

    /**
     * Set by the text watchers and by showInfo; the save click refuses to upload while either flag
     * is false.
     */
    private boolean mPhoneValidate=false;
    private boolean mWxValidate=false;

    /**
     * ID card image URLs from the server, handed to IDCard4Activity so it can show what is already
     * uploaded.
     */
    private String mIDFrontUrl=null;
    private String mIDBackUrl=null;


    /**
     * Folder that SiliCompressor writes the compressed copy of the cropped photo into.
     */
    private String mCompressDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();

    private HousekeepingInfo mHousekeepingInfo;

    private String mUploadUrl="https://www.app-server.example/Tmall/nanny/addHousekeepingInfo";

    /**
     * Content Uri the crop app writes into; cropPic sets it and request 101 reads it back.
     */
    private Uri mOutputMediaFileUri;

    /**
     * One-shot flag read by the global layout listener; when true, the next layout pass scrolls to
     * the bottom and clears it.
     */
    private boolean mIsScroll=false;

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_wx)
    EditText mEtWx;
    @BindView(R.id.tv_auntWork)
    TextView mTvAuntWork;
    @BindView(R.id.tv_IDCard)
    TextView mTvIDCard;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.arrow_layout)
    LinearLayout mSignatureArrow;
    @BindView(R.id.tv_signature)
    TextView mTvSignature;

    private CompanyNannyBiz mNannyBiz;

   @BindView(R.id.cameraText_layout)
   LinearLayout mCameraTextLayout;
   @BindView(R.id.camera_layout)
   LinearLayout mCameraLayout;
   @BindView(R.id.gif_view)
   GifImageView mGifImageView;
   @BindView(R.id.scrollView)
    ScrollView mScrollView;

   @BindView(R.id.iv_back)
    ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_self_edit);
        ButterKnife.bind(this);
        initView();
        initEvent();

    }



    private void initEvent() {
        // The UID comes from shared preferences and defaults to "0" when nothing is stored.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.housekeepingInfo(uid, new CommonCallback1<HousekeepingInfo>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 家政编辑信息页，获取个人信息失败："+e.toString());
            }

            @Override
            public void onSuccess(HousekeepingInfo response) {
                Log.i(TAG, "onSuccess: 家政编辑信息页，获取个人信息成功："+response);
                if (response!=null){
                    // The server copy replaces the empty object from initView, so later edits and
                    // the save go onto the loaded data.
                    mHousekeepingInfo=response;
                    showInfo(response);

                }
            }
        });

       // Fires on every layout pass but only acts when mIsScroll is set. fullScroll is posted so
       // it runs after the current layout has finished measuring the content.
       mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           @Override
           public void onGlobalLayout() {
               if (mIsScroll){
                   mScrollView.post(new Runnable() {
                       @Override
                       public void run() {

                           mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                       }
                   });
                   mIsScroll=false;
               }
           }
       });

       mIvBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               HousekeepingSelfEditActivity.this.finish();
           }
       });




        mCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // Single-image picker with the camera enabled; its result comes back as request
                // 100.
                ImagePicker
                        .getInstance()
                        .setTitle("相册")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(HousekeepingSelfEditActivity.this, 100);
            }
        });

        mSignatureArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                Intent intent = new Intent(HousekeepingSelfEditActivity.this, Signature3Activity.class);
                // Passes the current signature so Signature3Activity can open with it; the edited
                // text returns as request 200.
                intent.putExtra("signature", mHousekeepingInfo.getSignature());
                intent.putExtra("viewType", 1);
                startActivityForResult(intent, 200);
            }
        });

        mTvSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                Intent intent = new Intent(HousekeepingSelfEditActivity.this, Signature3Activity.class);
                intent.putExtra("signature", mHousekeepingInfo.getSignature());
                intent.putExtra("viewType", 1);
                startActivityForResult(intent, 200);
            }
        });

        // hideBoard hides the cursor, and touching the field shows it again. Returning false lets
        // the EditText still handle the touch and open the keyboard.
        mEtPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtPhone.setCursorVisible(true);
                return false;
            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit, so the flag always matches the current trimmed
                // text.
                mPhoneValidate=testPhone(s.toString().trim());
            }
        });

        mEtWx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtWx.setCursorVisible(true);
                return false;
            }
        });

        mEtWx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trimmed WeChat ID of 6 to 20 characters counts as valid; for example 5
                // characters fails and 20 passes.
                if (s.toString().trim().length()>=6&&s.toString().trim().length()<=20){
                    mWxValidate=true;
                }else {
                    mWxValidate=false;
                }
            }
        });



        mTvAuntWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // The dialog gets the current selection with a trailing "/" separator, or null
                // when nothing is chosen.
                String content = mTvAuntWork.getText().toString().trim();
                if (content.length() > 0) {
                    content = content + "/";
                } else {
                    content = null;
                }
                WorkSelectDialogFragment dialogFragment = WorkSelectDialogFragment.newInstance(content, "求职类型(多选)");
                dialogFragment.setmListener(new WorkSelectDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        // The dialog returns choices joined by "/" with one trailing "/", which is
                        // cut off before display. For example "A/B/" is shown as "A/B". A null
                        // result clears the field, and any other string leaves the text unchanged.
                        if (content != null && content.endsWith("/")) {

                            mTvAuntWork.setText(content.substring(0, content.length() - 1));
                        } else if (content == null) {
                            mTvAuntWork.setText("");
                        }

                        String trimStr = mTvAuntWork.getText().toString().trim();
                        // Reads back from the view, so the object always stores exactly what is
                        // displayed.
                        mHousekeepingInfo.setAnutwork(trimStr);
                    }
                });

                dialogFragment.show(getSupportFragmentManager(), "work");
            }
        });


        mTvIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                Intent intent = new Intent(HousekeepingSelfEditActivity.this, IDCard4Activity.class);
                intent.putExtra("frontUrl", mIDFrontUrl);
                intent.putExtra("backUrl", mIDBackUrl);
                intent.putExtra("head", 0);
                // isUpload is only added when at least one side is already on the server; the
                // result returns as request 207.
                if (mIDBackUrl!=null||mIDFrontUrl!=null){
                    intent.putExtra("isUpload",true);
                }
                startActivityForResult(intent, 207);

            }
        });

       mTvSave.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Both checks run before hideBoard, so a rejected save leaves the keyboard as it
               // was.
               if (!mPhoneValidate){
                   T.showToast("手机号不合理");
                   return;
               }
               if (!mWxValidate){
                   T.showToast("微信号不合理");
                   return;
               }

               hideBoard();


               String phone = mEtPhone.getText().toString().trim();
               String wx = mEtWx.getText().toString().trim();
               // Only phone and WeChat are copied here; signature and job types were already
               // written into mHousekeepingInfo when they were edited.
               mHousekeepingInfo.setPhone(phone);
               mHousekeepingInfo.setWxstr(wx);
               uploadData();


           }
       });
    }

    /**
     * Creates the business helper and an empty HousekeepingInfo so the listeners have an object to
     * write into before the server data arrives. It also records the screen size in pixels.
     */
    private void initView() {
       mNannyBiz=new CompanyNannyBiz();
       mHousekeepingInfo=new HousekeepingInfo();
        //初始化屏幕的宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

   /**
    * Picasso transformation that scales the photo to the full screen width and keeps its aspect
    * ratio. For example, with mWidth 1080 and an 800x600 source, the ratio is 1.333, so
    * desiredHeight is 810 and the result is 1080x810. Picasso runs transformations off the main
    * thread, so the layout update through setButton is sent to the UI thread.
    */
   private Transformation transformation=new Transformation() {
       @Override
       public Bitmap transform(Bitmap source) {
           int desiredHeight;
           Bitmap target;
           if (source.getHeight()>0){
               double ratio=(double)source.getWidth()*1.0/ (double)source.getHeight();
               desiredHeight=(int)((double)mWidth*1.0/ratio);
               target=Bitmap.createScaledBitmap(source,mWidth,desiredHeight,false);
               // Picasso requires the source to be recycled when a new bitmap is returned, and
               // never when the same one is returned.
               if (target!=source){
                   source.recycle();
               }
               HousekeepingSelfEditActivity.this.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       setButton(desiredHeight);
                   }
               });


           }else {
               target=source;
           }
           return target;
       }

       @Override
       public String key() {
           // Picasso uses this key as part of its cache key for the transformed image.
           return "transformation desiredHeight";
       }
   };

    /**
     * Only non-null fields overwrite the views, so empty server fields keep whatever the layout
     * shows.
     */
    private void showInfo(HousekeepingInfo housekeepingInfo) {


        String avatar = housekeepingInfo.getPhotourl();
        if (avatar != null) {
            // A URL with an http prefix is loaded as is; anything else is treated as a path
            // relative to the server root.
            if (avatar.startsWith("http")||avatar.startsWith("HTTP")) {

                Picasso.with(HousekeepingSelfEditActivity.this).load(avatar).transform(transformation).into(mIvPhoto);
            } else {
                String url = "https://www.app-server.example/" + avatar;

                Picasso.with(HousekeepingSelfEditActivity.this).load(url).transform(transformation).into(mIvPhoto);
            }

        }
        if (housekeepingInfo.getSignature()!=null){
            mTvSignature.setText(housekeepingInfo.getSignature());
        }
        if (housekeepingInfo.getPhone()!=null){
            // setText triggers the text watcher, and the next line then forces the flag true, so a
            // stored value passes the save check.
            mEtPhone.setText(housekeepingInfo.getPhone());
            mPhoneValidate=true;
        }
        if (housekeepingInfo.getWxstr()!=null){
            mEtWx.setText(housekeepingInfo.getWxstr());
            mWxValidate=true;
        }
        if (housekeepingInfo.getAnutwork()!=null){
            mTvAuntWork.setText(housekeepingInfo.getAnutwork());
        }
        // "已上传" is shown when either side exists, and both URLs are copied even if one is null.
        if (housekeepingInfo.getIdfronturl()!=null||housekeepingInfo.getIdbackurl()!=null){
            mTvIDCard.setText("已上传");
            mIDFrontUrl = housekeepingInfo.getIdfronturl();
            mIDBackUrl = housekeepingInfo.getIdbackurl();
        }

    }


    //隐藏软键盘及光标
    private void hideBoard(){
        // Hides the cursor of both fields and then the keyboard; the touch listeners in initEvent
        // turn the cursor back on.
        mEtPhone.setCursorVisible(false);
        mEtWx.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtWx.getWindowToken(), 0);
        }


    }

    /**
     * Reloads the profile after the given delay in milliseconds and redraws it through showInfo.
     * Request 207 uses it with 1000 ms. Unlike the first load in initEvent, a failure here shows a
     * network toast.
     */
    private void refreshData(long time) {
       mHandler.postDelayed(new Runnable() {
           @Override
           public void run() {

               String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
               mNannyBiz.housekeepingInfo(uid, new CommonCallback1<HousekeepingInfo>() {
                   @Override
                   public void onError(Exception e) {
                       T.showToast("请检查网络是否良好");
                       Log.i(TAG, "onError: 家政编辑信息页，获取个人信息失败："+e.toString());
                   }

                   @Override
                   public void onSuccess(HousekeepingInfo response) {

                       if (response!=null){
                           mHousekeepingInfo=response;
                           showInfo(response);
                       }
                   }
               });
           }
       },time);
    }

    /**
     * 计算取样规则
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // When the screen is narrower than the requested width, the screen size replaces both
        // requested dimensions.
        if (mWidth>0&&mHeight>0){
            if (mWidth<reqWidth){
                reqWidth=mWidth;
                reqHeight=mHeight;
            }
        }

        //源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // The doubling happens before each comparison, so the result is the first power of two
            // at which either side is no longer above its limit. For example, with a 1080x1920
            // limit and a 3000-wide, 4000-high image, 2 gives 2000 and 1500 (both above), and 4
            // gives 1000, so it returns 4. An image already inside the limit keeps 1.
            while ((height / (inSampleSize *= 2)) > reqHeight
                    && (width / inSampleSize) > reqWidth) {
            }
        }
        return inSampleSize;
    }


//判断手机号是否正确
    private boolean testPhone(String phone){
        // The loop leaves the flag matching only the last character, and the regex then requires
        // every character to be a digit. An empty string fails because the loop never runs.
        boolean flagPhone=false;
        for (int i=0;i<phone.length();i++){
            if (Character.isDigit(phone.charAt(i))){
                flagPhone=true;
            }else {
                flagPhone=false;
            }
        }
        String regex="^[0-9]+$";
        flagPhone=flagPhone&&phone.matches(regex);
        if (!flagPhone){
            return false;
        }else {
            // The number is parsed as a national number in mainland China, Hong Kong, Macau and
            // Taiwan, and it is accepted if any of the four regions calls it valid. All four
            // parses share one try, so a parse exception from any of them makes the result false.
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {

                Phonenumber.PhoneNumber cnNumberProto = phoneUtil.parse(phone, "CN");
                Phonenumber.PhoneNumber hkNumberProto = phoneUtil.parse(phone, "HK");
                Phonenumber.PhoneNumber moNumberProto = phoneUtil.parse(phone, "MO");
                Phonenumber.PhoneNumber twNumberProto = phoneUtil.parse(phone, "TW");
                boolean flag1 =  phoneUtil.isValidNumber(cnNumberProto);
                boolean flag2 = phoneUtil.isValidNumber(hkNumberProto);
                boolean flag3=phoneUtil.isValidNumber(moNumberProto);
                boolean flag4= phoneUtil.isValidNumber(twNumberProto);
                return flag1||flag2||flag3||flag4;

            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Starts the system crop action on the picked file with a 5:4 frame. The output is mWidth wide
     * and 0.8 of that high; for example 1080 gives 864. The result comes back as request 101 and
     * is read from mOutputMediaFileUri.
     */
    private void cropPic(String imagePath){
        File file = new File(imagePath);

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }

        int aspectX = 5; // 裁剪框比例
        int aspectY = 4;
        // 已经确定写死的值
        int outputX = mWidth; // 输出图片大小
        int outputY = (int) (outputX * 0.8);
        intent.putExtra("crop", true);
        // 裁剪框比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // 输出图片大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // The crop app writes into this Uri; it is kept in the field because onActivityResult
        // needs it later.
        mOutputMediaFileUri = MediaUtils.getOutputMediaFileUri(this, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputMediaFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Each app that can handle the crop intent gets read and write access to the output Uri,
        // because the flags on the intent only cover its data Uri.
        for (ResolveInfo resolveInfo:resInfoList){
            String packageName = resolveInfo.activityInfo.packageName;

            grantUriPermission(packageName, mOutputMediaFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            // A missing crop app is caught here and reported with a toast instead of crashing.
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.showToast("无法剪裁照片");
        }

    }

    /**
     * Disables Save and shows the loading gif until a callback restores or closes the screen. The
     * compression and network call run on a new thread, and both OkHttp callbacks post back
     * through mHandler before touching views.
     */
    private void uploadData() {
        mTvSave.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // One-element array so the worker thread and the callbacks share the compressed file. It
        // stays {null} when there is no cropped photo, and that array is still passed to the
        // upload.
        final File[] files={null};
        new Thread(){
            @Override
            public void run() {
                super.run();
                if (mCropPic!=null){
                    // Compresses the cropped photo into mCompressDir and returns the new file
                    // path, then waits 2 seconds before using that path.
                    String compressPath = SiliCompressor.with(HousekeepingSelfEditActivity.this).compress(mCropPic,
                            new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[0]= new File(compressPath);
                }
                VideoUploadUtil.housekeepingResume(uid, mHousekeepingInfo, mUploadUrl, new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long contentLength, boolean done) {
                                // Success is reported from onResponse, once the server status is
                                // known.
                            }
                        }, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        T.showToast("保存失败");
                                        HousekeepingSelfEditActivity.this.mGifImageView.setVisibility(View.GONE);
                                        HousekeepingSelfEditActivity.this.mTvSave.setEnabled(true);
                                        Log.i("JPush", "onFailure: 上传失败原因："+e.toString());
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                                // The body is read only for logging; success is decided from the
                                // HTTP status alone.
                                if (null != response && response.body() != null) {

                                    String result = response.body().string();

                                    Log.i("JPush", "onResponse: 图片或者视频上传结果："+result);
                                }
                                final boolean success = response != null && response.isSuccessful();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HousekeepingSelfEditActivity.this.mGifImageView.setVisibility(View.GONE);
                                        if (!success){
                                            T.showToast("保存失败");
                                            HousekeepingSelfEditActivity.this.mTvSave.setEnabled(true);
                                            return;
                                        }
                                        // After a successful save, both the compressed copy and
                                        // the cropped original are deleted.
                                        for (int i=0;i<files.length;i++){
                                           if (files[i]!=null){
                                               files[i].delete();
                                           }
                                        }
                                        if (mCropPic!=null){
                                           new File(mCropPic).delete();
                                        }
                                        T.showToast("保存成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("finish","finish");

                                        // Returns result code 30 with "finish" so the calling
                                        // screen can tell that the save went through.
                                        HousekeepingSelfEditActivity.this.setResult(30,intent);
                                        HousekeepingSelfEditActivity.this.finish();
                                    }
                                });

                            }
                        },files );
            }
        }.start();

    }


    /**
     * Places the camera hint over the photo. The top margin is four fifths of the image height
     * minus the pixel value of DeviceUtil.Dp2Px(this, 66). For example, an 810 px image and a 198
     * px offset give (810 - 198) * 0.8 = 489. If that is negative, small margins of 10 units on
     * top and bottom are used instead.
     */
    private void setButton(int desiredHeight) {
       int pxCancel=DeviceUtil.Dp2Px(this,66.0f);
        int pxOneFourth=DeviceUtil.Dp2Px(this,10.0f);
       int height=(int)( (desiredHeight-pxCancel)*1.0/5.0*4.0);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (height>=0){
          params.setMargins(0,height,0,0);

        }else {

            params.setMargins(0,pxOneFourth,0,pxOneFourth);
        }

       mCameraTextLayout.setLayoutParams(params);
    }

    /**
     * Request 100 is the picker, 101 the crop, 200 the signature editor and 207 the ID card
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==100&&data!=null){
           ArrayList<String> picList = data.getStringArrayListExtra("selectItems");
            if (picList.size()>0){

                // Only .jpg, .jpeg and .png paths are accepted, compared without regard to case.
                if (!picList.get(0).trim().toLowerCase().endsWith(".jpg")&&
                        !picList.get(0).trim().toLowerCase().endsWith(".jpeg")&&
                        !picList.get(0).trim().toLowerCase().endsWith(".png"))
                {
                    T.showToast("只能上传jpg、JPEG、png图片");
                    return;
                }else {
                    BitmapFactory.Options options=new BitmapFactory.Options();
                    // The first decode only fills outWidth and outHeight. The sample size then
                    // keeps the full decode near the 1280x1920 limit, or the screen size if it is
                    // narrower.
                    options.inJustDecodeBounds=true;
                    BitmapFactory.decodeFile(picList.get(0),options);//这里返回的bitmap变量是null
                    int sacle=calculateInSampleSize(options,1280,1920);
                    options.inJustDecodeBounds=false;
                    options.inSampleSize=sacle;
                    Bitmap bitmap=BitmapFactory.decodeFile(picList.get(0),options);
                    if (bitmap==null){
                        T.showToast("图片画质有损，无法显示");
                    }else {
                        mIvPhoto.setImageBitmap(bitmap);
                        setButton(bitmap.getHeight());
                        // The uncropped image is shown as a preview first, then the crop starts;
                        // the photo for upload only comes from the crop result.
                        cropPic(picList.get(0));
                    }

                }
            }
        }
        if (requestCode==101){
            Bitmap bitmap1=null;
            try {
                // The requestCode is checked but not the resultCode, so a cancelled crop reaches
                // this stream open and usually ends in the FileNotFoundException toast below.
                InputStream in = getContentResolver().openInputStream(mOutputMediaFileUri);
                bitmap1 = BitmapFactory.decodeStream(in);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // MediaUtils.file is the file behind the output Uri; any earlier crop file is
                // deleted before mCropPic points to the new one.
                if (MediaUtils.file!=null){
                   if (mCropPic!=null){
                       new File(mCropPic).delete();
                   }
                    mCropPic=MediaUtils.file.getAbsolutePath();
                }

                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inJustDecodeBounds=true;
                BitmapFactory.decodeFile(mCropPic,options);//这里返回的bitmap变量是null
                int sacle=calculateInSampleSize(options,1280,1920);
                options.inJustDecodeBounds=false;
                options.inSampleSize=sacle;
                Bitmap bitmap2=BitmapFactory.decodeFile(mCropPic,options);
                if (bitmap2==null){
                    T.showToast("图片画质有损，剪裁图片无法显示");
                }else {
                    mIvPhoto.setImageBitmap(bitmap2);
                    setButton(bitmap2.getHeight());
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                T.showToast("请剪裁照片，否则无法上传");
                Log.i("JPush", "onActivityResult: 剪裁图片路径异常："+e.toString());

            }

        }

        // A null signature leaves both the view and the object unchanged.
        if (requestCode==200&&data!=null){
            String signature = data.getStringExtra("signature");
            if (signature != null) {
                mTvSignature.setText(signature);
                mHousekeepingInfo.setSignature(signature);
            }

        }

        if (requestCode==207&&data!=null){
            // The ID card screen stores the images itself, so this only reloads the profile after
            // one second to pick up the new URLs.
            refreshData(1000);
        }
    }
}
