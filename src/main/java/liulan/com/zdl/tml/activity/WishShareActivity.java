/*
 * Shows a thank-you screen after a wish has been funded and lets the user share that wish.
 * onCreate reads the wish id and the amount from the intent and shows the amount. If an id was
 * given, it asks WishBiz for the wish; the success callback stores the WishHelp, sets the title
 * and starts loadThumb. The share button acts only once that WishHelp has arrived. It passes
 * whatever thumbnail bitmap loadThumb has delivered by then, which may still be null.
 */
package liulan.com.zdl.tml.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.listener.BaseUiListener;
import liulan.com.zdl.tml.listener.TentListner;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;

/**
 * 资助成功后的心愿分享页：extra "wishId"（long）、"money"（String）
 */
public class WishShareActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private TextView mTvMoney;
    private TextView mTvTitle;
    private TextView mTvShare;
    private WishBiz mWishBiz;
    /**
     * Set only by the wishById success callback; until it is set, tapping share does nothing.
     */
    private WishHelp mWishHelp;
    /**
     * Filled asynchronously by the Glide target in loadThumb; it stays null when the wish has no
     * picture or loading has not finished yet.
     */
    private Bitmap mBitmap;
    /**
     * -1 means no wishId extra was passed, so the wish is never fetched.
     */
    private long mWishId = -1;
    private String TAG = "JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_share);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mWishBiz = new WishBiz();
        mWishId = getIntent().getLongExtra("wishId", -1);
        String money = getIntent().getStringExtra("money");
        // A missing money extra shows the text with no amount rather than the word null.
        mTvMoney.setText("您已成功资助¥" + (money != null ? money : ""));
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWishHelp != null) {
                    String title = mWishHelp.getTitle() != null ? mWishHelp.getTitle() : "";
                    String describe = mWishHelp.getDescribe();
                    // Descriptions longer than 20 characters keep their first 20 and get six dots
                    // appended, e.g. a 25-character text becomes 20 characters plus "......". A
                    // null description is passed on unchanged.
                    if (describe != null && describe.length() > 20) {
                        describe = describe.substring(0, 20) + "......";
                    }
                    // The bitmap may still be null here if the thumbnail has not finished loading.
                    mWishBiz.shareWish(WishShareActivity.this, title, describe, mWishHelp.getShareurl(), mBitmap, new BaseUiListener(WishShareActivity.this, tentListner));
                }
            }
        });
        if (mWishId != -1) {
            String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
            mWishBiz.wishById(uid, mWishId, new CommonCallback1<WishHelp>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 分享页获取心愿失败：" + e.toString());
                }

                @Override
                public void onSuccess(WishHelp response) {
                    if (response != null) {
                        mWishHelp = response;
                        if (response.getTitle() != null) {
                            mTvTitle.setText(response.getTitle());
                        }
                        // Uses the video cover when getPictype() is 1 and the photo field
                        // otherwise.
                        loadThumb(response.getPictype() == 1 ? response.getVideopic() : response.getPhoto());
                    }
                }
            });
        }
    }

    // 分享缩略图：视频封面或第一张图片
    private void loadThumb(String pic) {
        // A null or empty picture loads nothing, leaving mBitmap null.
        if (pic == null || pic.length() == 0) {
            return;
        }
        // For a comma-separated list only the first entry is kept, e.g. "a.jpg,b.jpg" becomes
        // "a.jpg".
        if (pic.contains(",")) {
            pic = pic.substring(0, pic.indexOf(","));
        }
        // Relative paths get a fixed https host prepended; values already starting with http or
        // HTTP, which includes https, are used as they are.
        if (!pic.startsWith("http") && !pic.startsWith("HTTP")) {
            pic = "https://www.wish.example" + pic;
        }
        // The image is decoded to a Bitmap and only kept in mBitmap for the share call; it is not
        // displayed.
        Glide.with(this).load(pic).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                mBitmap = bitmap;
            }
        });
    }

    /**
     * Handed to a new BaseUiListener on each share tap as its result listener.
     */
    TentListner tentListner = new TentListner() {
        @Override
        public void loginsuccess(String openID, String data) {
        }

        @Override
        public void loginonError() {
        }

        @Override
        public void loginonCancel() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onCancel() {
        }
    };
}
