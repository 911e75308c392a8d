/*
 * One row describing a body constitution: id, name, reading and health advice.
 */
package liulan.com.zdl.tml.bean;

/**
 * 体质建议：constitution.db 的 constitutiontip 表一行（体质名、体质解读、养生建议）
 */
public class ConstitutionTip {
    /**
     * Has a setter but no getter, so once stored the id cannot be read back through this class.
     */
    private int id;
    private String name;
    private String suggest;
    private String healthSuggest;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getHealthSuggest() {
        return healthSuggest;
    }

    public void setHealthSuggest(String healthSuggest) {
        this.healthSuggest = healthSuggest;
    }
}
