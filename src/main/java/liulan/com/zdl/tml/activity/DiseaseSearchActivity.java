/*
 * Lets the user type a disease keyword, keeps a newest-first list of past searches, and shows
 * matching results in a list. onCreate calls initView before initEvent, because initEvent wires
 * the controls and calls showHistory, and both need the views and lists to exist. Each search goes
 * through searchData, whether it is typed or tapped from history. searchData asks DiseaseBiz for
 * results and switches between the result list, the no-result tip and the loading animation. When
 * the history list is empty it is loaded from SPUtils under "housekeepingSearch"; showHistory
 * redraws it after each change, and onStop writes it back as JSON.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.DiseaseAdapter;
import liulan.com.zdl.tml.biz.DiseaseBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.FlowLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * 疾病搜索页面
 */
public class DiseaseSearchActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private LinearLayout mHistoryParentLayout;
    private TextView mTvClear;
    private FlowLayout mHistoryLayout;
    private ListView mListView;
    private LinearLayout mTipLayout;
    private GifImageView mGifImageView;

    private LayoutInflater mInflater;
    /**
     * Search terms, newest first, capped at 20; each chip's view id in the history layout is its
     * index in this list.
     */
    private List<String> mHistoryList;
    private DiseaseBiz mDiseaseBiz;
    /**
     * Backing list handed to DiseaseAdapter; it is refilled in place so the adapter keeps seeing
     * the same object.
     */
    private List<String> mDiseaseList;
    private DiseaseAdapter mDiseaseAdapter;

    /**
     * Tag used by the Log calls in searchData.
     */
    private String TAG = "JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_search);
        initView();
        initEvent();
    }

    private void initEvent() {
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        showHistory();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed before the length check, so surrounding spaces don't count.
                // Typing 35 characters cuts the text to its first 30 and puts the cursor at 30;
                // setText fires this watcher again, but 30 no longer exceeds the limit, so it
                // stops there.
                String content = s.toString().trim();
                if (content.length() > 0 && content.length() > 30) {
                    T.showToast("最多输入30字");
                    mEtSearch.setText(content.substring(0, 30));
                    mEtSearch.setSelection(30);
                }
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only query only shows a toast and changes neither history
                // nor results.
                String search = mEtSearch.getText().toString().trim();
                if (search.length() == 0) {
                    T.showToast("请输入搜索的内容");
                    return;
                }
                // Hides the keyboard so it does not cover the results; getSystemService may return
                // null, hence the check.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                }
                //搜索历史只记录20条
                if (mHistoryList.size() >= 20) {
                    // The oldest entry is dropped before the duplicate check, so searching a term
                    // that is already in a full list of 20 leaves 19 entries.
                    mHistoryList.remove(mHistoryList.size() - 1);
                }
                //如果已经在搜索历史，先移除
                for (int i = 0; i < mHistoryList.size(); i++) {
                    // At most one match is removed, since every added term passes through this
                    // step first.
                    if (search.equals(mHistoryList.get(i))) {
                        mHistoryList.remove(i);
                        break;
                    }
                }
                //把这次搜索历史放到最前面
                mHistoryList.add(0, search);
                // Redraws the history so the new term shows first, then runs the search.
                showHistory();
                searchData(search);
            }
        });

        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the stored value to "" stops showHistory from reloading old terms into
                // the now empty list; onStop later overwrites it with the JSON of the empty list.
                mHistoryList.clear();
                SPUtils.getInstance().put("housekeepingSearch", "");
                showHistory();
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtSearch = (EditText) findViewById(R.id.et_input);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mHistoryParentLayout = (LinearLayout) findViewById(R.id.history_layout_parent);
        mTvClear = (TextView) findViewById(R.id.tv_clear);
        mHistoryLayout = (FlowLayout) findViewById(R.id.history_layout);
        mListView = (ListView) findViewById(R.id.listView);
        mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);

        // Both lists must exist before initEvent runs, since showHistory reads mHistoryList
        // straight away.
        mHistoryList = new ArrayList<>();
        mDiseaseList = new ArrayList<>();
        mInflater = LayoutInflater.from(this);
        mDiseaseBiz = new DiseaseBiz();
    }


    //展示历史搜索记录
    private void showHistory() {
        // Storage is read only when the in-memory list is empty, so after the first load the
        // in-memory list is what counts until onStop saves it. Gson replaces mHistoryList with a
        // new list object.
        if (mHistoryList.size() == 0) {
            String data = (String) SPUtils.getInstance().get("housekeepingSearch", "");
            if (!data.equals("")) {
                Type type = new TypeToken<ArrayList<String>>() {}.getType();
                mHistoryList = GsonUtil.getGson().fromJson(data, type);
            }
        }
        // All chips are rebuilt each time, so their order always follows mHistoryList.
        mHistoryLayout.removeAllViews();

        for (int i = 0; i < mHistoryList.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.item_disease_history, null, false);
            TextView textView = (TextView) linearLayout.findViewById(R.id.tv_content);
            // The index is stored as the view id so HistoryClick can look the term up from
            // mHistoryList.
            textView.setId(i);
            textView.setText(mHistoryList.get(i));
            textView.setOnClickListener(new HistoryClick());
            mHistoryLayout.addView(linearLayout);
        }
    }

    /**
     * Fills the search box with the tapped term and searches it, without moving it to the front of
     * the history.
     */
    private class HistoryClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String history = mHistoryList.get(view.getId());
            mEtSearch.setText(history);
            mEtSearch.setSelection(history.length());
            searchData(history);
        }
    }

    //搜索关键字的疾病
    private void searchData(String disease) {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // The animation stays visible until onError or onSuccess hides it.
        mGifImageView.setVisibility(View.VISIBLE);
        mDiseaseBiz.diseaseSearch(uid, disease, new CommonCallback1<List<String>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 病症搜索失败：" + e.toString());
                mGifImageView.setVisibility(View.GONE);
                T.showToast("搜索失败");
            }

            @Override
            public void onSuccess(List<String> response) {
                Log.i(TAG, "onSuccess: 病症搜索成功：" + response);
                mGifImageView.setVisibility(View.GONE);

                // A null or empty response hides both the list and the history and shows the tip
                // layout; earlier results stay in mDiseaseList.
                if (response == null || response.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mHistoryParentLayout.setVisibility(View.GONE);
                    mTipLayout.setVisibility(View.VISIBLE);
                } else {
                    mDiseaseList.clear();
                    mDiseaseList.addAll(response);
                    // The adapter is built on the first non-empty result; later results only need
                    // notifyDataSetChanged, because mDiseaseList is the same list object.
                    if (mDiseaseAdapter == null) {
                        mDiseaseAdapter = new DiseaseAdapter(DiseaseSearchActivity.this, mDiseaseList) {
                            @Override
                            public void clickPic(int place) {
                                super.clickPic(place);
                                // Opens the detail page, passing the string at the tapped position
                                // of mDiseaseList as extra "disease".
                                Intent intent = new Intent(DiseaseSearchActivity.this, DiseaseDetailActivity.class);
                                intent.putExtra("disease", mDiseaseList.get(place));
                                startActivity(intent);
                            }
                        };
                        mListView.setAdapter(mDiseaseAdapter);
                    } else {
                        mDiseaseAdapter.notifyDataSetChanged();
                    }
                    mListView.setVisibility(View.VISIBLE);
                    mTipLayout.setVisibility(View.GONE);
                    mHistoryParentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved on every stop, so the history survives the activity being destroyed.
        String json = GsonUtil.getGson().toJson(mHistoryList);
        SPUtils.getInstance().put("housekeepingSearch", json);
    }
}
