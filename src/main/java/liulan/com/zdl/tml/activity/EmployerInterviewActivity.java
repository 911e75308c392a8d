/*
 * Loads the nannies the employer has paid for and lined up for interview, and shows a blank
 * placeholder when there are none. The list is fetched once in onCreate. On success the shared
 * list is refilled and a new adapter is made. Tapping an item opens that nanny's page by uid.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.EmployerInterviewAdapter;
import liulan.com.zdl.tml.bean.EmployerPayNanny;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * 雇主的待面试阿姨列表
 */
public class EmployerInterviewActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private ListView mListView;
    private LinearLayout mBlankLayout;

    private CompanyNannyBiz mNannyBiz;
    private EmployerInterviewAdapter mInterviewAdapter;
    /**
     * The one list handed to the adapter; item clicks index into it, so it must match what the
     * adapter shows.
     */
    private List<EmployerPayNanny> mPayNannyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_interview);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        mBlankLayout = (LinearLayout) findViewById(R.id.blank_layout);
        mNannyBiz = new CompanyNannyBiz();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.payNanny(uid, new CommonCallback1<ArrayList<EmployerPayNanny>>() {
            @Override
            public void onError(Exception e) {
                // On error the placeholder shows and no adapter is set, so the list stays empty.
                mBlankLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ArrayList<EmployerPayNanny> response) {
                // Cleared first so the list holds only this response; a null response counts as
                // empty.
                mPayNannyList.clear();
                if (response != null) {
                    mPayNannyList.addAll(response);
                }
                // For example, 0 items shows the placeholder and 3 items hides it.
                mBlankLayout.setVisibility(mPayNannyList.size() > 0 ? View.GONE : View.VISIBLE);
                mInterviewAdapter = new EmployerInterviewAdapter(EmployerInterviewActivity.this, mPayNannyList) {
                    @Override
                    public void itemClick(int position) {
                        // position indexes mPayNannyList, the same list given to the adapter, and
                        // the uid is passed as a string.
                        NannySelfActivity.openActivity(EmployerInterviewActivity.this,
                                String.valueOf(mPayNannyList.get(position).getUid()));
                    }
                };
                mListView.setAdapter(mInterviewAdapter);
            }
        });
    }
}
