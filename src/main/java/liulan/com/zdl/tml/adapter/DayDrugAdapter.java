/*
 * Lists the medicines due on one day. Each row shows the drug name with its dose per intake, the
 * time of day cut from the timestamp, and an optional remark. Rows are recycled through a static
 * ViewHolder. One StringBuffer owned by the adapter is cleared and refilled for every row's name
 * text.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.DrugDay;

public class DayDrugAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DrugDay> mDatas;
    /**
     * The buffer is shared across getView calls and reset at the start of each use, so no row's
     * text leaks into the next.
     */
    private StringBuffer mSb;
    public DayDrugAdapter(Context context,List<DrugDay> datas){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        mDatas=datas;
        mSb=new StringBuffer();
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
        ViewHolder viewHolder;
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_day_drug,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.itemLayout= (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_nameDrug);
            viewHolder.time= (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.remark= (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

       DrugDay drugDay=mDatas.get(position);
        String name=drugDay.getName();
        int onenum=drugDay.getOnenum();
        String unit=drugDay.getUnit();
        // This builds the row title. For example, name "A", onenum 2 and unit "片" give "A(2片/次)".
        mSb.setLength(0);
        mSb.append(name);
        mSb.append("(");
        mSb.append(onenum);
        mSb.append(unit);
        mSb.append("/次)");
        viewHolder.name.setText(mSb.toString());
        String time=drugDay.getTime();
        // Characters 11 to 15 of a "yyyy-MM-dd HH:mm..." timestamp are the HH:mm part. The length
        // check of at least 16 guards the substring. A null or shorter time shows an empty text,
        // which also clears any recycled value.
        if (time!=null&&time.length()>=16){
            viewHolder.time.setText(time.substring(11,16));
        }else {
            viewHolder.time.setText("");
        }
        String remark = drugDay.getRemark();
        // A null remark is set to an empty string rather than left alone, so a recycled row never
        // shows the previous drug's remark.
        if (remark!=null){
            viewHolder.remark.setText(remark);
        }else {
            viewHolder.remark.setText("");
        }
        return convertView;
    }
    private static class ViewHolder{
        private LinearLayout itemLayout;
        private TextView name;
        private TextView time;
        private TextView remark;
    }
}
