/*
 * Binds a list of WishHelp records to recycled list rows built from item_wish_help, keeping each
 * row's child views in a ViewHolder stored as the row's tag. Each getView call fills the avatar,
 * verification icon, title, helper count, amount raised, a remaining-days or outcome label, and
 * like/dislike state from the record at that position. Avatar taps open WishMyActivity with the
 * record's uid. Item, like and dislike taps go to abstract methods that a subclass must supply.
 * The like and dislike callbacks also receive the row's icon and count views so the subclass can
 * update them in place.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.WishMyActivity;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * @desc 心愿展示数据适配器
 */

public abstract class WishHelpAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishHelp> mDatas;
    /**
     * Parses end dates written as "yyyy-MM-dd" in the default time zone, so each parsed date is
     * local midnight of that day.
     */
    private SimpleDateFormat mSdf;

    public WishHelpAdapter(Context context,List<WishHelp> datas){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so the caller's later edits to it are what getCount and
        // getView read.
        mDatas = datas;
        mSdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size is called on it directly.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //converView 被重用的条目
        if (convertView == null) {
            // Passing parent with false takes layout params from the list without attaching the
            // row; the ListView attaches it itself.
            convertView = mInflater.inflate(R.layout.item_wish_help, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.attestation = (ImageView) convertView.findViewById(R.id.iv_attestation);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.helpPerson = (TextView) convertView.findViewById(R.id.tv_helpPerson);
            viewHolder.obtainMoney = (TextView) convertView.findViewById(R.id.tv_getMoney);
            viewHolder.surplusDay = (TextView) convertView.findViewById(R.id.tv_surplusDay);
            viewHolder.likeLayout = (LinearLayout) convertView.findViewById(R.id.like_layout);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.likeNum = (TextView) convertView.findViewById(R.id.tv_likeNum);
            viewHolder.dislikeLayout = (LinearLayout) convertView.findViewById(R.id.dislike_layout);
            viewHolder.dislike = (ImageView) convertView.findViewById(R.id.iv_dislike);
            viewHolder.dislikeNum = (TextView) convertView.findViewById(R.id.tv_dislikeNum);
            // Storing the holder lets the reuse branch skip every findViewById call.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A reused row may still show another record, so every view below is set on every path,
        // including its click listeners.
        WishHelp wishHelp = mDatas.get(position);

        //图像展示
        String avatar = wishHelp.getPortrait();
        // With no portrait, the app logo is shown with the same circular crop.
        if(avatar==null){
            Picasso.with(mContext).load(R.mipmap.logo).transform(new CircleTransform()).into(viewHolder.portrait);
        }else {
            // Only these two exact prefixes count as absolute URLs; a value such as "/img/a.png"
            // is appended to the fixed server prefix.
            if(avatar.startsWith("http") || avatar.startsWith("HTTP")){
                Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
            }else {
                String url = "https://www.app-server.example"+avatar;
                Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
            }
        }
        //认证图标展示
        if(wishHelp.getAttestation()==0){
            // INVISIBLE keeps the icon's space so the layout doesn't shift; any non-zero value
            // shows it.
            viewHolder.attestation.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.attestation.setVisibility(View.VISIBLE);
        }
        //心愿内容展示
        String title = wishHelp.getTitle();
        if(title!=null){
            viewHolder.title.setText(title);
        }else {
            viewHolder.title.setText("");
        }
        //人资助数
        int helpedperson = wishHelp.getHelpedperson();
        viewHolder.helpPerson.setText(helpedperson+"人资助");
        //筹款数
        double needmoney = wishHelp.getNeedmoney();//所需
        double obtainmoney = wishHelp.getObtainmoney();//已筹
        // A double prints with a decimal part, e.g. 50 becomes "已筹¥50.0".
        viewHolder.obtainMoney.setText("已筹¥"+obtainmoney);
        //剩余天数展示
        String enddate = wishHelp.getEnddate();
        // Cleared first, so a null or unparsable date leaves the label empty instead of showing a
        // recycled row's text.
        viewHolder.surplusDay.setText("");
        if(enddate!=null){
            try {
                Date endDate = mSdf.parse(enddate);
                Date nowDate = new Date();
                // Clears hours, minutes, seconds and milliseconds, so nowDate is local midnight.
                nowDate.setHours(0);
                nowDate.setMinutes(0);
                nowDate.setSeconds(0);
                nowDate.setTime(nowDate.getTime() / 1000 * 1000);
                // Integer division truncates toward zero: an end date of tomorrow gives 86,400,000
                // ms and 1 day, today gives 0, and yesterday gives -1.
                int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                // The 0.85 margin keeps a 23-hour day across a DST change (0.958) at 1. An end
                // date of today or earlier stays at 0 or below.
                if (days == 0) {
                    double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                    if(temp>0.85 && temp<=1){
                        days = 1;
                    }
                }
                if(days>0){
                    // With days left, endwish 0 shows the countdown; any other endwish value shows
                    // the outcome early.
                    if(wishHelp.getEndwish()==0){
                        viewHolder.surplusDay.setText("剩余"+days+"天");
                    }else {
                        if(obtainmoney>=needmoney){
                            viewHolder.surplusDay.setText("筹款成功");
                        }else {
                            viewHolder.surplusDay.setText("筹款结束");
                        }
                    }
                }else {
                    // Once the end date is reached, the outcome depends only on money, e.g. 500
                    // raised of 500 needed gives 筹款成功.
                    if(obtainmoney>=needmoney){
                        viewHolder.surplusDay.setText("筹款成功");
                    }else {
                        viewHolder.surplusDay.setText("筹款结束");
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure only the label stays empty; the like and dislike state below
                // is still bound.
                Log.i("JPush", "getView: 星语心愿首页数据日期转化异常："+e.toString());
            }
        }
        //点赞数和是否点赞
        int likenum = wishHelp.getLikenum();
        int islike = wishHelp.getIslike();
        // Only exactly 1 shows the filled icon; any other value shows the plain one.
        if(islike==1){
            viewHolder.like.setImageResource(R.mipmap.zan2);
        }else {
            viewHolder.like.setImageResource(R.mipmap.zan1);
        }
        viewHolder.likeNum.setText(likenum+"");
        //踩数和是否踩
        int dislikenum = wishHelp.getDislikenum();
        int isdislike = wishHelp.getIsdislike();
        if(isdislike==1){
            viewHolder.dislike.setImageResource(R.mipmap.cai2);
        }else {
            viewHolder.dislike.setImageResource(R.mipmap.cai1);
        }
        viewHolder.dislikeNum.setText(dislikenum+"");
        //图像点击跳转监听事件
        viewHolder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long uid = wishHelp.getUid();
                //带参数页面跳转
                Intent intent = new Intent(mContext,WishMyActivity.class);
                // getUid yields a Long, which is sent as a string extra under "uid".
                intent.putExtra("uid",uid.toString());
                mContext.startActivity(intent);
            }
        });
        //点击条目监听事件
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        // viewHolder is not final, so a final copy is made for the anonymous listeners to capture.
        final ViewHolder holder = viewHolder;
        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the row's own views lets the subclass change the icon and count without
                // rebinding the whole list.
                likeClick(position, holder.like, holder.likeNum);
            }
        });
        viewHolder.dislikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislikeClick(position, holder.dislike, holder.dislikeNum);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        private RelativeLayout itemLayout;//条目布局
        private ImageView portrait;//用户的头像
        private ImageView attestation;//是否认证的图标展示
        private TextView title;//内容展示
        private TextView helpPerson;//多少人资助
        private TextView obtainMoney;//已筹多少
        private TextView surplusDay;//剩余的天数
        private LinearLayout likeLayout;//点赞布局
        private ImageView like;//点赞
        private TextView likeNum;//点赞数
        private LinearLayout dislikeLayout;//踩布局
        private ImageView dislike;//踩
        private TextView dislikeNum;//踩数
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public List<WishHelp> getmDatas() {
        return mDatas;
    }

    /**
     * 抽象方法
     */
    public abstract void itemClick(int position);

    public abstract void itemLongClick(int position);

    public abstract void likeClick(int position,ImageView imageView,TextView textView);

    public abstract void dislikeClick(int position,ImageView imageView,TextView textView);

}
