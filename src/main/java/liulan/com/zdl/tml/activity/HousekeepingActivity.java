/*
 * Hosts the housekeeping partner's chat list. The activity itself supplies only a back button and
 * a container; the list lives in HousekeepingChatFragment.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.fragment.HousekeepingChatFragment;

/**
 * 家政合伙人端：阿姨和雇主好友的聊天列表
 */
public class HousekeepingActivity extends AppCompatActivity {

    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so adding it again would stack a second list in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HousekeepingChatFragment())
                    .commit();
        }
    }

    public static void openActivity(Context context, boolean isChange) {
        Intent intent = new Intent(context, HousekeepingActivity.class);
        context.startActivity(intent);
    }
}
