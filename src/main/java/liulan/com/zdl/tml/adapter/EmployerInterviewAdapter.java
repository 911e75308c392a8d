/*
 * Binds nanny entries awaiting interview to item_pay_nanny rows, in one of two modes fixed when
 * the adapter is built. Both modes fill the same avatar, shortened name, follow mark, view count
 * and signature. Mode 0 hides the feedback strip and makes the whole row clickable. Mode 1 shows a
 * colored pass or fail line and makes only the strip clickable. Both clicks go to the one
 * itemClick callback with the row position, and child views are cached per row in a ViewHolder
 * tag.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EmployerPayNanny;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 描述：待面试列表适配器
 */
public abstract class EmployerInterviewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<EmployerPayNanny> mDatas;

    /**
     * Only the three-argument constructor changes this. A value other than 0 or 1 skips both mode
     * branches, so neither the strip visibility nor any click listener is set.
     */
    private int mType = 0; //0待面试列表；1显示面试通过或未通过反馈

    public EmployerInterviewAdapter(Context ctx, List<EmployerPayNanny> data) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDatas = data;
    }

    /**
     * Same as the two-argument constructor, but it also picks the display mode.
     */
    public EmployerInterviewAdapter(Context ctx, List<EmployerPayNanny> data, int type) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDatas = data;
        mType = type;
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
            // Inflated only when nothing can be recycled; all rows use the same layout, so any
            // recycled view already carries a ViewHolder.
            convertView = mInflater.inflate(R.layout.item_pay_nanny, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.look = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.signature = (TextView) convertView.findViewById(R.id.tv_signature);
            viewHolder.describeLayout = (LinearLayout) convertView.findViewById(R.id.describe_layout);
            viewHolder.nextLayout = (LinearLayout) convertView.findViewById(R.id.next_layout);
            viewHolder.describe = (TextView) convertView.findViewById(R.id.tv_describe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EmployerPayNanny employerPayNanny = mDatas.get(position);
        String avatar = employerPayNanny.getPortrait();
        // Full http or HTTP URLs load directly, while any other value is treated as a relative
        // path under the fixed base URL.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            String imgUrl = "https://www.portal.example" + avatar;
            Picasso.with(mContext).load(imgUrl).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        String name = employerPayNanny.getName();
        if (name != null && name.length() > 0) {
            viewHolder.name.setText(name.substring(0, 1) + "阿姨");
        } else {
            viewHolder.name.setText("");
        }
        // Any follow value other than 1 hides the heart icon. The icon is set in both branches
        // because recycled rows keep their old visibility.
        if (employerPayNanny.getFollow() == 1) { //1已关注；0未关注
            viewHolder.like.setVisibility(View.VISIBLE);
        } else {
            viewHolder.like.setVisibility(View.GONE);
        }
        int look = employerPayNanny.getLook();
        viewHolder.look.setText("" + look);
        if (employerPayNanny.getSignature() != null) {
            viewHolder.signature.setText(employerPayNanny.getSignature());
        } else {
            viewHolder.signature.setText("");
        }

        // In mode 0 only the whole item is clickable and the feedback strip stays hidden.
        if (mType == 0) {
            viewHolder.describeLayout.setVisibility(View.GONE);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
        } else if (mType == 1) {
            viewHolder.describeLayout.setVisibility(View.VISIBLE);
            String payDescribe = "";
            // interviewtype 1 yields a green 通过 line and 2 a red 未通过 line. Any other value leaves
            // the string empty, so the strip shows no text.
            if (employerPayNanny.getInterviewtype() == 1) {
                payDescribe = "面试反馈：<font color='#35beb4'>通过</font>，点击查看反馈消息";
            } else if (employerPayNanny.getInterviewtype() == 2) {
                payDescribe = "面试反馈：<font color='#e91929'>未通过</font>，点击查看反馈消息";
            }
            // From API 24 the two-argument fromHtml with legacy mode is used, and older releases
            // fall back to the one-argument form. Either way the font tags become colored spans.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.describe.setText(Html.fromHtml(payDescribe, Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.describe.setText(Html.fromHtml(payDescribe));
            }
            // In mode 1 the tap target is the next_layout strip, yet it reports through the same
            // itemClick as mode 0.
            viewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding does not repeat findViewById. It is static
     * because it needs nothing from the adapter.
     */
    private static class ViewHolder {
        private LinearLayout itemLayout;
        private ImageView portrait;
        private TextView name;
        private ImageView like;
        private TextView look;
        private TextView signature;

        private LinearLayout describeLayout;
        private LinearLayout nextLayout;
        private TextView describe;
    }

    /**
     * Called with the row position when the active tap target of the current mode is tapped.
     */
    public abstract void itemClick(int position);
}
