/*
 * Shows the logged-in user's job-seeker entries in a ListView and supports deleting several of
 * them at once. wantedJobData loads the list from the server. The first load creates the adapter
 * on that list object, and later loads refill the same object in place. A long press adds an entry
 * to mDeleteList, sets its select flag to 1 and shows the bottom bar with a count. The adapter's
 * deleteItem callback unselects one entry, and Cancel unselects all of them. Delete sends
 * mDeleteList to the server and reloads. Returning from the publish or edit screen also reloads,
 * after a one-second delay.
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
import liulan.com.zdl.tml.adapter.JobWantedAdapter;
import liulan.com.zdl.tml.bean.JobWanted;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 求职列表
 */
public class JobWantedListActivity extends AppCompatActivity {

    private ImageView mIvBack;//返回
    private TextView mTvPublish;//发布求职信息
    private ListView mListView;//求职信息列表
    private JobWantedAdapter mJobWantedAdapter;

    private LinearLayout mBottomLayout;//底部布局
    private TextView mTvCancel;//取消
    private TextView mTvItemNumber;//删除数量
    private TextView mTvDetete;//删除
    private CompanyNannyBiz mNannyBiz;

    /**
     * The adapter's backing list; it must stay the same object after the adapter exists, because
     * later loads refill it in place.
     */
    private List<JobWanted> mJobWantedList;//求职信息
    /**
     * The selected entries for batch deletion; duplicate ids are kept out by the long-press check.
     */
    private List<JobWanted> mDeleteList;//选中的item
    /**
     * Scratch list for the copy-out and copy-back steps; it holds nothing between events.
     */
    private List<JobWanted> mTempList;//临时数据


    private View mBlankView;//空布局
    /**
     * Created on the main thread, so the delayed reloads and the scroll run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Set when an item is tapped to open the edit screen; onResume uses it to reload once after
     * returning.
     */
    private boolean mIsRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_wanted_list);
        initView();
        initEvent();
    }

    private void initEvent() {

        //初始化求职信息列表
        wantedJobData();

        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //发布求职信息
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JobWantedListActivity.this,PublishJobWantedActivity.class);
                // Request code 30 is matched in onActivityResult, which reloads the list whatever
                // the result code.
                startActivityForResult(intent,30);
            }

        });

        //底部布局相关点击事件
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the whole selection: it hides the bar, empties mDeleteList and resets
                // every entry's select flag to 0.
                mBottomLayout.setVisibility(View.GONE);
                mDeleteList.clear();
                //对item布局进行初始化
                if (mJobWantedAdapter != null) {
                    // The entries are copied into mTempList and back into mJobWantedList, keeping
                    // the same objects in the same order and the same list instance the adapter
                    // holds.
                    mTempList.clear();
                    mTempList.addAll(mJobWantedList);
                    mJobWantedList.clear();
                    mJobWantedList.addAll(mTempList);
                    for (int i=0;i<mJobWantedList.size();i++){
                        mJobWantedList.get(i).setSelect(0);
                    }
                    mJobWantedAdapter.notifyDataSetChanged();
                }

            }
        });


        mTvDetete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every tap, unlike JobWanted2Activity, so a login made while this page is
                // open is seen here.
                String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                if (uid.equals("0")){
                    T.showToast("请您先登录后在删除");
                }else {
                    //删除求职信息
                    mNannyBiz.deleteJobWanted(uid, mDeleteList, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i("JPush", "onError: 删除保姆求职数据失败："+e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                           //删除成功后，刷新列表
                            mBottomLayout.setVisibility(View.GONE);
                            mDeleteList.clear();
                            // After a successful delete the list is fetched again rather than
                            // edited locally; wantedJobData also clears the selection on success.
                            wantedJobData();
                        }
                    });
                }

            }
        });

        //item布局的长按
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //如果删除集合中不存在，把它添加进去
                Long itemId=mJobWantedList.get(position).getId();
                int i=0;
                for (;i<mDeleteList.size();i++){
                    Long deleteId=mDeleteList.get(i).getId();
                    // Compares the long values because == on two Long objects tests identity,
                    // which can differ for equal ids.
                    if (deleteId.longValue()==itemId.longValue()){
                        break;
                    }
                }
                if (i>=mDeleteList.size()){
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mDeleteList.add(mJobWantedList.get(position));
                    mTvItemNumber.setText("已选中"+mDeleteList.size()+"条");
                    //对item布局进行处理
                    if (mJobWantedAdapter != null) {
                        // Flags the pressed entry with select 1 so the adapter can draw it as
                        // selected, then refreshes the rows.
                        mTempList.clear();
                        mTempList.addAll(mJobWantedList);
                        mTempList.get(position).setSelect(1);
                        mJobWantedList.clear();
                        mJobWantedList.addAll(mTempList);
                        mJobWantedAdapter.notifyDataSetChanged();
                    }

                    //如果是最下面的item，让listView向下移动
                    if (position == mJobWantedList.size()-1){
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(position);
                            }
                        },100);
                    }
                }
                // Returning true consumes the long press, so the adapter is given no separate
                // click for it.
                return true;
            }
        });
    }


    private void initView() {
        mIvBack=(ImageView)findViewById(R.id.iv_back);
        mTvPublish=(TextView)findViewById(R.id.tv_publish);
        mListView=(ListView)findViewById(R.id.listView);
        mBottomLayout=(LinearLayout)findViewById(R.id.bottom_layout);
        mTvCancel=(TextView)findViewById(R.id.tv_cancel);
        mTvItemNumber=(TextView)findViewById(R.id.tv_itemNumber);
        mTvDetete=(TextView)findViewById(R.id.tv_delete);
        mBlankView = findViewById(R.id.blank_layout);

        mNannyBiz = new CompanyNannyBiz();

        mJobWantedList = new ArrayList<>();
        mDeleteList = new ArrayList<>();
        mTempList = new ArrayList<>();
    }


    /**
     * 初始化保姆求职信息名称
     */
    private void wantedJobData() {
        // Without a login the request is skipped, so the list and blank view keep their current
        // state.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        if (uid.equals("0")) {
            T.showToast("请登录后，查看您的求职数据");
        } else {
            mNannyBiz.getJobWanted(uid, new CommonCallback1<List<JobWanted>>() {
                @Override
                public void onError(Exception e) {
                    T.showToast("请检查网路是否良好");
                    // The blank view is shown on error only when nothing has loaded yet; entries
                    // already on screen stay visible.
                    if (mJobWantedList.size()==0){
                        mBlankView.setVisibility(View.VISIBLE);
                    }
                    Log.i("JPush", "onError: 获取保姆求职数据失败："+e.toString());
                }

                @Override
                public void onSuccess(List<JobWanted> response) {
                    // A null response leaves everything unchanged; an empty list shows the blank
                    // view and refills the adapter with nothing.
                    if (null != response) {

                        if (response.size()>0){
                            mBlankView.setVisibility(View.GONE);
                        }else {
                            mBlankView.setVisibility(View.VISIBLE);
                        }

                        // Each successful load drops any selection, since the refreshed entries
                        // may no longer match it.
                        mDeleteList.clear();
                        mBottomLayout.setVisibility(View.GONE);
                        //适配器尚未创建时
                        if (null == mJobWantedAdapter) {
                            // The response list becomes the adapter's backing list, and later
                            // loads refill this same object through the else branch.
                            mJobWantedList = response;
                            mJobWantedAdapter = new JobWantedAdapter(JobWantedListActivity.this,mJobWantedList) {
                                @Override
                                public void clickItem(int position) {
                                    // Marks that the edit screen was opened, so onResume reloads
                                    // once this page is shown again.
                                    mIsRefresh=true;
                                    PublishJobWantedActivity.openActivity(JobWantedListActivity.this, mJobWantedList.get(position));
                                }

                                @Override
                                public void clickItemLong(int position) {

                                }

                                // Called by the adapter to unselect one row: it hides that row's
                                // selection layout, removes the matching id from mDeleteList, and
                                // hides the bar once the selection is empty or else updates the
                                // count.
                                @Override
                                public void deleteItem(int position, LinearLayout selectLayout) {
                                    //去掉选中的图片,并且隐藏按钮
                                    selectLayout.setVisibility(View.GONE);
                                    //去掉删除集合中的内容
                                    Long itemId=mJobWantedList.get(position).getId();
                                    for (int i=0;i<mDeleteList.size();i++){
                                        Long deleteId=mDeleteList.get(i).getId();
                                        if (itemId.longValue()==deleteId.longValue()){
                                            mDeleteList.remove(i);
                                            break;
                                        }
                                    }
                                    if (mDeleteList.size() == 0) {
                                        mBottomLayout.setVisibility(View.GONE);
                                    }else {
                                        mTvItemNumber.setText("已选中" + mDeleteList.size() + "条");
                                    }

                                    //对item布局进行处理
                                    if (mJobWantedAdapter != null) {
                                        mTempList.clear();
                                        mTempList.addAll(mJobWantedList);
                                        mJobWantedList.clear();
                                        mJobWantedList.addAll(mTempList);
                                        // Resets the flag after the copy-back; these are the same
                                        // entry objects, so this is what the adapter reads on
                                        // notifyDataSetChanged.
                                        mJobWantedList.get(position).setSelect(0);
                                        mJobWantedAdapter.notifyDataSetChanged();

                                    }
                                }


                            };
                            mListView.setAdapter(mJobWantedAdapter);
                        } else {
                            // Refills in place so the adapter keeps pointing at mJobWantedList;
                            // assigning a new list here would leave the adapter on the old one.
                            mJobWantedList.clear();
                            mJobWantedList.addAll(response);
                            mJobWantedAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before scheduling, so later resumes do not reload again until
        // another item is tapped.
        if (mIsRefresh){
            mIsRefresh=false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wantedJobData();
                }
            },1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新界面
        if (requestCode==30){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wantedJobData();
                }
            },1000);
        }
    }


}
