/*
 * Shows the province names from the ChinaProvince string array in a plain list and returns the
 * tapped one. A tap puts that name under "province" with RESULT_OK and closes the screen. The back
 * button closes it without setting a result.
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

import liulan.com.zdl.tml.R;

/**
 * 省份选择，以 "province" 返回
 */
public class WorkCity3Activity extends AppCompatActivity {

    private ImageView mIvBack;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_city3);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);

        // Final so the item listener can read it; a list position maps straight to an index in
        // this array.
        final String[] provinces = getResources().getStringArray(R.array.ChinaProvince);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, provinces));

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
                // The position indexes the same array the adapter shows, so the returned name is
                // exactly the tapped row.
                intent.putExtra("province", provinces[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
