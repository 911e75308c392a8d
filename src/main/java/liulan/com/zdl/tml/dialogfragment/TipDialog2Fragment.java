/*
 * Shows a two-button prompt whose text comes entirely from the tip_dialog2 layout. Cancel only
 * dismisses. Confirm dismisses and then calls the listener set through setmListener.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

/**
 * 余额不足提示：去充值 / 取消
 */
public class TipDialog2Fragment extends DialogFragment {

    /**
     * The listener is null until setmListener is called and is not saved with the fragment state,
     * so a recreated instance has none. Confirm checks for null, so without a listener it just
     * closes.
     */
    private InputContentListener mListener;

    public interface InputContentListener {
        void inputContent();
    }

    public void setmListener(InputContentListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tip_dialog2, container, false);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener may open
                // another screen without the dialog staying on top.
                dismiss();
                if (mListener != null) {
                    mListener.inputContent();
                }
            }
        });
        return view;
    }
}
