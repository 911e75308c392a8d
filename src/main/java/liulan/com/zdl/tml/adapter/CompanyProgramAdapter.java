/*
 * Shows a list of programs in a RecyclerView, built from two parallel arrays: icon resource ids
 * and display names. The names array sets the row count, and each position reads the same index
 * from both arrays. Tapping a row passes its name to the subclass's click, so the subclass decides
 * what a program tap does.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

public abstract class CompanyProgramAdapter extends RecyclerView.Adapter<CompanyProgramAdapter.ProgramViewholder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private int[] mProgramPic;
    private String[] mProgramName;
    /**
     * The two arrays are stored as given and read by index, so pic must have at least as many
     * entries as names; for example, 3 names need icons at indices 0 to 2.
     */
    public CompanyProgramAdapter(Context context,int[] pic,String[] names){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        this.mProgramPic=pic;
        this.mProgramName=names;
    }
    @Override
    public CompanyProgramAdapter.ProgramViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgramViewholder(mInflater.inflate(R.layout.item_program,parent,false));
    }

    @Override
    public void onBindViewHolder(CompanyProgramAdapter.ProgramViewholder holder, final int position) {
        // The icon is applied as the view background from a drawable resource id, not as the image
        // source.
        holder.mIvIcon.setBackgroundResource(mProgramPic[position]);
        holder.mTvName.setText(mProgramName[position]);
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured as final when the row is bound, so the listener reports
                // the name that belongs to this row.
                click(mProgramName[position]);
            }
        });
    }
    public abstract void click(String name);
    @Override
    public int getItemCount() {
        // The names array alone decides how many rows exist.
        return mProgramName.length;
    }
    class ProgramViewholder extends RecyclerView.ViewHolder{
        private LinearLayout mItem;
        private ImageView mIvIcon;
        private TextView mTvName;
        /**
         * The inflated item_program layout must contain item_layout, iv_pic and tv_name, because
         * the casts take those ids as their view types.
         */
        private ProgramViewholder(View itemView) {
            super(itemView);
            mItem= (LinearLayout) itemView.findViewById(R.id.item_layout);
            mIvIcon= (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvName= (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
