/*
 * Pager adapter that makes a fixed list of LinearLayout pages loop endlessly. It reports
 * Integer.MAX_VALUE pages and maps each position onto the list by modulo. Each view is moved into
 * the container when needed, not removed in destroyItem.
 */
package liulan.com.zdl.tml.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    //数据源
    private List<LinearLayout> mViewList;

    public ViewPagerAdapter(List<LinearLayout> views) {
        this.mViewList = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Example: with 3 views, position 7 maps to 1. The list must be non-empty, because % 0
        // throws ArithmeticException.
        int temPosition = position % mViewList.size();

        // 页面循环复用，先从原父容器中移除
        if (mViewList.get(temPosition).getParent() != null){
            ViewPager viewPager = (ViewPager) mViewList.get(temPosition).getParent();
            viewPager.removeView(mViewList.get(temPosition));
        }

        container.addView(mViewList.get(temPosition));

        return mViewList.get(temPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only computes the index and removes nothing, so pages stay attached until
        // instantiateItem moves them.
        int temPosition = position % mViewList.size();
    }
}
