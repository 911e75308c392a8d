/*
 * Shows a paged list of consult articles for the nanny side, requesting the "aunt" category from
 * CompanyNannyBiz.consult with mStart as the offset. initView binds the views and an empty list
 * before initEvent asks for the first page and sets up a pull-from-end refresh that appends later
 * pages. onResume repeats the first-page request while no adapter exists, and the
 * mConsultAdapter==null guard in both callbacks lets only one of them bind the list. The host must
 * be a NannyActivity because of the cast in initEvent.
 */
package liulan.com.zdl.tml.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.NannyActivity;
import liulan.com.zdl.tml.adapter.NannyConsultAdapter;
import liulan.com.zdl.tml.bean.NannyConsult;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.refresh.SwipeRefresh;
import liulan.com.zdl.tml.view.refresh.SwipeRefreshLayout;

public class NannyQiuzhiFragment extends Fragment {

    private String TAG = "JPush";
    private Handler mHandler =new Handler();

    private ListView mListView;

    private NannyConsultAdapter mConsultAdapter;

    private List<NannyConsult> mConsultList;

    private CompanyNannyBiz mNannyBiz;
    private NannyActivity mActivity=null;

    /**
     * Offset of the next page and the count of articles loaded so far: 8 on the first page gives
     * 8, a pull returning 8 more gives 16, and an empty pull leaves it unchanged.
     */
    private int mStart = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nanny_qiuzhi,container,false);
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The order matters, because initEvent dereferences the biz object, the list and the
        // refresh layout that initView creates.
        initEvent();
    }

    private void initEvent() {
        // Throws ClassCastException if the hosting activity is not a NannyActivity.
        mActivity=(NannyActivity) getActivity();

        mNannyBiz.consult("aunt", mStart, new CommonCallback1<List<NannyConsult>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取咨询数据失败："+e.toString());
            }

            @Override
            public void onSuccess(List<NannyConsult> response) {
                // A response that arrives after the other first-page request has bound an adapter
                // is ignored, so the list is not replaced twice.
                if(response!=null && mConsultAdapter==null){
                    // The first page replaces an empty list, so later pages are appended to the
                    // response object itself. Items already pulled in are kept and counted once.
                    if(mConsultList.isEmpty()){
                        mConsultList=response;
                        mStart+=response.size();
                    }
                    // A detached fragment has no context by the time the reply arrives, so no
                    // adapter is built and the offset is reset to zero.
                    if(getContext()!=null){
                        mConsultAdapter=new NannyConsultAdapter(getContext(), mConsultList);
                        mListView.setAdapter(mConsultAdapter);
                    }else{
                        mStart=0;
                    }
                }

            }
        });

        //上拉刷新布局加载更多资讯
        mSwipeRefreshLayout.setMode(SwipeRefresh.Mode.PULL_FROM_END);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLACK,Color.BLUE);
        mSwipeRefreshLayout.setOnPullUpRefreshListener(new SwipeRefreshLayout.OnPullUpRefreshListener() {
            @Override
            public void onPullUpRefresh() {
                // Requests the page that starts right after the articles already loaded.
                mNannyBiz.consult("aunt", mStart, new CommonCallback1<List<NannyConsult>>() {

                    @Override
                    public void onError(Exception e) {
                        mSwipeRefreshLayout.setPullUpRefreshing(false);
                        T.showToast("加载数据失败");
                        Log.i(TAG, "onError: 保姆端获取资讯数据失败："+e.toString());
                    }

                    @Override
                    public void onSuccess(List<NannyConsult> response) {
                        // The indicator is stopped before the response is examined, so it ends on
                        // both empty and non-empty pages.
                        mSwipeRefreshLayout.setPullUpRefreshing(false);
                        if(response.size()==0){
                            T.showToast("已经没有更多资讯文章");
                        }else{
                            // The adapter wraps this same list object, so adding and notifying
                            // shows the new rows. Pages pulled before any adapter exists stay in
                            // the list, and the first-page callback then binds them because the
                            // list is not empty.
                            mConsultList.addAll(response);
                            if(mConsultAdapter!=null){
                                mConsultAdapter.notifyDataSetChanged();
                            }
                            mStart+=response.size();
                        }

                    }
                });
            }
        });
    }

    private void initView() {
        mListView=(ListView) getView().findViewById(R.id.listView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refreshLayout1);
        mNannyBiz = new CompanyNannyBiz();
        // Starts empty; the first successful page replaces this object instead of filling it.
        mConsultList=new ArrayList<NannyConsult>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the first page on resume only while no adapter has been bound.
        if(mConsultAdapter==null){
            mNannyBiz.consult("aunt", mStart, new CommonCallback1<List<NannyConsult>>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取咨询数据失败："+e.toString());
                }

                @Override
                public void onSuccess(List<NannyConsult> response) {
                    if(response!=null && mConsultAdapter==null){
                        if(mConsultList.isEmpty()){
                            mConsultList=response;
                            mStart+=response.size();
                        }
                        if(getContext()!=null){
                            mConsultAdapter=new NannyConsultAdapter(getContext(), mConsultList);
                            mListView.setAdapter(mConsultAdapter);
                        }else{
                            mStart=0;
                        }
                    }

                }
            });
        }
    }
}
