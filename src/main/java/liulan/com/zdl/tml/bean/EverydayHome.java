/*
 * Bundles one user's daily home-screen data into one object: id, uid, nickname and gender, a list
 * of Functions entries, several tip strings, a health-card URL, a food time, a pet flag and name,
 * and four lists of daily clothing-use items. The first group of fields has both getters and
 * setters. foodtime, haveanimal, animalname and the four use lists have getters only. Functions is
 * a static nested holder for one entry's name, icon, URL and free-form data.
 */
package liulan.com.zdl.tml.bean;

import java.util.ArrayList;
import java.util.List;

public class EverydayHome {
    private Long id;
    private Long uid;
    private String nickname;
    private String gender;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList, and null is
     * kept as null.
     */
    private ArrayList<Functions> functions;
    private String pettip;
    private String pregnanttip;
    private String drugtip;
    private String nannytip;
    private String wishtip;
    private String healthcardurl;
    /**
     * No setter exists for this field or the six after it. Code that builds an instance normally
     * leaves them null or false. Only a mechanism that writes fields directly, such as reflection,
     * can fill them.
     */
    private String foodtime;
    private boolean haveanimal;
    private String animalname;
    private List<DayHairUse> hairuselist;
    private List<DayJacketUse> jacketuselist;
    private List<DayPantsUse> pantsuselist;
    private List<DayShoesUse> shoesuselist;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public ArrayList<Functions> getFunctions() {
        return functions;
    }

    public void setFunctions(ArrayList<Functions> functions) {
        this.functions = functions;
    }

    public String getPettip() {
        return pettip;
    }

    public void setPettip(String pettip) {
        this.pettip = pettip;
    }

    public String getPregnanttip() {
        return pregnanttip;
    }

    public void setPregnanttip(String pregnanttip) {
        this.pregnanttip = pregnanttip;
    }

    public String getDrugtip() {
        return drugtip;
    }

    public void setDrugtip(String drugtip) {
        this.drugtip = drugtip;
    }

    public String getNannytip() {
        return nannytip;
    }

    public void setNannytip(String nannytip) {
        this.nannytip = nannytip;
    }

    public String getWishtip() {
        return wishtip;
    }

    public void setWishtip(String wishtip) {
        this.wishtip = wishtip;
    }

    public String getHealthcardurl() {
        return healthcardurl;
    }

    public void setHealthcardurl(String healthcardurl) {
        this.healthcardurl = healthcardurl;
    }

    public String getFoodtime() {
        return foodtime;
    }

    public boolean isHaveanimal() {
        // Defaults to false when never filled, which reads the same as an explicit "no animal".
        return haveanimal;
    }

    public String getAnimalname() {
        return animalname;
    }

    /**
     * May return null, since nothing in this class ever assigns the list; check for null before
     * iterating.
     */
    public List<DayHairUse> getHairuselist() {
        return hairuselist;
    }

    public List<DayJacketUse> getJacketuselist() {
        return jacketuselist;
    }

    public List<DayPantsUse> getPantsuselist() {
        return pantsuselist;
    }

    public List<DayShoesUse> getShoesuselist() {
        return shoesuselist;
    }

    /**
     * Static, so an entry can be created without an EverydayHome instance.
     */
    public static class Functions {
        private String functionname;
        private String functionicon;
        private String functionurl;
        /**
         * Typed as Object, so it can hold any value. Readers must check its runtime type before
         * casting, or risk a ClassCastException.
         */
        private Object functiondata;

        public String getFunctionname() {
            return functionname;
        }

        public void setFunctionname(String functionname) {
            this.functionname = functionname;
        }

        public String getFunctionicon() {
            return functionicon;
        }

        public void setFunctionicon(String functionicon) {
            this.functionicon = functionicon;
        }

        public String getFunctionurl() {
            return functionurl;
        }

        public void setFunctionurl(String functionurl) {
            this.functionurl = functionurl;
        }

        public Object getFunctiondata() {
            return functiondata;
        }

        public void setFunctiondata(Object functiondata) {
            this.functiondata = functiondata;
        }
    }
}
