/*
 * Collects a name, birth year-month, occupation and company on a form and hands them back to the
 * calling activity as result extras. initView binds the views and pre-fills each field whose extra
 * arrives non-empty, using the same keys the save button later writes, so a caller can reopen the
 * form with earlier values. Tapping the year-month text hides cursors and the keyboard, then
 * starts YearMonthActivity for request code 15, and onActivityResult writes the picked value back.
 * Saving requires only a non-empty name and returns result code 20 before closing.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.MyEditText;

public class CreateEmployer2Activity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvSave;
    private MyEditText mEtName, mEtOccupation, mEtCompany;
    private TextView mTvYearMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_employer2);

        // initView must run first because initEvent attaches listeners to the views it assigns;
        // reversing the calls would dereference null fields.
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
        // Each edit field shows its cursor again when touched, undoing the hiding done before the
        // picker opens; returning false leaves the touch unconsumed, so the field still takes
        // focus and places the caret.
        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtName.setCursorVisible(true);
                return false;
            }
        });
        mEtOccupation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtOccupation.setCursorVisible(true);
                return false;
            }
        });
        mEtCompany.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtCompany.setCursorVisible(true);
                return false;
            }
        });
        mTvYearMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cursors are hidden and the keyboard is dismissed from each field's window so
                // neither stays visible over the picker or when the user comes back.
                mEtName.setCursorVisible(false);
                mEtOccupation.setCursorVisible(false);
                mEtCompany.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtOccupation.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtCompany.getWindowToken(), 0);
                }
                Intent intent = new Intent(CreateEmployer2Activity.this, YearMonthActivity.class);
                intent.putExtra("title", "出生年月");
                // Request code 15 is the value onActivityResult checks before reading the year and
                // month extras.
                startActivityForResult(intent, 15);
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameStr = mEtName.getText().toString().trim();
                String dateStr = mTvYearMonth.getText().toString().trim();
                String occupation = mEtOccupation.getText().toString().trim();
                String company = mEtCompany.getText().toString().trim();
                // Only the name is mandatory; date, occupation and company are returned even when
                // empty, and the caller has to look for result code 20 rather than RESULT_OK.
                if (nameStr.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("nameStr", nameStr);
                    intent.putExtra("dateStr", dateStr);
                    intent.putExtra("occupation", occupation);
                    intent.putExtra("company", company);
                    setResult(20, intent);
                    finish();
                } else {
                    T.showToast("请填写姓名信息");
                }
            }
        });
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvSave = findViewById(R.id.tv_save);
        mEtName = findViewById(R.id.et_name);
        mTvYearMonth = findViewById(R.id.tv_yearMonth);
        mEtOccupation = findViewById(R.id.et_occupation);
        mEtCompany = findViewById(R.id.et_company);

        //获取Intent中的值
        Intent intent = getIntent();
        if (intent != null) {
            String nameStr = intent.getStringExtra("nameStr");
            String dateStr = intent.getStringExtra("dateStr");
            String occupation = intent.getStringExtra("occupation");
            String company = intent.getStringExtra("company");

            // Each extra is applied only when present and non-empty, so a missing key leaves the
            // layout's own text; setSelection moves the caret to the end of the pre-filled text.
            if (nameStr != null && nameStr.length() > 0) {
                mEtName.setText(nameStr);
                mEtName.setSelection(nameStr.length());
            }
            if (dateStr != null && dateStr.length() > 0) {
                mTvYearMonth.setText(dateStr);
            }
            if (occupation != null && occupation.length() > 0) {
                mEtOccupation.setText(occupation);
                mEtOccupation.setSelection(occupation.length());
            }
            if (company != null && company.length() > 0) {
                mEtCompany.setText(company);
                mEtCompany.setSelection(company.length());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the picker that carries a data Intent
        // updates the field, while a return with null data leaves it unchanged.
        if (requestCode == 15 && data != null) {
            String year = data.getStringExtra("year");
            String month = data.getStringExtra("month");
            // The shown value is the year and month extras joined by a hyphen, and the colour
            // switches to black to mark that a value has been chosen.
            mTvYearMonth.setText(year + "-" + month);
            mTvYearMonth.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
