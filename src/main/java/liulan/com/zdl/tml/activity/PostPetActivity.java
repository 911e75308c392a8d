/*
 * Collects a pet-adoption post on one Android screen and uploads it with either photos or one
 * video plus its cover image. initView binds the views, builds the paired condition lists and
 * seeds mPetsInfo with default sex, vaccine, deworming and sterilization values; initEvent then
 * wires the controls. Picker screens started with request codes 30 to 34 send their choices back
 * through onActivityResult, which writes each one both to its label and to mPetsInfo. The media
 * chooser (23) leads to the gallery picker (100), the recorder (102) or the camera (103). Each
 * change calls checkInfo, which recomputes mCanClick, and publishing calls uploadData, which
 * compresses on a new thread and reports back through mHandler.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.PetsInfo;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;
import liulan.com.zdl.tml.view.MyEditText;

import okhttp3.Call;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

/**
 * Form for posting a pet for adoption. It collects the pet details, adoption conditions, and
 * either up to six pictures or one video with a cover image. It uploads on a background thread and
 * finishes once the server accepts the upload.
 */
public class PostPetActivity extends AppCompatActivity {

    private ImageView mIvBack;
    /**
     * First media slot and the only one that opens the media chooser; a video cover and the play
     * button are also shown inside it.
     */
    private RelativeLayout mRLPic1;
    private ImageView mIvAdd;
    private ImageView mIvPic;
    /**
     * Made visible only when a video has been picked or recorded, and hidden again when photos
     * replace it.
     */
    private ImageView mIvPlay;
    /**
     * Slots two to six are hidden whenever a new gallery or camera result arrives, and each is
     * shown only when the picture at its index decodes.
     */
    private RelativeLayout mRLPic2;
    private RelativeLayout mRLPic3;
    private RelativeLayout mRLPic4;
    private RelativeLayout mRLPic5;
    private RelativeLayout mRLPic6;
    private ImageView mIvAdd2;
    private ImageView mIvPic2;
    private ImageView mIvAdd3;
    private ImageView mIvPic3;
    private ImageView mIvAdd4;
    private ImageView mIvPic4;
    private ImageView mIvAdd5;
    private ImageView mIvPic5;
    private ImageView mIvAdd6;
    private ImageView mIvPic6;
    private EditText mEtNickName;
    private TextView mTvType;
    private EditText mEtBreed;
    private TextView mTvAge;
    private TextView mTvMM;
    private TextView mTvDD;
    private TextView mTvWeight;
    private TextView mTvSource;
    private TextView mTvVaccineYes;
    private TextView mTvVaccineNo;
    private TextView mTvInsectYes;
    private TextView mTvInsectNo;
    private TextView mTvSterilizationYes;
    private TextView mTvSterilizationNo;
    private TextView mTvPosition;
    private MyEditText mEtContent;
    /**
     * Each box is paired by index with the label below it, through mCheckBoxList and mTextViewList
     * built in initView.
     */
    private CheckBox mBox1;
    private TextView mTvCondition1;
    private CheckBox mBox2;
    private TextView mTvCondition2;
    private CheckBox mBox3;
    private TextView mTvCondition3;
    private CheckBox mBox4;
    private TextView mTvCondition4;
    private CheckBox mBox5;
    private TextView mTvCondition5;
    private CheckBox mBox6;
    private TextView mTvCondition6;
    private CheckBox mBox7;
    private TextView mTvCondition7;
    private CheckBox mBox8;
    private TextView mTvCondition8;
    private CheckBox mBox9;
    private TextView mTvCondition9;
    private CheckBox mBox10;
    private TextView mTvCondition10;
    private CheckBox mBox11;
    private TextView mTvCondition11;
    /**
     * Free-text adoption condition; a non-empty value here can stand in for ticked boxes in
     * checkInfo.
     */
    private MyEditText mEtCondition;
    private TextView mTvPublish;

    /**
     * Number of ticked condition boxes, kept by the box and label click handlers rather than read
     * from the boxes; checkInfo needs it above zero unless free-text conditions are filled in.
     */
    private int mConditionSum = 0;
    /**
     * Result of the latest checkInfo run; the publish handler uploads only while it is true.
     */
    private boolean mCanClick = false;
    /**
     * Public Pictures directory that receives compressed photos and the compressed video; it is
     * resolved once, when the activity object is constructed.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Path of the selected or recorded video file; checkInfo treats a non-null value as enough
     * media in video mode.
     */
    private String mVideoPic = null;
    /**
     * Path of the cover image for the video, set by the MediaUtils callback or the recorder
     * result; it is uploaded as the second file and deleted after a successful video upload.
     */
    private String mImgPath;
    /**
     * Chooses between the video and the photo upload branches and the media rule in checkInfo; set
     * by an accepted mp4 or a recording, cleared by a new gallery result, a good camera photo or a
     * successful video upload.
     */
    private boolean mHaveVideo = false;
    /**
     * Paths from the gallery picker in selection order; getBitmap reads from it by index, so it
     * must still hold the latest selection when slots are filled.
     */
    private ArrayList<String> mImageVideoPath = new ArrayList<>();
    /**
     * Holds up to six original files in slot order; compressed copies are made only at upload.
     */
    private List<File> mPicFiles = new ArrayList<>();
    /**
     * Built during activity construction on the main thread, so runnables posted from the upload
     * threads and OkHttp callbacks run where views may be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Output path of video compression; it is reset by a gallery result and the file is deleted
     * after a successful upload.
     */
    private String mPathCompress;
    /**
     * Endpoint for the video branch, which sends the compressed video and its cover.
     */
    private String mPostUrl = "https://api.petshare.example/Tmall/petAdoption/uploadVedio";
    /**
     * Endpoint for the photo branch, which sends the array of compressed pictures.
     */
    private String mPostPicUrl = "https://api.petshare.example/Tmall/petAdoption/addPetsClient";

    /**
     * Accumulates every field of the post; pickers fill it as choices arrive and the publish
     * handler adds the typed text just before upload.
     */
    private PetsInfo mPetsInfo;
    /**
     * Index-aligned with mTextViewList: box i belongs to label i, and the condition string is
     * built from the labels of ticked boxes.
     */
    private List<CheckBox> mCheckBoxList;
    private List<TextView> mTextViewList;

    /**
     * Output URI handed to the camera app; the camera result reopens it twice to read the photo.
     */
    private Uri mUri;
    /**
     * Absolute path of the file the camera writes, used for the media scan and as the single entry
     * of mPicFiles.
     */
    private String mPicFilePath;
    /**
     * Busy indicator shown while an upload runs and hidden again on success or failure.
     */
    private GifImageView mGifImageView;
    /**
     * Width and height as metadata strings, written only by getVideoDuration and parsed to
     * integers before video compression.
     */
    private String mVideoWidth;
    private String mVideoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because the listeners dereference the bound views
        // and the two condition lists it builds.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_pet);
        initView();
        initEvent();
    }

    /**
     * Registers every listener; the condition loops depend on mCheckBoxList and mTextViewList
     * already being filled by initView.
     */
    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the media chooser with request code 23; its "function" extra later decides between
        // gallery, recorder and camera.
        mRLPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostPetActivity.this,AlbumVideoActivity.class);
                startActivityForResult(intent,23);
            }
        });

        // Preview opens only when a video path, its cover path and the video flag are all set, so
        // tapping before the cover is extracted does nothing.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPic != null && mImgPath != null && mHaveVideo){
                    VideoView3Activity.startActivity(PostPetActivity.this,mVideoPic,mImgPath,true);
                }
            }
        });

        // When the field's text can scroll, the parent is asked not to intercept the touch so the
        // field scrolls instead of the page; the request is lifted on ACTION_UP. Returning false
        // lets the EditText still handle the touch itself.
        mEtNickName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_nickname) {
                    if (canVerticalScroll(mEtNickName)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Cursors are hidden whenever a picker or toggle is tapped, so touching the field
                // shows its cursor again.
                mEtNickName.setCursorVisible(true);
                return false;
            }
        });

        mEtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is tested on the trimmed text but the cut is made on the raw text:
                // typing a sixth character leaves the first five and puts the cursor at 5. setText
                // fires this watcher again, but the second pass sees five characters and stops.
                String nickName = mEtNickName.getText().toString().trim();

                if (nickName.length() > 5){
                    mEtNickName.setText(s.subSequence(0,5));
                    mEtNickName.setSelection(5);
                    T.showToast("最多输入5个字");
                }
                // Every edit re-evaluates whether publishing is allowed, including after a
                // truncation.
                checkInfo();
            }
        });

        // Hides all four cursors and closes the keyboard for each field before opening the type
        // picker with request code 30; the other picker buttons repeat this sequence.
        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }

                Intent intent = new Intent(PostPetActivity.this,TypeChoiceActivity.class);
                startActivityForResult(intent,30);
            }
        });

        // Same scroll hand-off as the nickname field, keyed to the breed field's id.
        mEtBreed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_breed) {
                    if (canVerticalScroll(mEtBreed)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                mEtBreed.setCursorVisible(true);
                return false;
            }
        });

        mEtBreed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Breed is capped at seven characters with the same trimmed-test, raw-cut rule as
                // the nickname.
                String breed = mEtBreed.getText().toString().trim();

                if (breed.length() > 7){
                    mEtBreed.setText(s.subSequence(0,7));
                    mEtBreed.setSelection(7);
                    T.showToast("最多输入7个字");
                }
                checkInfo();
            }
        });

        // Opens the age picker with request code 31; its years and months are merged in
        // onActivityResult.
        mTvAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }

                Intent intent = new Intent(PostPetActivity.this,AgeMonthActivity.class);
                startActivityForResult(intent,31);
            }
        });

        // The two sex buttons act as a pair: the tapped one gets the selected colour and
        // background, the other the unselected style, and mPetsInfo gets "MM" or "DD".
        mTvMM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvMM.setTextColor(getResources().getColor(R.color.post_pet));
                mTvMM.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setSex("MM");

                mTvDD.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvDD.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        // Mirror of the MM handler; these toggles do not call checkInfo because sex always has a
        // value from initView.
        mTvDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvDD.setTextColor(getResources().getColor(R.color.post_pet));
                mTvDD.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setSex("DD");

                mTvMM.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvMM.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        // Opens the weight picker with request code 32.
        mTvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }

                Intent intent = new Intent(PostPetActivity.this,WeightChoiceActivity.class);
                startActivityForResult(intent,32);
            }
        });

        // Opens the source picker with request code 33.
        mTvSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }

                Intent intent = new Intent(PostPetActivity.this,SourceChoiceActivity.class);
                startActivityForResult(intent,33);
            }
        });

        // Vaccine, deworming and sterilization each use a yes/no pair that writes a fixed string
        // into mPetsInfo and restyles both buttons; defaults come from initView, so no checkInfo
        // call is needed.
        mTvVaccineYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvVaccineYes.setTextColor(getResources().getColor(R.color.post_pet));
                mTvVaccineYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setVaccine("已免疫");

                mTvVaccineNo.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvVaccineNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvVaccineNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvVaccineNo.setTextColor(getResources().getColor(R.color.post_pet));
                mTvVaccineNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setVaccine("未免疫");

                mTvVaccineYes.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvVaccineYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvInsectYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvInsectYes.setTextColor(getResources().getColor(R.color.post_pet));
                mTvInsectYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setInsect("已驱虫");

                mTvInsectNo.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvInsectNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvInsectNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvInsectNo.setTextColor(getResources().getColor(R.color.post_pet));
                mTvInsectNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setInsect("未驱虫");

                mTvInsectYes.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvInsectYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvSterilizationYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSterilizationYes.setTextColor(getResources().getColor(R.color.post_pet));
                mTvSterilizationYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setSterilization("已绝育");

                mTvSterilizationNo.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvSterilizationNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvSterilizationNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSterilizationNo.setTextColor(getResources().getColor(R.color.post_pet));
                mTvSterilizationNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setSterilization("未绝育");

                mTvSterilizationYes.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvSterilizationYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        // Opens the location picker with request code 34; the returned province, city and county
        // are joined in onActivityResult.
        mTvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }

                Intent intent = new Intent(PostPetActivity.this,WorkCity2Activity.class);
                startActivityForResult(intent,34);
            }
        });

        // Same scroll hand-off for the multi-line content field.
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_content) {
                    if (canVerticalScroll(mEtContent)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                mEtContent.setCursorVisible(true);
                return false;
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Content is capped at 150 characters: a paste of 200 leaves the first 150 of the
                // raw text and the cursor at 150.
                String content = mEtContent.getText().toString().trim();
                if (content.length() > 150) {
                    mEtContent.setText(s.subSequence(0, 150));
                    mEtContent.setSelection(150);
                    T.showToast("最多输入150个字");
                }
                checkInfo();
            }
        });

        // Same scroll hand-off for the free-text condition field.
        mEtCondition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_condition) {
                    if (canVerticalScroll(mEtCondition)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                mEtCondition.setCursorVisible(true);
                return false;
            }
        });

        mEtCondition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Free-text condition uses the same 150-character cap as the content field.
                String condition = mEtCondition.getText().toString().trim();
                if (condition.length() > 150) {
                    mEtCondition.setText(s.subSequence(0, 150));
                    mEtCondition.setSelection(150);
                    T.showToast("最多输入150个字");
                }
                checkInfo();
            }
        });

        // By the time onClick runs the box has already toggled itself, so isChecked gives the new
        // state and the counter moves by one in that direction.
        for (int i = 0; i < mCheckBoxList.size(); i++) {
            final CheckBox checkBox = mCheckBoxList.get(i);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        mConditionSum++;
                    } else {
                        mConditionSum--;
                    }

                    mEtNickName.setCursorVisible(false);
                    mEtBreed.setCursorVisible(false);
                    mEtContent.setCursorVisible(false);
                    mEtCondition.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                    }

                    checkInfo();
                }
            });
        }

        // finalI is copied because the anonymous listener can only capture a final local; it
        // selects the box paired with the tapped label.
        for (int i = 0; i < mTextViewList.size(); i++) {
            TextView textView = mTextViewList.get(i);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label toggles its box in code; setChecked does not fire the box's
                    // OnClickListener, so the counter is changed here exactly once.
                    CheckBox checkBox = mCheckBoxList.get(finalI);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        mConditionSum--;
                    } else {
                        checkBox.setChecked(true);
                        mConditionSum++;
                    }

                    mEtNickName.setCursorVisible(false);
                    mEtBreed.setCursorVisible(false);
                    mEtContent.setCursorVisible(false);
                    mEtCondition.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                    }

                    checkInfo();
                }
            });
        }

        // When the form is incomplete only a toast appears; otherwise the typed fields are copied
        // into mPetsInfo and uploadData starts.
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCanClick) {
                    T.showToast("请将信息填写完整");
                } else {
                    // User id comes from SPUtils with "0" as default and is parsed with
                    // Long.parseLong, so it must be a numeric string.
                    String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    String nickName = mEtNickName.getText().toString().trim();
                    String breed = mEtBreed.getText().toString().trim();
                    String content = mEtContent.getText().toString().trim();
                    String condition = mEtCondition.getText().toString().trim();

                    mPetsInfo.setName(nickName);
                    mPetsInfo.setBreed(breed);
                    mPetsInfo.setContent(content);
                    mPetsInfo.setUid(Long.parseLong(uid));
                    // Labels of ticked boxes are joined with a trailing "&": ticking boxes one and
                    // three gives "label1&label3&", and no ticks give an empty string.
                    String flagStr = "";
                    for (int i = 0; i < mCheckBoxList.size(); i++) {
                        CheckBox checkBox = mCheckBoxList.get(i);
                        if (checkBox.isChecked()) {
                            flagStr += mTextViewList.get(i).getText().toString().trim() + "&";
                        }
                    }
                    mPetsInfo.setCondition(flagStr);

                    // The free-text condition is stored only when non-empty, so an empty field
                    // leaves that value on mPetsInfo unset.
                    if (condition.length() > 0) {
                        mPetsInfo.setOthercondition(condition);
                    }

                    // Type, age, weight, source and address are already in mPetsInfo from the
                    // picker results, so only text fields and conditions are added here.
                    uploadData();
                }
            }
        });

    }

    /**
     * Binds every view by id; the order in which boxes and labels are added to the two lists
     * defines their index pairing.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRLPic1 = (RelativeLayout) findViewById(R.id.pic_RL1);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mRLPic2 = (RelativeLayout) findViewById(R.id.pic_RL2);
        mIvAdd2 = (ImageView) findViewById(R.id.iv_add2);
        mIvPic2 = (ImageView) findViewById(R.id.iv_pic2);
        mRLPic3 = (RelativeLayout) findViewById(R.id.pic_RL3);
        mIvAdd3 = (ImageView) findViewById(R.id.iv_add3);
        mIvPic3 = (ImageView) findViewById(R.id.iv_pic3);
        mRLPic4 = (RelativeLayout) findViewById(R.id.pic_RL4);
        mIvAdd4 = (ImageView) findViewById(R.id.iv_add4);
        mIvPic4 = (ImageView) findViewById(R.id.iv_pic4);
        mRLPic5 = (RelativeLayout) findViewById(R.id.pic_RL5);
        mIvAdd5 = (ImageView) findViewById(R.id.iv_add5);
        mIvPic5 = (ImageView) findViewById(R.id.iv_pic5);
        mRLPic6 = (RelativeLayout) findViewById(R.id.pic_RL6);
        mIvAdd6 = (ImageView) findViewById(R.id.iv_add6);
        mIvPic6 = (ImageView) findViewById(R.id.iv_pic6);
        mEtNickName = (EditText) findViewById(R.id.et_nickname);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mEtBreed = (EditText) findViewById(R.id.et_breed);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvMM = (TextView) findViewById(R.id.tv_MM);
        mTvDD = (TextView) findViewById(R.id.tv_DD);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);
        mTvSource = (TextView) findViewById(R.id.tv_source);
        mTvVaccineYes = (TextView) findViewById(R.id.tv_vaccineYes);
        mTvVaccineNo = (TextView) findViewById(R.id.tv_vaccineNo);
        mTvInsectYes = (TextView) findViewById(R.id.tv_insectYes);
        mTvInsectNo = (TextView) findViewById(R.id.tv_insectNo);
        mTvSterilizationYes = (TextView) findViewById(R.id.tv_sterilizationYes);
        mTvSterilizationNo = (TextView) findViewById(R.id.tv_sterilizationNo);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mEtContent = (MyEditText) findViewById(R.id.et_content);
        mBox1 = (CheckBox) findViewById(R.id.box1);
        mTvCondition1 = (TextView) findViewById(R.id.tv_box1);
        mBox2 = (CheckBox) findViewById(R.id.box2);
        mTvCondition2 = (TextView) findViewById(R.id.tv_box2);
        mBox3 = (CheckBox) findViewById(R.id.box3);
        mTvCondition3 = (TextView) findViewById(R.id.tv_box3);
        mBox4 = (CheckBox) findViewById(R.id.box4);
        mTvCondition4 = (TextView) findViewById(R.id.tv_box4);
        mBox5 = (CheckBox) findViewById(R.id.box5);
        mTvCondition5 = (TextView) findViewById(R.id.tv_box5);
        mBox6 = (CheckBox) findViewById(R.id.box6);
        mTvCondition6 = (TextView) findViewById(R.id.tv_box6);
        mBox7 = (CheckBox) findViewById(R.id.box7);
        mTvCondition7 = (TextView) findViewById(R.id.tv_box7);
        mBox8 = (CheckBox) findViewById(R.id.box8);
        mTvCondition8 = (TextView) findViewById(R.id.tv_box8);
        mBox9 = (CheckBox) findViewById(R.id.box9);
        mTvCondition9 = (TextView) findViewById(R.id.tv_box9);
        mBox10 = (CheckBox) findViewById(R.id.box10);
        mTvCondition10 = (TextView) findViewById(R.id.tv_box10);
        mBox11 = (CheckBox) findViewById(R.id.box11);
        mTvCondition11 = (TextView) findViewById(R.id.tv_box11);
        mEtCondition = (MyEditText) findViewById(R.id.et_condition);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);

        // Busy indicator that uploadData shows before starting work.
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);

        mCheckBoxList = new ArrayList<>();
        mTextViewList = new ArrayList<>();
        mCheckBoxList.add(mBox1);
        mCheckBoxList.add(mBox2);
        mCheckBoxList.add(mBox3);
        mCheckBoxList.add(mBox4);
        mCheckBoxList.add(mBox5);
        mCheckBoxList.add(mBox6);
        mCheckBoxList.add(mBox7);
        mCheckBoxList.add(mBox8);
        mCheckBoxList.add(mBox9);
        mCheckBoxList.add(mBox10);
        mCheckBoxList.add(mBox11);
        mTextViewList.add(mTvCondition1);
        mTextViewList.add(mTvCondition2);
        mTextViewList.add(mTvCondition3);
        mTextViewList.add(mTvCondition4);
        mTextViewList.add(mTvCondition5);
        mTextViewList.add(mTvCondition6);
        mTextViewList.add(mTvCondition7);
        mTextViewList.add(mTvCondition8);
        mTextViewList.add(mTvCondition9);
        mTextViewList.add(mTvCondition10);
        mTextViewList.add(mTvCondition11);

        // Seeds the yes/no fields so a post made without touching those toggles still carries a
        // value for each.
        mPetsInfo = new PetsInfo();
        mPetsInfo.setSex("MM");
        mPetsInfo.setVaccine("已免疫");
        mPetsInfo.setInsect("已驱虫");
        mPetsInfo.setSterilization("已绝育");
    }

    /**
     * A stored id of "0" means no login: a toast is shown and mCanClick keeps its previous value.
     */
    private void checkInfo() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (uid.equals("0")) {
            T.showToast("请先登录，否则无法发布爱宠");
        } else {
            String nickName = mEtNickName.getText().toString().trim();
            String type = mTvType.getText().toString().trim();
            String breed = mEtBreed.getText().toString().trim();
            String age = mTvAge.getText().toString().trim();
            String weight = mTvWeight.getText().toString().trim();
            String source = mTvSource.getText().toString().trim();
            String position = mTvPosition.getText().toString().trim();
            String content = mEtContent.getText().toString().trim();
            String condition = mEtCondition.getText().toString().trim();

            // Each field must be non-empty and differ from its prompt text. Conditions pass when
            // at least one box is ticked, or when the free text is non-empty and not its prompt:
            // no ticks with text "x" passes, two ticks with empty text passes, no ticks with empty
            // text fails.
            if (nickName.equals("宠物昵称 (限5个字内)") || nickName.length() <= 0
                    || type.equals("点击选择爱宠种类") || type.length() <= 0
                    || breed.equals("请输入爱宠品种 (限制7个字)") || breed.length() <= 0
                    || age.equals("点击选择爱宠年龄") || age.length() <= 0
                    || weight.equals("点击选择爱宠体型") || weight.length() <= 0
                    || source.equals("点击选择爱宠来源") || source.length() <= 0
                    || position.equals("点击选择位置") || position.length() <= 0
                    || content.equals("请输入您要表达的内容") || content.length() <= 0
                    || (mConditionSum <= 0 && condition.equals("请输入您的领养条件")) || (mConditionSum <= 0 && condition.length() <= 0)) {
                mCanClick = false;
                mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg32));
            } else {
                // Once the text fields pass, media decides: video mode needs a video path, photo
                // mode needs at least one file in mPicFiles. The publish background switches
                // between textview_bg28 and textview_bg32 to match mCanClick.
                if (mHaveVideo) {
                    if (mVideoPic != null) {
                        mCanClick = true;
                        mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg28));
                    } else {
                        mCanClick = false;
                        mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg32));
                    }
                } else {
                    if (mPicFiles != null && mPicFiles.size() > 0) {
                        mCanClick = true;
                        mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg28));
                    } else {
                        mCanClick = false;
                        mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg32));
                    }
                }
            }
        }
    }

    /**
     * Two branches chosen by mHaveVideo. In both, publish is disabled and the busy view shown
     * before the thread starts, so further taps cannot start a second upload; failure paths enable
     * publish again.
     */
    private void uploadData() {

        if (!mHaveVideo) {
            mTvPublish.setEnabled(false);
            mGifImageView.setVisibility(View.VISIBLE);

            // Six fixed slots, one per picture index; unfilled slots stay null and the array is
            // passed to petPhotoFile as is, so two pictures give two compressed files followed by
            // four nulls.
            final File[] files= {null,null,null,null,null,null};

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Each original is compressed into mCompressDir, then the thread sleeps two
                    // seconds before recording the output, so six pictures add at least twelve
                    // seconds. An interrupt during the sleep leaves that slot null and moves on.
                    for (int i = 0; i < mPicFiles.size(); i++) {
                        String compressPath1 = "";
                        if (i == 0) {
                            compressPath1 = SiliCompressor.with(PostPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 1) {
                            compressPath1 = SiliCompressor.with(PostPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 2) {
                            compressPath1 = SiliCompressor.with(PostPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 3) {
                            compressPath1 = SiliCompressor.with(PostPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 4) {
                            compressPath1 = SiliCompressor.with(PostPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 5) {
                            compressPath1 = SiliCompressor.with(PostPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Runs on the compression thread after the loop; the progress listener ignores
                    // its updates.
                    VideoUploadUtil.petPhotoFile(String.valueOf(mPetsInfo.getUid()),mPetsInfo, mPostPicUrl,
                            new ProgressListener() {
                                @Override
                                public void onProgress(long currentBytes, long contentLength, final boolean done) {
                                }
                            },
                            new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, final IOException e) {
                                    // OkHttp calls onFailure off the main thread, so the toast,
                                    // indicator and button reset are posted to mHandler.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            T.showToast("上传失败");
                                            mGifImageView.setVisibility(View.GONE);
                                            mTvPublish.setEnabled(true);
                                            Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());
                                        }
                                    });
                                }
                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is read once only to log it; the outcome is decided
                                    // from the response status alone.
                                    if (response != null && response.body() != null) {
                                        String result = response.body().string();
                                        Log.i("JPush", "onResponse: 图片或者视频上传结果：" + result);
                                    }
                                    final boolean success = response != null && response.isSuccessful();
                                    // The response can arrive on a background thread, so UI work is
                                    // posted to mHandler on the main thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Success is taken from the server's response status.
                                            if (success) {
                                                mGifImageView.setVisibility(View.GONE);
                                                // Clears the selection and deletes only the
                                                // compressed copies in files; the originals chosen
                                                // by the user stay on disk.
                                                mPicFiles.clear();
                                                for (int i=0;i<files.length;i++){
                                                    if (files[i] != null){
                                                        files[i].delete();
                                                    }
                                                }
                                                T.showToast("发布成功");
                                                PostPetActivity.this.finish();
                                            } else {
                                                T.showToast("上传失败");
                                                mGifImageView.setVisibility(View.GONE);
                                                mTvPublish.setEnabled(true);
                                            }
                                        }
                                    });
                                }
                            },files);
                }
            }.start();
        } else {

            // Video branch: compression and upload of the video and its cover happen on one new
            // thread.
            mTvPublish.setEnabled(false);

            T.showToast("相关文件上传中，请耐心等待哦~");
            mGifImageView.setVisibility(View.VISIBLE);

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Log.i("JPush", "run: 开始压缩视频");
                    try {
                        // Paths containing "DCIM" go through the letter-count rule; other paths
                        // use the recorded width and height with a bit rate of 1024*1024, 1048576.
                        if (mVideoPic.indexOf("DCIM") != -1){
                            String name = new File(mVideoPic).getName();
                            // Count the Latin letters in the file name
                            int flag = 0;
                            for (int i=0;i<name.length();i++){
                                char everyChar = name.charAt(i);
                                if ((everyChar>='a'&&everyChar<='z') || (everyChar>='A'&&everyChar<='Z')){
                                    flag++;
                                }
                            }

                            // Letter counts from 3 to 7 use the library's default video
                            // compression, others pass explicit dimensions: "a.mp4" has 3 letters
                            // and takes the default, while "video_clip_1.mp4" has 11 and takes the
                            // explicit size.
                            if (flag > 7 || flag < 3) {
                                // mVideoWidth and mVideoHeight are filled only by
                                // getVideoDuration, which runs for picked and recorded videos.
                                int width = Integer.parseInt(mVideoWidth);
                                // Integer.parseInt needs both metadata strings to be numeric here.
                                int height = Integer.parseInt(mVideoHeight);
                                mPathCompress = SiliCompressor.with(PostPetActivity.this).compressVideo(mVideoPic,
                                        mCompressDir, width, height, 1024*1024);
                            }else {
                                Log.i("JPush","run: 本地视频压缩");
                                mPathCompress = SiliCompressor.with(PostPetActivity.this).compressVideo(mVideoPic, mCompressDir);
                            }
                        } else {
                            int width = Integer.parseInt(mVideoWidth);
                            int height = Integer.parseInt(mVideoHeight);
                            mPathCompress = SiliCompressor.with(PostPetActivity.this).compressVideo(mVideoPic,
                                    mCompressDir, width, height, 1024*1024);
                        }

                        // mPathCompress is the path returned by the library and is deleted after a
                        // successful upload.
                        Log.i("JPush", "run: 压缩后视频路径：" + mPathCompress);

                        // File order sent to petVideoFile is compressed video first, cover image
                        // second.
                        final File fileVideo = new File(mPathCompress);
                        File filePic = new File(mImgPath);
                        File[] file = {fileVideo, filePic};

                        VideoUploadUtil.petVideoFile(String.valueOf(mPetsInfo.getUid()),mPetsInfo, mPostUrl, new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long contentLength, boolean done) {
                            }
                        }, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Failure is logged here and the UI reset posted to the main
                                // thread; the compressed file is kept.
                                Log.i("JPush", "onFailure: 上传失败的原因：" + e.toString());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGifImageView.setVisibility(View.INVISIBLE);
                                        T.showToast("上传失败");
                                        mTvPublish.setEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Body is read only for logging; success comes from
                                // response.isSuccessful.
                                if (response.body() != null) {
                                    String result = response.body().string();
                                    Log.i("JPush", "onResponse: 视频上传结果：" + result);
                                }
                                if (response.isSuccessful()) {
                                    // This runs on the response thread. The file deletes
                                    // happen here, and only the UI steps are posted to the main
                                    // thread.
                                    mHaveVideo = false;
                                    // The cover is deleted, and mImgPath cleared only when the
                                    // delete succeeds; the compressed video is deleted next, while
                                    // the original video stays.
                                    if (mImgPath != null) {
                                        File file = new File(mImgPath);
                                        if (file.exists()) {
                                            boolean delete = file.delete();
                                            if (delete) {
                                                mImgPath = null;
                                            }
                                        }
                                    }
                                    File fileCompress = new File(mPathCompress);
                                    if (fileCompress.exists()) {
                                        fileCompress.delete();
                                    }

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGifImageView.setVisibility(View.INVISIBLE);
                                            T.showToast("发布成功");
                                            PostPetActivity.this.finish();
                                        }
                                    });
                                } else {
                                    // Non-success status hides the indicator and enables publish
                                    // so the user can try again with the same files.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGifImageView.setVisibility(View.INVISIBLE);
                                            T.showToast("上传失败");
                                            mTvPublish.setEnabled(true);
                                        }
                                    });
                                }
                            }
                        }, file);

                    } catch (URISyntaxException e) {
                        // Compression reported a bad URI; the UI is reset on the main thread and
                        // no upload is attempted.
                        e.printStackTrace();
                        Log.i("JPush", "run: 视频文件压缩失败：" + e.toString());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifImageView.setVisibility(View.INVISIBLE);
                                T.showToast("上传失败");
                                mTvPublish.setEnabled(true);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Reports whether the field's text is taller than its visible area and not pinned at one edge,
     * which decides the touch hand-off to the parent.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // scrollRange is the full laid-out text height and scrollExtent the visible height inside
        // the compound padding; their difference is how far the text can scroll.
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -
                editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if(scrollDifference == 0) {
            return false;
        }
        // With layout 300, view 120 and paddings 10 and 10, the extent is 100 and the difference
        // 200, so at scrollY 0 the result is true. With layout 50 the difference is -50 and 0 <
        // -51 is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Picks a power-of-two sample size: 1 when the image fits, otherwise doubling while both
     * halved sides still exceed the target. A 4000x3000 photo against 1920x1280 goes 2, then 4
     * (2000 > 1920 and 1500 > 1280), and stops since 750 is not above 1280, decoding at 1000x750.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;
            while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns the duration in milliseconds as a string, "0" when it is missing or the source is
     * rejected. As a side effect it stores the video's width and height strings, which video
     * compression parses later.
     */
    private String getVideoDuration(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = "0";
        try {
            mmr.setDataSource(path);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                duration = "0";
            }
            // These fields are left as they were when setDataSource throws, since the exception
            // skips these lines.
            mVideoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mVideoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("JPush", "getVideoDuration: 获取视频时长异常：" + e.toString());
        } finally {
            try {
                // Release runs in finally so the retriever is freed even when the source is
                // rejected; a failure there is only printed.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Starts the camera app writing to a new timestamped JPEG in the external Pictures folder; the
     * result comes back as request code 103.
     */
    private void takePic() {
        File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!fileDir.exists()) {
            // mkdir creates only this last folder level, under external storage.
            fileDir.mkdir();
        }
        mPicFilePath = fileDir.getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N, file URIs cannot be shared with another app, so a FileProvider content
        // URI is used; its authority must match a provider declared for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(mPicFilePath));
        } else {
            mUri = Uri.fromFile(new File(mPicFilePath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, 103);
    }

    /**
     * Decodes the picker path at index i in two passes: first bounds only to size the image, then
     * a subsampled decode capped near 1920x1280. A null result means the file could not be
     * decoded.
     */
    private Bitmap getBitmap(int i) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
        int sacle = calculateInSampleSize(options, 1920, 1280);

        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = false;
        options1.inSampleSize = sacle;

        Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
        return bitmap1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched by request code and, for most codes, a non-null data Intent;
        // resultCode is not consulted.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 23 && data != null) {
            // Chooser result: 1 opens the gallery picker for up to six images or videos without
            // its camera, 2 the recorder capped at 16 seconds, 3 the system camera; any other
            // value does nothing.
            int function = data.getIntExtra("function",0);
            switch (function){
                case 1:
                    ImagePicker.getInstance()
                            .setTitle("相册")
                            .showCamera(false)
                            .showImage(true)
                            .showVideo(true)
                            .setSingleType(true)
                            .setMaxCount(6)
                            .setImageLoader(new GlideLoader())
                            .start(PostPetActivity.this, 100);
                    break;
                case 2:
                    Intent intent = new Intent(this, VideoRecordActivity.class);
                    intent.putExtra("maxSec",16);
                    startActivityForResult(intent,102);
                    break;
                case 3:
                    takePic();
                    break;
                default:break;
            }
        }

        // Picker results are written both to the visible label and to mPetsInfo, then checkInfo
        // re-evaluates the publish state.
        if (requestCode == 30 && data != null) {
            String type = data.getStringExtra("type");
            mTvType.setText(type);
            mPetsInfo.setType(type);
            checkInfo();
        }

        if (requestCode == 31 && data != null) {
            String age2 = data.getStringExtra("age");
            String age3 = data.getStringExtra("month");
            // A zero-year value shows only the months, a zero-month value only the years,
            // otherwise both joined: "2岁" and "3个月" give "2岁3个月".
            if (age2.equals("0岁")) {
                mTvAge.setText(age3);
                mPetsInfo.setAge(age3);
            } else if (age3.equals("0个月")) {
                mTvAge.setText(age2);
                mPetsInfo.setAge(age2);
            } else {
                mTvAge.setText(age2 + age3);
                mPetsInfo.setAge(age2 + age3);
            }
            checkInfo();
        }

        if (requestCode == 32 && data != null) {
            String weight = data.getStringExtra("weight");
            mTvWeight.setText(weight);
            mPetsInfo.setWeight(weight);
            checkInfo();
        }

        if (requestCode == 33 && data != null) {
            String source = data.getStringExtra("source");
            mTvSource.setText(source);
            mPetsInfo.setSource(source);
            checkInfo();
        }

        if (requestCode == 34 && data != null) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String county = data.getStringExtra("county");

            // Address parts are joined with single spaces and null city or county parts are left
            // out, so province "A" and city "B" with no county give "A B".
            String last_address = province;
            if (city != null) {
                last_address += " " + city;
            }
            if (county != null) {
                last_address += " " + county;
            }
            mTvPosition.setText(last_address);
            mPetsInfo.setAddress(last_address);
            checkInfo();
        }

        // A gallery result replaces all media state: video mode is cleared, the file list and
        // compressed path reset, and the cover, play button and extra slots hidden before the new
        // items are processed.
        if (requestCode == 100 && data != null) {
            mHaveVideo = false;
            mPicFiles.clear();
            mPathCompress = null;

            mIvPic.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.GONE);

            mRLPic2.setVisibility(View.GONE);
            mRLPic3.setVisibility(View.GONE);
            mRLPic4.setVisibility(View.GONE);
            mRLPic5.setVisibility(View.GONE);
            mRLPic6.setVisibility(View.GONE);

            boolean havePic = false;
            mImageVideoPath.clear();
            // The list is replaced by the picker's own list; the clear above only empties the
            // previous one.
            mImageVideoPath = data.getStringArrayListExtra("selectItems");
            for (int i = 0; i < mImageVideoPath.size(); i++) {
                // Items are classified by lower-cased, trimmed extension. havePic is overwritten
                // by each image or mp4 item in turn, so the last such item decides whether the
                // picture slots are filled.
                if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpg") ||
                        mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpeg") ||
                        mImageVideoPath.get(i).trim().toLowerCase().endsWith(".png")) {
                    havePic = true;
                } else if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".mp4")) {
                    havePic = false;

                    // Duration is in milliseconds and 0 means it could not be read; the toast then
                    // depends on whether one or several items were chosen.
                    long duration = Long.parseLong(getVideoDuration(mImageVideoPath.get(i)));
                    Log.i("JPush", "onActivityResult: 视频时长：" + duration);
                    Log.i("JPush", "onActivityResult: 文件名字：" + new File(mImageVideoPath.get(i).trim()).getName());
                    if (duration == 0) {
                        if (mImageVideoPath.size() == 1) {
                            T.showToast("此视频解析无法解析");
                        } else if (mImageVideoPath.size() > 1) {
                            T.showToast("每次只能上传一个mp4视频");
                        }
                        checkInfo();
                    } else {
                        // Videos from 15900 ms up are rejected, so 15899 ms is accepted and 15900
                        // ms shows the 15-second toast.
                        if (duration >= 15900) {
                            T.showToast("只能选择最长15秒的mp4视频");
                            checkInfo();
                        } else {
                            // Only the first acceptable mp4 becomes the video; any further one
                            // gets the one-video toast.
                            if (!mHaveVideo) {
                                mHaveVideo = true;
                                mVideoPic = mImageVideoPath.get(i).trim();
                                // The cover is extracted asynchronously; its callback sets
                                // mImgPath, shows the cover and play button, and re-runs
                                // checkInfo.
                                MediaUtils.getImageForVideo(mVideoPic, new MediaUtils.OnLoadVideoImageListener() {
                                    @Override
                                    public void onLoadImage(File file) {
                                        mImgPath = file.getAbsolutePath();
                                        mIvPic.setVisibility(View.VISIBLE);
                                        mIvPic.setImageURI(Uri.parse(mImgPath));
                                        mIvPlay.setVisibility(View.VISIBLE);
                                        checkInfo();
                                    }
                                });
                            } else {
                                T.showToast("每次只能上传一个mp4视频");
                                checkInfo();
                            }
                        }
                    }
                } else {
                    T.showToast("只能上传jpg、JPEG、png图片或者mp4视频");
                    checkInfo();
                }
            }
            // Slots are filled by index 0 to 5. A picture that fails to decode gets a toast and is
            // skipped, so with three images where the second fails slots one and three show and
            // mPicFiles holds the first and third files.
            if (havePic) {
                mIvPlay.setVisibility(View.GONE);
                for (int i = 0; i < mImageVideoPath.size(); i++) {
                    if (i == 0) {
                        Bitmap bitmap1 = getBitmap(i);

                        if (bitmap1 == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mIvPic.setVisibility(View.VISIBLE);
                            mIvPic.setImageBitmap(bitmap1);
                            if (mPicFiles != null) {
                                // mPicFiles was cleared above, so inserting at position 0 simply
                                // makes this the first entry.
                                mPicFiles.add(0, new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 1) {
                        Bitmap bitmap1 = getBitmap(i);

                        if (bitmap1 == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mRLPic2.setVisibility(View.VISIBLE);
                            mIvPic2.setVisibility(View.VISIBLE);
                            mIvPic2.setImageBitmap(bitmap1);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 2) {
                        Bitmap bitmap1 = getBitmap(i);

                        if (bitmap1 == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mRLPic3.setVisibility(View.VISIBLE);
                            mIvPic3.setVisibility(View.VISIBLE);
                            mIvPic3.setImageBitmap(bitmap1);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 3) {
                        Bitmap bitmap1 = getBitmap(i);

                        if (bitmap1 == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mRLPic4.setVisibility(View.VISIBLE);
                            mIvPic4.setVisibility(View.VISIBLE);
                            mIvPic4.setImageBitmap(bitmap1);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 4) {
                        Bitmap bitmap1 = getBitmap(i);

                        if (bitmap1 == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mRLPic5.setVisibility(View.VISIBLE);
                            mIvPic5.setVisibility(View.VISIBLE);
                            mIvPic5.setImageBitmap(bitmap1);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 5) {
                        Bitmap bitmap1 = getBitmap(i);

                        if (bitmap1 == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mRLPic6.setVisibility(View.VISIBLE);
                            mIvPic6.setVisibility(View.VISIBLE);
                            mIvPic6.setImageBitmap(bitmap1);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                }
                // Runs once after all slots are processed, so publishing reflects the final file
                // list.
                checkInfo();
                Log.i("JPush", "onActivityResult: 图片添加完，最新数组：" + mPicFiles);
            }
        }

        // Recorder result: the video and cover paths come from the "video" and "img" extras, and
        // getVideoDuration is called only to fill the width and height used later by compression.
        if (requestCode == 102 && data != null) {
            mHaveVideo = true;
            mVideoPic = data.getStringExtra("video");
            getVideoDuration(mVideoPic);
            mImgPath = data.getStringExtra("img");
            mIvPic.setImageURI(Uri.parse(mImgPath));
            mIvPlay.setVisibility(View.VISIBLE);

            // Media scan broadcast so the recorded file appears in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mVideoPic)));
            checkInfo();
        }

        // Camera result is handled without checking data, since the image is written to the
        // EXTRA_OUTPUT URI rather than returned in the Intent.
        if (requestCode == 103) {
            InputStream inputStream = null;
            try {
                // The stream is opened twice because the bounds-only pass consumes it and it
                // cannot be rewound for the second decode.
                inputStream = getContentResolver().openInputStream(mUri);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                if (inputStream != null) {
                    inputStream.close();
                }

                int sacle = calculateInSampleSize(options, 1920, 1280);

                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = false;
                options1.inSampleSize = sacle;

                inputStream = getContentResolver().openInputStream(mUri);
                Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream, null, options1);
                if (inputStream != null) {
                    inputStream.close();
                }
                // Media scan broadcast for the new photo file, sent before the decode outcome is
                // checked.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mPicFilePath)));

                if (bitmap1 == null) {
                    T.showToast("图片画质有损，无法显示");
                } else {
                    // A decoded camera photo replaces any earlier selection: video mode ends, the
                    // list holds just this file, and slots two to six are hidden.
                    mHaveVideo = false;
                    mIvPlay.setVisibility(View.GONE);
                    mIvPic.setVisibility(View.VISIBLE);
                    mIvPic.setImageBitmap(bitmap1);
                    mPicFiles.clear();
                    mPicFiles.add(new File(mPicFilePath));

                    mRLPic2.setVisibility(View.GONE);
                    mRLPic3.setVisibility(View.GONE);
                    mRLPic4.setVisibility(View.GONE);
                    mRLPic5.setVisibility(View.GONE);
                    mRLPic6.setVisibility(View.GONE);
                    Log.i("JPush", "onActivityResult: 图片添加完，最新数组：" + mPicFiles);
                }
                // checkInfo runs whether or not the photo decoded, so publishing follows the
                // resulting media state.
                checkInfo();

            } catch (FileNotFoundException e) {
                // A missing output file or a close failure is only logged; the form keeps its
                // previous media.
                e.printStackTrace();
                Log.i("JPush", "onActivityResult: 拍照获取照片异常：" + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("JPush", "onActivityResult: 照片数据流关闭异常：" + e.toString());
            }
        }
    }

    /**
     * Launches this screen from any Context with a plain explicit Intent.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,PostPetActivity.class);
        context.startActivity(intent);
    }
}
