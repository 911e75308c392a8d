/*
 * Lists the signed-in user's friends, fetched from EverydayBiz on every onResume, and shows a tip
 * instead when no user id is stored. The adapter is built once, on the first successful fetch. Its
 * overrides either delete a friend on the server and then locally, or open a chat room for the
 * tapped friend. Later fetches refill the same list. After every change, a footer view appears
 * under the list only while the list has at least one entry.
 */
package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ChatRoomActivity;
import liulan.com.zdl.tml.adapter.DayFriendAdapter;
import liulan.com.zdl.tml.bean.Friends;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public class DayFriendFragment extends Fragment {
    private TextView mTvTip;
    private ListView mListView;
    private LinearLayout mFootView;

    private List<Friends> mFriendList = new ArrayList<>();
    private DayFriendAdapter mFriendAdapter;
    private EverydayBiz mEverydayBiz;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.day_friend,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
    }

    private void initEvent() {

    }

    private void initView() {
        mTvTip = (TextView)getView().findViewById(R.id.tv_tip);
        mListView = (ListView)getView().findViewById(R.id.listView);
        mEverydayBiz = new EverydayBiz();
        // Inflated with no parent because it is only ever handed to addFooterView.
        mFootView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_textview,null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // "0" is the default when no UID is stored and is treated as not signed in: the tip is
        // shown and no request is made. uid is final so the delete callback below can reuse it.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        if(uid.equals("0")){
            mTvTip.setVisibility(View.VISIBLE);
        }else{
            mTvTip.setVisibility(View.GONE);

            mEverydayBiz.friendData(uid, new CommonCallback1<List<Friends>>() {
                @Override
                public void onError(Exception e) {
                    Log.i("JPush","onError: 天天获取好友失败："+e.toString());
                }

                @Override
                public void onSuccess(List<Friends> response) {
                    if(response != null){
                        // On the first response the adapter is created around mFriendList. Later
                        // responses take the else branch, which edits that same list object in
                        // place and notifies the adapter, so the list the adapter was given is the
                        // one that changes.
                        if(mFriendAdapter == null){
                            mFriendList = response;
                            mFriendAdapter = new DayFriendAdapter(getContext(),mFriendList){
                                @Override
                                public void deteleClick(final int position) {
                                    // position is the adapter row. It is captured when the delete
                                    // starts and used again to remove the entry once the server
                                    // confirms.
                                    mEverydayBiz.deleteFriend(uid, mFriendList.get(position), new CommonCallback1<String>() {
                                        @Override
                                        public void onError(Exception e) {
                                            Log.i("JPush","onError: 删除好友失败："+e.toString());
                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                            // Only the exact reply "true" removes the row; any
                                            // other reply leaves the list as it is.
                                            if(response.equals("true")){
                                                mFriendList.remove(position);
                                                mFriendAdapter.notifyDataSetChanged();
                                                // getFooterViewsCount keeps the footer from being
                                                // added twice, and the footer is removed once the
                                                // list becomes empty; the same rule recurs after
                                                // each update below.
                                                if(mFriendList.size()>0){
                                                    if(mListView.getFooterViewsCount() == 0){
                                                        mListView.addFooterView(mFootView);
                                                    }
                                                }else{
                                                    mListView.removeFooterView(mFootView);
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void itemClick(int position) {
                                    // Opens the chat for the friend at the tapped row.
                                    ChatRoomActivity.startActivity(getContext(),mFriendList.get(position));
                                }
                            };
                            mListView.setAdapter(mFriendAdapter);
                            if(mFriendList.size()>0){
                                if(mListView.getFooterViewsCount() == 0){
                                    mListView.addFooterView(mFootView);
                                }
                            }else{
                                mListView.removeFooterView(mFootView);
                            }
                        }else{
                            mFriendList.clear();
                            mFriendList.addAll(response);
                            mFriendAdapter.notifyDataSetChanged();
                            if(mFriendList.size()>0){
                                if(mListView.getFooterViewsCount() == 0){
                                    mListView.addFooterView(mFootView);
                                }
                            }else{
                                mListView.removeFooterView(mFootView);
                            }
                        }
                    }
                }
            });
        }
    }


}
