/*
 * Binds nanny entries to item_pay_nanny rows for an employer choosing whom to pay, with the mode
 * fixed at construction. Every mode fills the avatar, shortened name, follow mark, view count and
 * signature. Mode 0 hides the description strip and routes row taps to itemClick. Mode 1 shows a
 * fixed pending-payment note and routes strip taps to nextClick. Mode 2 shows the remaining prepay
 * days and wires both callbacks. Child views are cached in a ViewHolder tag and listeners are
 * rebound on every getView.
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
 * 描述：雇主选择阿姨列表适配器
 */
public abstract class EmployerPaymentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<EmployerPayNanny> mDatas;
    /**
     * Only the three-argument constructor sets this. Values outside 0 to 2 match no branch, so no
     * description visibility or click listener is set.
     */
    private int mType = 0; //0不显示描述；1显示已经发起代付；2显示预付薪资剩余天数

    public EmployerPaymentAdapter(Context ctx, List<EmployerPayNanny> data) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDatas = data;
    }

    public EmployerPaymentAdapter(Context ctx, List<EmployerPayNanny> data, int type) {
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
            // Inflation and view lookups happen only for new rows; recycled rows reuse the
            // ViewHolder stored in their tag.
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
        // A value starting with http or HTTP is used as a full URL; anything else is appended to
        // the fixed base URL before Picasso loads it round.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            String imgUrl = "https://www.portal.example" + avatar;
            Picasso.with(mContext).load(imgUrl).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        String name = employerPayNanny.getName();
        if (name != null && name.length() > 0) {
            // Keeps just the first character of the name and adds 阿姨; an empty or null name sets
            // empty text so recycled rows are cleared.
            viewHolder.name.setText(name.substring(0, 1) + "阿姨");
        } else {
            viewHolder.name.setText("");
        }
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

        // Mode 0 shows no description and only the whole row reacts to taps.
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
            // The note is a constant here and only 阿姨 is colored, so it does not depend on the
            // row's data.
            String payDescribe = "已发起代付，等待<font color='#35beb4'>阿姨</font>同意";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.describe.setText(Html.fromHtml(payDescribe, Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.describe.setText(Html.fromHtml(payDescribe));
            }
            // In mode 1 only the strip is wired, to nextClick; the row's itemLayout gets no
            // listener in this branch.
            viewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextClick(position);
                }
            });
        } else if (mType == 2) {
            viewHolder.describeLayout.setVisibility(View.VISIBLE);
            // The day count is placed inside the colored font tag. For example, a dueday of 3
            // gives 距离最晚预付薪资还有<font color='#35beb4'>3</font>天，请尽快预付, and the 3 is drawn in the
            // accent color.
            StringBuffer payDescribe = new StringBuffer();
            payDescribe.append("距离最晚预付薪资还有<font color='#35beb4'>");
            payDescribe.append(employerPayNanny.getDueday());
            payDescribe.append("</font>天，请尽快预付");
            // The mode-aware fromHtml overload exists only from API 24, so older releases use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.describe.setText(Html.fromHtml(payDescribe.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.describe.setText(Html.fromHtml(payDescribe.toString()));
            }
            // Mode 2 is the only mode that wires both targets: the row goes to itemClick and the
            // strip to nextClick.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });

            viewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's views, including the description strip used only in modes 1 and 2.
     */
    private class ViewHolder {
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
     * Called with the row position for taps on the whole row, in modes 0 and 2.
     */
    public abstract void itemClick(int position);

    /**
     * Called with the row position for taps on the description strip, in modes 1 and 2.
     */
    public abstract void nextClick(int position);
}
