/*
 * Serves the start-up, weather, map and social sign-in endpoints from Store tables rather than the
 * real services, so an answer holds only what a test put in.
 */
package liulan.com.zdl.tml.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the start and the main web shell (MainActivity, UpdateAppBiz, LocationBiz, WXEntryActivity, QQ
 * sign-in). Tables, put in by the test or the start command as the operator or the outside service would:
 * "apk" (ApkInfo: versionnumber, versionname, updateinfo list), "city" (the weather service's cities: cid
 * "CN...", location, admin_area, lon, lat, and the current weather temp, text), "wx_user" (a WeChat account
 * and the auth code WeChat gave the app: code, openid, nickname, headimgurl, ...), "qq_user" (a QQ account
 * with the token QQ gave the app: openid, access_token, nickname, figureurl_qq, ...). "post_image" keeps the
 * web page's uploads (userId, url).
 */
public final class StartApi {
    public static void routes() {
        // 网页上传图片：multipart userId + files，返回 UpLoadBean {"data":[url...]}
        Server.route("/Tmallpost/uploadPost.do", r -> {
            List<String> urls = new ArrayList<>();
            for (Req.Part f : r.files) {
                String url = "https://" + r.host + Store.keep(f, "/Tmall/upload/");
                Store.add("post_image", "userId", r.p("userId"), "url", url);
                urls.add(url);
            }
            return Collections.singletonMap("data", urls);
        });
        // 最新安装包信息：版本号最大的一条
        Server.route("/Tmall/getNewestApkInfo", r -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> a : Store.find("apk")) {
                if (newest == null || num(a.get("versionnumber")) > num(newest.get("versionnumber"))) newest = a;
            }
            return newest;
        });
        // 和风天气城市查询：location 为城市名（互相包含即匹配）或 "经度,纬度"（最近的城市）
        Server.route("search.heweather.net/find", r -> {
            String location = r.p("location", "");
            List<Map<String, Object>> basic = new ArrayList<>();
            Map<String, Object> near = nearest(location);
            if (near != null) {
                basic.add(basic(near));
            } else if (!location.isEmpty()) {
                for (Map<String, Object> c : Store.find("city")) {
                    String name = String.valueOf(c.get("location"));
                    if (name.contains(location) || location.contains(name)) basic.add(basic(c));
                }
            }
            Map<String, Object> h = new LinkedHashMap<>();
            if (basic.isEmpty()) {
                h.put("status", "unknown location");
            } else {
                h.put("basic", basic);
                h.put("status", "ok");
            }
            return Collections.singletonMap("HeWeather6", Collections.singletonList(h));
        });
        // 和风天气实况：location 为城市 id（不带 CN），或 "经度,纬度"（EverydayApi 的 heweather 表）
        Server.route("devapi.heweather.net/v7/weather/now", r -> {
            if (r.p("location", "").contains(",")) return EverydayApi.weather(r, "now");
            Map<String, Object> c = Store.one("city", "cid", "CN" + r.p("location"));
            Map<String, Object> out = new LinkedHashMap<>();
            if (c == null) {
                out.put("code", "404");
                return out;
            }
            Map<String, Object> now = new LinkedHashMap<>();
            now.put("temp", c.get("temp"));
            now.put("text", c.get("text"));
            out.put("code", "200");
            out.put("now", now);
            return out;
        });
        // 腾讯地图逆地址解析：location 为 "纬度,经度"，给最近城市的省、市
        Server.route("apis.map.qq.com/ws/geocoder/v1/", r -> {
            String[] ll = r.p("location", "").split(",");
            Map<String, Object> c = ll.length == 2 ? nearest(ll[1] + "," + ll[0]) : null;
            Map<String, Object> out = new LinkedHashMap<>();
            if (c == null) {
                out.put("status", 347);
                out.put("message", "查询无结果");
                return out;
            }
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("province", c.get("admin_area"));
            // Province and city are those of the nearest stored city and district is always empty,
            // not a real reverse geocode as the Tencent map service gives.
            ad.put("city", c.get("location"));
            ad.put("district", "");
            out.put("status", 0);
            out.put("result", Collections.singletonMap("ad_info", ad));
            return out;
        });
        // 微信登录：用授权 code 换 access_token
        Server.route("api.weixin.qq.com/sns/oauth2/access_token", r -> {
            // Only code and grant_type are checked; appid and secret, which WeChat requires, are
            // ignored, and a code works once because it is removed from the record.
            Map<String, Object> u = Store.one("wx_user", "code", r.p("code"));
            if (u == null || !"authorization_code".equals(r.p("grant_type"))) return error("errcode", 40029, "errmsg", "invalid code");
            String token = "wx_token_" + u.get("openid") + "_" + System.nanoTime();
            u.put("access_token", token);
            u.remove("code");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("access_token", token);
            out.put("expires_in", 7200);
            out.put("openid", u.get("openid"));
            out.put("scope", "snsapi_userinfo");
            return out;
        });
        // 微信用户信息
        Server.route("api.weixin.qq.com/sns/userinfo", r -> {
            Map<String, Object> u = Store.one("wx_user", "openid", r.p("openid"), "access_token", r.p("access_token"));
            if (u == null) return error("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            return without(u, "id", "code", "access_token");
        });
        // QQ 用户信息
        Server.route("graph.qq.com/user/get_user_info", r -> {
            // oauth_consumer_key, which QQ's service requires, is not checked here.
            Map<String, Object> u = Store.one("qq_user", "openid", r.p("openid"), "access_token", r.p("access_token"));
            if (u == null) return error("ret", 100016, "msg", "access token check failed");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("ret", 0);
            out.put("msg", "");
            out.putAll(without(u, "id", "openid", "access_token"));
            return out;
        });
    }

    private static Map<String, Object> basic(Map<String, Object> c) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("cid", c.get("cid"));
        b.put("location", c.get("location"));
        b.put("admin_area", c.get("admin_area"));
        // cnty is fixed to 中国 for every city, where the weather service reports each city's own
        // country.
        b.put("cnty", "中国");
        b.put("lon", c.get("lon"));
        b.put("lat", c.get("lat"));
        return b;
    }

    /** The city nearest to "lon,lat", or null when location is not a coordinate pair or there is no city. */
    private static Map<String, Object> nearest(String location) {
        String[] p = location.split(",");
        if (p.length != 2) return null;
        double lon, lat;
        try {
            lon = Double.parseDouble(p[0].trim());
            lat = Double.parseDouble(p[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        Map<String, Object> best = null;
        double bestD = Double.MAX_VALUE;
        for (Map<String, Object> c : Store.find("city")) {
            double dx = num(c.get("lon")) - lon, dy = num(c.get("lat")) - lat, d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    private static double num(Object o) {
        return o == null ? 0 : Double.parseDouble(String.valueOf(o));
    }

    private static Map<String, Object> error(String codeKey, int code, String msgKey, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(codeKey, code);
        out.put(msgKey, msg);
        return out;
    }

    private static Map<String, Object> without(Map<String, Object> rec, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>(rec);
        for (String k : keys) out.remove(k);
        return out;
    }
}
