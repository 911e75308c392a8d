/*
 * Feeds a list of shoe picture tiles, each drawn from a table picked by row position and by the
 * row's getType() value. initPicId, run once from the constructor after mSex is set, builds a
 * 3-row table for "女" or null and a 4-row table for any other sex value. getView reuses recycled
 * rows through a tag-held ViewHolder and forwards each tile tap to clickPic with its position.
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
import liulan.com.zdl.tml.bean.DayShoesUse;

public class DayShoesAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;

    private List<DayShoesUse> mDatas;

    /**
     * The outer index is the row position and the inner index is the type; every inner list has 3
     * entries.
     */
    private ArrayList<ArrayList<Integer>> mPicId;

    private String mSex;



    public DayShoesAdapter(Context context, List<DayShoesUse> datas, String sex) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mPicId = new ArrayList<>();
        mSex = sex;
        initPicId();
    }

    @Override
    public int getCount() {
        // Not clipped to the table size, so the number of data rows must stay within the 3 or 4
        // table rows from the branch initPicId took.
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

            viewHolder.pic = convertView.findViewById(R.id.iv_pic);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: a sex other than "女", position 3 and type 0 yield shoesjin4.
        viewHolder.pic.setImageResource(mPicId.get(position).get(mDatas.get(position).getType()));

        // Reattached on each bind so a reused view reports its present position.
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
        // A null sex takes this branch as well.
        if (mSex == null || mSex.equals("女")) {
            ArrayList<Integer> temp = new ArrayList<>();
            temp.add(R.mipmap.shoesgirlyong1);
            temp.add(R.mipmap.shoesgirlyong1);
            temp.add(R.mipmap.shoesgirlgou1);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.shoesgirljin2);
            temp.add(R.mipmap.shoesgirlyong2);
            temp.add(R.mipmap.shoesgirlgou2);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.shoesgirljin3);
            temp.add(R.mipmap.shoesgirlyong3);
            temp.add(R.mipmap.shoesgirlgou3);
            mPicId.add(temp);
        } else {
            ArrayList<Integer> temp = new ArrayList<>();
            // Types 0 and 1 share one picture in the first row.
            temp.add(R.mipmap.shoesyong1);
            temp.add(R.mipmap.shoesyong1);
            temp.add(R.mipmap.shoesgou1);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.shoesjin2);
            temp.add(R.mipmap.shoesyong2);
            temp.add(R.mipmap.shoesgou2);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.shoesjin3);
            temp.add(R.mipmap.shoesyong3);
            temp.add(R.mipmap.shoesgou3);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.shoesjin4);
            temp.add(R.mipmap.shoesyong4);
            temp.add(R.mipmap.shoesgou4);
            mPicId.add(temp);
        }
    }



    private static class ViewHolder {
        private ImageView pic;
    }
}
