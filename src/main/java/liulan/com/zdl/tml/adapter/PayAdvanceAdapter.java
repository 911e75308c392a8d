/*
 * Lists salary-bill records as rows with the employer portrait, a title chosen by salary type, a
 * signed amount and a shortened timestamp. getView inflates the row layout only for a new view,
 * caches its views in a ViewHolder kept as the view's tag, then binds the SalaryBill at that
 * position. Portraits load asynchronously through Picasso and are cut to a circle by
 * CircleTransform, with relative paths resolved against a fixed host.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.SalaryBill;
import liulan.com.zdl.tml.view.CircleTransform;

public class PayAdvanceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; getCount, getItem and getView all read it directly, so the adapter must
     * be notified after the list changes.
     */
    private List<SalaryBill> mDatas;

    public PayAdvanceAdapter(Context ctx, List<SalaryBill> list) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pay_advance, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);

            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.money = (TextView) convertView.findViewById(R.id.tv_salary);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SalaryBill mp = mDatas.get(position);
        //portrait
        String portrait = mp.getEmployerportrait();
        // Values starting with "http" or "HTTP" (https included) load as they are. Anything else
        // is appended to the host directly, with no slash added between them. A null value is left as it is.
        if (portrait != null && !(portrait.startsWith("http") || portrait.startsWith("HTTP"))) {
            portrait = "https://www.server.example" + portrait;
        }
        Picasso.with(mContext)
                .load(portrait)
                .transform(new CircleTransform())
                .into(viewHolder.portrait);


        // The title is assembled piece by piece: type 1 is an outgoing payment that names only the
        // nanny's first character, type 2 is a deposit of prepaid salary.
        StringBuffer sb = new StringBuffer();
        int type = mp.getSalarytype();
        if (type == 1) {
            sb.append("支出-");
            String name = mp.getNannyname();
            if (name != null && name.length() > 0) {
                // Reached only for a non-empty name, so substring(0, 1) always has a character to
                // take; a blank or missing name just drops that part from the title.
                sb.append(name.substring(0, 1));
            }
            sb.append("阿姨薪资");
            // Concatenating the sign turns the amount into text, so type 1 shows "-" and type 2
            // shows "+" before the same value.
            viewHolder.money.setText("-" + mp.getMoney());
        } else if (type == 2) {
            sb.append("存入-预付薪资");
            viewHolder.money.setText("+" + mp.getMoney());
        }
        viewHolder.title.setText(sb.toString());

        //time
        if (mp.getTime() != null && mp.getTime().length() >= 16) {
            // Keeps the first 16 characters, which for a "yyyy-MM-dd HH:mm:ss" value drops the
            // seconds; the length check keeps substring from running past a shorter string.
            viewHolder.time.setText(mp.getTime().substring(0, 16));
        }

        return convertView;
    }

    /**
     * Views of one inflated row, looked up once so rebinding a recycled row needs no findViewById
     * calls.
     */
    private class ViewHolder {
        private TextView title;
        private ImageView portrait;
        private TextView time;
        private TextView money;
    }

}
