/*
 * Builds a plain Dialog in code that shows an optional title above a row or column of items taken
 * from a menu resource. The constructor lays out a white vertical root holding a hidden title and
 * an item container. title, orientation and inflateMenu are chained calls that each return the
 * same instance, and show then docks the window to the bottom edge at full width. Call orientation
 * before inflateMenu, because each item's layout params are chosen from the container's
 * orientation at the moment the item is added.
 */
package liulan.com.zdl.tml.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import liulan.com.zdl.tml.bean.Item;
import liulan.com.zdl.tml.listener.OnItemClickListener;
import liulan.com.zdl.tml.util.DeviceUtil;

/**
 * 底部弹出的菜单（分享等），菜单项来自菜单资源
 */
public class BottomDialog {

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mRootLayout;
    private TextView mTvTitle;
    /**
     * Holds one TextView per menu item; orientation() switches it between a row and a column.
     */
    private LinearLayout mItemLayout;

    public BottomDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        // Window features have to be requested before setContentView below, or the dialog throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(Color.WHITE);
        // 12 dp converted to pixels for the screen density, used as the inner padding on all four
        // sides.
        int padding = DeviceUtil.Dp2Px(context, 12);
        mRootLayout.setPadding(padding, padding, padding, padding);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.BLACK);
        // Stays hidden until title() is called, so an untitled dialog gives it no space.
        mTvTitle.setVisibility(View.GONE);
        mRootLayout.addView(mTvTitle);
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRootLayout.addView(mItemLayout);
        mDialog.setContentView(mRootLayout);
    }

    public BottomDialog title(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 0 水平排列，1 垂直排列
     */
    public BottomDialog orientation(int orientation) {
        // Any value other than 0 gives a column, not only 1. Only items added after this call get
        // the matching layout params.
        mItemLayout.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        return this;
    }

    public BottomDialog inflateMenu(int menuRes, final OnItemClickListener listener) {
        // MenuBuilder is a concrete Menu, so a menu resource can be inflated here without an
        // Activity options menu.
        MenuBuilder menu = new MenuBuilder(mContext);
        new MenuInflater(mContext).inflate(menuRes, menu);
        int padding = DeviceUtil.Dp2Px(mContext, 12);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // The title goes through String.valueOf, so a menu item with no title shows the text
            // "null".
            final Item item = new Item(menuItem.getItemId(), String.valueOf(menuItem.getTitle()), menuItem.getIcon());
            TextView tv = new TextView(mContext);
            tv.setId(item.getId());
            tv.setText(item.getTitle());
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding, padding, padding);
            if (item.getIcon() != null) {
                // The icon is drawn above the text at its intrinsic size.
                tv.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed: the items still show, but a click does nothing.
                    // A click never dismisses the dialog; the caller does that with cancelDialog.
                    if (listener != null) {
                        listener.click(item);
                    }
                }
            });
            LinearLayout.LayoutParams lp;
            // In a row, width 0 with weight 1 makes all items share the width equally, so four
            // items each get a quarter. In a column, each item spans the full width.
            if (mItemLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mItemLayout.addView(tv, lp);
        }
        return this;
    }

    public void show() {
        mDialog.show();
        // The window is adjusted after show(): its gravity is set to the bottom edge, its width to
        // the full screen and its height to wrap the content.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void cancelDialog() {
        mDialog.dismiss();
    }
}
