/*
 * Shows a bottom-anchored, full-width confirmation dialog built in onCreateDialog. The cancel text
 * just dismisses it, and touching outside also closes it. The confirm text first reports type 1 to
 * the listener, if one was set with setmListener, and then dismisses.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

/**
 * 结束筹款确认框
 */
public class EndWishDialogFragment extends DialogFragment {
    private Dialog mDialog;
    private InputContentListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.BottomDialog2);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.end_wish_dialog, null);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        // The window can be null before the dialog is attached, so the bottom gravity and full
        // width are applied only when it exists.
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        TextView tvExit = (TextView) contentView.findViewById(R.id.tv_exit);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm only closes the dialog. The listener is called
                // before dismiss, while the dialog is still showing.
                if (mListener != null) {
                    mListener.inputContent(1);
                }
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    /**
     * This dialog only ever passes the value 1.
     */
    public interface InputContentListener {
        void inputContent(int type);
    }

    public void setmListener(InputContentListener listener) {
        mListener = listener;
    }
}
