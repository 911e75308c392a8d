/*
 * Shows a static page from the activity_wish_answer layout, drawn full screen with a wish_red
 * strip behind the status bar; nothing is loaded.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.StatusBarUtil;

/*
    愿望答案页面：第一个问题没有回答列表时打开
 */
public class WishAnswerActivity extends AppCompatActivity {
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_answer);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // The back icon is the only interaction set up here, and it just closes the page.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
