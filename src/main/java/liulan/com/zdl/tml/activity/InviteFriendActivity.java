/*
 * Shows the user's invite code and the number of people they have invited, and offers sharing
 * through a WeChat mini program. The invite code is the stored UID, and the default "0" is treated
 * as logged out: copying, sharing and the stats are all blocked then. The invited count comes from
 * the static mPersonNum, which the static startActivity fills from a JSON string before it
 * launches the screen. For that reason the stats shown reflect the last call to startActivity, not
 * a request made by this activity.
 */
package liulan.com.zdl.tml.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.biz.InviteFriendBiz;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private TextView mTvInviteCode;
    private TextView mTvCopy;
    private TextView mTvInvitedPerson;
    private TextView mTvTotalCoin;
    private TextView mTvGradeTotal;
    private TextView mTvTip;
    private Button mBtnInvite;
    /**
     * Static, so it keeps its value between launches; if parsing in startActivity fails, the count
     * from an earlier call is shown.
     */
    private static int mPersonNum;
    private static String mUrl;
    private InviteFriendBiz mInviteFriendBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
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
        // Read once here and captured as final by the click listeners, so logging in while this
        // screen is open does not change what it shows.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (uid.equals("0")){
            mTvInviteCode.setText("请登录获取您的邀请码");
            mTvInviteCode.setTextSize(16);
        }else {
            mTvInviteCode.setText(uid);
        }
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (uid.equals("0")){
                   T.showToast("您还没有邀请码");
               }else {
                   // The copied text is taken from mTvInviteCode, which holds the uid whenever
                   // this branch runs.
                   T.showToast("复制成功");
                   //获取剪贴板管理器：
                   ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                   // 创建普通字符型ClipData
                   ClipData mClipData = ClipData.newPlainText(null, mTvInviteCode.getText().toString().trim());
                   // 将ClipData内容放到系统剪贴板里。
                   cmb.setPrimaryClip(mClipData);
               }
            }
        });
        // With a count of zero the tip keeps its layout text, and the stat text views are not
        // filled in.
        if (uid.equals("0")){
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText("未登录，无法加载数据");
        }else {
            if (mPersonNum==0){
                mTvTip.setVisibility(View.VISIBLE);
            }else {
                mTvTip.setVisibility(View.GONE);
                mTvInvitedPerson.setText("邀请成功人数："+mPersonNum);
                // Rewards come from the count: each invite gives 1000 coins and 10 points, so 3
                // invites show 3000 coins and 30 points.
                mTvTotalCoin.setText("获得金币总数："+mPersonNum*1000);
                mTvGradeTotal.setText("获得积分总数："+mPersonNum*10);
            }
        }
        mBtnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (uid.equals("0")){
                  T.showToast("亲，请先登录");
              }else {
                  // The share needs the WeChat API object held in App and an installed WeChat app;
                  // without it only a toast is shown.
                  boolean wxAppInstalled = App.mWxApi.isWXAppInstalled();
                  if (!wxAppInstalled){
                      T.showToast("您手机没有安装微信，不能进行微信分享");
                  }else {
                      mInviteFriendBiz.shareMiniProgram(InviteFriendActivity.this);
                      // After the share is started, the stored ADD and TYPE values are reset to
                      // empty strings.
                      SPUtils.getInstance().put(Contents.ADD,"");
                      SPUtils.getInstance().put(Contents.TYPE,"");
                  }
              }
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvInviteCode = (TextView) findViewById(R.id.tv_code);
        mTvCopy = (TextView) findViewById(R.id.tv_copy);
        mTvInvitedPerson = (TextView) findViewById(R.id.invitedSum);
        mTvTotalCoin = (TextView) findViewById(R.id.coinTotal);
        mTvGradeTotal = (TextView) findViewById(R.id.gradeTotal);
        mTvTip = (TextView) findViewById(R.id.inviteTip);
        mBtnInvite = (Button) findViewById(R.id.btn_invite);
        mInviteFriendBiz = new InviteFriendBiz(this);
    }
    /**
     * Expects data to be a JSON object with an integer "num". That value is stored in the static
     * mPersonNum before the screen opens, because initEvent reads it in onCreate.
     */
    public static void startActivity(Context context,String data){
        try {
            JSONObject jsonObject=new JSONObject(data.toString());
            mPersonNum = jsonObject.getInt("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent=new Intent(context,InviteFriendActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the given context be a non-Activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
