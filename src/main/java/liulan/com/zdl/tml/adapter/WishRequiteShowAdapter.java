/*
 * Renders each WishRequite in list order as an item_wish_requite_show row with a
 * colour-highlighted minimum amount, the return content and an end-time line. Taps on the row are
 * passed to itemClick with the row index. When the isMe constructor flag is true, every row hides
 * its arrow; when false, every row shows it. Row views are inflated once and reused through a
 * ViewHolder stored in the view tag.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishRequite;

public abstract class WishRequiteShowAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishRequite> mDatas;
    /**
     * Fixed for the adapter's lifetime; it only decides the arrow's visibility.
     */
    private boolean mIsMe;

    public WishRequiteShowAdapter(Context context, List<WishRequite> datas, boolean isMe) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mIsMe = isMe;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final int position = i;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wish_requite_show, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.money = (TextView) convertView.findViewById(R.id.tv_minMoney);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.endDate = (TextView) convertView.findViewById(R.id.tv_endTime);
            viewHolder.arrow = (TextView) convertView.findViewById(R.id.tv_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WishRequite wishModel = mDatas.get(position);
        //最小金额
        int minmoney = wishModel.getMinmoney();
        // For minmoney 50, the markup is 资助 <font color='#fe6057'>50元 </font>或者更多, so only "50元 "
        // takes the colour.
        StringBuffer sb = new StringBuffer();
        sb.append("资助 <font color='#fe6057'>");
        sb.append(minmoney);
        sb.append("元 ");
        sb.append("</font>或者更多");
        // On API 24 and later the two-argument fromHtml is used with legacy mode. Older devices
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            viewHolder.money.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            viewHolder.money.setText(Html.fromHtml(sb.toString()));
        }
        //回报内容
        String content = wishModel.getContent();
        // Null content is written as empty text instead of skipped, so a recycled view does not
        // keep the previous row's content.
        if (content != null) {
            viewHolder.content.setText(content);
        } else {
            viewHolder.content.setText("");
        }
        //回报截止时间
        String enddate = wishModel.getEnddate();
        if (enddate != null) {
            // The buffer is cleared and reused for the end-time text, after the amount markup has
            // already been turned into the money view's text.
            sb.setLength(0);
            sb.append("回报截止时间：");
            sb.append(enddate);
            viewHolder.endDate.setText(sb.toString());
        } else {
            viewHolder.endDate.setText("");
        }

        // The arrow depends only on the adapter-wide flag, yet it is set on every bind, which
        // keeps recycled views consistent.
        if(mIsMe) {
            viewHolder.arrow.setVisibility(View.GONE);
        } else {
            viewHolder.arrow.setVisibility(View.VISIBLE);
        }

        // A listener is attached anew on each bind so the captured position always matches the
        // record now shown.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Receives the list index of the tapped row; subclasses decide what a tap does.
     */
    public abstract void itemClick(int i);

    private class ViewHolder {
        private LinearLayout itemLayout;
        private TextView money;
        private TextView endDate;
        private TextView content;
        private TextView arrow;
    }
}
