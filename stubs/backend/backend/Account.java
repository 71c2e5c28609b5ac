// Stand-in for the app's backend, built from the app's own requests and handlers: accounts (log in,
// register, codes, passwords), the profile, friends list and phone-book match, media upload, update check.
package backend;

import static backend.Db.*;

import java.util.*;

final class Account {
  static final Random RND = new Random();

  static void init() {
    // The support account that the app lists as its admin ("syslist").
    Map<String, Object> admin = newUser("10000", "admin123", "客服", "00");
    admin.put("admin", "01");
    new Thread(() -> Main.chatAccount(s(admin, "user_id"), s(admin, "password"))).start();

    Main.on("appLogin/getCAPTCHA", r -> {
      if (r.blank("username")) return res("09");
      boolean known = byPhone(r.s("username")) != null;
      if (r.s("type").equals("01") && known) return res("04");
      if (r.s("type").equals("02") && !known) return res("05");
      String code = String.format("%06d", RND.nextInt(1000000));
      t("captcha").put(r.s("username"), row("username", r.s("username"), "CAPTCHA", code));
      return ok("CAPTCHA", code);
    });
    Main.on("appLogin/register", r -> {
      if (r.blank("username", "password")) return res("09");
      if (byPhone(r.s("username")) != null) return res("04");
      Map<String, Object> ref = r.blank("come_no") ? null : byCome(r.s("come_no"));
      if (!r.blank("come_no") && ref == null) return res("13");
      Map<String, Object> u = newUser(r.s("username"), r.s("password"), r.s("nickname"), r.s("sex"));
      u.put("latitude", r.s("latitude"));
      u.put("longitude", r.s("longitude"));
      if (ref != null) u.put("referrer", s(ref, "user_id"));
      Main.chatAccount(s(u, "user_id"), r.s("password"));
      return ok("user_id", s(u, "user_id"));
    });
    Main.on("appLogin/login", r -> {
      if (r.blank("username", "password")) return res("09");
      Map<String, Object> u = byPhone(r.s("username"));
      if (u == null) return res("02");
      if (!s(u, "password").equals(r.s("password"))) return res("03");
      for (String k : List.of("device_id", "device_ua", "device_type")) u.put(k, r.s(k));
      return self(u);
    });
    Main.on("appLogin/forgetPassword", r -> {
      if (r.blank("username", "password")) return res("09");
      Map<String, Object> u = byPhone(r.s("username"));
      if (u == null) return res("02");
      u.put("password", r.s("password"));
      Main.chatAccount(s(u, "user_id"), r.s("password"));
      return res("00");
    });
    Main.on("appLogin/termsOfcontents", r -> {
      String text = r.s("type").equals("01") ? "保险与支付条款：订座时按乘车距离计收保险费，支付从账户余额扣除，订单取消后退回账户余额。"
          : "使用条款：用户须使用本人手机号注册，发布真实的行程信息，遵守约定的上车时间与费用，不得发布违法信息。";
      return ok("terms_of_contents", text);
    });
    Main.on("appMe/modifyPassword", r -> {
      Map<String, Object> u = byPhone(r.s("username"));
      if (u == null) return res("02");
      if (!s(u, "password").equals(r.s("password"))) return res("03");
      if (r.blank("newpassword")) return res("09");
      u.put("password", r.s("newpassword"));
      Main.chatAccount(s(u, "user_id"), r.s("newpassword"));
      return res("00");
    });
    Main.on("appMe/modifyPhone", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      if (u == null) return res("02");
      if (r.blank("newphone")) return res("09");
      if (byPhone(r.s("newphone")) != null) return res("04");
      u.put("username", r.s("newphone"));
      return res("00");
    });
    Main.on("appMe/personalInfo", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      return u == null ? res("02") : self(u);
    });
    Main.on("appMe/updateSet", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      if (u == null) return res("02");
      for (String k : List.of("msgset", "verifyfriend", "findbycome", "findbyphone", "publicphone")) if (!r.blank(k)) u.put(k, r.s(k));
      return res("00");
    });
    Main.on("appMe/getDriverDetail", r -> detail(r.s("user_id"), DRIVER_DETAIL));
    Main.on("appMe/getPassengerDetail", r -> detail(r.s("user_id"), PASSENGER_DETAIL));
    Main.on("appMe/getRecommendList", r -> {
      List<Map<String, Object>>[] fs = recommended(r.s("user_id"));
      Main.Req first = new Main.Req();
      first.p.put("pageSize", r.s("pageSize").isEmpty() ? "8" : r.s("pageSize"));
      return ok("fnum", fs[0].size(), "snum", fs[1].size(), "flist", page(fs[0], first), "slist", page(fs[1], first));
    });
    Main.on("appMe/getRecommendDetail", r -> {
      List<Map<String, Object>>[] fs = recommended(r.s("user_id"));
      List<Map<String, Object>> l = r.s("type").equals("01") ? fs[1] : fs[0];
      return ok("fnum", fs[0].size(), "snum", fs[1].size(), "list", page(l, r));
    });
    Main.on("appFriend/listFriends", r -> {
      String me = r.s("user_id"), q = r.s("search");
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> rel : find("relation", x -> s(x, "user_id").equals(me) && s(x, "type").equals("01"))) {
        Map<String, Object> p = person(s(rel, "association_id"), me);
        if (!s(rel, "remark_name").isEmpty()) p.put("nickname", s(rel, "remark_name"));
        if (q.isEmpty() || s(p, "nickname").contains(q) || s(p, "come_no").equals(q)) l.add(p);
      }
      return ok("list", l);
    });
    Main.on("appFriend/getContactStatus", r -> {
      String me = r.s("user_id");
      List<Map<String, Object>> l = new ArrayList<>();
      for (String phone : new LinkedHashSet<>(Arrays.asList(r.s("phones").split(",")))) {
        Map<String, Object> u = byPhone(phone.trim());
        if (u == null || s(u, "user_id").equals(me) || !"01".equals(s(u, "findbyphone")) || relation(me, s(u, "user_id")).equals("01")) continue;
        Map<String, Object> p = person(s(u, "user_id"), me);
        p.put("phone", phone.trim());
        l.add(p);
      }
      return ok("list", l);
    });
    Main.on("appFriend/searchUser", r -> {
      String q = r.s("search"), me = r.s("user_id");
      List<Map<String, Object>> l = new ArrayList<>();
      if (!q.isEmpty())
        for (Map<String, Object> u : t("user").values())
          if (q.equals(s(u, "come_no")) || q.equals(s(u, "user_id")) || q.equals(s(u, "username")) || s(u, "nickname").contains(q))
            l.add(person(s(u, "user_id"), me));
      return ok("list", l);
    });
    Main.on("appUtil/updateMedia", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      String type = r.s("type");
      String url = picture(r.s("picture_code"), type.equals("07") ? "amr" : "jpg");
      if (u == null || url.isEmpty()) return res("01");
      if (type.equals("04")) u.put("path", url);
      if (type.equals("05")) u.put("bgPath", url);
      Map<String, Object> m = add("media", "media_id", row("user_id", s(u, "user_id"), "type", type, "path", url, "length", r.s("length"), "album_id", ""));
      return ok("list", List.of(m));
    });
    Main.on("appUtil/updatePushParams", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      if (u == null) return res("02");
      for (String k : List.of("push_id", "push_channel", "device_type")) u.put(k, r.s(k));
      return res("00");
    });
    Main.on("appUtil/updateLocation", r -> {
      Map<String, Object> u = user(r.s("id"));
      if (u == null) return res("02");
      u.put("latitude", r.s("latitude"));
      u.put("longitude", r.s("longitude"));
      return res("00");
    });
    // The published release, when one is published to this server; version 0 (nothing newer) otherwise.
    Map<String, Object> release = row("version_code", "0", "version_name", "", "url", "");
    Main.on("appUtil/updateApp", r -> { Map<String, Object> m = ok(); m.putAll(release); return m; });
    // Publishes a release: its version and the package (base64), served back at the URL answered.
    Main.on("admin/publishApp", r -> {
      release.putAll(row("version_code", r.s("version_code"), "version_name", r.s("version_name"), "url", picture(r.s("apk"), "apk")));
      return ok("url", release.get("url"));
    });
  }

  /** The fields of the driver's and the passenger's identity check (what their detail screens read). */
  static final List<String> DRIVER_DETAIL = List.of("name", "id_card", "car_licence", "driver_licence", "car_id", "car_color", "car_number", "licence_date", "driver_flag", "driver_remark"),
      PASSENGER_DETAIL = List.of("name", "id_card", "id_front", "id_back", "passenger_flag", "passenger_remark");

  /** The user's fields of an identity check; 02 when there is no such user. */
  static Map<String, Object> detail(String uid, List<String> keys) {
    Map<String, Object> u = user(uid);
    if (u == null) return res("02");
    Map<String, Object> m = ok();
    for (String k : keys) m.put(k, s(u, k));
    return m;
  }

  static Map<String, Object> newUser(String phone, String password, String nickname, String sex) {
    Map<String, Object> u = row("user_id", UUID.randomUUID().toString().replace("-", ""), "username", phone, "password", password,
        "nickname", nickname, "sex", sex, "come_no", String.valueOf(100000 + t("user").size()), "path", "", "bgPath", "", "province", "", "city", "", "idiograph", "",
        "driver_flag", "00", "passenger_flag", "00", "insu_flag", "0", "count", "0",
        "msgset", "01", "verifyfriend", "01", "findbycome", "01", "findbyphone", "01", "publicphone", "00", "create_time", now());
    t("user").put(s(u, "user_id"), u);
    return u;
  }

  /** The login/profile answer: the user's own fields, the insurance rates and the support accounts. */
  static Map<String, Object> self(Map<String, Object> u) {
    Map<String, Object> m = ok();
    m.putAll(u);
    m.remove("password");
    m.put("count", String.valueOf(Me.caps(s(u, "user_id"))));
    m.put("list", List.of(row("insu_rate", "1.00", "insu_rate_level", "01", "insu_rate_remark", "100公里以内"),
        row("insu_rate", "3.00", "insu_rate_level", "02", "insu_rate_remark", "100公里以上")));
    List<Map<String, Object>> admins = new ArrayList<>();
    for (Map<String, Object> a : find("user", x -> "01".equals(s(x, "admin"))))
      admins.add(row("auser_id", s(a, "user_id"), "aname", s(a, "nickname"), "apath", s(a, "path"), "aphone", s(a, "username"), "acome_no", s(a, "come_no")));
    m.put("syslist", admins);
    return m;
  }

  /** Users who gave this user's code on registering: [0] my friends among them, [1] the others. */
  @SuppressWarnings("unchecked")
  static List<Map<String, Object>>[] recommended(String me) {
    List<Map<String, Object>>[] fs = new List[] {new ArrayList<>(), new ArrayList<>()};
    for (Map<String, Object> u : find("user", x -> s(x, "referrer").equals(me)))
      fs[relation(me, s(u, "user_id")).equals("01") ? 0 : 1].add(person(s(u, "user_id"), me));
    return fs;
  }
}
