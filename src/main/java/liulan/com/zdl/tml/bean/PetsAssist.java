/*
 * Read-only support record for a pet; money is a string, so no arithmetic or range check happens
 * here, and gold is an int that reads 0 when unset, while the other text fields read null.
 */
package liulan.com.zdl.tml.bean;

/**
 * 资助宠物的记录：图片或视频封面、名字、地址、内容、时间、现金和金币
 */
public class PetsAssist {
    private String vedio;
    private String imgs;
    private String name;
    private String adress;
    private String content;
    private String time;
    private String money;
    private int gold;

    public String getVedio() {
        return vedio;
    }

    public String getImgs() {
        return imgs;
    }

    public String getName() {
        return name;
    }

    public String getAdress() {
        return adress;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public int getGold() {
        return gold;
    }
}
