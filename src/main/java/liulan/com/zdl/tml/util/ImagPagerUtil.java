/*
 * Shows a list of image URLs full screen in a dialog that holds a swipeable pager, with a
 * "current/total" counter near the bottom. The constructor copies the list, and setPicPosition
 * optionally picks the starting page. show builds a fresh dialog, pager and adapter each time it
 * is called. Tapping any image dismisses the dialog.
 */
package liulan.com.zdl.tml.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 全屏查看图片：左右滑动切换，点击图片关闭
 */
public class ImagPagerUtil {
    private Activity mActivity;
    private ArrayList<String> mUrls;
    private int mPosition = 0;

    public ImagPagerUtil(Activity activity, ArrayList<String> urls) {
        mActivity = activity;
        // The list is copied, so later changes to the caller's list don't change the pager's page
        // count.
        mUrls = new ArrayList<>(urls);
    }

    /**
     * No range check happens here; show replaces an out-of-range value with 0.
     */
    public void setPicPosition(int position) {
        mPosition = position;
    }

    public void show() {
        // Declared final so the click listener of every page can dismiss it.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(mActivity);
        ViewPager viewPager = new ViewPager(mActivity);
        final TextView tvIndex = new TextView(mActivity);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = DeviceUtil.Dp2Px(mActivity, 30);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(tvIndex, lp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem,
                // so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each URL is requested only when the pager creates that page. A page destroyed
                // and later recreated is loaded again.
                Picasso.with(mActivity).load(mUrls.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this page.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 0 of five URLs shows "1/5".
                tvIndex.setText((position + 1) + "/" + mUrls.size());
            }
        });
        // A start position outside 0..size-1 falls back to the first page; for example, 7 with
        // five URLs becomes 0.
        if (mPosition < 0 || mPosition >= mUrls.size()) {
            mPosition = 0;
        }
        viewPager.setCurrentItem(mPosition);
        // The page-change listener is not relied on for the initial page, so the counter is set
        // directly here.
        tvIndex.setText((mPosition + 1) + "/" + mUrls.size());
        dialog.setContentView(root);
        dialog.show();
    }
}
