/*
 * Shows WishRequite records as selectable rows. Each row displays either a fixed no-return text
 * for type 1 or the amount, content and end time for other types, plus a hook image that reflects
 * the record's select flag and a divider that is hidden on the last row. Only taps on the hook
 * image reach itemClick, with the row index. The adapter never changes select itself, so a
 * subclass that toggles it must notify the adapter before the image updates. Row views are reused
 * through a ViewHolder in the view tag.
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

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishRequite;

public abstract class WishRequiteShowAdapter3 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishRequite> mDatas;

    public WishRequiteShowAdapter3(Context context, List<WishRequite> datas) {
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
            convertView = mInflater.inflate(R.layout.item_wish_requite_show3, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.money = (TextView) convertView.findViewById(R.id.tv_minMoney);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.endDate = (TextView) convertView.findViewById(R.id.tv_endTime);
            viewHolder.hook = (ImageView) convertView.findViewById(R.id.iv_delete);
            // The divider is kept as a plain View because only its visibility is changed.
            viewHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WishRequite wishModel = mDatas.get(position);
        // In the type 1 branch the money and end-time views are hidden and the stored content is
        // ignored. The else branch makes them visible again, which matters when a recycled view
        // last showed a type 1 record.
        if (wishModel.getType() == 1) {
            viewHolder.money.setVisibility(View.GONE);
            viewHolder.endDate.setVisibility(View.GONE);
            viewHolder.content.setText("不要回报、纯资助");
        } else {
            //最小金额
            int minmoney = wishModel.getMinmoney();
            // For minmoney 10, the markup is 资助 <font color='#fe6057'>10元 </font>或者更多, with only
            // the amount coloured.
            StringBuffer sb = new StringBuffer();
            sb.append("资助 <font color='#fe6057'>");
            sb.append(minmoney);
            sb.append("元 ");
            sb.append("</font>或者更多");
            viewHolder.money.setVisibility(View.VISIBLE);
            // API 24 and later take the mode argument; older versions use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= 24) {
                viewHolder.money.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.money.setText(Html.fromHtml(sb.toString()));
            }
            //回报内容
            String content = wishModel.getContent();
            // Null content becomes empty text so a recycled view drops the previous record's
            // content.
            if (content != null) {
                viewHolder.content.setText(content);
            } else {
                viewHolder.content.setText("");
            }

            viewHolder.endDate.setVisibility(View.VISIBLE);
            //回报截止时间
            String enddate = wishModel.getEnddate();
            if (enddate != null) {
                // Clears the buffer so the end-time text does not start with the amount markup.
                sb.setLength(0);
                sb.append("回报截止时间：");
                sb.append(enddate);
                viewHolder.endDate.setText(sb.toString());
            } else {
                viewHolder.endDate.setText("");
            }
        }

        int select = wishModel.getSelect();
        // Only a select value of exactly 1 shows the red hook. Any other value, including unset
        // ones, shows the grey hook.
        if (select == 1) {
            viewHolder.hook.setImageResource(R.mipmap.redhook2);
        } else {
            viewHolder.hook.setImageResource(R.mipmap.greyhook);
        }

        // With 4 items, only row 3 hides the divider. Every other row sets it visible, which
        // undoes the hidden state a recycled last-row view may carry.
        if(i == mDatas.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }


        // The listener is set on the hook image, so taps elsewhere on the row do nothing here. It
        // is replaced on each bind to capture the current position.
        viewHolder.hook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Receives the list index of the row whose hook was tapped.
     */
    public abstract void itemClick(int i);

    private class ViewHolder {
        private LinearLayout itemLayout;
        private TextView money;
        private TextView endDate;
        private TextView content;
        private ImageView hook;
        private View line;
    }
}
