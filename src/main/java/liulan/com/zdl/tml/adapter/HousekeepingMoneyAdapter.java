/*
 * Binds a list of HousekeepingMoney records to list rows, in one of two display modes fixed at
 * construction. getView reuses rows through a ViewHolder kept in the row's tag. It then fills the
 * avatar, a short form of address, the follow marker, the view count and the signature, and last
 * the mode-specific description and click target. Taps come back as list positions through the
 * abstract itemClick, which a subclass must implement.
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
import liulan.com.zdl.tml.bean.HousekeepingMoney;
import liulan.com.zdl.tml.view.CircleTransform;

public abstract class HousekeepingMoneyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HousekeepingMoney> mDatas;
    /**
     * Display mode. 0 is the default from the two-argument constructor: it shows a fixed
     * confirmation text and makes the whole row clickable. 1 shows a computed commission and makes
     * only nextLayout clickable. Other values skip both the description and the listener.
     */
    private int mType = 0;

    public HousekeepingMoneyAdapter(Context context, List<HousekeepingMoney> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public HousekeepingMoneyAdapter(Context context, List<HousekeepingMoney> datas, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mType = type;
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
        // Row ids are the positions themselves, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflation and findViewById run only for a new row. A recycled row brings its holder back
        // from getTag, so later binds only reassign content.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_housekeeping_money, viewGroup, false);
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
        // 头像
        HousekeepingMoney housekeepingMoney = mDatas.get(position);
        String avatar = housekeepingMoney.getPortrait();
        // A portrait that already starts with http or HTTP is loaded as given. Anything else is
        // treated as a server-relative path and appended to the base host. Both are cropped by
        // CircleTransform.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            String url = "https://www.app-server.example" + avatar;
            Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        // 姓名
        String name = housekeepingMoney.getName();// 姓名
        String gender = housekeepingMoney.getGender();// 性别
        // The label is the first character of the name plus a title: a null gender gives 老板, "男"
        // gives 先生 and any other value gives 女士. For example, name 张三 with gender 男 yields 张先生,
        // and an empty or null name yields the title alone.
        StringBuffer sb = new StringBuffer();
        if (name != null && name.length() > 0) {
            sb.append(name.substring(0, 1));
        }
        if (gender == null) {
            sb.append("老板");
        } else if (gender.equals("男")) {
            sb.append("先生");
        } else {
            sb.append("女士");
        }
        viewHolder.name.setText(sb.toString());
        // 是否被关注
        if (housekeepingMoney.getFollow() == 1) {
            // Only a follow value of exactly 1 shows the like icon. Any other value hides it with
            // GONE, so a recycled row does not keep the previous item's icon.
            viewHolder.like.setVisibility(View.VISIBLE);
        } else {
            viewHolder.like.setVisibility(View.GONE);
        }
        // 浏览数量
        int look = housekeepingMoney.getLook();
        viewHolder.look.setText(look + "");
        // 个性谚语
        if (housekeepingMoney.getSignature() != null) {
            viewHolder.signature.setText(housekeepingMoney.getSignature());
        } else {
            // A null signature is cleared explicitly, because a recycled row would otherwise still
            // show the previous item's text.
            viewHolder.signature.setText("");
        }
        if (mType == 0) {
            viewHolder.describe.setText("雇主已发起代付，请确认代付信息同意");
            // The listener captures the final position and is replaced on every bind, so a tap
            // reports the row's current position.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClick(position);
                }
            });
        } else if (mType == 1) {
            String flag = "";
            double salary = housekeepingMoney.getSalary();
            double percent = housekeepingMoney.getPercent();
            // Commission is salary times percent divided by 100. For example, salary 5000 and
            // percent 10 give 500.0. The double is concatenated directly, so it prints with a
            // decimal, as in 佣金500.0.
            double money = salary * percent / 100;
            flag = "佣金" + money + "、点击查看详细信息 ";
            viewHolder.describe.setText(flag);
            viewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout itemLayout;
        private ImageView portrait;// 头像
        private TextView name;// 姓名
        private ImageView like;// 是否被关注
        private TextView look;// 浏览人数
        private TextView signature;// 个性谚语

        private LinearLayout describeLayout, nextLayout;
        private TextView describe;// 描述信息
    }

    /**
     * Receives the bound list position when the row (mode 0) or the next area (mode 1) is tapped.
     */
    public abstract void itemClick(int position);
}
