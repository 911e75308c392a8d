/*
 * Shows a food recognition result and lets the user share it. The picture is decoded from the file
 * path in extra "pic" and the name comes from extra "name". A description is then fetched from the
 * server by that name. The fetch fills mDetail asynchronously, and the share button depends on
 * that field. Sharing is refused with a toast until the fetch succeeds, and it stays refused if
 * the fetch failed.
 */
package liulan.com.zdl.tml.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.DistinguishDetail;
import liulan.com.zdl.tml.biz.DistinguishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 食疗识别：加框后的图片、识别出的食材资料，并可分享
 */
public class DistinguishPublishActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private ImageView mIvPic;
    private TextView mTvName;
    private TextView mTvDescribe;
    private TextView mTvShare;
    private Bitmap mBitmap;
    /**
     * Set only by a successful detail fetch and null until then; the share button checks it before
     * doing anything.
     */
    private DistinguishDetail mDetail;
    private DistinguishBiz mDistinguishBiz = new DistinguishBiz();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguish_publish);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);
        mTvShare = (TextView) findViewById(R.id.tv_share);

        final String name = getIntent().getStringExtra("name");
        // If the file cannot be decoded, decodeFile returns null, the image view shows nothing,
        // and that same null bitmap is later passed to sharing.
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("pic"));
        mIvPic.setImageBitmap(mBitmap);
        mTvName.setText(name);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The user id comes from shared preferences, with "0" as the default when none is stored;
        // the request is still sent with that value.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mDistinguishBiz.distinguishDetail(uid, name, new CommonCallback1<DistinguishDetail>() {
            @Override
            public void onError(Exception e) {
                T.showToast("网络异常，加载数据失败");
            }

            @Override
            public void onSuccess(DistinguishDetail response) {
                mDetail = response;
                mTvDescribe.setText(response.getDescribe());
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers a tap before the detail callback has run or after it failed, since the
                // title, text and url for sharing all come from mDetail.
                if (mDetail == null) {
                    T.showToast("数据加载中，请稍后");
                    return;
                }
                // Shares the same bitmap that is shown on screen; the listener below only logs the
                // outcome and does not change the UI.
                mDistinguishBiz.shareWX(DistinguishPublishActivity.this, mDetail.getTitle(), mDetail.getDescribe(),
                        mDetail.getUrl(), mBitmap, new IUiListener() {
                            @Override
                            public void onComplete(Object response) {
                                Log.i("JPush", "onComplete: QQ分享完成");
                            }

                            @Override
                            public void onError(UiError uiError) {
                                Log.i("JPush", "onError: QQ分享失败");
                            }

                            @Override
                            public void onCancel() {
                                Log.i("JPush", "onCancel: QQ分享取消");
                            }
                        });
            }
        });
    }
}
