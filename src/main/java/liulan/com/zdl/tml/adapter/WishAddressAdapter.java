/*
 * Binds a list of WishAddress entries to rows showing the name, its first character as an initial,
 * the phone, the address and a default-address marker. Rows are recycled through a ViewHolder
 * stored as the view tag. Every field is set on each bind, so a reused row keeps nothing from its
 * previous entry. Subclasses implement editClick, which receives the row position when the edit
 * text is tapped.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishAddress;

/**
 * 心愿街地址adapter
 */

public abstract class WishAddressAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishAddress> mDatas;

    public WishAddressAdapter(Context context, List<WishAddress> datas){
        mContext=context;
        mInflater=LayoutInflater.from(context);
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
        final ViewHolder viewHolder;
        // A new row is inflated and its six TextViews looked up only when no recycled view is
        // passed in; otherwise the holder saved in the tag is reused.
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_wish_address,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.firstName= (TextView) convertView.findViewById(R.id.tv_firstName);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phone= (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.defaultShow= (TextView) convertView.findViewById(R.id.tv_default);
            viewHolder.address= (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.edit= (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        WishAddress wishAddress=mDatas.get(position);
        String nameStr=wishAddress.getName();
        //显示昵称
        if(nameStr!=null){
            viewHolder.name.setText(nameStr);
            // A non-empty name is shown in full and its first character becomes the initial, so
            // "Lin" gives "L". An empty or null name hides the name view and clears the initial.
            if (nameStr.length()>0){
                viewHolder.name.setVisibility(View.VISIBLE);
                String firstNameStr=nameStr.substring(0,1);
                viewHolder.firstName.setText(firstNameStr);
            }else{
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.firstName.setText("");
            }
        }else{
            viewHolder.name.setVisibility(View.GONE);
            viewHolder.firstName.setText("");
        }
        //显示电话
        String phoneNumber=wishAddress.getPhone();
        // Null phone and address values become empty strings, so a recycled row cannot keep
        // showing the previous entry's text.
        if(phoneNumber!=null){
            viewHolder.phone.setText(phoneNumber);
        }else{
            viewHolder.phone.setText("");
        }

        //是否显示默认地址
        int mainaddress = wishAddress.getMainaddress();
        // Only 0 hides the default marker; any other value shows it.
        if(mainaddress==0){
            viewHolder.defaultShow.setVisibility(View.GONE);
        }else{
            viewHolder.defaultShow.setVisibility(View.VISIBLE);
        }
        //地址
        String addressStr=wishAddress.getAddress();
        if(addressStr!=null){
            viewHolder.address.setText(addressStr);
        }else{
            viewHolder.address.setText("");
        }

        //编辑功能
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so a recycled row reports the position
                // it shows now, not the one it was first created for.
                editClick(position);
            }
        });

        return convertView;
    }

    /**
     * 编辑
     * @param position
     */
    public abstract void editClick(int position);

    /**
     * Caches the row's views so findViewById runs only once per inflated row.
     */
    private class ViewHolder{
        private TextView firstName;
        private TextView name;
        private TextView phone;
        private TextView defaultShow;
        private TextView address;
        private TextView edit;
    }
}
