/*
 * Shows CityName entries as rows of a city name with an index letter, taken from the first
 * character of each entry's pinyin. The letter header appears only on the first row of each run of
 * equal letters, so the list is expected to arrive sorted by pinyin. Rows are reused through a
 * ViewHolder kept in the view tag.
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
import liulan.com.zdl.tml.bean.CityName;

public class IndexAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CityName> mDatas;

    public IndexAdapter(Context context, List<CityName> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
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
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ViewHoldr viewHoldr;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_city_main, viewGroup, false);
            viewHoldr = new ViewHoldr();
            viewHoldr.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
            viewHoldr.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHoldr);
        } else {
            viewHoldr = (ViewHoldr) convertView.getTag();
        }

        // The letter is always set, even when hidden below, so the text is ready whenever its
        // visibility flips on a recycled row.
        String name = mDatas.get(index).getName();
        String word = mDatas.get(index).getPinyin().substring(0, 1);
        viewHoldr.tv_word.setText(word);
        viewHoldr.tv_name.setText(name);
        // The first row always shows its letter. Each later row compares its letter with the
        // previous row's and hides its own when they match; for example, pinyin beijing followed
        // by baoding shows B only on the first row. Visibility is set in every branch because rows
        // are recycled.
        if (index == 0) {
            viewHoldr.tv_word.setVisibility(View.VISIBLE);
        } else {
            String preWord = mDatas.get(index - 1).getPinyin().substring(0, 1);
            if (word.equals(preWord)) {
                viewHoldr.tv_word.setVisibility(View.GONE);
            } else {
                viewHoldr.tv_word.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private static class ViewHoldr {
        TextView tv_word;
        TextView tv_name;
    }
}
