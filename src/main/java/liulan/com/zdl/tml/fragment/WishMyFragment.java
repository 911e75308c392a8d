package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishMy;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * 心愿「我的」页面：参数 "uid" 为空时显示当前用户
 */
public class WishMyFragment extends Fragment {
    private TextView mTvWishNum, mTvHelpNum, mTvFollowNum, mTvCredit;
    private WishBiz mWishBiz = new WishBiz();
    private String TAG = "JPush";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wish_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvWishNum = (TextView) getView().findViewById(R.id.tv_wishNum);
        mTvHelpNum = (TextView) getView().findViewById(R.id.tv_helpNum);
        mTvFollowNum = (TextView) getView().findViewById(R.id.tv_followNum);
        mTvCredit = (TextView) getView().findViewById(R.id.tv_credit);
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (getArguments() != null && getArguments().getString("uid") != null) {
            uid = getArguments().getString("uid");
        }
        mWishBiz.wishMy(uid, new CommonCallback1<WishMy>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取‘我的’基础数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(WishMy response) {
                if (response != null) {
                    mTvWishNum.setText(response.getWishnum() + "");
                    mTvHelpNum.setText(response.getHelpnum() + "");
                    mTvFollowNum.setText(response.getFollownum() + "");
                    mTvCredit.setText(response.getCredit() + "");
                }
            }
        });
    }
}
