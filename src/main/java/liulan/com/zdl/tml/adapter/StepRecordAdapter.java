/*
 * Shows Step records in a ListView, one date and step count per row, in the reverse of the list's
 * order. Rows are reused through a ViewHolder stored as the view's tag.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Step;

public class StepRecordAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Step> mDatas;

    public StepRecordAdapter(Context context,List<Step> datas){
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=datas;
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
            convertView=mInflater.inflate(R.layout.item_step,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.mTvDate=convertView.findViewById(R.id.tv_date);
            viewHolder.mTvStepNum=convertView.findViewById(R.id.tv_stepCount);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // newest records are shown first
        int index=mDatas.size()-position-1;

        Log.i("JPush", "getView: 索引："+index);
        // Recomputes the same mirrored index that is logged above.
        Step step=mDatas.get(mDatas.size()-position-1);
        viewHolder.mTvDate.setText("日期："+step.getDateStr());
        viewHolder.mTvStepNum.setText(step.getStepCount()+" 步");

        return convertView;
    }

    private static class ViewHolder{
        private TextView mTvDate;
        private TextView mTvStepNum;
    }
}
