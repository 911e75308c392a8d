/*
 * Lists pedometer settings whose rows work through the pedometer service's remote interface.
 * initEvent starts the service if it is not running and binds to it. The adapter is built only
 * when the connection arrives, with the service proxy, so the list stays empty until then.
 * onDestroy unbinds the connection made here.
 */
package liulan.com.zdl.tml.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import liulan.com.zdl.tml.IPedometerService;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.StepSetAdapter;
import liulan.com.zdl.tml.service.PedometerService;
import liulan.com.zdl.tml.util.StepUtils;

/**
 * 计步模块(2)--设置界面
 */
public class StepSettingActivity extends AppCompatActivity {

    private IPedometerService mRemoteService;
    private ImageView mIvBack;
    private ListView mListView;
    /**
     * Row titles in display order, passed to StepSetAdapter together with the service proxy.
     */
    private String[] mListTitle = {"设置步长", "设置体重", "传感器灵敏度", "传感器采样时间",
            "设置目标步数", "运动步数显示", "步数记录"};
    private boolean bindService = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in the IPedometerService interface that the adapter
            // receives.
            mRemoteService = IPedometerService.Stub.asInterface(service);
            mListView.setAdapter(new StepSetAdapter(StepSettingActivity.this,
                    mListTitle, mRemoteService));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service connection drops; the adapter keeps the proxy it was given.
            mRemoteService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_setting);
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

        Intent myServiceIntent = new Intent(StepSettingActivity.this, PedometerService.class);
        // startService keeps the service alive after this screen unbinds; a service that is only
        // bound stops once its last client unbinds.
        if (!StepUtils.isServiceRunning(this, PedometerService.class.getName())) {
            startService(myServiceIntent);
        } else {
            myServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // BIND_AUTO_CREATE creates the service if needed, and the returned flag records whether
        // the bind was accepted.
        bindService = bindService(myServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
