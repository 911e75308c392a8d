/*
 * Builds its own title-less Dialog in onCreateDialog instead of returning a view, so it can also
 * stop a tap outside from closing it. The version name and update notes come from arguments set by
 * newInstance. Cancel reports 0 and confirm reports 1 to the listener, which runs before the
 * dialog is dismissed. Pressing back still cancels the dialog through the default cancelable
 * behaviour, and that path calls no listener.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

/**
 * 新版本提示：显示版本名和更新内容，确定回调 1（下载），取消回调 0
 */
public class UpdateApkDialogFragment extends DialogFragment {
    private InputContentListener mListener;

    public static UpdateApkDialogFragment newInstance(String info, String versionName) {
        UpdateApkDialogFragment fragment = new UpdateApkDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        bundle.putString("versionName", versionName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Android requires window features to be requested before setContentView; calling it after
        // content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.dialog_update_apk, null);
        dialog.setContentView(contentView);
        // Only touches outside the dialog are ignored; the back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvVersionName = (TextView) contentView.findViewById(R.id.tv_versionName);
        TextView tvInfo = (TextView) contentView.findViewById(R.id.tv_updateInfo);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        // With no arguments the layout's placeholder texts stay. A Bundle without "versionName"
        // would show the heading followed by "null".
        if (getArguments() != null) {
            tvVersionName.setText("发现新版本 " + getArguments().getString("versionName"));
            tvInfo.setText(getArguments().getString("info"));
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told the choice before the dialog is dismissed, which is the
                // reverse of the order in the tip dialogs.
                if (mListener != null) {
                    mListener.inputContent(0);
                }
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.inputContent(1);
                }
                dismiss();
            }
        });
        return dialog;
    }

    public interface InputContentListener {
        /**
         * check is 1 when the user confirms and 0 when the user cancels.
         */
        void inputContent(int check);
    }

    public void setmListener(InputContentListener listener) {
        mListener = listener;
    }
}
