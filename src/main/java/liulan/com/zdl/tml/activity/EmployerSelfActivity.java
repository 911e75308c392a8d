/*
 * Shows one employer's profile page, fetched from the server, and lets the viewer follow the
 * employer, reply to a comment, open a chat or edit their own profile. openActivity stores the
 * employer uid and friend type in static fields and starts the screen. onCreate then runs
 * initView, which creates the biz object, screen width and date format, before initEvent, which
 * uses them to fetch an EmployerSelf and wire the click handlers. A successful fetch goes through
 * showInfo, which fills the views and passes the first comment to showEvaluate. Returning from the
 * edit screen fetches again, and onDestroy uploads the view count plus one.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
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
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.bean.EmployerSelf;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.bean.NannyComReply;
import liulan.com.zdl.tml.bean.NannyComment;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.ReplyDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.CircleTransform;

public class EmployerSelfActivity extends AppCompatActivity {

    /**
     * Tag used for every log line in this activity, including the server-error messages.
     */
    private String TAG = "JPush";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.tv_communicate)
    TextView mTvCommunicate;
    @BindView(R.id.tv_interview)
    TextView mTvInterview;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.iv_selfPic)
    ImageView mIvPhoto;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_lookNum)
    TextView mTvLookNum;
    @BindView(R.id.tv_signature)
    TextView mTvSignature;

    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_nation)
    TextView mTvNation;
    @BindView(R.id.tv_family)
    TextView mTvFamily;
    @BindView(R.id.tv_occupation)
    TextView mTvOccupation;
    @BindView(R.id.tv_hobby)
    TextView mTvHobby;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_wx)
    TextView mTvWx;
    @BindView(R.id.tv_recruiting)
    TextView mTvRecruiting;
    @BindView(R.id.tv_recruitType)
    TextView mTvRecruitType;
    @BindView(R.id.tv_livePlace)
    TextView mTvLivePlace;
    @BindView(R.id.tv_IDCard)
    TextView mTvIDCard;
    @BindView(R.id.reply_layout)
    LinearLayout mRelyLayout;
    @BindView(R.id.tv_rely)
    TextView mTvRely;
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.tv_nickname)
    TextView mTvNameStr;
    @BindView(R.id.tv_evaluate)
    TextView mTvEvaluate;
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
    @BindView(R.id.tv_lookAll)
    TextView mTvLookAll;
    @BindView(R.id.nameInfo_layout)
    LinearLayout mNameInfoLayout;

    /**
     * Static, so openActivity can set it before the activity exists; it keeps the last value
     * passed and is shared by every instance of this screen.
     */
    private static String mEmployerUid = "";
    /**
     * Compared with "housekeeping" to pick the communicate button background and the chat screen;
     * the empty default picks the other branch.
     */
    private static String mFriendType = "";
    /**
     * Runs the delayed refetch posted in onActivityResult.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null until the first successful fetch; the look-all and reply handlers read its
     * comment list.
     */
    private EmployerSelf mEmployerSelf = null;
    /**
     * Indexed in parallel with R.array.ChinaProvince: showInfo finds the matching entry there and
     * shows the entry at the same index here.
     */
    private String[] mShowProvince = {"安徽","澳门","北京","重庆","福建","甘肃","广东","广西","贵州","海南",
                "河北","河南","黑龙江","湖北","湖南","吉林","江苏","江西","辽宁","内蒙古","宁夏","青海","山东",
                "山西","陕西","上海","四川","天津","台湾","西藏","新疆","香港","云南","浙江"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_self);
        ButterKnife.bind(this);

        initView();
        initEvent();
    }

    private void initEvent() {
        // Viewer uid from SPUtils, defaulting to "0"; it is sent with each request and compared
        // with mEmployerUid to tell whether the viewer owns this profile.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // The fetch is asynchronous, so the listeners below are attached before the data arrives
        // and must tolerate null fields.
        mNannyBiz.employerSelfData(mEmployerUid, uid, new CommonCallback1<EmployerSelf>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取雇主主页数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(EmployerSelf response) {
                if (response != null) {
                    mEmployerSelf = response;
                    mEmployerInfo = response.getEmployerInfo();
                    showInfo(response);
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Own profile: the chat/interview bar and the follow icon are hidden and the edit button
        // is shown; anyone else sees the reverse.
        if (mEmployerUid != null && mEmployerUid.equals(uid)) {
            mBottomLayout.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.VISIBLE);
            mIvLike.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mTvEdit.setVisibility(View.GONE);
            mIvLike.setVisibility(View.VISIBLE);
        }
        if (mFriendType.equals("housekeeping")) {
            mTvCommunicate.setBackground(getResources().getDrawable(R.drawable.textview_bg49));
        }

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployerSelfActivity.this, EmployerSelfEditActivity.class);
                // Request code 60 is the one onActivityResult waits for to reload the profile.
                startActivityForResult(intent, 60);
            }
        });

        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsFollow is 0 or 1, and guanzhu1 is the followed icon. The icon and the flag
                // flip before the server call, and an error reverts them.
                if (mIsFollow == 0) {
                    mIsFollow = 1;
                    mIvLike.setImageResource(R.mipmap.guanzhu1);
                } else {
                    mIsFollow = 0;
                    mIvLike.setImageResource(R.mipmap.guanzhu2);
                }
                // Sends viewer uid, employer uid and the new 0/1 state; success needs no UI change
                // because the icon was already switched.
                mNannyBiz.followEmployer(uid, mEmployerUid, mIsFollow, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 关注雇主失败：" + e.toString());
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
                // Needs a finished fetch with a non-null comment list; before that the tap only
                // shows a toast.
                if (mEmployerUid != null && mEmployerSelf != null && mEmployerSelf.getCommentlist() != null) {
                    EmployerCommentActivity.openActivity(EmployerSelfActivity.this, mEmployerUid, mEmployerSelf.getCommentlist());
                } else {
                    T.showToast("没有相关的评价");
                }
            }
        });

        // Evaluated once in initEvent, when the view still shows its layout text, so the owner
        // gets the listener; the check repeated inside onClick is what blocks replies after
        // showInfo sets "无".
        if (uid.equals(mEmployerUid) && !mTvEvaluate.getText().toString().trim().equals("无")) {
            mTvEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTvEvaluate.getText().toString().trim().equals("无")) return;
                    mDialogFragment = new ReplyDialogFragment();
                    mDialogFragment.show(getSupportFragmentManager(), "input");
                    mDialogFragment.setmListener(new ReplyDialogFragment.InputContentListener() {
                        @Override
                        public void inputContent(final String content) {
                            // 回复评价
                            NannyComReply comReply = new NannyComReply();
                            // The uid string must be numeric or parseLong throws; the default "0"
                            // becomes 0.
                            comReply.setUid(Long.parseLong(uid));
                            // Targets the first comment, the same one showEvaluate displays.
                            comReply.setCommentid(mEmployerSelf.getCommentlist().get(0).getId());
                            comReply.setContent(content);
                            // Timestamp as "yyyy-MM-dd HH:mm:ss" using mSdf from initView.
                            comReply.setTime(mSdf.format(new Date()));
                            mNannyBiz.commentReply2(comReply, new CommonCallback1<String>() {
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
                            // The reply is shown at once and hidden again if commentReply2 fails.
                            mRelyLayout.setVisibility(View.VISIBLE);
                            mTvRely.setText(content);
                        }
                    });
                }
            });
        }

        mTvCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until mEmployerInfo is loaded; the owner gets a toast instead of
                // a chat.
                if (mEmployerUid != null) {
                    if (mEmployerUid.equals(uid)) {
                        T.showToast("雇主是您自己哟，无需沟通~");
                    } else {
                        if (mEmployerInfo != null) {
                            if (mFriendType.equals("housekeeping")) {
                                // Housekeeping friends open ChatRoom4Activity, others
                                // ChatRoom2Activity, both with the "employer" role; this screen
                                // then finishes.
                                ChatRoom4Activity.openActivity(EmployerSelfActivity.this, mEmployerInfo.getPortraitUrl(), String.valueOf(mEmployerInfo.getUid()), mEmployerInfo.getName(), mEmployerInfo.getGender(), "employer");
                            } else {
                                String tempName = mEmployerInfo.getName();
                                ChatRoom2Activity.openActivity(EmployerSelfActivity.this, mEmployerInfo.getPortraitUrl(), String.valueOf(mEmployerInfo.getUid()), tempName, mEmployerInfo.getGender(), "employer");
                            }
                            finish();
                        }
                    }
                }
            }
        });

        mTvInterview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a fixed toast and does nothing else.
                T.showToast("待开发");
            }
        });

    }

    /**
     * Set in initView before initEvent runs; mWidth sizes the header image in the transformation
     * and in the fallback layout.
     */
    private SimpleDateFormat mSdf;
    private int mWidth;

    private void initView() {
        // Must exist before initEvent, which calls it straight away.
        mNannyBiz = new CompanyNannyBiz();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width in pixels; the header photo is stretched to this width.
        mWidth = dm.widthPixels;

        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }

    private CompanyNannyBiz mNannyBiz;
    /**
     * 0 means not followed and 1 followed; showInfo overwrites it with the server value.
     */
    private int mIsFollow = 0;

    /**
     * Null until a fetch succeeds; the chat handler and onDestroy skip their work while it is
     * null.
     */
    private EmployerInfo mEmployerInfo = null;
    private HousekeepingInfo mHousekeepingInfo = null;

    /**
     * employerInfo is dereferenced without a null check, so the response must carry it.
     */
    private void showInfo(EmployerSelf response) {
        EmployerInfo employerInfo = response.getEmployerInfo();
        List<NannyComment> commentlist = response.getCommentlist();
        mIsFollow = response.getFollow();
        // Only the followed icon is set here; for 0 the icon keeps whatever it already shows.
        if (mIsFollow == 1) {
            mIvLike.setImageResource(R.mipmap.guanzhu1);
        }

        String headUrl = employerInfo.getHeadUrl();
        if (headUrl != null) {
            // headUrl is a path relative to the server host.
            String url = "https://www.app-host.example" + headUrl;
            Picasso.with(this).load(url).transform(transformation).into(mIvPhoto, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // 加载图片失败，显示默认图
                    mIvPhoto.setBackgroundResource(R.mipmap.employerself);
                    ViewGroup.LayoutParams lp = mIvPhoto.getLayoutParams();
                    lp.width = mWidth;
                    // Fallback image keeps a fixed aspect ratio: a 1080 px width gives a height of
                    // 1080 / 1.3087 ≈ 825 px.
                    lp.height = (int) (mWidth / 1.308673469387755);
                    mIvPhoto.setLayoutParams(lp);
                }
            });
        } else {
            mIvPhoto.setBackgroundResource(R.mipmap.employerself);
            ViewGroup.LayoutParams lp = mIvPhoto.getLayoutParams();
            lp.width = mWidth;
            lp.height = (int) (mWidth / 1.308673469387755);
            mIvPhoto.setLayoutParams(lp);
        }

        if (employerInfo.getName() != null && employerInfo.getName().length() > 0) {
            // Shows only the first character plus "老板", so "张三" becomes "张老板".
            mTvName.setText(employerInfo.getName().substring(0, 1) + "老板");
        } else {
            mTvName.setText("");
        }
        mTvLookNum.setText(employerInfo.getLook() + "次浏览");
        if (employerInfo.getSignature() != null && employerInfo.getSignature().length() > 0) {
            mTvSignature.setText(employerInfo.getSignature());
        } else {
            mTvSignature.setText("");
        }

        mTvAge.setText("年龄：" + employerInfo.getAge() + "岁");

        if (employerInfo.getOccupation() != null && employerInfo.getOccupation().length() > 0) {
            mTvOccupation.setText(employerInfo.getOccupation());
        } else {
            mTvOccupation.setText("");
        }
        if (employerInfo.getHobby() != null && employerInfo.getHobby().length() > 0) {
            mTvHobby.setText(employerInfo.getHobby());
        } else {
            mTvHobby.setText("");
        }

        if (employerInfo.getAddress() != null) {
            String[] provinces = getResources().getStringArray(R.array.ChinaProvince);
            String address = employerInfo.getAddress();
            // 获取空格前的地址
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

        if (employerInfo.getNation() != null) {
            mTvNation.setText("民族：" + employerInfo.getNation());
        } else {
            mTvNation.setText("民族：");
        }
        if (employerInfo.getFamily() != null) {
            mTvFamily.setText("家庭：" + employerInfo.getFamily());
        } else {
            mTvFamily.setText("家庭：");
        }

        if (employerInfo.getPhone() != null && employerInfo.getPhone().length() > 0) {
            // The real number never reaches the view; any non-empty phone shows the same fixed
            // mask.
            mTvPhone.setText("***********");
        } else {
            mTvPhone.setText("");
        }
        if (employerInfo.getWxstr() != null && employerInfo.getWxstr().length() > 0) {
            String flag = "*********************************";
            // Mask length equals the WeChat ID length, and substring throws for an ID longer than
            // the mask string.
            mTvWx.setText(flag.substring(0, employerInfo.getWxstr().length()));
        } else {
            mTvWx.setText("");
        }

        if (employerInfo.getRecruiting() != null) {
            mTvRecruiting.setText(employerInfo.getRecruiting());
        } else {
            mTvRecruiting.setText("");
        }
        if (employerInfo.getRecruitType() != null) {
            mTvRecruitType.setText(employerInfo.getRecruitType());
        } else {
            mTvRecruitType.setText("");
        }

        if (employerInfo.getResidence() != null) {
            mTvLivePlace.setText(employerInfo.getResidence());
        } else {
            mTvLivePlace.setText("");
        }

        // Counts as verified when either the front or back ID image URL is present.
        if (employerInfo.getIdFrontUrl() == null && employerInfo.getIdBackUrl() == null) {
            mTvIDCard.setText("未认证");
        } else {
            mTvIDCard.setText("已认证");
        }

        // Only the first comment is shown; with none, the comment widgets are hidden and the text
        // set to "无", which also turns off the reply click.
        if (commentlist != null && commentlist.size() > 0) {
            showEvaluate(commentlist.get(0));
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

    private void showEvaluate(NannyComment nannyComment) {
        String avatar = nannyComment.getPortraiturl();
        if (avatar != null) {
            mIvPortrait.setVisibility(View.VISIBLE);
            // Absolute URLs are loaded as given; anything else is treated as a path on the app
            // host.
            if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                Picasso.with(EmployerSelfActivity.this).load(avatar).transform(new CircleTransform()).into(mIvPortrait);
            } else {
                String url = "https://www.app-host.example" + avatar;
                Picasso.with(EmployerSelfActivity.this).load(url).transform(new CircleTransform()).into(mIvPortrait);
            }
        }

        if (nannyComment.getName() != null && nannyComment.getName().length() > 0) {
            mTvNameStr.setVisibility(View.VISIBLE);
            // First character of the commenter's name plus "保姆".
            mTvNameStr.setText(nannyComment.getName().substring(0, 1) + "保姆");
        }

        // Reveals hearts 1 to redheart: 3 shows the first three, values above 5 show all five and
        // 0 or less shows none; this loop never hides a heart.
        for (int i = 1; i <= nannyComment.getRedheart(); i++) {
            if (i == 1) {
                mTvHeart1.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                mTvHeart2.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                mTvHeart3.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                mTvHeart4.setVisibility(View.VISIBLE);
            } else if (i == 5) {
                mTvHeart5.setVisibility(View.VISIBLE);
            }
        }

        if (nannyComment.getContent() != null) {
            mTvEvaluate.setText(nannyComment.getContent());
            mTvLookAll.setVisibility(View.VISIBLE);
        } else {
            mTvEvaluate.setText("无");
            mTvLookAll.setVisibility(View.INVISIBLE);
        }

        // Shows the last reply in the list, i.e. the most recent one appended.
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
     * Scales the header photo to the screen width while keeping its aspect ratio: an 800×600
     * source with mWidth 1080 gives ratio 1.333 and height 810.
     */
    private Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            if (source.getHeight() > 0) {
                Bitmap result;
                double ratio = source.getWidth() *  1.0 / source.getHeight();
                double aim = (mWidth) * 1.0 / ratio;
                int desiredHeight = (int) aim;
                result = Bitmap.createScaledBitmap(source, mWidth, desiredHeight, false);
                // Picasso needs the source recycled when a new bitmap is returned, but not when
                // the same one is.
                if (result != source) {
                    source.recycle();
                }
                return result;
            } else {
                // A zero-height bitmap would divide by zero, so it is returned unscaled.
                return source;
            }
        }

        @Override
        public String key() {
            // A fixed key, so Picasso's cache treats each result of this transformation as the
            // same transformation whatever mWidth is.
            return "transformation desiredHeight";
        }
    };

    /**
     * Passes data through the static fields, not intent extras, so they must be set before the
     * activity's onCreate reads them.
     */
    public static void openActivity(Context context, String uid, String friendType) {
        mEmployerUid = uid;
        mFriendType = friendType;
        Intent intent = new Intent(context, EmployerSelfActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Adds one to the look count and uploads the whole EmployerInfo when the screen closes,
        // own profile included; the result is ignored.
        if (mEmployerInfo != null) {
            mEmployerInfo.setLook(mEmployerInfo.getLook() + 1);
            mNannyBiz.employerInfoUpload(mEmployerUid, mEmployerInfo, new CommonCallback1<String>() {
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
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for request 60 with non-null data, waiting 500 ms first, and repeats the
        // same fetch and showInfo path as initEvent.
        if (requestCode == 60 && data != null) {
            // 从编辑页面返回
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重新获取雇主的信息，刷新数据
                    final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    mNannyBiz.employerSelfData(mEmployerUid, uid, new CommonCallback1<EmployerSelf>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 获取雇主主页数据失败：" + e.toString());
                        }

                        @Override
                        public void onSuccess(EmployerSelf response) {
                            if (response != null) {
                                mEmployerSelf = response;
                                mEmployerInfo = response.getEmployerInfo();
                                showInfo(response);
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Created again on each evaluate tap; kept in a field so the listener set after show()
     * attaches to the current dialog.
     */
    private ReplyDialogFragment mDialogFragment;
}
