/*
 * Puts a draggable red text label in a system-level floating window; tapping the label opens
 * StepActivity. onCreate adds FLAG_SHOW_WHEN_LOCKED, then initView builds the window parameters
 * and adds the label through the application's WindowManager. initEvent then attaches click and
 * drag handlers to the label. The touch handler moves the window by editing the shared mLp object
 * and pushing it with updateViewLayout. onDestroy removes the label so it does not outlive the
 * activity.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

public class FloatViewActivity extends AppCompatActivity {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLp;
    private TextView mTextView = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_view);

        // Lets this activity appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        initView();
        initEvent();
    }

    private void initEvent() {
        if (mTextView != null) {
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StepActivity.class);
                    // CLEAR_TOP brings an existing StepActivity in the task to the front and
                    // finishes activities above it, instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            // drag the floating view; a short press counts as a click
            mTextView.setOnTouchListener(new View.OnTouchListener() {

                private int lastX, lastY;
                private long lastDownTime;
                // lp aliases mLp, so the drag changes the same parameters object the window was
                // added with.
                private WindowManager.LayoutParams lp = mLp;

                @Override
                public boolean onTouch(View v,MotionEvent event) {
                    boolean ret = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The down time and raw screen coordinates start a gesture. Raw
                            // coordinates are used because the view itself moves while dragging,
                            // which would shift view-relative ones.
                            lastDownTime = System.currentTimeMillis();
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            ret =true ;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float x = event.getRawX();
                            float y = event.getRawY();
                            // Moves by the change since the last event. For example, a finger
                            // going from (100, 200) to (130, 190) adds 30 to lp.x and -10 to lp.y.
                            // The new point then becomes the reference for the next move.
                            int cx = (int) (x - lastX);
                            int cy = (int) (y - lastY);
                            lp.x += cx;
                            lp.y += cy;
                            lastX = (int) x;
                            lastY = (int) y;
                            mWindowManager.updateViewLayout(mTextView,lp);
                            break;
                        case MotionEvent.ACTION_UP:
                            long time = System.currentTimeMillis();
                            // A press released within 300 ms counts as a tap and fires the click
                            // listener, even if the finger moved during it.
                            if (time - lastDownTime < 300) {
                                mTextView.performClick();
                            }
                            break;
                    }
                    // Only ACTION_DOWN returns true; consuming the down event keeps the gesture's
                    // move and up events coming to this listener.
                    return ret;
                }

            });
        }
    }


    private void initView() {
        mContext = getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLp = new WindowManager.LayoutParams();
        //设置LayoutParam的属性
        mLp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mLp.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With TOP|LEFT gravity, x and y are pixel offsets from the screen's top-left corner, so
        // the label starts 10 px from the left and 50 px from the top.
        mLp.x = 10;
        mLp.y = 50;
        mLp.gravity= Gravity.TOP|Gravity.LEFT;
        mLp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // A translucent format lets the window's transparent parts show what lies beneath.
        mLp.format = PixelFormat.TRANSLUCENT;

        // The label is created and added to the window manager here; initEvent attaches listeners
        // only when this step has left mTextView set.
        if (mTextView == null) {
            mTextView = new TextView(mContext);
            mTextView.setTextSize(20);
            mTextView.setTextColor(Color.RED);
            mTextView.setText("我是悬浮窗口");
            mWindowManager.addView(mTextView, mLp);
        }else{
            mWindowManager.removeView(mTextView);
            mTextView = null;
        }
    }


    @Override
    protected void onDestroy() {
        // The label belongs to the window manager, not to the activity's layout, so it must be
        // removed explicitly or it stays on screen after the activity ends.
        if (mTextView != null) {
            mWindowManager.removeView(mTextView);
            mTextView = null;
        }
        super.onDestroy();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-activity context, such as a service or the
     * application, start this screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FloatViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
