/*
 * Shows friends as checkable rows for picking members of a group video call, building each display
 * name from the friend's first name character plus a role or gender suffix. Each row's checked
 * state is kept by position in a SparseBooleanArray rather than in the recycled CheckBox, and is
 * restored on every bind. Every user toggle updates that array and then calls itemClick with the
 * CheckBox and position. The current user's id is read once from SPUtils at construction and is
 * used to decide which of the two type fields describes the friend.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.NannyEmployerFriend;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 描述：选择群聊阿姨列表适配器
 */
public abstract class GroupVideoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private String mUid;
    private List<NannyEmployerFriend> mDatas;
    private SimpleDateFormat sdf;
    /**
     * Maps row position to checked state; positions never toggled read as false. It is keyed by
     * index, so it no longer matches the right friends if mDatas is reordered.
     */
    private SparseBooleanArray mChecked = new SparseBooleanArray();

    public GroupVideoAdapter(Context ctx, List<NannyEmployerFriend> data) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDatas = data;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Read once, passing "0" as the second argument, and compared as a string with each
        // friend's uid during binding.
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group_video, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.lookNum = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.signature = (TextView) convertView.findViewById(R.id.tv_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NannyEmployerFriend friend = mDatas.get(position);
        //加载头像
        String avatar = friend.getPortrait();
        // Absolute http or HTTP URLs are loaded directly; relative paths are prefixed with the
        // fixed base URL and cropped round.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            String imgUrl = "https://www.portal.example" + avatar;
            Picasso.with(mContext).load(imgUrl).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        //显示名称
        viewHolder.name.setVisibility(View.VISIBLE);
        StringBuffer nickName = new StringBuffer();
        //获取用户名取首字
        String name = friend.getName();
        // Only the first character of the name starts the nickname; with no name the nickname is
        // just the suffix chosen below.
        if (name != null && name.length() > 0) {
            nickName.append(name.substring(0, 1));
        }
        //判断好友类型
        String friendType = friend.getFriendType();
        Long uid = friend.getFriendUid();
        // When the record's friend uid is the current user, friendType describes this user, so the
        // other party's role is taken from getType instead.
        if (uid.toString().equals(mUid)) { //如果返回id是自己，改用对方类型
            friendType = friend.getType();//获取类型
        }
        // nanny gets 阿姨. Otherwise gender picks the suffix: null gives 老板, 男 gives 先生, 女 gives 女士,
        // and any other value adds none, leaving only the first character.
        if (friendType != null && friendType.equals("nanny")) {
            nickName.append("阿姨");
        } else {
            //获取用户性别
            String sex = friend.getSex();
            //按性别设置称呼(先判断性别是否为空)
            if (sex == null) {
                nickName.append("老板");
            } else if (sex.equals("男")) {
                nickName.append("先生");
            } else if (sex.equals("女")) {
                nickName.append("女士");
            }
        }
        viewHolder.name.setText(nickName.toString());
        //显示关注标记
        if (friend.getFollow() == 1) { //1已关注；0未关注
            viewHolder.like.setVisibility(View.VISIBLE);
        } else {
            viewHolder.like.setVisibility(View.GONE);
        }
        //显示查看数
        viewHolder.lookNum.setText("" + friend.getLook());
        //显示个性签名
        String signature = friend.getSignature();
        if (signature != null) {
            viewHolder.signature.setText(signature);
        } else {
            viewHolder.signature.setText("");
        }

        final ViewHolder finalViewHolder = viewHolder;
        // The old listener is removed first because setChecked fires the listener when the state
        // changes, which would record the restored value under the position the recycled view last
        // showed.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The box shows the stored state for this position, not whatever the recycled view last
        // held.
        viewHolder.checkBox.setChecked(mChecked.get(position));
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before the callback, so the subclass sees mChecked already updated and
                // can read the new state from the CheckBox it is given.
                mChecked.put(position, isChecked);
                itemClick(finalViewHolder.checkBox, position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private ImageView portrait;
        private TextView name;
        private ImageView like;
        private TextView lookNum;
        private TextView signature;
    }

    /**
     * Called after each user toggle with the toggled CheckBox and its row position.
     */
    public abstract void itemClick(CheckBox checkBox, int position);
}
