/*
 * Renders one grid cell per WeekDay and picks among four cell layouts. The choice depends on the
 * day's click flag, on whether its date string equals the current date string, and on the static
 * CompanyRemindBiz.mIsClick flag. Every call inflates a fresh cell and ignores the recycled
 * convertView, then fills in the week label and, for days other than the current one, the day
 * number.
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
import liulan.com.zdl.tml.bean.WeekDay;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;

public class WeekAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WeekDay> mDatas;

    public WeekAdapter(Context context,List<WeekDay> datas){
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
    public View getView(int position, View convertView, ViewGroup parent) {

        WeekDay weekDay=mDatas.get(position);
        ViewHolder viewHolder=new ViewHolder();
        // A clicked current day uses item_grid_week4 and a clicked other day item_grid_week2. An
        // unclicked current day uses item_grid_week3 when mIsClick is true and item_grid_week4
        // otherwise, and an unclicked other day uses item_grid_week. getCurrentDateStr must not be
        // null, since equals is called on it.
        if (weekDay.getClick()==1){//勾选过

            if (weekDay.getCurrentDateStr().equals(weekDay.getDateStr())){//日期是当天

                convertView=mInflater.inflate(R.layout.item_grid_week4,parent,false);
            }else{
                convertView=mInflater.inflate(R.layout.item_grid_week2,parent,false);
            }
        }else{//没有勾选过
            if (weekDay.getCurrentDateStr().equals(weekDay.getDateStr())){//日期是当天
                if (CompanyRemindBiz.mIsClick){

                    convertView=mInflater.inflate(R.layout.item_grid_week3,parent,false);
                }else{
                    convertView=mInflater.inflate(R.layout.item_grid_week4,parent,false);
                }

            }else{
                convertView=mInflater.inflate(R.layout.item_grid_week,parent,false);
            }

        }

        viewHolder.mTvWeek= (TextView) convertView.findViewById(R.id.tv_week);
        viewHolder.mTvDay= (TextView) convertView.findViewById(R.id.tv_day);
        convertView.setTag(viewHolder);
        viewHolder.mTvWeek.setText(weekDay.getWeek());
        // The current day's cell gets no day number, so its tv_day keeps whatever text the
        // inflated layout defines.
        if (!weekDay.getCurrentDateStr().equals(weekDay.getDateStr())){
            viewHolder.mTvDay.setText(weekDay.getDay()+"");
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView mTvWeek,mTvDay;
    }
}
