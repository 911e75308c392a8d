/*
 * Shows a screen with a back image and a list; tapping the back image closes the activity.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import liulan.com.zdl.tml.R;

//宠物喂食
public class PetFoodActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_food);
        // initView must run after setContentView and before initEvent, since the listener is
        // attached to mIvBack, which would still be null otherwise.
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
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
    }
}
