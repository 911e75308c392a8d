/*
 * Shows the logged-in user's own recruitment posts and lets them publish, edit or batch-delete
 * them. recruitData fetches the posts for the stored UID through CompanyNannyBiz and fills
 * mRecruitList, which the RecruitAdapter also displays. A long press adds a post to mDeleteList,
 * marks it selected and shows the bottom bar. Cancel, the adapter's deleteItem callback or a
 * successful server delete take the selection back out. Returning from the publish or edit screen
 * triggers a reload after a one-second delay.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.RecruitAdapter;
import liulan.com.zdl.tml.bean.Recruit;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

public class RecruitListActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvPublish;
    private ListView mListView;
    private LinearLayout mBottomLayout;
    private TextView mTvCancel;
    private TextView mTvItemNumber;
    private TextView mTvDetete;
    private View mBlankView;

    /**
     * Loads and deletes recruitment posts; every result arrives through a CommonCallback1.
     */
    private CompanyNannyBiz mNannyBiz;
    private RecruitAdapter mRecruitAdapter;
    /**
     * Once the first load succeeds, this is the same list object the adapter shows, so later
     * reloads must change its contents rather than replace it.
     */
    private List<Recruit> mRecruitList;
    /**
     * Posts picked for deletion; matched by id, so one post is never added twice.
     */
    private List<Recruit> mDeleteList;
    private List<Recruit> mTempList;
    /**
     * Posts the delayed scroll and reload tasks on the thread that created the activity.
     */
    private Handler mHandler = new Handler();
    /**
     * Set when a post is opened for editing, so onResume knows to reload.
     */
    private boolean mIsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_list);

        // initView must run first because initEvent uses the views and lists it creates.
        initView();
        initEvent();
    }

    private void initEvent() {
        recruitData();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecruitListActivity.this, PublishRecruitActivity.class);
                // Request code 30 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 30);
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomLayout.setVisibility(View.GONE);
                mDeleteList.clear();

                // The adapter exists only after a successful load; before that there is nothing on
                // screen to unmark.
                if (mRecruitAdapter != null) {
                    // Copying out and back keeps the same list object and order, so the adapter's
                    // reference stays valid.
                    mTempList.clear();
                    mTempList.addAll(mRecruitList);
                    mRecruitList.clear();
                    mRecruitList.addAll(mTempList);

                    // Clears every selection mark, not only the marks of posts that were in
                    // mDeleteList.
                    for (int i = 0; i < mRecruitList.size(); i++) {
                        mRecruitList.get(i).setSelect(0);
                    }
                    mRecruitAdapter.notifyDataSetChanged();
                }
            }
        });
        mTvDetete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" is the fallback when no UID is stored, and the code treats it as not logged
                // in.
                String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
                if (uid.equals("0")) {
                    T.showToast("请您先登录后在删除");
                }else {
                    mNannyBiz.deleteRecruit(uid, mDeleteList, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            // On failure the selection and the bottom bar stay as they were, so
                            // the user can retry.
                            Log.i("JPush","onError: 删除雇主招聘数据失败："+e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            mBottomLayout.setVisibility(View.GONE);
                            mDeleteList.clear();
                            // Reloads from the server, which also rebuilds the list without the
                            // deleted posts.
                            recruitData();
                            Log.i("JPush","onSuccess: 删除保姆求职数据成功："+response);

                        }
                    });
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Long idItem = mRecruitList.get(position).getId();

                // Linear scan by id. If the id is found, i stops below the size; otherwise i ends
                // equal to the size.
                int i = 0;
                for (; i < mDeleteList.size() ; i++) {
                    Long idDelete = mDeleteList.get(i).getId();
                    if (idDelete.longValue() == idItem.longValue()) {
                        break;
                    }
                }

                // Example: with ids 5 and 9 already selected, a long press on id 9 breaks at i=1
                // and changes nothing; a press on id 7 leaves i=2 and adds it.
                if (i >= mDeleteList.size()) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mDeleteList.add(mRecruitList.get(position));
                    mTvItemNumber.setText("已选中" + mDeleteList.size() + "条");

                    if (mRecruitAdapter != null) {
                        mTempList.clear();
                        mTempList.addAll(mRecruitList);
                        // The flag is set on the shared item object, so it is visible through
                        // mRecruitList as well.
                        mTempList.get(position).setSelect(1);
                        mRecruitList.clear();
                        mRecruitList.addAll(mTempList);
                        mRecruitAdapter.notifyDataSetChanged();
                    }

                    // When the last row is pressed, the bar appears and the layout changes, so the
                    // list jumps back to its end after 100 ms.
                    if (position == mRecruitList.size()-1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(mListView.getCount() - 1);
                            }
                        },100);
                    }
                }
                // Returning true consumes the long press, so no ordinary click follows.
                return true;
            }
        });

    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        mListView = (ListView) findViewById(R.id.listView);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvItemNumber = (TextView) findViewById(R.id.tv_itemNumber);
        mTvDetete = (TextView) findViewById(R.id.tv_delete);
        mBlankView = findViewById(R.id.blank_layout);

        mNannyBiz = new CompanyNannyBiz();
        mRecruitList = new ArrayList<>();
        mDeleteList = new ArrayList<>();
        mTempList = new ArrayList<>();
    }

    /**
     * Returns at once; the list and blank view update later in the callbacks.
     */
    private void recruitData() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        if (uid.equals("0")) {
            T.showToast("请登录后，查看您的招聘数据");
        }else {
            mNannyBiz.getRecruit(uid, new CommonCallback1<List<Recruit>>() {
                @Override
                public void onError(Exception e) {
                    T.showToast("请检查网络是否良好");
                    // The blank view appears only if nothing has loaded yet, so a failed refresh
                    // keeps old posts visible.
                    if (mRecruitList.size() == 0) {
                        mBlankView.setVisibility(View.VISIBLE);
                    }
                    Log.i("JPush","onError: 获取雇主招聘数据失败："+e.toString());
                }

                @Override
                public void onSuccess(List<Recruit> response) {
                    // A null response is ignored, and the screen keeps its current state.
                    if (response != null) {

                        if (response.size()>0) {
                            mBlankView.setVisibility(View.GONE);
                        }else {
                            mBlankView.setVisibility(View.VISIBLE);
                        }

                        // Each successful load drops any selection, because positions may no
                        // longer match.
                        mDeleteList.clear();
                        mBottomLayout.setVisibility(View.GONE);

                        if (mRecruitAdapter == null) {
                            // The first load adopts the response list itself as mRecruitList.
                            mRecruitList = response;
                            mRecruitAdapter = new RecruitAdapter(RecruitListActivity.this,mRecruitList) {
                                @Override
                                public void deleteItem(int positon, LinearLayout deleteLayout) {

                                    deleteLayout.setVisibility(View.GONE);

                                    Long idItem = mRecruitList.get(positon).getId();
                                    // Removes only the first match by id; positon indexes
                                    // mRecruitList.
                                    for (int i = 0; i < mDeleteList.size() ; i++) {
                                        Long idDelete = mDeleteList.get(i).getId();
                                        if (idItem.longValue() == idDelete.longValue()) {
                                            mDeleteList.remove(i);
                                            break;
                                        }
                                    }

                                    // An empty selection hides the bar; otherwise the count label
                                    // is refreshed.
                                    if (mDeleteList.size() == 0) {
                                        mBottomLayout.setVisibility(View.GONE);
                                    } else {
                                        mTvItemNumber.setText("已选中" + mDeleteList.size() + "条");
                                    }

                                    if (mRecruitAdapter != null) {
                                        mTempList.clear();
                                        mTempList.addAll(mRecruitList);
                                        mRecruitList.clear();
                                        mRecruitList.addAll(mTempList);
                                        mRecruitList.get(positon).setSelect(0);
                                        mRecruitAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void clickItemLong(int position) {
                                }

                                @Override
                                public void clickItem(int position) {
                                    // Makes onResume reload after the edit screen closes.
                                    mIsRefresh = true;
                                    PublishRecruitActivity.open(RecruitListActivity.this,mRecruitList.get(position));
                                }
                            };
                            mListView.setAdapter(mRecruitAdapter);
                        }else {
                            // Later loads refill the existing list object that the adapter holds.
                            mRecruitList.clear();
                            mRecruitList.addAll(response);
                            mRecruitAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mIsRefresh) {
            mIsRefresh = false;
            // Waits one second before reloading; mIsRefresh is reset first, so each edit triggers
            // only one reload.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recruitData();
                }
            },1000);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 30, including a cancel, triggers the delayed reload.
        if (requestCode == 30) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recruitData();
                }
            },1000);
        }
    }
}
