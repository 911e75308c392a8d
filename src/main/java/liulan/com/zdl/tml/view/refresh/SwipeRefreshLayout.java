/*
 * Extends the support SwipeRefreshLayout. In PULL_FROM_START mode it behaves exactly like the base
 * class. In PULL_FROM_END mode, the base's pull-down handling is switched off by refusing
 * interception, touches and nested scrolls. Raw touches are instead watched in dispatchTouchEvent:
 * an upward drag longer than 40 dp, while the content cannot scroll further down, calls the
 * listener once. The refreshing flag then stays set until the caller calls
 * setPullUpRefreshing(false).
 */
package liulan.com.zdl.tml.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import liulan.com.zdl.tml.util.DeviceUtil;

/**
 * 支持上拉加载的 SwipeRefreshLayout：PULL_FROM_END 时，内容已到底部再上拉就回调 OnPullUpRefreshListener
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private SwipeRefresh.Mode mMode = SwipeRefresh.Mode.PULL_FROM_START;
    private OnPullUpRefreshListener mPullUpRefreshListener;
    /**
     * Set when a load starts, blocking repeat triggers until the caller clears it.
     */
    private boolean mPullUpRefreshing = false;
    private float mDownY;
    /**
     * The 40 dp trigger distance, converted to pixels once in the constructor.
     */
    private int mPullDistance;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = DeviceUtil.Dp2Px(context, 40);
    }

    public interface OnPullUpRefreshListener {
        void onPullUpRefresh();
    }

    public void setMode(SwipeRefresh.Mode mode) {
        mMode = mode;
    }

    public void setOnPullUpRefreshListener(OnPullUpRefreshListener listener) {
        mPullUpRefreshListener = listener;
    }

    public void setPullUpRefreshing(boolean refreshing) {
        mPullUpRefreshing = refreshing;
        // Also shows or hides the base class's spinner.
        super.setRefreshing(refreshing);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMode == SwipeRefresh.Mode.PULL_FROM_END && isEnabled()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Dispatch sees every event before the children, so the start point is
                    // recorded even when a child consumes the touch.
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: at density 3 the threshold is 120 px. A finger moving from y 900 to
                    // 760 (140 px) at the bottom of the content fires the listener once.
                    if (!mPullUpRefreshing && mPullUpRefreshListener != null
                            && mDownY - ev.getY() > mPullDistance && !canTargetScrollDown()) {
                        setPullUpRefreshing(true);
                        mPullUpRefreshListener.onPullUpRefresh();
                    }
                    break;
            }
        }
        // Events still pass on to the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //上拉模式不做下拉刷新
        if (mMode == SwipeRefresh.Mode.PULL_FROM_END) {
            // In pull-up mode, all events are left to the children.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == SwipeRefresh.Mode.PULL_FROM_END) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (mMode == SwipeRefresh.Mode.PULL_FROM_END) {
            return false;
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    /**
     * Finds the first child that is not the built-in spinner, matched by the end of its class
     * name, and asks whether it can scroll further down. Returns false when there is no such
     * child.
     */
    private boolean canTargetScrollDown() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            //跳过自带的圆形进度 View
            if (!child.getClass().getName().endsWith("CircleImageView")) {
                return child.canScrollVertically(1);
            }
        }
        return false;
    }
}
