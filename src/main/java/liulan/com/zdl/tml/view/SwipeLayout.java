/*
 * A horizontal LinearLayout used as a list row. A sideways drag of more than 20 px is taken away
 * from the children. On release, a leftward drag scrolls the row left by the last child's width to
 * reveal it, and a rightward drag scrolls it back. open() goes through SwipeLayoutManager, so any
 * other open row closes first.
 */
package liulan.com.zdl.tml.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 日程列表的一行：左滑露出最后一个子 View（删除区），右滑或 SwipeLayoutManager 关闭
 */
public class SwipeLayout extends LinearLayout {
    /**
     * X of the last ACTION_DOWN seen during interception; the release position is compared against
     * it.
     */
    private float mDownX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > 20) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mDownX - ev.getX() > 20) {
                open();
            } else if (ev.getX() - mDownX > 20) {
                close();
            }
        }
        // Returning true for every event keeps the gesture here, including a DOWN that no child
        // consumed.
        return true;
    }

    public void open() {
        // Closes the previously open row before this one is recorded. If this row is already the
        // open one, it closes and then reopens at once.
        SwipeLayoutManager.getInstance().closeCurrentLayout();
        // Example: a 160 px delete area shifts the content 160 px left, so that area exactly fills
        // the space at the right end.
        scrollTo(getChildAt(getChildCount() - 1).getWidth(), 0);
        SwipeLayoutManager.getInstance().setCurrentLayout(this);
    }

    public void close() {
        scrollTo(0, 0);
    }
}
