/*
 * Binds WishHelpPerson records to item_help_person rows in reverse list order, so the last element
 * of the list fills the first row. Each inflated row view keeps its child views in a ViewHolder
 * stored as the view's tag. Every bind fills the portrait, name, time and amount, and fills a
 * recipient address block only when the constructor flag asks for it. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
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
import liulan.com.zdl.tml.bean.WishAddress;
import liulan.com.zdl.tml.bean.WishHelpPerson;
import liulan.com.zdl.tml.view.CircleTransform;

public abstract class WishHelpPersonAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishHelpPerson> mDatas;
    /**
     * When false, every row hides the address block, even if its record carries an address.
     */
    private boolean mShowAddress = false;

    public WishHelpPersonAdapter(Context context, List<WishHelpPerson> datas, boolean showAddress) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mShowAddress = showAddress;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // With 3 items, row 0 returns element 2 and row 2 returns element 0. An index outside
        // 0..size-1 maps to an invalid list index and throws.
        return mDatas.get(mDatas.size() - i - 1);
    }

    @Override
    public long getItemId(int i) {
        // A row's id stays with its row index, not with the element shown there, so ids shift when
        // elements are added to the end of the list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // position is remapped below, so row i shows element size-1-i. getItem(i) applies the same
        // mapping, while getItemId(i) still uses the unmapped index i.
        int position = i;
        ViewHolder viewHolder;
        // A null convertView means no recycled view is available. Otherwise the tag set below
        // already holds the looked-up children, so findViewById runs only once per inflated view.
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout params from viewGroup
            // without adding the view; the list attaches the view itself.
            convertView = mInflater.inflate(R.layout.item_help_person, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.helpMoney = (TextView) convertView.findViewById(R.id.tv_helpMoney);
            viewHolder.addressLayout = (LinearLayout) convertView.findViewById(R.id.address_layout);
            viewHolder.addressName = (TextView) convertView.findViewById(R.id.tv_addressName);
            viewHolder.addressPhone = (TextView) convertView.findViewById(R.id.tv_addressPhone);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // newest entries first
        if (mDatas.size() > 0) {
            position = mDatas.size() - position - 1;
        }
        WishHelpPerson wishHelpPerson = mDatas.get(position);
        //头像
        String avatar = wishHelpPerson.getPortrait();
        // Portraits not starting with "http" or "HTTP" are treated as relative paths and get the
        // host prefixed. A null portrait is loaded as it is.
        if (avatar != null && !avatar.startsWith("http") && !avatar.startsWith("HTTP")) {
            String url = "https://www.portal.example" + avatar;
            Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            // A URL that already starts with http or HTTP is passed to Picasso unchanged; both
            // branches apply the same CircleTransform.
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        }

        //姓名
        String name = wishHelpPerson.getName();
        // Each field sets its visibility in both branches because a recycled view may still carry
        // the state of the row it showed before.
        if (name != null) {
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setText(name);
        } else {
            viewHolder.name.setVisibility(View.GONE);
        }
        //时间
        String time = wishHelpPerson.getTime();
        if (time != null) {
            viewHolder.time.setVisibility(View.VISIBLE);
            // The time needs at least 16 characters or substring throws. Characters 5 through 15
            // are kept, so a value laid out as yyyy-MM-dd HH:mm:ss is shown as MM-dd HH:mm.
            viewHolder.time.setText(time.substring(5, 16));
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }
        //资助
        int moneynum = wishHelpPerson.getMoneynum();
        int type = wishHelpPerson.getType();
        // Type 0 uses the currency-sign label and any other type uses the coin label. For example,
        // moneynum 20 with type 1 shows 资助 20金币.
        if (type == 0) {
            viewHolder.helpMoney.setText("资助¥" + moneynum);
        } else {
            viewHolder.helpMoney.setText("资助 " + moneynum + "金币");
        }
        if (mShowAddress) {
            // The address block becomes visible only when the flag is set and the record has a
            // WishAddress; the other two paths hide it.
            WishAddress wishAddress = wishHelpPerson.getWishAddress();
            if (wishAddress != null) {
                viewHolder.addressLayout.setVisibility(View.VISIBLE);
                //收件人
                String addressName = wishAddress.getName();
                // Only the recipient name is hidden when null. Phone and address stay visible with
                // empty text, which still clears text left over from a recycled row.
                if (addressName != null) {
                    viewHolder.addressName.setVisibility(View.VISIBLE);
                    viewHolder.addressName.setText(addressName);
                } else {
                    viewHolder.addressName.setVisibility(View.GONE);
                }
                //电话
                String phone = wishAddress.getPhone();
                if (phone != null) {
                    viewHolder.addressPhone.setText(phone);
                } else {
                    viewHolder.addressPhone.setText("");
                }
                //地址
                String address = wishAddress.getAddress();
                if (address != null) {
                    viewHolder.address.setText(address);
                } else {
                    viewHolder.address.setText("");
                }
            } else {
                viewHolder.addressLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.addressLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public abstract void itemClick(int i);

    /**
     * Holds the child views of one inflated row so that rebinding a recycled view skips the id
     * lookups.
     */
    private class ViewHolder {
        private LinearLayout itemLayout;
        private ImageView portrait;
        private TextView name;
        private TextView time;
        private TextView helpMoney;
        private LinearLayout addressLayout;
        private TextView addressName;
        private TextView addressPhone;
        private TextView address;
    }
}
