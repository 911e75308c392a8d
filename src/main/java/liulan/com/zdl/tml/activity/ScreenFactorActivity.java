/*
 * Single-choice list whose entries depend on the int extra "item". A value of 0 gives distance
 * ranges and takes its title from the "type" extra, 1 gives provinces, and any other value gives
 * service types, each list starting with "不限". The entry equal to the "content" extra is
 * pre-checked, and a tap returns the tapped text under "result" with RESULT_OK.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liulan.com.zdl.tml.R;

/**
 * 单项筛选：item 0 附近范围，1 省份，2 服务类型；选中项以 "result" 返回（"不限" 表示不筛选）
 */
public class ScreenFactorActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ListView mListView;
    private List<String> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_factor);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.listView);

        // Defaults to 0, so a caller that sends no "item" gets the distance list.
        int item = getIntent().getIntExtra("item", 0);
        String content = getIntent().getStringExtra("content");
        mItems.add("不限");
        if (item == 0) {
            mTvTitle.setText(getIntent().getStringExtra("type"));
            mItems.addAll(Arrays.asList("1公里内", "3公里内", "5公里内", "10公里内"));
        } else if (item == 1) {
            mTvTitle.setText("城市选择");
            mItems.addAll(Arrays.asList(getResources().getStringArray(R.array.ChinaProvince)));
        } else {
            mTvTitle.setText("服务类型");
            mItems.addAll(Arrays.asList("保姆", "月嫂", "育儿嫂", "护工"));
        }

        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mItems));
        // Pre-checks the caller's current value. indexOf returns -1 for text not in the list,
        // which Math.max turns into 0, so an unknown or missing value checks "不限"; for example,
        // "3公里内" on the distance list checks index 2.
        mListView.setItemChecked(content == null ? 0 : Math.max(0, mItems.indexOf(content)), true);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Returns the text rather than the index, so callers compare against strings such
                // as "不限".
                intent.putExtra("result", mItems.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
