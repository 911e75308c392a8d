/*
 * Lets a user pick personal tags from a preset list of colored labels and hands the picks back to
 * the caller as one string. Presets are registered first. readTags then merges the incoming
 * "result" extra, so earlier picks stay selected and unknown tags are appended, and showTags draws
 * the map. The map mTags and the list mSelected are the shared state: each tap toggles mSelected
 * and redraws every tag. Saving walks mTags in insertion order to build
 * "text,startColor%endColor&" entries and returns them with result code 20.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.view.FlowLayout;

/**
 * 阿姨个人标签：点选标签（选中的显示渐变底色），确定后以 “文字,起始色%结束色&” 依次拼接返回 result
 */
public class NannyTagsActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvSave;
    private FlowLayout mTagLayout;
    /**
     * 标签文字 -> “起始色%结束色”
     */
    private Map<String, String> mTags = new LinkedHashMap<>();
    /**
     * Texts currently selected. Tap handlers add and remove entries, but on save only membership
     * counts, so the returned order follows mTags rather than tap order.
     */
    private List<String> mSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_tags);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mTagLayout = (FlowLayout) findViewById(R.id.tag_layout);

        // Presets must go in before readTags, so that incoming entries for the same text overwrite
        // these colors in place instead of moving the tag.
        addTag("爱干净", 0xFFFF9A8B, 0xFFFF6A88);
        addTag("做饭好吃", 0xFFF6D365, 0xFFFDA085);
        addTag("有耐心", 0xFF84FAB0, 0xFF8FD3F4);
        addTag("手脚勤快", 0xFFA18CD1, 0xFFFBC2EB);
        addTag("细心", 0xFF4FACFE, 0xFF00F2FE);
        addTag("会带孩子", 0xFFFA709A, 0xFFFEE140);
        addTag("普通话标准", 0xFF43E97B, 0xFF38F9D7);
        addTag("性格开朗", 0xFF667EEA, 0xFF764BA2);
        // A null extra, as when the screen is opened without earlier tags, leaves every preset
        // unselected.
        readTags(getIntent().getStringExtra("result"));
        showTags();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                // Example: with 爱干净 and 细心 selected, the output is
                // "爱干净,-25973%-38264&细心,-11555586%-16715010&", with a trailing '&'; with nothing
                // selected it is an empty string.
                for (String text : mTags.keySet()) {
                    if (mSelected.contains(text)) {
                        sb.append(text).append(",").append(mTags.get(text)).append("&");
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("result", sb.toString());
                // The result code is 20 rather than RESULT_OK, so the caller must check for 20 to
                // read the tags; the back button finishes with no result set.
                setResult(20, intent);
                finish();
            }
        });
    }

    private void addTag(String text, int preColor, int tailColor) {
        // Colors are stored as signed decimal ints, so opaque ARGB values come out negative:
        // 0xFFFF9A8B becomes -25973, and the stored value is "-25973%-38264".
        mTags.put(text, preColor + "%" + tailColor);
    }

    /**
     * 已有的标签都选中，不在预设里的也加上
     */
    private void readTags(String tag) {
        if (tag == null) {
            return;
        }
        // Pieces are skipped if they have no comma at index 1 or later, or no '%' after the comma;
        // the trailing '&' leaves no empty piece because split drops trailing empty strings.
        for (String item : tag.split("&")) {
            int comma = item.indexOf(',');
            if (comma > 0 && item.indexOf('%', comma) > 0) {
                String text = item.substring(0, comma);
                // Everything after the first comma is kept as the color pair, so a saved tag
                // replaces a preset's colors and an unknown text is added at the end of the map.
                mTags.put(text, item.substring(comma + 1));
                mSelected.add(text);
            }
        }
    }

    private void showTags() {
        // The whole set of tag views is rebuilt on every toggle, which is how a tapped tag
        // switches between gradient and gray.
        mTagLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by every tag view.
        params.setMargins(DeviceUtil.Dp2Px(this, 5), DeviceUtil.Dp2Px(this, 5), DeviceUtil.Dp2Px(this, 7), DeviceUtil.Dp2Px(this, 5));
        for (final String text : mTags.keySet()) {
            TextView tv = new TextView(this);
            tv.setPadding(DeviceUtil.Dp2Px(this, 12), DeviceUtil.Dp2Px(this, 4.5f), DeviceUtil.Dp2Px(this, 12), DeviceUtil.Dp2Px(this, 5));
            tv.setText(text);
            tv.setLines(1);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(30);
            if (mSelected.contains(text)) {
                // Selected tags parse the stored pair back into two ints for a left-to-right
                // gradient; parseInt accepts the negative values written by addTag.
                String[] colors = mTags.get(text).split("%");
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                drawable.setColors(new int[]{Integer.parseInt(colors[0]), Integer.parseInt(colors[1])});
                tv.setTextColor(Color.WHITE);
            } else {
                drawable.setColor(Color.parseColor("#EEEEEE"));
                tv.setTextColor(Color.parseColor("#666666"));
            }
            tv.setBackground(drawable);
            tv.setLayoutParams(params);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) takes out the first matching entry, and the full redraw then
                    // shows the new state.
                    if (mSelected.contains(text)) {
                        mSelected.remove(text);
                    } else {
                        mSelected.add(text);
                    }
                    showTags();
                }
            });
            mTagLayout.addView(tv);
        }
    }
}
