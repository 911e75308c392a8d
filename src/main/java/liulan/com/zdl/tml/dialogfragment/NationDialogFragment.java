/*
 * Bottom dialog with a title and one scrolling wheel of fixed strings; the type argument picks
 * which strings, and both come from newInstance. onCreateDialog builds the window and the wheel
 * and stores the views. onActivityCreated runs after it in the fragment lifecycle and wires the
 * cancel and confirm icons to those views. Confirm sends the wheel's current item text to the
 * listener set by setmListener and then closes the dialog.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

import liulan.com.zdl.tml.R;

/**
 * 底部滚轮单选：type 0 民族，1 家庭，2 招聘状态；确定后把选中的文字交给监听
 */
public class NationDialogFragment extends DialogFragment {
    /**
     * The type argument picks the row, and each row holds one wheel's items.
     */
    private static final String[][] LISTS = {
            {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族",
                    "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族",
                    "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族",
                    "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族",
                    "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"},
            {"单身", "二人世界", "三口之家", "四口之家", "三代同堂"},
            {"正在招聘", "暂停招聘", "已招到"}};

    private Dialog mDialog;
    private ImageView mIvCancel;
    private ImageView mIvSure;
    private TextView mTvTitle;
    private WheelView mWheelView;
    private InputContentListener mListener;

    /**
     * Create the fragment through this method, since onCreateDialog reads both arguments and
     * getArguments() is otherwise null.
     */
    public static NationDialogFragment newInstance(int type, String title) {
        NationDialogFragment fragment = new NationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The icon fields are assigned in onCreateDialog, which must have run before these
        // listeners are attached.
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mIvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The item is read at tap time, so whatever row the wheel rests on is
                    // reported. With no listener, the tap only dismisses.
                    mListener.inputContent(mWheelView.getSelectionItem().toString());
                }
                mDialog.dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.BottomDialog2);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentview = View.inflate(getActivity(), R.layout.activity_select_wheel, null);
        mDialog.setContentView(contentview);
        // Outside touches do not close this dialog; the cancel icon does.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        mIvCancel = (ImageView) contentview.findViewById(R.id.iv_exit);
        mIvSure = (ImageView) contentview.findViewById(R.id.iv_sure);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_tag);
        mWheelView = (WheelView) contentview.findViewById(R.id.wheelView1);

        int type = getArguments().getInt("type", 0);
        mTvTitle.setText(getArguments().getString("title"));
        // An out-of-range type falls back to row 0. Arrays.asList gives a fixed-size list view of
        // that static row.
        List<String> items = Arrays.asList(LISTS[type < 0 || type >= LISTS.length ? 0 : type]);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        // The adapter is set before setWheelData so the items have an adapter to render them.
        mWheelView.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        mWheelView.setSkin(WheelView.Skin.Holo);
        mWheelView.setWheelData(items);
        mWheelView.setStyle(style);
        mWheelView.setWheelSize(5);
        return mDialog;
    }

    public void setmListener(InputContentListener listener) {
        mListener = listener;
    }

    public interface InputContentListener {
        void inputContent(String content);
    }
}
