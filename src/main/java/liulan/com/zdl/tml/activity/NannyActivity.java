/*
 * Hosts the nanny side's two tabs as fragments in R.id.container and switches between them by
 * hiding and showing, never by replacing. onResume reloads the nanny's info every time the screen
 * returns and keeps the ID number. The public checkIDCard uses that ID number either to allow an
 * action or to send the user to CreateNannyActivity. A static flag set by openActivity records
 * whether the user has just switched role and is read through ismIsChange.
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
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.fragment.NannyHomeFragment;
import liulan.com.zdl.tml.fragment.NannyQiuzhiFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import java.io.IOException;

/**
 * 阿姨端：首页（招聘信息）、资讯 两个标签页
 */
public class NannyActivity extends AppCompatActivity {

    /**
     * The flag is static so openActivity can set it before the activity exists. It lives for the
     * whole process and is overwritten by each openActivity call.
     */
    private static boolean mIsChange = false;   //是否刚切换身份

    private TextView mTvHome;
    private TextView mTvQiuzhi;

    /**
     * Slot 0 holds the home tab and slot 1 the info tab. mIndex is -1 until the first showTab
     * call.
     */
    private Fragment[] mFragments = new Fragment[2];
    private int mIndex = -1;

    private CompanyNannyBiz mNannyBiz;
    private String mIDNumber = null;   //阿姨身份证号
    private boolean mInfoError = false;   //阿姨信息获取失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny);

        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvQiuzhi = (TextView) findViewById(R.id.tv_qiuzhi);
        mNannyBiz = new CompanyNannyBiz();

        mTvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        mTvQiuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        showTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.nannyInfo(uid, new CommonCallback1<NannyInfo>() {
            @Override
            public void onError(Exception e) {
                // Only an IOException marks a failure. Any other error leaves mInfoError false, so
                // checkIDCard sends the user to the profile form instead of showing a network
                // message.
                mInfoError = e instanceof IOException;   //空内容（尚无信息）不算失败
            }

            @Override
            public void onSuccess(NannyInfo response) {
                mInfoError = false;
                if (response != null) {
                    // A null response keeps whatever ID number was loaded before.
                    mIDNumber = response.getIdnumber();
                }
            }
        });
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == mIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On later calls only the tab currently shown is hidden.
        if (mIndex >= 0) {
            transaction.hide(mFragments[mIndex]);
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {//重建后恢复的页先隐藏
                transaction.hide(fragment);
            }
        }
        if (mFragments[index] == null) {
            // The tags "tab0" and "tab1" let a fragment restored by the system be reused, so a
            // second copy is not added.
            mFragments[index] = getSupportFragmentManager().findFragmentByTag("tab" + index);
        }
        if (mFragments[index] == null) {
            if (index == 0) {
                mFragments[index] = new NannyHomeFragment();
            } else {
                mFragments[index] = new NannyQiuzhiFragment();
            }
            transaction.add(R.id.container, mFragments[index], "tab" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
        // mIndex is updated right after commit is scheduled, so the next tap hides the fragment
        // just chosen.
        mIndex = index;

        mTvHome.setSelected(index == 0);
        mTvQiuzhi.setSelected(index == 1);
    }

    /**
     * 是否已填写阿姨身份信息，没有则去填写
     */
    public boolean checkIDCard() {
        // Checks run in this order: a known ID number allows the action; otherwise a failed fetch
        // shows a network toast; otherwise the user is sent to the profile form. Before the
        // onResume request returns, mIDNumber is null and mInfoError is false, so the user is sent
        // to the form.
        if (mIDNumber != null && mIDNumber.length() > 0) {
            return true;
        }
        if (mInfoError) {
            T.showToast("网络异常，请稍后重试");
            return false;
        }
        T.showToast("请先完善阿姨身份信息");
        CreateNannyActivity.openActivity(this);
        return false;
    }

    public boolean ismIsChange() {
        return mIsChange;
    }

    public static void openActivity(Context context, boolean isChange) {
        mIsChange = isChange;
        Intent intent = new Intent(context, NannyActivity.class);
        context.startActivity(intent);
    }
}
