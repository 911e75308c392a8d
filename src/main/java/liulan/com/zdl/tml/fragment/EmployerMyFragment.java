/*
 * Shows the employer's "my" page: the avatar and name fetched through RemindBiz, plus rows that
 * open employer screens. onActivityCreated calls initView to find the views and initEvent to wire
 * the clicks, and onResume requests the profile while mUser is null. Most rows open their screen
 * only when the host EmployerActivity's checkIDCard() returns true. The base-info row opens with
 * no such check, and the role row switches to CompanyNannyActivity and closes the host.
 */
package liulan.com.zdl.tml.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.CompanyNannyActivity;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.EmployerInfoActivity;
import liulan.com.zdl.tml.activity.EmployerInterviewActivity;
import liulan.com.zdl.tml.activity.EmployerPayAdvanceActivity;
import liulan.com.zdl.tml.activity.EmployerPaymentActivity;
import liulan.com.zdl.tml.activity.EmployerSelfActivity;
import liulan.com.zdl.tml.activity.NannySettingActivity;
import liulan.com.zdl.tml.activity.RecruitListActivity;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 雇主我的界面
 */
public class EmployerMyFragment extends Fragment {
    private LinearLayout mHeadLayout;
    private ImageView mIvPortrait;
    private TextView mTvNickName;

    private LinearLayout mArrowLayout;
    private LinearLayout mGongziLayout;         //信用金支付
    private LinearLayout mMianshiLayout;        //面试服务费
    private LinearLayout mXianjinLayout;        //垫付现金
    private LinearLayout mEmployerSelf;        //雇主自己的信息
    private LinearLayout mZhaoPinLayout;        //招聘记录
    private LinearLayout mBaseInfoLayout;
    private RelativeLayout mRlRole;

    private RemindBiz mRemindBiz;

    /**
     * The profile fetch in onResume runs only while this is null.
     */
    private User mUser = null;
    /**
     * Assigned in initEvent by casting the host; if the host is not an EmployerActivity, that cast
     * throws ClassCastException.
     */
    private EmployerActivity mActivity = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.employer_my,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initEvent();
    }

    private void initEvent() {
        mActivity = (EmployerActivity)getActivity();
        // Read once here, defaulting to "0" when nothing is stored. The self-info row passes this
        // value, so it is the UID as it was when the clicks were wired.
        final String uid = (String)SPUtils.getInstance().get(Contents.UID,"0");

        // Opens the info screen without the ID-card check that the other rows apply.
        mBaseInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),EmployerInfoActivity.class);
                startActivity(intent);
            }
        });
        // Acts only when checkIDCard() on the host returns true, as do the payment, interview,
        // cash-advance, self-info and recruitment rows below. It opens NannySettingActivity in the
        // "employer" role.
        mArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(mActivity.checkIDCard() || mActivity == null){
                   NannySettingActivity.openActivity(getContext(),"employer");
               }
            }
        });

        mGongziLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity.checkIDCard() || mActivity == null){
                    Intent intent = new Intent(getContext(),EmployerPaymentActivity.class);
                    startActivity(intent);
                }
            }
        });
        mMianshiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity.checkIDCard() || mActivity == null){
                    Intent intent = new Intent(getContext(),EmployerInterviewActivity.class);
                    startActivity(intent);
                }
            }
        });
        mXianjinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity.checkIDCard() || mActivity == null){
                    Intent intent = new Intent(getContext(),EmployerPayAdvanceActivity.class);
                    startActivity(intent);
                }
            }
        });
        mEmployerSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity.checkIDCard() || mActivity == null){
                    // Passes the stored uid and the same "employer" role string.
                    EmployerSelfActivity.openActivity(getContext(),uid,"employer");
                }
            }
        });
        mZhaoPinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity.checkIDCard() || mActivity == null){
                    Intent intent = new Intent(getContext(), RecruitListActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Switches role: opens CompanyNannyActivity, then finishes the host activity so it leaves
        // the back stack.
        mRlRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompanyNannyActivity.openActivity(getContext());
                EmployerActivity activity = (EmployerActivity)getActivity();
                if(activity != null){
                    activity.finish();
                }
            }
        });
    }
    private void initView() {
        mHeadLayout = (LinearLayout)getView().findViewById(R.id.head_layout);
        mIvPortrait = (ImageView)getView().findViewById(R.id.iv_portrait);
        mTvNickName = (TextView)getView().findViewById(R.id.tv_nickname);

        mGongziLayout = (LinearLayout)getView().findViewById(R.id.gongzi_layout);
        mMianshiLayout = (LinearLayout)getView().findViewById(R.id.mianshi_layout);
        mXianjinLayout = (LinearLayout)getView().findViewById(R.id.xianjin_layout);
        mEmployerSelf = (LinearLayout)getView().findViewById(R.id.nannySelf_layout);
        mZhaoPinLayout = (LinearLayout)getView().findViewById(R.id.zhaopin_layout);
        mBaseInfoLayout = (LinearLayout)getView().findViewById(R.id.baseInfo_layout);
        mArrowLayout = (LinearLayout)getView().findViewById(R.id.arrow_layout);
        mRlRole = (RelativeLayout)getView().findViewById(R.id.role_layout);

        // Created here so that onResume, which runs after onActivityCreated, can use it.
        mRemindBiz = new RemindBiz();
    }
    @Override
    public void onResume() {
        super.onResume();

        if(mUser == null){
            // With no stored UID the default "0" parses to user id 0; a non-numeric stored value
            // would make Long.parseLong throw NumberFormatException.
            String uid = (String)SPUtils.getInstance().get(Contents.UID,"0");
            mRemindBiz.userData(Long.parseLong(uid), new CommonCallback1<User>() {
                // Failures are ignored, leaving the portrait and name as laid out.
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(User response) {
                    // getContext() is checked because the reply can arrive after the fragment is
                    // detached, when it returns null and Picasso would have no context to load
                    // with.
                    if(response != null && getContext() != null){
                        String avatar = response.getAvatar();
                        if(avatar != null){
                            // An avatar starting with "http" or "HTTP" is loaded as it is. Any
                            // other value is treated as a path and appended to the server base, so
                            // "a.png" becomes the base followed by "a.png". Both cases go through
                            // CircleTransform before landing in mIvPortrait.
                            if(avatar.startsWith("http") || avatar.startsWith("HTTP")){
                                Picasso.with(getContext()).load(avatar)
                                        .transform(new CircleTransform()).into(mIvPortrait);
                            }else{
                                String url = "https://www.app-host.example/Tmall/" + avatar;
                                Picasso.with(getContext()).load(url)
                                        .transform(new CircleTransform()).into(mIvPortrait);
                            }
                        }
                        // With no name set, falls back to the numeric uid from the response, shown
                        // as text.
                        if(response.getName() != null){
                            mTvNickName.setText(response.getName());
                        }else{
                            String uid = String.valueOf(response.getUid());
                            mTvNickName.setText(uid);
                        }
                    }
                }
            });
        }
    }
}
