package liulan.com.zdl.tml.stub;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the pet screens (PetBiz, PostPet/ModifyPet uploads, EverydayBiz's pet lists), under any host. Tables:
 * "pets" (bean Pets, the user's virtual pet: uid, name, surplus, endtime, petsgif; put in by the test),
 * "petsInfo" (bean PetsInfo: pets posted for adoption, with the uploaded files kept and served back) and
 * "petsAssist" (bean PetsAssist plus "uid", who funded, and "owner", whose pet got it; the operator's records).
 */
public final class PetApi {
    /** The uploaded pictures' folder; a photo pet's img is this prefix (18 characters) and a comma list of names. */
    static final String PICS = "/Tmall/img/petsUp/";
    static final String VIDEOS = "/Tmall/video/petsUp/";

    public static void routes() {
        Server.route("/Tmall/petsIndex", r -> Store.one("pets"));
        Server.route("/Tmall/petAdoption/addPetsClient", r -> save(r, false));
        Server.route("/Tmall/petAdoption/uploadVedio", r -> save(r, true));
        Server.route("/Tmall/getTaskOfDayPetPublish", r -> Store.find("petsInfo", "uid", r.p("uid")));
        Server.route("/Tmall/getTaskOfDayPetAssist", r -> Store.find("petsAssist", "uid", r.p("uid")));
        Server.route("/Tmall/getTaskOfDayPetAid", r -> Store.find("petsAssist", "owner", r.p("uid")));
    }

    /**
     * Adds the posted pet, or updates the one with its id. Pictures replace img (and drop a video); a video and its
     * cover set vedio and img (server-relative, as the screens prefix them); with no files the media stay.
     */
    private static synchronized String save(Req r, boolean video) {
        Map<String, Object> rec = bean(r.p("petsInfo"));
        List<String> names = new ArrayList<>();
        for (Req.Part f : r.files) {
            if (video && f.name.toLowerCase().endsWith(".mp4")) {
                rec.put("vedio", Store.keep(f, VIDEOS).substring(1));
            } else if (video) {
                rec.put("img", Store.keep(f, PICS).substring(1));
            } else {
                names.add(Store.keep(f, PICS).substring(PICS.length()));
            }
        }
        if (!names.isEmpty()) {
            rec.put("img", PICS + String.join(",", names));
            rec.put("vedio", null);
        }
        Object id = rec.get("id");
        if (id != null && Store.one("petsInfo", "id", id) != null) {
            Map<String, Object> set = new LinkedHashMap<>(rec);
            if (r.files.isEmpty()) {
                set.remove("img");
                set.remove("vedio");
            }
            Store.update("petsInfo", set, "id", id);
        } else {
            rec.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            rec.put("appointmentNum", 0);
            rec.put("readnum", 0);
            Store.add("petsInfo", rec);
        }
        return "true";
    }

    /** A bean's JSON as a record; whole numbers stay whole (7, not 7.0), so they match query parameters. */
    private static Map<String, Object> bean(String json) {
        Map<String, Object> m = Server.GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof Double && (Double) e.getValue() == Math.rint((Double) e.getValue())) {
                e.setValue(((Double) e.getValue()).longValue());
            }
        }
        return m;
    }
}
