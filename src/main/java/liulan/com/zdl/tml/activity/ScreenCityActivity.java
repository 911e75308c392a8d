/*
 * Two-level city picker. The left list holds "不限" followed by the provinces from
 * R.array.ChinaProvince, and tapping a province fills the right list from the matching entry of
 * CITY_ARRAYS. Tapping "不限" or any city hands that text back under "result" with RESULT_OK and
 * closes the screen. The back arrow closes without setting a result, and the "content" extra, when
 * present, is shown as the current choice.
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
 * 城市筛选：先选省份再选城市，城市以 "result" 返回（"不限" 表示不筛选）
 */
public class ScreenCityActivity extends AppCompatActivity {

    //与 R.array.ChinaProvince 的顺序一致
    private static final int[] CITY_ARRAYS = {R.array.anhui, R.array.aomen, R.array.beijing, R.array.chongqing,
            R.array.fujian, R.array.gansu, R.array.guangdong, R.array.guangxi, R.array.guizhou, R.array.hainan,
            R.array.hebei, R.array.henan, R.array.heilongjiang, R.array.hubei, R.array.hunan, R.array.jilin,
            R.array.jiangsu, R.array.jiangxi, R.array.liaoning, R.array.neimenggu, R.array.ningxia, R.array.qinghai,
            R.array.shandong, R.array.shanxi, R.array.shanxisheng, R.array.shanghai, R.array.sichuan, R.array.tianjin,
            R.array.taiwan, R.array.xizang, R.array.xinjiang, R.array.xianggang, R.array.yunnan, R.array.zhejiang};

    private ImageView mIvBack;
    private TextView mTvCity;
    private ListView mProvinceListView;
    private ListView mCityListView;
    /**
     * Index 0 is the "不限" entry added in onCreate, so province i of the resource array sits at
     * index i + 1 here.
     */
    private List<String> mProvinces = new ArrayList<>();
    /**
     * Backing list of mCityAdapter; it is cleared and refilled in place so the adapter keeps
     * working on the same list object.
     */
    private List<String> mCities = new ArrayList<>();
    private ArrayAdapter<String> mCityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_city);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mProvinceListView = (ListView) findViewById(R.id.listView);
        mCityListView = (ListView) findViewById(R.id.listView2);

        String content = getIntent().getStringExtra("content");
        if (content != null) {
            mTvCity.setText(content);
        }

        mProvinces.add("不限");
        mProvinces.addAll(Arrays.asList(getResources().getStringArray(R.array.ChinaProvince)));
        mProvinceListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mProvinces));
        mCityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mCities);
        mCityListView.setAdapter(mCityAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "不限", which has no city array, so it is returned at once instead
                // of loading cities.
                if (position == 0) {
                    backResult("不限");
                    return;
                }
                mCities.clear();
                // The province list is shifted by one, so position 1 (the first province) reads
                // CITY_ARRAYS[0] and position 34 reads CITY_ARRAYS[33].
                mCities.addAll(Arrays.asList(getResources().getStringArray(CITY_ARRAYS[position - 1])));
                // Needed because the adapter's list was changed directly; without it the right
                // list keeps showing the previous province's cities.
                mCityAdapter.notifyDataSetChanged();
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city list always mirrors mCities, so the tapped position indexes it
                // directly.
                backResult(mCities.get(position));
            }
        });
    }

    /**
     * Shared exit for both lists: puts the chosen text under "result", marks RESULT_OK and
     * finishes.
     */
    private void backResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
