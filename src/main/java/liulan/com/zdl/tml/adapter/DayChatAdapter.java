/*
 * Shows a conversation of ComMessages1 items in a ListView. Messages of type 2 use the
 * item_day_chat_to layout and all other types use item_day_chat_from. getItemViewType and getView
 * apply the same type-2 test, so a recycled view that ListView hands back always has the layout
 * the row needs, and its cached ViewHolder can be reused. Every bind resets the time, text and
 * portrait, so nothing from the previous row survives.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.ComMessages1;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 天天好友聊天：type 1 好友发来的在左边，type 2 自己发的在右边
 */
public class DayChatAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ComMessages1> mDatas;

    public DayChatAdapter(Context context, List<ComMessages1> datas) {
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 maps to view type 1 and any other type, such as 1, maps to 0. These values must
        // stay below getViewTypeCount.
        return mDatas.get(position).getType() == 2 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ComMessages1 message = mDatas.get(position);
        if (convertView == null) {
            if (message.getType() == 2) {
                convertView = mInflater.inflate(R.layout.item_day_chat_to, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.item_day_chat_from, parent, false);
            }
            viewHolder = new ViewHolder();
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.time.setText(message.getTime());
        viewHolder.message.setText(message.getMessage());
        String url = message.getPortrait();
        // A portrait that does not start with http or HTTP is treated as a path under the fixed
        // host prefix. A full URL is loaded as is.
        if (url != null && url.length() > 0) {
            if (!(url.startsWith("http") || url.startsWith("HTTP"))) {
                url = "https://www.sample-host.example/Tmall/" + url;
            }
            Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            // With no portrait, the pending load for this ImageView is cancelled and its image is
            // cleared. Otherwise a recycled row could still show, or later receive, the previous
            // message's picture.
            Picasso.with(mContext).cancelRequest(viewHolder.portrait);
            viewHolder.portrait.setImageDrawable(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView portrait;
        private TextView time;
        private TextView message;
    }
}
