/*
 * Lists the current user's nanny and employer friends, fetched by user id from CompanyNannyBiz
 * every time the fragment resumes. initView binds the list view, the blank placeholder and a
 * footer view. onResume then calls initEvent, whose callback refills mFriendList in place and
 * creates the adapter on the first success. The adapter's overrides open a chat room or delete a
 * friend. Each change to the list also updates the blank view and whether the footer is attached.
 * The host must be a HousekeepingActivity because of the cast in initEvent.
 */
package liulan.com.zdl.tml.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ChatRoom4Activity;
import liulan.com.zdl.tml.activity.HousekeepingActivity;
import liulan.com.zdl.tml.adapter.NannyEmployerFriendAdapter;
import liulan.com.zdl.tml.bean.NannyEmployerFriend;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public class HousekeepingChatFragment extends Fragment {

    private String TAG = "JPush";
    private ListView mListView;

    private CompanyNannyBiz mNannyBiz;
    private View mBlankView;
    /**
     * Created once and afterwards only cleared and refilled, so the adapter built around it always
     * sees the current contents.
     */
    private List<NannyEmployerFriend> mFriendList = new ArrayList<>();
    private NannyEmployerFriendAdapter mFriendAdapter;

    private HousekeepingActivity mActivity = null;
    /**
     * Footer shown below the list only while it holds at least one friend.
     */
    private LinearLayout mFootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.housekeep_chat, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the views are set up here; loading is left to onResume so that it runs on first
        // display and again each time the fragment comes back.
        initView();

    }

    private void initEvent() {

        mActivity = (HousekeepingActivity) getActivity();

        // The current user id from shared preferences, or "0" when none is stored. Each record is
        // compared against it to tell which side is the friend.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.nannyEmployerFriend(uid, new CommonCallback1<List<NannyEmployerFriend>>() {

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 家政获取保姆和雇主好友数据失败：" + e.toString());
                // A failed reload keeps whatever is already shown; the blank view appears only if
                // nothing was loaded before.
                if (mFriendList.size() == 0) {
                    mBlankView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(List<NannyEmployerFriend> response) {
                if (response != null) {
                    if (response.size() > 0) {
                        mBlankView.setVisibility(View.GONE);
                    } else {
                        mBlankView.setVisibility(View.VISIBLE);
                    }
                    // The list is refilled in place rather than reassigned, because the adapter
                    // keeps a reference to this list object.
                    mFriendList.clear();
                    mFriendList.addAll(response);

                    if (mFriendAdapter == null) {
                        mFriendAdapter = new NannyEmployerFriendAdapter(getContext(), mFriendList) {

                            @Override
                            public void deteleClick(int position) {
                                // A record holds both users, and when its friendUid is the current
                                // user, the peer is the record's own uid and type. For example,
                                // with current uid "5" and a record with uid 8 and friendUid 5,
                                // the peer sent is 8 with getType().
                                NannyEmployerFriend nannyEmployerFriend = mFriendList.get(position);
                                Long friendUid = nannyEmployerFriend.getFriendUid();
                                String friendtype = nannyEmployerFriend.getFriendType();
                                if (friendUid.toString().equals(uid)) {
                                    friendUid = nannyEmployerFriend.getUid();
                                    friendtype = nannyEmployerFriend.getType();
                                }

                                // The server delete runs asynchronously and its outcome is only
                                // logged. The row is removed locally right away, whether or not
                                // the delete succeeds.
                                mNannyBiz.deleteNannyEmployerFriend(uid,String.valueOf(friendUid), friendtype, new CommonCallback1<String>() {

                                    @Override
                                    public void onError(Exception e) {
                                        Log.i(TAG, "onError: 家政聊天删除好友失败：" + e.toString());
                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        Log.i(TAG, "onSuccess: 家政聊天删除好友成功：" + response);
                                    }
                                });
                                mFriendList.remove(position);
                                mFriendAdapter.notifyDataSetChanged();
                                if (mFriendList.size() > 0) {
                                    mBlankView.setVisibility(View.GONE);
                                } else {
                                    mBlankView.setVisibility(View.VISIBLE);
                                }
                                // The footer is added only when none is attached, so repeated
                                // updates never stack it, and it is removed once the last friend
                                // is gone.
                                if (mFriendList.size() > 0) {
                                    if (mListView.getFooterViewsCount() == 0) {
                                        mListView.addFooterView(mFootView);
                                    }
                                }else{
                                    mListView.removeFooterView(mFootView);
                                }
                            }

                            @Override
                            public void itemClick(int position) {
                                NannyEmployerFriend nannyEmployerFriend = mFriendList.get(position);
                                String friendtype = nannyEmployerFriend.getFriendType();
                                Long friendUid = nannyEmployerFriend.getFriendUid();
                                if (friendUid.toString().equals(uid)) {
                                    friendUid = nannyEmployerFriend.getUid();
                                    friendtype = nannyEmployerFriend.getType();
                                }
                                // Opens the chat with the peer chosen the same way as in
                                // deteleClick, passing the record's portrait, name and sex.
                                ChatRoom4Activity.openActivity(getContext(), nannyEmployerFriend.getPortrait(), String.valueOf(friendUid), nannyEmployerFriend.getName(), nannyEmployerFriend.getSex(), friendtype);
                            }
                        };
                        mListView.setAdapter(mFriendAdapter);
                        if (mFriendList.size() > 0) {
                            if (mListView.getFooterViewsCount() == 0) {
                                mListView.addFooterView(mFootView);
                            }
                        }else{
                            mListView.removeFooterView(mFootView);
                        }
                    } else {
                        // Rebinds the existing adapter if the list view has none, then redraws it
                        // from the refilled list.
                        if (mListView.getAdapter() == null) {
                            mListView.setAdapter(mFriendAdapter);
                        }
                        mFriendAdapter.notifyDataSetChanged();
                        if (mFriendList.size() > 0) {
                            if (mListView.getFooterViewsCount() == 0) {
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


    private void initView() {
        if(getView()!=null){
            mListView = (ListView) getView().findViewById(R.id.listView);
        }
        mBlankView = getView().findViewById(R.id.blank_layout);
        mNannyBiz = new CompanyNannyBiz();

        // Inflated with no parent, so it stays hidden until addFooterView attaches it to the list.
        mFootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_textview, null);
        mFootView.setBackgroundColor(Color.parseColor("#f6f6f6"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the friends on every resume, including the first one after onActivityCreated.
        initEvent();
    }
}
