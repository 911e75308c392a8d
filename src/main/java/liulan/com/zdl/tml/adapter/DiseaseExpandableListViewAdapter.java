/*
 * Binds a two-level list where each top-level row is a comment and its children are that comment's
 * replies, both taken from the DiseaseComment list passed in. Group rows show a round avatar
 * loaded with Picasso, the author name, a shortened timestamp and the text, hiding each field that
 * is missing. Tapping the text calls the abstract commentClick, which a subclass must supply.
 * Child rows render one reply as HTML text naming the replier in colour and the comment's author.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.DiseaseComReply;
import liulan.com.zdl.tml.bean.DiseaseComment;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 评论及其回复的二级列表适配器
 */
public abstract class DiseaseExpandableListViewAdapter extends
        BaseExpandableListAdapter {


    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Shared by all the getters: group positions index this list, and child positions index each
     * comment's getReplies() list.
     */
    private List<DiseaseComment> mDatas;

    public DiseaseExpandableListViewAdapter(Context context, List<DiseaseComment> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }


    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each comment's getReplies() must be non-null for this count to be read.
        return mDatas.get(groupPosition).getReplies().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getReplies().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_disease_comment, parent, false);

            holderGroup = new ViewHolderGroup();

            holderGroup.ivPortrait = convertView.findViewById(R.id.iv_portrait);
            holderGroup.tvNameStr = convertView.findViewById(R.id.tv_name);
            holderGroup.time = convertView.findViewById(R.id.tv_time);
            holderGroup.content = convertView.findViewById(R.id.tv_comment);

            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }

        DiseaseComment diseaseComment = mDatas.get(groupPosition);

        // 头像
        String avatar = diseaseComment.getPortraiturl();

        // Values starting with http or HTTP are loaded as they are; anything else is treated as a
        // path and prefixed with the server base. The avatar must be non-null, because startsWith
        // is called on it.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar)
                    .transform(new CircleTransform()).into(holderGroup.ivPortrait);
        } else {
            String url = "https://www.app-server.example" + avatar;
            Picasso.with(mContext).load(url)
                    .transform(new CircleTransform()).into(holderGroup.ivPortrait);
        }

        // 名字
        String name = diseaseComment.getName();

        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier comment.
        if (name != null) {
            holderGroup.tvNameStr.setVisibility(View.VISIBLE);
            holderGroup.tvNameStr.setText(name);
        } else {
            holderGroup.tvNameStr.setVisibility(View.GONE);
        }

        // 时间
        String time = diseaseComment.getTime();
        // Only times of 10 or more characters are shown, and only characters 5 to 9 of them, so a
        // value shaped yyyy-MM-dd hh:mm shows as MM-dd.
        if (time != null && time.length() >= 10) {
            holderGroup.time.setVisibility(View.VISIBLE);
            holderGroup.time.setText(time.substring(5, 10));
        } else {
            holderGroup.time.setVisibility(View.GONE);
        }

        // 内容
        String content = diseaseComment.getContent();
        if (content != null) {
            holderGroup.content.setVisibility(View.VISIBLE);
            holderGroup.content.setText(content);
            // The listener is installed on each bind so the tap reports this group's current
            // position.
            holderGroup.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentClick(groupPosition);
                }
            });
        } else {
            holderGroup.content.setVisibility(View.GONE);
        }

        return convertView;
    }

    // 对每组的评论进行单击
    public abstract void commentClick(int groupPosition);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_disease_reply, parent, false);

            holderChild = new ViewHolderChild();

            holderChild.replyLayout = convertView.findViewById(R.id.rely_layout);
            holderChild.tvReplyContent = convertView.findViewById(R.id.tv_relyContent);

            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }

        List<DiseaseComReply> replayList = mDatas.get(groupPosition).getReplies();

        // A null or empty reply list hides the whole reply layout instead of reading a child.
        if (replayList != null && replayList.size() > 0) {

            holderChild.replyLayout.setVisibility(View.VISIBLE);

            DiseaseComReply comReply = replayList.get(childPosition);

            // The comment's author, not a separate reply target, is named after the reply marker,
            // so every reply in a group addresses the same person.
            String comName = mDatas.get(groupPosition).getName();
            String replyName = comReply.getName();
            String replyContent = comReply.getContent();

            StringBuffer stringBuffer = new StringBuffer();

            // Only the replier's name sits inside the colour tag; a null name leaves an empty
            // coloured span.
            stringBuffer.append("<font color='#0ac693'>");
            if (replyName != null) {
                stringBuffer.append(replyName);
            }
            stringBuffer.append("</font>");
            // The resulting markup reads: coloured replier name, " 回复 ", comment author,
            // full-width colon, reply text.
            stringBuffer.append(" 回复 ");
            stringBuffer.append(comName);
            stringBuffer.append("：");
            stringBuffer.append(replyContent);


            // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holderChild.tvReplyContent.setText(Html.fromHtml(stringBuffer.toString(),
                        Html.FROM_HTML_MODE_LEGACY));
            } else {
                holderChild.tvReplyContent.setText(Html.fromHtml(stringBuffer.toString()));
            }
        } else {
            holderChild.replyLayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Kept as the group view's tag so the four lookups happen only when a row is first inflated.
     */
    private class ViewHolderGroup {
        private ImageView ivPortrait;
        private TextView tvNameStr;
        private TextView time;
        private TextView content;
    }

    /**
     * Child counterpart of ViewHolderGroup, caching the reply container and its text view.
     */
    private class ViewHolderChild {
        private LinearLayout replyLayout;
        private TextView tvReplyContent;
    }
}
