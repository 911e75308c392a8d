/*
 * Shows the rewards of one wish, read-only. With a "wishId" extra it asks WishBiz.wishById for the
 * wish, passing the stored uid. It then takes the wish's requitelist, sorts it by ascending
 * minimum amount and binds it to WishRequiteShowAdapter4 with an empty itemClick. With no extra,
 * an error, a null response or a null list, nothing is bound, and errors only reach the log.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WishRequiteShowAdapter4;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;

/**
 * 心愿的回报列表，extra "wishId"（long），按最低资助金额排序
 */
public class WishRequiteShowActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private ListView mListView;
    private WishBiz mWishBiz;
    private String TAG = "JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_requite_show);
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
        // -1 means no wish id was passed, so no request is made.
        long wishId = getIntent().getLongExtra("wishId", -1);
        if (wishId != -1) {
            String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
            mWishBiz.wishById(uid, wishId, new CommonCallback1<WishHelp>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取心愿回报失败：" + e.toString());
                }

                @Override
                public void onSuccess(WishHelp response) {
                    // Either a null wish or a null reward list leaves the screen empty.
                    if (response != null && response.getRequitelist() != null) {
                        ArrayList<WishRequite> requites = response.getRequitelist();
                        // Sorts the response's own list in place before the adapter is built;
                        // minimums 100, 20, 50 show as 20, 50, 100. Collections.sort is stable, so
                        // equal minimums keep the server's order.
                        Collections.sort(requites, new Comparator<WishRequite>() {
                            @Override
                            public int compare(WishRequite o1, WishRequite o2) {
                                return o1.getMinmoney() - o2.getMinmoney();
                            }
                        });
                        mListView.setAdapter(new WishRequiteShowAdapter4(WishRequiteShowActivity.this, requites) {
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
