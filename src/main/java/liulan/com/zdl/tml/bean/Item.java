/*
 * Holds one bottom-menu entry: an int id, a title and an Android Drawable icon, all set once by
 * the constructor and only read afterwards; the icon is kept by reference.
 */
package liulan.com.zdl.tml.bean;

import android.graphics.drawable.Drawable;

/**
 * 底部菜单的一项（来自菜单资源）
 */
public class Item {
    private int id;
    private String title;
    private Drawable icon;

    public Item(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
