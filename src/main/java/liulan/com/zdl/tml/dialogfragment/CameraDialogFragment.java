/*
 * Shows a borderless bottom dialog that offers camera, album or cancel. A camera tap reports 1 to
 * the registered listener, an album tap reports 2, and cancel reports nothing; each choice then
 * closes the dialog. Views are bound in onCreateDialog and their click handlers are attached later
 * in onActivityCreated, so that order must hold. setmListener must be called before the user taps
 * either choice.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

/**
 * 选择相机和相册白框
 */

public class CameraDialogFragment extends DialogFragment {

    private Dialog mDialog;
    private TextView mTvCamera,mTvAlbum,mTvCancel;
    private InputContentListener mListener;

    /**
     * The title goes into the arguments bundle, which is kept when the fragment is recreated.
     */
    public static CameraDialogFragment newInstance(String title){
        CameraDialogFragment youhuiDialogFragment = new CameraDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        youhuiDialogFragment.setArguments(bundle);
        return youhuiDialogFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog in the DialogFragment lifecycle, so the three text views are
        // already bound here.
        initEvent();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity the base dialog is returned and the view fields stay null, so
        // initEvent would fail.
        if (getActivity() != null){
            mDialog = new Dialog(getActivity(),R.style.BottomDialog2);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentview = View.inflate(getActivity(), R.layout.camera_dialog, null);
            mDialog.setContentView(contentview);
            // Taps outside the sheet do not close it; only the three choices do.
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null){
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // A fully transparent window background lets the layout's own shape show at the
                // screen edge.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));// 背景透明
                window.setAttributes(params);
            }
            mTvCamera = (TextView) contentview.findViewById(R.id.tv_camera);
            mTvAlbum = (TextView) contentview.findViewById(R.id.tv_album);
            mTvCancel = (TextView) contentview.findViewById(R.id.tv_cancel);


            return mDialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    private void initEvent() {
        mTvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 stands for the camera choice; mListener must already be set or this
                // throws.
                mListener.inputContent(1);
                mDialog.dismiss();
            }
        });
        mTvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 2 stands for the album choice.
                mListener.inputContent(2);
                mDialog.dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Receives the chosen source: 1 for camera, 2 for album.
     */
    public interface InputContentListener{
        void inputContent(int tag);
    }

    public void setmListener(InputContentListener listener){
        mListener = listener;
    }

}
