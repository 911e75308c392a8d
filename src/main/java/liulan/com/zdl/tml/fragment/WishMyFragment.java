/*
 * Builds the wish profile page for the current user, or for another user named by the "uid"
 * argument, loading all data through WishBiz callbacks. getData fetches the counters and
 * immediately calls showList, which loads whichever of five tabs mMenu selects. Each tab callback
 * checks mMenu again, so a late reply for a tab the user has already left is dropped. On the
 * user's own page the entry links and a two-tap delete flow are available; the delete flow marks
 * WishHelp items through their select value, using 0 outside delete mode, 2 for unchosen and 1 for
 * chosen. On another user's page the reward and supporter tabs are hidden and a follow button
 * appears, whose text also records the follow state. Everything is refetched each time the
 * fragment is unhidden.
 */
package liulan.com.zdl.tml.fragment;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AccountAuthenticationActivity;
import liulan.com.zdl.tml.activity.HelpWishActivity;
import liulan.com.zdl.tml.activity.WishAddressActivity;
import liulan.com.zdl.tml.activity.WishDetailsActivity;
import liulan.com.zdl.tml.activity.WishMyActivity;
import liulan.com.zdl.tml.activity.WishQuestion2Activity;
import liulan.com.zdl.tml.adapter.WishFollowAdapter;
import liulan.com.zdl.tml.adapter.WishHelpAdapter2;
import liulan.com.zdl.tml.adapter.WishHelpPersonAdapter;
import liulan.com.zdl.tml.adapter.WishRequiteShowAdapter2;
import liulan.com.zdl.tml.bean.WishFollow;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.bean.WishHelpPerson;
import liulan.com.zdl.tml.bean.WishMy;
import liulan.com.zdl.tml.bean.WishQuestion;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 心愿「我的」页面：参数 "uid" 为空或为自己时显示当前用户（可删除心愿、查看回报和资助我的人、地址、认证、常见问题），
 * 否则显示该用户的心愿、关注和粉丝，并可关注TA
 */
public class WishMyFragment extends Fragment {
    private TextView mTvWishNum, mTvHelpNum, mTvFollowNum, mTvCredit;
    private LinearLayout mHelpLayout;
    private TextView mTvFollow;
    private LinearLayout mEntryLayout;
    private TextView mTvAuthentication, mTvAddress, mTvQuestion;
    private TextView mTvMyWish, mTvMyFollow, mTvFollowMe, mTvMyRequite, mTvAidMe;
    private TextView mTvDelete;
    private TextView mTvBlank;
    private ListView mListView;

    private WishBiz mWishBiz = new WishBiz();
    private String TAG = "JPush";
    /**
     * Read from SPUtils under Contents.UID with "0" as the default, so a missing stored id makes
     * "0" the current user.
     */
    private String mMyUid;          // 当前用户
    private String mUid;            // 显示的用户
    private boolean mIsMe;
    /**
     * 0 means not yet verified (see getData's label text). Only then does the verification entry
     * open the authentication screen, and it stays 0 until the profile reply arrives.
     */
    private int mAuthentication = 0;
    /**
     * The value is also the index into both menus arrays, whose order must match these numbers.
     * Tab taps set it, and every showList callback compares against it again.
     */
    private int mMenu = 0;          // 0心愿 1关注 2粉丝 3回报 4资助我的
    /**
     * True between the first and second tap on the delete button; cleared by endDelete and by any
     * tab tap.
     */
    private boolean mIsDelete = false;
    /**
     * The same list object is given to each WishHelpAdapter2, and the adapter callbacks write each
     * item's select flag into it, so it is cleared and refilled in place.
     */
    private ArrayList<WishHelp> mWishData = new ArrayList<>();
    /**
     * Shared with WishFollowAdapter the same way; refilled in place by the tab 1 and tab 2
     * callbacks.
     */
    private ArrayList<WishFollow> mFollowData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wish_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to the views it assigns
        // and getData writes into them.
        initView();
        initEvent();
        getData();
    }

    private void initView() {
        mTvWishNum = (TextView) getView().findViewById(R.id.tv_wishNum);
        mTvHelpNum = (TextView) getView().findViewById(R.id.tv_helpNum);
        mTvFollowNum = (TextView) getView().findViewById(R.id.tv_followNum);
        mTvCredit = (TextView) getView().findViewById(R.id.tv_credit);
        mHelpLayout = (LinearLayout) getView().findViewById(R.id.help_layout);
        mTvFollow = (TextView) getView().findViewById(R.id.tv_follow);
        mEntryLayout = (LinearLayout) getView().findViewById(R.id.entry_layout);
        mTvAuthentication = (TextView) getView().findViewById(R.id.tv_authentication);
        mTvAddress = (TextView) getView().findViewById(R.id.tv_address);
        mTvQuestion = (TextView) getView().findViewById(R.id.tv_question);
        mTvMyWish = (TextView) getView().findViewById(R.id.tv_myWish);
        mTvMyFollow = (TextView) getView().findViewById(R.id.tv_myFollow);
        mTvFollowMe = (TextView) getView().findViewById(R.id.tv_followMe);
        mTvMyRequite = (TextView) getView().findViewById(R.id.tv_myRequite);
        mTvAidMe = (TextView) getView().findViewById(R.id.tv_aidMe);
        mTvDelete = (TextView) getView().findViewById(R.id.tv_delete);
        mTvBlank = (TextView) getView().findViewById(R.id.tv_blank);
        mListView = (ListView) getView().findViewById(R.id.listView);

        // SPUtils returns an Object here, so the stored id is cast to String.
        mMyUid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mUid = mMyUid;
        // Only a non-null "uid" argument overrides the default; with no arguments or no such key
        // the page shows the current user.
        if (getArguments() != null && getArguments().getString("uid") != null) {
            mUid = getArguments().getString("uid");
        }
        // Passing the current user's own id as "uid" also gives the own-profile layout.
        mIsMe = mUid.equals(mMyUid);
        if (mIsMe) {
            // 回报、资助我的人（含收货地址）和设置入口只对自己显示
            mEntryLayout.setVisibility(View.VISIBLE);
        } else {
            mTvMyRequite.setVisibility(View.GONE);
            mTvAidMe.setVisibility(View.GONE);
            mTvFollow.setVisibility(View.VISIBLE);
            // The follow state arrives asynchronously. Until it does, the button shows the
            // layout's own text, and only the exact reply "true" counts as followed.
            mWishBiz.isFollowFriend(mMyUid, mUid, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取是否关注失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    showFollow("true".equals(response));
                }
            });
        }
    }

    private void initEvent() {
        mHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs in both modes and passes the displayed user's id, not necessarily the
                // current user's.
                Intent intent = new Intent(getContext(), HelpWishActivity.class);
                intent.putExtra("uid", mUid);
                startActivity(intent);
            }
        });
        mTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0关注；1取消关注
                final boolean follow = !"已关注".equals(mTvFollow.getText().toString());
                mWishBiz.wishChangeFollow(mMyUid, mUid, follow ? 0 : 1, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        T.showToast("操作失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Any successful reply flips the button to the requested state. On failure
                        // the button is left unchanged.
                        showFollow(follow);
                    }
                });
            }
        });
        mTvAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once verified (any nonzero value) tapping does nothing.
                if (mAuthentication == 0) {
                    startActivity(new Intent(getContext(), AccountAuthenticationActivity.class));
                }
            }
        });
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WishAddressActivity.class));
            }
        });
        mTvQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAQ is parsed from a raw JSON resource on every tap. The TypeToken subclass
                // carries the generic list type, which Gson could not otherwise see because of
                // erasure.
                InputStreamReader reader = new InputStreamReader(getResources().openRawResource(R.raw.wish_question));
                ArrayList<WishQuestion> questions = GsonUtil.getGson().fromJson(reader, new TypeToken<ArrayList<WishQuestion>>() {
                }.getType());
                WishQuestion2Activity.openActivity(getContext(), questions);
            }
        });
        // Tapping any tab, including the current one, leaves delete mode and refetches that tab's
        // list.
        TextView[] menus = {mTvMyWish, mTvMyFollow, mTvFollowMe, mTvMyRequite, mTvAidMe};
        for (int i = 0; i < menus.length; i++) {
            // A final copy of i is needed because the anonymous listener can only capture a final
            // local.
            final int menu = i;
            menus[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenu = menu;
                    mIsDelete = false;
                    showList();
                }
            });
        }
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap marks every wish with 2 so the adapter offers a choice. The second
                // tap collects the wishes that the adapter's delete callback set to 1.
                if (!mIsDelete) {
                    // 进入删除选择：每条心愿显示「选择删除」
                    mIsDelete = true;
                    for (WishHelp wishHelp : mWishData) {
                        wishHelp.setSelect(2);
                    }
                    mTvDelete.setText("确定删除");
                    showWish();
                } else {
                    final ArrayList<WishHelp> selected = new ArrayList<>();
                    for (WishHelp wishHelp : mWishData) {
                        if (wishHelp.getSelect() == 1) {
                            selected.add(wishHelp);
                        }
                    }
                    // If nothing was chosen, the page simply leaves delete mode and sends no
                    // request.
                    if (selected.size() == 0) {
                        endDelete();
                        return;
                    }
                    mWishBiz.deleteMyWish(mUid, selected, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            T.showToast("删除失败");
                        }

                        @Override
                        public void onSuccess(String response) {
                            if ("true".equals(response)) {
                                // The chosen items are removed locally first, and then getData
                                // reloads the counters and the current tab from the server.
                                mWishData.removeAll(selected);
                                T.showToast("删除成功");
                                endDelete();
                                getData();
                            } else {
                                // A reply other than "true" keeps delete mode and the current
                                // choices, so the user can try again.
                                T.showToast("删除失败");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The refetch happens only when the fragment becomes visible again, not on resume.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    /**
     * Returns every wish to select 0 so the adapter shows normal rows, then rebuilds the list.
     */
    private void endDelete() {
        mIsDelete = false;
        for (WishHelp wishHelp : mWishData) {
            wishHelp.setSelect(0);
        }
        mTvDelete.setText("删除");
        showWish();
    }

    /**
     * The "已关注" text set here is the same string the follow click handler compares against, so the
     * two must stay identical.
     */
    private void showFollow(boolean followed) {
        // A reply that arrives after the page was left has no screen to show on.
        if (!isAdded()) {
            return;
        }
        if (followed) {
            mTvFollow.setText("已关注");
            mTvFollow.setTextColor(Color.parseColor("#9a9a9a"));
            mTvFollow.setBackground(getResources().getDrawable(R.drawable.textview_bg63));
        } else {
            mTvFollow.setText("关注");
            mTvFollow.setTextColor(getResources().getColor(R.color.wish_red));
            mTvFollow.setBackground(getResources().getDrawable(R.drawable.textview_bg64));
        }
    }

    // 基础数据和当前列表
    private void getData() {
        // The counters and the tab list are requested in parallel, because showList is called
        // right away rather than from this callback.
        mWishBiz.wishMy(mUid, new CommonCallback1<WishMy>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取‘我的’基础数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(WishMy response) {
                if (response != null) {
                    mTvWishNum.setText(response.getWishnum() + "");
                    mTvHelpNum.setText(response.getHelpnum() + "");
                    mTvFollowNum.setText(response.getFollownum() + "");
                    mTvCredit.setText(response.getCredit() + "");
                    mAuthentication = response.getAuthentication();
                    // The field is updated together with the label, so the verification entry's
                    // tap behaviour always matches what it shows.
                    mTvAuthentication.setText(mAuthentication == 0 ? "实名认证" : "已认证");
                }
            }
        });
        showList();
    }

    private void showList() {
        // Callbacks and refetches can arrive after the fragment is detached, and getResources()
        // throws in that state, so the method returns early.
        if (!isAdded()) {
            return;
        }
        TextView[] menus = {mTvMyWish, mTvMyFollow, mTvFollowMe, mTvMyRequite, mTvAidMe};
        for (int i = 0; i < menus.length; i++) {
            // The selected tab is drawn in the wish red color and all the others in black.
            if (i == mMenu) {
                menus[i].setTextColor(getResources().getColor(R.color.wish_red));
            } else {
                menus[i].setTextColor(Color.parseColor("#000000"));
            }
        }
        // The delete button is hidden and reset, and the list is emptied, so the previous tab's
        // rows do not stay visible while the new request is pending.
        mTvDelete.setText("删除");
        mTvDelete.setVisibility(View.GONE);
        mListView.setAdapter(null);
        switch (mMenu) {
            case 0:
                mWishBiz.getMyWish(mUid, new CommonCallback1<ArrayList<WishHelp>>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取心愿失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(ArrayList<WishHelp> response) {
                        // A null reply leaves the list empty. The delete button appears only on
                        // the user's own page and only when there is at least one wish.
                        if (mMenu == 0 && response != null) {
                            mWishData.clear();
                            mWishData.addAll(response);
                            if (mIsMe && mWishData.size() > 0) {
                                mTvDelete.setVisibility(View.VISIBLE);
                            }
                            showWish();
                        }
                    }
                });
                break;
            case 1:
            case 2:
                // One callback serves both the follows tab and the followers tab; which request is
                // sent depends on mMenu.
                CommonCallback1<ArrayList<WishFollow>> callback = new CommonCallback1<ArrayList<WishFollow>>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取关注失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(ArrayList<WishFollow> response) {
                        if ((mMenu == 1 || mMenu == 2) && response != null) {
                            mFollowData.clear();
                            mFollowData.addAll(response);
                            showFollowList();
                        }
                    }
                };
                if (mMenu == 1) {
                    mWishBiz.wishMyFollow(mUid, callback);
                } else {
                    mWishBiz.wishFollowMe(mUid, callback);
                }
                break;
            case 3:
                mWishBiz.myRequite(mUid, new CommonCallback1<ArrayList<WishRequite>>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取回报失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(final ArrayList<WishRequite> response) {
                        // isAdded is checked here because the adapter is created directly with
                        // getContext() instead of going through a guarded helper.
                        if (mMenu == 3 && response != null && isAdded()) {
                            showBlank(response.size());
                            mListView.setAdapter(new WishRequiteShowAdapter2(getContext(), response, true) {
                                @Override
                                public void itemClick(int i) {
                                    // The wish id is a Long and may be null; rows without one do
                                    // not open the detail screen.
                                    Long wishId = response.get(i).getWishid();
                                    if (wishId != null) {
                                        Intent intent = new Intent(getContext(), WishDetailsActivity.class);
                                        intent.putExtra("wishId", wishId.longValue());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case 4:
                mWishBiz.aidMe(mUid, new CommonCallback1<ArrayList<WishHelpPerson>>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取资助我的人失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(ArrayList<WishHelpPerson> response) {
                        if (mMenu == 4 && response != null && isAdded()) {
                            showBlank(response.size());
                            // The rows of supporters are display-only; item clicks do nothing.
                            mListView.setAdapter(new WishHelpPersonAdapter(getContext(), response, true) {
                                @Override
                                public void itemClick(int i) {
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    private void showBlank(int size) {
        // The blank hint is shown only when the list has no rows.
        mTvBlank.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    private void showWish() {
        if (!isAdded()) {
            return;
        }
        showBlank(mWishData.size());
        // A new adapter is built over the same mWishData on each call, so select flags set during
        // delete mode survive redraws.
        mListView.setAdapter(new WishHelpAdapter2(getContext(), mWishData) {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(getContext(), WishDetailsActivity.class);
                intent.putExtra("wishId", mWishData.get(position).getId().longValue());
                startActivity(intent);
            }

            @Override
            public void itemLongClick(int position) {

            }

            @Override
            public void noDelete(int position, RelativeLayout shadowLayout) {
                // These two adapter callbacks record each row's choice as 2 (kept) or 1 (chosen)
                // for the second delete tap to read.
                mWishData.get(position).setSelect(2);
            }

            @Override
            public void delete(int position) {
                mWishData.get(position).setSelect(1);
            }
        });
    }

    private void showFollowList() {
        if (!isAdded()) {
            return;
        }
        showBlank(mFollowData.size());
        mListView.setAdapter(new WishFollowAdapter(getContext(), mFollowData, mIsMe ? 0 : 1) {
            @Override
            public void portraitClick(int position) {
                // The tapped friend's id is converted to a string and passed as "uid" to a new
                // WishMyActivity.
                Intent intent = new Intent(getContext(), WishMyActivity.class);
                intent.putExtra("uid", mFollowData.get(position).getFrienduid().toString());
                startActivity(intent);
            }

            @Override
            public void followClick(int position, final TextView followText) {
                final WishFollow wishFollow = mFollowData.get(position);
                // 0已关注；1未关注
                final int follow = wishFollow.getFollow() == 0 ? 1 : 0;
                mWishBiz.wishChangeFollow(mMyUid, wishFollow.getFrienduid().toString(), follow, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        T.showToast("操作失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The row's stored state changes only after the server call succeeds.
                        // notifyDataSetChanged is the adapter's own method, so only this list
                        // redraws.
                        wishFollow.setFollow(follow);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
