/*
 * Feeds a ViewPager with pages from a fixed list of LinearLayouts, one page per entry.
 * instantiateItem detaches the requested layout from any ViewPager holding it and adds it to the
 * container. It returns the view itself as the page key, which isViewFromObject compares by
 * identity; destroyItem does not detach it.
 */
package liulan.com.zdl.tml.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class ViewPagerAdapter3 extends PagerAdapter {
    private List<LinearLayout> mViewList;

    public ViewPagerAdapter3(List<LinearLayout> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount equals the list size, so the pager only asks for positions below it and the
        // remainder leaves the position unchanged.
        int temPosition =position % mViewList.size();//需要进行取余操作，复用已有的页面
        //当页面上面有父布局时，removeView()
        if (mViewList.get(temPosition).getParent()!=null){
            // Detach first, since a view can have only one parent; the cast assumes that parent is
            // a ViewPager.
            ViewPager viewPager=(ViewPager)mViewList.get(temPosition).getParent();
            viewPager.removeView(mViewList.get(temPosition));
        }
        container.addView(mViewList.get(temPosition));

        return mViewList.get(temPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int i = position % mViewList.size();

    }
}
