/*
 * Two-pane picker for up to two work cities. Tapping a province fills the right list with that
 * province's cities from mCityIndex. Tapping a city toggles it in mCities, which keeps the
 * selection when the province changes. join turns the selection into slash-separated text for both
 * the label and the result. Confirming with nothing selected shows a toast; otherwise the text is
 * returned under "result" with RESULT_OK.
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
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.T;

/**
 * 工作城市选择（最多2个），以 "城市1/城市2" 的形式通过 "result" 返回
 */
public class WorkCity4Activity extends AppCompatActivity {
    private ImageView mIvBack;
    private TextView mTvSelect;//已选城市
    private TextView mTvSure;
    private ListView mProvinceListView;
    private ListView mCityListView;
    /**
     * Selected names in tap order; holds zero to two distinct names and survives switching
     * provinces.
     */
    private List<String> mCities = new ArrayList<>();

    // 与 R.array.ChinaProvince 的顺序一致
    private int[] mCityIndex = new int[]{
            R.array.anhui, R.array.aomen, R.array.beijing, R.array.chongqing, R.array.fujian, R.array.gansu,
            R.array.guangdong, R.array.guangxi, R.array.guizhou, R.array.hainan, R.array.hebei, R.array.henan,
            R.array.heilongjiang, R.array.hubei, R.array.hunan, R.array.jilin, R.array.jiangsu, R.array.jiangxi,
            R.array.liaoning, R.array.neimenggu, R.array.ningxia, R.array.qinghai, R.array.shandong, R.array.shanxi,
            R.array.shanxisheng, R.array.shanghai, R.array.sichuan, R.array.tianjin, R.array.taiwan, R.array.xizang,
            R.array.xinjiang, R.array.xianggang, R.array.yunnan, R.array.zhejiang};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_city4);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mProvinceListView = (ListView) findViewById(R.id.provinceListView);
        mCityListView = (ListView) findViewById(R.id.cityListView);

        String[] provinces = getResources().getStringArray(R.array.ChinaProvince);
        mProvinceListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, provinces));
        // Shows the first province's cities at launch so the city list starts filled.
        showCities(0);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the name from the adapter currently set, i.e. the cities of the last
                // tapped province.
                String city = (String) parent.getItemAtPosition(position);
                // Tapping a selected name removes it. A third name is refused with a toast and the
                // selection stays unchanged. Equal names from different provinces count as one
                // city.
                if (mCities.contains(city)) {
                    mCities.remove(city);
                } else if (mCities.size() >= 2) {
                    T.showToast("最多选择2个城市");
                } else {
                    mCities.add(city);
                }
                mTvSelect.setText(join());
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is not returned; the screen stays open.
                if (mCities.size() == 0) {
                    T.showToast("请选择工作城市");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("result", join());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showCities(int province) {
        // The list position is used directly as an index into mCityIndex, so its entries must keep
        // the order and count of ChinaProvince.
        String[] cities = getResources().getStringArray(mCityIndex[province]);
        mCityListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
    }

    private String join() {
        String result = "";
        for (int i = 0; i < mCities.size(); i++) {
            // The first name stands alone and each later one is added after a slash, e.g. [A, B]
            // gives "A/B"; an empty selection gives "".
            result = i == 0 ? mCities.get(i) : result + "/" + mCities.get(i);
        }
        return result;
    }
}
