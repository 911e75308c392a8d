/*
 * Extends NannyWorkAdapter2 for editing. getView takes the row the parent builds, makes its
 * tv_delete view visible and wires it to the abstract deleteItem with that row's position. The
 * parent's row layout must contain tv_delete.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WorkExperience;

/**
 * 编辑页面阿姨工作经历的adapter：每行多一个删除按钮
 */
public abstract class NannyWorkAdapter3 extends NannyWorkAdapter2 {

    public NannyWorkAdapter3(Context context, List<WorkExperience> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        View delete = view.findViewById(R.id.tv_delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
            }
        });
        return view;
    }

    /**
     * Receives the position of the row whose delete view was tapped.
     */
    public abstract void deleteItem(int place);
}
