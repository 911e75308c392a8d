/*
 * Shows one image per decoration entry, taking it from a table that depends on the current month.
 * initPicId reads the month once at construction and builds nine rows, or ten in December to
 * February, when an extra row is inserted second. getView takes the row from the position and the
 * column from the entry's type. Taps go to clickPic, which is empty here for subclasses to
 * override.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.DayDecorateUse;

/**
 * 每日装饰Adapter
 */
public class DayDecorateAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DayDecorateUse> mDatas;
    /**
     * Rows of three drawables indexed by position, then by type; nine rows, or ten in winter.
     */
    private ArrayList<ArrayList<Integer>> mPicId;

    public DayDecorateAdapter(Context context, List<DayDecorateUse> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        mPicId = new ArrayList<>();
        initPicId();
    }

    @Override
    public int getCount() {
        // Taking the minimum keeps getView from indexing past mPicId when there are more entries
        // than rows; extra entries are simply not shown.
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
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Type must be 0–2, the size of every row. Example in April: position 1 with type 0 shows
        // decoratejin4; in January the same position shows decorateyong12, because the winter row
        // sits at index 1.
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

    //按季节选择第一项的图片，冬季多出一项
    private void initPicId() {
        // Calendar.MONTH is zero-based, so adding one gives 1–12; it is read only here, so an
        // adapter built just before a season change keeps the earlier season's table.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        boolean isWinter = false;
        ArrayList<Integer> picListWall = new ArrayList<>();
        ArrayList<Integer> picListFloor = new ArrayList<>();

        // March–May and June–August use identical images, September–November use a third set, and
        // the else branch covers December, January and February.
        if (month >= 3 && month <= 5) {
            picListWall.add(R.mipmap.decorateyong1);
            picListWall.add(R.mipmap.decorateyong1);
            picListWall.add(R.mipmap.decorategou1);
        } else if (month >= 6 && month <= 8) {
            picListWall.add(R.mipmap.decorateyong1);
            picListWall.add(R.mipmap.decorateyong1);
            picListWall.add(R.mipmap.decorategou1);
        } else if (month >= 9 && month <= 11) {
            picListWall.add(R.mipmap.decorateyong3);
            picListWall.add(R.mipmap.decorateyong3);
            picListWall.add(R.mipmap.decorategou3);
        } else {
            // Only winter fills picListFloor, which goes in directly after the first row and moves
            // every later row down one position.
            isWinter = true;
            picListWall.add(R.mipmap.decorateyong2);
            picListWall.add(R.mipmap.decorateyong2);
            picListWall.add(R.mipmap.decorategou2);
            picListFloor.add(R.mipmap.decorateyong12);
            picListFloor.add(R.mipmap.decorateyong12);
            picListFloor.add(R.mipmap.decorategou12);
        }

        // In every season the first row maps types 0 and 1 to the same image.
        mPicId.add(picListWall);
        if (isWinter) {
            mPicId.add(picListFloor);
        }
        // The remaining eight rows are the same all year; picListWall is reassigned to a fresh
        // list for each row, and the earlier lists stay in mPicId.
        picListWall = new ArrayList<>();

        picListWall.add(R.mipmap.decoratejin4);
        picListWall.add(R.mipmap.decorateyong4);
        picListWall.add(R.mipmap.decorategou4);

        mPicId.add(picListWall);

        picListWall = new ArrayList<>();

        picListWall.add(R.mipmap.decoratejin5);
        picListWall.add(R.mipmap.decorateyong5);
        picListWall.add(R.mipmap.decorategou5);

        mPicId.add(picListWall);

        picListWall = new ArrayList<>();

        picListWall.add(R.mipmap.decoratejin6);
        picListWall.add(R.mipmap.decorateyong6);
        picListWall.add(R.mipmap.decorategou6);

        mPicId.add(picListWall);

        picListWall = new ArrayList<>();

        picListWall.add(R.mipmap.decoratejin7);
        picListWall.add(R.mipmap.decorateyong7);
        picListWall.add(R.mipmap.decorategou7);

        mPicId.add(picListWall);

        picListWall = new ArrayList<>();

        picListWall.add(R.mipmap.decoratejin8);
        picListWall.add(R.mipmap.decorateyong8);
        picListWall.add(R.mipmap.decorategou8);

        mPicId.add(picListWall);

        picListWall = new ArrayList<>();

        picListWall.add(R.mipmap.decoratejin9);
        picListWall.add(R.mipmap.decorateyong9);
        picListWall.add(R.mipmap.decorategou9);

        mPicId.add(picListWall);

        picListWall = new ArrayList<>();

        picListWall.add(R.mipmap.decoratejin10);
        picListWall.add(R.mipmap.decorateyong10);
        picListWall.add(R.mipmap.decorategou10);

        mPicId.add(picListWall);

        picListWall = new ArrayList<>();

        picListWall.add(R.mipmap.decoratejin11);
        picListWall.add(R.mipmap.decorateyong11);
        picListWall.add(R.mipmap.decorategou11);

        mPicId.add(picListWall);
    }
}
