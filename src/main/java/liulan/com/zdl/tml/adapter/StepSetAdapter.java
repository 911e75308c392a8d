/*
 * Shows the step-counter settings as a fixed seven-row list: the switch in getView ties each
 * position to one setting, so the order of mData must match those cases. Each row reads its
 * current value from Settings on every bind and gets a click handler that opens a dialog.
 * Confirming a dialog writes the new value to Settings, and for sensitivity and interval also to
 * the remote pedometer service when one is bound. It then calls notifyDataSetChanged, which
 * re-runs getView so the descriptions show the stored values. The goal handler also updates
 * StepActivity's static views, and the lock-screen row only writes the "stepShow" flag through
 * SPUtils.
 */
package liulan.com.zdl.tml.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import liulan.com.zdl.tml.IPedometerService;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.StepActivity;
import liulan.com.zdl.tml.activity.StepRecordDialogActivity;
import liulan.com.zdl.tml.util.LogWriter;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.Settings;
import liulan.com.zdl.tml.util.StepUtils;

/**
 * 功能:计步设置列表adapter
 */


public class StepSetAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mData;
    /**
     * May be null; the sensitivity and interval handlers check it before calling, and still save
     * locally when it is null.
     */
    private IPedometerService mRemoteService;
    /**
     * Created once from the context and read again on every bind, so row descriptions always
     * reflect what was last stored.
     */
    private Settings mSettings;

    public StepSetAdapter(Context context, String[] mData, IPedometerService remoteService) {
        this.mContext = context;
        this.mData = mData;
        this.mRemoteService = remoteService;
        mSettings = new Settings(context);
    }

    @Override
    public int getCount() {
        // Row count comes from the array length; positions past 6 reach the default case, which
        // sets only the title.
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or a null array return a boxed Integer 0 instead of a String.
        return mData != null && position < mData.length ? mData[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the two text views in a tag only for new rows; recycled rows reuse
        // the holder from getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_setting, null);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(mData[position]);
        switch (position) {
            case 0://步长
                // The value is captured at bind time and pre-fills the dialog; after a save,
                // notifyDataSetChanged re-binds and captures the new value.
                final float stepLen = mSettings.getSetpLength();
                viewHolder.desc.setText(String.format("计算距离和消耗的热量：%s CM", StepUtils.getFormatVal(stepLen, "#.00")));
                // The listener is replaced on every bind, so a recycled view always opens the
                // dialog for the position it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stepClick(stepLen);
                    }
                });
                break;
            case 1://体重
                final float bodyWeight = mSettings.getBodyWeight();
                viewHolder.desc.setText(String.format("通过体重计算消耗的热量：%s Kg", StepUtils.getFormatVal(bodyWeight, "#.00")));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weightClick(bodyWeight);
                    }
                });
                break;
            case 2://传感器灵敏度
                final double sensitivity = mSettings.getSensitivity();
                // Sensitivity is a double but goes through the same StepUtils.getFormatVal call
                // with the "#.00" pattern.
                viewHolder.desc.setText(String.format("传感器的敏感程度：%s", StepUtils.getFormatVal(sensitivity, "#.00")));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sensitiveClick();
                    }
                });
                break;
            case 3://传感器采样间隔
                final int interval = mSettings.getInterval();
                // The int interval is passed through the same "#.00" formatter as the float and
                // double values.
                viewHolder.desc.setText(String.format("每隔：%s毫秒进行一次数据采集", StepUtils.getFormatVal(interval, "#.00")));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setInterval();
                    }
                });
                break;
            case 4://目标步数
                int goal = mSettings.getGOAL();
                // The goal is shown as a plain integer through %d, with no decimal formatting.
                viewHolder.desc.setText(String.format("每天%d步", goal));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setGoal();
                    }
                });
                break;
            case 5:
                // This row shows fixed text, not a stored value, because the toggle has no reading
                // in mSettings.
                viewHolder.desc.setText("开启后，能在锁屏上看到您当前的步数");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stepFloatSetting();
                    }
                });
                break;
            case 6:
                viewHolder.desc.setText("每天实际走的步数");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This row opens another screen instead of an edit dialog.
                        StepRecordDialogActivity.startActivity(mContext);
                    }
                });
                break;
            default:
                LogWriter.d("position= " + position);
                break;
        }
        return convertView;
    }

    //点击步长
    private void stepClick(float stepLen) {
        // Opens an input dialog pre-filled with the current step length and saves the parsed float
        // on confirm. Empty or unparsable input only shows a toast and leaves the setting
        // unchanged.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, 3);
        mBuilder.setTitle("设置步长");

        View mView = View.inflate(mContext, R.layout.view_dialog_input, null);
        final EditText mInput = (EditText) mView.findViewById(R.id.input);
        mInput.setText(String.valueOf(stepLen));
        mBuilder.setView(mView);

        mBuilder.setNegativeButton("取消", null);
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String val = mInput.getText().toString();
                // Float.parseFloat itself ignores surrounding spaces, so no trim is needed here,
                // unlike setGoal.
                if (val.length() > 0) {
                    float len;
                    try {
                        len = Float.parseFloat(val);
                    } catch (NumberFormatException e) {
                        StepUtils.makeToast(mContext, "请输入正确的参数!");
                        return;
                    }
                    // The parsed number is stored as entered, with no bounds check.
                    mSettings.setStepLength(len);
                    // Re-runs getView so the row description shows the new length.
                    notifyDataSetChanged();
                } else {
                    StepUtils.makeToast(mContext, "请输入正确的参数!");
                }
            }
        });
        mBuilder.create().show();
    }

    //体重
    private void weightClick(float weight) {
        // Same flow as stepClick, but for body weight.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, 3);
        mBuilder.setTitle("设置体重");

        View mView = View.inflate(mContext, R.layout.view_dialog_input, null);
        final EditText mInput = (EditText) mView.findViewById(R.id.input);
        mInput.setText(String.valueOf(weight));
        mBuilder.setView(mView);

        mBuilder.setNegativeButton("取消", null);
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String val = mInput.getText().toString();
                if (val.length() > 0) {
                    float weighTemp;
                    try {
                        weighTemp = Float.parseFloat(val);
                    } catch (NumberFormatException e) {
                        StepUtils.makeToast(mContext, "请输入正确的参数!");
                        return;
                    }
                    mSettings.setBodyWeight(weighTemp);
                    notifyDataSetChanged();
                } else {
                    StepUtils.makeToast(mContext, "请输入正确的参数!");
                }
            }
        });
        mBuilder.create().show();
    }

    //传感器灵敏度
    private void sensitiveClick() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, 3);
        // The tapped index selects Settings.SENSITIVE_ARRAY[which], so the sensitive_array
        // resource and that constant array must have the same length and order.
        mBuilder.setItems(R.array.sensitive_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pushes the value to the running service at once when one is bound. A
                // RemoteException is only printed and the local save still happens.
                if (mRemoteService != null) {
                    try {
                        mRemoteService.setSensitivity(Settings.SENSITIVE_ARRAY[which]);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // Saved whether or not the service call ran, so the choice persists when no
                // service is bound.
                mSettings.setSensitivity(Settings.SENSITIVE_ARRAY[which]);
                notifyDataSetChanged();
            }
        });
        mBuilder.setTitle("设置传感器灵敏度");
        mBuilder.create().show();
    }

    private void setInterval() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, 3);
        // Mirrors sensitiveClick: the interval_array index picks from Settings.INTERVAL_ARRAY,
        // which must line up with the resource.
        mBuilder.setItems(R.array.interval_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (mRemoteService != null) {
                    try {
                        mRemoteService.setInterval(Settings.INTERVAL_ARRAY[which]);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                mSettings.setInterval(Settings.INTERVAL_ARRAY[which]);
                notifyDataSetChanged();
            }
        });
        mBuilder.setTitle("设置传感器采样间隔");
        mBuilder.create().show();
    }

    //目标step
    private void setGoal() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, 3);

        mBuilder.setTitle("设置目标步数");
        // Uses the view_dialog_input1 layout, and the field is not pre-filled with the current
        // goal.
        View mView = View.inflate(mContext, R.layout.view_dialog_input1, null);
        final EditText mInput = (EditText) mView.findViewById(R.id.input);
        mBuilder.setView(mView);

        mBuilder.setNegativeButton("取消", null);
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The trim is needed because Integer.parseInt rejects surrounding spaces; for
                // example " 8000" would throw without it.
                String val = mInput.getText().toString().trim();
                if (val.length() > 0) {
                    int goalTemp;
                    try {
                        goalTemp = Integer.parseInt(val);
                    } catch (NumberFormatException e) {
                        StepUtils.makeToast(mContext, "请输入正确的参数!");
                        return;
                    }
                    mSettings.setGOAL(goalTemp);
                    // StepActivity's static views are updated directly so its progress ring and
                    // goal label change at once. They are null while no StepActivity is open.
                    if (StepActivity.circleProgressBar != null && StepActivity.tvGoal != null) {
                        StepActivity.circleProgressBar.setMax(goalTemp);
                        StepActivity.tvGoal.setText("目标" + goalTemp + "步");
                    }
                    notifyDataSetChanged();

                } else {
                    StepUtils.makeToast(mContext, "请输入正确的参数!");
                }
            }
        });
        mBuilder.create().show();
    }

    /**
     * 开启/关闭步数显示
     */
    private void stepFloatSetting() {
        // Both buttons only write the "stepShow" flag. The list is not refreshed because row 5
        // always shows fixed text.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, 3);
        mBuilder.setTitle("运动步数显示");
        mBuilder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SPUtils.getInstance().put("stepShow", true);
            }
        });
        mBuilder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SPUtils.getInstance().put("stepShow", false);
            }
        });
        mBuilder.create().show();
    }

    private static class ViewHolder {
        TextView title;
        TextView desc;
    }
}
