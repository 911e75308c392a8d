/*
 * Feeds a list of picture tiles: each data row becomes one ImageView whose drawable is picked from
 * a fixed table by the row's position and by the row's getType() value. The constructor builds
 * that table once through initPicId, so getView can index it on every bind, and a tap on a tile
 * reports the row position to clickPic.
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
import liulan.com.zdl.tml.bean.DayHouseUse;

public class DayHouseAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;

    private List<DayHouseUse> mDatas;

    /**
     * Picture table indexed as [position][type]; initPicId fills 7 rows of 3 entries each, so only
     * positions 0 to 6 and types 0 to 2 have a picture.
     */
    private ArrayList<ArrayList<Integer>> mPicId;



    public DayHouseAdapter(Context context, List<DayHouseUse> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mPicId = new ArrayList<>();
        initPicId();
    }

    @Override
    public int getCount() {
        // The count follows the data list alone, so the data list must hold no more rows than the
        // 7 in mPicId for getView's lookup to succeed.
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

            // The holder is stored as the view tag so a recycled row skips findViewById.
            viewHolder.pic = convertView.findViewById(R.id.iv_pic);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: position 2 with type 1 shows the second entry of the third table row,
        // fangyong3.
        viewHolder.pic.setImageResource(mPicId.get(position).get(mDatas.get(position).getType()));

        // Set on every bind, not only on inflate, so a recycled view reports the position it now
        // shows rather than the one it was first built for.
        viewHolder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPic(position);
            }
        });

        return convertView;
    }

    public void clickPic(int place) {

    }


    private void initPicId() {
        ArrayList<Integer> temp = new ArrayList<>();
        // Row 0 holds the same picture at types 0 and 1, so those two types look alike in the
        // first tile.
        temp.add(R.mipmap.fangyong1);
        temp.add(R.mipmap.fangyong1);
        temp.add(R.mipmap.fanggou1);
        mPicId.add(temp);

        temp = new ArrayList<>();
        temp.add(R.mipmap.fangjin2);
        temp.add(R.mipmap.fangyong2);
        temp.add(R.mipmap.fanggou2);
        mPicId.add(temp);

        temp = new ArrayList<>();
        temp.add(R.mipmap.fangjin3);
        temp.add(R.mipmap.fangyong3);
        temp.add(R.mipmap.fanggou3);
        mPicId.add(temp);

        temp = new ArrayList<>();
        temp.add(R.mipmap.fangjin4);
        temp.add(R.mipmap.fangyong4);
        temp.add(R.mipmap.fanggou4);
        mPicId.add(temp);

        temp = new ArrayList<>();
        temp.add(R.mipmap.fangjin5);
        temp.add(R.mipmap.fangyong5);
        temp.add(R.mipmap.fanggou5);
        mPicId.add(temp);

        temp = new ArrayList<>();
        temp.add(R.mipmap.fangjin6);
        temp.add(R.mipmap.fangyong6);
        temp.add(R.mipmap.fanggou6);
        mPicId.add(temp);

        temp = new ArrayList<>();
        temp.add(R.mipmap.fangjin7);
        temp.add(R.mipmap.fangyong7);
        temp.add(R.mipmap.fanggou7);
        mPicId.add(temp);
    }




    private static class ViewHolder {
        private ImageView pic;
    }
}
