/*
 * Shows a caller-supplied confirmation message in the same two-button layout as the signing
 * dialog. Cancel only dismisses. Confirm dismisses and then calls the listener, if one is set.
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
 * 确认框：显示提示文字，确定后交给监听者
 */
public class TipDialogFragment4 extends DialogFragment {

    private InputContentListener mListener;

    public interface InputContentListener {
        void inputContent();
    }

    /**
     * The message is kept in the arguments Bundle so it survives recreation. Create the dialog
     * through this factory, because onCreateView reads the arguments without checking for null.
     */
    public static TipDialogFragment4 newInstance(String msg) {
        TipDialogFragment4 fragment = new TipDialogFragment4();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is a plain field and is not restored after recreation. Set it again on each new
     * instance, or confirm will only dismiss.
     */
    public void setmListener(InputContentListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tip_dialog3 layout is shared with the signing dialog, so the same ids tv_content,
        // tv_cancel and tv_sure are looked up. Only the content text differs.
        View view = inflater.inflate(R.layout.tip_dialog3, container, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvContent.setText(getArguments().getString("msg"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.inputContent();
                }
            }
        });
        return view;
    }
}
