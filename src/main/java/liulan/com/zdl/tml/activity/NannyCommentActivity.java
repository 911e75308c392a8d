/*
 * Shows a nanny's comments and their replies in an expandable list, with every group expanded.
 * openActivity passes the comments as JSON in the "comments" extra, and onCreate parses them with
 * Gson. The "uid" extra goes to the adapter, and the adapter's clickItem opens a reply dialog for
 * the tapped comment. A submitted reply is added to that comment's list at once and sent through
 * CompanyNannyBiz.commentReply; if sending fails, the reply is removed and a toast is shown. The
 * "type" extra is written by openActivity but not read here.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.NannyExpandableListViewAdapter;
import liulan.com.zdl.tml.bean.NannyComReply;
import liulan.com.zdl.tml.bean.NannyComment;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.ReplyDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * 阿姨主页的全部评价及回复；主页本人点评价可以回复
 */
public class NannyCommentActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private ExpandableListView mListView;
    private NannyExpandableListViewAdapter mAdapter;
    private List<NannyComment> mComments;
    private CompanyNannyBiz mNannyBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_comment);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ExpandableListView) findViewById(R.id.expandableListView);
        mNannyBiz = new CompanyNannyBiz();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String json = getIntent().getStringExtra("comments");
        // The TypeToken carries the generic element type, so Gson builds NannyComment objects
        // rather than generic maps.
        mComments = GsonUtil.getGson().fromJson(json, new TypeToken<ArrayList<NannyComment>>() {
        }.getType());
        // Gson yields null when the extra is missing or holds JSON null, so the screen falls back
        // to an empty list.
        if (mComments == null) {
            mComments = new ArrayList<>();
        }
        // Every reply list is made non-null here, so reply() can add and remove without null
        // checks.
        for (NannyComment comment : mComments) {
            if (comment.getReplies() == null) {
                comment.setReplies(new ArrayList<NannyComReply>());
            }
        }
        mAdapter = new NannyExpandableListViewAdapter(this, getIntent().getStringExtra("uid"), mComments) {
            @Override
            public void clickItem(int position) {
                reply(mComments.get(position));
            }
        };
        mListView.setAdapter(mAdapter);
        // Every group is expanded so all replies are visible without tapping.
        for (int i = 0; i < mComments.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    private void reply(final NannyComment comment) {
        ReplyDialogFragment dialogFragment = new ReplyDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "input");
        dialogFragment.setmListener(new ReplyDialogFragment.InputContentListener() {
            @Override
            public void inputContent(String content) {
                String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                final NannyComReply comReply = new NannyComReply();
                // The stored UID is parsed as a long, so the default "0" becomes 0, and a
                // non-numeric stored value throws NumberFormatException.
                comReply.setUid(Long.parseLong(uid));
                comReply.setCommentid(comment.getId());
                comReply.setContent(content);
                comReply.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                mNannyBiz.commentReply(comReply, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush", "onError: 回复评价失败：" + e.toString());
                        // Removes the same reply instance that was added below, then refreshes the
                        // list so the failed reply disappears.
                        comment.getReplies().remove(comReply);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(NannyCommentActivity.this, "回复评价失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                    }
                });
                // The reply is shown before the server answers, and onError above undoes this add.
                comment.getReplies().add(comReply);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public static void openActivity(Context context, String uid, String type, List<NannyComment> comments) {
        Intent intent = new Intent(context, NannyCommentActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        // The comment list is sent as a JSON string and rebuilt in onCreate.
        intent.putExtra("comments", GsonUtil.getGson().toJson(comments));
        context.startActivity(intent);
    }
}
