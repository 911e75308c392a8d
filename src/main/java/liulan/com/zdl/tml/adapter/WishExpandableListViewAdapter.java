/*
 * Shows comments as the groups of an ExpandableListView and each comment's replies as its
 * children. A group row shows a portrait loaded with Picasso, the name, a shortened time and the
 * comment text. A child row shows one reply as HTML of the form "replier 回复 commenter：content".
 * Both row kinds reuse recycled views through holders kept in the view tag, and subclasses
 * implement commentClick, which receives the group position when a comment's text is tapped.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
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
import liulan.com.zdl.tml.bean.WishShowComReply;
import liulan.com.zdl.tml.bean.WishShowComment;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 心愿成就室评论
 */

public abstract class WishExpandableListViewAdapter extends BaseExpandableListAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishShowComment> mDatas;

    public WishExpandableListViewAdapter(Context context, List<WishShowComment> datas){
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mDatas=datas;
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every comment's getReplies() must return a list here, because its size is read without a
        // null check.
        return mDatas.get(groupPosition).getReplies().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return  mDatas.get(groupPosition).getReplies().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions: a group's index, or a child's index within its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolderGroup holderGroup;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_wish_room_comment,parent,false);
            holderGroup=new ViewHolderGroup();
            holderGroup.ivPortrait= (ImageView) convertView.findViewById(R.id.iv_portrait);
            holderGroup.tvNameStr= (TextView) convertView.findViewById(R.id.tv_name);
            holderGroup.time= (TextView) convertView.findViewById(R.id.tv_time);
            holderGroup.content= (TextView) convertView.findViewById(R.id.tv_comment);

            convertView.setTag(holderGroup);
        }else{
            holderGroup= (ViewHolderGroup) convertView.getTag();
        }

        WishShowComment wishShowComment = mDatas.get(groupPosition);
        //头像
        String avatar = wishShowComment.getPortraiturl();
        // A portrait starting with "http" or "HTTP" is loaded as given; any other value is treated
        // as a path and prefixed with the server base address. getPortraiturl must not return null
        // here.
        if (avatar.startsWith("http")||avatar.startsWith("HTTP")){
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(holderGroup.ivPortrait);
        }else{
            String url="https://www.app-server.example"+avatar;
            Picasso.with(mContext).load(url).transform(new CircleTransform()).into(holderGroup.ivPortrait);
        }
        //昵称
        String name=wishShowComment.getName();
        if(name!=null){
            holderGroup.tvNameStr.setVisibility(View.VISIBLE);
            holderGroup.tvNameStr.setText(name);
        }else{
            holderGroup.tvNameStr.setVisibility(View.GONE);
        }
        //时间
        String time=wishShowComment.getTime();
        // Times shorter than 10 characters are hidden. Otherwise characters 5 through 9 are shown,
        // which for a value starting yyyy-MM-dd is the MM-dd part.
        if(time!=null&&time.length()>=10){
            holderGroup.time.setVisibility(View.VISIBLE);
            holderGroup.time.setText(time.substring(5,10));
        }else{
            holderGroup.time.setVisibility(View.GONE);
        }
        //评论内容
        String commentStr=wishShowComment.getContent();
        if(commentStr!=null){
            holderGroup.content.setVisibility(View.VISIBLE);
            holderGroup.content.setText(commentStr);
            // The listener is attached only when there is content. With null content the view is
            // GONE and takes no taps, though it may keep a listener from an earlier bind.
            holderGroup.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClick(groupPosition);//点击评论，回复
                }
            });
        }else{
            holderGroup.content.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_wish_room_reply,parent,false);
            holderChild=new ViewHolderChild();
            holderChild.replyLayout= (LinearLayout) convertView.findViewById(R.id.rely_layout);
            holderChild.tvReplyContent= (TextView) convertView.findViewById(R.id.tv_relyContent);
            convertView.setTag(holderChild);
        }else{
            holderChild= (ViewHolderChild) convertView.getTag();
        }

        List<WishShowComReply> replies = mDatas.get(groupPosition).getReplies();
        // The reply area is hidden when the list is null or empty.
        if (replies!=null&&replies.size()>0){

            holderChild.replyLayout.setVisibility(View.VISIBLE);
            WishShowComReply comReply=replies.get(childPosition);
            // String.valueOf turns null into the text "null", so a missing comment name or reply
            // content shows as "null". A missing reply name is left out.
            String comName=mDatas.get(groupPosition).getName();
            String replyName=comReply.getName();
            String replyContent=comReply.getContent();
            StringBuffer sb=new StringBuffer();
            // Each part is HTML-escaped, so characters such as < or & in user text show literally
            // and are not read as markup; only the reply name is coloured. For replier X,
            // commenter Y and content ok, the markup is "<font color='#fe6057'>X</font> 回复 Y：ok".
            sb.append("<font color='#fe6057'>");
            if (replyName!=null){
                sb.append(TextUtils.htmlEncode(replyName));
            }
            sb.append("</font> 回复 ");
            sb.append(TextUtils.htmlEncode(String.valueOf(comName)));
            sb.append("："+TextUtils.htmlEncode(String.valueOf(replyContent)));

            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 on;
            // earlier versions use the single-argument form.
            if(android.os.Build.VERSION.SDK_INT>=24){
                holderChild.tvReplyContent.setText(Html.fromHtml(sb.toString(),Html.FROM_HTML_MODE_LEGACY));
            }else{
                holderChild.tvReplyContent.setText(Html.fromHtml(sb.toString()));
            }
        }else{
            holderChild.replyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public abstract void commentClick(int position);//点击评论回复


    /**
     * Holders that cache the looked-up views of a group row and of a child row.
     */
    private class ViewHolderGroup{
        private ImageView ivPortrait;
        private TextView tvNameStr,time,content;
    }
    private class ViewHolderChild{
        private LinearLayout replyLayout;
        private TextView tvReplyContent;
    }
}
