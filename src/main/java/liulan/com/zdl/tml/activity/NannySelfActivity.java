/*
 * Shows one nanny's profile page, loaded from the server by the uid passed in the launching
 * intent, and lets the viewer follow her, reply to her latest comment, open a chat or edit their
 * own profile. onCreate binds the views, initView creates the biz object, screen width and date
 * format, and initEvent then starts the requests and wires the click handlers. Two requests run
 * side by side: nannySelfData fills mNannySelf and the screen through showInfo, and
 * bindHousekeeping sets mIsBind and mHousekeepingInfo, which the chat and reply handlers read
 * later. Returning from the edit screen reloads the data, and onDestroy sends back the view count
 * raised by one.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.NannyTrainAdapter2;
import liulan.com.zdl.tml.adapter.NannyWorkAdapter2;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.bean.NannyComReply;
import liulan.com.zdl.tml.bean.NannyComment;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.bean.NannySelf;
import liulan.com.zdl.tml.bean.Train;
import liulan.com.zdl.tml.bean.WorkExperience;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.ReplyDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.CircleTransform;
import liulan.com.zdl.tml.view.FlowLayout;
import liulan.com.zdl.tml.view.MyListView;

/**
 * The same screen serves both the nanny herself and other users; the choice is made by comparing
 * the intent's nannyUid with the logged-in uid stored in SPUtils.
 */
public class NannySelfActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_selfPic)
    ImageView mIvPhoto;
    @BindView(R.id.tv_evaluate)
    TextView mTvEvaluate;
    @BindView(R.id.tv_lookAll)
    TextView mTvLookAll;
    @BindView(R.id.tv_rely)
    TextView mTvRely;
    @BindView(R.id.tv_workTip)
    TextView mTvWorkTip;
    @BindView(R.id.work_listView)
    MyListView mWorkListView;
    @BindView(R.id.tv_trainTip)
    TextView mTvTrainTip;
    @BindView(R.id.train_listView)
    MyListView mTrainListView;
    @BindView(R.id.tv_tagTip)
    TextView mTvTagTip;
    @BindView(R.id.tag_layout)
    FlowLayout mTagLayout;
    @BindView(R.id.tv_interview)
    TextView mTvInterview;
    @BindView(R.id.tv_communicate)
    TextView mTvCommunicate;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_nation)
    TextView mTvNation;
    @BindView(R.id.tv_lookNum)
    TextView mTvLookNum;
    @BindView(R.id.tv_signature)
    TextView mTvSignature;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_education)
    TextView mTvEducation;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_zodiac)
    TextView mTvZodiac;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_wx)
    TextView mTvWx;
    @BindView(R.id.tv_isWorking)
    TextView mTvIsWorking;
    @BindView(R.id.tv_workType)
    TextView mTvWorkType;
    @BindView(R.id.tv_IDCard)
    TextView mTvIDCard;
    @BindView(R.id.tv_healthCard)
    TextView mTvHealthCard;
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.tv_heart1)
    TextView mTvHeart1;
    @BindView(R.id.tv_heart2)
    TextView mTvHeart2;
    @BindView(R.id.tv_heart3)
    TextView mTvHeart3;
    @BindView(R.id.tv_heart4)
    TextView mTvHeart4;
    @BindView(R.id.tv_heart5)
    TextView mTvHeart5;
    @BindView(R.id.tv_nickname)
    TextView mTvNameStr;
    @BindView(R.id.reply_layout)
    LinearLayout mRelyLayout;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.nameInfo_layout)
    LinearLayout mNameInfoLayout;

    private String TAG = "JPush";
    /**
     * Uid of the nanny whose page this is; it is never null after onCreate, so the equals calls
     * below cannot fail on it.
     */
    private String mNannyUid = "";
    private SimpleDateFormat mSdf;
    /**
     * Screen width in pixels, set in initView; the header photo is scaled to this width.
     */
    private int mWidth;
    private CompanyNannyBiz mNannyBiz;
    private Handler mHandler = new Handler();
    /**
     * Last profile received from the server; it stays null until the first successful load, so
     * every handler that reads it checks for null or runs only after data is shown.
     */
    private NannySelf mNannySelf = null;
    private ReplyDialogFragment mDialogFragment;
    //省份缩写
    private String[] mShowProvince = {"安徽", "澳门", "北京", "重庆", "福建", "甘肃", "广东", "广西", "贵州", "海南",
            "河北", "河南", "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "辽宁", "内蒙古", "宁夏", "青海", "山东",
            "山西", "陕西", "上海", "四川", "天津", "台湾", "西藏", "新疆", "香港", "云南", "浙江"};

    /**
     * Follow state as 0 or 1, matching the value sent to followNanny and received from getFollow.
     */
    private int mIsFollow = 0;

    /**
     * Set to true once bindHousekeeping returns a non-null id; it blocks replying and sends chats
     * to the housekeeping account instead.
     */
    private boolean mIsBind=false;
    /**
     * Filled by a second request that only starts after the binding is known, so it can still be
     * null when the user taps the chat button.
     */
    private HousekeepingInfo mHousekeepingInfo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_self);
        ButterKnife.bind(this);
        // An intent without the extra gives an empty uid, which never equals a stored uid, so the
        // page is shown in visitor mode.
        mNannyUid = getIntent().getStringExtra("nannyUid");
        if (mNannyUid == null) mNannyUid = "";
        // initView must run first because initEvent uses mNannyBiz and the handlers use mSdf and
        // mWidth.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Logged-in user's uid, with "0" when none is stored; it is captured as final so every
        // listener below can use it.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.nannySelfData(mNannyUid, uid, new CommonCallback1<NannySelf>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取保姆主页数据失败："+e.toString());
            }

            @Override
            public void onSuccess(NannySelf response) {
                if (response != null) {
                    mNannySelf = response;
                    showInfo(response);
                }
            }
        });

        // On success the response is the id of the bound housekeeping account and is passed
        // straight to housekeepingInfo; a null response leaves the nanny unbound.
        mNannyBiz.bindHousekeeping(mNannyUid, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i("JPush", "onError: 保姆端查询是否绑定家政失败："+e.toString());
            }

            @Override
            public void onSuccess(String response) {
                Log.i("JPush", "onSuccess: 保姆端查询是否绑定家政成功："+response);
                if (response!=null){
                    mIsBind=true;

                    mNannyBiz.housekeepingInfo(response, new CommonCallback1<HousekeepingInfo>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onSuccess(HousekeepingInfo response) {
                            if (response!=null){
                                mHousekeepingInfo=response;
                            }
                        }
                    });
                }
            }
        });


        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Owner view: the action bar and follow icon are hidden and the edit link is shown;
        // visitors get the reverse.
        if (mNannyUid != null && mNannyUid.equals(uid)) {
            mBottomLayout.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.VISIBLE);
            mIvLike.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mTvEdit.setVisibility(View.GONE);
            mIvLike.setVisibility(View.VISIBLE);
        }
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NannySelfActivity.this, NannySelfEditActivity.class);
                // Request code 60 is the one onActivityResult checks before reloading the profile.
                startActivityForResult(intent, 60);
            }
        });

        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and state flip at once, before the server answers; onError flips them
                // back so the UI matches the stored follow state again.
                if (mIsFollow == 0) {
                    mIsFollow = 1;
                    mIvLike.setImageResource(R.mipmap.guanzhu1);
                } else {
                    mIsFollow = 0;
                    mIvLike.setImageResource(R.mipmap.guanzhu2);
                }

                mNannyBiz.followNanny(uid, mNannyUid, mIsFollow, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 关注失败："+e.toString());
                        mIsFollow = mIsFollow == 0 ? 1 : 0;
                        mIvLike.setImageResource(mIsFollow == 1 ? R.mipmap.guanzhu1 : R.mipmap.guanzhu2);
                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                });
            }
        });

        mTvLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full comment list to the comment screen; this page itself shows only
                // the first comment.
                if (mNannySelf != null && mNannySelf.getCommentlist() != null)
                    NannyCommentActivity.openActivity(NannySelfActivity.this, mNannyUid, "nanny", mNannySelf.getCommentlist());
                else T.showToast("没有相关的评价");
            }
        });

        // The reply handler is only attached on the nanny's own page; the text is checked again at
        // click time because showInfo can set it to the "无" placeholder after the handler is
        // attached.
        if (uid.equals(mNannyUid)&&!mTvEvaluate.getText().toString().trim().equals("无")) mTvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvEvaluate.getText().toString().trim().equals("无")) return;
                // A nanny bound to a housekeeping account gets a toast and no dialog.
                if (mIsBind){
                    T.showToast("您是家政名下的保姆，暂时不能回复");
                }else{
                    mDialogFragment = new ReplyDialogFragment();
                    mDialogFragment.show(getSupportFragmentManager(), "input");
                    mDialogFragment.setmListener(new ReplyDialogFragment.InputContentListener() {
                        @Override
                        public void inputContent(String content) {
                            // The reply targets the first comment, the same one showEvaluate
                            // shows, and is time-stamped with the current time in the yyyy-MM-dd
                            // HH:mm:ss format set in initView.
                            NannyComReply comReply = new NannyComReply();
                            comReply.setUid(Long.parseLong(uid));
                            comReply.setCommentid(mNannySelf.getCommentlist().get(0).getId());
                            comReply.setContent(content);
                            comReply.setTime(mSdf.format(new Date()));
                            mNannyBiz.commentReply(comReply, new CommonCallback1<String>() {
                                @Override
                                public void onError(Exception e) {
                                    Log.i(TAG, "onError: 回复评价失败：" + e.toString());
                                    mRelyLayout.setVisibility(View.GONE);
                                    T.showToast("回复失败");
                                }

                                @Override
                                public void onSuccess(String response) {
                                    Log.i(TAG, "onSuccess: 回复评价成功：" + response);
                                }
                            });

                            // The reply is shown at once, before the server answers; onError hides
                            // the reply area again and shows a failure toast.
                            mRelyLayout.setVisibility(View.VISIBLE);
                            mTvRely.setText(content);
                        }
                    });
                }
            }
        });

        mTvCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the profile has loaded, and a nanny cannot chat with
                // herself.
                if (mNannySelf != null) {
                    if (mNannyUid.equals(uid)) T.showToast("保姆是您自己哟，无需沟通~");
                    else {
                        NannyInfo nannyinfo = mNannySelf.getNannyinfo();
                        if (nannyinfo != null) {
                            // For a bound nanny the chat goes to the housekeeping account: the
                            // title is the first character of its name plus a suffix from gender,
                            // "先生" for "男", "家政" when gender is null, and "女士" for any other
                            // value.
                            if (mIsBind){
                                if (mHousekeepingInfo == null) {
                                    T.showToast("家政信息获取中，请稍后再试");
                                    return;
                                }
                                String name=mHousekeepingInfo.getName();
                                String gender=mHousekeepingInfo.getGender();

                                StringBuffer sb=new StringBuffer();
                                if (name!=null&&name.length()>0){
                                    sb.append(name.substring(0,1));
                                }

                                if (gender==null){
                                    sb.append("家政");
                                }

                                else if (gender.equals("男")){
                                    sb.append("先生");
                                } else {
                                    sb.append("女士");
                                }
                                ChatRoom3Activity.openActivity(NannySelfActivity.this, mHousekeepingInfo.getPortraiturl(), String.valueOf(mHousekeepingInfo.getUid()), sb.toString(), "housekeeping");

                            }
                            else{
                                // For an unbound nanny the chat title is the first character of
                                // her name plus "阿姨", or just "阿姨" when the name is empty or null.
                                String tempName = "阿姨";
                                if (nannyinfo.getName() != null && nannyinfo.getName().length() > 0)
                                    tempName = nannyinfo.getName().substring(0, 1) + "阿姨";

                                ChatRoom3Activity.openActivity(NannySelfActivity.this, nannyinfo.getPortraitUrl(), String.valueOf(nannyinfo.getUid()), tempName, "nanny");
                            }
                            // The profile page closes after starting the chat, in both branches.
                            finish();
                        }
                    }
                }
            }
        });

        mTvInterview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.showToast("待开发");
            }
        });
    }

    private void initView() {
        mNannyBiz = new CompanyNannyBiz();
        DisplayMetrics dm = new DisplayMetrics();
        // Width in physical pixels of the default display, used both for the header photo's layout
        // params and for the Picasso transformation.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Fills every section from one server response; each field falls back to an empty value or a
     * "no data" tip when it is null, and the tags and comments are handed to showTag and
     * showEvaluate.
     */
    private void showInfo(NannySelf response) {
        NannyInfo nannyinfo = response.getNannyinfo();
        List<WorkExperience> worklist = response.getWorklist();
        List<Train> trainlist = response.getTrainlist();
        List<NannyComment> commentlist = response.getCommentlist();
        // Only the followed state sets an icon here; for 0 the icon keeps whatever the layout or
        // an earlier click set.
        mIsFollow = response.getFollow();
        if (mIsFollow == 1) mIvLike.setImageResource(R.mipmap.guanzhu1);

        //头像设置
        String headUrl = nannyinfo.getResumeHeadUrl();
        if (headUrl != null) {
            // A relative path from the server gets a fixed host prefix; the image is then scaled
            // to screen width by the transformation field.
            String url = "https://www.server.example" + headUrl;
            Picasso.with(this).load(url).transform(transformation).into(mIvPhoto, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // When the image fails or no URL exists, a bundled placeholder is shown and
                    // sized to the screen width with a fixed ratio, e.g. width 1080 gives a height
                    // of (int)(1080 / 1.3086...) = 825.
                    mIvPhoto.setBackgroundResource(R.mipmap.nannyself);
                    ViewGroup.LayoutParams params = mIvPhoto.getLayoutParams();
                    params.width = mWidth;
                    params.height = (int) ((double) mWidth / 1.308673469387755);
                    mIvPhoto.setLayoutParams(params);
                }
            });
        } else {
            mIvPhoto.setBackgroundResource(R.mipmap.nannyself);
            ViewGroup.LayoutParams params = mIvPhoto.getLayoutParams();
            params.width = mWidth;
            params.height = (int) ((double) mWidth / 1.308673469387755);
            mIvPhoto.setLayoutParams(params);
        }

        if (nannyinfo.getName() != null && nannyinfo.getName().length() > 0)
            mTvName.setText(nannyinfo.getName().substring(0, 1) + "阿姨");
        else mTvName.setText("");

        //浏览次数
        mTvLookNum.setText(nannyinfo.getLook() + "次浏览");

        if (nannyinfo.getSignature() != null && nannyinfo.getSignature().length() > 0)
            mTvSignature.setText(nannyinfo.getSignature());
        else mTvSignature.setText("");

//        下面基本信息显示***********************************************************
        mTvAge.setText("年龄：" + nannyinfo.getAge() + "岁");
        if (nannyinfo.getEducation() != null) mTvEducation.setText("学历：" + nannyinfo.getEducation());
        else mTvEducation.setText("学历：");
        if (nannyinfo.getNation() != null) mTvNation.setText("民族：" + nannyinfo.getNation());
        else mTvNation.setText("民族：");
        // The address is expected to start with a province followed by a space; the text before
        // the first space is looked up in R.array.ChinaProvince. If there is no space or no match,
        // setText is not called and the view keeps its earlier text.
        if (nannyinfo.getAddress() != null) {
            String[] provinces = getResources().getStringArray(R.array.ChinaProvince);
            String address = nannyinfo.getAddress();
            for (int i = 0; i < address.length(); i++) {
                if (address.charAt(i) == ' ') {
                    String temp = address.substring(0, i);
                    for (int j = 0; j < provinces.length; j++) {
                        if (temp.equals(provinces[j])) {
                            mTvAddress.setText("籍贯：" + mShowProvince[j]);
                            break;
                        }
                    }
                    break;
                }
            }
        } else {
            mTvAddress.setText("籍贯：");
        }

        if (nannyinfo.getZodiac() != null) mTvZodiac.setText("属相：" + nannyinfo.getZodiac());
        else mTvZodiac.setText("属相：");

        if (nannyinfo.getConstellation() != null) mTvConstellation.setText("星座：" + nannyinfo.getConstellation());
        else mTvConstellation.setText("星座：");

        // The phone number is never shown, only a fixed mask when one exists.
        if (nannyinfo.getPhone() != null && nannyinfo.getPhone().length() > 0) mTvPhone.setText("***********");
        else mTvPhone.setText("");

        // The WeChat id is masked with as many asterisks as it has characters, taken from the
        // front of the flag string.
        if (nannyinfo.getWxstr() != null && nannyinfo.getWxstr().length() > 0) {
            String flag = "*********************************";
            mTvWx.setText(flag.substring(0, nannyinfo.getWxstr().length()));
        } else mTvWx.setText("");

        if (nannyinfo.getWorking() != null) mTvIsWorking.setText(nannyinfo.getWorking());
        else mTvIsWorking.setText("");

        if (nannyinfo.getWorktype() != null) mTvWorkType.setText(nannyinfo.getWorktype());
        else mTvWorkType.setText("");

        // A card counts as verified when at least one of its two image URLs is present.
        if (nannyinfo.getIdfrontUrl() == null && nannyinfo.getIdbackUrl() == null) mTvIDCard.setText("未认证");
        else mTvIDCard.setText("已认证");

        if (nannyinfo.getHealthFrontUrl() == null && nannyinfo.getHealthBackUrl() == null) mTvHealthCard.setText("未认证");
        else mTvHealthCard.setText("已认证");
//*********************************************************************************************************************


//        工作经历显示
        if (worklist != null) {
            mTvWorkTip.setVisibility(View.GONE);
            mWorkListView.setVisibility(View.VISIBLE);
            NannyWorkAdapter2 workAdapter2 = new NannyWorkAdapter2(this, worklist);
            mWorkListView.setAdapter(workAdapter2);

        } else {
            mTvWorkTip.setVisibility(View.VISIBLE);
            mWorkListView.setVisibility(View.GONE);
        }

//        培训经历显示
        if (trainlist != null) {
            mTvTrainTip.setVisibility(View.GONE);
            mTrainListView.setVisibility(View.VISIBLE);
            NannyTrainAdapter2 trainAdapter2 = new NannyTrainAdapter2(this, trainlist);
            mTrainListView.setAdapter(trainAdapter2);
        } else {
            mTvTrainTip.setVisibility(View.VISIBLE);
            mTrainListView.setVisibility(View.GONE);
        }

//        标签显示
        if (nannyinfo.getTag() != null && nannyinfo.getTag().length() > 0) {
            showTag(nannyinfo.getTag());
        } else {
            mTvTagTip.setVisibility(View.VISIBLE);
            mTagLayout.setVisibility(View.GONE);
        }

//        用户评价显示
        if (commentlist != null && commentlist.size() > 0) {
            NannyComment nannyComment = commentlist.get(0);
            showEvaluate(nannyComment);
        } else {
            mIvPortrait.setVisibility(View.GONE);
            mTvNameStr.setVisibility(View.GONE);
            mTvHeart1.setVisibility(View.GONE);
            mTvHeart2.setVisibility(View.GONE);
            mTvHeart3.setVisibility(View.GONE);
            mTvHeart4.setVisibility(View.GONE);
            mTvHeart5.setVisibility(View.GONE);
            mTvEvaluate.setText("无");
            mTvLookAll.setVisibility(View.INVISIBLE);
            mRelyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the comment preview from one comment. Views are only ever made visible here, so a
     * field missing from the comment leaves its view as the layout or an earlier call left it.
     */
    private void showEvaluate(NannyComment nannyComment) {
        String avatar = nannyComment.getPortraiturl();
        if (avatar != null) {
            mIvPortrait.setVisibility(View.VISIBLE);
            // An absolute http URL is loaded as given; anything else is treated as a server path
            // and gets the host prefix.
            if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                Picasso.with(this).load(avatar).transform(new CircleTransform()).into(mIvPortrait);
            } else {
                String url = "https://www.server.example" + avatar;
                Picasso.with(this).load(url).transform(new CircleTransform()).into(mIvPortrait);
            }
        }
        if (nannyComment.getName() != null && nannyComment.getName().length() > 0) {
            mTvNameStr.setVisibility(View.VISIBLE);
            mTvNameStr.setText(nannyComment.getName().substring(0, 1) + "老板");
        }
        // Shows hearts 1 to num; e.g. a rating of 3 makes heart1 to heart3 visible. Values above 5
        // show all five, and 0 or less shows none.
        int num = nannyComment.getRedheart();
        for (int i = 1; i <= num; i++) {
            if (i == 1) mTvHeart1.setVisibility(View.VISIBLE);
            else if (i == 2) mTvHeart2.setVisibility(View.VISIBLE);
            else if (i == 3) mTvHeart3.setVisibility(View.VISIBLE);
            else if (i == 4) mTvHeart4.setVisibility(View.VISIBLE);
            else if (i == 5) mTvHeart5.setVisibility(View.VISIBLE);
        }
        if (nannyComment.getContent() != null) {
            mTvEvaluate.setText(nannyComment.getContent());
            mTvLookAll.setVisibility(View.VISIBLE);
        } else {
            mTvEvaluate.setText("无");
            mTvLookAll.setVisibility(View.INVISIBLE);
        }
        // When there are replies, only the last one in the list is shown.
        if (nannyComment.getReplies() != null && nannyComment.getReplies().size() > 0) {
            mRelyLayout.setVisibility(View.VISIBLE);
            List<NannyComReply> replies = nannyComment.getReplies();
            NannyComReply nannyComReply = replies.get(replies.size() - 1);
            if (nannyComReply.getContent() != null) {
                mTvRely.setText(nannyComReply.getContent());
            }
        }
    }

    /**
     * Shows the tags, each encoded as "text,startColor%endColor&".
     */
    private void showTag(String tag) {
        // Parses the tag string in one pass. floor marks where the next field starts; a ',' ends
        // the text, a '%' ends the start color and a '&' ends the end color and adds one chip.
        // E.g. "Cook,-1%-16777216&" adds a chip "Cook" with a gradient from ARGB -1 to -16777216.
        mTvTagTip.setVisibility(View.GONE);
        mTagLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int left = DeviceUtil.Dp2Px(this, 5);
        int right = DeviceUtil.Dp2Px(this, 7);
        int top = DeviceUtil.Dp2Px(this, 5);
        int bottom = DeviceUtil.Dp2Px(this, 5);
        params.setMargins(left, top, right, bottom);
        // Old chips are cleared so a reload through onActivityResult does not add the tags twice.
        if (mTagLayout != null) mTagLayout.removeAllViews();

        int preColor = 0;
        int tailColor = 0;
        String temp_null = "";
        String temp_pre = "0";
        String temp_tail = "0";

        int floor = 0;
        int ceil = 0;

        for (int i = 0; i < tag.length(); i++) {
            // The (ceil = i) > 0 test both records the separator's position and skips a separator
            // at index 0.
            if (tag.charAt(i) == ',' && floor < tag.length() && (ceil = i) > 0) {
                temp_null = tag.substring(floor, ceil);
                floor = ceil + 1;
            } else if (tag.charAt(i) == '%' && floor < tag.length() && (ceil = i) > 0) {
                temp_pre = tag.substring(floor, ceil);
                floor = ceil + 1;
            } else if (tag.charAt(i) == '&' && floor < tag.length() && (ceil = i) > 0) {
                temp_tail = tag.substring(floor, ceil);
                floor = ceil + 1;

                // Colors are decimal ARGB ints; a field that does not parse as a number throws
                // NumberFormatException.
                preColor = Integer.parseInt(temp_pre);
                tailColor = Integer.parseInt(temp_tail);

                int[] colors = new int[]{preColor, tailColor};

                final TextView tv = new TextView(this);

                // The left, top, right and bottom values are reused here as chip padding; the
                // margins were already copied into params above.
                left = DeviceUtil.Dp2Px(this, 12);
                right = DeviceUtil.Dp2Px(this, 12);
                top = DeviceUtil.Dp2Px(this, 4.5f);
                bottom = DeviceUtil.Dp2Px(this, 5);

                tv.setPadding(left, top, right, bottom);
                tv.setText(temp_null);
                tv.setLines(1);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // 为 GradientDrawable 设置颜色
                drawable.setColors(colors);
                drawable.setCornerRadius(30);

                tv.setBackground(drawable);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setTextSize(16);
                // All chips share one LayoutParams object, so every chip gets the same margins.
                tv.setLayoutParams(params);
                mTagLayout.addView(tv);
            }
        }


    }

    /**
     * Scales the downloaded header image to the screen width while keeping its aspect ratio; e.g.
     * an 800x600 source with mWidth 1080 gives rate 1.333 and a 1080x810 bitmap.
     */
    private Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(final Bitmap source) {
            Bitmap bitmap;
            if (source.getHeight() > 0) {
                double width = source.getWidth();
                double height = source.getHeight();
                double rate = width * 1.0 / height;
                double desiredWidth = mWidth * 1.0;
                int desiredHeight = (int) (desiredWidth / rate);
                bitmap = Bitmap.createScaledBitmap(source, mWidth, desiredHeight, false);
                // Picasso requires that the source is recycled when a new bitmap is returned; when
                // it is returned unchanged it must stay alive.
                if (bitmap != source) {
                    source.recycle();
                }
            } else {
                bitmap = source;
            }

            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key to cache the transformed result, so it stays the same for
            // every image.
            return "transformation desiredHeight";
        }
    };

    /**
     * Entry point for other screens; the uid becomes the nannyUid extra that onCreate reads.
     */
    public static void openActivity(Context context, String uid) {
        Intent intent = new Intent(context, NannySelfActivity.class);
        intent.putExtra("nannyUid", uid);
        context.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each closed visit raises the view count by one and uploads the whole NannyInfo object,
        // but only if the profile loaded.
        if (mNannySelf != null) {
            NannyInfo nannyinfo = mNannySelf.getNannyinfo();
            int look = nannyinfo.getLook() + 1;
            nannyinfo.setLook(look);
            mNannyBiz.nannyInfoUpload(mNannyUid, nannyinfo, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onSuccess(String response) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the edit screen started with code 60 that return data cause a reload.
        if (requestCode == 60 && data != null) {
            // The reload waits 500 ms before fetching the profile again, so the edit screen's
            // changes have time to reach the server.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    mNannyBiz.nannySelfData(mNannyUid, uid, new CommonCallback1<NannySelf>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 获取保姆主页数据失败："+e.toString());
                        }

                        @Override
                        public void onSuccess(NannySelf response) {
                            if (response != null) {
                                mNannySelf = response;
                                showInfo(response);
                            }
                        }
                    });
                }
            }, 500);
        }
    }
}
