/*
 * Lists the posts in one wish's show room. The user can like or dislike a post, open its comments,
 * and view its pictures or video; the wish's starter can also add posts. onCreate only wires the
 * views. getData runs on every onResume, so the list reloads after returning from the add or
 * comment screens. Loaded posts are refilled into mShowRooms, and showData builds the adapter once
 * and afterwards only notifies it. Like and dislike change the item and its views at once, then
 * send the new state through WishBiz and only log the reply.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WishShowRoomAdapter;
import liulan.com.zdl.tml.bean.WishShowRoom;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.ImagPagerUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;

/**
 * 心愿展播间：extras "wishId"、"startUid"（long）；发起人本人可以发布内容
 */
public class WishShowRoomActivity extends AppCompatActivity {
    private String TAG = "JPush";
    private ImageView mIvBack;
    private TextView mTvAdd;
    private ListView mListView;
    private LinearLayout mBlankLayout;
    private WishBiz mWishBiz;
    /**
     * Passed to the adapter once and afterwards only cleared and refilled in place; the click
     * handlers look items up in it by position.
     */
    private ArrayList<WishShowRoom> mShowRooms;
    private WishShowRoomAdapter mAdapter;
    /**
     * -1 when no wishId extra was given; getData then returns without loading.
     */
    private long mWishId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_show_room);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mListView = (ListView) findViewById(R.id.listView);
        mBlankLayout = (LinearLayout) findViewById(R.id.blank_layout);
        mWishBiz = new WishBiz();
        mShowRooms = new ArrayList<>();

        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mWishId = getIntent().getLongExtra("wishId", -1);
        long startUid = getIntent().getLongExtra("startUid", 0);
        // The add button appears only when the starter id, turned into text, equals the stored
        // user id, so only the starter can post.
        if (String.valueOf(startUid).equals(uid)) {
            mTvAdd.setVisibility(View.VISIBLE);
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new post shows up through getData when this screen resumes.
                Intent intent = new Intent(WishShowRoomActivity.this, WishRoomAddActivity.class);
                intent.putExtra("wishId", mWishId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the list after the add or comment
        // screens close.
        getData();
    }

    private void getData() {
        if (mWishId == -1) {
            return;
        }
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mWishBiz.wishShowRoom(String.valueOf(mWishId), uid, new CommonCallback1<ArrayList<WishShowRoom>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取展播间数据失败：" + e.toString());
                // On failure the blank view is shown only if nothing was loaded before, so an
                // earlier list stays on screen.
                if (mShowRooms.size() == 0) {
                    mBlankLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ArrayList<WishShowRoom> response) {
                // A null response keeps the previous items, and the blank view below then reflects
                // those.
                if (response != null) {
                    mShowRooms.clear();
                    mShowRooms.addAll(response);
                }
                mBlankLayout.setVisibility(mShowRooms.size() == 0 ? View.VISIBLE : View.GONE);
                showData();
            }
        });
    }

    private void showData() {
        // The adapter is built with mShowRooms only on the first load; later loads just notify it
        // that the refilled list changed.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Read once when the adapter is built and captured by the like and dislike handlers.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mAdapter = new WishShowRoomAdapter(this, mShowRooms) {
            @Override
            public void itemPicClick(int position, int flag, ArrayList<String> picurls) {
                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishShowRoomActivity.this, picurls);
                // flag is passed as the pager's starting picture position within picurls.
                imagPagerUtil.setPicPosition(flag);
                imagPagerUtil.show();
            }

            @Override
            public void itemVideoClick(int position, String videopic, String videourl) {
                VideoView3Activity.startActivity(WishShowRoomActivity.this, videourl, videopic, false);
            }

            @Override
            public void likeClick(int position, ImageView like, TextView likeNum) {
                WishShowRoom showRoom = mShowRooms.get(position);
                // Like and dislike exclude each other: a disliked post must have its dislike
                // removed before it can be liked.
                if (showRoom.getIsdislike() == 1) {
                    T.showToast("您已踩，不能点赞哦");
                    return;
                }
                // Toggles the like: islike 1 becomes -1 and the count drops by one; any other
                // value becomes 1 and the count rises. For example, count 5 unliked becomes 6
                // liked.
                if (showRoom.getIslike() == 1) {
                    like.setImageResource(R.mipmap.zan1);
                    showRoom.setIslike(-1);
                    showRoom.setLikenum(showRoom.getLikenum() - 1);
                } else {
                    like.setImageResource(R.mipmap.zan2);
                    showRoom.setIslike(1);
                    showRoom.setLikenum(showRoom.getLikenum() + 1);
                }
                likeNum.setText(showRoom.getLikenum() + "");
                // Sends the new state, 1 or -1, after the local update. The reply is only logged,
                // so the screen keeps the local state whether or not the call succeeds.
                mWishBiz.showRoomLike(mWishId, showRoom.getId(), uid, showRoom.getIslike(), new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 展播间点赞失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "onSuccess: 展播间点赞成功：" + response);
                    }
                });
            }

            @Override
            public void dislikeClick(int position, ImageView dislike, TextView dislikeNum) {
                WishShowRoom showRoom = mShowRooms.get(position);
                // Mirror of the rule in likeClick: a liked post cannot be disliked.
                if (showRoom.getIslike() == 1) {
                    T.showToast("您已点赞，不能踩哦");
                    return;
                }
                // Same toggle as for likes: isdislike 1 becomes -1 with count minus one, otherwise
                // 1 with count plus one.
                if (showRoom.getIsdislike() == 1) {
                    dislike.setImageResource(R.mipmap.cai1);
                    showRoom.setIsdislike(-1);
                    showRoom.setDislikenum(showRoom.getDislikenum() - 1);
                } else {
                    dislike.setImageResource(R.mipmap.cai2);
                    showRoom.setIsdislike(1);
                    showRoom.setDislikenum(showRoom.getDislikenum() + 1);
                }
                dislikeNum.setText(showRoom.getDislikenum() + "");
                // As with likes, the server reply is only logged.
                mWishBiz.showRoomDislike(mWishId, showRoom.getId(), uid, showRoom.getIsdislike(), new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 展播间踩失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "onSuccess: 展播间踩成功：" + response);
                    }
                });
            }

            @Override
            public void commentClick(int position) {
                Intent intent = new Intent(WishShowRoomActivity.this, WishShowCommentActivity.class);
                // The boxed id from getId() is unboxed with longValue() before being put into the
                // intent.
                intent.putExtra("showContentId", mShowRooms.get(position).getId().longValue());
                intent.putExtra("wishId", mWishId);
                startActivity(intent);
            }
        };
        mListView.setAdapter(mAdapter);
    }
}
