/*
 * Shows the care content for one disease, with like, collect and share controls and their counts,
 * and opens the comment screen. initEvent reads the disease name from the Intent, shows a loading
 * GIF and fetches a DiseaseDetail. On success it builds a list adapter whose items expand their
 * text on tap, and showData draws the icons and counts. Likes and collects change only the local
 * DiseaseDetail object, which onDestroy passes to DiseaseBiz.refreshData. Sharing goes through
 * DiseaseBiz, whose share flag onResume reads to add one to the share count before clearing it.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.DiseaseDetailAdapter;
import liulan.com.zdl.tml.bean.DiseaseDetail;
import liulan.com.zdl.tml.biz.DiseaseBiz;
import liulan.com.zdl.tml.listener.BaseUiListener;
import liulan.com.zdl.tml.listener.TentListner;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 疾病详情
 */

public class DiseaseDetailActivity extends AppCompatActivity {

    /**
     * Log tag used by the fetch and refresh callbacks.
     */
    private String TAG = "JPush";

    private DiseaseBiz mDiseaseBiz;

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ListView mListView;
    private DiseaseDetailAdapter mDetailAdapter;
    /**
     * Null until the detail fetch succeeds with a response; the like, collect and share handlers
     * check it, so taps made before loading do nothing.
     */
    private DiseaseDetail mDiseaseDetail=null;
    /**
     * Shown while the detail request is running and hidden when it either fails or succeeds.
     */
    private GifImageView mGifImageView;//加载动画


    private LinearLayout mCommentLayout; // 评论区域
    private ImageView mIvLike; // 点赞图片
    private TextView mTvLike; // 点赞总数
    private ImageView mIvCollect; // 收藏图片
    private TextView mTvCollect; // 收藏总数
    private ImageView mIvShare; // 分享图片
    private TextView mTvShare; // 分享数量


    /**
     * initView must run first, because initEvent needs the views and the DiseaseBiz created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_detail);
        initView();
        initEvent();
    }

    private void initEvent() {
        // The stored user id, "0" when none is saved, is sent with the detail request.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null) {
            final String disease = getIntent().getStringExtra("disease");
            if (disease != null) {
                mTvTitle.setText(disease);
                // The loading animation appears only when a disease name was passed, because only
                // then is a request made.
                mGifImageView.setVisibility(View.VISIBLE);
                mDiseaseBiz.diseaseDetail(uid, disease, new CommonCallback1<DiseaseDetail>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取疾病详情失败：" + e.toString());
                        mGifImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(DiseaseDetail response) {
                        mGifImageView.setVisibility(View.GONE);
                        // Stored before the null checks, so the like, collect and comment handlers
                        // work even when the content list is null and showData never runs.
                        mDiseaseDetail = response;
                        if (response != null) {
                            if (response.getContentlist() != null) {
                                mDetailAdapter = new DiseaseDetailAdapter(DiseaseDetailActivity.this, response.getContentlist()) {
                                    @Override
                                    public void clickPic(int place, TextView content, TextView arrow) {
                                        super.clickPic(place, content, arrow);
                                        if (content.getVisibility() == View.GONE) {
                                            content.setVisibility(View.VISIBLE);
                                            arrow.setRotation(90);
                                        } else if (content.getVisibility() == View.VISIBLE) {
                                            content.setVisibility(View.GONE);
                                            arrow.setRotation(0);
                                        }
                                    }
                                };
                                mListView.setAdapter(mDetailAdapter);
                                showData();
                            }
                        }
                    }
                });

            }
        }
        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the title text rather than the Intent value. The id is added only once
                // the detail has loaded; otherwise the comment screen falls back to -1 and
                // disables fetching and posting.
                Intent intent = new Intent(DiseaseDetailActivity.this, DiseaseCommentActivity.class);
                intent.putExtra("disease", mTvTitle.getText().toString().trim());
                if (mDiseaseDetail != null) {
                    intent.putExtra("diseaseId", mDiseaseDetail.getId());// 疾病ID
                }
                startActivity(intent);
            }
        });

        // islike 1 means already liked. For example, 12 likes and not liked becomes 13 with the
        // filled icon, and tapping again goes back to 12; the server receives this only in
        // onDestroy.
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiseaseDetail != null) {
                    if (mDiseaseDetail.getIslike() == 1) {//取消点赞
                        mIvLike.setImageResource(R.mipmap.zan1);
                        mDiseaseDetail.setLikenum(mDiseaseDetail.getLikenum() - 1);
                        mDiseaseDetail.setIslike(0);
                    } else {//点赞
                        mIvLike.setImageResource(R.mipmap.zan2);
                        mDiseaseDetail.setLikenum(mDiseaseDetail.getLikenum() + 1);
                        mDiseaseDetail.setIslike(1);
                    }
                    likeNum();
                }
            }
        });
        // Works the same way as the like toggle, using iscollect and collectnum.
        mIvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiseaseDetail != null) {
                    if (mDiseaseDetail.getIscollect() == 1) {//取消收藏
                        mIvCollect.setImageResource(R.mipmap.uncollect2);
                        mDiseaseDetail.setCollectnum(mDiseaseDetail.getCollectnum() - 1);
                        mDiseaseDetail.setIscollect(0);
                    } else {//收藏
                        mIvCollect.setImageResource(R.mipmap.collect);
                        mDiseaseDetail.setCollectnum(mDiseaseDetail.getCollectnum() + 1);
                        mDiseaseDetail.setIscollect(1);
                    }
                    collectNum();
                }
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the name and share URL as well as the loaded detail; without them
                // the tap does nothing.
                if (mDiseaseDetail != null && mDiseaseDetail.getDiseasename() != null && mDiseaseDetail.getShareurl() != null) {
                    String describe = "关于健康养生的秘密，总有一种属于您！对于您和您生命中每一个过往的生命而言，健康是情怀，是爱心，是祝福，是唯一！\"悦享生活\"，与您相伴！";
                    Bitmap bitmapShare = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    // The result of the share goes through BaseUiListener to tentListner.
                    mDiseaseBiz.shareDisease(DiseaseDetailActivity.this, mDiseaseDetail.getDiseasename(), describe, mDiseaseDetail.getShareurl(), bitmapShare, new BaseUiListener(DiseaseDetailActivity.this, tentListner));
                }
            }
        });
    }

    /**
     * The footer is added here, before the fetch callback sets the adapter; older Android versions
     * of ListView accept footers only before setAdapter.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.listView);

        mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLike = (TextView) findViewById(R.id.tv_likeNum);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mTvCollect = (TextView) findViewById(R.id.tv_collectNum);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mTvShare = (TextView) findViewById(R.id.tv_shareNum);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
        mDiseaseBiz = new DiseaseBiz();

        LinearLayout footView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_textview2, null);
        mListView.addFooterView(footView);
    }

    /**
     * Sets the filled icons only when the state is 1; otherwise it keeps the icons the layout
     * defines.
     */
    private void showData() {

        if (mDiseaseDetail != null) {
            if (mDiseaseDetail.getIslike() == 1) {
                mIvLike.setImageResource(R.mipmap.zan2);
            }
            likeNum();
            if (mDiseaseDetail.getIscollect() == 1) {
                mIvCollect.setImageResource(R.mipmap.collect);
            }
            collectNum();
            shareNum();
        }

    }

    /**
     * Below 10000 the count is shown as is. Up to 100000000 it is divided by 10000 with no
     * rounding, and above that by 100000000. For example, 9999 gives "9999", 25000 gives "2.5万"
     * and 123456 gives "12.3456万".
     */
    private void likeNum() {
        // 点赞数量
        int likeNum = mDiseaseDetail.getLikenum();
        if (likeNum < 10000) {
            mTvLike.setText(likeNum + "");
        } else if (likeNum >= 10000 && likeNum < 100000000) {
            double num = likeNum * 1.0 / 10000;
            mTvLike.setText(num + "万");
        } else if (likeNum >= 100000000) {
            double num = likeNum * 1.0 / 100000000;
            mTvLike.setText(num + "亿");
        }
    }

    /**
     * Uses the same thresholds as likeNum. For example, 10000 collects show "1.0万".
     */
    private void collectNum() {
        // 收藏数量
        int collectNum = mDiseaseDetail.getCollectnum();
        if (collectNum < 10000) {
            mTvCollect.setText(collectNum + "");
        } else if (collectNum >= 10000 && collectNum < 100000000) {
            double num = collectNum * 1.0 / 10000;
            mTvCollect.setText(num + "万");
        } else if (collectNum >= 100000000) {
            double num = collectNum * 1.0 / 100000000;
            mTvCollect.setText(num + "亿");
        }
    }
    /**
     * Uses the same thresholds as likeNum. For example, 150000000 shares show "1.5亿".
     */
    private void shareNum() {
        // 分享数量
        int shareNum = mDiseaseDetail.getSharenum();
        if (shareNum < 10000) {
            mTvShare.setText(shareNum + "");
        } else if (shareNum >= 10000 && shareNum < 100000000) {
            double num = shareNum * 1.0 / 10000;
            mTvShare.setText(num + "万");
        } else if (shareNum >= 100000000) {
            double num = shareNum * 1.0 / 100000000;
            mTvShare.setText(num + "亿");
        }
    }

    /**
     * When the share flag reads 1 on returning, the share count is raised by one and redrawn.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mDiseaseBiz.getShareFlag()==1){//分享完返回app时，分享数量加一
            mDiseaseDetail.setSharenum(mDiseaseDetail.getSharenum()+1);
            shareNum();
        }
        // Cleared on every resume, so one share raises the count only once.
        mDiseaseBiz.setShareFlag(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDiseaseDetail!=null){
            String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
            mDiseaseBiz.refreshData(uid, mDiseaseDetail, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 病症调理更新数据失败："+e.toString());
                }
                @Override
                public void onSuccess(String response) {
                    Log.i(TAG, "onSuccess: 病症调理更新数据成功："+response);
                }
            });
        }
    }


    /**
     * Share callbacks; each one only logs an empty message under "tag".
     */
    TentListner tentListner = new TentListner() {
        @Override
        public void loginsuccess(String openid, String data) {
            Log.e("tag", "");
        }

        @Override
        public void loginonError() {
            Log.e("tag", "");
        }

        @Override
        public void loginonCancel() {
            Log.e("tag", "");
        }

        @Override
        public void onError() {
            Log.e("tag", "");
        }

        @Override
        public void onCancel() {
            Log.e("tag", "");
        }
    };

}
