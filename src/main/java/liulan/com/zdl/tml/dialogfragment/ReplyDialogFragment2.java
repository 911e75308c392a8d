/*
 * Bottom input dialog for a comment or reply. onCreateDialog builds the window, finds the input
 * and send views, and applies the optional hint and send-button color from the arguments.
 * onActivityCreated then wires the send button, a text watcher and the back key, so it depends on
 * those views. Sending passes the trimmed text to the listener only when it is non-empty. It
 * always closes the dialog and then hides the soft keyboard when it can.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

/**
 * 底部评论/回复输入框：title 为输入框提示（null 用默认），color 为发送按钮颜色（如 "#45c274"）
 */
public class ReplyDialogFragment2 extends DialogFragment {
    private Dialog mDialog;
    private EditText mEtInput;
    private TextView mTvSend;
    private InputContentListener mListener;

    public static ReplyDialogFragment2 newInstance(String title) {
        // A null color keeps the layout's own send-button color.
        return newInstance(title, null);
    }

    public static ReplyDialogFragment2 newInstance(String title, String color) {
        ReplyDialogFragment2 dialogFragment = new ReplyDialogFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("color", color);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and is not sent.
                String content = mEtInput.getText().toString().trim();
                if (content.length() > 0 && mListener != null) {
                    mListener.inputContent(content);
                }
                // Runs whether or not anything was sent, so with empty input the button acts as
                // cancel, matching its "取消" label.
                getDialog().dismiss();
                if (getActivity() != null) {
                    // The keyboard is hidden through the input's window token. The checks skip
                    // this when the fragment has no activity or the service is unavailable.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
                    }
                }
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label follows the content on every edit: non-blank text shows "发送" and blank
                // text shows "取消". Before the first edit, the label is whatever the layout sets.
                if (s.toString().trim().length() > 0) {
                    mTvSend.setText("发送");
                } else {
                    mTvSend.setText("取消");
                }
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses explicitly, and returning false still lets the default key
                // handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mDialog.dismiss();
                }
                return false;
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity, the superclass's default dialog is returned instead.
        if (getActivity() != null) {
            mDialog = new Dialog(getActivity(), R.style.BottomDialog2);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentview = View.inflate(getActivity(), R.layout.reply_dialog, null);
            mDialog.setContentView(contentview);
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            mEtInput = (EditText) contentview.findViewById(R.id.et_input);
            mTvSend = (TextView) contentview.findViewById(R.id.tv_send);
            if (getArguments() != null) {
                String title = getArguments().getString("title");
                String color = getArguments().getString("color");
                if (title != null) {
                    mEtInput.setHint(title);
                }
                if (color != null) {
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException on text it cannot parse.
                    mTvSend.setTextColor(Color.parseColor(color));
                }
            }
            // Focus starts in the input so typed text goes there directly.
            mEtInput.requestFocus();
            return mDialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public void setmListener(InputContentListener listener) {
        mListener = listener;
    }

    public interface InputContentListener {
        void inputContent(String content);
    }
}
