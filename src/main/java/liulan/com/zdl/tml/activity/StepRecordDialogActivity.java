/*
 * Opens a title-less window that loads the step history from the server and lists it. initView
 * finds the list before initEvent sends the request, and the success callback builds a
 * StepRecordAdapter from the returned steps and attaches it. On failure a toast is shown and the
 * list stays empty.
 */
package liulan.com.zdl.tml.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.StepRecordAdapter;
import liulan.com.zdl.tml.bean.Step;
import liulan.com.zdl.tml.biz.StepBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.T;

/**
 * 计步器模块(3)--计步记录界面
 */
public class StepRecordDialogActivity extends Activity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws if it is called
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_step_record_dialog);
        initView();
        initEvent();
    }

    private void initEvent() {
        new StepBiz().stepRecord(new CommonCallback1<List<Step>>() {
            @Override
            public void onError(Exception e) {
                T.showToast("网络异常，加载数据失败");
            }

            @Override
            public void onSuccess(List<Step> response) {
                StepRecordAdapter stepRecordAdapter =
                        new StepRecordAdapter(StepRecordDialogActivity.this, response);
                mListView.setAdapter(stepRecordAdapter);
            }
        });
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listView);
    }

    /**
     * Plain explicit launch; the screen needs no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, StepRecordDialogActivity.class);
        context.startActivity(intent);
    }
}
