/*
 * Holds only the Mode enum that SwipeRefreshLayout reads to choose between pull-down refresh and
 * pull-up loading.
 */
package liulan.com.zdl.tml.view.refresh;

public class SwipeRefresh {

    /**
     * 下拉刷新（默认）或上拉加载
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }
}
