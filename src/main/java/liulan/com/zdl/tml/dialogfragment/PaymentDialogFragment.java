/*
 * Choice sheet with two captions from newInstance and a cancel entry. It is built as a fragment
 * view in onCreateView, so the default DialogFragment dialog hosts it. Tapping an option dismisses
 * first and then passes 0 for the first option or 1 for the second to the listener. Cancel only
 * dismisses.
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
 * 代付操作选择框：两个选项（0、1）和取消
 */
public class PaymentDialogFragment extends DialogFragment {

    private InputContentListener mListener;

    public interface InputContentListener {
        void inputContent(int type);
    }

    /**
     * Create the fragment through this method; onCreateView reads both captions from the
     * arguments.
     */
    public static PaymentDialogFragment newInstance(String option0, String option1) {
        PaymentDialogFragment fragment = new PaymentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("option0", option0);
        bundle.putString("option1", option1);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setmListener(InputContentListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_dialog, container, false);
        TextView tvOption0 = (TextView) view.findViewById(R.id.tv_option0);
        TextView tvOption1 = (TextView) view.findViewById(R.id.tv_option1);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvOption0.setText(getArguments().getString("option0"));
        tvOption1.setText(getArguments().getString("option1"));
        tvOption0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even when no listener is set; the callback then runs after the dismiss
                // call.
                dismiss();
                if (mListener != null) {
                    mListener.inputContent(0);
                }
            }
        });
        tvOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.inputContent(1);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
