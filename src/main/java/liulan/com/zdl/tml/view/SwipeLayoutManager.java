package liulan.com.zdl.tml.view;

/**
 * 记住打开着的 SwipeLayout，同一时间只开一行
 */
public class SwipeLayoutManager {
    private static SwipeLayoutManager mInstance = new SwipeLayoutManager();
    private SwipeLayout mCurrentLayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return mInstance;
    }

    public void setCurrentLayout(SwipeLayout layout) {
        mCurrentLayout = layout;
    }

    public void closeCurrentLayout() {
        if (mCurrentLayout != null) {
            mCurrentLayout.close();
            mCurrentLayout = null;
        }
    }
}
