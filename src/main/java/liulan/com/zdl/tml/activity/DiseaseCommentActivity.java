/*
 * Shows the comment thread for one disease-care entry and lets the user post top-level comments
 * and reply to other people's comments. onCreate wires the views, then initEvent reads the disease
 * name and id from the launching Intent, fetches the comments through DiseaseBiz and hands them to
 * showData. showData builds an expandable list adapter in which groups are comments and children
 * are replies. getUserData loads the current user's avatar URL and nickname into fields that both
 * posting paths need. New comments and replies are added to the shared mCommentList and shown at
 * once, then sent to the server, whose answer is only logged.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.DiseaseExpandableListViewAdapter;
import liulan.com.zdl.tml.bean.DiseaseComReply;
import liulan.com.zdl.tml.bean.DiseaseComment;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.biz.DiseaseBiz;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.dialogfragment.ReplyDialogFragment2;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 疾病调理的评论界面
 */

public class DiseaseCommentActivity extends AppCompatActivity {

    /**
     * Log tag used by every log call in this screen.
     */
    private String TAG = "JPush";

    private DiseaseBiz mDiseaseBiz;
    private RemindBiz mRemindBiz;

    private TextView mTvDisease;
    private ExpandableListView mExpandableListView;
    private DiseaseExpandableListViewAdapter mExpandableAdapter;

    //评论区域
    private LinearLayout mSayLayout;//说两句
    private ImageView mIvLike;//点赞图片
    private TextView mTvLikeNum;//点赞数量
    private ImageView mIvBack;

    /**
     * Shared by the adapter and both posting paths; it starts as an empty list in initView and is
     * replaced by the server's list when the fetch succeeds.
     */
    private List<DiseaseComment> mCommentList;// 评论数据

    /**
     * Holds -1 when the launching Intent has no "diseaseId"; that value disables both the comment
     * fetch and the comment box.
     */
    private long mDiseaseId;//疾病ID

    private User mUser = null;
    /**
     * Stays null until getUserData gets a non-null avatar; both posting paths treat null here as
     * "user data not loaded yet".
     */
    private String mPortraitUrl = null;
    /**
     * Stays an empty string when the server returns no name, so posts then carry an empty author
     * name.
     */
    private String mNickname = "";//用户的昵称
    /**
     * Timestamps posts as year-month-day hours:minutes:seconds in the device's default time zone.
     */
    private SimpleDateFormat mSdf;


    /**
     * initView must run before initEvent, because initEvent uses the views, the Biz objects and
     * the list that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_comment);
        initView();
        initEvent();
    }

    private void initEvent() {
        // The user id comes from shared preferences and defaults to "0"; the posting paths parse
        // it with Long.parseLong.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (getIntent() != null) {
            String disease = getIntent().getStringExtra("disease");
            mDiseaseId = getIntent().getLongExtra("diseaseId", -1);
            if (disease != null) {
                mTvDisease.setText(disease);
            }

            if (mDiseaseId != -1) {
                // On success the server list replaces the local one and showData builds the view;
                // on error or a null response the list stays empty and no adapter exists.
                mDiseaseBiz.diseaseComment(uid, mDiseaseId, new CommonCallback1<List<DiseaseComment>>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取病症调理评论数据失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(List<DiseaseComment> response) {
                        Log.i(TAG, "onSuccess: 获取病症调理评论数据成功：" + response);
                        if (response != null) {
                            mCommentList = response;
                            showData();
                        }
                    }
                });
            }
        }

        // Fetched up front so the avatar and nickname are usually ready before the user first
        // posts.
        getUserData();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The comment box opens the input dialog only when a disease id is known.
        mSayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiseaseId != -1) {
                    final ReplyDialogFragment2 dialogFragment = ReplyDialogFragment2.newInstance(null, "#45c274");
                    dialogFragment.show(getSupportFragmentManager(), "input");
                    dialogFragment.setmListener(new ReplyDialogFragment2.InputContentListener() {
                        @Override
                        public void inputContent(String content) {
                            // If user data has not loaded, the typed text is dropped and a new
                            // fetch starts, so the user has to submit again.
                            if (mPortraitUrl == null) {
                                getUserData();
                            } else if (mExpandableAdapter != null) {
                                DiseaseComment comment=new DiseaseComment();
                                comment.setDiseaseid(mDiseaseId);
                                comment.setUid(Long.parseLong(uid));
                                comment.setTime(mSdf.format(new Date()));
                                comment.setContent(content);
                                comment.setName(mNickname);
                                comment.setPortraiturl(mPortraitUrl);
                                // Added locally before the upload so it appears at once; the local
                                // entry stays even if the upload fails.
                                mCommentList.add(comment);
                                mExpandableAdapter.notifyDataSetChanged();

                                mExpandableListView.setVisibility(View.VISIBLE);
                                // Scrolls to the new last group. For example, with 3 earlier
                                // comments the new one is group index 3.
                                mExpandableListView.setSelectedGroup(mCommentList.size() - 1);

                                // 给服务器返回这条评论
                                mDiseaseBiz.diseaseCommentUpdate(uid, comment, new CommonCallback1<String>() {
                                    @Override
                                    public void onError(Exception e) {
                                        Log.i(TAG, "onError: 疾病评论失败："+e.toString());
                                    }
                                    @Override
                                    public void onSuccess(String response) {
                                        Log.i(TAG, "onSuccess: 疾病评论成功："+response);
                                    }
                                });
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Besides looking up views, creates the Biz objects, the empty comment list and the date
     * format that initEvent and showData rely on.
     */
    private void initView() {
        mIvBack=(ImageView)findViewById(R.id.iv_back);
        mTvDisease = (TextView) findViewById(R.id.tv_disease);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);


        mSayLayout = (LinearLayout) findViewById(R.id.say_layout);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLikeNum = (TextView) findViewById(R.id.tv_likeNum);

        mRemindBiz = new RemindBiz();
        mDiseaseBiz = new DiseaseBiz();
        mCommentList = new ArrayList<>();
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Builds the adapter only on the first call and merely refreshes it afterwards. It then
     * expands every group and consumes group clicks, so replies always stay visible.
     */
    private void showData() {
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (mExpandableAdapter == null) {
            mExpandableAdapter = new DiseaseExpandableListViewAdapter(this, mCommentList) {
                @Override
                public void commentClick(final int place) {
                    // place is the group index the adapter reports for the tapped comment.
                    final Long comUid=mCommentList.get(place).getUid();
                    final Long id=mCommentList.get(place).getId();
                    // Compares the author's id as text with the stored uid, so a user cannot reply
                    // to their own comment.
                    if (comUid.toString().equals(uid)) {
                        T.showToast("无需回复自己哟~");
                    } else if (mPortraitUrl == null) {
                        getUserData();
                    } else {
                        // 弹出dialog
                        final ReplyDialogFragment2 dialogFragment = ReplyDialogFragment2.newInstance("写个回复吧", "#45c274");
                        // The dialog's listener is attached after show; each submitted text builds
                        // one reply.
                        dialogFragment.show(getSupportFragmentManager(), "input");
                        dialogFragment.setmListener(new ReplyDialogFragment2.InputContentListener() {
                            @Override
                            public void inputContent(String content) {
                                // 组装回复数据
                                DiseaseComReply comReply=new DiseaseComReply();
                                // Links the reply to the tapped comment through that comment's
                                // server id.
                                comReply.setCommentid(id);
                                comReply.setDiseaseid(mDiseaseId);
                                comReply.setUid(Long.parseLong(uid));
                                comReply.setTime(mSdf.format(new Date()));
                                comReply.setContent(content);
                                comReply.setName(mNickname);

                                // 本地缓存中添加一条回复
                                mCommentList.get(place).getReplies().add(comReply);

                                // Expands the group first so the newly added reply is visible
                                // after the refresh.
                                mExpandableListView.expandGroup(place);
                                mExpandableAdapter.notifyDataSetChanged();

                                // Scrolls only when replying to the last comment. For example,
                                // with 5 comments place is 4, and with 2 replies now the child
                                // index selected is 1.
                                if(place==mCommentList.size()-1){
                                    //使得该条添加的评论出现在ExpandableListView的底部
                                    mExpandableListView.setSelectedChild(place,
                                            mCommentList.get(place).getReplies().size() - 1,true);

                                }

                                // 给服务器返回这条回复
                                mDiseaseBiz.diseaseComReply(uid, comReply, new CommonCallback1<String>() {
                                    @Override
                                    public void onError(Exception e) {
                                        Log.i(TAG, "onError: 病症调理评论的回复失败："+e.toString());
                                    }
                                    @Override
                                    public void onSuccess(String response) {
                                        Log.i(TAG, "onSuccess: 病症调理评论的回复成功："+response);
                                    }
                                });

                            }
                        });
                    }
                }
            };
            // The adapter is set only once; later data changes go through notifyDataSetChanged.
            mExpandableListView.setAdapter(mExpandableAdapter);
            // The list is made visible only when at least one comment exists.
            if (mCommentList.size() > 0) {
                mExpandableListView.setVisibility(View.VISIBLE);
            }
        } else {
            mExpandableAdapter.notifyDataSetChanged();
        }

        // Expands every group. For example, 3 comments expand groups 0, 1 and 2.
        if (mCommentList != null) {
            for (int i = 0; i < mCommentList.size(); i++) {
                mExpandableListView.expandGroup(i);
            }
        }

        // 点击一级列表视图事件不起作用
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the tap, so tapping a comment header never collapses its
            // replies.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

    }

    // 获取用户的信息
    private void getUserData() {
        // Errors are only logged and shown as a toast, so mPortraitUrl stays null and each post or
        // reply attempt triggers another fetch.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // With no stored uid this asks for the user with id 0.
        mRemindBiz.userData(Long.parseLong(uid), new CommonCallback1<User>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取用户信息失败：" + e.toString());
                T.showToast("获取用户信息失败，请稍后重试");
            }

            @Override
            public void onSuccess(User response) {
                // Fields are overwritten only with non-null values, so earlier data or the
                // defaults survive partial responses.
                if (response != null) {
                    mUser = response;
                    String avatar = response.getAvatar();
                    if (avatar != null) {
                        // An avatar starting with "http" or "HTTP" is used as a full URL. Any
                        // other value, for example a bare file path, is treated as relative and
                        // gets the server base prefix.
                        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                            mPortraitUrl = avatar;
                        } else {
                            mPortraitUrl = "https://www.app-server.example/Tmall/" + avatar;
                        }
                    }
                    if (response.getName() != null) {
                        mNickname = response.getName();
                    }
                }
            }
        });
    }
}
