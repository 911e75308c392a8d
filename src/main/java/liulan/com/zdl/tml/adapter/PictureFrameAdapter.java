/*
 * Fills a RecyclerView with picture-frame choices, where each PictureFrame row stacks a back image
 * and a front image inside a layout whose background marks the selected entry. Rows flagged as the
 * source show the shared bitmap instead of frame resources. That bitmap comes from the constructor
 * and can be swapped with setmSrc. Taps on a row's front image call myItemClick with the row
 * position; that method has an empty body, so only a subclass override reacts to them.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.PictureFrame;

public class PictureFrameAdapter extends RecyclerView.Adapter<PictureFrameAdapter.PictureFrameHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PictureFrame> mDatas;
    private Bitmap mSrc;

    public PictureFrameAdapter(Context context,List<PictureFrame> datas,Bitmap src){
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=datas;
        this.mSrc=src;
    }

    @NonNull
    @Override
    public PictureFrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureFrameHolder(mInflater.inflate(R.layout.item_picture_frame,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull PictureFrameHolder holder, final int position) {
        PictureFrame pictureFrame=mDatas.get(position);
        // A select value of 0 clears the highlight and any other value sets the layout_bg49
        // drawable. Both branches run on every bind, so a recycled holder never keeps an old
        // highlight.
        if (pictureFrame.getSelect()==0){
            holder.lineLayout.setBackground(null);
        }else {
            holder.lineLayout.setBackground(mContext.getResources().getDrawable(R.drawable.layout_bg49));
        }

        // Source rows clear the back image and set only the front image. A null bitmap leaves the
        // old front image.
        if (pictureFrame.isSrc()){
            holder.backPic.setImageDrawable(null);
            if (mSrc!=null){
                holder.frontPic.setImageBitmap(mSrc);
            }
            holder.name.setText("原图");
        }else {
            holder.backPic.setImageResource(pictureFrame.getBackRes());
            holder.frontPic.setImageResource(pictureFrame.getFrontRes());
            // Frame rows are labelled with their adapter position, so with the source row at index
            // 0 the first frame reads 图1.
            holder.name.setText("图"+position);
        }
        // The listener is replaced on each bind and captures this bind's position, so a recycled
        // holder reports the row it currently shows.
        holder.frontPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class PictureFrameHolder extends RecyclerView.ViewHolder{
        private RelativeLayout lineLayout;
        private ImageView backPic;
        private ImageView frontPic;
        private TextView name;

        public PictureFrameHolder(View itemView) {
            super(itemView);

            lineLayout=itemView.findViewById(R.id.rl_bgLayout);
            backPic=itemView.findViewById(R.id.iv_picBg);
            frontPic=itemView.findViewById(R.id.iv_pic);
            name=itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Click hook with an empty body; a subclass overrides it to act on the tapped row's position.
     */
    public void myItemClick(int place){

    }

    /**
     * Only stores the new bitmap and makes no notify call, so visible source rows keep the old
     * image until the caller refreshes the adapter.
     */
    public void setmSrc(Bitmap mSrc) {
        this.mSrc = mSrc;
    }
}
