/*
 * Binds NannySalary records to rows from item_pay_nanny2 for salary payment, with views cached in
 * a ViewHolder held in the view's tag. Each bind loads the portrait through a circular
 * transformation and shows the surname plus 老板, the follow icon, the view count and the signature.
 * The construction type picks what the description says and which view is tappable. Type 0 shows a
 * fixed proxy-payment prompt and makes the whole row call itemClick, while type 1 counts the days
 * until the next payday and makes only the next-step layout call it.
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
import liulan.com.zdl.tml.bean.NannySalary;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 实现功能：雇主的工资信息的adapter
 * 参数type，0代表支付代付款，1代表支付月薪
 */
public abstract class NannySalaryAdapter extends BaseAdapter {
    private List<NannySalary> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Defaults to 0, the proxy-payment mode; a value other than 0 or 1 sets neither the
     * description nor any click listener.
     */
    private int mType = 0;

    public NannySalaryAdapter(Context context, List<NannySalary> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
    }

    public NannySalaryAdapter(Context context, List<NannySalary> data, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        this.mType = type;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pay_nanny2, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = convertView.findViewById(R.id.item_layout);
            viewHolder.portrait = convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            viewHolder.like = convertView.findViewById(R.id.iv_like);
            viewHolder.look = convertView.findViewById(R.id.tv_look);
            viewHolder.signature = convertView.findViewById(R.id.tv_signature);
            viewHolder.describeLayout = convertView.findViewById(R.id.describe_layout);
            viewHolder.nextLayout = convertView.findViewById(R.id.next_layout);
            viewHolder.describe = convertView.findViewById(R.id.tv_describe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //雇主对象
        NannySalary nannySalary = mDatas.get(position);
        //头像
        String avatar = nannySalary.getPortrait();
        // Values that start with the scheme in either case load directly; anything else is
        // appended to the server base with no separator, so the path must begin with its own
        // slash.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            String headPath = "https://www.app-host.example" + avatar;
            Picasso.with(mContext).load(headPath).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        //设置雇主名字，姓氏和头衔(老板)
        String realName = nannySalary.getName();
        if (realName != null && realName.length() > 0) {
            // Keeps only the first character plus 老板; a null or empty name leaves the field blank.
            viewHolder.name.setText(realName.substring(0, 1) + "老板");
        } else {
            viewHolder.name.setText("");
        }
        //设置关注图标的显示与隐藏
        if (nannySalary.getFollow() == 1) {
            // Only a follow value of exactly 1 shows the icon.
            viewHolder.like.setVisibility(View.VISIBLE);
        } else {
            viewHolder.like.setVisibility(View.GONE);
        }
        //查看人数
        int looks = nannySalary.getLook();
        viewHolder.look.setText(looks + "");
        //个性标签
        if (nannySalary.getSignature() != null) {
            viewHolder.signature.setText(nannySalary.getSignature());
        } else {
            viewHolder.signature.setText("");
        }
        //判断是支付代付款还是支付月薪
        if (mType == 0) {
            //描述
            viewHolder.describe.setText("雇主已发起代付，请确认代付信息同意");
            //整个按钮可以点击
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                // In type 0 the whole row is the tap target and reports the position captured for
                // this bind.
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
        } else if (mType == 1) {
            //下次发放工资时间
            String nextSalaryTime = nannySalary.getNextsalarytime();

            // A new day-only formatter on each bind; both the payday and today pass through it, so
            // times of day never enter the comparison.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A null payday leaves the description with whatever text the row last had.
            if (nextSalaryTime != null) {
                try {
                    //格式化为Date的格式
                    Date nextTime = simpleDateFormat.parse(nextSalaryTime);
                    // Formatting now and parsing it back drops the time of day, so both dates sit
                    // at local midnight and their difference is a whole number of days.
                    Date currentTime = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                    //毫秒换算为天
                    int sub = (int) Math.round((nextTime.getTime() - currentTime.getTime()) / (24 * 3600 * 1000.0));
                    String show;
                    // Positive means a countdown, 0 means payday is today, and negative means the
                    // date has passed.
                    if (sub > 0) {
                        show = "距离下次发放工资时间还有" + sub + "天";
                    } else if (sub == 0) {
                        show = "今天发放工资";
                    } else {
                        show = "工资已经发放";
                    }
                    viewHolder.describe.setText(show);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //下步按钮可以点击
            viewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                // In type 1 only the next-step layout reports clicks; the item layout gets no
                // listener in this mode.
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * 自定义ViewHolder
     */
    private class ViewHolder {
        //全部布局layout
        private LinearLayout itemLayout;
        //头像
        private ImageView portrait;
        //雇主昵称
        private TextView name;
        //关注标志
        private ImageView like;
        //查看人数
        private TextView look;
        //个性标签
        private TextView signature;
        //下方描述布局
        private LinearLayout describeLayout;
        //下方描述
        private TextView describe;
        //下步按钮layout
        private LinearLayout nextLayout;
    }

    /**
     * 给Activity中提供抽象方法
     */
    public abstract void itemClick(int position);
}
