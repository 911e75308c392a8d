/*
 * Binds NannyFriend records into rows of the item_listview_day3 layout, showing a portrait, an
 * unread badge, a name built from an initial and a type or sex suffix, a follow mark, a view
 * count, the last message and a short time stamp. The current user's id is read once from SPUtils
 * in the constructor and compared with each row's friend uid to decide which type field picks the
 * name suffix. Rows are recycled through a ViewHolder tag and every shown field is reset on each
 * bind. Taps on the row and on its delete area go to the abstract itemClick and deteleClick with
 * the row position.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.NannyFriend;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.CircleTransform;

public abstract class NannyFriendAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<NannyFriend> mDatas;
    /**
     * Formats the current time in the same pattern the row times are expected to follow, so their
     * date parts can be compared as plain strings.
     */
    private SimpleDateFormat sdf;
    private String mUid;
    public NannyFriendAdapter(Context context, List<NannyFriend> lists) {
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=lists;
        this.sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Read once at construction; with no stored uid the default "0" is used, and a later
        // change to the stored value does not reach this adapter.
        mUid = (String) SPUtils.getInstance().get(Contents.UID, "0");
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
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_listview_day3,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.itemLayout= (LinearLayout) convertView.findViewById(R.id.layout_friend_item);
            viewHolder.deleteLayout= (LinearLayout) convertView.findViewById(R.id.delete_layout);
            viewHolder.portrait= (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.noRead= (TextView) convertView.findViewById(R.id.tv_noRead);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.like= (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.lookNum= (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.sexAgeLayout= (LinearLayout) convertView.findViewById(R.id.layout_sex);
            viewHolder.message= (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.time= (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        NannyFriend friend=mDatas.get(position);
        String avatar = friend.getPortrait();
        // Same rule as the other adapters: a relative path gets the host prepended directly, while
        // a full URL or null is passed to Picasso unchanged.
        if (avatar != null && !avatar.startsWith("http") && !avatar.startsWith("HTTP")) {
            String url = "https://www.app-host.example" + avatar;
            Picasso.with(mContext)
                    .load(url)
                    .transform(new CircleTransform())
                    .into(viewHolder.portrait);
        } else {
            Picasso.with(mContext)
                    .load(avatar)
                    .transform(new CircleTransform())
                    .into(viewHolder.portrait);
        }
        // The badge is hidden at zero or below, shows the count up to 99 and caps anything larger,
        // e.g. 5 shows "5" and 150 shows "99+".
        if(friend.getNoread()>0){
            viewHolder.noRead.setVisibility(View.VISIBLE);
            if(friend.getNoread()>99){
                viewHolder.noRead.setText("99+");
            }else{
                viewHolder.noRead.setText(""+friend.getNoread());
            }
        }else{
            viewHolder.noRead.setVisibility(View.GONE);
        }
        // Visibility is reset because the same row view may be reused.
        viewHolder.name.setVisibility(View.VISIBLE);
        String sex = friend.getSex();
        String name = friend.getName();
        // The label is the name's first character, if any, followed by a suffix chosen below.
        StringBuffer sb = new StringBuffer();
        if (name != null&&name.length()>0) {
            sb.append(name.substring(0, 1));
        }
        String friendtype = friend.getFriendtype();
        // When the friend uid equals the stored user id, the row's getType value replaces
        // getFriendtype for choosing the suffix; the uid must be non-null here since toString is
        // called on it.
        if (friend.getFriendUid().toString().equals(mUid)) {
            friendtype = friend.getType();
        }
        // A null or "nanny" type gets the same suffix; any other type picks one by sex, a null sex
        // gets a third suffix, and a sex other than "男" or "女" adds nothing, leaving only the
        // initial.
        if (friendtype == null) {
            sb.append("阿姨");
        } else if (friendtype.equals("nanny")) {
            sb.append("阿姨");
        } else {
            if (sex == null) {
                sb.append("家政");
            } else if (sex.equals("男")) {
                sb.append("先生");
            } else if (sex.equals("女")) {
                sb.append("女士");
            }
        }
       viewHolder.name.setText(sb.toString());
       // The like icon shows only when follow is exactly 1.
       if(friend.getFollow()==1){
            viewHolder.like.setVisibility(View.VISIBLE);
        }else{
            viewHolder.like.setVisibility(View.GONE);
        }
        viewHolder.lookNum.setText(""+friend.getLook());

        String message = friend.getMessage();
        if(message!=null){
            viewHolder.message.setText(message);
        }else{
            viewHolder.message.setText("");
        }

        viewHolder.time.setVisibility(View.VISIBLE);
        // Time must be a non-null string of at least 16 characters laid out as yyyy-MM-dd HH:mm;
        // year keeps its last two digits, and month and day are parsed to int so leading zeros
        // drop, e.g. "07" and "03" become 7 and 3.
        String time=friend.getTime();
        String year=time.substring(2,4);
        int month=Integer.parseInt(time.substring(5,7));
        int day=Integer.parseInt(time.substring(8,10));
        String hourMin=time.substring(11,16);
        String currentTime=sdf.format(new Date());
        // If the first ten characters match today's, only hour and minute are shown, otherwise
        // year/month/day such as yy/7/3.
        if(time.substring(0,10).equals(currentTime.substring(0,10))){
            viewHolder.time.setText(hourMin);
        }else{
            viewHolder.time.setText(year+"/"+month+"/"+day);
        }
       viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               itemClick(position);
           }
       });
        // Delete taps only report the position; the adapter removes nothing itself, so the
        // subclass must change the list and refresh.
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deteleClick(position);
            }
        });
        return convertView;
    }
    /**
     * Holds one row's child views and is stored as the row's tag.
     */
    private class ViewHolder{
        private LinearLayout itemLayout;
        private LinearLayout deleteLayout;
        private ImageView portrait;
        private TextView noRead;
        private TextView name;
        private ImageView like;
        private TextView lookNum;
        private LinearLayout sexAgeLayout;
        private TextView message;
        private TextView time;
    }
    public abstract void itemClick(int position);
    public abstract void deteleClick(int position);
}
