package liulan.com.zdl.tml.view;

public interface OnItemClickListener {

    /**
     * Receives the clicked item's data; one abstract method, so lambdas can implement it.
     */
    void click(Item data);
}
