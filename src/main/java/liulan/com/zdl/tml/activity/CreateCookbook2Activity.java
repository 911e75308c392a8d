/*
 * Collects a course listing: a cover of up to six cropped images or one short mp4, a two-level
 * category, a description and up to four lesson videos, then saves it as a draft or publishes it.
 * Picker results arrive in onActivityResult, which checks video length with getVideoDuration,
 * grabs a frame through MediaUtils and passes images to dealPic and showViewPager, while checkInfo
 * recomputes mIsFinish after each relevant change. saveData fills mCookbook, compresses the chosen
 * files into mFileList on a worker thread and calls VideoUploadUtil, whose callbacks return to the
 * main thread through mHandler. mVideoType must be set before each getVideoDuration call.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.ViewPagerAdapter3;
import liulan.com.zdl.tml.bean.Cookbook;
import liulan.com.zdl.tml.bean.FileInfo;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.ImgUtils;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

/**
 * Every piece of editing state lives in fields of the activity, so picker results, menu clicks,
 * text edits and the upload callbacks all read and write the same values; onCreate must run
 * initView before initEvent because the listeners use the views and collections created there.
 */
public class CreateCookbook2Activity extends AppCompatActivity {

    /**
     * Tag used by every Log.i call in the class, including the compression and upload failure
     * messages.
     */
    private String TAG = "JPush";

    private ImageView mIvExit;//退出
    private TextView mTvSave;//保存按钮
    private RelativeLayout mCoverLayout;//轮播图布局
    private ViewPager mViewPager;//轮播图控件
    /**
     * mParams is copied from the first dot and used for the selected dot, mParams2 from the second
     * dot and used for the others; both are captured in initEvent and reused by every freshIndex
     * call, so the first two dots in the layout define the two sizes.
     */
    private LinearLayout.LayoutParams mParams, mParams2;//用于控制轮播图圆点的参数设置（用于改变大小）
    private TextView mTvDot1, mTvDot2, mTvDot3, mTvDot4, mTvDot5, mTvDot6;//轮播图圆点
    private TextView mTvName;//课程标题名，通过Intent传过来
    private TextView mTvMenu1, mTvMenu2, mTvMenu3, mTvMenu4, mTvMenu5, mTvMenu6, mTvMenu7, mTvMenu8, mTvMenu9, mTvMenu10, mTvMenu11, mTvMenu12, mTvMenu13, mTvMenu14, mTvMenu15;//一级菜单
    private LinearLayout mMenuSecondLayout1, mMenuSecondLayout2, mMenuSecondLayout3;//二级菜单(只给布局设置多行)
    private TextView mTvMenuSecond1, mTvMenuSecond2, mTvMenuSecond3, mTvMenuSecond4, mTvMenuSecond5, mTvMenuSecond6, mTvMenuSecond7, mTvMenuSecond8, mTvMenuSecond9, mTvMenuSecond10, mTvMenuSecond11, mTvMenuSecond12;//二级菜单
    private EditText mEtPrice;//课程定价
    private EditText mEtDescribe;//课程简介
    private EditText mEtTitle1, mEtTitle2, mEtTitle3, mEtTitle4;//试看、课程二、课程三、课程四课程标题
    private RelativeLayout mCourseLayout1, mCourseLayout2, mCourseLayout3, mCourseLayout4;//试看、课程二、课程三、课程四课程视频图片布局
    private ImageView mIvCourse1, mIvCourse2, mIvCourse3, mIvCourse4;//试看、课程二、课程三、课程四课程视频图片
    private ImageView mIvPlay1, mIvPlay2, mIvPlay3, mIvPlay4;//视频播放图标
    private TextView mTvPublish;//发布按钮
    private GifImageView mGifImageView;//等待框

    /**
     * Reset to false at the start of each cover pick and set when an mp4 is accepted;
     * showViewPager reads it to add the play icon, and saveData reads it to choose between
     * compressing mVideoPath and compressing the images in mImagePath.
     */
    private boolean mHaveVideo = false;//是否已经存在视频（视频所有都是一个所以只要判断是否存在视频就行）
    /**
     * getVideoDuration uses this value to pick which width and height pair it fills, so each
     * picker branch assigns it before probing; for example, request 102 sets 2 and the metadata
     * lands in mVideoWidth2 and mVideoHeight2.
     */
    private int mVideoType = 0;//视频类型：0（封面视频）、1（试看课程视频）、2（课程二视频）、3（课程三视频）、4（课程四视频）

    private int mWidth;//设备屏幕宽度
    private int mHeight;//设备屏幕高度
    /**
     * Directory named Pictures under the external storage root, created in initView; dealPic
     * writes each cropped cover image here.
     */
    private File mFile;//图片目录
    /**
     * Cleared when a new cover selection arrives and appended to by dealPic with each cropped
     * file, so it mirrors the latest selection; saveData uploads these only when the cover is not
     * a video.
     */
    private ArrayList<String> mImagePath;//封面图片路径集合
    /**
     * Inflated carousel pages; its size decides whether the dots are shown and counts as the cover
     * requirement in checkInfo.
     */
    private ArrayList<LinearLayout> mPicList;//图片布局集合

    /**
     * Each stays null until a picked video passes the duration check; checkInfo treats a non-null
     * mVideoPath2, mVideoPath3 or mVideoPath4 as the required lesson video, and saveData
     * compresses only the non-null ones.
     */
    private String mVideoPath = null, mVideoPath1 = null, mVideoPath2 = null, mVideoPath3 = null, mVideoPath4 = null;//封面视频、试看课程视频、课程二视频、课程三视频、课程四视频路径
    /**
     * Raw metadata strings from getVideoDuration; saveData turns them into ints with
     * Integer.parseInt and passes them to the compressor as output size.
     */
    private String mVideoWidth, mVideoHeight, mVideoWidth1, mVideoHeight1, mVideoWidth2, mVideoHeight2, mVideoWidth3, mVideoHeight3, mVideoWidth4, mVideoHeight4;//封面视频、试看课程视频、课程二视频、课程三视频、课程四视频宽高
    /**
     * Filled asynchronously in the MediaUtils frame callbacks; each frame is uploaded next to its
     * video and also handed to the player screen.
     */
    private String mImgPath, mImgPath1, mImgPath2, mImgPath3, mImgPath4;//封面视频、试看课程视频、课程二视频、课程三视频、课程四视频缩略图片路径

    /**
     * Built up piece by piece: the title from the intent, the two category strings from menu
     * clicks, and the price, description, lesson titles and draft flag in the save and publish
     * handlers.
     */
    private Cookbook mCookbook;//课程
    private List<TextView> mMenuList;//一级菜单控件
    private List<TextView> mMenuSecondList;//二级菜单控件
    /**
     * Refilled by each first-level click before changeMenu reads it; every one of the fifteen
     * handlers adds 全部 first, which changeMenu preselects as the first chip.
     */
    private List<String> mMenuContents;//二级菜单内容
    /**
     * Cleared by saveData and filled by the worker thread in a fixed order (cover, trial, lessons
     * two to four); onResponse walks it again to delete the files after a successful publish.
     */
    private ArrayList<FileInfo> mFileList;//上传的文件集合（图片、视频）
    private ViewPagerAdapter3 mPagerAdapter;//轮播图适配器
    /**
     * Written only by checkInfo; the save and publish handlers both refuse to run saveData while
     * it is false.
     */
    private boolean mIsFinish = false;//是否完成必要信息的编辑
    /**
     * Created in initView during onCreate, so it posts to the main thread; the upload callbacks
     * use it to touch views, which they cannot do from the network thread.
     */
    private Handler mHandler;
    /**
     * Public Pictures directory used as the output folder for every SiliCompressor call in
     * saveData.
     */
    private String mCompressDir;//压缩文件的存放路径
    /**
     * Endpoint passed to VideoUploadUtil for both drafts and published courses; the draft flag
     * inside mCookbook is what distinguishes them.
     */
    private String mPostUrl = "https://cookbook.example/Tmall/foodtherapy/addPublicCookbook";//课程上传路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cookbook2);
        // initView must come first: it creates mCookbook, the lists and the view references that
        // the listeners registered in initEvent use.
        initView();
        initEvent();
    }

    private void initEvent() {
        // The extra named name becomes both the displayed title and the cookbook title; when it is
        // absent neither is set, and checkInfo reads the title back from mTvName.
        if (getIntent() != null) {
            String name = getIntent().getStringExtra("name");
            if (name != null) {
                mTvName.setText(name);
                mCookbook.setTitle(name);
            }
        }

        //退出
        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //保存按钮
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save and publish share saveData and differ only in the draft flag set here,
                // which the upload callbacks read later to pick the message and to decide whether
                // to delete files and close the screen.
                if (mIsFinish) {
                    mCookbook.setIsdraft(true);
                    saveData();
                } else {
                    T.showToast("请添加封面、标题、简介、课程必要信息");
                }
            }
        });

        //轮播图布局（添加封面）
        mCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker with request code 100 for images and videos, up to six items;
                // onActivityResult treats any result with this code as a complete replacement of
                // the cover.
                ImagePicker.getInstance()
                        .setTitle("相册")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(6)
                        .setImageLoader(new GlideLoader())
                        .start(CreateCookbook2Activity.this, 100);
            }
        });

        // Runs after initView, so the dots exist; taking the two params here means later size
        // changes are swaps between these two objects rather than new measurements.
        mParams = (LinearLayout.LayoutParams) mTvDot1.getLayoutParams();
        mParams2 = (LinearLayout.LayoutParams) mTvDot2.getLayoutParams();

        //轮播图滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With one page the dots stay hidden by showViewPager, so there is nothing to
                // update.
                if (mPicList.size() > 1) {
                    freshIndex(position, mParams, mParams2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //一级菜单第一个
        mTvMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each first-level handler follows the same three steps: refill mMenuContents with
                // that category's subtypes, call changeMenu with its zero-based position in
                // mMenuList, then store the button text as the first type and reset the second
                // type to 全部 to match the chip changeMenu highlights.
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("吐司");
                mMenuContents.add("欧包");
                mMenuContents.add("甜面包");
                mMenuContents.add("起酥面包");
                mMenuContents.add("手揉面包");
                mMenuContents.add("咸味面包");

                // The index must match the position of mTvMenu1 in mMenuList as built in initView,
                // or the wrong button is highlighted.
                changeMenu(0);

                mCookbook.setFirsttype(mTvMenu1.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第二个
        mTvMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("奶油蛋糕");
                mMenuContents.add("乳酪蛋糕");
                mMenuContents.add("蛋糕装饰");
                mMenuContents.add("蛋糕卷");
                mMenuContents.add("杯子蛋糕");

                changeMenu(1);

                mCookbook.setFirsttype(mTvMenu2.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第三个
        mTvMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("冰淇淋");
                mMenuContents.add("慕斯");
                mMenuContents.add("泡芙");
                mMenuContents.add("塔");
                mMenuContents.add("马卡龙");
                mMenuContents.add("开酥");
                mMenuContents.add("果酱");
                mMenuContents.add("糖与巧克力");

                changeMenu(2);

                mCookbook.setFirsttype(mTvMenu3.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第四个
        mTvMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("果茶汽水");
                mMenuContents.add("糖水");
                mMenuContents.add("奶茶");
                mMenuContents.add("咖啡");

                changeMenu(3);

                mCookbook.setFirsttype(mTvMenu4.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第五个
        mTvMenu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only 全部 is listed here, so changeMenu shows just the first row with one chip.
                mMenuContents.clear();
                mMenuContents.add("全部");

                changeMenu(4);

                mCookbook.setFirsttype(mTvMenu5.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第六个
        mTvMenu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("包子");
                mMenuContents.add("面条");
                mMenuContents.add("馒头");
                mMenuContents.add("饺子");
                mMenuContents.add("饼");
                mMenuContents.add("点心");
                mMenuContents.add("月饼");

                changeMenu(5);

                mCookbook.setFirsttype(mTvMenu6.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第七个
        mTvMenu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("家常菜");
                mMenuContents.add("凉菜咸菜");

                changeMenu(6);

                mCookbook.setFirsttype(mTvMenu7.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第八个
        mTvMenu8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");

                changeMenu(7);

                mCookbook.setFirsttype(mTvMenu8.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第九个
        mTvMenu9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");

                changeMenu(8);

                mCookbook.setFirsttype(mTvMenu9.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第十个
        mTvMenu10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");

                changeMenu(9);

                mCookbook.setFirsttype(mTvMenu10.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第十一个
        mTvMenu11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("西餐主食");
                mMenuContents.add("披萨");
                mMenuContents.add("沙拉");
                mMenuContents.add("日韩料理");
                mMenuContents.add("西式料理");
                mMenuContents.add("东南亚料理");

                changeMenu(10);

                mCookbook.setFirsttype(mTvMenu11.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第十二个
        mTvMenu12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");

                changeMenu(11);

                mCookbook.setFirsttype(mTvMenu12.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第十三个
        mTvMenu13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("卤味肉铺");
                mMenuContents.add("零食");
                mMenuContents.add("油炸");
                mMenuContents.add("地域特色");

                changeMenu(12);

                mCookbook.setFirsttype(mTvMenu13.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第十四个
        mTvMenu14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("付费");
                mMenuContents.add("免费");

                changeMenu(13);

                mCookbook.setFirsttype(mTvMenu14.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //一级菜单第十五个
        mTvMenu15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuContents.clear();
                mMenuContents.add("全部");
                mMenuContents.add("曲奇");
                mMenuContents.add("夹心饼干");
                mMenuContents.add("糖霜饼干");

                changeMenu(14);

                mCookbook.setFirsttype(mTvMenu15.getText().toString().trim());
                mCookbook.setSecondtype("全部");
            }
        });

        //二级菜单多行第一个
        mTvMenuSecond1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mMenuSecondList holds the twelve chips added in initView; the index passed to
                // changeSecondMenu is this chip's position there, and the second type becomes the
                // text changeMenu last wrote on it.
                if (mMenuSecondList.size() >= 1) {
                    changeSecondMenu(0);

                    mCookbook.setSecondtype(mTvMenuSecond1.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第二个
        mTvMenuSecond2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 2) {
                    changeSecondMenu(1);

                    mCookbook.setSecondtype(mTvMenuSecond2.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第三个
        mTvMenuSecond3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 3) {
                    changeSecondMenu(2);

                    mCookbook.setSecondtype(mTvMenuSecond3.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第四个
        mTvMenuSecond4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 4) {
                    changeSecondMenu(3);

                    mCookbook.setSecondtype(mTvMenuSecond4.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第五个
        mTvMenuSecond5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 5) {
                    changeSecondMenu(4);

                    mCookbook.setSecondtype(mTvMenuSecond5.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第六个
        mTvMenuSecond6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 6) {
                    changeSecondMenu(5);

                    mCookbook.setSecondtype(mTvMenuSecond6.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第七个
        mTvMenuSecond7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 7) {
                    changeSecondMenu(6);

                    mCookbook.setSecondtype(mTvMenuSecond7.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第八个
        mTvMenuSecond8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 8) {
                    changeSecondMenu(7);

                    mCookbook.setSecondtype(mTvMenuSecond8.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第九个
        mTvMenuSecond9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 9) {
                    changeSecondMenu(8);

                    mCookbook.setSecondtype(mTvMenuSecond9.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第十个
        mTvMenuSecond10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 10) {
                    changeSecondMenu(9);

                    mCookbook.setSecondtype(mTvMenuSecond10.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第十一个
        mTvMenuSecond11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 11) {
                    changeSecondMenu(10);

                    mCookbook.setSecondtype(mTvMenuSecond11.getText().toString().trim());
                }
            }
        });

        //二级菜单多行第十二个
        mTvMenuSecond12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuSecondList.size() >= 12) {
                    changeSecondMenu(11);

                    mCookbook.setSecondtype(mTvMenuSecond12.getText().toString().trim());
                }
            }
        });

        //课程简介监听编辑状态
        mEtDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the description is watched; price and lesson titles are not part of the
                // completeness check, so editing them does not call checkInfo.
                checkInfo();
            }
        });

        //试看课程添加点击事件
        mCourseLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 routes the single picked video to the trial-lesson branch of
                // onActivityResult, which checks its length and loads its frame.
                ImagePicker.getInstance()
                        .setTitle("视频")
                        .showCamera(false)
                        .showImage(false)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(CreateCookbook2Activity.this, 101);
            }
        });

        //试看课程小按钮（视频播放）
        mIvPlay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mIvPlay1 is made visible only after the frame for request 101 decodes, and by
                // then mVideoPath1 and mImgPath1 are both set.
                VideoView3Activity.startActivity(CreateCookbook2Activity.this, mVideoPath1, mImgPath1, true);
            }
        });

        //课程二添加点击事件
        mCourseLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 102 is the lesson-two branch; a video accepted there can satisfy
                // the lesson requirement in checkInfo.
                ImagePicker.getInstance()
                        .setTitle("视频")
                        .showCamera(false)
                        .showImage(false)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(CreateCookbook2Activity.this, 102);
            }
        });

        //课程二小按钮（视频播放）
        mIvPlay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoView3Activity.startActivity(CreateCookbook2Activity.this, mVideoPath2, mImgPath2, true);
            }
        });

        //课程三添加点击事件
        mCourseLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 103 is the lesson-three branch of onActivityResult.
                ImagePicker.getInstance()
                        .setTitle("视频")
                        .showCamera(false)
                        .showImage(false)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(CreateCookbook2Activity.this, 103);
            }
        });

        //课程三按钮（视频播放）
        mIvPlay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoView3Activity.startActivity(CreateCookbook2Activity.this, mVideoPath3, mImgPath3, true);
            }
        });

        //课程四添加点击事件
        mCourseLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 104 is the lesson-four branch of onActivityResult.
                ImagePicker.getInstance()
                        .setTitle("视频")
                        .showCamera(false)
                        .showImage(false)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(CreateCookbook2Activity.this, 104);
            }
        });

        //课程四按钮（视频播放）
        mIvPlay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoView3Activity.startActivity(CreateCookbook2Activity.this, mVideoPath4, mImgPath4, true);
            }
        });

        //发布按钮
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks as the save button but with the draft flag false, so a successful
                // upload deletes the local files and finishes the activity.
                if (mIsFinish) {
                    mCookbook.setIsdraft(false);
                    saveData();
                } else {
                    T.showToast("请添加封面、标题、简介、课程必要信息");
                }
            }
        });
    }

    //初始化数据（控件、得到的数据）
    private void initView() {
        mIvExit = (ImageView) findViewById(R.id.iv_exit);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mCoverLayout = (RelativeLayout) findViewById(R.id.cover_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTvDot1 = (TextView) findViewById(R.id.tv_dot1);
        mTvDot2 = (TextView) findViewById(R.id.tv_dot2);
        mTvDot3 = (TextView) findViewById(R.id.tv_dot3);
        mTvDot4 = (TextView) findViewById(R.id.tv_dot4);
        mTvDot5 = (TextView) findViewById(R.id.tv_dot5);
        mTvDot6 = (TextView) findViewById(R.id.tv_dot6);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvMenu1 = (TextView) findViewById(R.id.tv_menu1);
        mTvMenu2 = (TextView) findViewById(R.id.tv_menu2);
        mTvMenu3 = (TextView) findViewById(R.id.tv_menu3);
        mTvMenu4 = (TextView) findViewById(R.id.tv_menu4);
        mTvMenu5 = (TextView) findViewById(R.id.tv_menu5);
        mTvMenu6 = (TextView) findViewById(R.id.tv_menu6);
        mTvMenu7 = (TextView) findViewById(R.id.tv_menu7);
        mTvMenu8 = (TextView) findViewById(R.id.tv_menu8);
        mTvMenu9 = (TextView) findViewById(R.id.tv_menu9);
        mTvMenu10 = (TextView) findViewById(R.id.tv_menu10);
        mTvMenu11 = (TextView) findViewById(R.id.tv_menu11);
        mTvMenu12 = (TextView) findViewById(R.id.tv_menu12);
        mTvMenu13 = (TextView) findViewById(R.id.tv_menu13);
        mTvMenu14 = (TextView) findViewById(R.id.tv_menu14);
        mTvMenu15 = (TextView) findViewById(R.id.tv_menu15);
        mMenuSecondLayout1 = (LinearLayout) findViewById(R.id.menuSecond1_layout);
        mTvMenuSecond1 = (TextView) findViewById(R.id.tv_menuSecond1);
        mTvMenuSecond2 = (TextView) findViewById(R.id.tv_menuSecond2);
        mTvMenuSecond3 = (TextView) findViewById(R.id.tv_menuSecond3);
        mTvMenuSecond4 = (TextView) findViewById(R.id.tv_menuSecond4);
        mMenuSecondLayout2 = (LinearLayout) findViewById(R.id.menuSecond2_layout);
        mTvMenuSecond5 = (TextView) findViewById(R.id.tv_menuSecond5);
        mTvMenuSecond6 = (TextView) findViewById(R.id.tv_menuSecond6);
        mTvMenuSecond7 = (TextView) findViewById(R.id.tv_menuSecond7);
        mTvMenuSecond8 = (TextView) findViewById(R.id.tv_menuSecond8);
        mMenuSecondLayout3 = (LinearLayout) findViewById(R.id.menuSecond3_layout);
        mTvMenuSecond9 = (TextView) findViewById(R.id.tv_menuSecond9);
        mTvMenuSecond10 = (TextView) findViewById(R.id.tv_menuSecond10);
        mTvMenuSecond11 = (TextView) findViewById(R.id.tv_menuSecond11);
        mTvMenuSecond12 = (TextView) findViewById(R.id.tv_menuSecond12);
        mEtPrice = (EditText) findViewById(R.id.et_price);
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
        mEtTitle1 = (EditText) findViewById(R.id.et_course1);
        mCourseLayout1 = (RelativeLayout) findViewById(R.id.course1_layout);
        mIvCourse1 = (ImageView) findViewById(R.id.iv_course1);
        mIvPlay1 = (ImageView) findViewById(R.id.iv_play1);
        mEtTitle2 = (EditText) findViewById(R.id.et_course2);
        mCourseLayout2 = (RelativeLayout) findViewById(R.id.course2_layout);
        mIvCourse2 = (ImageView) findViewById(R.id.iv_course2);
        mIvPlay2 = (ImageView) findViewById(R.id.iv_play2);
        mEtTitle3 = (EditText) findViewById(R.id.et_course3);
        mCourseLayout3 = (RelativeLayout) findViewById(R.id.course3_layout);
        mIvCourse3 = (ImageView) findViewById(R.id.iv_course3);
        mIvPlay3 = (ImageView) findViewById(R.id.iv_play3);
        mEtTitle4 = (EditText) findViewById(R.id.et_course4);
        mCourseLayout4 = (RelativeLayout) findViewById(R.id.course4_layout);
        mIvCourse4 = (ImageView) findViewById(R.id.iv_course4);
        mIvPlay4 = (ImageView) findViewById(R.id.iv_play4);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);

        // Collections, the Cookbook and the Handler are created here, before initEvent registers
        // any listener that uses them.
        mMenuList = new ArrayList<>();
        mMenuSecondList = new ArrayList<>();
        mMenuContents = new ArrayList<>();
        mImagePath = new ArrayList<>();
        mPicList = new ArrayList<>();
        mCookbook = new Cookbook();
        mFileList = new ArrayList<>();
        // A Handler built with no arguments binds to the current thread's Looper, which is the
        // main thread here because onCreate runs on it.
        mHandler = new Handler();
        // Compressed outputs go to the public Pictures directory, while dealPic's crops go to
        // mFile.
        mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();

        // The order of mMenuList must match the indexes passed to changeMenu, 0 for mTvMenu1
        // through 14 for mTvMenu15.
        mMenuList.add(mTvMenu1);
        mMenuList.add(mTvMenu2);
        mMenuList.add(mTvMenu3);
        mMenuList.add(mTvMenu4);
        mMenuList.add(mTvMenu5);
        mMenuList.add(mTvMenu6);
        mMenuList.add(mTvMenu7);
        mMenuList.add(mTvMenu8);
        mMenuList.add(mTvMenu9);
        mMenuList.add(mTvMenu10);
        mMenuList.add(mTvMenu11);
        mMenuList.add(mTvMenu12);
        mMenuList.add(mTvMenu13);
        mMenuList.add(mTvMenu14);
        mMenuList.add(mTvMenu15);
        // Chips 1 to 4 sit in the first row layout, 5 to 8 in the second and 9 to 12 in the third;
        // changeMenu relies on this when it shows a row at entries 0, 4 and 8.
        mMenuSecondList.add(mTvMenuSecond1);
        mMenuSecondList.add(mTvMenuSecond2);
        mMenuSecondList.add(mTvMenuSecond3);
        mMenuSecondList.add(mTvMenuSecond4);
        mMenuSecondList.add(mTvMenuSecond5);
        mMenuSecondList.add(mTvMenuSecond6);
        mMenuSecondList.add(mTvMenuSecond7);
        mMenuSecondList.add(mTvMenuSecond8);
        mMenuSecondList.add(mTvMenuSecond9);
        mMenuSecondList.add(mTvMenuSecond10);
        mMenuSecondList.add(mTvMenuSecond11);
        mMenuSecondList.add(mTvMenuSecond12);

        //获取屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size drives the cover geometry; mWidth is the width of every cropped cover image.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;

        //设置轮播图控件高度
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mCoverLayout.getLayoutParams();
        // The cover is six fifths as tall as it is wide: on a 1080 px wide screen 1080 / 5 * 6 =
        // 1296 px. dealPic uses the same formula, so its crops fill this area exactly.
        p.height = (int) (mWidth * 1.0 / 5.0 * 6.0);
        mCoverLayout.setLayoutParams(p);

        //创建目录，用于存放图片
        mFile = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // mkdir creates only this last level and does nothing when the folder already exists.
        if (!mFile.exists())
            mFile.mkdir();
    }

    //更改菜单显示状态
    private void changeMenu(int select) {
        // Highlights the tapped first-level button and resets all the others, so exactly one
        // button looks selected after each call.
        for (int i = 0; i < mMenuList.size(); i++) {
            if (i == select) {
                mMenuList.get(i).setBackground(getResources().getDrawable(R.drawable.textview_bg89));
                mMenuList.get(i).setTextColor(Color.WHITE);
            } else {
                mMenuList.get(i).setBackground(getResources().getDrawable(R.drawable.textview_bg90));
                mMenuList.get(i).setTextColor(Color.BLACK);
            }
        }

        // Everything is hidden first so chips from the previous category disappear; whole rows use
        // GONE to collapse, while single chips use INVISIBLE so the visible chips in a partial row
        // keep their positions.
        mMenuSecondLayout1.setVisibility(View.GONE);
        mMenuSecondLayout2.setVisibility(View.GONE);
        mMenuSecondLayout3.setVisibility(View.GONE);
        mTvMenuSecond1.setVisibility(View.INVISIBLE);
        mTvMenuSecond2.setVisibility(View.INVISIBLE);
        mTvMenuSecond3.setVisibility(View.INVISIBLE);
        mTvMenuSecond4.setVisibility(View.INVISIBLE);
        mTvMenuSecond5.setVisibility(View.INVISIBLE);
        mTvMenuSecond6.setVisibility(View.INVISIBLE);
        mTvMenuSecond7.setVisibility(View.INVISIBLE);
        mTvMenuSecond8.setVisibility(View.INVISIBLE);
        mTvMenuSecond9.setVisibility(View.INVISIBLE);
        mTvMenuSecond10.setVisibility(View.INVISIBLE);
        mTvMenuSecond11.setVisibility(View.INVISIBLE);
        mTvMenuSecond12.setVisibility(View.INVISIBLE);
        // Shows one chip per entry, opening a new row at entries 0, 4 and 8; only the first twelve
        // entries have chips. With the nine entries of the third category, rows one to three
        // appear and row three shows only chip 9.
        for (int i = 0; i < mMenuContents.size(); i++) {
            if (i == 0) {
                mMenuSecondLayout1.setVisibility(View.VISIBLE);
                mTvMenuSecond1.setVisibility(View.VISIBLE);
                mTvMenuSecond1.setText(mMenuContents.get(i));
                // Selecting chip 1 also resets the background and text color of all other chips,
                // so the later branches only need to set text and background.
                changeSecondMenu(0);
            } else if (i == 1) {
                mTvMenuSecond2.setVisibility(View.VISIBLE);
                mTvMenuSecond2.setText(mMenuContents.get(i));
                mTvMenuSecond2.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 2) {
                mTvMenuSecond3.setVisibility(View.VISIBLE);
                mTvMenuSecond3.setText(mMenuContents.get(i));
                mTvMenuSecond3.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 3) {
                mTvMenuSecond4.setVisibility(View.VISIBLE);
                mTvMenuSecond4.setText(mMenuContents.get(i));
                mTvMenuSecond4.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 4) {
                mMenuSecondLayout2.setVisibility(View.VISIBLE);
                mTvMenuSecond5.setVisibility(View.VISIBLE);
                mTvMenuSecond5.setText(mMenuContents.get(i));
                mTvMenuSecond5.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 5) {
                mTvMenuSecond6.setVisibility(View.VISIBLE);
                mTvMenuSecond6.setText(mMenuContents.get(i));
                mTvMenuSecond6.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 6) {
                mTvMenuSecond7.setVisibility(View.VISIBLE);
                mTvMenuSecond7.setText(mMenuContents.get(i));
                mTvMenuSecond7.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 7) {
                mTvMenuSecond8.setVisibility(View.VISIBLE);
                mTvMenuSecond8.setText(mMenuContents.get(i));
                mTvMenuSecond8.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 8) {
                mMenuSecondLayout3.setVisibility(View.VISIBLE);
                mTvMenuSecond9.setVisibility(View.VISIBLE);
                mTvMenuSecond9.setText(mMenuContents.get(i));
                mTvMenuSecond9.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 9) {
                mTvMenuSecond10.setVisibility(View.VISIBLE);
                mTvMenuSecond10.setText(mMenuContents.get(i));
                mTvMenuSecond10.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 10) {
                mTvMenuSecond11.setVisibility(View.VISIBLE);
                mTvMenuSecond11.setText(mMenuContents.get(i));
                mTvMenuSecond11.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            } else if (i == 11) {
                mTvMenuSecond12.setVisibility(View.VISIBLE);
                mTvMenuSecond12.setText(mMenuContents.get(i));
                mTvMenuSecond12.setBackground(getResources().getDrawable(R.drawable.textview_bg90));
            }
        }
    }

    //更改二级菜单显示状态
    private void changeSecondMenu(int select) {
        // Same pattern as changeMenu for the chips, using a separate selected background; it does
        // not change visibility, so hidden chips stay hidden.
        for (int i = 0; i < mMenuSecondList.size(); i++) {
            if (i == select) {
                mMenuSecondList.get(i).setBackground(getResources().getDrawable(R.drawable.textview_bg91));
                mMenuSecondList.get(i).setTextColor(Color.WHITE);
            } else {
                mMenuSecondList.get(i).setBackground(getResources().getDrawable(R.drawable.textview_bg90));
                mMenuSecondList.get(i).setTextColor(Color.BLACK);
            }
        }
    }

    //改变指示器小圆点状态
    private void freshIndex(int position, LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2) {
        // Only the page matching position modulo the page count gets the selected size and
        // background. With three pages, position 4 selects dot 2 and resets dots 1 and 3; the
        // switch covers six dots, matching the picker's limit of six items.
        for (int i = 0; i < mPicList.size(); i++) {
            if (i == position % mPicList.size()) {
                switch (i) {
                    case 0:
                        mTvDot1.setLayoutParams(params);
                        mTvDot1.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 1:
                        mTvDot2.setLayoutParams(params);
                        mTvDot2.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 2:
                        mTvDot3.setLayoutParams(params);
                        mTvDot3.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 3:
                        mTvDot4.setLayoutParams(params);
                        mTvDot4.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 4:
                        mTvDot5.setLayoutParams(params);
                        mTvDot5.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    case 5:
                        mTvDot6.setLayoutParams(params);
                        mTvDot6.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        mTvDot1.setLayoutParams(params2);
                        mTvDot1.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 1:
                        mTvDot2.setLayoutParams(params2);
                        mTvDot2.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 2:
                        mTvDot3.setLayoutParams(params2);
                        mTvDot3.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 3:
                        mTvDot4.setLayoutParams(params2);
                        mTvDot4.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 4:
                        mTvDot5.setLayoutParams(params2);
                        mTvDot5.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    case 5:
                        mTvDot6.setLayoutParams(params2);
                        mTvDot6.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                }
            }
        }
    }

    //计算图片采样率（目标宽度大于屏幕宽度时以屏幕宽高为准）
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (mWidth > 0 && mHeight > 0 && mWidth < reqWidth) {
            reqWidth = mWidth;
            reqHeight = mHeight;
        }
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;
            while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //处理轮播图
    private void dealPic(List<String> picList) {
        // Each picked file is scaled to cover the carousel area and center-cropped to exactly
        // mWidth by picHeight, then saved and shown.
        List<Bitmap> bitmapList = new ArrayList<>();
        int picHeight = (int) (mWidth * 1.0 / 5.0 * 6.0);
        for (int i = 0; i < picList.size(); i++) {
            // decodeFile loads the image at full resolution before scaling.
            Bitmap srcBitmap = BitmapFactory.decodeFile(picList.get(i));
            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();
            // First the image is fitted to the screen width; if that leaves it shorter than the
            // cover, it is fitted to the cover height instead so both sides are at least as large
            // as the crop.
            double ratio = width * 1.0 / height;
            int tempWidth, tempHeight;
            //按屏幕宽度等比缩放
            tempHeight = (int) (mWidth * 1.0 / ratio);
            tempWidth = mWidth;
            //高度不足时按封面高度等比缩放
            if (tempHeight < picHeight) {
                // Example on a 1080 px screen with picHeight 1296: a 4000x3000 photo (ratio 1.333)
                // first gives 1080x810, which is too short, so it becomes 1728x1296. A 3000x4000
                // photo gives 1080x1440, which is tall enough and stays.
                tempWidth = (int) (picHeight * ratio);
                tempHeight = picHeight;
            }

            //计算处理大小后，截取中间部分
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, tempWidth, tempHeight, true);

            // The offsets center the crop: the landscape example gives x = (1728 - 1080) / 2 = 324
            // and y = 0, the portrait one x = 0 and y = (1440 - 1296) / 2 = 72.
            int xWidth = (tempWidth - mWidth) / 2;
            int yHeight = (tempHeight - picHeight) / 2;

            // The cropped bitmap is the one shown in the carousel and written to disk.
            Bitmap endBitmap = Bitmap.createBitmap(scaledBitmap, xWidth, yHeight, mWidth, picHeight, null, false);
            if (endBitmap != null) {
                bitmapList.add(endBitmap);
                // The crop is written under mFile with a timestamped name and its path is recorded
                // in mImagePath, which saveData later compresses and uploads.
                String filePath = mFile.getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
                ImgUtils.data2file(endBitmap, filePath);
                mImagePath.add(filePath);
            }
        }

        // checkInfo must run after showViewPager, because it reads the new mPicList size as the
        // cover requirement.
        showViewPager(bitmapList);
        checkInfo();
    }

    //轮播图点击事件（添加图片和播放视频）
    private class PagerOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The play icon opens the cover video with its frame; any other click, including on a
            // page item, reopens the picker with request 100, and that result replaces the whole
            // cover.
            if (view.getId() == R.id.iv_play) {//视频播放
                VideoView3Activity.startActivity(CreateCookbook2Activity.this, mVideoPath, mImgPath, true);
            } else {//添加图片和视频
                ImagePicker.getInstance()
                        .setTitle("相册")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(6)
                        .setImageLoader(new GlideLoader())
                        .start(CreateCookbook2Activity.this, 100);
            }
        }
    }

    /**
     * Rebuilds the carousel from scratch for the given bitmaps; with an empty list the pages are
     * cleared but the old adapter is not replaced, so the caller hides the pager itself.
     */
    private void showViewPager(List<Bitmap> bitmapList) {
        //填充轮播图
        mPicList.clear();
        // Page items get sequential ids starting at 0; PagerOnClick only compares against the play
        // icon's id, so item clicks take the picker branch.
        int idTemp = 0;
        for (int i = 0; i < bitmapList.size(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_view_pager3, null);
            LinearLayout item = (LinearLayout) view.findViewById(R.id.item_layout);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic);

            // The play icon is shown only when the cover is a video, sized to 47 dp through
            // DeviceUtil.
            if (mHaveVideo) {
                ImageView playPic = (ImageView) view.findViewById(R.id.iv_play);
                playPic.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playPic.getLayoutParams();
                params.width = DeviceUtil.Dp2Px(this, 47);
                params.height = DeviceUtil.Dp2Px(this, 47);
                playPic.setLayoutParams(params);

                playPic.setOnClickListener(new PagerOnClick());
            }

            item.setId(idTemp);

            imageView.setImageBitmap(bitmapList.get(i));
            item.setOnClickListener(new PagerOnClick());
            mPicList.add(view);
            idTemp++;
        }

        // A new adapter is created per selection so the pager shows exactly the pages in mPicList.
        if (mPicList.size() > 0) {
            mPagerAdapter = new ViewPagerAdapter3(mPicList);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setVisibility(View.VISIBLE);
        }

        // All dots are hidden first so a smaller selection does not leave extra dots from the
        // previous one.
        mTvDot1.setVisibility(View.GONE);
        mTvDot2.setVisibility(View.GONE);
        mTvDot3.setVisibility(View.GONE);
        mTvDot4.setVisibility(View.GONE);
        mTvDot5.setVisibility(View.GONE);
        mTvDot6.setVisibility(View.GONE);

        //控制指示器的显示
        if (mPicList.size() > 1) {
            // Marks the first page as selected, matching the page a new adapter starts on.
            freshIndex(0, mParams, mParams2);
            // Shows dots 1 to N for N pages; with three pages dots 1 to 3 appear and dots 4 to 6
            // stay hidden.
            for (int i = 1; i <= 6; i++) {
                if (i <= mPicList.size()) {
                    switch (i) {
                        case 1:
                            mTvDot1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            mTvDot2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            mTvDot3.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            mTvDot4.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            mTvDot5.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            mTvDot6.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    //获取视频时长
    private String getVideoDuration(String path) {
        // Returns the duration in milliseconds as a string, or 0 when the key is missing or
        // reading fails; callers parse it with Long.parseLong and treat 0 as unreadable. As a side
        // effect it stores the video's width and height in the pair chosen by mVideoType.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = "0";
        try {
            mmr.setDataSource(path);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                duration = "0";
            }
            // mVideoType selects the target pair; for example 3 fills mVideoWidth3 and
            // mVideoHeight3, which saveData later uses to compress mVideoPath3.
            if (mVideoType == 0) {
                mVideoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                mVideoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } else if (mVideoType == 1) {
                mVideoWidth1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                mVideoHeight1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } else if (mVideoType == 2) {
                mVideoWidth2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                mVideoHeight2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } else if (mVideoType == 3) {
                mVideoWidth3 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                mVideoHeight3 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } else if (mVideoType == 4) {
                mVideoWidth4 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                mVideoHeight4 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.i(TAG, "getVideoDuration: 获取视频时长异常：" + e.toString());
        } finally {
            // The retriever is released in finally so it is freed both after a successful read and
            // after a caught exception.
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    //检查信息是否已经可以保存了（封面(图片)、标题、简介、课程必要信息）
    private void checkInfo() {
        // Complete means a non-empty title and description, at least one cover page and a video
        // for lesson two, three or four; the trial video and price are not required.
        String title = mTvName.getText().toString().trim();
        String describe = mEtDescribe.getText().toString().trim();

        //标题、简介、封面齐全，且课程二、三、四中至少有一个视频时，才能存草稿和发布
        if (title.length() > 0 && describe.length() > 0
                && (mPicList.size() > 0) && (mVideoPath2 != null || mVideoPath3 != null || mVideoPath4 != null)) {
            // The publish button color mirrors mIsFinish so the user sees when both buttons will
            // act.
            mIsFinish = true;
            mTvPublish.setBackgroundColor(Color.parseColor("#f73750"));
        } else {
            mIsFinish = false;
            mTvPublish.setBackgroundColor(Color.parseColor("#9c9c9c"));
        }
    }


    //压缩存储读取数据（压缩过程会耗时，运用多线程）
    private void saveData() {
        // The user id comes from SPUtils with 0 as the default.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");//用户id
        String price = mEtPrice.getText().toString().trim();//课程定价
        String describe = mEtDescribe.getText().toString().trim();//课程简介
        String courseTitle1 = mEtTitle1.getText().toString().trim();//试看课程标题
        String courseTitle2 = mEtTitle2.getText().toString().trim();//课程二标题
        String courseTitle3 = mEtTitle3.getText().toString().trim();//课程三标题
        String courseTitle4 = mEtTitle4.getText().toString().trim();//课程四标题

        //保存或上传课程
        if (price.length() > 0) {
            // Optional fields are set only when non-empty, so a field cleared after an earlier
            // save keeps the value mCookbook received then.
            mCookbook.setPrice(Double.parseDouble(price));//课程定价（可选）
        }
        if (describe.length() > 0) {
            mCookbook.setDescribe(describe);//课程简介
        }
        if (courseTitle1.length() > 0) {
            mCookbook.setFreecoursetitle(courseTitle1);//试看课程标题（可选）
        }
        if (courseTitle2.length() > 0) {
            mCookbook.setSecondcoursetitle(courseTitle2);//课程二标题（可选）
        }
        if (courseTitle3.length() > 0) {
            mCookbook.setThirdcoursetitle(courseTitle3);//课程三标题（可选）
        }
        if (courseTitle4.length() > 0) {
            mCookbook.setFourthcoursetitle(courseTitle4);//课程四标题（可选）
        }

        //等待框
        mGifImageView.setVisibility(View.VISIBLE);
        // Both buttons are disabled and the wait animation shown until an upload callback restores
        // them, which blocks a second submission while the worker runs.
        mTvPublish.setEnabled(false);
        mTvSave.setEnabled(false);

        // Cleared here on the main thread before the worker starts filling it.
        mFileList.clear();
        // Compression runs on a separate thread. Files are added in a fixed order: cover video and
        // frame or the cover images, then the trial, lesson two, three and four videos with their
        // frames, and the upload starts only after every step has finished.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A video cover uploads the compressed video plus its frame; otherwise each
                // cropped cover image is compressed and uploaded.
                if (mHaveVideo) {
                    //压缩视频（封面视频）
                    int width = Integer.parseInt(mVideoWidth);
                    // Width and height were stored by getVideoDuration with mVideoType 0 when the
                    // cover video was accepted.
                    int height = Integer.parseInt(mVideoHeight);

                    try {
                        //输出压缩地址
                        String pathCompress = SiliCompressor.with(CreateCookbook2Activity.this).compressVideo(mVideoPath, mCompressDir, width, height, 1048576);
                        // The compressor returns the output path; the frame is uploaded as is,
                        // without compression.
                        File videoFile = new File(pathCompress);
                        File picFile = new File(mImgPath);
                        FileInfo fileInfo = new FileInfo("封面视频", videoFile);
                        FileInfo fileInfo2 = new FileInfo("封面视频图片", picFile);
                        mFileList.add(fileInfo);
                        mFileList.add(fileInfo2);
                    } catch (URISyntaxException e) {
                        // On a URISyntaxException neither the video nor its frame is added, and
                        // the upload still goes ahead with the remaining files.
                        e.printStackTrace();
                        Log.i(TAG, "run: 封面视频压缩异常：" + e.toString());
                    }
                } else {//图片
                    //压缩图片（封面图片）
                    for (int i1 = 0; i1 < mImagePath.size(); i1++) {
                        //输出压缩地址
                        String compressPath = SiliCompressor.with(CreateCookbook2Activity.this).compress(mImagePath.get(i1), new File(mCompressDir));
                        // Each image is followed by a two-second pause, so six cover images add
                        // twelve seconds before the upload starts.
                        try {
                            Thread.sleep(2000);
                            File file = new File(compressPath);
                            // Labels are numbered from 1, so the first image is sent as 封面图片1.
                            FileInfo fileInfo = new FileInfo("封面图片" + (i1 + 1), file);
                            mFileList.add(fileInfo);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //压缩视频（试看课程视频）
                if (mVideoPath1 != null) {
                    // These dimensions were stored with mVideoType 1 in the request-101 branch.
                    int width = Integer.parseInt(mVideoWidth1);
                    int height = Integer.parseInt(mVideoHeight1);

                    try {
                        //输出压缩地址
                        String pathCompress = SiliCompressor.with(CreateCookbook2Activity.this).compressVideo(mVideoPath1, mCompressDir, width, height, 1048576);
                        File videoFile = new File(pathCompress);
                        File picFile = new File(mImgPath1);
                        FileInfo fileInfo = new FileInfo("试看视频", videoFile);
                        FileInfo fileInfo2 = new FileInfo("试看视频图片", picFile);
                        mFileList.add(fileInfo);
                        mFileList.add(fileInfo2);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        Log.i(TAG, "run: 试看视频压缩异常：" + e.toString());
                    }
                }

                //压缩视频（课程二视频）
                if (mVideoPath2 != null) {
                    // These dimensions were stored with mVideoType 2 in the request-102 branch;
                    // lessons three and four below follow the same pattern with their own fields.
                    int width = Integer.parseInt(mVideoWidth2);
                    int height = Integer.parseInt(mVideoHeight2);

                    try {
                        //输出压缩地址
                        String pathCompress = SiliCompressor.with(CreateCookbook2Activity.this).compressVideo(mVideoPath2, mCompressDir, width, height, 1048576);
                        File videoFile = new File(pathCompress);
                        File picFile = new File(mImgPath2);
                        FileInfo fileInfo = new FileInfo("课程二视频", videoFile);
                        FileInfo fileInfo2 = new FileInfo("课程二视频图片", picFile);
                        mFileList.add(fileInfo);
                        mFileList.add(fileInfo2);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        Log.i(TAG, "run: 课程二视频压缩异常：" + e.toString());
                    }
                }

                //压缩视频（课程三视频）
                if (mVideoPath3 != null) {
                    int width = Integer.parseInt(mVideoWidth3);
                    int height = Integer.parseInt(mVideoHeight3);

                    try {
                        //输出压缩地址
                        String pathCompress = SiliCompressor.with(CreateCookbook2Activity.this).compressVideo(mVideoPath3, mCompressDir, width, height, 1048576);
                        File videoFile = new File(pathCompress);
                        File picFile = new File(mImgPath3);
                        FileInfo fileInfo = new FileInfo("课程三视频", videoFile);
                        FileInfo fileInfo2 = new FileInfo("课程三视频图片", picFile);
                        mFileList.add(fileInfo);
                        mFileList.add(fileInfo2);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        Log.i(TAG, "run: 课程三视频压缩异常：" + e.toString());
                    }
                }

                //压缩视频（课程四视频）
                if (mVideoPath4 != null) {
                    int width = Integer.parseInt(mVideoWidth4);
                    int height = Integer.parseInt(mVideoHeight4);

                    try {
                        //输出压缩地址
                        String pathCompress = SiliCompressor.with(CreateCookbook2Activity.this).compressVideo(mVideoPath4, mCompressDir, width, height, 1048576);
                        File videoFile = new File(pathCompress);
                        File picFile = new File(mImgPath4);
                        FileInfo fileInfo = new FileInfo("课程四视频", videoFile);
                        FileInfo fileInfo2 = new FileInfo("课程四视频图片", picFile);
                        mFileList.add(fileInfo);
                        mFileList.add(fileInfo2);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        Log.i(TAG, "run: 课程四视频压缩异常：" + e.toString());
                    }
                }

                //上传课程信息和文件
                VideoUploadUtil.publishCookbook(
                        uid,//用户id
                        mCookbook,//课程
                        mFileList,//上传文件
                        mPostUrl,//上传网址
                        new ProgressListener() {
                            // Upload progress is ignored; the wait animation stays until onFailure
                            // or onResponse.
                            @Override
                            public void onProgress(long currentBytes, long contentLength, boolean done) {
                                // Progress only tracks the bytes sent. The result is handled in
                                // onResponse once the server has answered.
                            }
                        }, new okhttp3.Callback() {
                            // Both callbacks run off the main thread, so every view change is
                            // posted through mHandler.
                            @Override
                            public void onFailure(Call call, IOException e) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The draft flag set by the button decides which failure
                                        // message appears.
                                        if (mCookbook.isIsdraft()) {
                                            T.showToast("存草稿失败");
                                        } else {
                                            T.showToast("发布失败");
                                        }
                                        mGifImageView.setVisibility(View.GONE);
                                        mTvPublish.setEnabled(true);
                                        mTvSave.setEnabled(true);
                                        Log.i(TAG, "onFailure: 上传失败原因：" + e.toString());
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // isSuccessful is true for status codes 200 to 299; it is read
                                // here and captured as final for the posted runnable.
                                final boolean success = response.isSuccessful();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The UI is restored before the result is checked, so the
                                        // buttons come back on both success and failure.
                                        mGifImageView.setVisibility(View.GONE);
                                        mTvPublish.setEnabled(true);
                                        mTvSave.setEnabled(true);
                                        if (!success) {
                                            if (mCookbook.isIsdraft()) {
                                                T.showToast("存草稿失败");
                                            } else {
                                                T.showToast("发布失败");
                                            }
                                            return;
                                        }
                                        //上传完成
                                        if (mCookbook.isIsdraft()) {
                                            // A successful draft leaves the files and the screen
                                            // in place so the user can keep editing and save
                                            // again.
                                            T.showToast("存草稿成功");
                                        } else {
                                            // After a successful publish every file in mFileList,
                                            // compressed outputs and frames alike, is deleted and
                                            // the activity closes.
                                            T.showToast("发布成功");
                                            //删除文件
                                            for (int i1 = 0; i1 < mFileList.size(); i1++) {
                                                if (mFileList.get(i1).getFile() != null) {
                                                    mFileList.get(i1).getFile().delete();
                                                }
                                            }
                                            finish();
                                        }
                                    }
                                });
                                // The body is read on the callback thread, after the UI work has
                                // been posted, and only logged.
                                if (response.body() != null) {
                                    String result = response.body().string();
                                    Log.i(TAG, "onResponse: 图片或者视频上传结果：" + result);
                                }
                            }
                        }
                );
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new cover pick replaces the old one: the image list and video flag are reset before
        // the new items are examined.
        if (requestCode == 100 && data != null) {
            mImagePath.clear();
            mHaveVideo = false;
            boolean havePic = false;
            // The picker returns the chosen paths under the selectItems key; they are sorted by
            // extension only.
            final ArrayList<String> picPaths = data.getStringArrayListExtra("selectItems");
            // havePic ends up reflecting the last .jpg, .jpeg, .png or .mp4 entry, because each
            // mp4 sets it back to false.
            for (int i = 0; i < picPaths.size(); i++) {
                //视频或图片
                if (picPaths.get(i).trim().toLowerCase().endsWith(".jpg") ||
                        picPaths.get(i).trim().toLowerCase().endsWith(".jpeg") ||
                        picPaths.get(i).trim().toLowerCase().endsWith(".png")) {
                    havePic = true;
                } else if (picPaths.get(i).trim().toLowerCase().endsWith(".mp4")) {// .mp4 视频截图
                    havePic = false;
                    mVideoType = 0;
                    // mVideoType is 0 here, so the cover video's dimensions go to mVideoWidth and
                    // mVideoHeight.
                    String videoDuration = getVideoDuration(picPaths.get(i));
                    long duration = Long.parseLong(videoDuration);
                    // An unreadable video shows a message only when it was the only item picked;
                    // otherwise it is skipped silently.
                    if (duration == 0) {
                        if (picPaths.size() == 1) {
                            T.showToast("此视频解析无法解析");
                        }
                    } else if (duration >= 65000) {
                        // The cover limit is 65000 ms, so a 64-second clip is accepted and a
                        // 65-second one is rejected.
                        T.showToast("只能选择最长1分钟的mp4视频");
                    } else {
                        // Only the first valid mp4 is used as the cover; any later one in the same
                        // selection is rejected with a message.
                        if (!mHaveVideo) {
                            mHaveVideo = true;
                            //处理视频
                            mVideoPath = picPaths.get(i).trim();

                            //视频截图
                            MediaUtils.getImageForVideo(mVideoPath, new MediaUtils.OnLoadVideoImageListener() {
                                @Override
                                public void onLoadImage(File file) {
                                    //封装视频截图地址
                                    mImgPath = file.getAbsolutePath();
                                    // The frame path replaces the picked paths, so dealPic crops
                                    // the frame into a single carousel page.
                                    picPaths.clear();
                                    picPaths.add(mImgPath);
                                    dealPic(picPaths);
                                }
                            });
                        } else {
                            T.showToast("每次只能上传一个mp4视频");
                        }
                    }
                }
            }
            //处理图片
            if (havePic) {
                // Images are processed right away; a video cover instead reaches dealPic from the
                // frame callback.
                dealPic(picPaths);
            } else if (!mHaveVideo) {
                // With neither an image nor an accepted video, the carousel is emptied and hidden,
                // and checkInfo then fails the cover requirement.
                showViewPager(new ArrayList<Bitmap>());
                if (mPagerAdapter != null) {
                    mPagerAdapter.notifyDataSetChanged();
                }
                mViewPager.setVisibility(View.GONE);
                checkInfo();
            }
        }
        if (requestCode == 101 && data != null) {
            //处理试看课程视频
            final ArrayList<String> picPaths = data.getStringArrayListExtra("selectItems");
            // Set before probing so the trial video's dimensions land in mVideoWidth1 and
            // mVideoHeight1.
            mVideoType = 1;
            String videoDuration = getVideoDuration(picPaths.get(0));
            long duration = Long.parseLong(videoDuration);
            // Lesson videos are rejected when unreadable or at least 370000 ms long, so a
            // six-minute clip of 360000 ms passes.
            if (duration == 0) {
                T.showToast("此视频解析无法解析");
                return;
            }
            if (duration >= 370000) {
                T.showToast("只能选择最长6分钟的mp4视频");
                return;
            }
            // The path is stored before the frame loads, so saveData can include the trial video
            // even if its frame has not arrived yet.
            mVideoPath1 = picPaths.get(0).trim();
            //视频截图
            MediaUtils.getImageForVideo(mVideoPath1, new MediaUtils.OnLoadVideoImageListener() {
                @Override
                public void onLoadImage(File file) {
                    //封装视频截图地址
                    mImgPath1 = file.getAbsolutePath();
                    // The trial branch does not call checkInfo, because the trial video is not
                    // part of the completeness check.
                    Bitmap srcBitmap = BitmapFactory.decodeFile(mImgPath1);
                    if (srcBitmap != null) {
                        mIvCourse1.setImageBitmap(srcBitmap);
                        mIvCourse1.setVisibility(View.VISIBLE);
                        mIvPlay1.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Same flow as the trial branch with mVideoType 2, but a decoded frame also triggers
        // checkInfo, since lesson two can satisfy the lesson requirement.
        if (requestCode == 102 && data != null) {
            //处理课程二视频
            final ArrayList<String> picPaths = data.getStringArrayListExtra("selectItems");
            mVideoType = 2;
            String videoDuration = getVideoDuration(picPaths.get(0));
            long duration = Long.parseLong(videoDuration);
            if (duration == 0) {
                T.showToast("此视频解析无法解析");
                return;
            }
            if (duration >= 370000) {
                T.showToast("只能选择最长6分钟的mp4视频");
                return;
            }
            mVideoPath2 = picPaths.get(0).trim();
            //视频截图
            MediaUtils.getImageForVideo(mVideoPath2, new MediaUtils.OnLoadVideoImageListener() {
                @Override
                public void onLoadImage(File file) {
                    //封装视频截图地址
                    mImgPath2 = file.getAbsolutePath();
                    Bitmap srcBitmap = BitmapFactory.decodeFile(mImgPath2);
                    if (srcBitmap != null) {
                        mIvCourse2.setImageBitmap(srcBitmap);
                        mIvCourse2.setVisibility(View.VISIBLE);
                        mIvPlay2.setVisibility(View.VISIBLE);
                        // mVideoPath2 is already set at this point, so checkInfo can now count
                        // lesson two.
                        checkInfo();
                    }
                }
            });
        }
        // Lesson three follows the lesson-two flow with mVideoType 3 and its own fields.
        if (requestCode == 103 && data != null) {
            //处理课程三视频
            final ArrayList<String> picPaths = data.getStringArrayListExtra("selectItems");
            mVideoType = 3;
            String videoDuration = getVideoDuration(picPaths.get(0));
            long duration = Long.parseLong(videoDuration);
            if (duration == 0) {
                T.showToast("此视频解析无法解析");
                return;
            }
            if (duration >= 370000) {
                T.showToast("只能选择最长6分钟的mp4视频");
                return;
            }
            mVideoPath3 = picPaths.get(0).trim();
            //视频截图
            MediaUtils.getImageForVideo(mVideoPath3, new MediaUtils.OnLoadVideoImageListener() {
                @Override
                public void onLoadImage(File file) {
                    //封装视频截图地址
                    mImgPath3 = file.getAbsolutePath();
                    Bitmap srcBitmap = BitmapFactory.decodeFile(mImgPath3);
                    if (srcBitmap != null) {
                        mIvCourse3.setImageBitmap(srcBitmap);
                        mIvCourse3.setVisibility(View.VISIBLE);
                        mIvPlay3.setVisibility(View.VISIBLE);
                        checkInfo();
                    }
                }
            });
        }
        // Lesson four follows the same flow with mVideoType 4 and its own fields.
        if (requestCode == 104 && data != null) {
            //处理课程四视频
            final ArrayList<String> picPaths = data.getStringArrayListExtra("selectItems");
            mVideoType = 4;
            String videoDuration = getVideoDuration(picPaths.get(0));
            long duration = Long.parseLong(videoDuration);
            if (duration == 0) {
                T.showToast("此视频解析无法解析");
                return;
            }
            if (duration >= 370000) {
                T.showToast("只能选择最长6分钟的mp4视频");
                return;
            }
            mVideoPath4 = picPaths.get(0).trim();
            //视频截图
            MediaUtils.getImageForVideo(mVideoPath4, new MediaUtils.OnLoadVideoImageListener() {
                @Override
                public void onLoadImage(File file) {
                    //封装视频截图地址
                    mImgPath4 = file.getAbsolutePath();
                    Bitmap srcBitmap = BitmapFactory.decodeFile(mImgPath4);
                    if (srcBitmap != null) {
                        mIvCourse4.setImageBitmap(srcBitmap);
                        mIvCourse4.setVisibility(View.VISIBLE);
                        mIvPlay4.setVisibility(View.VISIBLE);
                        checkInfo();
                    }
                }
            });
        }
    }
}
