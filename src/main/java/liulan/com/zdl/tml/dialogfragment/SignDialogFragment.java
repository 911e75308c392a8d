/*
 * Shows a one-button dialog whose text is the "msg" argument stored by newInstance; the button
 * only dismisses it.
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
 * 签到奖励弹框：显示获得的金币
 */
public class SignDialogFragment extends DialogFragment {

    /**
     * The message goes into the arguments Bundle rather than a field, so the fragment manager
     * restores it when the dialog is recreated. Create the dialog through here, because
     * onCreateView reads getArguments() without a null check.
     */
    public static SignDialogFragment newInstance(String msg) {
        SignDialogFragment fragment = new SignDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment sets the returned view as the dialog's
        // content.
        View view = inflater.inflate(R.layout.sign_dialog, container, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvContent.setText(getArguments().getString("msg"));
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
