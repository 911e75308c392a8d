/*
 * Shows a notice with one dismiss button, taking its text from the "msg" argument. Unlike the
 * other dialogs here it checks the arguments first, so it can also be built with the plain
 * constructor.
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
 * 提示框：一段提示文字和"知道了"
 */
public class TipDialogFragment extends DialogFragment {

    public static TipDialogFragment newInstance(String msg) {
        TipDialogFragment fragment = new TipDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tip_dialog, container, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        // Both checks are needed: with no arguments, or with a null message, the layout's own text
        // stays instead of being replaced or causing a crash.
        if (getArguments() != null && getArguments().getString("msg") != null) {
            tvContent.setText(getArguments().getString("msg"));
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
