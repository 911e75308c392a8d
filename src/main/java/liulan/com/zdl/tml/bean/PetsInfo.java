/*
 * Mutable adoption post for a pet: owner and post ids, descriptive fields such as type, breed,
 * age, sex, weight and health notes, the address, content, adoption conditions, media paths and
 * two counters. Text fields take any string, and the media, time and counter fields are read-only
 * here.
 */
package liulan.com.zdl.tml.bean;

/**
 * 发布领养的宠物：图片为 18 位前缀加逗号分隔的文件名，有视频时为封面路径；条件为“标签&标签&”
 */
public class PetsInfo {
    /**
     * id is a boxed Long and reads null until set, while uid is a primitive long and reads 0, so a
     * missing owner can't be told apart from uid 0.
     */
    private Long id;
    private long uid;
    private String name;
    private String type;
    private String breed;
    /**
     * age and weight are strings, not numbers, so any free text is stored as given and no range
     * check applies.
     */
    private String age;
    private String sex;
    private String weight;
    private String source;
    private String vaccine;
    private String insect;
    private String sterilization;
    private String address;
    private String content;
    /**
     * condition keeps the whole tag string in one field, and splitting it is left to the reader;
     * Java's String.split("&") on "a&b&" gives two items, because it drops trailing empty pieces.
     */
    private String condition;
    private String othercondition;
    /**
     * img and vedio have getters only, so nothing in this class can change them; readers decode
     * img themselves.
     */
    private String img;
    private String vedio;
    private String time;
    /**
     * appointmentNum and readnum are read-only ints that read 0 when unset.
     */
    private int appointmentNum;
    private int readnum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBreed() {
        return breed;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVaccine() {
        return vaccine;
    }

    public void setVaccine(String vaccine) {
        this.vaccine = vaccine;
    }

    public String getInsect() {
        return insect;
    }

    public void setInsect(String insect) {
        this.insect = insect;
    }

    public String getSterilization() {
        return sterilization;
    }

    public void setSterilization(String sterilization) {
        this.sterilization = sterilization;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getOthercondition() {
        return othercondition;
    }

    public void setOthercondition(String othercondition) {
        this.othercondition = othercondition;
    }

    public String getImg() {
        return img;
    }

    public String getVedio() {
        return vedio;
    }

    public String getTime() {
        return time;
    }

    public int getAppointmentNum() {
        return appointmentNum;
    }

    public int getReadnum() {
        return readnum;
    }
}
