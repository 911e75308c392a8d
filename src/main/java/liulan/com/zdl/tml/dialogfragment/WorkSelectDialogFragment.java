/*
 * Shows a full-width bottom dialog where the user toggles any of four work-type labels and gets
 * the chosen set back as one slash-terminated string. newInstance stores the previous selection
 * and a title as arguments. onCreateDialog builds the dialog and finds the views, then
 * onActivityCreated runs initEvent, which pre-selects the labels named in the stored string and
 * wires the clicks. The mSelects flags are the shared state: label clicks flip them, and the
 * confirm icon turns them into the string handed to the listener set through setmListener.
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

import liulan.com.zdl.tml.R;

public class WorkSelectDialogFragment extends DialogFragment{
    private Dialog mDialog;
    private ImageView mIvCancel;
    private ImageView mIvSure;
    private TextView mTvTitle;

    private InputContentListener mListener;

    private TextView mTvBaoMu;
    private TextView mTvYueSao;
    private TextView mTvYuEr;
    private TextView mTvHuGong;

    /**
     * One flag per label in fixed order: index 0 is 保姆, 1 is 月嫂, 2 is 育儿嫂, 3 is 护工. The parse, the
     * toggle handlers and the confirm builder all depend on this order.
     */
    private boolean mSelects[] = {false,false,false,false};
    /**
     * Holds the incoming "content" argument while it is parsed, then is rebuilt from mSelects on
     * confirm; null means nothing is selected.
     */
    private String mResult = null;

    /**
     * content is expected in the form the confirm icon produces, for example "保姆/护工/". A null
     * title leaves the layout's own title text in place.
     */
    public static WorkSelectDialogFragment newInstance(String content,String title){
        WorkSelectDialogFragment fragment = new WorkSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content",content);
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initEvent uses the views that onCreateDialog stored in the fields; the dialog is created
     * before this callback, so those fields are set by the time it runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(getActivity() != null){
            mDialog = new Dialog(getActivity(),R.style.BottomDialog2);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View contentview = View.inflate(getActivity(),R.layout.work_dialog,null);
            mDialog.setContentView(contentview);
            // Touches outside the panel do not dismiss it.
            mDialog.setCanceledOnTouchOutside(false);

            Window window = mDialog.getWindow();
            if(window != null){
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Bottom gravity with MATCH_PARENT width pins the panel as a full-width sheet
                // along the bottom edge.
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }

            mIvCancel = (ImageView)contentview.findViewById(R.id.iv_exit);
            mIvSure = (ImageView)contentview.findViewById(R.id.iv_sure);
            mTvTitle = (TextView)contentview.findViewById(R.id.tv_tag);
            mTvBaoMu = (TextView)contentview.findViewById(R.id.tv_baoMu);
            mTvYueSao = (TextView)contentview.findViewById(R.id.tv_yueSao);
            mTvYuEr = (TextView)contentview.findViewById(R.id.tv_yuEr);
            mTvHuGong = (TextView)contentview.findViewById(R.id.tv_huGong);

            return mDialog;
        }
        // Without an activity the default dialog is returned and none of the view fields are
        // assigned.
        return super.onCreateDialog(savedInstanceState);
    }

    private void initEvent() {
        if(getArguments() != null){
            mResult = getArguments().getString("content");
            String title = getArguments().getString("title");
            if(title != null){
                mTvTitle.setText(title);
            }
        }

        // Splits mResult at each '/' and marks each matching label as selected. A segment counts
        // only when a '/' follows it, so trailing text with no slash is ignored, and unknown
        // segments are skipped. Trace of "保姆/护工/": the slash at index 2 yields "保姆" and moves
        // start to 3, then the slash at index 5 yields "护工". Flags 0 and 3 are set, and both
        // labels get textview_bg38 with white text.
        if(mResult != null){
            int start = 0;
            for(int i=0;i<mResult.length();i++){
                if(mResult.charAt(i) == '/' && start < mResult.length() && i>0){
                    String temp = mResult.substring(start,i);
                    start = i+1;

                    if(temp.equals("保姆")){
                        mSelects[0] = true;
                        mTvBaoMu.setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                        mTvBaoMu.setTextColor(getResources().getColor(R.color.white));
                    }else if(temp.equals("月嫂")){
                        mSelects[1] = true;
                        mTvYueSao.setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                        mTvYueSao.setTextColor(getResources().getColor(R.color.white));
                    }else if(temp.equals("育儿嫂")){
                        mSelects[2] = true;
                        mTvYuEr.setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                        mTvYuEr.setTextColor(getResources().getColor(R.color.white));
                    }else if(temp.equals("护工")){
                        mSelects[3] = true;
                        mTvHuGong.setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                        mTvHuGong.setTextColor(getResources().getColor(R.color.white));
                    }

                }
            }
        }

        // Cancel closes the dialog without calling the listener, so the caller's earlier value is
        // left unchanged.
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Rebuilds the result from mSelects in index order, appending '/' after each chosen label.
        // With flags 0 and 3 set, the listener receives "保姆/护工/" whatever order the labels were
        // clicked in. With no flag set, mResult stays null and the listener receives null.
        // setmListener must have been called before this click.
        mIvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mResult = null;
                for(int i=0;i<mSelects.length;i++){
                    if(i ==0 && mSelects[i]){
                        mResult = "保姆"+"/";
                    }else if(i==1 && mSelects[i]){
                        if(mResult == null){
                            mResult = "月嫂"+"/";
                        }else{
                            String temp = mResult+"月嫂"+"/";
                            mResult = temp;
                        }
                    }else if(i==2 && mSelects[i]){
                        if(mResult == null){
                            mResult = "育儿嫂"+"/";
                        }else{
                            String temp = mResult+"育儿嫂"+"/";
                            mResult = temp;
                        }
                    }else if(i==3 && mSelects[i]){
                        if(mResult == null){
                            mResult = "护工"+"/";
                        }else{
                            String temp = mResult+"护工"+"/";
                            mResult = temp;
                        }
                    }
                }

                mListener.inputContent(mResult);
                mDialog.dismiss();
            }
        });
        // Each label click flips its flag and swaps between the selected look (textview_bg38,
        // white text) and the unselected look (textview_bg39, black text). Confirm reads the flag,
        // not the view.
        mTvBaoMu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelects[0]){
                    mSelects[0] = false;
                    mTvBaoMu.setBackground(getResources().getDrawable(R.drawable.textview_bg39));
                    mTvBaoMu.setTextColor(getResources().getColor(R.color.black));
                }else{
                    mSelects[0] = true;
                    mTvBaoMu.setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                    mTvBaoMu.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Same toggle, for index 1.
        mTvYueSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelects[1]){
                    mSelects[1] = false;
                    mTvYueSao.setBackground(getResources().getDrawable(R.drawable.textview_bg39));
                    mTvYueSao.setTextColor(getResources().getColor(R.color.black));
                }else{
                    mSelects[1] = true;
                    mTvYueSao.setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                    mTvYueSao.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Same toggle, for index 2.
        mTvYuEr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelects[2]){
                    mSelects[2] = false;
                    mTvYuEr.setBackground(getResources().getDrawable(R.drawable.textview_bg39));
                    mTvYuEr.setTextColor(getResources().getColor(R.color.black));
                }else{
                    mSelects[2] = true;
                    mTvYuEr.setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                    mTvYuEr.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Same toggle, for index 3.
        mTvHuGong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelects[3]){
                    mSelects[3] = false;
                    mTvHuGong.setBackground(getResources().getDrawable(R.drawable.textview_bg39));
                    mTvHuGong.setTextColor(getResources().getColor(R.color.black));
                }else{
                    mSelects[3] = true;
                    mTvHuGong.setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                    mTvHuGong.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Called once confirm is pressed, with the slash-terminated selection or null when nothing is
     * selected.
     */
    public interface InputContentListener{
        void inputContent(String content);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setmListener(InputContentListener listener){
        this.mListener = listener;
    }
}
