/*
 * Hosts the employer side as three tabs that are switched by showing and hiding fragments. It also
 * keeps the employer's ID number so that checkIDCard can answer whether identity data is filled
 * in. Each onResume refetches employer info, so the ID and the load-failed flag reflect the latest
 * fetch. checkIDCard reads those two fields and then either passes, reports a network error, or
 * opens the form to fill the data in. A static flag set by openActivity records whether the screen
 * was opened right after a role switch.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.fragment.EmployerHomeFragment;
import liulan.com.zdl.tml.fragment.EmployerMyFragment;
import liulan.com.zdl.tml.fragment.EmployerZhaopinFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import java.io.IOException;

/**
 * 雇主端：首页（求职阿姨）、资讯、我的 三个标签页
 */
public class EmployerActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares it and it keeps its value until openActivity sets it again;
     * ismIsChange reads it.
     */
    private static boolean mIsChange = false;   //是否刚切换身份

    private TextView mTvHome;
    private TextView mTvZhaopin;
    private TextView mTvMy;

    /**
     * Tab fragments cached by index 0 to 2; a slot stays null until that tab is first shown or
     * found by tag.
     */
    private Fragment[] mFragments = new Fragment[3];
    /**
     * -1 means no tab is shown yet, which showTab treats as its first call.
     */
    private int mIndex = -1;

    private CompanyNannyBiz mNannyBiz;
    private String mIDNumber = null;   //雇主身份证号
    private boolean mInfoLoadFailed = false;   //雇主信息是否加载失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer);

        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvZhaopin = (TextView) findViewById(R.id.tv_zhaopin);
        mTvMy = (TextView) findViewById(R.id.tv_my);
        mNannyBiz = new CompanyNannyBiz();

        mTvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        mTvZhaopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        mTvMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(2);
            }
        });
        showTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.employerInfo(uid, new CommonCallback1<EmployerInfo>() {
            @Override
            public void onError(Exception e) {
                // Only an IOException counts as a failed load. Any other error leaves the flag
                // false, so checkIDCard sends the user to the form instead of showing the network
                // toast.
                mInfoLoadFailed = e instanceof IOException;   //空内容（尚无信息）不算失败
            }

            @Override
            public void onSuccess(EmployerInfo response) {
                mInfoLoadFailed = false;
                // A null response keeps any ID number stored by an earlier fetch.
                if (response != null) {
                    mIDNumber = response.getIdNumber();
                }
            }
        });
    }

    private void showTab(int index) {
        // A repeated tap on the current tab does nothing.
        if (index == mIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call nothing is cached yet, so hiding every fragment the manager already
        // holds stops restored tabs from showing on top of the chosen one.
        if (mIndex >= 0) {
            transaction.hide(mFragments[mIndex]);
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {//重建后恢复的页先隐藏
                transaction.hide(fragment);
            }
        }
        if (mFragments[index] == null) {
            // Reuses a fragment restored under the same tag, so recreating the activity does not
            // add a second copy of the tab.
            mFragments[index] = getSupportFragmentManager().findFragmentByTag("tab" + index);
        }
        if (mFragments[index] == null) {
            if (index == 0) {
                mFragments[index] = new EmployerHomeFragment();
            } else if (index == 1) {
                mFragments[index] = new EmployerZhaopinFragment();
            } else {
                mFragments[index] = new EmployerMyFragment();
            }
            // The tag "tab" plus the index is what findFragmentByTag above looks for after
            // recreation.
            transaction.add(R.id.container, mFragments[index], "tab" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
        mIndex = index;

        mTvHome.setSelected(index == 0);
        mTvZhaopin.setSelected(index == 1);
        mTvMy.setSelected(index == 2);
    }

    /**
     * 是否已填写雇主身份信息，没有则去填写
     */
    public boolean checkIDCard() {
        // An ID number of at least one character counts as filled in.
        if (mIDNumber != null && mIDNumber.length() > 0) {
            return true;
        }
        // The network toast is shown only when the last fetch failed with an IOException; the form
        // is not opened in that case.
        if (mInfoLoadFailed) {
            T.showToast("网络异常，请稍后重试");
            return false;
        }
        T.showToast("请先完善雇主身份信息");
        // Returns false even though the form is opening, so the caller does not carry on with the
        // action.
        CreateEmployerActivity.openActivity(this);
        return false;
    }

    public boolean ismIsChange() {
        return mIsChange;
    }

    public static void openActivity(Context context, boolean isChange) {
        // Set before the activity starts, so the new instance reads the value through ismIsChange.
        mIsChange = isChange;
        Intent intent = new Intent(context, EmployerActivity.class);
        context.startActivity(intent);
    }
}
