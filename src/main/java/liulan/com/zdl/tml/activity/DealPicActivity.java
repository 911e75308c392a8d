/*
 * Lets the user position a picture inside a fixed-height band, pick one of ten frames, then save
 * the composite as a JPEG and pass it to the next screen. initView must run before initEvent. It
 * measures the screen, sizes the band to width / 1.8, creates the drag helper and fills
 * mFrameList, and initEvent needs those values to downsample the picture, compose previews and
 * wire the buttons. Touches go to ViewDragHelper, whose callback clamps the picture's position,
 * and each release re-renders the unframed preview for the adapter. montageBitmap composes both
 * the previews and the final saved image.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.PictureFrameAdapter;
import liulan.com.zdl.tml.bean.PictureFrame;
import liulan.com.zdl.tml.util.ImgUtils;
import liulan.com.zdl.tml.util.StepUtils;
import liulan.com.zdl.tml.util.T;

public class DealPicActivity extends AppCompatActivity {

    private String TAG = "JPush";

    private ImageView mIvPic;
    private ImageView mIvFrame;
    private ImageView mIvExit;
    private TextView mTvNext;
    private RecyclerView mRecyclerView;
    private PictureFrameAdapter mFrameAdapter;
    private View mViewAlpha;// 头部透明层
    private ImageView mIvLogoBg;
    private RelativeLayout mPicLayout;
    private ViewDragHelper mDragHelper;

    private ArrayList<PictureFrame> mFrameList;
    private File mFile;
    private String mFilePath;
    private int mWidth;// 屏幕宽度
    private int mHeight;// 屏幕高度
    /**
     * Read from the incoming intent's "type" extra (default 0) and passed on unchanged to the
     * publish screen.
     */
    private int mType = 0;
    private float mFirstX;
    private float mFirstY;
    private float mLastX;
    private float mLastY;
    private float mMoveY = 0;
    /**
     * Index into mFrameList; position 0 is the entry with no front image, so the Next button skips
     * decoding a frame for it.
     */
    private int mFramePosition = 0;// 当前边框选择，默认无边框
    private Paint mPaint;
    private Bitmap mSrcBitmap;
    private String mPicName;
    /**
     * Height of the frame band, mWidth / 1.8 truncated (e.g. 600 on a 1080-pixel-wide screen); it
     * sizes the frame, logo background and alpha views and the preview canvas.
     */
    private int mFrameHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_pic);

        initView();
        initEvent();
    }

    private void initEvent() {
        // 退出页面
        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取传输的数据
        if (getIntent() != null) {
            String picPath = getIntent().getStringExtra("pic");
            mPicName = getIntent().getStringExtra("name");
            // A missing extra and an undecodable file both fall back to the bundled logo, so
            // mSrcBitmap is non-null after this block.
            if (picPath == null) {
                T.showToast("原图片显示异常");
                mSrcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            } else {
                // 计算缩放比例，并缩放图片，避免OOM
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the sample size is chosen before
                // any pixels are allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picPath, options);
                int scale = calculateInSampleSize(options, 1280, 1920);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = scale;
                mSrcBitmap = BitmapFactory.decodeFile(picPath, opt);// 图片路径

                // 显示异常处理
                if(mSrcBitmap==null) {
                    T.showToast("原图片显示异常");
                    mSrcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                }
            }

            // Pictures wider than the screen are scaled to exactly mWidth with the aspect ratio
            // kept, e.g. 2000x1500 on a 1080-wide screen becomes 1080x810; narrower pictures keep
            // their size.
            if(mSrcBitmap.getWidth()>mWidth) {
                int tempH = (int)(mSrcBitmap.getHeight()*mWidth*1.0/mSrcBitmap.getWidth());
                mSrcBitmap = Bitmap.createScaledBitmap(mSrcBitmap, mWidth, tempH, true);
                mIvPic.setImageBitmap(mSrcBitmap);
            }

            mIvPic.setImageBitmap(mSrcBitmap);
        }

        // 下一步
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap frame = null;
                // Position 0 composes with no frame layer at all.
                if (mFramePosition != 0) {
                    frame = BitmapFactory.decodeResource(getResources(), mFrameList.get(mFramePosition).getFrontRes());// 框架图
                }

                // 图片合成
                Bitmap newBitmap = montageBitmap(frame, mSrcBitmap, mIvFrame.getWidth(), mIvFrame.getHeight());
                if (newBitmap != null) {
                    // Named with a millisecond timestamp inside the Pictures folder; the path,
                    // original name and type then go to the publish screen.
                    mFilePath = mFile.getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
                    // 保存文件
                    ImgUtils.data2file(newBitmap, mFilePath);

                    // 页面跳转
                    Intent intent = new Intent(DealPicActivity.this, DistinguishPublishActivity.class);
                    intent.putExtra("pic", mFilePath);
                    intent.putExtra("name", mPicName);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                    finish();
                } else {
                    T.showToast("图片异常");
                }
            }
        });

        // 图片拖动（触摸事件监听）
        mPicLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so the drag helper receives the whole
                // gesture from down to up.
                mDragHelper.processTouchEvent(event);
                return true;
            }
        });

        // Posted so it runs after layout, because montageBitmap reads mIvPic's top, left and
        // height, which are zero before the first layout pass. Until this runs mFrameAdapter is
        // null, which onViewReleased checks for.
        mIvPic.post(new Runnable() {
            @Override
            public void run() {
                // 默认以第一张图片作为底图（即原图片）
                Bitmap newBitmap = montageBitmap(null, mSrcBitmap, mWidth, mFrameHeight);

                // 给RecyclerView设置适配器
                mFrameAdapter = new PictureFrameAdapter(DealPicActivity.this, mFrameList, newBitmap) {
                    @Override
                    public void myItemClick(int place) {
                        // Marks only the tapped entry as selected, refreshes the list and shows
                        // that entry's front image over the picture.
                        mFramePosition = place; // 当前选择的frame

                        // 底图刷新
                        for (int i = 0; i < mFrameList.size(); i++) {
                            if (i == place) {
                                mFrameList.get(i).setSelect(1);
                            } else {
                                mFrameList.get(i).setSelect(0);
                            }

                            // RecyclerView刷新
                            mFrameAdapter.notifyDataSetChanged();

                            // 框架图刷新
                            mIvFrame.setImageResource(mFrameList.get(place).getFrontRes());
                        }
                    }
                };
                mRecyclerView.setAdapter(mFrameAdapter);
            }
        });
    }

    private void initView() {
        mIvExit = (ImageView) findViewById(R.id.iv_exit);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mIvPic = (ImageView) findViewById(R.id.iv_original);
        mIvFrame = (ImageView) findViewById(R.id.iv_frame);
        mIvLogoBg = (ImageView) findViewById(R.id.iv_frameBg);
        mViewAlpha = findViewById(R.id.viewAlpha);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mFrameList = new ArrayList<>();
        // Output folder for composed images; mkdir creates only this last level of the path.
        mFile = new File(Environment.getExternalStorageDirectory(), "Pictures");

        // 文件夹不存在则创建
        if (!mFile.exists()) {
            mFile.mkdir();
        }

        // 获取屏幕宽高用于适配
        int top = StepUtils.getStatusBarHeight(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;// 屏幕宽度
        // The status bar is subtracted so that the drag limits and montage offsets are measured
        // against the area below it.
        mHeight = dm.heightPixels - top;// 屏幕高度（去掉状态栏）
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvFrame.getLayoutParams();
        mFrameHeight = (int) (mWidth * 1.0 / 1.8);
        lp.height = mFrameHeight;
        mIvFrame.setLayoutParams(lp);

        // 设置遮挡层、透明层的高度
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mIvLogoBg.getLayoutParams();
        lp2.height = mFrameHeight;
        mIvLogoBg.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) mViewAlpha.getLayoutParams();
        lp3.height = mFrameHeight;
        mViewAlpha.setLayoutParams(lp3);

        mPicLayout = (RelativeLayout) findViewById(R.id.originalPic_layout);

        // 设置ViewDragHelper属性
        mDragHelper = ViewDragHelper.create(mPicLayout, callback);

        // 设置RecyclerView布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 水平滑动显示
        mRecyclerView.setLayoutManager(layoutManager);

        // 初始化适配器的文件数据
        initFrame();

        // 获取页面跳转传递过来的数据
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 0);
        }
    }

    // 初始化原始数据
    private void initFrame() {
        // Entry 0 is the unframed original and starts selected, matching mFramePosition's default
        // of 0; entries 1 to 9 each pair a background with a front image.
        PictureFrame frame0 = new PictureFrame();
        frame0.setSrc(true);
        frame0.setSelect(1);
        PictureFrame frame1 = new PictureFrame();
        frame1.setBackRes(R.mipmap.framebg1);
        frame1.setFrontRes(R.mipmap.frame1);
        frame1.setSelect(0);
        PictureFrame frame2 = new PictureFrame();
        frame2.setBackRes(R.mipmap.framebg2);
        frame2.setFrontRes(R.mipmap.frame2);
        frame2.setSelect(0);
        PictureFrame frame3 = new PictureFrame();
        frame3.setBackRes(R.mipmap.framebg3);
        frame3.setFrontRes(R.mipmap.frame3);
        frame3.setSelect(0);
        PictureFrame frame4 = new PictureFrame();
        frame4.setBackRes(R.mipmap.framebg4);
        frame4.setFrontRes(R.mipmap.frame4);
        frame4.setSelect(0);
        PictureFrame frame5 = new PictureFrame();
        frame5.setBackRes(R.mipmap.framebg5);
        frame5.setFrontRes(R.mipmap.frame5);
        frame5.setSelect(0);
        PictureFrame frame6 = new PictureFrame();
        frame6.setBackRes(R.mipmap.framebg6);
        frame6.setFrontRes(R.mipmap.frame6);
        frame6.setSelect(0);
        PictureFrame frame7 = new PictureFrame();
        frame7.setBackRes(R.mipmap.framebg7);
        frame7.setFrontRes(R.mipmap.frame7);
        frame7.setSelect(0);
        PictureFrame frame8 = new PictureFrame();
        frame8.setBackRes(R.mipmap.framebg8);
        frame8.setFrontRes(R.mipmap.frame8);
        frame8.setSelect(0);
        PictureFrame frame9 = new PictureFrame();
        frame9.setBackRes(R.mipmap.framebg9);
        frame9.setFrontRes(R.mipmap.frame9);
        frame9.setSelect(0);
        mFrameList.add(frame0);
        mFrameList.add(frame1);
        mFrameList.add(frame2);
        mFrameList.add(frame3);
        mFrameList.add(frame4);
        mFrameList.add(frame5);
        mFrameList.add(frame6);
        mFrameList.add(frame7);
        mFrameList.add(frame8);
        mFrameList.add(frame9);
    }

    /**
     * 图片合成
     *
     * @param src    边框图，可为null
     * @param bitmap 原图
     * @param width  合成图宽度
     * @param height 合成图高度
     * @return 合成后的图片
     */
    private Bitmap montageBitmap(Bitmap src, Bitmap bitmap, int width, int height) {
        if (mPaint == null) {
            mPaint = new Paint();
        }

        // Maps the picture's on-screen top into the band's coordinates: the centred offset
        // (mFrameHeight - picHeight) / 2 plus how far the picture was dragged from its centred top
        // (mHeight - picHeight) / 2. Example: with mHeight 1800, a 600 band and an 810-high
        // picture still at top 495, the result is -105 + 0 = -105, so the picture is drawn centred
        // in the band.
        int moveY = (mFrameHeight - mIvPic.getHeight()) / 2;
        int startY = (mHeight - mIvPic.getHeight()) / 2;// 大布局顶部距离
        int varyY = mIvPic.getTop() - startY;// 小布局顶部距离变化量（相对于大布局）
        moveY += varyY;

        // The logo background is stretched to the full canvas and drawn at alpha 51 of 255, about
        // 20 % opacity, over white.
        Bitmap bgLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.logobg);
        if (bgLogo != null) {
            bgLogo = Bitmap.createScaledBitmap(bgLogo, width, height, true);
        }

        if (src != null) {
            src = Bitmap.createScaledBitmap(src, width, height, true);
        }

        Bitmap newBM = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个空的和原始边线大小一样的图片
        Canvas cv = new Canvas(newBM);// 将该图片作为画布
        // 绘制底图背景
        cv.drawColor(Color.WHITE);
        if (bgLogo != null) {
            mPaint.setAlpha(51);
            cv.drawBitmap(bgLogo, 0, 0, mPaint);// 在back的上方画出底图
        }
        // 绘制图片
        cv.drawBitmap(bitmap, mIvPic.getLeft(), moveY, null);// 将源图画在画布上

        // 绘制边框
        if (src != null) {
            cv.drawBitmap(src, 0, 0, null);
        }

        return newBM;
    }

    // 自适应屏幕宽高
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // When the screen is narrower than the requested width, the targets shrink to the screen
        // size. The factor becomes 2 once either side exceeds its target, then doubles while both
        // divided sides still exceed theirs. Example: a 4000x3000 image with a 1080x1800 target
        // gives 2, because 3000 > 1800 but 3000 / 2 = 1500 does not exceed 1800.
        int inSampleSize = 1;
        if (mWidth > 0 && mHeight > 0 && mWidth < reqWidth) {
            reqWidth = mWidth;
            reqHeight = mHeight;
        }

        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;
            while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    // 纵向平移动画
    private void moveY(View view, float distanceY) {
        // Animates the view's vertical translation to distanceY over 400 ms.
        ViewCompat.animate(view).translationY(distanceY).setDuration(400L).start();
    }

    /**
     * 图片拖动回调
     */
    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // The limits treat the band as mFrameHeight centred in mHeight. The picture's top can
            // go no lower than the band's bottom edge and no higher than the point where its
            // bottom meets the band's top. Example: mHeight 1800, a 600 band and an 810-high
            // picture give max 1200 and min 600 - 810 = -210.
            int max = mFrameHeight + (mHeight - mFrameHeight) / 2;
            int min = (mHeight - mFrameHeight) / 2 - mIvPic.getHeight();

            if (top <= min) {
                top = min;
            }
            if (top >= max) {
                top = max;
            }
            return top;
        }

        // 左右拖动范围限制
        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps at least a sixth of the picture on screen: the left edge ranges from minus 5/6
            // of its width to mWidth minus 1/6 of its width. Example: a 1080-wide picture on a
            // 1080 screen ranges from -900 to 900.
            int leftVary = (mIvPic.getWidth() / 6) * 5;
            int rightVary = mIvPic.getWidth() / 6;
            if (left <= -leftVary) {
                left = -leftVary;
            }
            if (left >= mWidth - rightVary) {
                left = mWidth - rightVary;
            }

            return left;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Re-renders the unframed preview at the new position so the adapter's thumbnails
            // follow the drag.
            super.onViewReleased(releasedChild, xvel, yvel);
            // 底图显示
            if (mFrameAdapter != null) {
                Bitmap newBitmap = montageBitmap(null, mSrcBitmap, mWidth, mFrameHeight);
                mFrameAdapter.setmSrc(newBitmap);
                mFrameAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
