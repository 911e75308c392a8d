/*
 * Shows one consult article (title, header image and body text) with a play/pause button that
 * reads the body aloud. The article is passed through the static mNannyConsult, which openActivity
 * sets before starting the activity; nothing comes through the Intent. Speech runs through the
 * shared ReadBiz.mTextToSpeech: initView creates it if it is missing, and onDestroy releases its
 * synthesizer and clears it. The header image is scaled to the screen width measured in initView.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.NannyConsult;
import liulan.com.zdl.tml.biz.ReadBiz;
import liulan.com.zdl.tml.biz.TextToSpeech;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public class ConsultDetailActivity extends AppCompatActivity {

    /**
     * Scales the image to the full screen width and keeps its aspect ratio. For a 400×300 source
     * on a 1080-pixel screen, the ratio is 1.333 and the target height is 810.
     */
    private final Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = mWidth;

            // A zero height would make the ratio infinite and the target height 0, so the bitmap
            // is returned unscaled.
            if(source.getHeight() == 0){
                return source;
            }

            double aspectRatio = (double) source.getWidth() / (double) source.getHeight();
            int targetHeight = (int) (targetWidth / aspectRatio);
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its cache.
            return "transformation" + " desiredHeight";
        }
    };

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvPlay;

    private ImageView mIvPic;
    private TextView mTvContent;

    private boolean mIsPlay = false;   //是否正在播放
    private boolean mFirstPlay = true;  //第一次播放

    /**
     * Static, so it keeps the last article given to openActivity until another call replaces it.
     */
    public static NannyConsult mNannyConsult;  //从前一个页面传来的资讯对象

    private int mWidth;   //屏幕的宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consult_detail);

        initView();
        initEvent();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no article set, the title, image and content stay as the layout defines them and
        // the play button gets no listener.
        if (mNannyConsult !=null){
            //资讯标题
            if (mNannyConsult.getTitle()!=null){
                mTvTitle.setText(mNannyConsult.getTitle());
            }

            mIvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = mTvContent.getText().toString().trim();

                    // Toggles between playing and paused. The first press, or any press after the
                    // shared "end" flag is set, starts reading the current content from the
                    // beginning; other presses resume.
                    if (!mIsPlay){
                        mIsPlay = true;
                        mIvPlay.setBackgroundResource(R.mipmap.pausearticle);
                        String readMode = (String) SPUtils.getInstance().get(Contents.ENDREAD, "0");
                        if (readMode.equals("end")){   //列表播放完毕
                            mFirstPlay = true;
                        }
                        if (mFirstPlay){
                            ReadBiz.longTextRead(ConsultDetailActivity.this,content);
                            mFirstPlay = false;
                        }else {
                            ReadBiz.resumeText();
                        }
                    }else {
                        mIsPlay = false;
                        mIvPlay.setBackgroundResource(R.mipmap.playarticle);
                        ReadBiz.pauseText();
                    }
                }
            });

            //图片
            if (mNannyConsult.getTitlePic()!=null){
                String url = "https://www.app-server.example"+mNannyConsult.getTitlePic();
                Picasso.with(this)
                        .load(url)
                        .transform(transformation)
                        .into(mIvPic);
            }

            //资讯内容
            if (mNannyConsult.getContent()!=null){
                // Turns each literal backslash-n pair in the stored text into a real line break.
                mTvContent.setText(mNannyConsult.getContent().replace("\\n","\n"));
            }

        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvPlay = (ImageView) findViewById(R.id.iv_playPic);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mTvContent = (TextView) findViewById(R.id.tv_content);

        mIvPlay.setBackgroundResource(R.mipmap.playarticle);

        // Creates the shared speech object only when none exists, so an open one is reused.
        if (ReadBiz.mTextToSpeech == null){
            ReadBiz.mTextToSpeech = new TextToSpeech(ConsultDetailActivity.this, 0);
        }

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The image transformation reads this width, so it must be set before the image loads in
        // initEvent.
        mWidth = screenWidth;
    }

    public static void openActivity(Context context, NannyConsult consult){
        // Must be set before the activity starts, because initEvent reads it during onCreate.
        mNannyConsult = consult;
        Intent intent = new Intent(context,ConsultDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {

        // The shared field is cleared only when a synthesizer exists; the next screen to open then
        // creates a new speech object.
        if (ReadBiz.mTextToSpeech!=null){   //释放语音合成资源
            if (ReadBiz.mTextToSpeech.getSynthesizer()!=null){
                ReadBiz.mTextToSpeech.getSynthesizer().release();
                ReadBiz.mTextToSpeech = null;
            }
        }

        super.onDestroy();
    }
}
