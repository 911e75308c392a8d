/*
 * Lists WishRequite records in order as item_wish_requite_show4 rows, each showing a
 * colour-highlighted minimum amount, the content and an end-time line. Taps on a row are forwarded
 * to itemClick with its index. No view is hidden or shown here, so each bind only rewrites the
 * three texts and the click listener on a view reused through the ViewHolder tag.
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

public abstract class WishRequiteShowAdapter4 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishRequite> mDatas;

    public WishRequiteShowAdapter4(Context context, List<WishRequite> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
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
            convertView = mInflater.inflate(R.layout.item_wish_requite_show4, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.money = (TextView) convertView.findViewById(R.id.tv_minMoney);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.endDate = (TextView) convertView.findViewById(R.id.tv_endTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WishRequite wishModel = mDatas.get(position);
        //最小金额
        int minmoney = wishModel.getMinmoney();
        // For example, minmoney 5 gives 资助 <font color='#fe6057'>5元 </font>或者更多, so the amount and
        // its unit are shown in the font colour.
        StringBuffer sb = new StringBuffer();
        sb.append("资助 <font color='#fe6057'>");
        sb.append(minmoney);
        sb.append("元 ");
        sb.append("</font>或者更多");
        // API 24 added the fromHtml overload with a mode; below that level the single-argument
        // call is the only one available.
        if (Build.VERSION.SDK_INT >= 24) {
            viewHolder.money.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            viewHolder.money.setText(Html.fromHtml(sb.toString()));
        }
        //回报内容
        String content = wishModel.getContent();
        // Empty text is written for null content so no earlier record's content remains on a
        // recycled view.
        if (content != null) {
            viewHolder.content.setText(content);
        } else {
            viewHolder.content.setText("");
        }
        //回报截止时间
        String enddate = wishModel.getEnddate();
        if (enddate != null) {
            // The buffer is emptied before reuse; otherwise the end-time line would begin with the
            // amount markup.
            sb.setLength(0);
            sb.append("回报截止时间：");
            sb.append(enddate);
            viewHolder.endDate.setText(sb.toString());
        } else {
            viewHolder.endDate.setText("");
        }

        // Set on every bind so a recycled view reports the position of the record it now shows.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Called with the list index of the tapped row.
     */
    public abstract void itemClick(int i);

    private class ViewHolder {
        private LinearLayout itemLayout;
        private TextView money;
        private TextView endDate;
        private TextView content;
    }
}
