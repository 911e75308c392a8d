/*
 * RecyclerView adapter for a video feed. Each bind sets the title and thumbnail, points the row's
 * VideoView at the video URL, starts playback, and formats play and like counts into 万 or 亿 units.
 * Taps on the whole item go to the subclass's click. onViewRecycled stops playback, so only rows
 * currently bound keep a player running.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Video;

/**
 * Silences the deprecation warnings from Resources.getDrawable(int) used below.
 */
@SuppressWarnings("deprecation")
public abstract class VideoShowAdapter3 extends RecyclerView.Adapter<VideoShowAdapter3.VideoShowViewholder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Video> mDatas;

    public VideoShowAdapter3(Context context, List<Video> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
    }

    @Override
    public VideoShowViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoShowViewholder(mInflater.inflate(R.layout.item_video_show2, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoShowViewholder holder, final int position) {
        Video video = mDatas.get(position);

        holder.mTvName.setText(video.getTitle());
        Picasso.with(mContext)
                .load("https://www.app-server.example/" + video.getPicurl())
                .placeholder(R.mipmap.logo1)
                .into(holder.mIvPic);
        //播放视频
        holder.videoView.setVideoURI(Uri.parse(video.getUrl()));
        holder.videoView.start();

        //播放数量
        int playNum = video.getPlayNum();
        // Counts are split at 10^4 and 10^8 and printed as an unrounded double. For example, 25000
        // shows "2.5万次播放", 123456 shows "12.3456万次播放", and 150000000 shows "1.5亿次播放".
        if (playNum < 10000) {
            holder.mTvPlayNum.setText(playNum + "次播放");
        } else if (playNum >= 10000 && playNum < 100000000) {
            double num = playNum * 1.0 / 10000;
            holder.mTvPlayNum.setText(num + "万次播放");
        } else if (playNum >= 100000000) {
            double num = playNum * 1.0 / 100000000;
            holder.mTvPlayNum.setText(num + "亿次播放");
        }
        //点赞状态
        if (video.getIsLike() == 1) {
            holder.mIvLike.setBackground(mContext.getResources().getDrawable(R.drawable.like));
        } else {
            holder.mIvLike.setBackground(mContext.getResources().getDrawable(R.drawable.unlike));
        }

        //点赞数量
        int likeNum = video.getLikeNum();

        // Same 万/亿 split as the play count but without the suffix text; for example, 9999 shows
        // "9999" and 20000 shows "2.0万".
        if (likeNum < 10000) {
            holder.mTvLikeNum.setText(likeNum + "");
        } else if (likeNum >= 10000 && likeNum < 100000000) {
            double num = likeNum * 1.0 / 10000;
            holder.mTvLikeNum.setText(num + "万");
        } else if (likeNum >= 100000000) {
            double num = likeNum * 1.0 / 100000000;
            holder.mTvLikeNum.setText(num + "亿");
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });

    }

    @Override
    public void onViewRecycled(VideoShowViewholder holder) {
        super.onViewRecycled(holder);
        // Stops the player when the row leaves the screen; a later bind calls setVideoURI and
        // start again.
        holder.videoView.stopPlayback();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads from it.
        return mDatas != null ? mDatas.size() : 0;
    }

    public abstract void click(int position);

    class VideoShowViewholder extends RecyclerView.ViewHolder {
        private RelativeLayout item;
        private ImageView mIvPic;
        private VideoView videoView;
        private TextView mTvName;
        private TextView mTvPlayNum;
        private ImageView mIvLike;
        private TextView mTvLikeNum;

        /**
         * Looks up all child views once per holder so binds never call findViewById.
         */
        private VideoShowViewholder(View itemView) {
            super(itemView);
            item = (RelativeLayout) itemView.findViewById(R.id.video_show2);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            videoView  = (VideoView) itemView.findViewById(R.id.detail_player);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPlayNum = (TextView) itemView.findViewById(R.id.tv_playNum);
            mIvLike = (ImageView) itemView.findViewById(R.id.iv_like);
            mTvLikeNum = (TextView) itemView.findViewById(R.id.tv_likeNum);
        }
    }
}
