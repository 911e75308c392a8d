/*
 * Lets the user pick an identity (employer, nanny or housekeeping partner), saves it to the server
 * and moves on to that identity's screen. On start it reads the stored UID and loads the user's
 * role and flags into fields. Each of the three options fires modifyRole asynchronously, then
 * straight away opens the matching activity and finishes this one. The server result does not
 * change the navigation: success is ignored and a failure is only logged.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public class CompanyNannyActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private LinearLayout mEmployerLayout;   //雇主
    private LinearLayout mNannyLayout;      //阿姨
    private LinearLayout mHousekeepingLaoyout;   //家政合伙人

    /**
     * These three are filled only when userData returns a non-null user. They stay null after an
     * error or a null response.
     */
    private String mRole=null;   //用户身份
    private String mHaveNanny=null;  //是否拥有阿姨
    private String mHaveEmployer=null;   //是否拥有雇主

    private CompanyNannyBiz mNannyBiz;
    private RemindBiz mRemindBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_nanny);

        initView();
        initEvent();
    }

    private void initEvent() {
        // Falls back to "0" when no UID is stored. Long.parseLong throws if the stored string is
        // not numeric.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mRemindBiz.userData(Long.parseLong(uid), new CommonCallback1<User>() {
            @Override
            public void onSuccess(User response) {
                if (response!=null) {
                    mRole = response.getRole();
                    mHaveNanny = response.getHavenanny();
                    mHaveEmployer = response.getHaveemployer();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three option handlers work the same way. The role string sent is the Chinese label
        // shown in the comment, and the flag true is passed to the target screen's openActivity.
        mEmployerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新用户身份为雇主
                mNannyBiz.modifyRole(uid, "雇主", new CommonCallback1<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush", "onError: 更新雇主身份失败："+e.toString());
                    }
                });
                // Runs right after the request is sent, not inside onSuccess, so the next screen
                // opens whether or not the role update has finished or succeeded.
                EmployerActivity.openActivity(CompanyNannyActivity.this,true);
                finish();
            }
        });

        mNannyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新用户身份为阿姨
                mNannyBiz.modifyRole(uid, "阿姨", new CommonCallback1<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush", "onError: 更新阿姨身份失败："+e.toString());
                    }
                });
                NannyActivity.openActivity(CompanyNannyActivity.this,true);
                finish();
            }
        });

        mHousekeepingLaoyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新用户身份为家政合伙人
                mNannyBiz.modifyRole(uid, "家政合伙人", new CommonCallback1<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush", "onError: 更新家政合伙人身份失败："+e.toString());
                    }
                });
                HousekeepingActivity.openActivity(CompanyNannyActivity.this,true);
                finish();
            }
        });

    }

    /**
     * Creates both biz objects here because initEvent calls them straight away.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEmployerLayout = (LinearLayout) findViewById(R.id.employer_layout);
        mNannyLayout = (LinearLayout) findViewById(R.id.nanny_layout);
        mHousekeepingLaoyout = (LinearLayout) findViewById(R.id.housekeeping_layout);

        mRemindBiz = new RemindBiz();
        mNannyBiz = new CompanyNannyBiz();
    }

    public static void openActivity(Context context){
        Intent intent=new Intent(context,CompanyNannyActivity.class);
        context.startActivity(intent);
    }
}
