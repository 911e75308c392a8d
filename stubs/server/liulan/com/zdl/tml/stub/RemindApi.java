package liulan.com.zdl.tml.stub;

/**
 * Endpoints of RemindBiz at https://health-app.example/Tmall. Tables: "user" (bean User: uid, name, phone, avatar,
 * role, ...; the operator's accounts, put in by the test) and "pets" (bean Pets: uid, name, surplus, endtime, petsgif).
 */
public final class RemindApi {
    public static void routes() {
        Server.route("/Tmall/getAlarmUser", r -> Store.one("user", "uid", r.p("uid")));
        Server.route("/Tmall/getPets", r -> Store.one("pets", "uid", r.p("uid")));
    }
}
