/*
 * Reuses NannyTrainAdapter2 unchanged for a list of Train items, adding only a constructor that
 * passes the context and the list through.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;

import java.util.List;

import liulan.com.zdl.tml.bean.Train;

/**
 * 简历页面阿姨培训经历的adapter，行与主页相同
 */
public class NannyTrainAdapter extends NannyTrainAdapter2 {

    public NannyTrainAdapter(Context context, List<Train> data) {
        super(context, data);
    }
}
