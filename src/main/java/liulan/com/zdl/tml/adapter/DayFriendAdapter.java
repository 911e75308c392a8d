/*
 * Shows a friend list in which each row has a circular avatar, a name, the latest message, and
 * separate item and delete areas. Taps on these areas are passed to the subclass's itemClick and
 * deteleClick with the row position. Rows are recycled through a ViewHolder tag, so every bind
 * resets the visibility, text and listeners it touches.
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

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Friends;
import liulan.com.zdl.tml.view.CircleTransform;

public abstract class DayFriendAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Friends> mDatas;
    public DayFriendAdapter(Context context,List<Friends> datas){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        mDatas=datas;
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
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_listview_day2,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.itemLayout= (LinearLayout) convertView.findViewById(R.id.layout_friend_item);
            viewHolder.deleteLayout= (LinearLayout) convertView.findViewById(R.id.delete_layout);
            viewHolder.portrait= (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.sexAgeLayout= (LinearLayout) convertView.findViewById(R.id.layout_sex);
            viewHolder.message= (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.time= (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Friends friend=mDatas.get(position);
        // The avatar value is used as-is if it starts with "http" or "HTTP". Otherwise it is
        // treated as a path on the fixed image host. Both paths load through Picasso with a
        // circular crop.
        String url=friend.getUser().getAvatar();
        if (url.startsWith("http")||url.startsWith("HTTP")){
            Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
        }else {
            String avatar="https://www.sample-host.example/Tmall/"+url;
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        String name=friend.getUser().getName();
        // Visibility is reset to VISIBLE first because a recycled row may have been hidden for an
        // earlier friend without a name. A null or empty name hides the text but keeps its space
        // with INVISIBLE, so the row layout does not shift.
        viewHolder.name.setVisibility(View.VISIBLE);
        if (name!=null&&!name.equals("")){
            viewHolder.name.setText(name);
        }else {
            viewHolder.name.setVisibility(View.INVISIBLE);
        }
        // The sex and age block is always hidden in this list.
        viewHolder.sexAgeLayout.setVisibility(View.GONE);
        String message = friend.getLately();
        // A null latest message is shown as empty text so that a recycled row does not keep
        // another friend's message.
        if (message!=null){
            viewHolder.message.setText(message);
        }else {
            viewHolder.message.setText("");
        }
        // Listeners are set again on every bind, each capturing this call's position. A recycled
        // view therefore reports its current row and not the one it was first created for.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deteleClick(position);
            }
        });
        return convertView;
    }
    /**
     * Called when the delete area of a row is tapped, with that row's position.
     */
    public abstract void deteleClick(int position);
    /**
     * Called when the main area of a row is tapped, with that row's position.
     */
    public abstract void itemClick(int position);
    /**
     * lookNum and time are declared here, but getView does not set lookNum, and it reads the time
     * view without writing any text to it.
     */
    private class ViewHolder{
        private LinearLayout itemLayout;
        private LinearLayout deleteLayout;
        private ImageView portrait;
        private TextView name;
        private TextView lookNum;
        private TextView time;
        private TextView message;
        private LinearLayout sexAgeLayout;
    }
}
