/*
 * Shows a wheel of the twelve zodiac sign names, starting with Capricorn, and returns the chosen
 * one to the calling activity. Confirming puts the selected text under the extra "constellation"
 * with result code 14. Cancelling finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;

public class ConstellationSelectActivity extends AppCompatActivity {

    private ImageView mIvCancel;
    private ImageView mIvSure;

    private WheelView mWheelConstellation;

    private List<String> mLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_constellation_select);

        initView();
        initEvent();
    }

    private void initEvent() {

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String constellation = mWheelConstellation.getSelectionItem().toString();
                Intent intent = new Intent();
                intent.putExtra("constellation",constellation);
                // The caller has to check for result code 14, not RESULT_OK, to read the choice.
                setResult(14,intent);
                finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);

        mWheelConstellation = (WheelView) findViewById(R.id.wheelView1);

        mLists = new ArrayList<>();
        mLists.add("摩羯座");
        mLists.add("水瓶座");
        mLists.add("双鱼座");
        mLists.add("白羊座");
        mLists.add("金牛座");
        mLists.add("双子座");
        mLists.add("巨蟹座");
        mLists.add("狮子座");
        mLists.add("处女座");
        mLists.add("天秤座");
        mLists.add("天蝎座");
        mLists.add("射手座");

        WheelView.WheelViewStyle style=new WheelView.WheelViewStyle();
        style.selectedTextSize=20;
        style.textSize=16;

        mWheelConstellation.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelConstellation.setSkin(WheelView.Skin.Holo);
        mWheelConstellation.setWheelData(mLists);
        mWheelConstellation.setStyle(style);
        // Shows five rows of the wheel at once.
        mWheelConstellation.setWheelSize(5);
    }
}
