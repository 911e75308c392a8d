/*
 * Feeds a RecyclerView with intercourse records. Each record's time string is bound to one
 * TextView, and that view is held in a holder built once for each row view.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.SexRecord;

/**
 * 同房记录（横向列表）：每条显示月/日
 */
public class SexRecordAdapter extends RecyclerView.Adapter<SexRecordAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<SexRecord> mDatas;

    public SexRecordAdapter(Context context, List<SexRecord> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_sex_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String time = mDatas.get(position).getTime();
        // A time of at least ten characters is read as yyyy-MM-dd…: substring(5, 7) is the month
        // and substring(8, 10) is the day. So a value shaped yyyy-MM-dd HH:mm is shown as MM/dd.
        if (time != null && time.length() >= 10) {
            holder.time.setText(time.substring(5, 7) + "/" + time.substring(8, 10));
        } else {
            // Null times and times shorter than ten characters are passed to setText unchanged.
            holder.time.setText(time);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            // The view is found once, when the holder is made, so binding does no view search.
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
