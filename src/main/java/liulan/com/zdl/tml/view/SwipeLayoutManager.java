/*
 * A process-wide singleton that remembers which SwipeLayout is open, so that only one row is open
 * at a time. It holds the row through a weak reference, so a discarded row is not kept alive by
 * the record. SwipeLayout.open() calls closeCurrentLayout and then setCurrentLayout.
 */
package liulan.com.zdl.tml.view;

import java.lang.ref.WeakReference;

/**
 * 记住打开着的 SwipeLayout，同一时间只开一行
 */
public class SwipeLayoutManager {
    private static SwipeLayoutManager mInstance = new SwipeLayoutManager();
    private WeakReference<SwipeLayout> mCurrentLayoutRef;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return mInstance;
    }

    public void setCurrentLayout(SwipeLayout layout) {
        // Passing null clears the record.
        mCurrentLayoutRef = layout == null ? null : new WeakReference<>(layout);
    }

    public void closeCurrentLayout() {
        // The row may already have been collected. In that case nothing is closed, but the record
        // is still cleared.
        SwipeLayout layout = mCurrentLayoutRef != null ? mCurrentLayoutRef.get() : null;
        if (layout != null) {
            layout.close();
        }
        mCurrentLayoutRef = null;
    }
}
