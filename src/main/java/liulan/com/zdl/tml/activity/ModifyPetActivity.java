/*
 * Edits an existing pet adoption listing. start stores the listing in a static field, onCreate
 * builds the form from it through initView and showInfo, and initEvent wires the controls. Typed
 * fields, chooser screens launched for a result, toggle pairs and condition check boxes all write
 * into a working PetsInfo, and most changes rerun checkInfo, which gates the publish button
 * through mCanClick. Media comes from an album picker, a video recorder or the camera and lands
 * either in mPicFiles or in mVideoPic and mImgPath, with mHaveVideo picking the mode. Publishing
 * compresses new media on a background thread, posts it with the listing through VideoUploadUtil,
 * and hands each result back to the UI thread through mHandler before closing the screen.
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
import com.squareup.picasso.Picasso;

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
 * 修改宠物相关信息
 */

public class ModifyPetActivity extends AppCompatActivity {
    /**
     * Number of ticked condition boxes, kept in step by the box click handler, the label click
     * handler and showInfo's parser. checkInfo treats zero as "no condition chosen" unless the
     * free-text condition is filled; for example ticking two boxes and unticking one leaves 1.
     */
    private int mConditionSum = 0;
    /**
     * Outcome of the most recent checkInfo. It starts true, and checkInfo leaves it untouched when
     * no user id is stored, so the publish handler blocks only after a check that found a missing
     * field.
     */
    private boolean mCanClick = true;
    /**
     * Folder handed to SiliCompressor for compressed copies of pictures and videos, resolved once
     * when the activity object is constructed.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Set by takePic to the camera output location and read back by the request-103 branch of
     * onActivityResult to decode the photo.
     */
    private Uri mUri;
    /**
     * Absolute path of the same camera file, used for the media-scanner broadcast and as the file
     * that goes into mPicFiles.
     */
    private String mPicFilePath;

    /**
     * initView must run before initEvent: the two loops in initEvent walk mCheckBoxList and
     * mTextViewList, which only initView fills. initView also reads mModifyPetsInfo through
     * showInfo, so start must have set it before the activity was launched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pet);
        initView();
        initEvent();
    }

    /**
     * Slot one (mIvPic with the mIvPlay overlay) shows either the first picture or a video cover;
     * slots two to six only ever show pictures, and their RelativeLayout containers are made
     * visible only once an image is actually placed in them.
     */
    private ImageView mIvAdd, mIvPic, mIvPlay, mIvAdd2, mIvPic2, mIvAdd3, mIvPic3,
            mIvAdd4, mIvPic4, mIvAdd5, mIvPic5, mIvAdd6, mIvPic6, mIvBack;

    private TextView mTvVaccineYes, mTvVaccineNo, mTvInsectYes, mTvInsectNo,
            mTvSterilizationYes, mTvSterilizationNo, mTvMM, mTvDD, mTvType, mTvAge,
            mTvWeight, mTvSource, mTvPosition, mTvCondition1, mTvCondition2,
            mTvCondition3, mTvCondition4, mTvCondition5, mTvCondition6, mTvCondition7,
            mTvCondition8, mTvCondition9, mTvCondition10, mTvCondition11, mTvPublish;

    private MyEditText mEtContent, mEtCondition;
    private CheckBox mBox1, mBox2, mBox3, mBox4, mBox5, mBox6, mBox7, mBox8, mBox9,
            mBox10, mBox11;

    private RelativeLayout mRLPic1, mRLPic2, mRLPic3, mRLPic4, mRLPic5, mRLPic6;

    private EditText mEtNickName, mEtBreed;

    /**
     * Check boxes in box1..box11 order. Index i here pairs with index i in mTextViewList; the
     * label click handler, the publish flag builder and showInfo's parser all rely on that
     * pairing.
     */
    private List<CheckBox> mCheckBoxList;

    /**
     * Labels of the condition boxes; their trimmed text is both what gets sent as a condition flag
     * and what showInfo matches stored flags against.
     */
    private List<TextView> mTextViewList;

    /**
     * Loading animation shown while an upload runs; each success, failure or compression error
     * path hides it again.
     */
    private GifImageView mGifImageView;

    /**
     * Listing being edited, written by start before launch and only read afterwards; it therefore
     * still holds the last listing passed to start.
     */
    public static PetsInfo mModifyPetsInfo;

    /**
     * Working copy that is sent to the server. initView seeds the toggle defaults, showInfo copies
     * the id and stored choices, each chooser result and toggle updates it, and the publish
     * handler adds the typed text, uid and flags last.
     */
    private PetsInfo mPetsInfo;

    /**
     * Output path of the video compression in uploadData's video branch; the compressed file is
     * deleted after an accepted upload, and a new album selection resets it to null. The picture
     * thread declares its own local with this name instead.
     */
    private String mPathCompress;

    /**
     * Attaches every listener. Chooser rows first hide the cursors and soft keyboards of the four
     * text fields, then start a chooser whose answer returns to onActivityResult under request
     * codes 30 to 34. Toggle pairs write straight into mPetsInfo without rerunning checkInfo,
     * while text edits, box clicks and chooser results do rerun it.
     */
    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first slot opens a chooser screen; its reply under request 23 decides between the
        // album picker, the video recorder and the camera.
        mRLPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ModifyPetActivity.this, AlbumVideoActivity.class);
                startActivityForResult(intent, 23);
            }
        });

        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A newly picked or recorded video (mHaveVideo with both local paths set) plays
                // from disk, passing true as the last argument. Otherwise the stored server video,
                // if the listing has one, plays from the server address joined with its relative
                // path, passing false.
                if (mVideoPic != null && mImgPath != null && mHaveVideo) {
                    VideoView3Activity.startActivity(ModifyPetActivity.this, mVideoPic, mImgPath, true);
                } else {
                    if (mModifyPetsInfo.getVedio() != null) {
                        String videoUrl = "https://www.app-server.example/" + mModifyPetsInfo.getVedio();
                        VideoView3Activity.startActivity(ModifyPetActivity.this, videoUrl, mImgPath, false);
                    }
                }
            }
        });

        // The four text fields share this touch pattern so a long text can scroll inside its field
        // instead of scrolling the whole page.
        mEtNickName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // When the text is taller than the field, the parent is asked not to intercept the
                // gesture, and the request is lifted on ACTION_UP. Returning false below still
                // lets the EditText handle the touch normally; the cursor is shown again because
                // the chooser and box handlers hide it.
                if (view.getId() == R.id.et_nickname && canVerticalScroll(mEtNickName)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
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
                String nickName = mEtNickName.getText().toString().trim();
                // Cuts the text to its first 5 characters and moves the cursor to the end. setText
                // fires this watcher again, which now sees at most 5 characters and goes straight
                // on to checkInfo; typing a sixth character therefore reverts to the first five
                // and shows a toast.
                if (nickName.length() > 5) {
                    mEtNickName.setText(s.subSequence(0, 5));
                    mEtNickName.setSelection(5);
                    T.showToast("最多输入5个字");
                }
                checkInfo();
            }
        });

        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding every cursor and keyboard before leaving keeps no field focused with an
                // open keyboard behind the chooser; the chosen type comes back as request 30.
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) ModifyPetActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }
                // TypeChoiceActivity replies with a "type" extra, handled under request 30 in
                // onActivityResult.
                Intent intent = new Intent(ModifyPetActivity.this, TypeChoiceActivity.class);
                startActivityForResult(intent, 30);
            }
        });

        mEtBreed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_breed && canVerticalScroll(mEtBreed)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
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
                String breed = mEtBreed.getText().toString().trim();
                if (breed.length() > 7) {
                    // Same truncation pattern as the nickname, with a 7-character limit; the
                    // re-entrant watcher call ends at checkInfo once the text fits.
                    mEtBreed.setText(s.subSequence(0, 7));
                    mEtBreed.setSelection(7);
                    T.showToast("最多输入7个字");
                }
                checkInfo();
            }
        });

        mTvAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) ModifyPetActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }
                // AgeMonthActivity replies with separate "age" and "month" extras that request 31
                // combines into one string.
                Intent intent = new Intent(ModifyPetActivity.this, AgeMonthActivity.class);
                startActivityForResult(intent, 31);
            }
        });

        // Each two-option toggle styles the chosen side with post_pet and textview_bg29, the other
        // side with post_pet2 and textview_bg30, and writes the chosen value into mPetsInfo at
        // once. No toggle reruns checkInfo, because none of these values take part in that check.
        mTvMM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvMM.setTextColor(getResources().getColor(R.color.post_pet));
                mTvMM.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setSex("MM");
                mTvDD.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvDD.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvDD.setTextColor(getResources().getColor(R.color.post_pet));
                mTvDD.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setSex("DD");
                mTvMM.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvMM.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) ModifyPetActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }
                // WeightChoiceActivity replies with a "weight" extra, handled under request 32.
                Intent intent = new Intent(ModifyPetActivity.this, WeightChoiceActivity.class);
                startActivityForResult(intent, 32);
            }
        });

        mTvSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) ModifyPetActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }
                // SourceChoiceActivity replies with a "source" extra, handled under request 33.
                Intent intent = new Intent(ModifyPetActivity.this, SourceChoiceActivity.class);
                startActivityForResult(intent, 33);
            }
        });

        // Vaccine, deworming and sterilization pairs follow the same pattern as the sex toggle,
        // each storing its own fixed affirmative or negative string.
        mTvVaccineYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvVaccineYes.setTextColor(getResources().getColor(R.color.post_pet));
                mTvVaccineYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setVaccine("已免疫");
                mTvVaccineNo.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvVaccineNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvVaccineNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvVaccineNo.setTextColor(getResources().getColor(R.color.post_pet));
                mTvVaccineNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setVaccine("未免疫");
                mTvVaccineYes.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvVaccineYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvInsectYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvInsectYes.setTextColor(getResources().getColor(R.color.post_pet));
                mTvInsectYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setInsect("已驱虫");
                mTvInsectNo.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvInsectNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvInsectNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvInsectNo.setTextColor(getResources().getColor(R.color.post_pet));
                mTvInsectNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setInsect("未驱虫");
                mTvInsectYes.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvInsectYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvSterilizationYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvSterilizationYes.setTextColor(getResources().getColor(R.color.post_pet));
                mTvSterilizationYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setSterilization("已绝育");
                mTvSterilizationNo.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvSterilizationNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvSterilizationNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvSterilizationNo.setTextColor(getResources().getColor(R.color.post_pet));
                mTvSterilizationNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
                mPetsInfo.setSterilization("未绝育");
                mTvSterilizationYes.setTextColor(getResources().getColor(R.color.post_pet2));
                mTvSterilizationYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
            }
        });

        mTvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtNickName.setCursorVisible(false);
                mEtBreed.setCursorVisible(false);
                mEtContent.setCursorVisible(false);
                mEtCondition.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) ModifyPetActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtNickName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtBreed.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCondition.getWindowToken(), 0);
                }
                // WorkCity2Activity replies with province, city and county extras that request 34
                // joins into one address.
                Intent intent = new Intent(ModifyPetActivity.this, WorkCity2Activity.class);
                startActivityForResult(intent, 34);
            }
        });

        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_content && canVerticalScroll(mEtContent)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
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
                String content = mEtContent.getText().toString().trim();
                // The content and other-condition fields both allow 150 characters, using the same
                // cut-and-refire pattern as the nickname.
                if (content.length() > 150) {
                    mEtContent.setText(s.subSequence(0, 150));
                    mEtContent.setSelection(150);
                    T.showToast("最多输入150个字");
                }
                checkInfo();
            }
        });

        mEtCondition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_condition && canVerticalScroll(mEtCondition)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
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
                String condition = mEtCondition.getText().toString().trim();
                if (condition.length() > 150) {
                    mEtCondition.setText(s.subSequence(0, 150));
                    mEtCondition.setSelection(150);
                    T.showToast("最多输入150个字");
                }
                checkInfo();
            }
        });

        // Clicking a box has already flipped it by the time this runs, so isChecked reports the
        // new state: the count rises when the box is now ticked and falls when it is not.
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
                    // Hides the cursors and keyboards here as well, then reruns checkInfo so the
                    // publish button reflects the new count.
                    mEtNickName.setCursorVisible(false);
                    mEtBreed.setCursorVisible(false);
                    mEtContent.setCursorVisible(false);
                    mEtCondition.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) ModifyPetActivity.this.getSystemService(INPUT_METHOD_SERVICE);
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

        // A label click toggles its paired box by index. setChecked does not fire the box's click
        // listener, so this handler adjusts mConditionSum itself; finalI is copied so each
        // listener keeps its own index.
        for (int i = 0; i < mTextViewList.size(); i++) {
            TextView textView = mTextViewList.get(i);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    InputMethodManager imm = (InputMethodManager) ModifyPetActivity.this.getSystemService(INPUT_METHOD_SERVICE);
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

        // Publishing reads mCanClick from the last checkInfo rather than checking again, and on
        // success it hands off to uploadData.
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mCanClick) {
                    T.showToast("请将信息填写完整");
                } else {
                    // The stored user id is read with "0" as default and parsed as a long for
                    // mPetsInfo.
                    String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    String nickName = mEtNickName.getText().toString().trim();
                    String breed = mEtBreed.getText().toString().trim();
                    String content = mEtContent.getText().toString().trim();
                    String condition = mEtCondition.getText().toString().trim();
                    // Labels of the ticked boxes are joined with a trailing '&' after each; for
                    // example ticked labels A and C give "A&C&", the format showInfo parses back.
                    // No ticked boxes give an empty string.
                    String flagStr = "";
                    mPetsInfo.setName(nickName);
                    mPetsInfo.setBreed(breed);
                    mPetsInfo.setContent(content);
                    mPetsInfo.setUid(Long.parseLong(uid));
                    for (int i = 0; i < mCheckBoxList.size(); i++) {
                        CheckBox checkBox = mCheckBoxList.get(i);
                        if (checkBox.isChecked()) {
                            flagStr = flagStr + mTextViewList.get(i).getText().toString().trim() + "&";
                        }
                    }
                    mPetsInfo.setCondition(flagStr);
                    // The free-text condition is copied only when non-empty; otherwise mPetsInfo
                    // keeps whatever it already holds for that field.
                    if (condition.length() > 0) {
                        mPetsInfo.setOthercondition(condition);
                    }
                    uploadData();
                }
            }
        });
    }

    /**
     * Looks up every view, builds the two parallel lists in box1..box11 order, seeds mPetsInfo
     * with the first option of each toggle pair, and finally calls showInfo, which overwrites
     * those defaults from the stored listing.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);//返回
        mRLPic1 = (RelativeLayout) findViewById(R.id.pic_RL1);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);//加号
        mIvPic = (ImageView) findViewById(R.id.iv_pic);//图片
        mIvPlay = (ImageView) findViewById(R.id.iv_play);//播放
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
        mEtNickName = (EditText) findViewById(R.id.et_nickname);//昵称
        mTvType = (TextView) findViewById(R.id.tv_type);//种类
        mEtBreed = (EditText) findViewById(R.id.et_breed);//品种
        mTvAge = (TextView) findViewById(R.id.tv_age);//多少天/月/岁
        mTvMM = (TextView) findViewById(R.id.tv_MM);
        mTvDD = (TextView) findViewById(R.id.tv_DD);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);//体重
        mTvSource = (TextView) findViewById(R.id.tv_source);//来源
        mTvVaccineYes = (TextView) findViewById(R.id.tv_vaccineYes);
        mTvVaccineNo = (TextView) findViewById(R.id.tv_vaccineNo);
        mTvInsectYes = (TextView) findViewById(R.id.tv_insectYes);
        mTvInsectNo = (TextView) findViewById(R.id.tv_insectNo);
        mTvSterilizationYes = (TextView) findViewById(R.id.tv_sterilizationYes);
        mTvSterilizationNo = (TextView) findViewById(R.id.tv_sterilizationNo);
        mTvPosition = (TextView) findViewById(R.id.tv_position);//位置
        mEtContent = (MyEditText) findViewById(R.id.et_content);//内容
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
        mEtCondition = (MyEditText) findViewById(R.id.et_condition);//其他要求
        mTvPublish = (TextView) findViewById(R.id.tv_publish);//发布
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);

        // Both lists must keep the same order, because every handler finds a box's label, and a
        // label's box, by shared index.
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

        mPetsInfo = new PetsInfo();
        mPetsInfo.setSex("MM");
        mPetsInfo.setVaccine("已免疫");
        mPetsInfo.setInsect("已驱虫");
        mPetsInfo.setSterilization("已绝育");

        // showInfo runs before initEvent has attached the text watchers, so filling the fields
        // there does not trigger checkInfo and mCanClick stays true until the first edit.
        showInfo();
    }

    /**
     * Fills the form and mPetsInfo from mModifyPetsInfo. A non-null video field puts the screen in
     * video mode without a local video path, which uploadData reads as "keep the stored video".
     */
    private void showInfo() {
        //根据是否有视频显示不同的图片或者未隐藏播放控件
        if (mModifyPetsInfo.getVedio() == null) {
            mHaveVideo = false;
        } else {
            mHaveVideo = true;
        }

        // Server URLs of the stored pictures, one per comma-separated name.
        ArrayList<String> imgList = new ArrayList<>();
        String img = mModifyPetsInfo.getImg();
        int start = 0;
        // In picture mode, drops the first 18 characters of the stored image string and adds a
        // comma at the end if absent, so the last name is terminated too; for example a remainder
        // of "a.jpg,b.jpg" becomes "a.jpg,b.jpg," and yields two URLs.
        if (!mHaveVideo) {
            img = img.substring(18);
            if (!img.endsWith(",")) {
                img = img + ",";
            }
        }
        // Each comma ends one name, taken from start up to the comma, and start then moves past
        // it. In video mode this loop still runs over the raw field, but the list it builds is not
        // used.
        for (int i = 0; i < img.length(); i++) {
            if (img.charAt(i) == ',' && start < img.length()) {
                String imgName = "https://www.app-server.example/Tmall/img/petsUp/" + img.substring(start, i);
                imgList.add(imgName);
                start = i + 1;
            }
        }
        // In video mode the image field is a single cover path, joined with the server address
        // into mImgPath, which the play button later passes along.
        if (mHaveVideo) {
            mIvPic.setVisibility(View.VISIBLE);
            mImgPath = "https://www.app-server.example/" + mModifyPetsInfo.getImg();
            Picasso.with(this).load(mImgPath).into(mIvPic);
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(View.GONE);
            // The first picture is shown right away. Later slots show their container only in
            // Picasso's success callback, so a picture that fails to download leaves its slot
            // hidden.
            for (int i = 0; i < imgList.size(); i++) {
                if (i == 0) {
                    mIvPic.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(imgList.get(i)).into(mIvPic);
                }

                if (i == 1) {
                    Picasso.with(this).load(imgList.get(i)).into(mIvPic2, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            mRLPic2.setVisibility(View.VISIBLE);
                            mIvPic2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }

                if (i == 2) {
                    Picasso.with(this).load(imgList.get(i)).into(mIvPic3, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            mRLPic3.setVisibility(View.VISIBLE);
                            mIvPic3.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }

                if (i == 3) {
                    Picasso.with(this).load(imgList.get(i)).into(mIvPic4, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            mRLPic4.setVisibility(View.VISIBLE);
                            mIvPic4.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }

                if (i == 4) {
                    Picasso.with(this).load(imgList.get(i)).into(mIvPic5, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            mRLPic5.setVisibility(View.VISIBLE);
                            mIvPic5.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }

                if (i == 5) {
                    Picasso.with(this).load(imgList.get(i)).into(mIvPic6, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            mRLPic6.setVisibility(View.VISIBLE);
                            mIvPic6.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }
        }

        // Copying the id makes the upload refer to this same listing.
        mPetsInfo.setId(mModifyPetsInfo.getId());

        // Type, age, weight, source and address are copied into both the labels and mPetsInfo, so
        // they are kept even if the user never reopens a chooser; the typed fields are read again
        // at publish time.
        mEtNickName.setText(mModifyPetsInfo.getName());
        mTvType.setText(mModifyPetsInfo.getType());
        mPetsInfo.setType(mModifyPetsInfo.getType());
        mEtBreed.setText(mModifyPetsInfo.getBreed());
        mTvAge.setText(mModifyPetsInfo.getAge());
        mPetsInfo.setAge(mModifyPetsInfo.getAge());
        // Any stored sex other than "MM" selects the DD option; the vaccine, deworming and
        // sterilization checks below likewise treat anything except the affirmative string as
        // negative.
        if (mModifyPetsInfo.getSex().equals("MM")) {
            mTvMM.setTextColor(getResources().getColor(R.color.post_pet));
            mTvMM.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
            mPetsInfo.setSex("MM");
            mTvDD.setTextColor(getResources().getColor(R.color.post_pet2));
            mTvDD.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
        } else {
            mTvDD.setTextColor(getResources().getColor(R.color.post_pet));
            mTvDD.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
            mPetsInfo.setSex("DD");
            mTvMM.setTextColor(getResources().getColor(R.color.post_pet2));
            mTvMM.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
        }
        mTvWeight.setText(mModifyPetsInfo.getWeight());
        mPetsInfo.setWeight(mModifyPetsInfo.getWeight());
        mTvSource.setText(mModifyPetsInfo.getSource());
        mPetsInfo.setSource(mModifyPetsInfo.getSource());
        if (mModifyPetsInfo.getVaccine().equals("已免疫")) {
            mTvVaccineYes.setTextColor(getResources().getColor(R.color.post_pet));
            mTvVaccineYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
            mPetsInfo.setVaccine("已免疫");
            mTvVaccineNo.setTextColor(getResources().getColor(R.color.post_pet2));
            mTvVaccineNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
        } else {
            mTvVaccineNo.setTextColor(getResources().getColor(R.color.post_pet));
            mTvVaccineNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
            mPetsInfo.setVaccine("未免疫");
            mTvVaccineYes.setTextColor(getResources().getColor(R.color.post_pet2));
            mTvVaccineYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
        }

        if (mModifyPetsInfo.getInsect().equals("已驱虫")) {
            mTvInsectYes.setTextColor(getResources().getColor(R.color.post_pet));
            mTvInsectYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
            mPetsInfo.setInsect("已驱虫");
            mTvInsectNo.setTextColor(getResources().getColor(R.color.post_pet2));
            mTvInsectNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
        } else {
            mTvInsectNo.setTextColor(getResources().getColor(R.color.post_pet));
            mTvInsectNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
            mPetsInfo.setInsect("未驱虫");
            mTvInsectYes.setTextColor(getResources().getColor(R.color.post_pet2));
            mTvInsectYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
        }

        if (mModifyPetsInfo.getSterilization().equals("已绝育")) {
            mTvSterilizationYes.setTextColor(getResources().getColor(R.color.post_pet));
            mTvSterilizationYes.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
            mPetsInfo.setSterilization("已绝育");
            mTvSterilizationNo.setTextColor(getResources().getColor(R.color.post_pet2));
            mTvSterilizationNo.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
        } else {
            mTvSterilizationNo.setTextColor(getResources().getColor(R.color.post_pet));
            mTvSterilizationNo.setBackground(getResources().getDrawable(R.drawable.textview_bg29));
            mPetsInfo.setSterilization("未绝育");
            mTvSterilizationYes.setTextColor(getResources().getColor(R.color.post_pet2));
            mTvSterilizationYes.setBackground(getResources().getDrawable(R.drawable.textview_bg30));
        }
        mTvPosition.setText(mModifyPetsInfo.getAddress());
        mPetsInfo.setAddress(mModifyPetsInfo.getAddress());
        mEtContent.setText(mModifyPetsInfo.getContent());

        // Parses the '&'-joined flags back into ticked boxes. Each segment that ends at a '&' is
        // compared with every label, and the first matching box that is still unticked gets ticked
        // and counted; text after the last '&' is ignored.
        String condition = mModifyPetsInfo.getCondition();
        int start1 = 0;
        for (int i = 0; i < condition.length(); i++) {
            // Trace for "A&B&": at i=1 the segment is "A" and start1 becomes 2; at i=3 the segment
            // is "B". The i > 0 test skips a '&' at index 0.
            if (condition.charAt(i) == '&' && start1 < condition.length() && i > 0) {
                String temp = condition.substring(start1, i);
                start1 = i + 1;
                for (int j = 0; j < mTextViewList.size(); j++) {
                    String tempCondition = mTextViewList.get(j).getText().toString().trim();
                    if (tempCondition.equals(temp) && !mCheckBoxList.get(j).isChecked()) {
                        mCheckBoxList.get(j).setChecked(true);
                        mConditionSum++;
                        break;
                    }
                }
            }
        }

        // Only a non-null stored value is written into the other-condition field.
        if (mModifyPetsInfo.getOthercondition() != null) {
            mEtCondition.setText(mModifyPetsInfo.getOthercondition());
        }
    }

    /**
     * Decides whether publishing is allowed. With no stored user id it only shows a login toast
     * and changes nothing else.
     */
    private void checkInfo() {
        String flag = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (flag.equals("0")) {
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
            // A field counts as missing when it is empty or still equals its hint text. The
            // conditions part passes with at least one ticked box, or with other-condition text
            // that is neither empty nor its hint.
            if (nickName.equals("宠物昵称 (限5个字内)") || nickName.length() <= 0
                    || type.equals("点击选择爱宠种类") || type.length() <= 0
                    || breed.equals("请输入爱宠品种 (限制7个字)") || breed.length() <= 0
                    || age.equals("点击选择爱宠年龄") || age.length() <= 0
                    || weight.equals("点击选择爱宠体型") || weight.length() <= 0
                    || source.equals("点击选择爱宠来源") || source.length() <= 0
                    || position.equals("点击选择位置") || position.length() <= 0
                    || content.equals("请输入您要表达的内容") || content.length() <= 0
                    || (mConditionSum <= 0 && (condition.equals("请输入您的领养条件") || condition.length() <= 0))) {
                // When something is missing, mCanClick becomes false and the button gets
                // textview_bg32; when everything is filled, it becomes true and the button gets
                // textview_bg28.
                mCanClick = false;
                mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg32));
            } else {
                mCanClick = true;
                mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg28));
            }
        }
    }

    /**
     * Endpoint used when the edit is in picture mode.
     */
    private String mPostPicUrl = "https://www.app-server.example/Tmall/petAdoption/addPetsClient";
    /**
     * Endpoint used when the edit is in video mode, whether the stored video is kept or a new one
     * is sent.
     */
    private String mPostUrl = "https://www.app-server.example/Tmall/petAdoption/uploadVedio";
    /**
     * Cover image: a server URL set by showInfo in video mode, or a local file path after a new
     * video is picked or recorded; the video upload sends it as the second file.
     */
    private String mImgPath;

    /**
     * Local path of a newly chosen or recorded video; null means there is no new video, which
     * uploadData treats as keeping the stored one.
     */
    private String mVideoPic = null;
    /**
     * Chooses the branch in uploadData and the play behaviour: true in video mode, false in
     * picture mode.
     */
    private boolean mHaveVideo = false;

    /**
     * New picture files, in the order they were successfully decoded; uploadData compresses each
     * into the slot with the same index.
     */
    private List<File> mPicFiles = new ArrayList<>();
    /**
     * Raw paths returned by the album picker for the latest selection; getBitmap reads from this
     * list by index.
     */
    private ArrayList<String> mImageVideoPath = new ArrayList<>();

    /**
     * Uploads the edit in one of two modes, chosen by mHaveVideo. The publish button stays
     * disabled and the spinner visible until an outcome arrives, and every outcome is posted to
     * mHandler because the worker thread and network callbacks must not touch views.
     */
    private void uploadData() {
        if (!mHaveVideo) {
            mTvPublish.setEnabled(false);
            mGifImageView.setVisibility(View.VISIBLE);
            // Six upload slots, matching the picker's limit of six. Slot i receives the compressed
            // copy of mPicFiles[i], and unused slots stay null; for example two new pictures leave
            // slots 2 to 5 null, and no new pictures send only the listing fields.
            final File[] files = new File[6];
            files[0] = null;
            files[1] = null;
            files[2] = null;
            files[3] = null;
            files[4] = null;
            files[5] = null;

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Compression runs on this worker thread, off the UI thread, one picture at a
                    // time.
                    for (int i = 0; i < mPicFiles.size(); i++) {
                        if (i == 0) {
                            // Compresses a copy into mCompressDir. The original picked file is
                            // never deleted; only these copies are removed after a successful
                            // upload.
                            String mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                // Each compression is followed by a 2-second pause before its slot
                                // is filled, so six pictures add at least 12 seconds. If the pause
                                // is interrupted, that slot stays null.
                                Thread.sleep(2000);
                                files[i] = new File(mPathCompress);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (i == 1) {
                            String mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(mPathCompress);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (i == 2) {
                            String mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(mPathCompress);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (i == 3) {
                            String mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(mPathCompress);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (i == 4) {
                            String mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(mPathCompress);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (i == 5) {
                            String mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(mPathCompress);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Sends the uid as a string, the listing and the six slots; progress reports
                    // are ignored.
                    VideoUploadUtil.petPhotoFile(String.valueOf(mPetsInfo.getUid()), mPetsInfo, mPostPicUrl, new ProgressListener() {
                        @Override
                        public void onProgress(long currentBytes, long contentLength, final boolean done) {
                        }
                    }, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    T.showToast("修改失败");
                                    mGifImageView.setVisibility(View.GONE);
                                    mTvPublish.setEnabled(true);
                                    Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read only for logging; whether the edit succeeded comes
                            // from the HTTP status alone.
                            if (response != null && response.body() != null) {
                                String result = response.body().string();
                                Log.i("JPush", "onResponse: 图片或者视频上传结果：" + result);
                            }
                            // Computed on the network thread so the posted runnable only needs the
                            // final flag.
                            final boolean success = response != null && response.isSuccessful();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        mGifImageView.setVisibility(View.GONE);
                                        mPicFiles.clear();

                                        // Deletes only the compressed copies in the slots, once
                                        // the server has accepted the upload.
                                        for (int i = 0; i < files.length; i++) {
                                            if (files[i] != null) {
                                                files[i].delete();
                                            }
                                        }

                                        T.showToast("修改成功");
                                        ModifyPetActivity.this.finish();
                                    } else {
                                        T.showToast("修改失败");
                                        mGifImageView.setVisibility(View.GONE);
                                        mTvPublish.setEnabled(true);
                                    }
                                }
                            });
                        }
                    }, files);
                }
            }.start();
        } else {
            // Video mode. The patience toast appears only when a new local video has to be
            // compressed and uploaded.
            mTvPublish.setEnabled(false);
            if (mVideoPic != null) {
                T.showToast("相关文件上传中，请耐心等待哦~");
            }

            mGifImageView.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // With no new local video, the stored video is kept: the listing is sent with
                    // two empty file slots.
                    if (mVideoPic == null) {
                        File[] file = new File[2];
                        file[0] = null;
                        file[1] = null;

                        VideoUploadUtil.petVideoFile(String.valueOf(mPetsInfo.getUid()), mPetsInfo, mPostUrl, new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long contentLength, boolean done) {
                            }
                        }, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.i("JPush", "onFailure: 修改上传失败的原因：" + e.toString());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGifImageView.setVisibility(View.INVISIBLE);
                                        T.showToast("修改失败");
                                        mTvPublish.setEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.body() != null) {
                                    String result = response.body().string();
                                    Log.i("JPush", "onResponse: 视频上传结果：" + result);
                                }
                                if (response.isSuccessful()) {
                                    // Clearing video mode before the screen closes.
                                    mHaveVideo = false;
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The spinner is hidden and the screen closed only
                                            // once the server accepts the change.
                                            mGifImageView.setVisibility(View.INVISIBLE);
                                            T.showToast("修改成功");
                                            ModifyPetActivity.this.finish();
                                        }
                                    });
                                } else {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGifImageView.setVisibility(View.INVISIBLE);
                                            T.showToast("修改失败");
                                            mTvPublish.setEnabled(true);
                                        }
                                    });
                                }
                            }
                        }, file);
                    } else {
                        try {
                            // For paths containing "DCIM", counts the ASCII letters in the file
                            // name. With 3 to 7 letters the library's default compression is used;
                            // for example "clip.mp4" has 6 letters. Any other count, and any path
                            // outside DCIM, compresses using width and height parsed from
                            // mVideoWidth and mVideoHeight with a 1024*1024 bitrate argument.
                            if (mVideoPic.indexOf("DCIM") != -1) {
                                File videoFile = new File(mVideoPic);
                                String videoName = videoFile.getName();
                                int flag = 0;
                                for (int i = 0; i < videoName.length(); i++) {
                                    char everyChar = videoName.charAt(i);
                                    if ((everyChar >= 'a' && everyChar <= 'z') || (everyChar >= 'A' && everyChar <= 'Z')) {
                                        flag++;
                                    }
                                }

                                if (flag <= 7 && flag >= 3) {
                                    Log.i("JPush", "run: 本地视频压缩");
                                    mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compressVideo(mVideoPic, mCompressDir);
                                } else {
                                    // mVideoWidth and mVideoHeight are only set as a side effect
                                    // of getVideoDuration, which runs when a video is chosen in
                                    // the album picker.
                                    int width = Integer.parseInt(mVideoWidth);
                                    int height = Integer.parseInt(mVideoHeight);
                                    mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compressVideo(mVideoPic, mCompressDir, width, height, (1024 * 1024));
                                }
                            } else {
                                int width = Integer.parseInt(mVideoWidth);
                                int height = Integer.parseInt(mVideoHeight);
                                mPathCompress = SiliCompressor.with(ModifyPetActivity.this).compressVideo(mVideoPic, mCompressDir, width, height, (1024 * 1024));
                            }

                            Log.i("JPush", "run: 压缩后视频路径：" + mPathCompress);
                            File fileVideo = new File(mPathCompress);
                            File filePic = new File(mImgPath);
                            // Slot 0 carries the compressed video and slot 1 the local cover image
                            // at mImgPath.
                            File[] file = new File[2];
                            file[0] = fileVideo;
                            file[1] = filePic;
                            VideoUploadUtil.petVideoFile(String.valueOf(mPetsInfo.getUid()), mPetsInfo, mPostUrl, new ProgressListener() {
                                @Override
                                public void onProgress(long currentBytes, long contentLength, boolean done) {
                                }
                            }, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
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
                                    if (response.body() != null) {
                                        String result = response.body().string();
                                        Log.i("JPush", "onResponse: 视频上传结果：" + result);
                                    }
                                    if (response.isSuccessful()) {
                                        // After an accepted upload, the cover file and the
                                        // compressed video are removed from disk. mImgPath is
                                        // cleared only if that delete succeeds.
                                        mHaveVideo = false;
                                        if (mImgPath != null) {
                                            File fileImg = new File(mImgPath);
                                            if (fileImg.exists()) {
                                                boolean delete = fileImg.delete();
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
                                                T.showToast("修改成功");
                                                ModifyPetActivity.this.finish();
                                            }
                                        });
                                    } else {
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
                            e.printStackTrace();
                            Log.i("JPush", "run: 视频文件压缩失败：" + e.toString());
                            // Compression failure ends like an upload failure: spinner hidden,
                            // toast shown, and the publish button enabled again so the user can
                            // retry.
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
                }
            }.start();
        }
    }

    /**
     * Tells whether the field's text is taller than its visible area and can still scroll; the
     * touch listeners use it to keep the parent from taking the gesture.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Equal content and visible heights mean there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: text 300 px high, field 200 px with 20 px of top and bottom padding gives 180
        // px visible and a difference of 120; at scrollY 0 the test 0 < 119 is true. When the text
        // is shorter than the field the difference is negative, so at scrollY 0 the result is
        // false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Picks a power-of-two sampling factor from bounds already decoded into options. Callers pass
     * 1920 as reqWidth and 1280 as reqHeight.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 4000x3000 image exceeds both limits, so the factor starts at 2; 2000x1500 is
        // still over both, so it becomes 4; at 1000x750 the loop stops, and the decoded image is
        // 1000x750. The loop continues only while both sides are over their limits.
        if (height > reqHeight || width > reqWidth) {
            // 按2的倍数递增，直到宽或高不再大于目标值
            inSampleSize = inSampleSize * 2;
            while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Video width and height strings, written by getVideoDuration and parsed when uploadData
     * compresses a video.
     */
    private String mVideoWidth, mVideoHeight;

    /**
     * Returns the duration in milliseconds as a string, "0" when it cannot be read. As a side
     * effect it stores the video's width and height for later compression.
     */
    private String getVideoDuration(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = "0";
        try {
            // An unreadable path throws IllegalArgumentException, which is caught below, so the
            // method then returns "0" and leaves the width and height fields as they were.
            mmr.setDataSource(path);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//这里获取的是毫秒值
            if (duration == null) {
                duration = "0";
            }
            mVideoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mVideoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("JPush", "getVideoDuration: 获取视频时长异常：" + e.toString());
        } finally {
            // release always runs, and any error it throws is only printed.
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Dispatches results by request code: 23 chooses the media source, 30 to 34 carry chooser
     * values, 100 is the album picker, 102 the video recorder and 103 the camera. Every block
     * except 103 ignores a null data Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23) {
            if (data != null) {
                // Function 1 opens the album picker with images and videos, one type per selection
                // and at most 6 items, answering as request 100; 2 opens the recorder capped by
                // the "maxSec" extra of 16, answering as 102; 3 takes a photo via takePic,
                // answering as 103. Any other value does nothing.
                int function = data.getIntExtra("function", 0);
                switch (function) {
                    case 1:
                        ImagePicker.getInstance().
                                setTitle("相册").showCamera(false).showImage(true).showVideo(true).setSingleType(true).setMaxCount(6).
                                setImageLoader(new GlideLoader()).start(ModifyPetActivity.this, 100);
                        break;
                    case 2:
                        Intent intent = new Intent(ModifyPetActivity.this, VideoRecordActivity.class);
                        intent.putExtra("maxSec", 16);
                        startActivityForResult(intent, 102);
                        break;
                    case 3:
                        takePic();
                        break;
                }
            }
        }

        if (requestCode == 30) {
            if (data != null) {
                String type = data.getStringExtra("type");
                mTvType.setText(type);
                mPetsInfo.setType(type);
                checkInfo();
            }
        }

        if (requestCode == 31) {
            if (data != null) {
                String age = data.getStringExtra("age");
                String month = data.getStringExtra("month");
                // A zero part is omitted: "0岁" with "3个月" gives "3个月", "1岁" with "0个月" gives "1岁",
                // and "1岁" with "3个月" gives "1岁3个月".
                if (age.equals("0岁")) {
                    mTvAge.setText(month);
                    mPetsInfo.setAge(month);
                } else if (month.equals("0个月")) {
                    mTvAge.setText(age);
                    mPetsInfo.setAge(age);
                } else {
                    mTvAge.setText(age + month);
                    mPetsInfo.setAge(age + month);
                }
                checkInfo();
            }
        }

        if (requestCode == 32) {
            if (data != null) {
                String weight = data.getStringExtra("weight");
                mTvWeight.setText(weight);
                mPetsInfo.setWeight(weight);
                checkInfo();
            }
        }

        if (requestCode == 33) {
            if (data != null) {
                String source = data.getStringExtra("source");
                mTvSource.setText(source);
                mPetsInfo.setSource(source);
                checkInfo();
            }
        }

        if (requestCode == 34) {
            if (data != null) {
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String county = data.getStringExtra("county");
                String flag;
                // City and county are appended with a space each only when present; for example
                // province P and city C with no county give "P C".
                flag = province;
                if (city != null) {
                    flag = flag + " " + city;
                }
                if (county != null) {
                    flag = flag + " " + county;
                }
                mTvPosition.setText(flag);
                mPetsInfo.setAddress(flag);
                checkInfo();
            }
        }

        // A new album selection replaces all earlier media: video mode, picked files, compression
        // path and every slot are reset before the new items are classified.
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
            mImageVideoPath.clear();
            mImageVideoPath = data.getStringArrayListExtra("selectItems");
            boolean havePic = false;
            // Classifies by extension. havePic holds the result for the last jpg, jpeg, png or mp4
            // item, and an unsupported extension leaves it as it was.
            for (int i = 0; i < mImageVideoPath.size(); i++) {
                if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpg") || mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpeg") || mImageVideoPath.get(i).trim().toLowerCase().endsWith(".png")) {
                    havePic = true;
                } else if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".mp4")) {
                    havePic = false;
                    // This call also stores the video's width and height, which uploadData uses
                    // for compression.
                    long duration = Long.parseLong(getVideoDuration(mImageVideoPath.get(i)));
                    Log.i("JPush", "onActivityResult: 视频时长：" + duration);
                    Log.i("JPush", "onActivityResult: 文件名字：" + new File(mImageVideoPath.get(i).trim()).getName());
                    // A zero duration means the length could not be read, and the toast depends on
                    // whether the video was picked alone or with other items.
                    if (duration == 0) {
                        if (mImageVideoPath.size() == 1) {
                            T.showToast("此视频解析无法解析");
                        } else if (mImageVideoPath.size() > 1) {
                            T.showToast("每次只能上传一个mp4视频");
                        }
                        checkInfo();
                    } else if (duration >= 15900) {
                        T.showToast("只能选择最长15秒的mp4视频");
                        checkInfo();
                    } else if (!mHaveVideo) {
                        mHaveVideo = true;
                        mVideoPic = mImageVideoPath.get(i).trim();
                        // The cover is produced asynchronously. mImgPath, slot one and the play
                        // overlay are set only in the callback, which reruns checkInfo.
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
                } else {
                    T.showToast("只能上传jpg、JPEG、png图片或者mp4视频");
                    checkInfo();
                }
            }

            // Each picked path, up to six, is decoded downsampled into its matching slot. A
            // picture that fails to decode shows a toast and is not added to mPicFiles; for
            // example, picking three pictures with the second unreadable shows slots 1 and 3 and
            // leaves two files to upload.
            if (havePic) {
                mIvPlay.setVisibility(View.GONE);
                for (int i = 0; i < mImageVideoPath.size(); i++) {
                    if (i == 0) {
                        Bitmap bitmap = getBitmap(i);
                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mIvPic.setVisibility(View.VISIBLE);
                            mIvPic.setImageBitmap(bitmap);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 1) {
                        Bitmap bitmap = getBitmap(i);
                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mRLPic2.setVisibility(View.VISIBLE);
                            mIvPic2.setVisibility(View.VISIBLE);
                            mIvPic2.setImageBitmap(bitmap);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 2) {
                        Bitmap bitmap = getBitmap(i);
                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {

                            mRLPic3.setVisibility(View.VISIBLE);
                            mIvPic3.setVisibility(View.VISIBLE);
                            mIvPic3.setImageBitmap(bitmap);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 3) {
                        Bitmap bitmap = getBitmap(i);
                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {

                            mRLPic4.setVisibility(View.VISIBLE);
                            mIvPic4.setVisibility(View.VISIBLE);
                            mIvPic4.setImageBitmap(bitmap);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 4) {
                        Bitmap bitmap = getBitmap(i);
                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {

                            mRLPic5.setVisibility(View.VISIBLE);
                            mIvPic5.setVisibility(View.VISIBLE);
                            mIvPic5.setImageBitmap(bitmap);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }

                    if (i == 5) {
                        Bitmap bitmap = getBitmap(i);
                        if (bitmap == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {

                            mRLPic6.setVisibility(View.VISIBLE);
                            mIvPic6.setVisibility(View.VISIBLE);
                            mIvPic6.setImageBitmap(bitmap);
                            if (mPicFiles != null) {
                                mPicFiles.add(new File(mImageVideoPath.get(i)));
                            }
                        }
                    }
                }
                checkInfo();
                Log.i("JPush", "onActivityResult: 图片添加完，最新数组：" + mPicFiles);
            }
        }

        // The recorder returns the video path and a cover image path. The media-scanner broadcast
        // makes the new video file known to the system media index.
        if (requestCode == 102) {
            if (data != null) {
                mHaveVideo = true;
                mVideoPic = data.getStringExtra("video");
                mImgPath = data.getStringExtra("img");
                mIvPic.setImageURI(Uri.parse(mImgPath));
                mIvPlay.setVisibility(View.VISIBLE);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mVideoPic)));
                checkInfo();
            }
        }

        // Reads the camera photo through mUri in two passes, first decoding only the bounds, then
        // decoding with the computed sample size. The stream is reopened because the first pass
        // has already consumed it.
        if (requestCode == 103) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(mUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                if (inputStream != null) {
                    inputStream.close();
                }

                // Uses the same 1920x1280 target as the album pictures.
                int sacle = calculateInSampleSize(options, 1920, 1280);
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = false;
                options1.inSampleSize = sacle;
                inputStream = getContentResolver().openInputStream(mUri);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options1);
                if (inputStream != null) {
                    inputStream.close();
                }
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mPicFilePath)));
                if (bitmap == null) {
                    T.showToast("图片画质有损，无法显示");
                } else {
                    mHaveVideo = false;
                    mIvPlay.setVisibility(View.GONE);
                    mIvPic.setVisibility(View.VISIBLE);
                    mIvPic.setImageBitmap(bitmap);

                    // A camera photo replaces every earlier pick, leaving exactly one file to
                    // upload and hiding slots two to six.
                    mPicFiles.clear();
                    mPicFiles.add(new File(mPicFilePath));
                    mRLPic2.setVisibility(View.GONE);
                    mRLPic3.setVisibility(View.GONE);
                    mRLPic4.setVisibility(View.GONE);
                    mRLPic5.setVisibility(View.GONE);
                    mRLPic6.setVisibility(View.GONE);

                    Log.i("JPush", "onActivityResult: 图片添加完，最新数组：" + mPicFiles);
                }
                checkInfo();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i("JPush", "onActivityResult: 拍照获取照片异常：" + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("JPush", "onActivityResult: 照片数据流关闭异常：" + e.toString());
            }

        }
    }

    /**
     * Creates a timestamped jpg path under the external Pictures folder and asks a camera app to
     * write the photo there; the result returns as request 103, which reads mUri and mPicFilePath.
     */
    private void takePic() {
        // The folder is created if missing, and mkdir's result is not checked.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        mPicFilePath = fileDir.getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N on, the path is wrapped in a FileProvider URI under the package name plus
        // ".fileProvider"; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(mPicFilePath));
        } else {
            mUri = Uri.fromFile(new File(mPicFilePath));
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, 103);
    }

    /**
     * Created together with the activity on the main thread, so runnables posted from the worker
     * thread and the network callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Decodes the i-th picked path in two passes, bounds first and then sampled to fit 1920x1280,
     * and returns null when the file cannot be decoded.
     */
    private Bitmap getBitmap(int i) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImageVideoPath.get(i), options);

        int sacle = calculateInSampleSize(options, 1920, 1280);
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = false;
        options1.inSampleSize = sacle;
        return BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
    }

    /**
     * Stores the listing in the static field read by showInfo, then launches the screen. Callers
     * must use this method, or set the field themselves, before the activity is created.
     */
    public static void start(Context context, PetsInfo petsInfo) {
        mModifyPetsInfo = petsInfo;
        Intent intent = new Intent(context, ModifyPetActivity.class);
        context.startActivity(intent);
    }
}
