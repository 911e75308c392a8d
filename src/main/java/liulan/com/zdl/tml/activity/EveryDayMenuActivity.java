/*
 * Builds the four pages once in onCreate, adds them all hidden under tags "page0" to "page3", and
 * then shows one chosen from the "menu" extra. A tab tap calls showPage, which hides the current
 * page, shows the new one and recolours the tabs. mCurrent links these calls and is -1 until the
 * first page is shown.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.fragment.DayFortuneFragment;
import liulan.com.zdl.tml.fragment.DayFriendFragment;
import liulan.com.zdl.tml.fragment.DayNannyFragment;
import liulan.com.zdl.tml.fragment.DayPregnantFragment;

/**
 * 天天的分类页：黄历、孕育、保姆、好友四页（show/hide 切换）。由首页卡片以 extra "menu" 打开：
 * 1 天气卡片进黄历页，3 孕育，5 保姆，其余进黄历页。
 */
public class EveryDayMenuActivity extends AppCompatActivity {
    private ImageView mIvBack;
    /**
     * Tabs and fragments share the indexes 0 to 3, so tab i shows page i.
     */
    private List<TextView> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_menu);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTabList.add((TextView) findViewById(R.id.tv_fortune));
        mTabList.add((TextView) findViewById(R.id.tv_pregnant));
        mTabList.add((TextView) findViewById(R.id.tv_nanny));
        mTabList.add((TextView) findViewById(R.id.tv_friend));
        mFragmentList.add(new DayFortuneFragment());
        mFragmentList.add(new DayPregnantFragment());
        mFragmentList.add(new DayNannyFragment());
        mFragmentList.add(new DayFriendFragment());
        // 四页先隐藏着加入，显示哪一页时它收到 onHiddenChanged(false) 才加载数据
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragmentList.size(); i++) {
            // After recreation the manager already holds the pages under these tags. Reusing them
            // avoids duplicates, and the fresh instances created above are dropped.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                mFragmentList.set(i, restored);
                transaction.hide(restored);
            } else {
                transaction.add(R.id.container, mFragmentList.get(i), "page" + i).hide(mFragmentList.get(i));
            }
        }
        transaction.commit();
        // Runs the add and hide now, so the pages exist in the manager before the first showPage
        // transaction.
        getSupportFragmentManager().executePendingTransactions();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < mTabList.size(); i++) {
            final int page = i;
            mTabList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
        }

        // With no extra the default is 1; for example, menu 5 opens page 2, and menu 1 or 7 opens
        // page 0.
        int menu = getIntent().getIntExtra("menu", 1);
        if (menu == 3) {
            showPage(1);
        } else if (menu == 5) {
            showPage(2);
        } else {
            showPage(0);
        }
    }

    private void showPage(int page) {
        // Tapping the tab that is already shown does nothing.
        if (page == mCurrent) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call no page is visible yet, so only the show step is needed.
        if (mCurrent >= 0) {
            transaction.hide(mFragmentList.get(mCurrent));
        }
        transaction.show(mFragmentList.get(page)).commit();
        mCurrent = page;
        for (int i = 0; i < mTabList.size(); i++) {
            mTabList.get(i).setTextColor(i == page ? getResources().getColor(R.color.day_blue) : getResources().getColor(R.color.day_grey));
        }
    }

    /**
     * 放在 ScrollView 里的 ListView 按全部条目的高度展开
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Measures each item at unspecified size with measure(0, 0) and sums the heights, then
        // adds one divider between each pair. For example, 3 items of 100px with 2px dividers give
        // 300 + 2 * 2 = 304.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at 0 for an empty adapter instead of -1.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
