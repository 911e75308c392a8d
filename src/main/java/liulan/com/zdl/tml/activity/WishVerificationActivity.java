/*
 * Lists the people who verified one wish. The wish id comes from the "wishId" long extra, and -1
 * means no id, in which case no request is made. On a successful response a new adapter is set on
 * the list. A failure is only logged, so the list stays empty.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WishVerificationAdapter;
import liulan.com.zdl.tml.bean.WishVerification;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;

/*
    心愿证实人页面
 */
public class WishVerificationActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private ListView mListView;

    private WishBiz mWishBiz;

    private String TAG = "JPush";
    /**
     * -1 serves as the no-id value, both as the field's initial value and as the getLongExtra
     * default, so a missing extra skips the request.
     */
    private long mWishId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_verification);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        initView();
        initEvent();
    }

    private void initEvent() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        if (getIntent() != null) {
            mWishId = getIntent().getLongExtra("wishId", -1L);
            if (mWishId != -1L) {
                // 获取证实的人
                mWishBiz.verificationPerson(mWishId, new CommonCallback1<ArrayList<WishVerification>>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取证实的人失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(ArrayList<WishVerification> response) {
                        Log.i(TAG, "onSuccess: 获取证实的人成功：" + response);
                        // A null response sets no adapter; any non-null response, even an empty
                        // one, replaces the list's adapter with a new one.
                        if (response != null) {
                            WishVerificationAdapter adapter = new WishVerificationAdapter(WishVerificationActivity.this, response);
                            mListView.setAdapter(adapter);
                        }
                    }
                });
            }
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);

        mWishBiz = new WishBiz();
    }
}
