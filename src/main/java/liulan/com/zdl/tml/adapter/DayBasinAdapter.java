/*
 * Shows one image per day-use entry, taking the image from a fixed table by list position and the
 * entry's type. getView sets each image and sends taps to clickPic, which is empty here so
 * subclasses can override it.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.DayBasinUse;

/**
 * 每日盆具使用Adapter
 */
public class DayBasinAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DayBasinUse> mDatas;
    /**
     * Four rows of three drawables built in initPicId; the row is the list position and the column
     * is getType().
     */
    private ArrayList<ArrayList<Integer>> mPicId;

    public DayBasinAdapter(Context context, List<DayBasinUse> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        mPicId = new ArrayList<>();
        initPicId();
    }

    @Override
    public int getCount() {
        // The count follows the data, so the list must hold at most four entries and each type
        // must be 0, 1 or 2, or the lookup in getView throws IndexOutOfBoundsException.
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
            convertView = mInflater.inflate(R.layout.item_day_house, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: the entry at position 1 with type 2 shows pengou2. Convert views are reused, so
        // the image and listener are reset on every call.
        viewHolder.pic.setImageResource(mPicId.get(position).get(mDatas.get(position).getType()));

        viewHolder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPic(position);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private ImageView pic;
    }

    public void clickPic(int place) {

    }

    private void initPicId() {
        ArrayList<Integer> picList = new ArrayList<>();
        // In the first row, types 0 and 1 map to the same image.
        picList.add(R.mipmap.penyong1);
        picList.add(R.mipmap.penyong1);
        picList.add(R.mipmap.pengou1);

        mPicId.add(picList);

        picList = new ArrayList<>();
        picList.add(R.mipmap.penjin2);
        picList.add(R.mipmap.penyong2);
        picList.add(R.mipmap.pengou2);

        mPicId.add(picList);

        picList = new ArrayList<>();
        picList.add(R.mipmap.penjin3);
        picList.add(R.mipmap.penyong3);
        picList.add(R.mipmap.pengou3);

        mPicId.add(picList);

        picList = new ArrayList<>();
        picList.add(R.mipmap.penjin4);
        picList.add(R.mipmap.penyong4);
        picList.add(R.mipmap.pengou4);

        mPicId.add(picList);
    }
}
