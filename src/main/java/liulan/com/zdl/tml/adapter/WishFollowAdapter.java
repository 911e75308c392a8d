/*
 * Binds WishFollow entries to rows with a portrait, a name and an optional follow button.
 * mShowFollow, set at construction, decides for all rows whether the button appears, and each
 * entry's follow value decides its label, colour and background. Rows are recycled through a
 * ViewHolder in the view tag. Subclasses implement portraitClick and followClick; both receive the
 * row position, and followClick also gets the button view.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishFollow;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 心愿街我关注的ListView的Adapter
 */

public abstract class WishFollowAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishFollow> mDatas;
    private int mShowFollow;//是否显示关注动作 0显示动作；1隐藏动作

    public WishFollowAdapter(Context context, List<WishFollow> datas, int showFollow){
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mDatas=datas;
        mShowFollow=showFollow;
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
        final ViewHolder viewHolder;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_wish_follow,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.portrait= (ImageView) convertView.findViewById(R.id.iv_portrait);

            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.follow= (TextView) convertView.findViewById(R.id.tv_follow);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        WishFollow wishFollow=mDatas.get(position);
        String friendportrait = wishFollow.getFriendportrait();
        // With no portrait the bundled logo is shown. A value starting with "http" or "HTTP" is
        // loaded directly, and any other value is taken as a path and prefixed with the server
        // base address.
        if(friendportrait==null){//头像
            Picasso.with(mContext).load(R.mipmap.logo).transform(new CircleTransform()).into(viewHolder.portrait);
        }else if (friendportrait.startsWith("http")||friendportrait.startsWith("HTTP")){
            Picasso.with(mContext).load(friendportrait).transform(new CircleTransform()).into(viewHolder.portrait);
        }else{
            String url="https://www.app-server.example"+friendportrait;
            Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
        }

        String friendname = wishFollow.getFriendname();
        // A null name becomes an empty string, so a recycled row does not keep the previous name.
        if(friendname!=null){//昵称
            viewHolder.name.setText(friendname);
        }else{
            viewHolder.name.setText("");
        }

        // Only 0 shows the button and any other value hides it; the button's click listener below
        // is attached either way.
        if(mShowFollow==0){//显示关注内容
            viewHolder.follow.setVisibility(View.VISIBLE);
            int follow = wishFollow.getFollow();//是否关注好友 0关注；1未关注
            // A follow value of 0 styles the button as already followed, with grey text on
            // textview_bg63. Any other value shows "关注" in wish_red on textview_bg64.
            if(follow==0){
                viewHolder.follow.setText("已关注");
                viewHolder.follow.setTextColor(Color.parseColor("#9a9a9a"));
                viewHolder.follow.setBackground(mContext.getResources().getDrawable(R.drawable.textview_bg63));
            }else{
                viewHolder.follow.setText("关注");
                viewHolder.follow.setTextColor(mContext.getResources().getColor(R.color.wish_red));
                viewHolder.follow.setBackground(mContext.getResources().getDrawable(R.drawable.textview_bg64));
            }
        }else{//不显示关注内容
            viewHolder.follow.setVisibility(View.GONE);
        }


        // Listeners are replaced on every bind, so a recycled row reports its current position.
        // followClick also receives the button, so the subclass can change its text and style
        // directly.
        viewHolder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portraitClick(position);
            }
        });
        viewHolder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followClick(position,viewHolder.follow);
            }
        });

        return convertView;
    }

    /**
     * 头像
     * @param position
     */
    public abstract void portraitClick(int position);
    /**
     * 点击关注/取消关注
     * @param position
     */
    public abstract void followClick(int position,TextView followText);

    private class ViewHolder{
        private ImageView portrait;
        private TextView name,follow;
    }
}
