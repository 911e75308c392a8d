/*
 * Inflates the reminder layout and, once the activity exists, looks up three of its image views.
 * initEvent is empty, so no listeners are attached and the fragment only displays the layout.
 */
package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import liulan.com.zdl.tml.R;

public class RemindFragment extends Fragment {

    private ImageView mIvRemind0;
    private ImageView mIvRemind1;
    private ImageView mIvRemind3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remind_fragment,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initEvent();
    }

    private void initEvent() {

    }

    private void initView() {
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        mIvRemind3 = (ImageView) getView().findViewById(R.id.iv_remind3);
        mIvRemind0 = (ImageView) getView().findViewById(R.id.iv_remind0);
        mIvRemind1 = (ImageView) getView().findViewById(R.id.iv_remind1);
    }
}
