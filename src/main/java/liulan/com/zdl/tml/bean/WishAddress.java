/*
 * Address record whose name, phone, address and mainaddress flag can be set and read. uid can only
 * be set, and id can only be read.
 */
package liulan.com.zdl.tml.bean;

/**
 * 心愿收货地址（mainaddress 1：默认地址）
 */
public class WishAddress {
    /**
     * Boxed Long, so it stays null on an address built locally.
     */
    private Long id;
    private Long uid;
    private String name;
    private String phone;
    private String address;
    /**
     * Plain int flag. Nothing here keeps a single address marked per user, so callers must clear
     * the others themselves.
     */
    private int mainaddress;

    public Long getId() {
        return id;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMainaddress() {
        return mainaddress;
    }

    public void setMainaddress(int mainaddress) {
        this.mainaddress = mainaddress;
    }
}
