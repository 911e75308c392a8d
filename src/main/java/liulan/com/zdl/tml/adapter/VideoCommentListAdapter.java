/*
 * Abstract list adapter that renders replies to a video comment, each with avatar, display name,
 * date, like state and count, and text. Tapping the like icon passes the row position and its
 * ImageView to the subclass's likeClick, which owns whatever happens next. The reply list is
 * stored by reference, so changes the caller makes appear after notifyDataSetChanged.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.VideoComReply;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 视频评论
 */

public abstract class VideoCommentListAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoComReply> mDatas;
    private LayoutInflater mInflater;

    public VideoCommentListAdapter(Context context, List<VideoComReply> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
        // Calls size() here, so the list must be non-null when the adapter is built.
        Log.i("JPush","VideoCommentListAdapter: 回复列表数据量："+mDatas.size());
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row to it; the ListView attaches it itself.
            convertView = mInflater.inflate(R.layout.item_video_comment_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.commentName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.likeNum = (TextView) convertView.findViewById(R.id.tv_likeNum);
            viewHolder.commentContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VideoComReply videoComReply = mDatas.get(position);
        //头像
        String avatar = videoComReply.getUser().getAvatar();
        if (avatar != null){
            // Only "http" or "HTTP" prefixes count as absolute URLs. Any other value is treated as
            // a server-relative path, so "img/a.png" becomes the base URL plus "img/a.png".
            if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
            } else {
                String url = "https://www.app-server.example/Tmall/" + avatar;
                Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
            }
        } else {
            // Cancels any pending Picasso load and clears the image, so a recycled row neither
            // keeps nor later receives the previous user's avatar.
            Picasso.with(mContext).cancelRequest(viewHolder.portrait);
            viewHolder.portrait.setImageDrawable(null);
        }
        //名字
        String name = videoComReply.getUser().getName();
        // A null or empty name falls back to showing the numeric uid.
        if (name != null && !name.equals("")) {
            viewHolder.commentName.setText(name);
        } else {
            viewHolder.commentName.setText("" + videoComReply.getUser().getUid());
        }
        //时间
        viewHolder.date.setText(videoComReply.getTime().substring(0, 10));
        //赞数
        viewHolder.likeNum.setText("" + videoComReply.getLikenum());
        // 0 means not liked; any other value shows the liked drawable.
        if (videoComReply.getIsLike() == 0) {
            viewHolder.like.setBackground(mContext.getResources().getDrawable(R.drawable.unlike));
        } else {
            viewHolder.like.setBackground(mContext.getResources().getDrawable(R.drawable.like));
        }
        // A final copy lets the anonymous listener capture the holder under pre-Java-8 rules.
        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on each bind, so a recycled row reports its current position.
        viewHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView likeIM = finalViewHolder.like;
                likeClick(position, likeIM);
            }
        });
        //评论内容
        viewHolder.commentContent.setText(videoComReply.getContent());

        return convertView;
    }

    /**
     * 评论点赞
     *
     * @param position
     * @param like
     */
    public abstract void likeClick(int position, ImageView like);

    private class ViewHolder {
        private ImageView portrait;//头像
        private TextView commentName;//评论名字
        private TextView date;//评论时间
        private ImageView like;//点赞
        private TextView likeNum;//赞数
        private TextView commentContent;//评论内容
    }
}
