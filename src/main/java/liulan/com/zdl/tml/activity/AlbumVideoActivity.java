/*
 * Shows three choices plus cancel, finishes as soon as one is tapped, and hands the choice back
 * through setResult. initView must run before initEvent, because the listeners are attached to the
 * views it looks up.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

/**
 * 选择图片或视频的方式：1 相册，2 录像，3 拍照；取消时不返回数据
 */
public class AlbumVideoActivity extends AppCompatActivity {

    private TextView mTvAlbum;
    private TextView mTvRecord;
    private TextView mTvCamera;
    private TextView mTvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_video);
        initView();
        initEvent();
    }

    private void initView() {
        mTvAlbum = (TextView) findViewById(R.id.tv_album);
        mTvRecord = (TextView) findViewById(R.id.tv_record);
        mTvCamera = (TextView) findViewById(R.id.tv_camera);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initEvent() {
        mTvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(1);
            }
        });
        mTvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(2);
            }
        });
        mTvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(3);
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called, so the caller gets RESULT_CANCELED with null data, just
                // as when the back key is pressed.
                finish();
            }
        });
    }

    /**
     * Puts the code under the key "function" with RESULT_OK; the caller reads it in
     * onActivityResult.
     */
    private void back(int function) {
        Intent intent = new Intent();
        intent.putExtra("function", function);
        setResult(RESULT_OK, intent);
        finish();
    }
}
