/*
 * Backs a ListView of the drugs in a medication reminder: each row inflates one layout and fills
 * in the drug's name, dose and remark from the Drug at that position.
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
import liulan.com.zdl.tml.bean.Drug;

// 吃药提醒中的药品列表
public class RemindAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Drug> mDatas;

    public RemindAdapter(Context context, List<Drug> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no view holder, so the three TextViews are looked up again on every call. Every
        // field is set each time, so no text from an earlier row stays on a reused view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_remind, parent, false);
        }
        // The dose line joins getOnenum() with the unit. A null unit becomes an empty string, so
        // the word null is not appended; for example, 2 with unit 片 reads 2片.
        Drug drug = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(drug.getName());
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(drug.getOnenum() + (drug.getUnit() == null ? "" : drug.getUnit()));
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(drug.getRemark());
        return convertView;
    }
}
