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
import liulan.com.zdl.tml.bean.NannyEmployerFriend;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 雇主，阿姨好友列表适配器
 */
public abstract class NannyEmployerFriendAdapter extends BaseAdapter {
    /**
     * Rows for the friend list. Subclasses get row taps through itemClick and delete taps through
     * deteleClick, each with the row position.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<NannyEmployerFriend> mDatas; //数据集
    private SimpleDateFormat sdf;
    private String mUid;

    public NannyEmployerFriendAdapter(Context context, List<NannyEmployerFriend> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        //设置时间和日期的格式
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Read once when the adapter is built, with "0" when no UID is stored. Each row compares
        // it with the friend UID to choose which type field names the friend.
        mUid = (String) SPUtils.getInstance().get(Contents.UID, "0");
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are reused, so each field is set again on every call. Otherwise a row would show data
     * from the item it last held.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_day3, parent, false);
            //创建ViewHolder对象，封装各个控件
            viewHolder = new ViewHolder();

            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_friend_item);
            viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.noRead = (TextView) convertView.findViewById(R.id.tv_noRead);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.sexAgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_sex);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.lookNum = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_date);
            //将viewHolder存储在View中(即将控件的引用添加到View中)
            convertView.setTag(viewHolder);
        } else {
            //从convertView(即View)中获取ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //为View中的控件赋值
        NannyEmployerFriend nannyEmployerFriend = mDatas.get(position);
        //1、头像
        String avatar = nannyEmployerFriend.getPortrait();
        // The portrait must not be null here. A value that does not start with "http" or "HTTP" is
        // treated as a site-relative path and gets the site prefix. A mixed-case "Http..." also
        // gets the prefix.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {//拼接完整的路径
            avatar = "https://www.portal.example" + avatar;
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        }

        //2、消息阅读状态
        if (nannyEmployerFriend.getNoread() > 0) {
            viewHolder.noRead.setVisibility(View.VISIBLE);
            // Keeps the badge short: 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
            if (nannyEmployerFriend.getNoread() > 99) {
                viewHolder.noRead.setText("99+");
            } else {
                viewHolder.noRead.setText("" + nannyEmployerFriend.getNoread());
            }
        } else {//隐藏
            viewHolder.noRead.setVisibility(View.GONE);
        }

        //3、姓名、性别、年龄
        //拼接名称的规则是：首先显示姓名的第一个字，若是阿姨显示“阿姨”，雇主显示“老板”
        //当sex存在，显示指定sex，否则按前面规则显示
        viewHolder.name.setVisibility(View.VISIBLE);
        // The label is the first character of the name plus a title. A nanny gets "阿姨". For
        // others, sex null gives "老板", "男" gives "先生" and "女" gives "女士". Any other sex value adds
        // no title. An empty or null name gives the title alone.
        StringBuffer sb = new StringBuffer();
        String friendName = nannyEmployerFriend.getName();
        if (friendName != null && friendName.length() > 0) {
            sb.append(friendName.substring(0, 1));
        }

        //friendType服务器给的是在朋友表中的类型，type以自己为中心的类型
        String type = nannyEmployerFriend.getFriendType();
        // getFriendUid() must not be null. When the friend UID equals our own UID, the record is
        // read from the other side, so getType() is used in place of getFriendType().
        if (nannyEmployerFriend.getFriendUid().toString().equals(mUid)) {
            type = nannyEmployerFriend.getType();//自己是雇主：雇主，保姆，自己是保姆：雇主，保姆
        }
        if (type != null && type.equals("nanny")) {//保姆
            sb.append("阿姨");
        } else {
            String friendSex = nannyEmployerFriend.getSex();
            if (friendSex == null) {
                sb.append("老板");
            } else if (friendSex.equals("男")) {
                sb.append("先生");
            } else if (friendSex.equals("女")) {
                sb.append("女士");
            }
        }
        viewHolder.name.setText(sb.toString());

        //4、关注状态
        if (nannyEmployerFriend.getFollow() == 1) {//关注
            viewHolder.like.setVisibility(View.VISIBLE);
        } else {//未关注
            viewHolder.like.setVisibility(View.GONE);
        }

        //5、被查看次数
        viewHolder.lookNum.setText("" + nannyEmployerFriend.getLook());

        //6、最后一条消息
        String message = nannyEmployerFriend.getMessage();
        if (message != null) {
            viewHolder.message.setText(message);
        } else {
            viewHolder.message.setText("");
        }

        //7、时间
        viewHolder.time.setVisibility(View.VISIBLE);
        //这里需要根据消息时间，更新不同的界面，若当天消息，显示时间，否则显示消息发出的年月日
        String timeStr = nannyEmployerFriend.getTime();
        // The time is expected as "yyyy-MM-dd HH:mm:ss", at least 16 characters. A shorter string
        // or non-digit month or day throws. Parsing month and day drops leading zeros, so "07"
        // shows as 7. The year keeps only the two digits after the century.
        if (timeStr != null) {
            //截取：年-月-日 时:分:秒
            String year = timeStr.substring(2, 4);//年，不足4位
            int month = Integer.parseInt(timeStr.substring(5, 7));//月
            int day = Integer.parseInt(timeStr.substring(8, 10));//日
            String time = timeStr.substring(11, 16);//时:分
            //取出当前时间，比较
            String currentTimeStr = sdf.format(new Date());
            String currentTime = currentTimeStr.substring(0, 10);
            if (timeStr.substring(0, 10).equals(currentTime)) {//今日消息
                viewHolder.time.setText(time);
            } else {//非今日消息
                viewHolder.time.setText(year + "/" + month + "/" + day);
            }
        }

        //点击布局跳转到聊天界面
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound. The listener is replaced on
                // every bind, so a reused row reports its current position.
                itemClick(position);//回调
            }
        });

        //点击删除好友
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deteleClick(position);//回调
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout itemLayout; //条目布局
        private LinearLayout deleteLayout;//删除好友
        private ImageView portrait; //头像
        private TextView noRead; //消息的未读状态
        private TextView name; //名称，阿姨姓名或备注
        private LinearLayout sexAgeLayout; //阿姨的性别和年龄
        private ImageView like; //关注状态
        private TextView lookNum;//被喜欢的次数
        private TextView message; //消息的最后一条信息
        private TextView time; //消息的时间
    }


    //abstract修饰的方法是没有方法体的
    //抽象的方法是必须放在抽象类中的
    public abstract void itemClick(int position);

    /**
     * Called with the position of the row whose delete area was tapped.
     */
    public abstract void deteleClick(int position);
}
