/*
 * Reuses NannyWorkAdapter2 unchanged for a list of WorkExperience items, adding only a constructor
 * that passes the context and the list through.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;

import java.util.List;

import liulan.com.zdl.tml.bean.WorkExperience;

/**
 * 简历页面阿姨工作经历的adapter，行与主页相同
 */
public class NannyWorkAdapter extends NannyWorkAdapter2 {

    public NannyWorkAdapter(Context context, List<WorkExperience> data) {
        super(context, data);
    }
}
