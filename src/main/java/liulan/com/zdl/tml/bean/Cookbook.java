/*
 * Form for a diet-therapy course filled through setters. Only isdraft can be read back through a
 * getter.
 */
package liulan.com.zdl.tml.bean;

/**
 * 食疗课程：标题、草稿与否、一级与二级分类、价格、简介、四节课程的标题
 */
public class Cookbook {
    private String title;
    /**
     * Read through isIsdraft, the getter name for a boolean named isdraft.
     */
    private boolean isdraft;
    private String firsttype;
    private String secondtype;
    /**
     * Stored as double, for example 9.9.
     */
    private double price;
    /**
     * Free-text description of the course.
     */
    private String describe;
    /**
     * The first of four lesson titles; the second, third and fourth follow in order.
     */
    private String freecoursetitle;
    private String secondcoursetitle;
    private String thirdcoursetitle;
    private String fourthcoursetitle;

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIsdraft() {
        return isdraft;
    }

    public void setIsdraft(boolean isdraft) {
        this.isdraft = isdraft;
    }

    public void setFirsttype(String firsttype) {
        this.firsttype = firsttype;
    }

    public void setSecondtype(String secondtype) {
        this.secondtype = secondtype;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFreecoursetitle(String freecoursetitle) {
        this.freecoursetitle = freecoursetitle;
    }

    public void setSecondcoursetitle(String secondcoursetitle) {
        this.secondcoursetitle = secondcoursetitle;
    }

    public void setThirdcoursetitle(String thirdcoursetitle) {
        this.thirdcoursetitle = thirdcoursetitle;
    }

    public void setFourthcoursetitle(String fourthcoursetitle) {
        this.fourthcoursetitle = fourthcoursetitle;
    }
}
