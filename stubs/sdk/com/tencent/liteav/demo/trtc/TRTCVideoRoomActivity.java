/**
 * Stand-in for the TRTC (Tencent real-time video) demo room Activity. It carries no video: it
 * shows the room and the caller's name from the extras ("room_id", "name") and waits for the other
 * side, which no one can join here; onRemoteUserEnterRoom starts the call clock. Hanging up (button
 * "挂断" or Back) returns RESULT_OK with "type" 0 (cancelled while connecting) or 1 (call
 * connected) and "time" (call length, mm:ss), the extras ChatRoom2/3Activity read.
 */
package com.tencent.liteav.demo.trtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class TRTCVideoRoomActivity extends Activity {
    private final Handler mHandler = new Handler();
    private TextView mTvStatus;
    private long mConnectedAt = -1;

    private final Runnable mClock = new Runnable() {
        @Override
        public void run() {
            mTvStatus.setText(callTime());
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView tvName = new TextView(this);
        tvName.setText(intent.getStringExtra("name"));
        TextView tvRoom = new TextView(this);
        tvRoom.setText("房间号：" + intent.getIntExtra("room_id", 0));
        mTvStatus = new TextView(this);
        mTvStatus.setText("等待对方接听…");
        Button btnHangUp = new Button(this);
        btnHangUp.setText("挂断");
        btnHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        layout.addView(tvName);
        layout.addView(tvRoom);
        layout.addView(mTvStatus);
        layout.addView(btnHangUp);
        setContentView(layout);
    }

    /**
     * The other side entered the room: the call is connected from now on.
     */
    public void onRemoteUserEnterRoom(String userId) {
        if (mConnectedAt < 0) {
            mConnectedAt = SystemClock.elapsedRealtime();
            mHandler.post(mClock);
        }
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mClock);
        super.onDestroy();
    }

    private void hangUp() {
        Intent data = new Intent();
        data.putExtra("type", mConnectedAt < 0 ? 0 : 1);
        data.putExtra("time", callTime());
        setResult(RESULT_OK, data);
        finish();
    }

    private String callTime() {
        long seconds = mConnectedAt < 0 ? 0 : (SystemClock.elapsedRealtime() - mConnectedAt) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
