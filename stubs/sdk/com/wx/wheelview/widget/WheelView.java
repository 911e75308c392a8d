// Stand-in for com.wx.wheelview.widget.WheelView (wx WheelView ~1.3.3): a ListView that shows
// wheelSize rows of its data; the row in the middle is the selection. Scrolling snaps to the row
// nearest the middle, a tap selects the tapped row. join/joinDatas link a second wheel: whenever
// this wheel's selection (or data) changes, the second wheel gets joinDatas.get(selected text).
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

public class WheelView extends ListView {

    /**
     * Only Holo exists here; the library's Skin also has Common and None.
     */
    public enum Skin {
        Holo
    }

    /**
     * The library's style also has colours, alpha and zoom settings; this stub keeps only the two
     * text sizes, and rows are always drawn black when selected and gray otherwise.
     */
    public static class WheelViewStyle {
        public int textSize = 16;
        public int selectedTextSize = 20;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    /** With loop on, the data is repeated this many times and the wheel starts in the middle. */
    private static final int LOOP_COPIES = 1000;

    private List mList;
    private ArrayWheelAdapter mWheelAdapter;
    private final RowAdapter mRowAdapter = new RowAdapter();
    private int mSelection;
    private int mWheelSize = 3;
    private boolean mLoop;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private WheelView mJoinWheel;
    private HashMap mJoinDatas;
    private OnWheelItemSelectedListener mListener;
    private final int mItemHeight;
    private final Paint mLinePaint = new Paint();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(Color.parseColor("#83CDE6"));
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setClipToPadding(false);
        updatePadding();
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int best = 0;
                    for (int i = 1; i < getChildCount(); i++) {
                        if (Math.abs(getChildAt(i).getTop() - getPaddingTop())
                                < Math.abs(getChildAt(best).getTop() - getPaddingTop())) {
                            best = i;
                        }
                    }
                    select(getFirstVisiblePosition() + best);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        if (mWheelAdapter != null) {
            mWheelAdapter.unregisterDataSetObserver(mObserver);
        }
        mWheelAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        setAdapter(mRowAdapter);
        adapter.setData(mList);
    }

    public void setWheelData(List list) {
        mList = list;
        mSelection = 0;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(list);
        } else {
            dataChanged();
        }
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        mRowAdapter.notifyDataSetChanged();
    }

    /**
     * The library throws for an even wheel size; this stub accepts any value without a check.
     */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        updatePadding();
        requestLayout();
        scrollToSelection();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        mRowAdapter.notifyDataSetChanged();
        scrollToSelection();
    }

    @Override
    public void setSelection(int position) {
        int count = dataCount();
        if (count == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, count - 1));
        changeSelection(position);
        scrollToSelection();
    }

    public int getSelection() {
        return mSelection;
    }

    public Object getSelectionItem() {
        return dataCount() == 0 ? null : mList.get(mSelection);
    }

    public void join(WheelView wheelView) {
        mJoinWheel = wheelView;
    }

    public void joinDatas(HashMap map) {
        mJoinDatas = map;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mWheelSize * mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo) {
            float top = getPaddingTop();
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
        }
    }

    private int dataCount() {
        return mList == null ? 0 : mList.size();
    }

    private void updatePadding() {
        int side = (mWheelSize / 2) * mItemHeight;
        setPadding(0, side, 0, side);
    }

    /** Selects the data item shown at the given list row and brings that row to the middle. */
    private void select(int row) {
        int count = dataCount();
        if (count == 0) {
            return;
        }
        changeSelection(row % count);
        setSelectionFromTop(row, 0);
    }

    private void changeSelection(int position) {
        boolean changed = position != mSelection;
        mSelection = position;
        mRowAdapter.notifyDataSetChanged();
        if (changed) {
            if (mListener != null) {
                mListener.onItemSelected(position, getSelectionItem());
            }
            updateJoinWheel();
        }
    }

    private void dataChanged() {
        int count = dataCount();
        if (mSelection >= count) {
            mSelection = Math.max(0, count - 1);
        }
        mRowAdapter.notifyDataSetChanged();
        scrollToSelection();
        updateJoinWheel();
    }

    private void updateJoinWheel() {
        Object item = getSelectionItem();
        if (mJoinWheel != null && mJoinDatas != null && item != null) {
            Object list = mJoinDatas.get(item.toString());
            if (list instanceof List) {
                mJoinWheel.setWheelData((List) list);
            }
        }
    }

    private void scrollToSelection() {
        int count = dataCount();
        if (count > 0) {
            setSelectionFromTop(mLoop ? count * (LOOP_COPIES / 2) + mSelection : mSelection, 0);
        }
    }

    /** The rows of the list: the caller's adapter's views, repeated when looping, the selection enlarged. */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = mWheelAdapter == null ? 0 : mWheelAdapter.getCount();
            return mLoop ? count * LOOP_COPIES : count;
        }

        @Override
        public Object getItem(int position) {
            return mWheelAdapter.getItem(position % mWheelAdapter.getCount());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position % mWheelAdapter.getCount();
            View view = mWheelAdapter.getView(index, convertView, parent);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                boolean selected = index == mSelection;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
                textView.setTextColor(selected ? Color.BLACK : Color.GRAY);
            }
            return view;
        }
    }
}
