/*
 * Shows the same wish rows as WishHelpAdapter, using item_wish_help2, and adds a per-record delete
 * selection. Each record's getSelect value picks one of three states: the selected tick (1), the
 * "cannot delete" marker (2), or neither. Tapping the tick swaps it for the marker and calls
 * noDelete with the row's shadow layout. Tapping the marker asks judgeEnd whether the wish is
 * over, then either shows a message or shows the tick and calls delete. These taps change only the
 * views, so a later rebind shows whatever getSelect returns then. judgeEnd applies the same
 * end-date day count as the label.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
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
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.CircleTransform;

public abstract class WishHelpAdapter2 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishHelp>  mDatas;
    private SimpleDateFormat mSdf;

    public WishHelpAdapter2(Context context, List<WishHelp> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        // One formatter serves both the label in getView and judgeEnd, so both read end dates the
        // same way.
        mSdf = new SimpleDateFormat("yyyy-MM-dd");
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
        // Final here, so the selection listeners can capture it directly and change the same row's
        // views.
        final ViewHolder viewHolder;
        //converView 被重用的条目
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wish_help2, parent, false);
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
            // These three views exist only in item_wish_help2 and drive the delete selection
            // state.
            viewHolder.shadowLayout = (RelativeLayout) convertView.findViewById(R.id.shadow_layout);
            viewHolder.selectedHook = (ImageView) convertView.findViewById(R.id.iv_deleteNo);
            viewHolder.noDelete = (TextView) convertView.findViewById(R.id.tv_noDelete);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may show another record, so every view set below, including listeners, is
        // rebound on every call.
        WishHelp wishHelp = mDatas.get(position);

        //图像展示
        String avatar = wishHelp.getPortrait();
        if(avatar==null){
            Picasso.with(mContext).load(R.mipmap.logo).transform(new CircleTransform()).into(viewHolder.portrait);
        }else {
            // Only "http" or "HTTP" prefixes count as absolute; other values are appended to the
            // fixed server prefix.
            if(avatar.startsWith("http") || avatar.startsWith("HTTP")){
                Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
            }else {
                String url = "https://www.app-server.example"+avatar;
                Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
            }
        }
        //认证图标展示
        if(wishHelp.getAttestation()==0){
            // INVISIBLE keeps the icon's space, so rows line up whether or not they are verified.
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
        viewHolder.obtainMoney.setText("已筹¥"+obtainmoney);
        //剩余天数展示
        String enddate = wishHelp.getEnddate();
        // Reset first, so a null or unparsable date leaves the label blank rather than showing a
        // recycled row's text.
        viewHolder.surplusDay.setText("");
        if(enddate!=null){
            try {
                Date endDate = mSdf.parse(enddate);
                Date nowDate = new Date();
                nowDate.setHours(0);
                nowDate.setMinutes(0);
                nowDate.setSeconds(0);
                nowDate.setTime(nowDate.getTime() / 1000 * 1000);
                // Same day count as WishHelpAdapter, from local midnight today.
                int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                if (days == 0) {
                    double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                    if(temp>0.85 && temp<=1){
                        days = 1;
                    }
                }
                if (days == 0) {
                    double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                    if(temp>0.85 && temp<=1){
                        days = 1;
                    }
                }
                // The label follows the same rules as WishHelpAdapter: a countdown only while days
                // remain and endwish is 0, otherwise success when the amount raised reaches the
                // amount needed.
                if(days>0){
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
                    if(obtainmoney>=needmoney){
                        viewHolder.surplusDay.setText("筹款成功");
                    }else {
                        viewHolder.surplusDay.setText("筹款结束");
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // A parse failure only blanks the label; the rest of the row is still bound.
                Log.i("JPush", "getView: 星语心愿首页数据日期转化异常："+e.toString());
            }
        }
        //点赞数和是否点赞
        int likenum = wishHelp.getLikenum();
        int islike = wishHelp.getIslike();
        // Only exactly 1 shows the filled icon; every other value shows the plain one.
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
        //是否选择状态监听事件
        if(wishHelp.getSelect()==1){
            //选中
            viewHolder.selectedHook.setVisibility(View.VISIBLE);
            // Each branch sets both views, so a reused row never keeps a tick or marker from its
            // previous record.
            viewHolder.noDelete.setVisibility(View.GONE);
        }else if(wishHelp.getSelect()==2){
            //不可删除
            viewHolder.noDelete.setVisibility(View.VISIBLE);
            viewHolder.selectedHook.setVisibility(View.GONE);
        }else {
            //非选中
            viewHolder.noDelete.setVisibility(View.GONE);
            // Any value other than 1 or 2 hides both the tick and the marker.
            viewHolder.selectedHook.setVisibility(View.GONE);
        }
        // Untick: the tick gives way to the marker and the subclass gets the shadow layout to
        // update; the record's select value is not changed here.
        viewHolder.selectedHook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消选中
                viewHolder.selectedHook.setVisibility(View.GONE);
                viewHolder.noDelete.setVisibility(View.VISIBLE);
                // position comes from this bind, so the callback refers to the record that was
                // shown when the tap happened.
                noDelete(position,viewHolder.shadowLayout);
            }
        });
        viewHolder.noDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断心愿是否结束
                boolean isEnd = judgeEnd(wishHelp);
                // When the wish has not ended, only the message appears; the views stay as they
                // are and delete is not called.
                if(!isEnd){
                    //心愿未结束 不可删除
                    T.showToast("心愿还没有结束，不能删除哦~");
                }else {
                    //心愿已结束 可以删除
                    viewHolder.selectedHook.setVisibility(View.VISIBLE);
                    viewHolder.noDelete.setVisibility(View.GONE);
                    // The tick is shown before delete is called, so the row looks selected even if
                    // the subclass does nothing.
                    delete(position);
                }
            }
        });
        //点击条目监听事件
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the item layout forwards taps here; itemLongClick is never called by this
                // class.
                itemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views so reused rows can be rebound without searching the view tree again.
     */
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
        private LinearLayout deleteLayout;//删除的布局
        private RelativeLayout shadowLayout;//删除布局的阴影部分
        private ImageView selectedHook;//是否删除选中的钩
        private TextView noDelete;//可否删除选中的标志

    }

    /**
     * 判断心愿是否结束
     * @param wishHelp
     */
    private boolean judgeEnd(WishHelp wishHelp) {
        // Starts as false, so a null end date or a parse failure counts as not ended, and the
        // marker then refuses deletion.
        boolean result = false;
        //剩余天数展示
        if(wishHelp.getEndwish()==1) {
            result = true;
        }else {
            String enddate = wishHelp.getEnddate();
            if(enddate != null){
                try {
                    Date endDate = mSdf.parse(enddate);
                    Date nowDate = new Date();
                    nowDate.setHours(0);
                    nowDate.setMinutes(0);
                    nowDate.setSeconds(0);
                    // Measured from local midnight today, an end date of today gives 0 and ends
                    // the wish, while tomorrow gives about 1 day and keeps it open.
                    int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                    if (days == 0) {
                        double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                        if(temp>0.85 && temp<=1){
                            days = 1;
                        }
                    }
                    if (days == 0) {
                        double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                        if(temp>0.85 && temp<=1){
                            days = 1;
                        }
                    }
                    // Returns true exactly when the getView label would show an outcome for a wish
                    // with endwish 0, and false when it would show a countdown.
                    if (days > 0) {
                        result = false;
                    } else {
                       result = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // The logged message reuses the getView text, and the result stays false.
                    Log.i("JPush", "getView: 星语心愿首页数据日期转化异常："+e.toString());
                }
            }
        }
        return result;
    }

    /**
     * Returns the same list the adapter reads, so changes made through it appear after the next
     * refresh.
     */
    public List<WishHelp> getmDatas() {
        return mDatas;
    }

    /**
     * 抽象方法
     */
    public abstract void itemClick(int position);

    public abstract void itemLongClick(int position);

    /**
     * Receives the row's shadow layout so the subclass can restyle the row when it is unselected.
     */
    public abstract void noDelete(int position,RelativeLayout shadowLayout);

    /**
     * Called only after judgeEnd has reported the wish as ended.
     */
    public abstract void delete(int position);
}
