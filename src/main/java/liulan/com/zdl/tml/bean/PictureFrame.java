/*
 * Describes one picture frame option: an id, two int values for back and front, a source flag and
 * an int selection value. Each is reached through a plain accessor.
 */
package liulan.com.zdl.tml.bean;

public class PictureFrame {
    private Long id;
    private int backRes;
    private int frontRes;
    /**
     * The accessors for this flag are isSrc and setSrc. The setter writes the field directly.
     */
    private boolean isSrc;
    /**
     * A plain int with no range check; it defaults to 0.
     */
    private int select;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBackRes() {
        return backRes;
    }

    public void setBackRes(int backRes) {
        this.backRes = backRes;
    }

    public int getFrontRes() {
        return frontRes;
    }

    public void setFrontRes(int frontRes) {
        this.frontRes = frontRes;
    }

    public boolean isSrc() {
        return isSrc;
    }

    public void setSrc(boolean src) {
        isSrc = src;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
