/*
 * Callback contract for receiving the single Item that was clicked.
 */
package liulan.com.zdl.tml.listener;

import liulan.com.zdl.tml.bean.Item;

public interface OnItemClickListener {

    void click(Item data);
}
