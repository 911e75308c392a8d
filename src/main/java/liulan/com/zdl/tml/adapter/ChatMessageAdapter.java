/*
 * Binds a list of ChatMessage objects to a ListView as chat bubbles, using one of two row layouts
 * chosen by message type. getItemViewType maps INPUT to 0 and every other type to 1, and
 * getViewTypeCount declares those two types. getView inflates the matching layout only when no
 * recycled view is offered, and caches its widgets in a ViewHolder stored as the view's tag. The
 * avatar string given to the constructor is shared by all rows and is drawn only on type-1 rows.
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
import liulan.com.zdl.tml.bean.ChatMessage;
import liulan.com.zdl.tml.view.CircleTransform;

/*
 * 聊天列表：康康的消息（INPUT）在左，用户的消息（OUTPUT）在右，用户一侧显示头像
 * */
public class ChatMessageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference rather than copied, so later changes by the caller show only after
     * notifyDataSetChanged.
     */
    private List<ChatMessage> mDatas;
    private String mAvatar;

    public ChatMessageAdapter(Context context, List<ChatMessage> datas, String avatar) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mAvatar = avatar;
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
    public int getItemViewType(int position) {
        // ListView passes getView only a convertView built for the same view type. That is why
        // getView can reuse a cached holder without checking which layout it came from.
        return mDatas.get(position).getType() == ChatMessage.Type.INPUT ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage chatMessage = mDatas.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (getItemViewType(position) == 0) {
                convertView = mInflater.inflate(R.layout.item_chat_from, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.item_chat_to, parent, false);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                //没有登录时用默认头像
                if (mAvatar != null && !mAvatar.equals("0")) {
                    String url = mAvatar;
                    // A value starting with http or HTTP, which also covers https, is used as a
                    // full URL. Anything else, such as a relative path like avatar/1.png, is
                    // appended to the fixed host prefix.
                    if (!url.startsWith("http") && !url.startsWith("HTTP")) {
                        url = "https://www.server.example/Tmall/" + url;
                    }
                    Picasso.with(mContext).load(url).placeholder(R.mipmap.chat_user)
                            .transform(new CircleTransform()).into(viewHolder.avatar);
                }
            }
            // tv_date and tv_msg are looked up in both layouts, so both layouts must define them.
            // avatar stays null in the holders of type-0 rows.
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.msg = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.date.setText(chatMessage.getDateStr());
        viewHolder.msg.setText(chatMessage.getMsg());
        return convertView;
    }

    private class ViewHolder {
        TextView date;
        TextView msg;
        ImageView avatar;
    }
}
