/*
 * Feeds a list of trouser picture tiles whose drawables come from a table indexed by row position
 * and by the row's getType() value. The constructor stores the sex string before calling
 * initPicId, which needs it to choose between a 5-row table for "女" or null and a 4-row table
 * otherwise. getView inflates or reuses a row, sets its picture and routes taps to clickPic with
 * the row position.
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
import liulan.com.zdl.tml.bean.DayPantsUse;

public class DayPantsAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;

    private List<DayPantsUse> mDatas;

    private ArrayList<ArrayList<Integer>> mPicId;

    private String mSex;



    public DayPantsAdapter(Context context, List<DayPantsUse> datas, String sex) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mPicId = new ArrayList<>();
        // Must be assigned before initPicId runs, since that method reads it to pick the table.
        mSex = sex;
        initPicId();
    }

    @Override
    public int getCount() {
        // Unlike the jacket adapter, this count is not clipped, so the data list must not exceed
        // the table built by initPicId: 5 rows in one branch, 4 in the other.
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

            // Keeping the holder as the tag lets reused rows skip the view lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: position 3 with type 2 under the "女" table resolves to pantsgirlgou4; the type
        // must stay within 0 to 2.
        viewHolder.pic.setImageResource(mPicId.get(position).get(mDatas.get(position).getType()));

        // Rebound each time so the handler captures the current position.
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
        // Null is treated like "女" here, giving this branch's 5 rows.
        if (mSex == null || mSex.equals("女")) {
            ArrayList<Integer> temp = new ArrayList<>();
            temp.add(R.mipmap.pantsgirlyong1);
            temp.add(R.mipmap.pantsgirlyong1);
            temp.add(R.mipmap.pantsgirlgou1);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.pantsgirljin2);
            temp.add(R.mipmap.pantsgirlyong2);
            temp.add(R.mipmap.pantsgirlgou2);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.pantsgirljin3);
            temp.add(R.mipmap.pantsgirlyong3);
            temp.add(R.mipmap.pantsgirlgou3);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.pantsgirljin4);
            temp.add(R.mipmap.pantsgirlyong4);
            temp.add(R.mipmap.pantsgirlgou4);
            mPicId.add(temp);

            temp = new ArrayList<>();
            // The fifth row of this table draws from the jacketgirl pictures rather than the
            // pantsgirl set.
            temp.add(R.mipmap.jacketgirljin2);
            temp.add(R.mipmap.jacketgirlyong2);
            temp.add(R.mipmap.jacketgirlgou2);
            mPicId.add(temp);
        } else {
            ArrayList<Integer> temp = new ArrayList<>();
            // Row 0 shows one picture for both types 0 and 1.
            temp.add(R.mipmap.pantsyong1);
            temp.add(R.mipmap.pantsyong1);
            temp.add(R.mipmap.pantsgou1);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.pantsjin2);
            temp.add(R.mipmap.pantsyong2);
            temp.add(R.mipmap.pantsgou2);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.pantsjin3);
            temp.add(R.mipmap.pantsyong3);
            temp.add(R.mipmap.pantsgou3);
            mPicId.add(temp);

            temp = new ArrayList<>();
            temp.add(R.mipmap.pantsjin4);
            temp.add(R.mipmap.pantsyong4);
            temp.add(R.mipmap.pantsgou4);
            mPicId.add(temp);
        }
    }



    private static class ViewHolder {
        private ImageView pic;
    }
}
