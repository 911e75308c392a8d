/*
 * Shows a salary-collection request for the nanny to confirm. openActivity passes the request and
 * a type through static fields rather than the intent, and onCreate finishes at once when no
 * request is present. Submit sets agreementnanny to 1 on that object and sends it, together with
 * the stored UID, through nannyRefuseSalary. The screen closes only after a successful submit.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.NannySalary;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 保姆端代收工资请求：查看雇主发起的代付信息并确认
 */
public class NannySalaryRequestActivity extends AppCompatActivity {

    /**
     * The request is static, so it outlives this screen until the next openActivity call, and a
     * launch that skips openActivity shows the previous request.
     */
    private static NannySalary mNannySalary = null;
    private static int mType = 0;

    private ImageView mIvBack;
    private TextView mTvName, mTvEmployerTime, mTvSalaryTime, mTvSalary, mTvContractTime, mTvSubmit;
    private CompanyNannyBiz mNannyBiz;

    public static void openActivity(Context context, NannySalary nannySalary, int type) {
        mNannySalary = nannySalary;
        mType = type;
        context.startActivity(new Intent(context, NannySalaryRequestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_salary_request);
        // This guard runs before any view is bound, so nothing below runs with a missing request.
        if (mNannySalary == null) {
            finish();
            return;
        }
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvEmployerTime = (TextView) findViewById(R.id.tv_employerTime);
        mTvSalaryTime = (TextView) findViewById(R.id.tv_salaryTime);
        mTvSalary = (TextView) findViewById(R.id.tv_salary);
        mTvContractTime = (TextView) findViewById(R.id.tv_contractTime);
        mTvSubmit = (TextView) findViewById(R.id.tv_finish);
        mNannyBiz = new CompanyNannyBiz();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mNannySalary == null) {
            return;
        }
        String name = mNannySalary.getName();
        // Shows the first character of the name followed by "老板"; for example, "张三" becomes "张老板".
        // A null or empty name shows nothing.
        mTvName.setText(name != null && name.length() > 0 ? name.substring(0, 1) + "老板" : "");
        mTvEmployerTime.setText(mNannySalary.getEmployertime());
        mTvSalaryTime.setText(mNannySalary.getSalarytime());
        // Concatenating with an empty string turns the salary into text, whatever numeric type
        // getSalary returns.
        mTvSalary.setText("" + mNannySalary.getSalary());
        mTvContractTime.setText(mNannySalary.getContractTime());
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                // The flag is set on the shared static object before the request is sent, and it
                // stays set if the request fails.
                mNannySalary.setAgreementnanny(1);
                mNannyBiz.nannyRefuseSalary(uid, mNannySalary, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        // On failure the screen stays open, so the user can tap submit again.
                        T.showToast("提交失败，请检查网络");
                        Log.i("JPush", "onError: 保姆确认代收工资失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        T.showToast("提交成功");
                        finish();
                    }
                });
            }
        });
    }
}
