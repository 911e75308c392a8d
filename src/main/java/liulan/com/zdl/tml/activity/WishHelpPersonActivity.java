/*
 * Lists the people who funded a wish. It reads the wish id and the initiator's uid from the intent
 * and compares the initiator with the logged-in uid stored in SPUtils. It then asks WishBiz for
 * the funders and builds the adapter on success with the isMe flag. Errors are only logged under
 * the "JPush" tag and leave the list empty.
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
import liulan.com.zdl.tml.adapter.WishHelpPersonAdapter;
import liulan.com.zdl.tml.bean.WishHelpPerson;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;

/**
 * 资助心愿的人，extras "wishId"、"startUid"（long）；发起人本人可见收货地址
 */
public class WishHelpPersonActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private ListView mListView;
    private WishBiz mWishBiz;
    private String TAG = "JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_help_person);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        mWishBiz = new WishBiz();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // -1 marks a missing wish id; in that case no request is made and the list stays empty.
        long wishId = getIntent().getLongExtra("wishId", -1);
        // A missing startUid becomes 0 and the stored uid defaults to "0", so with neither present
        // both sides are "0" and isMe is true.
        long startUid = getIntent().getLongExtra("startUid", 0);
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // The stored uid is a String while startUid is a long, so the long is turned into text;
        // e.g. startUid 42 matches a stored "42" but not "042".
        final boolean isMe = String.valueOf(startUid).equals(uid);
        if (wishId != -1) {
            mWishBiz.helpPerson(wishId, new CommonCallback1<ArrayList<WishHelpPerson>>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取资助的人失败：" + e.toString());
                }

                @Override
                public void onSuccess(ArrayList<WishHelpPerson> response) {
                    // A null response is ignored and the list stays empty.
                    if (response != null) {
                        mListView.setAdapter(new WishHelpPersonAdapter(WishHelpPersonActivity.this, response, isMe) {
                            @Override
                            public void itemClick(int i) {
                            }
                        });
                    }
                }
            });
        }
    }
}
