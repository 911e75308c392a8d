/*
 * Shows a form where an employer sets an employment start date, a salary payment date, a salary
 * amount, a contract end date and an agreement checkbox for an EmployerPayNanny record, then
 * submits, cancels or prepays depending on a mode number. The record and the mode reach the screen
 * through static fields that openActivity sets before it starts the activity; they are not passed
 * in the Intent. initView binds the views and helpers, then initEvent fills the fields through
 * showInfo, starts two asynchronous queries (bind status and account balance) and attaches the
 * listeners. Each field change updates the record and calls checkInfo, which sets mIsComplete and
 * gates the submit button. The submit handler branches on mType: 0 and 3 check the balance and
 * submit, 1 cancels the record, and 2 opens a web recharge page for the record's uid.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EmployerPayNanny;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.DateDialogFragment;
import liulan.com.zdl.tml.dialogfragment.TipDialog2Fragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

import pl.droidsonroids.gif.GifImageView;

/**
 * 雇主代付请求
 */

public class EmployerPayRequestActivity extends AppCompatActivity {

    /**
     * Log tag for most messages here; the bind-query error callback uses the same text as a
     * literal.
     */
    private String TAG = "JPush";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mEmployerTimeLayout;
    private TextView mTvEmployerTime;
    private LinearLayout mSalaryTimeLayout;
    private TextView mTvSalaryTime;
    private EditText mEtSalary;
    //合同截止时间布局
    private LinearLayout mContractTimeLayout;
    //合同截止时间
    private TextView mTvContractTime;
    private LinearLayout mCheckLayout;
    private ImageView mIvChecked;
    private TextView mTvAgreement;
    private TextView mTvSubmit;

    /**
     * 0 means unchecked and 1 means checked; it is toggled by mCheckLayout and copied into the
     * record, but checkInfo does not require it.
     */
    private int mIsAgree = 0;
    /**
     * Written only by checkInfo; it is true only when the start date, the salary date and the
     * salary text are all non-empty.
     */
    private boolean mIsComplete = false;

    /**
     * Holds the most recently created date picker; each date-row click replaces it with a new
     * instance.
     */
    private DateDialogFragment mDialogFragment = null;
    /**
     * Static, so it outlives any one activity instance; listeners read it at click time, so they
     * use the record from the latest openActivity call.
     */
    private static EmployerPayNanny mPayNanny = null;
    /**
     * Mode read by showInfo and the submit handler: 0 and 3 allow editing and submit, 1 disables
     * editing and cancels, 2 disables the date rows and opens a recharge page.
     */
    private static int mType = 0;

    /**
     * Account balance filled by getMoney; until that reply arrives it stays 0, so a salary of 50
     * submitted early is treated as more than the balance and triggers the recharge prompt.
     */
    private double mMoney = 0;

    private CompanyNannyBiz mNannyBiz;
    //日期类型转换
    private SimpleDateFormat sdf;

    private GifImageView mGifImageView;

    /**
     * Set only when the bind query returns a non-null response; read only by a mode-0 submit.
     */
    private boolean mIsBind = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static mode may have survived, so the saved value is preferred and the current one
        // is the fallback. If a record existed but the static is now null (process recreated), the
        // screen cannot be rebuilt, so it finishes before any views are inflated.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type", mType);
            if (savedInstanceState.getBoolean("hasNanny", false) && mPayNanny == null) {
                finish();
                return;
            }
        }
        // initView must run before initEvent, because initEvent uses the views, sdf and mNannyBiz
        // that initView creates.
        setContentView(R.layout.activity_employer_pay_request);
        initView();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // hasNanny lets onCreate notice that the static record was lost between save and restore.
        outState.putInt("type", mType);
        outState.putBoolean("hasNanny", mPayNanny != null);
    }

    private void initEvent() {
        // Employer uid from shared preferences, defaulting to "0"; it is used for the balance
        // query, the submit and the cancel calls, and Long.parseLong converts it when submitting.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Runs before the text watcher is attached, so showInfo's setText on the salary field does
        // not trigger the watcher; showInfo calls checkInfo itself.
        showInfo();
        if (mPayNanny!=null){

            //查询该雇主是否绑定家政
            mNannyBiz.bindHousekeeping(String.valueOf(mPayNanny.getUid()), new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i("JPush", "onError: 雇主代付请求里查询是否绑定家政失败："+e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    if (response!=null){
                        mIsBind = true;
                    }
                }
            });

        }


        // An error is only logged, so mMoney keeps its previous value, which is 0 on a fresh
        // screen.
        mNannyBiz.getMoney(uid, new CommonCallback1<Double>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取账户余额失败："+e.toString());
            }

            @Override
            public void onSuccess(Double response) {
                if (response!=null){
                    mMoney = response;
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEmployerTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click handler hides the salary cursor when the user leaves the amount
                // field.
                mEtSalary.setCursorVisible(false);
                mDialogFragment = DateDialogFragment.newInstance("雇佣开始时间");
                mDialogFragment.setmListener(new DateDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        Log.i(TAG, "inputContent: 雇佣开始时间回传："+content);
                        // A null result from the picker changes nothing.
                        if (content!=null){
                            try {
                                String salaryTime = mTvSalaryTime.getText().toString().trim();
                                // A length of at least 10 means a full yyyy-MM-dd salary date is
                                // already set and must be compared; otherwise the start date is
                                // accepted without a check.
                                if (salaryTime.length()>=10){
                                    Date date = sdf.parse(salaryTime);
                                    long salaryDate = date.getTime();

                                    Date date3 = sdf.parse(content);
                                    long employerTime = date3.getTime();
                                    // If the salary date is two days before the chosen start date,
                                    // salaryDate is smaller and the choice is rejected; equal
                                    // dates are accepted.
                                    if (salaryDate<employerTime){
                                        T.showToast("雇佣开始时间不得晚于发放工资时间");
                                    }else{
                                        mTvEmployerTime.setText(content);
                                        mPayNanny.setEmployertime(content);
                                        checkInfo();
                                    }
                                }else{
                                    mTvEmployerTime.setText(content);
                                    mPayNanny.setEmployertime(content);
                                    checkInfo();
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mDialogFragment.show(getSupportFragmentManager(),"dates");
            }
        });
        mSalaryTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSalary.setCursorVisible(false);
                // Captured when the picker opens; inside the callback, sdf.parse uses this string
                // before the long of the same name is declared.
                final String employerTime = mTvEmployerTime.getText().toString().trim();
                // The salary date is validated against the start date, so a start date must be
                // chosen first.
                if (employerTime.length() == 0) {
                    T.showToast("请先选择雇佣开始时间");
                }else{
                    mDialogFragment = DateDialogFragment.newInstance("发放工资时间");
                    mDialogFragment.setmListener(new DateDialogFragment.InputContentListener() {
                        @Override
                        public void inputContent(String content) {
                            if (content!=null){
                                try {
                                    //获取雇佣开始时间
                                    Date date = sdf.parse(employerTime);
                                    long employerTime = date.getTime();
                                    //获取代付工资时间
                                    Date date3 = sdf.parse(content);
                                    long salaryTime = date3.getTime();
                                    // A salary date earlier than the start date is rejected; the
                                    // same day is allowed.
                                    if (salaryTime<employerTime){
                                        T.showToast("发放工资时间不得早于雇佣开始时间");
                                    }else{
                                        // Takes the last two characters as the day of the month,
                                        // which relies on the two-digit yyyy-MM-dd format: day 29
                                        // gives 29 > 28 and is rejected, while day 28 is kept.
                                        // Days 1 to 28 exist in every month, February included.
                                        String day = content.substring(content.length()-2,content.length());
                                        if (Integer.parseInt(day)>28){
                                            T.showToast("工资发放时间必须在每月的29日以前");
                                        }else{
                                            mTvSalaryTime.setText(content);
                                            mPayNanny.setSalarytime(content);
                                            checkInfo();
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.i(TAG, "inputContent: 代付工资日期解析异常："+e.toString());
                                }
                            }
                        }
                    });
                    mDialogFragment.show(getSupportFragmentManager(),"dates");
                }

            }
        });
        // Touching the field shows the cursor again; returning false lets the EditText still
        // handle the touch itself (focus, keyboard).
        mEtSalary.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtSalary.setCursorVisible(true);
                return false;
            }
        });

        mEtSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Blank text skips validation and reaches checkInfo, which marks the form
                // incomplete.
                if (s.toString().trim().length()>0){
                    try {
                        // The value is parsed only to validate it and is then discarded; text such
                        // as "12a" throws, and the field is cleared. setText(null) fires this
                        // watcher again with empty text, so checkInfo also runs for the cleared
                        // field.
                        Double.parseDouble(s.toString().trim());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        mEtSalary.setText(null);
                        T.showToast("请输入合理的金额");
                    }
                }

                // Completeness is recomputed after every edit, whether or not it was valid.
                checkInfo();
            }
        });
        mContractTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSalary.setCursorVisible(false);
                // The contract end date is also checked against the start date, equal dates
                // allowed; checkInfo does not require it.
                final String employerTime = mTvEmployerTime.getText().toString().trim();
                if (employerTime.length() == 0) {
                    T.showToast("请先选择雇佣开始时间");
                }else{
                    mDialogFragment = DateDialogFragment.newInstance("合同截止期");
                    mDialogFragment.setmListener(new DateDialogFragment.InputContentListener() {
                        @Override
                        public void inputContent(String content) {
                            if (content!=null){
                                try {
                                    //获取雇佣开始时间
                                    Date date = sdf.parse(employerTime);
                                    long employerTime = date.getTime();
                                    //获取合同截止时间
                                    Date date3 = sdf.parse(content);
                                    long contractTime = date3.getTime();
                                    if (contractTime<employerTime){
                                        T.showToast("合同截止期不得早于雇佣开始时间");
                                    }else{
                                        mTvContractTime.setText(content);
                                        mPayNanny.setContractTime(content);
                                        checkInfo();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.i(TAG, "inputContent: 代付工资日期解析异常："+e.toString());
                                }
                            }
                        }
                    });
                    mDialogFragment.show(getSupportFragmentManager(),"dates");
                }
            }
        });
        mCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSalary.setCursorVisible(false);
                // State 1 shows the kuang2 icon and state 0 shows kuang.
                if (mIsAgree==0){
                    mIsAgree = 1;
                    mIvChecked.setImageResource(R.mipmap.kuang2);
                }else{
                    mIsAgree = 0;
                    mIvChecked.setImageResource(R.mipmap.kuang);

                }
                // Stored on the record at once; the submit handler does not check it.
                mPayNanny.setAgreement(mIsAgree);
                checkInfo();
            }
        });
        mTvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSalary.setCursorVisible(false);
                // Opens the agreement screen; no result comes back, and the checkbox is
                // unaffected.
                Intent intent = new Intent(EmployerPayRequestActivity.this,EmployerPayAgreementActivity.class);
                startActivity(intent);
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This gate applies to every mode, including cancel (1) and prepay (2).
                if (!mIsComplete){
                    T.showToast("请将信息补充完整");
                }else{
                    if (mType==0||mType==3){
                        mEtSalary.setCursorVisible(false);
                        String salary = mEtSalary.getText().toString().trim();
                        // The text passed the watcher's parse check, so it is expected to parse
                        // here for the balance comparison.
                        double mSalary = Double.parseDouble(salary);
                        // With a balance of 100 and a salary of 150 the recharge prompt opens;
                        // with a balance of 150 or more the record is submitted.
                        if (mMoney<mSalary){
                            //跳转充值页面
                            TipDialog2Fragment tipDialog2Fragment = new TipDialog2Fragment();
                            // Confirming the dialog opens the recharge page in DWebViewActivity;
                            // this activity is not finished.
                            tipDialog2Fragment.setmListener(new TipDialog2Fragment.InputContentListener() {
                                @Override
                                public void inputContent() {
                                    String url = "https://www.app-host.example/Tmall/user/recharge";
                                    DWebViewActivity.start(EmployerPayRequestActivity.this,url,0,false);

                                }
                            });
                            tipDialog2Fragment.show(getSupportFragmentManager(),"tip");

                        }else{
                            // Copies in the amount and employer uid and sets paytype 1 before the
                            // submit call.
                            mPayNanny.setSalary(mSalary);
                            mPayNanny.setEmployeruid(Long.parseLong(uid));
                            mPayNanny.setPaytype(1);
                            //如果是首次提交该雇主绑定的家政
                            if (mType==0&&mIsBind){
                                mPayNanny.setBindaunt(1);
                            }
                            // The GIF acts as a busy indicator; it is hidden on error, while
                            // success finishes the activity instead.
                            mGifImageView.setVisibility(View.VISIBLE);
                            mNannyBiz.paySalaryInfo(uid, mPayNanny, new CommonCallback1<String>() {
                                @Override
                                public void onError(Exception e) {
                                    Log.i(TAG, "onError: 提交代付失败："+e.toString());
                                    mGifImageView.setVisibility(View.GONE);
                                    T.showToast("提交失败");
                                }

                                @Override
                                public void onSuccess(String response) {
                                    T.showToast("提交成功");
                                    finish();
                                }
                            });
                        }
                    }else if (mType==1){
                        mGifImageView.setVisibility(View.VISIBLE);
                        // Paytype 10 is set on the record before it is sent with the cancel
                        // request.
                        mPayNanny.setPaytype(10);
                        mNannyBiz.deletePaySalsry(uid, mPayNanny, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 取消提交失败："+e.toString());
                                mGifImageView.setVisibility(View.GONE);
                                T.showToast("取消提交失败");
                            }

                            @Override
                            public void onSuccess(String response) {
                                T.showToast("取消提交成功");
                                EmployerPayRequestActivity.this.finish();
                            }
                        });
                    }else if (mType==2){
                        // Needs a record with a non-null uid, which is appended as the nannyuid
                        // query parameter; the activity finishes once the page is launched.
                        if (mPayNanny!=null&&mPayNanny.getUid()!=null){
                            String nannyUid = String.valueOf(mPayNanny.getUid());
                            String url = "https://www.app-host.example/Tmall/user/recharge_nanny?nannyuid="+nannyUid;
                            DWebViewActivity.start(EmployerPayRequestActivity.this,url,0,false);
                            finish();
                        }else{
                            T.showToast("预付薪资失败");
                        }


                    }
                }
            }
        });
    }

    /**
     * Binds the layout views by id, then creates the date format and the biz helper used by the
     * later listeners.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEmployerTimeLayout = (LinearLayout) findViewById(R.id.employerTime_layout);
        mTvEmployerTime = (TextView) findViewById(R.id.tv_employerTime);
        mSalaryTimeLayout = (LinearLayout) findViewById(R.id.salaryTime_layout);
        mTvSalaryTime = (TextView) findViewById(R.id.tv_salaryTime);
        mEtSalary = (EditText) findViewById(R.id.et_salary);
        mContractTimeLayout = (LinearLayout) findViewById(R.id.contractTime_layout);
        mTvContractTime = (TextView) findViewById(R.id.tv_contractTime);
        mCheckLayout = (LinearLayout) findViewById(R.id.check_layout);
        mIvChecked = (ImageView) findViewById(R.id.iv_checked);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        mTvSubmit = (TextView) findViewById(R.id.tv_finish);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);

        // The pattern matches the picker's strings and the day extraction in the salary-date
        // check.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        mEtSalary.setCursorVisible(false);
        // Created here so initEvent's calls and listeners find it ready.
        mNannyBiz = new CompanyNannyBiz();
    }
    /**
     * Sets mIsComplete and the submit background (textview_bg45 when complete, textview_bg23 when
     * not) from only three fields: start date, salary date and salary text.
     */
    private void checkInfo() {
        String etTime = mTvEmployerTime.getText().toString().trim();
        String salaryTime = mTvSalaryTime.getText().toString().trim();
        String salary = mEtSalary.getText().toString().trim();
        if (etTime.length()>0
                && salaryTime.length()>0
                && salary.length()>0){
            mIsComplete = true;
            mTvSubmit.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
        }else{
            mIsComplete = false;
            mTvSubmit.setBackground(getResources().getDrawable(R.drawable.textview_bg23));
        }
    }
    /**
     * Sets the title, button text and enabled rows by mode; mode 0 keeps the layout defaults. Mode
     * 1 disables the amount and both date rows but not the contract row or the checkbox. It then
     * prefills the start date, salary date and salary from the record, but not the contract end
     * date.
     */
    private void showInfo() {

        if (mType==1){
            mTvTitle.setText("代付信息");
            mTvSubmit.setText("取消提交");
            mEtSalary.setCursorVisible(false);
            mEtSalary.setEnabled(false);
            mEmployerTimeLayout.setEnabled(false);
            mSalaryTimeLayout.setEnabled(false);
        }else if (mType==2){
            mTvTitle.setText("预付薪资");
            mTvSubmit.setText("预付薪资");
            mEmployerTimeLayout.setEnabled(false);
            mSalaryTimeLayout.setEnabled(false);

        }else if (mType==3){
            mTvTitle.setText("代付信息修改");
            mTvSubmit.setText("完成");
        }


        if (mPayNanny!=null && mPayNanny.getEmployertime()!=null){
            mTvEmployerTime.setText(mPayNanny.getEmployertime());
        }
        if (mPayNanny!=null && mPayNanny.getSalarytime()!=null){
            mTvSalaryTime.setText(mPayNanny.getSalarytime());
        }
        if (mPayNanny!=null){
            // The salary is shown through string concatenation of whatever value the record holds.
            mEtSalary.setText(""+mPayNanny.getSalary());
        }

        // Run after prefilling so the button matches the loaded values.
        checkInfo();
    }

    /**
     * Sets the shared statics and resets the mode to 0 before starting the activity; the new
     * instance reads them in onCreate and initEvent.
     */
    public static void openActivity(Context context, EmployerPayNanny employerPayNanny){
        mPayNanny = employerPayNanny;
        mType = 0;
        Intent intent = new Intent(context,EmployerPayRequestActivity.class);
        context.startActivity(intent);

    }

    /**
     * Same as the overload above, but with an explicit mode as listed at mType.
     */
    public static void openActivity(Context context, EmployerPayNanny employerPayNanny,int type){
        mPayNanny = employerPayNanny;
        mType = type;
        Intent intent = new Intent(context,EmployerPayRequestActivity.class);
        context.startActivity(intent);

    }
}
