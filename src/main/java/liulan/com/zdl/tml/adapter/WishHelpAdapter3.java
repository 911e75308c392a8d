/*
 * Lists wishes in a ListView, one row per WishHelp. Each row shows a round avatar loaded by
 * Picasso, the title, the number of supporters, the money raised, and a days-left or finished
 * label. Row views are recycled through a ViewHolder kept in the view's tag. Taps and long presses
 * are passed by position to itemClick and itemLongClick, which a subclass must supply.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 资助过的心愿列表：头像、标题、资助人数、已筹金额、剩余天数
 */
public abstract class WishHelpAdapter3 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishHelp> mDatas;
    /**
     * Parses end dates written as yyyy-MM-dd into midnight of that day in the default time zone.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");

    public WishHelpAdapter3(Context context, List<WishHelp> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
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
        // Child views are found only when a new row is inflated, then cached in the tag. A
        // recycled row reads the cached holder back instead of searching again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wish_help3, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.helpPerson = (TextView) convertView.findViewById(R.id.tv_helpPerson);
            viewHolder.obtainMoney = (TextView) convertView.findViewById(R.id.tv_getMoney);
            viewHolder.surplusDay = (TextView) convertView.findViewById(R.id.tv_surplusDay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WishHelp wishHelp = mDatas.get(position);
        String avatar = wishHelp.getPortrait();
        // A null avatar falls back to the app logo. A value starting with http or HTTP is loaded
        // as a full address. Anything else is treated as a path on the app server and prefixed
        // with its base address.
        if (avatar == null) {
            Picasso.with(mContext).load(R.mipmap.logo).transform(new CircleTransform()).into(viewHolder.portrait);
        } else if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            Picasso.with(mContext).load("https://www.app-server.example" + avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        // A null title is shown as empty, which also clears a title left on a recycled row.
        viewHolder.title.setText(wishHelp.getTitle() == null ? "" : wishHelp.getTitle());
        viewHolder.helpPerson.setText(wishHelp.getHelpedperson() + "人资助");
        viewHolder.obtainMoney.setText("已筹¥" + wishHelp.getObtainmoney());
        viewHolder.surplusDay.setText(surplus(wishHelp));
        // Listeners are set again on every bind, so a recycled row reports its current position
        // and not the position it was first built for.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemLongClick(position);
                // Returning true consumes the long press.
                return true;
            }
        });
        return convertView;
    }

    /**
     * 剩余天数，同 WishHelpAdapter2：明天结束算作剩余 1 天
     */
    private String surplus(WishHelp wishHelp) {
        // True when the money raised meets or passes the target, for example 500 raised of 500
        // needed.
        boolean success = wishHelp.getObtainmoney() >= wishHelp.getNeedmoney();
        // A non-zero endwish or a missing end date means the campaign is over, so only the success
        // or ended label is returned.
        if (wishHelp.getEndwish() != 0 || wishHelp.getEnddate() == null) {
            return success ? "筹款成功" : "筹款结束";
        }
        try {
            Date endDate = mSdf.parse(wishHelp.getEnddate());
            Date nowDate = new Date();
            // These steps move the current time back to midnight today. The division and
            // multiplication by 1000 drop the milliseconds, so both dates fall on whole days.
            nowDate.setHours(0);
            nowDate.setMinutes(0);
            nowDate.setSeconds(0);
            nowDate.setTime(nowDate.getTime() / 1000 * 1000);
            // Gives the gap in days as a fraction; one full day of 86,400,000 ms gives 1.0.
            double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
            int days = (int) temp;
            // A gap just under one day, such as 23 hours giving about 0.958, would truncate to 0.
            // It is counted as one day left instead, so a wish ending tomorrow still shows 剩余1天.
            if (days == 0 && temp > 0.85 && temp <= 1) {
                days = 1;
            }
            // Zero or negative days, meaning the wish ends today or earlier, fall through to the
            // same success or ended label. A parse failure falls through the same way.
            if (days > 0) {
                return "剩余" + days + "天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return success ? "筹款成功" : "筹款结束";
    }

    /**
     * Receives the position captured when the row was last bound.
     */
    public abstract void itemClick(int position);

    public abstract void itemLongClick(int position);

    public abstract void noDelete(int position, LinearLayout shadowLayout);

    private class ViewHolder {
        private LinearLayout itemLayout;
        private ImageView portrait;
        private TextView title;
        private TextView helpPerson;
        private TextView obtainMoney;
        private TextView surplusDay;
    }
}
