/*
 * Draws a ring track with a white progress arc and a white dot at its leading end, sweeping
 * clockwise from 3 o'clock. It reads the same styleable attributes and offers the same clamped
 * setProgress as RoundProgress, but draws no percentage text, gradient or start cap. The radius is
 * inset a further 8 pixels so the enlarged end dot, half the stroke width plus 7, stays inside the
 * view. The arc rectangle is allocated once and reset from the current centre and radius on each
 * draw.
 */
package liulan.com.zdl.tml.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.DeviceUtil;

public class RoundProgress2 extends View {

    //圆弧的颜色
    private int mRoundColor;

    //圆弧的宽度
    private float mRoundWidth;

    //绘制圆型画笔
    private Paint mPaint;
    //文字画笔
    private Paint mTextPaint;
    //文字内容的颜色
    private int mTextColor;
    //中间进度值的字体大小
    private float mTextSize;
    //控件中心
    private int mCenter;
    //半径
    private int mRadius;
    //进度条圆弧
    private RectF mOval;
    //设置渐变颜色集合
    private int mGradientColors[] = {0xFFEB856E, 0xFFF4571F};
    //设置渐变颜色起始坐标位置集合
    private float mPostions[] = {0f, 1.0f};


    private LinearGradient mShader;
    private SweepGradient mGradient;
    private int mMax = 100;
    private int mProgress = 0;
    //进度条画笔
    private Paint mProgressPaint;
    private Rect mBounds = new Rect();
    private Paint mStartPaint;
    private Path mOrbit;
    private PathMeasure mMeasure;
    private float[] mPos = new float[2];
    private float[] mTan = new float[2];
    private Paint mEndPaint;

    public RoundProgress2(Context context) {
        this(context, null);
    }

    public RoundProgress2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With no attributes the color, width and text fields keep their zero defaults before init()
     * copies them into the paints.
     */
    public RoundProgress2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性的参数
        if (attrs != null) {
            // Reuses the RoundProgress styleable with the same attribute indices and defaults as
            // that view.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgress);

            mRoundColor = ta.getColor(0, 0xFF888888);//进度条底色
            mRoundWidth = ta.getDimension(1, DeviceUtil.Dp2Px(getContext(), 5));
            mTextColor = ta.getColor(2, 0xFF000000);//字体颜色
            mTextSize = ta.getDimension(3, 15);//字体大小
            ta.recycle();
        }
        //初始化画笔
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mCenter = getMeasuredWidth() / 2;
        // For a width of 200 and ring width 10: centre 100, radius 100 - 5 - 8 = 87; the end dot
        // of radius 12 then reaches at most 99, one pixel inside the edge.
        mRadius = (int) (mCenter - mRoundWidth / 2-8);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        //圆心,    半径,        画笔
        canvas.drawCircle(mCenter, mCenter, mRadius, mPaint);
        if (mOval == null) {
            mOval = new RectF();
        }
        // Setting the bounds on every draw keeps the arc in step with the latest measure without
        // clearing the rectangle in onMeasure.
        mOval.set(mCenter - mRadius, mCenter - mRadius, mCenter + mRadius, mCenter + mRadius);
        if (mShader == null) {
        }
        // 绘制圆弧
        canvas.drawArc(mOval, 0, (float) (360 * mProgress) * 1.0f / mMax, false, mProgressPaint
        );
        // 用同一段圆弧构建路径，以求出进度末端的坐标
        mOrbit.addArc(mOval, 0, (float) (360 * mProgress) * 1.0f / mMax);
        //关联圆弧，不闭合路径
        mMeasure.setPath(mOrbit, false);
        // The sample at full length is the arc's end point, where the dot is drawn.
        mMeasure.getPosTan(mMeasure.getLength() * 1.0f, mPos, mTan);
        // No dot at 0, where there is no arc, or at 100, where the arc closes into a full ring.
        if (mProgress > 0 && mProgress < 100) {
            //内圈
            canvas.drawCircle(mPos[0], mPos[1], mRoundWidth / 2 + 7, mEndPaint);
        }
        // Clears the arc so the next draw measures only the new progress and not an accumulated
        // path.
        mOrbit.reset();
    }

    private void init() {
        //绘制底色圆
        mPaint = new Paint();
        mPaint.setColor(mRoundColor);//设置圆环底色
        mPaint.setStrokeWidth(mRoundWidth);//设置圆环宽度
        mPaint.setStyle(Paint.Style.STROKE);//设置绘制风格
        mPaint.setAntiAlias(true);//设置抗锯齿
        //绘制文字窗口
        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(0);
        //绘制进度条
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(mRoundWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);

        // The progress arc is solid white.
        mProgressPaint.setColor(Color.WHITE);
        //绘制进度条尖头1
        mEndPaint = new Paint();
        mEndPaint.setColor(mRoundColor);
        mEndPaint.setStyle(Paint.Style.FILL);
        mEndPaint.setAntiAlias(true);
        // This later call replaces the ring color, so the end dot is drawn white to match the arc.
        mEndPaint.setColor(Color.WHITE);
        //绘制进度条尖头2
        mStartPaint = new Paint();
        mStartPaint.setStyle(Paint.Style.FILL);
        mStartPaint.setAntiAlias(true);
        mOrbit = new Path();
        mMeasure = new PathMeasure();
    }


    /**
     * Clamps to 0..100 like RoundProgress and redraws with invalidate on the main thread or
     * postInvalidate from other threads.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (progress > 100) {
            mProgress = 100;
        }
        if (progress < 0) {
            mProgress = 0;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
