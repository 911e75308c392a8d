/*
 * A HorizontalScrollView holding two pages. onMeasure forces each child of its content layout to
 * this view's width. On release, the view snaps to the nearer page and tells the listener only
 * when the page has changed.
 */
package liulan.com.zdl.tml.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 两页横向滑动区域：子布局里的两页各占一屏宽，松手时停在较近的一页并回调是第几页（0 或 1）
 */
public class SlidingMenu extends HorizontalScrollView {
    private SlideListener mListener;
    /**
     * The last page reported. It starts at 0, matching the initial scroll position.
     */
    private int mPage = 0;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            for (int i = 0; i < content.getChildCount(); i++) {
                // The width is written straight into each page's layout params before the base
                // measure runs, so each page is exactly one view wide whatever the layout XML
                // says.
                content.getChildAt(i).getLayoutParams().width = width;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Halfway rule: with a width of 1080, scrollX 600 (over 540) snaps to page 1 at x
            // 1080, while scrollX 500 snaps back to 0.
            int page = getScrollX() > getWidth() / 2 ? 1 : 0;
            smoothScrollTo(page * getWidth(), 0);
            if (page != mPage) {
                mPage = page;
                if (mListener != null) {
                    mListener.slideContent(page);
                }
            }
            // Consuming the release without calling super skips the scroll view's own fling, so
            // only the snap animation moves the content.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setListener(SlideListener listener) {
        mListener = listener;
    }

    public interface SlideListener {
        void slideContent(int isWhich);
    }
}
