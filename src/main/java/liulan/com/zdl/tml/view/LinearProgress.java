/*
 * A View that draws a horizontal grey track with a red filled part and a round red thumb for a
 * progress value from 0 to 100. A touch sets the progress from the finger's x position, redraws
 * the view and reports the value to the listener. Drawing and touch handling use the same inset
 * mapping between progress and x.
 */
package liulan.com.zdl.tml.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可拖动的水平进度条（0~100），拖动或点击时回调 ProgressListener
 */
public class LinearProgress extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * onTouchEvent keeps this value clamped to 0..100.
     */
    private float mProgress = 0;
    private ProgressListener mListener;

    public LinearProgress(Context context) {
        this(context, null);
    }

    public LinearProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called with the clamped progress after every down, move and up event.
     */
    public interface ProgressListener {
        void getProgress(float progress);
    }

    public void setProgressListener(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The thumb radius is half the height, and the track is inset by that radius at both ends
        // so the thumb stays inside the view. Example: w 200, h 40 gives radius 20 and a track
        // from 20 to 180; progress 50 puts x at 20 + 160 * 0.5 = 100.
        float radius = h / 2f;
        // The track is a quarter of the height thick and is centred vertically.
        float lineHeight = h / 4f;
        float x = radius + (w - 2 * radius) * mProgress / 100;
        mPaint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawRect(radius, radius - lineHeight / 2, w - radius, radius + lineHeight / 2, mPaint);
        mPaint.setColor(Color.parseColor("#fe6057"));
        canvas.drawRect(radius, radius - lineHeight / 2, x, radius + lineHeight / 2, mPaint);
        canvas.drawCircle(x, radius, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // This reverses the onDraw mapping: on a 200x40 view, a touch at x 100 gives (100
                // - 20) * 100 / 160 = 50. A touch left of the track gives a negative value, which
                // is clamped to 0.
                float radius = getHeight() / 2f;
                float len = getWidth() - 2 * radius;
                // len <= 0 happens when the view is no wider than it is tall; progress then
                // becomes 0 instead of dividing by zero.
                float progress = len <= 0 ? 0 : (event.getX() - radius) * 100 / len;
                mProgress = Math.max(0, Math.min(100, progress));
                invalidate();
                if (mListener != null) {
                    mListener.getProgress(mProgress);
                }
                // Stops a scrolling parent from taking over the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on ACTION_DOWN is what makes the later MOVE and UP events arrive
                // here.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
