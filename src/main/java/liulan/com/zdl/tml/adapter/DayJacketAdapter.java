/*
 * Feeds a list of jacket picture tiles, choosing each tile's drawable from a table by row position
 * and by the row's getType() value. The sex string given to the constructor decides which table
 * initPicId builds. getCount trims the list to that table's length, so every shown row has a
 * picture. Taps report the row position to clickPic.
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
import liulan.com.zdl.tml.bean.DayJacketUse;

public class DayJacketAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;

    private List<DayJacketUse> mDatas;

    private ArrayList<ArrayList<Integer>> mPicId;

    /**
     * Read only by initPicId during construction; changing it later does not rebuild mPicId.
     */
    private String mSex;



    public DayJacketAdapter(Context context, List<DayJacketUse> datas, String sex) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mPicId = new ArrayList<>();
        mSex = sex;
        initPicId();
    }

    @Override
    public int getCount() {
        // Example: with 5 data items and the 2-row table built for "女" or null, only 2 tiles are
        // shown; with the other table, 3 are shown.
        return Math.min(mDatas.size(), mPicId.size());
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

            viewHolder.pic = convertView.findViewById(R.id.iv_pic);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each table row has 3 entries, so getType() must return 0, 1 or 2.
        viewHolder.pic.setImageResource(mPicId.get(position).get(mDatas.get(position).getType()));

        // Reattached on each bind so recycled views report the position they now show.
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
        // A null sex falls into this branch, so the 2-row table is the default; any other value
        // takes the 3-row branch.
        if (mSex == null || mSex.equals("女")) {
            ArrayList<Integer> temp = new ArrayList<>();
            // The first row repeats one picture for types 0 and 1.
            temp.add(R.mipmap.jacketgirlyong1);
            temp.add(R.mipmap.jacketgirlyong1);
            temp.add(R.mipmap.jacketgirlgou1);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.jacketgirljin3);
            temp.add(R.mipmap.jacketgirlyong3);
            temp.add(R.mipmap.jacketgirlgou3);
            mPicId.add(temp);
        } else {
            ArrayList<Integer> temp = new ArrayList<>();
            temp.add(R.mipmap.jacketyong1);
            temp.add(R.mipmap.jacketyong1);
            temp.add(R.mipmap.jacketgou1);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.jacketjin2);
            temp.add(R.mipmap.jacketyong2);
            temp.add(R.mipmap.jacketgou2);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.jacketjin3);
            temp.add(R.mipmap.jacketyong3);
            temp.add(R.mipmap.jacketgou3);
            mPicId.add(temp);
        }
    }



    private static class ViewHolder {
        private ImageView pic;
    }
}
