/*
 * Shows a list of SalaryBill records as rows built from item_pay_advance. Each row's four views
 * are cached in a ViewHolder stored as the row's tag. getView loads a round portrait with Picasso,
 * adding the server host to relative paths. It also builds a title and signed amount from the
 * salary type, and shortens the time to 16 characters.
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

/**
 * @desc 收支明细适配器
 */
public class NannyBillAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<SalaryBill> mDatas;

	/**
	 * The list is kept by reference, so the caller's later changes show after
	 * notifyDataSetChanged.
	 */
	public NannyBillAdapter(Context context, List<SalaryBill> datas) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = datas;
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
		// The position is used as the id, so ids change when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only new rows inflate and look up views; recycled rows take the cached holder from the
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_pay_advance, parent,
					false);
			holder = new ViewHolder();
			holder.portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.money = (TextView) convertView.findViewById(R.id.tv_salary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SalaryBill bill = mDatas.get(position);

		String nannyportrait = bill.getNannyportrait();
		// 相对路径需要拼接服务器地址
		if (nannyportrait != null && !nannyportrait.startsWith("http")
				&& !nannyportrait.startsWith("HTTP")) {
			// Only paths not starting with "http" or "HTTP" reach here, so "/a.png" becomes the
			// host plus "/a.png".
			String url = "https://www.appserver.example" + nannyportrait;
			Picasso.with(mContext)
					.load(url)
					.transform(new CircleTransform())
					.into(holder.portrait);
		} else {
			Picasso.with(mContext)
					.load(nannyportrait)
					.transform(new CircleTransform())
					.into(holder.portrait);
		}
		StringBuffer sb = new StringBuffer();
		int isAdvance = bill.getSalarytype();
		// 收支类型：1 收到老板发的工资，3 提现
		if (isAdvance == 1) {
			sb.append("收到-");
			String eName = bill.getEmployername();
			if (eName != null && eName.length() > 0) {
				sb.append(eName.substring(0, 1));
			}
			sb.append("老板发的工资");
			holder.money.setText("+" + bill.getMoney());
		} else if (isAdvance == 3) {
			sb.append("提现-我的工资");
			holder.money.setText("-" + bill.getMoney());
		}
		holder.title.setText(sb.toString());
		String time = bill.getTime();
		// Keeps only the first 16 characters; null or shorter times leave the view as it was.
		if (time != null && time.length() >= 16) {
			holder.time.setText(bill.getTime().substring(0, 16));
		}

		return convertView;
	}

	/**
	 * Caches row views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {

		private ImageView portrait;
		private TextView title;
		private TextView time;
		private TextView money;
	}

}
