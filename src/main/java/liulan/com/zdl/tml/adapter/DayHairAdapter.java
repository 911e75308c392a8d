/*
 * Shows one image per hair-care entry, choosing between two three-row image tables by the sex
 * string passed in. initPicId runs in the constructor after mSex is set. getView takes the row
 * from the position and the column from the entry's type, and taps go to clickPic, which is empty
 * here so subclasses can override it.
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
import liulan.com.zdl.tml.bean.DayHairUse;

/**
 * 每日头发护理Adapter
 */
public class DayHairAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DayHairUse> mDatas;
    private ArrayList<ArrayList<Integer>> mPicId;
    private String mSex;

    public DayHairAdapter(Context context, List<DayHairUse> data, String sex) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        mPicId = new ArrayList<>();

        // Must be assigned before initPicId, which reads it to choose the image set.
        mSex = sex;
        initPicId();
    }

    @Override
    public int getCount() {
        // Only three rows exist, so the list must hold at most three entries and each type must be
        // 0–2, or getView throws IndexOutOfBoundsException.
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
        // Example: in the "女" set, position 2 with type 1 shows hairgirlyong3. The image and
        // listener are reset on every call because convert views are reused.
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

    //根据不同性别初始化不同图片
    private void initPicId() {

        // A null sex gets the same images as "女", and the null test runs first so equals is never
        // called on null; any other string gets the second set.
        if (mSex == null || mSex.equals("女")) {
            ArrayList<Integer> picList = new ArrayList<>();
            // In both sets the first row maps types 0 and 1 to the same image.
            picList.add(R.mipmap.hairgirlyong1);
            picList.add(R.mipmap.hairgirlyong1);
            picList.add(R.mipmap.hairgirlgou1);

            mPicId.add(picList);

            picList = new ArrayList<>();
            picList.add(R.mipmap.hairgirljin2);
            picList.add(R.mipmap.hairgirlyong2);
            picList.add(R.mipmap.hairgirlgou2);

            mPicId.add(picList);

            picList = new ArrayList<>();
            picList.add(R.mipmap.hairgirljin3);
            picList.add(R.mipmap.hairgirlyong3);
            picList.add(R.mipmap.hairgirlgou3);

            mPicId.add(picList);

        } else {
            ArrayList<Integer> picList = new ArrayList<>();
            picList.add(R.mipmap.hairyong1);
            picList.add(R.mipmap.hairyong1);
            picList.add(R.mipmap.hairgou1);

            mPicId.add(picList);

            picList = new ArrayList<>();
            picList.add(R.mipmap.hairjin2);
            picList.add(R.mipmap.hairyong2);
            picList.add(R.mipmap.hairgou2);

            mPicId.add(picList);

            picList = new ArrayList<>();
            picList.add(R.mipmap.hairjin3);
            picList.add(R.mipmap.hairyong3);
            picList.add(R.mipmap.hairgou3);

            mPicId.add(picList);
        }
    }
}
