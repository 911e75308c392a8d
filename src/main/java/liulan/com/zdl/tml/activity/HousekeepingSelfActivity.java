/*
 * Shows a housekeeping partner's profile page. Depending on who is viewing, it lets the owner edit
 * the page and reply to a review, or lets another user follow it. onCreate reads the profile uid
 * from the intent and the logged-in uid from SPUtils, then wires the click handlers. loadData then
 * fetches a HousekeepingSelf through CompanyNannyBiz, and showInfo fills the views with masked
 * contact data and the first review. The fetched object is kept in mHousekeepingSelf, which the
 * review-list and reply handlers read, so those clicks fall back to a toast or no action until a
 * load has succeeded. Returning from the edit screen triggers a delayed reload.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.bean.HousekeepingSelf;
import liulan.com.zdl.tml.bean.NannyComReply;
import liulan.com.zdl.tml.bean.NannyComment;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.ReplyDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 家政合伙人主页：头像、签名、联系方式（打码）、接单数（评价数）、服务类型、认证、评价；本人可编辑、回复评价，
 * 他人可关注
 */
public class HousekeepingSelfActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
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
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_wx)
    TextView mTvWx;
    @BindView(R.id.tv_recruiting)
    TextView mTvOrderNum;
    @BindView(R.id.tv_recruitType)
    TextView mTvWorkType;
    @BindView(R.id.tv_IDCard)
    TextView mTvIDCard;
    @BindView(R.id.tv_lookAll)
    TextView mTvLookAll;
    @BindView(R.id.nameInfo_layout)
    LinearLayout mNameInfoLayout;
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.tv_nickname)
    TextView mTvNameStr;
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
    @BindView(R.id.tv_evaluate)
    TextView mTvEvaluate;
    @BindView(R.id.reply_layout)
    LinearLayout mRelyLayout;
    @BindView(R.id.tv_rely)
    TextView mTvRely;

    private String TAG = "JPush";
    /**
     * Uid of the profile being shown, from the "uid" extra. It is null when the extra is missing.
     */
    private String mHousekeepingUid;
    /**
     * Logged-in user's uid, read from SPUtils with "0" as the fallback. It is compared with
     * mHousekeepingUid to decide owner versus visitor.
     */
    private String mUid;
    private CompanyNannyBiz mNannyBiz;
    /**
     * Last successfully loaded page data. It stays null until loadData succeeds with non-null
     * info, and a later failed load does not clear it.
     */
    private HousekeepingSelf mHousekeepingSelf = null;
    /**
     * Follow state sent to the server: 1 means followed, 0 not. No follow state is loaded, so it
     * starts at 0 on every open and the first tap always sends 1.
     */
    private int mIsFollow = 0;
    /**
     * Created with the activity on the main thread, so the delayed reload in onActivityResult runs
     * on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_self);
        ButterKnife.bind(this);
        mNannyBiz = new CompanyNannyBiz();
        mHousekeepingUid = getIntent().getStringExtra("uid");
        mUid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        initEvent();
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view count is hidden for every viewer.
        mTvLookNum.setVisibility(View.GONE);
        // Owner check. String.equals with a null mHousekeepingUid returns false, so a missing uid
        // extra shows the follow icon instead of the edit button.
        if (mUid.equals(mHousekeepingUid)) {
            mTvEdit.setVisibility(View.VISIBLE);
            mIvLike.setVisibility(View.GONE);
        } else {
            mTvEdit.setVisibility(View.GONE);
            mIvLike.setVisibility(View.VISIBLE);
        }
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 60 is matched in onActivityResult to reload the page after editing.
                startActivityForResult(new Intent(HousekeepingSelfActivity.this, HousekeepingSelfEditActivity.class), 60);
            }
        });
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimistic toggle: the icon flips before the request. onError flips both the
                // flag and the icon back, while onSuccess leaves them as set. Example: from state
                // 0 a tap gives 1 with guanzhu1; if the request fails it returns to 0 with
                // guanzhu2.
                mIsFollow = mIsFollow == 0 ? 1 : 0;
                mIvLike.setImageResource(mIsFollow == 1 ? R.mipmap.guanzhu1 : R.mipmap.guanzhu2);
                mNannyBiz.followEmployerNanny(mUid, mHousekeepingUid, "housekeeping", mIsFollow, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 关注家政失败：" + e.toString());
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
                // A loaded but empty list still opens the review screen. Only a missing load or a
                // null list gives the toast.
                if (mHousekeepingSelf != null && mHousekeepingSelf.getCommentlist() != null) {
                    NannyCommentActivity.openActivity(HousekeepingSelfActivity.this, mHousekeepingUid, "housekeeping", mHousekeepingSelf.getCommentlist());
                } else {
                    T.showToast("没有相关的评价");
                }
            }
        });
        mTvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying is allowed only for the owner and only when at least one review exists.
                // The reply always targets the first review in the list, the same one showInfo
                // displays.
                if (!mUid.equals(mHousekeepingUid) || mHousekeepingSelf == null || mHousekeepingSelf.getCommentlist() == null
                        || mHousekeepingSelf.getCommentlist().isEmpty()) {
                    return;
                }
                final NannyComment comment = mHousekeepingSelf.getCommentlist().get(0);
                ReplyDialogFragment dialogFragment = new ReplyDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "input");
                dialogFragment.setmListener(new ReplyDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(final String content) {
                        NannyComReply comReply = new NannyComReply();
                        comReply.setUid(Long.parseLong(mUid));
                        comReply.setCommentid(comment.getId());
                        comReply.setContent(content);
                        // The reply time comes from the device clock in its default time zone,
                        // formatted as year-month-day hour:minute:second.
                        comReply.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        mNannyBiz.commentReply(comReply, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 回复评价失败：" + e.toString());
                                T.showToast("回复失败");
                            }

                            @Override
                            public void onSuccess(String response) {
                                // Only the views change here. The new reply is not added to
                                // mHousekeepingSelf, so this text comes from the dialog input
                                // until the next loadData.
                                mRelyLayout.setVisibility(View.VISIBLE);
                                mTvRely.setText(content);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Fetches the page data for mHousekeepingUid. A failure is only logged, so the views keep
     * their layout defaults or the data shown before.
     */
    private void loadData() {
        mNannyBiz.housekeepingSelfData(mHousekeepingUid, new CommonCallback1<HousekeepingSelf>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取家政主页数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(HousekeepingSelf response) {
                // A response without HousekeepingInfo is ignored, leaving mHousekeepingSelf and
                // the views unchanged.
                if (response != null && response.getHousekeepingInfo() != null) {
                    mHousekeepingSelf = response;
                    showInfo(response.getHousekeepingInfo(), response.getCommentlist());
                }
            }
        });
    }

    /**
     * Fills every profile view from the info and the review list. It expects a non-null info,
     * which loadData checks before calling.
     */
    private void showInfo(HousekeepingInfo info, List<NannyComment> commentlist) {
        String photo = info.getPhotourl();
        if (photo != null) {
            // Relative photo paths are prefixed with the server base address. Paths starting with
            // "http" or "HTTP" (which also covers https) are used as they are. A null photo leaves
            // the image view unchanged.
            String url = photo.startsWith("http") || photo.startsWith("HTTP") ? photo : "https://www.app-server.example/" + photo;
            Picasso.with(this).load(url).into(mIvPhoto);
        }
        // Only the surname and a title are shown: the first character of the name, plus 先生 for
        // gender "男" and 女士 for anything else, including null. Example: name 张三 with gender 男
        // gives 张先生; an empty name with a null gender gives just 女士.
        StringBuilder name = new StringBuilder();
        if (info.getName() != null && info.getName().length() > 0) {
            name.append(info.getName().substring(0, 1));
        }
        name.append("男".equals(info.getGender()) ? "先生" : "女士");
        mTvName.setText(name.toString());
        mTvSignature.setText(info.getSignature() != null ? info.getSignature() : "");
        // Contact details are masked. Any non-empty phone becomes a fixed run of eleven asterisks.
        // The WeChat id keeps its length, because replaceAll(".", "*") turns each character into
        // one asterisk, so "ab12" becomes "****".
        mTvPhone.setText(info.getPhone() != null && info.getPhone().length() > 0 ? "***********" : "");
        mTvWx.setText(info.getWxstr() != null ? info.getWxstr().replaceAll(".", "*") : "");
        // The order count shown is the number of reviews, or 0 when the list is null.
        mTvOrderNum.setText(String.valueOf(commentlist != null ? commentlist.size() : 0));
        mTvWorkType.setText(info.getAnutwork() != null ? info.getAnutwork() : "");
        // Marked as verified when either ID photo URL is present. 未认证 appears only when both are
        // null.
        mTvIDCard.setText(info.getIdfronturl() == null && info.getIdbackurl() == null ? "未认证" : "已认证");

        if (commentlist != null && commentlist.size() > 0) {
            // Only the first review is previewed here; the rest are reached through the look-all
            // link.
            NannyComment comment = commentlist.get(0);
            if (comment.getPortraiturl() != null) {
                String avatar = comment.getPortraiturl();
                String url = avatar.startsWith("http") || avatar.startsWith("HTTP") ? avatar : "https://www.app-server.example/" + avatar;
                mIvPortrait.setVisibility(View.VISIBLE);
                Picasso.with(this).load(url).transform(new CircleTransform()).into(mIvPortrait);
            }
            if (comment.getName() != null && comment.getName().length() > 0) {
                mTvNameStr.setVisibility(View.VISIBLE);
                // The reviewer's name is reduced to its first character plus 老板.
                mTvNameStr.setText(comment.getName().substring(0, 1) + "老板");
            }
            // Shows the first getRedheart() hearts and hides the rest. A rating of 3 shows hearts
            // 1 to 3, a rating of 0 or less hides all five, and anything above 5 shows all five.
            TextView[] hearts = {mTvHeart1, mTvHeart2, mTvHeart3, mTvHeart4, mTvHeart5};
            for (int i = 0; i < hearts.length; i++) {
                hearts[i].setVisibility(i < comment.getRedheart() ? View.VISIBLE : View.GONE);
            }
            mTvEvaluate.setText(comment.getContent() != null ? comment.getContent() : "无");
            mTvLookAll.setVisibility(View.VISIBLE);
            List<NannyComReply> replies = comment.getReplies();
            // The reply displayed is the last element of the reply list.
            if (replies != null && replies.size() > 0) {
                mRelyLayout.setVisibility(View.VISIBLE);
                mTvRely.setText(replies.get(replies.size() - 1).getContent());
            } else {
                mRelyLayout.setVisibility(View.GONE);
            }
        } else {
            // With no reviews, every review view is reset because showInfo can run again after a
            // reload. The look-all link becomes INVISIBLE rather than GONE, so it keeps its space.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen returned a data Intent. The reload is posted to
        // mHandler to run 500 ms later instead of immediately.
        if (requestCode == 60 && data != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 500);
        }
    }

    /**
     * The uid passed here decides which profile is loaded and whether the viewer counts as its
     * owner.
     */
    public static void openActivity(Context context, String uid) {
        Intent intent = new Intent(context, HousekeepingSelfActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }
}
