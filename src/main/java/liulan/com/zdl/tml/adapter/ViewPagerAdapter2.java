/*
 * Supplies a ViewPager with pages from a fixed list of ImageViews and reports a near-unlimited
 * page count, so swiping appears to loop. instantiateItem maps each pager position onto the list
 * by remainder, moves the chosen image out of its old parent and into the container, and returns
 * the image itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem leaves pages attached.
 */
package liulan.com.zdl.tml.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter {
    private List<ImageView> mViewList;

    public ViewPagerAdapter2(List<ImageView> viewList) {
        mViewList = viewList;
    }

    /**
     * @return 返回值为整型的最大值，最大也就是21亿。达到了“无限循环”的目的
     */
    @Override
    public int getCount() {
        // Pager positions run from 0 to Integer.MAX_VALUE - 1, and instantiateItem folds each one
        // back onto the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three images, position 7 gives 7 % 3 = 1, the second image. An empty list makes the
        // remainder throw ArithmeticException.
        int temPosition =position % mViewList.size();//需要进行取余操作，复用已有的页面
        //当页面上面有父布局时，removeView()
        if (mViewList.get(temPosition).getParent()!=null){
            // A view can have only one parent, so addView below would throw IllegalStateException
            // if the image were still attached; the cast assumes that parent is a ViewPager.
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
