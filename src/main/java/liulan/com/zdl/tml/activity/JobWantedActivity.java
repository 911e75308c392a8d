/*
 * First page of a job-seeking form, collecting native place, ethnicity, marital status and ID
 * number. Native place and marital status come from WorkCityActivity (request 40) and
 * MarriageActivity (request 41) and are written back in onActivityResult. Ethnicity arrives
 * through a NationDialogFragment listener instead. initEvent first copies any of the four values
 * found in the starting intent into the fields, so the page can be re-entered already filled.
 * "Next" rejects empty fields and ID numbers that IDCard.IDCardValidate does not accept, then
 * starts JobWanted2Activity with all four values as extras and closes this page.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.dialogfragment.NationDialogFragment;
import liulan.com.zdl.tml.util.IDCard;
import liulan.com.zdl.tml.util.T;

/**
 * 求职信息（一）：籍贯、民族、婚姻状况、身份证号，下一页带着它们进入求职信息（二）
 */
public class JobWantedActivity extends AppCompatActivity {
    private ImageView mIvBack;//返回
    private TextView mTvAddress;//籍贯
    private TextView mTvNation;//民族
    private TextView mTvMarry;//婚姻状况
    private EditText mEtNumber;//身份证号
    private TextView mTvNext;//下一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_wanted);
        initView();
        initEvent();
    }

    private void initEvent() {
        //从第二页返回时带回的信息
        Intent intent = getIntent();
        // On a fresh start these extras are absent, so the fields begin empty.
        mTvAddress.setText(intent.getStringExtra("address"));
        mTvNation.setText(intent.getStringExtra("nation"));
        mTvMarry.setText(intent.getStringExtra("marry"));
        mEtNumber.setText(intent.getStringExtra("number"));

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //籍贯
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobWantedActivity.this, WorkCityActivity.class);
                intent.putExtra("title", "籍贯");
                // Request code 40 is matched in onActivityResult, and the "title" extra relabels
                // the city picker for native place.
                startActivityForResult(intent, 40);
            }
        });

        //民族
        mTvNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen ethnicity is delivered straight to the listener below, so it never
                // passes through onActivityResult.
                NationDialogFragment dialogFragment = NationDialogFragment.newInstance(0, "民族");
                dialogFragment.setmListener(new NationDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        mTvNation.setText(content);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "nation");
            }
        });

        //婚姻状况
        mTvMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobWantedActivity.this, MarriageActivity.class);
                // MarriageActivity answers with result code 32, but onActivityResult here tests
                // only the request code and data, so the result code is not checked.
                startActivityForResult(intent, 41);
            }
        });

        //下一页
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = mTvAddress.getText().toString().trim();
                String nation = mTvNation.getText().toString().trim();
                String marry = mTvMarry.getText().toString().trim();
                String number = mEtNumber.getText().toString().trim();
                // Values are trimmed first, so a field holding only spaces counts as empty.
                if (address.length() <= 0 || nation.length() <= 0 || marry.length() <= 0 || number.length() <= 0) {
                    T.showToast("请将信息填写完整");
                    return;
                }
                // valid starts false, so a ParseException from the validator is treated as an
                // invalid number and the user stays on this page.
                boolean valid = false;
                try {
                    valid = IDCard.IDCardValidate(number);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!valid) {
                    T.showToast("请输入正确的身份证号");
                    return;
                }
                Intent intent = new Intent(JobWantedActivity.this, JobWanted2Activity.class);
                intent.putExtra("address", address);
                intent.putExtra("nation", nation);
                intent.putExtra("marry", marry);
                intent.putExtra("number", number);
                startActivity(intent);
                // This page is finished after page two starts, so coming back to it means a new
                // launch; that is why initEvent reads the four extras back into the fields.
                finish();
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvNation = (TextView) findViewById(R.id.tv_nation);
        mTvMarry = (TextView) findViewById(R.id.tv_marry);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mTvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //籍贯
        if (requestCode == 40 && data != null) {
            // Builds the address from the non-null parts, joined by single spaces. For example, a
            // province "P" and city "C" with no county give "P C".
            String address = data.getStringExtra("province");
            if (data.getStringExtra("city") != null) {
                address = address + " " + data.getStringExtra("city");
            }
            if (data.getStringExtra("county") != null) {
                address = address + " " + data.getStringExtra("county");
            }
            mTvAddress.setText(address);
        }
        //婚姻状况
        if (requestCode == 41 && data != null) {
            mTvMarry.setText(data.getStringExtra("marry"));
        }
    }
}
