/*
 * Lets the user tick chat friends and start a multi-person video call with them. initEvent starts
 * three requests: the friend list, the user's own info for name and portrait, and a video
 * signature. Ticks in the friend list are tracked in mSelectList. Start needs at least one ticked
 * friend and a stored signature; if the signature is still missing, the tap only requests it
 * again. openVideoRoom uploads a room description and opens the video screen, using the user id as
 * the room number. This screen closes once the video screen returns data.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.liteav.demo.trtc.TRTCVideoRoomActivity;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.GroupVideoAdapter;
import liulan.com.zdl.tml.bean.GroupVideo;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.bean.NannyEmployerFriend;
import liulan.com.zdl.tml.bean.VideoFriend;
import liulan.com.zdl.tml.bean.VideoSig;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 家政端群视频：从聊天好友中选择参与人，发起多人视频
 */
public class GroupVideoActivity extends AppCompatActivity {

    private String TAG = "JPush";
    private ImageView mIvBack;
    private ListView mListView;
    private TextView mTvStart;
    private CompanyNannyBiz mNannyBiz;
    private List<NannyEmployerFriend> mFriendList = new ArrayList<>();
    /**
     * Friends ticked in the list; the contains check keeps a friend from being added twice.
     */
    private List<NannyEmployerFriend> mSelectList = new ArrayList<>();
    /**
     * Null until a signature fetch succeeds; the start button checks it before opening the room.
     */
    private VideoSig mVideoSig = null;
    /**
     * Stays null if the fetch fails; the room then starts without a name or portrait.
     */
    private HousekeepingInfo mHousekeepingInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_video);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mNannyBiz = new CompanyNannyBiz();
        initEvent();
    }

    private void initEvent() {
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //聊天好友
        mNannyBiz.nannyEmployerFriend(uid, new CommonCallback1<List<NannyEmployerFriend>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 群视频获取好友失败：" + e.toString());
            }

            @Override
            public void onSuccess(List<NannyEmployerFriend> response) {
                if (response != null) {
                    // A null response keeps the previous list and sets no adapter.
                    mFriendList.clear();
                    mFriendList.addAll(response);
                    mListView.setAdapter(new GroupVideoAdapter(GroupVideoActivity.this, mFriendList) {
                        @Override
                        public void itemClick(CheckBox checkBox, int position) {
                            NannyEmployerFriend friend = mFriendList.get(position);
                            // Follows the checkbox state after the tap: checked adds the friend,
                            // unchecked removes it.
                            if (checkBox.isChecked()) {
                                if (!mSelectList.contains(friend)) {
                                    mSelectList.add(friend);
                                }
                            } else {
                                mSelectList.remove(friend);
                            }
                        }
                    });
                }
            }
        });
        //个人信息与视频签名
        mNannyBiz.housekeepingInfo(uid, new CommonCallback1<HousekeepingInfo>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(HousekeepingInfo response) {
                mHousekeepingInfo = response;
            }
        });
        // Requested up front so the signature is usually ready by the time start is tapped.
        videoSig(uid);
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectList.size() == 0) {
                    T.showToast("请选择视频成员");
                } else if (mVideoSig == null) {
                    videoSig(uid);
                } else {
                    openVideoRoom(uid);
                }
            }
        });
    }

    private void videoSig(String uid) {
        mNannyBiz.videoSig(uid, new CommonCallback1<VideoSig>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取视频签名失败：" + e.toString());
            }

            @Override
            public void onSuccess(VideoSig response) {
                if (response != null) {
                    mVideoSig = response;
                }
            }
        });
    }

    private void openVideoRoom(String uid) {
        String portrait = mHousekeepingInfo == null ? null : mHousekeepingInfo.getPortraiturl();
        String name = mHousekeepingInfo == null ? null : mHousekeepingInfo.getName();
        GroupVideo groupVideo = new GroupVideo();
        groupVideo.setStartuid(Long.parseLong(uid));
        // The room number is the uid parsed as an int, so the stored uid must be numeric and
        // within int range.
        groupVideo.setRoomnumber(Integer.parseInt(uid));
        groupVideo.setMsgtype(1);
        groupVideo.setVideotype(1);
        groupVideo.setStartportrait(portrait);
        groupVideo.setStartname(name);
        groupVideo.setPersontype(3);
        ArrayList<VideoFriend> friendList = new ArrayList<>();
        for (NannyEmployerFriend f : mSelectList) {
            // Each friend record holds both sides of the pair. If its uid is the current user, the
            // other party is in the friend fields; otherwise it is in uid and type. For example,
            // with current uid 7 and a record with uid 7 and friendUid 9, frienduid becomes 9.
            boolean mine = String.valueOf(f.getUid()).equals(uid);
            VideoFriend friend = new VideoFriend();
            friend.setFrienduid(mine ? f.getFriendUid() : f.getUid());
            friend.setFriendname(f.getName());
            friend.setFriendportrait(f.getPortrait());
            friend.setFriendtype(mine ? f.getFriendType() : f.getType());
            friendList.add(friend);
        }
        groupVideo.setFriendlist(friendList);
        // Serialised after the friend list is set, so the JSON passed to the video screen includes
        // the members.
        String tempGroupVideo = GsonUtil.getGson().toJson(groupVideo);
        //上传群视频信息，由服务器通知每位成员
        mNannyBiz.groupVideo(uid, groupVideo, true, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 上传群视频信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {
            }
        });
        // mVideoSig is non-null here because the start button only calls this method after
        // checking it.
        Intent intent = new Intent(this, TRTCVideoRoomActivity.class);
        intent.putExtra("sdk_app_id", mVideoSig.getSdkappid());
        intent.putExtra("room_id", Integer.parseInt(uid));
        intent.putExtra("user_id", uid);
        intent.putExtra("user_sig", mVideoSig.getSig());
        intent.putExtra("videoType", 1);
        intent.putExtra("portrait", portrait);
        intent.putExtra("name", name);
        intent.putExtra("tempGroupVideo", tempGroupVideo);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
        // App.mFriendNum is a static field, so the member count stays available after this screen
        // finishes.
        App.mFriendNum = friendList.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves this screen open. Otherwise, type 1 shows the call duration
        // from extra "time", any other type shows a cancelled toast, and the screen closes in both
        // cases.
        if (requestCode == 100 && data != null) {
            if (data.getIntExtra("type", 0) == 1) {
                T.showToast("视频时长" + data.getStringExtra("time"));
            } else {
                T.showToast("已取消");
            }
            finish();
        }
    }
}
