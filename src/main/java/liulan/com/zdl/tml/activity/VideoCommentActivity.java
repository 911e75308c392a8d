/*
 * Comment screen for one video, opened through openActivity with the video's id. Comments are
 * fetched through VideoShowBiz and replace the contents of mComments. Sending posts a new comment
 * and reloads the list on success. The like button flips the like state at once and uploads it,
 * flipping back if the upload fails. A long press opens a report dialog, and the chosen reason is
 * sent with the comment. A uid of "0" counts as not logged in and blocks sending, liking and
 * reporting.
 */
package liulan.com.zdl.tml.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.VideoCommentListAdapter;
import liulan.com.zdl.tml.bean.VideoComReply;
import liulan.com.zdl.tml.bean.VideoComment;
import liulan.com.zdl.tml.biz.VideoShowBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 视频评论：查看、发表、点赞、长按举报
 */
public class VideoCommentActivity extends AppCompatActivity {

    /**
     * Shown in the report dialog; the tapped index picks the reason text sent to the server.
     */
    private static final String[] REASONS = {"垃圾广告", "色情低俗", "人身攻击", "其他"};

    private ImageView mIvBack;
    private ListView mListView;
    private EditText mEtComment;
    private TextView mTvSend;
    /**
     * 0 when the Intent carries no "videoId".
     */
    private long mVideoId;
    private String mUid;
    /**
     * Typed as VideoComReply for the adapter but filled only from VideoComment lists, which the
     * casts below depend on.
     */
    private List<VideoComReply> mComments = new ArrayList<>();
    private VideoCommentListAdapter mAdapter;
    private VideoShowBiz mVideoShowBiz = new VideoShowBiz();

    public static void openActivity(Context context, long videoId) {
        Intent intent = new Intent(context, VideoCommentActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_comment);
        mVideoId = getIntent().getLongExtra("videoId", 0);
        mUid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mTvSend = (TextView) findViewById(R.id.tv_send);

        // The anonymous subclass supplies likeClick, so the adapter's like icon can reach this
        // screen's list and upload.
        mAdapter = new VideoCommentListAdapter(this, mComments) {
            @Override
            public void likeClick(int position, ImageView like) {
                if (mUid.equals("0")) {
                    T.showToast("请先登录");
                    return;
                }
                VideoComment comment = (VideoComment) mComments.get(position);
                // Optimistic update: the state and count change locally and are redrawn before the
                // server replies, so isLike 0 with 5 likes becomes 1 with 6.
                if (comment.getIsLike() == 0) {
                    comment.setIsLike(1);
                    comment.setLikenum(comment.getLikenum() + 1);
                } else {
                    comment.setIsLike(0);
                    comment.setLikenum(comment.getLikenum() - 1);
                }
                notifyDataSetChanged();
                // false marks this as a like change, so a failure rolls the toggle back and the
                // input box is left alone.
                upload(comment, false);
            }
        };
        mListView.setAdapter(mAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtComment.getText().toString().trim();
                if (mUid.equals("0")) {
                    T.showToast("请先登录");
                } else if (content.length() == 0) {
                    T.showToast("请输入评论内容");
                } else {
                    VideoComment comment = new VideoComment();
                    comment.setVideoId(mVideoId);
                    // The login check above guarantees that mUid is a stored uid rather than the
                    // default "0".
                    comment.setUid(Long.parseLong(mUid));
                    comment.setContent(content);
                    // The new comment is not added locally; after a successful upload the list is
                    // reloaded to show it as the server returns it.
                    upload(comment, true);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                report((VideoComment) mComments.get(position));
                // Returning true consumes the long press so no normal item click follows.
                return true;
            }
        });
        // Loaded once here; later reloads happen only after a new comment is posted successfully.
        loadComments();
    }

    private void loadComments() {
        mVideoShowBiz.commentData(mVideoId, mUid, new CommonCallback1<List<VideoComment>>() {
            @Override
            public void onError(Exception e) {
                T.showToast("网络异常，加载评论失败");
            }

            @Override
            public void onSuccess(List<VideoComment> response) {
                // The list is replaced rather than appended to, so reloading after a post does not
                // duplicate entries.
                mComments.clear();
                mComments.addAll(response);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void upload(final VideoComment comment, final boolean isNew) {
        // The upload call takes a list, so the single comment is wrapped in one.
        List<VideoComment> list = new ArrayList<>();
        list.add(comment);
        mVideoShowBiz.commentUpload(Long.parseLong(mUid), list, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                T.showToast("网络异常，提交失败");
                // Reverses the optimistic toggle from likeClick, restoring the state and count
                // shown before the tap; a failed new comment keeps the typed text for another try.
                if (!isNew) {
                    if (comment.getIsLike() == 0) {
                        comment.setIsLike(1);
                        comment.setLikenum(comment.getLikenum() + 1);
                    } else {
                        comment.setIsLike(0);
                        comment.setLikenum(comment.getLikenum() - 1);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String response) {
                // Like changes need no follow-up because the list already shows them.
                if (isNew) {
                    mEtComment.setText("");
                    loadComments();
                }
            }
        });
    }

    private void report(final VideoComment comment) {
        // Checked before the dialog so a logged-out user is never asked for a reason.
        if (mUid.equals("0")) {
            T.showToast("请先登录");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("举报该评论")
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "videoComment" is sent as the kind of item reported, and which is the
                        // index of the tapped reason in REASONS.
                        mVideoShowBiz.reportDataUpload("videoComment", comment, Long.parseLong(mUid), REASONS[which], new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                T.showToast("网络异常，举报失败");
                            }

                            @Override
                            public void onSuccess(String response) {
                                T.showToast("举报成功");
                            }
                        });
                    }
                })
                .show();
    }
}
