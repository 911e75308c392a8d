/*
 * Shows the employer's salary bills and the resulting balance. onCreate runs initView, which finds
 * the views and creates the business object, and then initEvent. initEvent wires the back button
 * and calls CompanyNannyBiz.salaryBill with the stored user id and the "employer" role. On success
 * the list is shown through a PayAdvanceAdapter, and computeBalance sums it on a worker thread and
 * posts the text back to the UI thread. On error the failure is only logged, and the list and
 * balance text stay as initView left them.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.PayAdvanceAdapter;
import liulan.com.zdl.tml.bean.SalaryBill;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public class EmployerPayAdvanceActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvBill;
    private ListView mListView;
    private CompanyNannyBiz mNannyBiz;
    private ArrayList<SalaryBill> mBillsList;
    private String TAG = "JPush";
    /**
     * Running balance, written by the worker thread in computeBalance and read on the UI thread to
     * set the text. It starts at 0 and is changed only inside computeBalance.
     */
    private double mSum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_pay_advance);
        initView();
        initEvent();
    }

    private void initEvent() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNannyBiz.salaryBill(uid, "employer", new CommonCallback1<ArrayList<SalaryBill>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 雇主端获取账单失败："+e.toString());
            }

            @Override
            public void onSuccess(ArrayList<SalaryBill> response) {
                Log.i(TAG, "onSuccess: 雇主端获取账单成功："+response);
                if (response != null) {
                    // Stored so that computeBalance, which reads this field from another thread,
                    // walks the same bills the adapter shows.
                    mBillsList = response;
                    PayAdvanceAdapter advanceAdapter = new PayAdvanceAdapter(EmployerPayAdvanceActivity.this, response);
                    mListView.setAdapter(advanceAdapter);
                    computeBalance();
                }
            }
        });
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvBill = findViewById(R.id.tv_salary);
        mListView = findViewById(R.id.listView);

        mBillsList = new ArrayList<>();
        mNannyBiz = new CompanyNannyBiz();
    }

    /**
     * 计算账单余额
     */
    private void computeBalance() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mBillsList.size(); i++) {
                    SalaryBill salaryBill = mBillsList.get(i);
                    // Type 1 entries subtract and type 2 entries add; any other type is skipped.
                    // For bills in the order type 2 of 500, type 1 of 200, type 1 of 400, the sum
                    // goes 500, 300, -100.
                    if (salaryBill.getSalarytype() == 1) {
                        mSum = mSum - salaryBill.getMoney();
                    } else if (salaryBill.getSalarytype() == 2) {
                        mSum = mSum + salaryBill.getMoney();
                    }
                }
                // A negative total is shown as zero, so the example above displays "¥ 0.0".
                // Because mSum is a double, a total of 300 displays as "¥ 300.0".
                if (mSum < 0) {
                    mSum = 0;
                }

                // Android views may only be touched on the UI thread, so the text is set through
                // runOnUiThread rather than from this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvBill.setText("¥ " + mSum);
                    }
                });
            }
        }).start();
    }

}
