/*
 * Lets a user fill in and publish a nanny job-seeking post, or edit one that already exists. Each
 * form row opens a picker activity with its own request code. onActivityResult writes the returned
 * text into that row, updates the count labels through computeNum and calls checkInfo again, which
 * sets mCanClick. Publishing reads the rows back into a JobWanted, compresses the chosen photo on
 * a worker thread and passes both to VideoUploadUtil.nannyJobWanted. Network results come back to
 * the main thread through mHandler. Edit mode depends on the static mJobWanted and mIsModify
 * fields, which openActivity sets before launch and onDestroy clears.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.JobWanted;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

/**
 * 发布月嫂求职信息
 */
public class PublishJobWantedActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvPhoto;
    private TextView mTvHome;
    private TextView mTvJob;
    private TextView mTvJobNum;
    private TextView mTvSalary;
    private TextView mTvWorkCity;
    private TextView mTvCityNum;
    private TextView mTvExperience;
    private TextView mTvEducation;
    private EditText mEtContent;
    private TextView mTvPublish;
    private GifImageView mGifImageView;

    private SimpleDateFormat sdf;  // 发布时间的时间格式
    private Handler mHandler = new Handler();
    /**
     * Folder that SiliCompressor writes the compressed photo into. It is resolved once, when the
     * activity object is built.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getPath();
    /**
     * Kept in step with the form by checkInfo and showInfo. When it is false, a publish click only
     * shows a toast; the button itself stays enabled.
     */
    private boolean mCanClick = false;  // 发布按钮是否可以点击
    /**
     * Path returned by the photo picker (request 40). While it is null, the upload sends no file
     * and a successful upload deletes nothing.
     */
    private String mPhotoStr = null;  // 照片字符串地址
    /**
     * New posts and edits use this same address; only the isInsert argument passed in uploadData
     * differs between them.
     */
    private String mUploadPicUrl = "https://www.jobsite.example/Tmall/nanny/addJobWanted";

    /**
     * Static so that openActivity can hand over the record before the activity exists. It is
     * shared by every instance until onDestroy resets it.
     */
    private static JobWanted mJobWanted = null;
    private static boolean mIsModify = false;  // 是否为修改求职信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_job_wanted);
        // Resizes the window when the keyboard opens, so the multi-line content field can stay
        // visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Must run before initEvent, because showInfo and every listener use the views found here.
        initView();
        initEvent();
    }


    private void initEvent() {
        // showInfo runs before the TextWatcher below is attached, so its setText on the content
        // field does not trigger checkInfo. showInfo sets mCanClick itself instead.
        if(mIsModify){
            showInfo();
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Sends both the newly picked path and the stored photo of the record being
                // edited, so the picker can show whichever one exists. Request code 40 is handled
                // in onActivityResult.
                Intent intent = new Intent(PublishJobWantedActivity.this, PhotoUploadActivity.class);
                if(mPhotoStr != null){
                    intent.putExtra("photo", mPhotoStr);
                }
                if (mJobWanted != null) {
                    intent.putExtra("modifyPhoto", mJobWanted.getPhoto());
                }
                startActivityForResult(intent, 40);
            }
        });

        mTvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 21. The picker's isWorking extra becomes this row's text, and
                // uploadData maps only the exact text 是 to ishome true.
                Intent intent = new Intent(PublishJobWantedActivity.this, IsWorkingActivity.class);
                intent.putExtra("title", "是否住家");
                startActivityForResult(intent, 21);
            }
        });

        mTvJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Request codes 41 to 45 below each map to one branch of onActivityResult.
                Intent intent = new Intent(PublishJobWantedActivity.this, NannyJobSelectActivity.class);
                startActivityForResult(intent, 41);
            }
        });

        mTvSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(PublishJobWantedActivity.this, SalarySelectActivity.class);
                startActivityForResult(intent, 42);
            }
        });

        mTvWorkCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(PublishJobWantedActivity.this, WorkCity4Activity.class);
                startActivityForResult(intent, 43);
            }
        });

        mTvExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(PublishJobWantedActivity.this, ExperienceActivity.class);
                startActivityForResult(intent, 44);
            }
        });

        mTvEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(PublishJobWantedActivity.this, EducationActivity.class);
                intent.putExtra("type", "nanny");
                startActivityForResult(intent, 45);
            }
        });

        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor stays hidden until the field is touched; hideKeyboard and the publish
                // click hide it again.
                mEtContent.setCursorVisible(true);
                if ((v.getId() == R.id.et_content)) {
                    // While the text can scroll, the parent is told not to intercept the drag, so
                    // the field scrolls instead of the page. The hold is released on ACTION_UP.
                    if (canVerticalScroll(mEtContent)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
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
                // Every edit of the content re-evaluates whether publishing is allowed.
                checkInfo();
            }
        });

        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.setCursorVisible(false);
                // The button is never disabled for an incomplete form; it only shows a toast.
                if(!mCanClick){
                    T.showToast("请将信息填写完整");
                } else {
                    uploadData();
                }
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPhoto = (TextView) findViewById(R.id.tv_photo);
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvJob = (TextView) findViewById(R.id.tv_job);
        mTvJobNum = (TextView) findViewById(R.id.tv_jobNum);
        mTvSalary = (TextView) findViewById(R.id.tv_salary);
        mTvWorkCity = (TextView) findViewById(R.id.tv_city);
        mTvCityNum = (TextView) findViewById(R.id.tv_cityNum);
        mTvExperience = (TextView) findViewById(R.id.tv_experience);
        mTvEducation = (TextView) findViewById(R.id.tv_education);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);

        mEtContent.setCursorVisible(false);
        // 24-hour pattern. It stamps only new posts in uploadData.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private void showInfo() {
        mTvTitle.setText("修改求职信息");
        mTvPublish.setText("保存");
        // An existing record is treated as complete, so saving is allowed at once, before any
        // edit.
        mCanClick = true;
        // Shows the photo as chosen, but mPhotoStr stays null, so no file is sent unless a new
        // photo is picked.
        mTvPhoto.setText("已选");
        if(mJobWanted.isIshome()){
            mTvHome.setText("是");
        } else {
            mTvHome.setText("否");
        }
        mTvJob.setText(mJobWanted.getJob());
        // Uses the same limits as onActivityResult: 4 for job types and 2 for cities.
        computeNum(mTvJobNum, mJobWanted.getJob(), 4);
        mTvSalary.setText(mJobWanted.getSalary());
        mTvWorkCity.setText(mJobWanted.getWorkCity());
        computeNum(mTvCityNum, mJobWanted.getWorkCity(), 2);
        // Null experience or education leaves the row's layout text in place rather than clearing
        // it.
        if (mJobWanted.getExperience() != null) {
            mTvExperience.setText(mJobWanted.getExperience());
        }
        if (mJobWanted.getEducation() != null) {
            mTvEducation.setText(mJobWanted.getEducation());
        }
        mEtContent.setText(mJobWanted.getWorkContent());
        // Places the cursor after the loaded text.
        mEtContent.setSelection(mJobWanted.getWorkContent().length());
    }

    private void checkInfo() {
        // In edit mode only the free-text content is required, because the other rows are already
        // filled from the record.
        if(mIsModify) {
            String content = mEtContent.getText().toString().trim();
            if (content.length() > 0) {
                this.mCanClick = true;
            } else {
                this.mCanClick = false;
            }
        } else {
            String photo = mTvPhoto.getText().toString().trim();
            String home = mTvHome.getText().toString().trim();
            String job = mTvJob.getText().toString().trim();
            String salary = mTvSalary.getText().toString().trim();
            String city = mTvWorkCity.getText().toString().trim();
            String experience = mTvExperience.getText().toString().trim();
            String education = mTvEducation.getText().toString().trim();
            String content = mEtContent.getText().toString().trim();

            // For a new post, all eight rows must be non-blank after trimming, including the photo
            // label set by request 40.
            if (photo.length() > 0 && home.length() > 0 && job.length() > 0 &&
                    salary.length() >0 && city.length() > 0 && content.length() > 0
                    && experience.length() > 0 && education.length() > 0) {
                this.mCanClick = true;
            } else {
                this.mCanClick = false;
            }
        }

    }

    //收起键盘
    private void hideKeyboard() {
        mEtContent.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        }
    }

    /**
     * 上传数据
     */
    private void uploadData() {
        String home = mTvHome.getText().toString().trim();
        String job = mTvJob.getText().toString().trim();
        String salary = mTvSalary.getText().toString().trim();
        String city = mTvWorkCity.getText().toString().trim();
        String experience = mTvExperience.getText().toString().trim();
        String education = mTvEducation.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        // The uid comes from preferences with "0" as the default. It is parsed as a long, so a
        // non-numeric stored value throws NumberFormatException here, on the main thread.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        final JobWanted jobWanted = new JobWanted();
        jobWanted.setUid(Long.parseLong(uid));
        // Any text other than exactly 是, including an empty row in edit mode, gives ishome false.
        if (home.equals("是")) {
            jobWanted.setIshome(true);
        } else {
            jobWanted.setIshome(false);
        }
        jobWanted.setWorkCity(city);
        jobWanted.setSalary(salary);
        jobWanted.setJob(job);
        jobWanted.setExperience(experience);
        jobWanted.setEducation(education);
        jobWanted.setWorkContent(content);
        // Edits leave the time unset; only a new post gets the current time.
        if(!mIsModify) {
            jobWanted.setTime(sdf.format(new Date()));
        }

        // Disabled to block a second submission while the upload runs. Only the failure paths
        // enable it again; success closes the activity.
        mTvPublish.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        // Single-slot array, so the worker thread can store the compressed file that the callback
        // later reads. A final local variable could not be reassigned.
        final File[] files = {null};

        new Thread() {
            @Override
            public void run() {
                super.run();
                /** 压缩图片，并 上传图片和数据 */
                if (mPhotoStr != null) {
                    // Compression runs off the main thread and returns the path of the copy
                    // written into mCompressDir.
                    String compressPath = SiliCompressor.with(PublishJobWantedActivity.this).compress(mPhotoStr, new File
                            (mCompressDir));
                    try {
                        // Fixed two-second pause before the compressed path is wrapped in a File.
                        // An interruption is only logged, and the upload continues.
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[0] = new File(compressPath);
                }

                boolean isInsert = true;
                // An edit passes isInsert false and copies the server id from the static record
                // into the new object.
                if (mIsModify) {
                    isInsert = false;
                    jobWanted.setId(mJobWanted.getId());
                }
                // files is passed even when no photo was picked; its single entry is then null.
                VideoUploadUtil.nannyJobWanted(uid, jobWanted, isInsert, mUploadPicUrl,
                    new ProgressListener() {
                        @Override
                        public void onProgress(long currentBytes, long contentLength, final boolean done) {
                            // The UI outcome is driven by the server response in onResponse.
                        }
                    }, new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    T.showToast("发布失败");
                                    mGifImageView.setVisibility(View.GONE);
                                    mTvPublish.setEnabled(true);
                                    Log.i("JPush", "onFailure: 发布失败原因：" + e.toString());
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The response body is logged and the HTTP status decides the UI
                            // outcome.
                            if (response != null) {
                                if (response.body() != null) {
                                    // string() reads the body stream once. The text is only logged
                                    // and plays no part in the outcome.
                                    final String result = response.body().string();
                                    Log.i("JPush", "onResponse: 图片或者数据上传结果：" + result);
                                }
                            }
                            // A missing response or a non-2xx status both count as failure.
                            final boolean done = response != null && response.isSuccessful();
                            // Callbacks arrive off the main thread, so UI work is posted to the
                            // Handler created with the activity.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!done) {
                                        T.showToast("发布失败");
                                        mGifImageView.setVisibility(View.GONE);
                                        mTvPublish.setEnabled(true);
                                    }
                                    // Cleanup, the toast and finish run only once the server
                                    // answered with a success status.
                                    if (done) {
                                        mGifImageView.setVisibility(View.GONE);
                                        // 删除文件
                                        for (int i = 0; i < files.length; i++) {
                                            if (files[i] != null) {
                                                files[i].delete();
                                            }
                                        }
                                        if (mPhotoStr != null) {
                                            new File(mPhotoStr).delete();
                                        }
                                        T.showToast("发布成功");
                                        // Finishing leads to onDestroy, which clears the edit-mode
                                        // statics.
                                        finish();
                                    }
                                }
                            });
                        }

                    }, files);
            }
        }.start();
    }

    /**
     * 判断EditText是否可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        // Example: layout height 500 and view height 300 with top and bottom padding of 20 each
        // give an extent of 260 and a difference of 240. At scrollY 0, the check 0 < 239 returns
        // true.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // Text exactly as tall as the visible area cannot scroll. When the text is shorter, the
        // difference is negative and both checks below fail at scrollY 0.
        if (scrollDifference == 0) {
            return false;
        }
        // True when the text is scrolled away from the top, or is still at least two pixels above
        // the bottom.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    //传入显示数量的TextView和总数
    private void computeNum(TextView textView, String str, int num) {
        // A null selection leaves the count label unchanged.
        if (str != null) {

            // A slash is appended so the last item also ends with one. For example, A/B becomes
            // A/B/, which has slashes at 1 and 3, giving (2/4).
            if (!str.endsWith("/")) {
                str = str +"/";
            }

            //选择的个数
            int num_select = 0;
            int start = 0;
            for(int i = 0;i<str.length();i++){
                char c = str.charAt(i);
                // i > 0 ignores a leading slash, so /A/ counts 1. Two slashes in a row each count.
                if(c == '/'&& start < str.length() && i > 0){
                    num_select++;
                    start = i+1;
                }
            }

            String string = "("+ num_select+"/"+num+")";
            textView.setText(string);
        }
    }

    /*
    修改求职信息
     */
    public static void openActivity(Context context, JobWanted jobWanted) {
        // The record travels through static fields rather than Intent extras, so it lives in the
        // class until onDestroy.
        mJobWanted = jobWanted;
        mIsModify = true;
        Intent intent = new Intent(context, PublishJobWantedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择图片
        if(requestCode==40&& data != null) {
            // A null path (nothing picked) keeps the old label, but checkInfo still runs.
            mPhotoStr = data.getStringExtra("photo");
            if(mPhotoStr != null) {
                mTvPhoto.setText("已选");
            }
            checkInfo();
        }

        // 住家
        if(requestCode==21 && data != null) {
            // Unlike the other branches, there is no null check, so a missing extra empties the
            // row.
            String home = data.getStringExtra("isWorking");
            mTvHome.setText(home);
            checkInfo();
        }

        //月嫂工作类型
        if (requestCode == 41 && data != null) {
            String result = data.getStringExtra("result");
            if (result != null) {
                // The trailing separator is stripped for display; computeNum adds it back before
                // counting.
                if (result.endsWith("/")) {
                    result = result.substring(0, result.length() - 1);
                }
                mTvJob.setText(result);
                computeNum(mTvJobNum, result, 4);
                checkInfo();
            }

        }

        // 月嫂期望薪资
        if (requestCode == 42 && data != null) {
            String salary = data.getStringExtra("salary");
            // Like the home row, this has no null check, so a missing extra empties the row.
            mTvSalary.setText(salary);
            checkInfo();
        }

        //工作城市
        if (requestCode == 43 && data != null) {
            String result = data.getStringExtra("result");
            if (result != null) {
                mTvWorkCity.setText(result);
                computeNum(mTvCityNum, result, 2);
                checkInfo();
            }
        }

        // 工作年限
        if (requestCode == 44 && data != null) {
            String experience = data.getStringExtra("experience");
            if (experience != null) {
                mTvExperience.setText(experience);
                checkInfo();
            }
        }

        // 学历
        if (requestCode == 45 && data != null) {
            String education = data.getStringExtra("education");
            if (education != null) {
                mTvEducation.setText(education);
                checkInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the statics means the next plain launch opens in publish mode rather than
        // reusing the last edited record.
        mJobWanted = null;
        mIsModify = false;
    }
}
