/*
 * Lists each constitution tip as a two-line row, name above suggestion, using the platform
 * SimpleAdapter and a built-in row layout. The data is read once in onCreate from a static list
 * owned by ConstitutionActivity. The screen shows only what that list held when it opened.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.ConstitutionTip;

/**
 * 体质说明：九种体质及其解读，取自体质测评已载入的 ConstitutionActivity.mConstitutionTips
 */
public class ConstitutionSummaryActivity extends AppCompatActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constitution_summary);
        mListView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Map<String, String>> data = new ArrayList<>();
        // A null list gives an empty adapter instead of a crash.
        if (ConstitutionActivity.mConstitutionTips != null) {
            for (ConstitutionTip tip : ConstitutionActivity.mConstitutionTips) {
                Map<String, String> row = new HashMap<>();
                row.put("name", tip.getName());
                row.put("suggest", tip.getSuggest());
                data.add(row);
            }
        }
        // The keys "name" and "suggest" map in order to text1 and text2 of simple_list_item_2.
        mListView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"name", "suggest"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * A convenience launcher so callers don't need to build the Intent themselves.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ConstitutionSummaryActivity.class);
        context.startActivity(intent);
    }
}
