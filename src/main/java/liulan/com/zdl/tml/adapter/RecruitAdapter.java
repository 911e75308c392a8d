/*
 * Lists an employer's Recruit posts as item_recruit rows and leaves the handling of taps to a
 * subclass. getView caches eleven child views in a ViewHolder tag. It fills job type, salary,
 * place, live-in flag, experience, education, post date and view count from the item at that
 * position. It shows the delete bar only when the item's select value is 1. On every bind it sets
 * three listeners that capture that position: a tap on the row calls clickItem, a long press calls
 * clickItemLong, and the cancel icon calls deleteItem along with that row's delete bar.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Recruit;

/**
 * 雇主自己的招聘列表适配器：点击、长按和删除状态下的取消按钮交给子类处理
 */
public abstract class RecruitAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference. The select value of each Recruit decides whether its row shows the delete
     * bar, so changes to it show only after notifyDataSetChanged.
     */
    private List<Recruit> mDatas;

    public RecruitAdapter(Context context, List<Recruit> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Declared final so the listeners below can capture it; deleteItem receives this holder's
        // deleteLayout.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recruit, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.job = (TextView) convertView.findViewById(R.id.tv_job);
            viewHolder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            viewHolder.position = (TextView) convertView.findViewById(R.id.tv_position);
            viewHolder.home = (TextView) convertView.findViewById(R.id.tv_home);
            viewHolder.experience = (TextView) convertView.findViewById(R.id.tv_experience);
            viewHolder.education = (TextView) convertView.findViewById(R.id.tv_education);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.lookNum = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            viewHolder.deleteNo = (ImageView) convertView.findViewById(R.id.iv_deleteNo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Recruit recruit = mDatas.get(position);
        // 招聘工种
        viewHolder.job.setText("招" + recruit.getJobtype());
        // 薪水
        viewHolder.salary.setText(recruit.getSalary() + "/月");
        // 工作地点
        viewHolder.position.setText(recruit.getPosition());
        // 是否住家
        viewHolder.home.setVisibility(recruit.isIshome() ? View.VISIBLE : View.GONE);
        viewHolder.experience.setText(recruit.getExperience());
        viewHolder.education.setText(recruit.getEducation());
        // 发布时间
        String time = recruit.getTime();
        // Only the first 10 characters are shown, so a value in yyyy-MM-dd HH:mm:ss form keeps its
        // yyyy-MM-dd part. A null or shorter string is shown unchanged.
        viewHolder.time.setText(time != null && time.length() >= 10 ? time.substring(0, 10) : time);
        // 浏览人数
        viewHolder.lookNum.setText(recruit.getLook() + "");
        // 是否是删除状态
        if (recruit.getSelect() == 1) {
            // Any select value other than 1 hides the bar. Both branches run on every bind, so a
            // recycled row never keeps the bar state of the item it showed before.
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteLayout.setVisibility(View.GONE);
        }
        // 取消按钮
        viewHolder.deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the row's own deleteLayout lets the subclass hide the bar directly,
                // without looking the row up again.
                deleteItem(position, viewHolder.deleteLayout);
            }
        });
        // 点击事件
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem(position);
            }
        });
        // 长按不消费，交给列表的长按监听
        viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickItemLong(position);
                return false;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout item;
        private TextView job;
        private TextView salary;
        private TextView position;
        private TextView home;
        private TextView experience;
        private TextView education;
        private TextView time;
        private TextView lookNum;

        private LinearLayout deleteLayout;
        private ImageView deleteNo;
    }

    /**
     * Receives the index into the Recruit list of the tapped row.
     */
    public abstract void clickItem(int position);

    public abstract void clickItemLong(int position);

    /**
     * position is the row index; deleteLayout is the bar that is shown while select is 1.
     */
    public abstract void deleteItem(int position, LinearLayout deleteLayout);
}
