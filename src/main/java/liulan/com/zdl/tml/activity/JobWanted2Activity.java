/*
 * Second step of the job-seeker form: it collects the current work status and ID and health
 * certificate photo paths, then builds a NannyInfo and uploads it. The address, nation, marital
 * status and ID number arrive as Intent extras from JobWantedActivity. Each picker screen is
 * opened with its own request code, and onActivityResult writes the returned values into the views
 * and fields. A TextWatcher on the status text sets mCanClick and the Finish button's background.
 * Finish needs both mCanClick and a logged-in uid. It derives age, zodiac, constellation and
 * gender from the ID number, uploads, and on success opens JobWantedListActivity.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.ConstellationUtil;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.calendar.LunarCalendar;

/**
 * 求职信息（二）
 */
public class JobWanted2Activity extends AppCompatActivity {
    private ImageView mIvBack;//返回
    private TextView mTvPrevious;//上一页
    private TextView mTvWorking;//当前状态
    private TextView mTvIDCard;//身份证
    private TextView mTvHealthCard;//健康证
    private TextView mTvFinish;//完成
    private CompanyNannyBiz mNannyBiz;

    /**
     * Set only by the status TextWatcher, so the status text alone decides whether Finish may
     * submit; the photo fields are not checked here.
     */
    private boolean mCanClick=false;
    /**
     * File paths returned by IDCardActivity and HealthCardActivity; null until that picker returns
     * data, and sent back as extras so a reopened picker can show the earlier choice.
     */
    private String mIDFront;//身份证正面
    private String mIDBack;//身份证反面
    private String mHealthFront;//健康证正面
    private String mHealthBack;//健康证反面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_wanted2);
        initView();
        initEvent();

    }


    private void initEvent() {
        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //返回上一页
        mTvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the four first-page extras unchanged to a new JobWantedActivity, so
                // that page can refill its fields, then closes this page.
                Intent intent=getIntent();
                String address=intent.getStringExtra("address");
                String nation=intent.getStringExtra("nation");
                String marry=intent.getStringExtra("marry");
                String number=intent.getStringExtra("number");
                Intent intent2=new Intent(JobWanted2Activity.this,JobWantedActivity.class);
                intent2.putExtra("address",address);
                intent2.putExtra("nation",nation);
                intent2.putExtra("marry",marry);
                intent2.putExtra("number",number);
                startActivity(intent2);
                finish();
            }
        });

        // Read once when the listeners are attached; the Finish handler uses this captured value,
        // and "0" is the not-logged-in default.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        //选择当前状态
        mTvWorking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JobWanted2Activity.this,IsWorkingActivity.class);
                // Request code 31 is matched in onActivityResult, which copies the "isWorking"
                // extra into mTvWorking and so fires the TextWatcher below.
                startActivityForResult(intent,31);
            }
        });


        //显示当前状态
        mTvWorking.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String working=mTvWorking.getText().toString().trim();
                // The placeholder prompt and empty text both count as no selection; any other text
                // enables submission and switches Finish to the active background.
                if (working.equals("请选择您目前状态") || working.length()<=0){
                    mCanClick=false;
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg23));
                }else {
                    mCanClick=true;
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg22));
                }
            }
        });


        //身份证照片
        mTvIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JobWanted2Activity.this,IDCardActivity.class);
                // Extras are added only when a path exists, so the first visit opens the picker
                // with no preview.
                if (mIDFront!=null){
                    intent.putExtra("showIDFront",mIDFront);
                }
                if (mIDBack!=null){
                    intent.putExtra("showIDBack",mIDBack);
                }
                startActivityForResult(intent,32);
            }
        });

        //健康证
        mTvHealthCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JobWanted2Activity.this,HealthCardActivity.class);
                if (mHealthFront!=null){
                    intent.putExtra("showHealthFront",mHealthFront);
                }
                if (mHealthBack!=null){
                    intent.putExtra("showHealthBack",mHealthBack);
                }
                startActivityForResult(intent,33);

            }
        });

        //完成
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The login check comes before the completeness check, so a logged-out user sees
               // the login message even with a filled form.
               if (uid.equals("0")){
                   T.showToast("您还没有登录，请先登录");
               }else if (mCanClick==false){
                   T.showToast("请将信息填写完整");
               }else {


                   //上传保姆的信息
                   //首先初始化保姆的所有信息
                   Intent intent=getIntent();
                   String  address=intent.getStringExtra("address");
                   String nation=intent.getStringExtra("nation");
                   String marry=intent.getStringExtra("marry");
                   // The ID number is cut by the 18-character resident ID layout: chars 6–9 birth
                   // year, 10–11 month, 12–13 day, and char 16 is the digit whose parity gives
                   // gender.
                   String number=intent.getStringExtra("number");
                   String working=mTvWorking.getText().toString().trim();

                   //判断该身份证对应的信息
                   String  uearBirth= number.substring(6,10);
                   String monthBirth= number.substring(10,12);
                   String dayOfBirth = number.substring(12,14);
                   int year = Calendar.getInstance().get(Calendar.YEAR);
                   // Age is current year minus birth year only, so it does not depend on whether
                   // the birthday has passed this year.
                   int age=year-Integer.parseInt(uearBirth);
                   String zodiac= LunarCalendar.animalsYear(Integer.parseInt(uearBirth));
                   String  constellation=ConstellationUtil.constellation(Integer.parseInt(monthBirth),Integer.parseInt(dayOfBirth));

                   String gender;

                   // Even digit gives "女", odd gives "男"; for example a 7 gives 7 % 2 = 1, so "男".
                   String sex=number.substring(16,17);
                   if (Integer.parseInt(sex)%2==0){
                       gender="女";
                   }else {
                       gender="男";
                   }
                   //对保姆信息进行初始化

                   final NannyInfo nannyInfo=new NannyInfo();
                   nannyInfo.setUid(Long.parseLong(uid));
                   nannyInfo.setAddress(address);
                   nannyInfo.setNation(nation);
                   nannyInfo.setMarry(marry);
                   nannyInfo.setIdnumber(number);
                   nannyInfo.setWorking(working);
                   nannyInfo.setAge(age);
                   nannyInfo.setGender(gender);
                   nannyInfo.setZodiac(zodiac);
                   nannyInfo.setConstellation(constellation);
                   nannyInfo.setSupplement(true);
                   // Disabled before the request so repeated taps cannot send a second upload;
                   // only the error path turns it back on.
                   mTvFinish.setEnabled(false);

                   //存入网络
                   mNannyBiz.nannyInfoUpload(uid, nannyInfo, new CommonCallback1<String>() {
                       @Override
                       public void onError(Exception e) {
                           T.showToast("请检查网络是否良好");
                           mTvFinish.setEnabled(true);
                           Log.i("JPush", "onError: 求职二次完善保姆信息上传失败："+e.toString());
                       }

                       @Override
                       public void onSuccess(String response) {
                            // On success the list page opens and this page finishes, so Back does
                            // not return to the submitted form.
                            Intent intent2=new Intent(JobWanted2Activity.this,JobWantedListActivity.class);
                            startActivity(intent2);
                            finish();
                           Log.i("JPush", "onSuccess: 求职二次完善保姆信息上传成功："+response);
                       }
                   });

               }
            }
        });
    }

    private void initView() {
        mIvBack=(ImageView)findViewById(R.id.iv_back);
        mTvPrevious=(TextView)findViewById(R.id.tv_previous);
        mTvWorking=(TextView)findViewById(R.id.tv_working);
        mTvIDCard=(TextView)findViewById(R.id.tv_IDCard);
        mTvHealthCard=(TextView)findViewById(R.id.tv_healthCard);
        mTvFinish=(TextView)findViewById(R.id.tv_finish);
        mNannyBiz = new CompanyNannyBiz();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当前状态
        if (requestCode==31 && data != null){
            // resultCode is not checked; any result with non-null data updates the view, and the
            // text change goes through the TextWatcher.
            String isWorking=data.getStringExtra("isWorking");
            mTvWorking.setText(isWorking);
            mTvWorking.setTextColor(getResources().getColor(R.color.black));
        }
        //身份证
        if(requestCode==32 && data != null){
            // Both certificate pickers return their paths under the same "front" and "reverse"
            // keys; only the request code tells them apart.
            mIDFront=data.getStringExtra("front");
            mIDBack=data.getStringExtra("reverse");
            mTvIDCard.setText("已选");
            mTvIDCard.setTextColor(getResources().getColor(R.color.black));
        }
        //健康证
        if (requestCode==33 && data !=null){
            mHealthFront=data.getStringExtra("front");
            mHealthBack=data.getStringExtra("reverse");
            mTvHealthCard.setText("已选");
            mTvHealthCard.setTextColor(getResources().getColor(R.color.black));
        }
    }

}
