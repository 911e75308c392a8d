/*
 * Lists SimplePlan items in a RecyclerView. Each row shows an icon chosen from the plan's name,
 * its name and type, and a completion percentage drawn both as a progress bar and as text. The
 * class is abstract: a subclass supplies click, which receives the row position when the row
 * layout is tapped. The list passed to the constructor is stored as given, so getItemCount and
 * binding read its current contents.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.SimplePlan;

public abstract class PlanAdapter2 extends RecyclerView.Adapter<PlanAdapter2.Viewholder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SimplePlan> mDatas;

    public PlanAdapter2(Context context,List<SimplePlan> datas){
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=datas;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Viewholder(mInflater.inflate(R.layout.item_plan,parent,false));
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        SimplePlan simplePlan=mDatas.get(position);

        setPic(simplePlan.getName(),holder.pic);
        holder.name.setText(simplePlan.getName());
        holder.type.setText(simplePlan.getType());
        // Multiplying before dividing keeps integer precision: 3 finished of 8 total gives 300/8 =
        // 37, so the bar is set to 37 and the text reads 37%. The division truncates, so the value
        // reaches 100 only when finishtimes equals totaltimes.
        int progressNum=simplePlan.getFinishtimes()*100/simplePlan.getTotaltimes();
        holder.progressBar.setProgress(progressNum);
        holder.progress.setText(progressNum+"%");

        // The listener is replaced on every bind and captures this bind's position, so a recycled
        // holder reports the row it now shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class Viewholder extends RecyclerView.ViewHolder{
        private LinearLayout itemLayout;
        private ImageView pic;
        private TextView name;
        private TextView type;
        private ProgressBar progressBar;
        private TextView progress;
        private Viewholder(View itemView) {
            super(itemView);
            itemLayout=itemView.findViewById(R.id.item_layout);
            pic=itemView.findViewById(R.id.iv_pic);
            name=itemView.findViewById(R.id.tv_name);
            type=itemView.findViewById(R.id.tv_self);
            progressBar=itemView.findViewById(R.id.progress_bar);
            progress=itemView.findViewById(R.id.tv_progressNum);
        }
    }

    public abstract void click(int position);

    /**
     * Maps the listed plan names to mipmap icons, set as the view's background rather than its
     * image source. Any other name gets the edit icon. A switch on a String throws
     * NullPointerException when the name is null.
     */
    private void setPic(String name,ImageView imageView){
        switch (name){
            case "健身":imageView.setBackgroundResource(R.mipmap.fit);
                break;
            case "喝水":imageView.setBackgroundResource(R.mipmap.water);
                break;
            case "吃药": imageView.setBackgroundResource(R.mipmap.drug);
                break;
            case "跑步": imageView.setBackgroundResource(R.mipmap.run);
                break;
            case "修理": imageView.setBackgroundResource(R.mipmap.fix);
                break;
            case "定期会议":imageView.setBackgroundResource(R.mipmap.meeting);
                break;
            case "聚会": imageView.setBackgroundResource(R.mipmap.pary);
                break;
            case "家人":imageView.setBackgroundResource(R.mipmap.family);
                break;
            case "兴趣班":imageView.setBackgroundResource(R.mipmap.interest);
                break;
            case "旅行":imageView.setBackgroundResource(R.mipmap.fun);
                break;
            case "学习":imageView.setBackgroundResource(R.mipmap.learn);
                break;
            case "娱乐":imageView.setBackgroundResource(R.mipmap.game);
                break;
            default:imageView.setBackgroundResource(R.mipmap.edit);
                break;
        }
    }
}
