// Stand-in for the app's backend, built from the app's own requests and handlers: profile edits, the
// passenger/driver identity check, the wallet, the helper ranking and the car catalog.
package backend;

import static backend.Db.*;

import java.util.*;

final class Me {
  static void init() {
    Main.on("appMe/updateNickName", r -> set(r, "nickname", r.s("nickname")));
    Main.on("appMe/updateSignature", r -> set(r, "idiograph", r.s("idiograph")));
    Main.on("appMe/updateRegion", r -> {
      String[] pc = (r.s("region") + ",").split(",", -1);
      set(r, "province", pc[0]);
      return set(r, "city", pc[1]);
    });
    Main.on("appMe/passengerAuth", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      if (u == null || r.blank("name", "id_card")) return res("09");
      if (Set.of("01", "02").contains(s(u, "passenger_flag"))) return res("11");
      u.putAll(row("name", r.s("name"), "id_card", r.s("id_card"), "id_front", picture(r.s("id_front")), "id_back", picture(r.s("id_back"))));
      String why = review(u, "id_front", "id_back");
      u.putAll(row("passenger_flag", why == null ? "01" : "99", "passenger_remark", why == null ? "" : why));
      return Account.detail(r.s("user_id"), Account.PASSENGER_DETAIL);
    });
    Main.on("appMe/driverAuth", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      if (u == null || r.blank("name", "id_card", "car_id", "car_number")) return res("09");
      if (Set.of("01", "02").contains(s(u, "driver_flag"))) return res("11");
      u.putAll(row("name", r.s("name"), "id_card", r.s("id_card"), "car_id", r.s("car_id"), "car_color", r.s("car_color"), "car_number", r.s("car_number"),
          "licence_date", r.s("licence_date"), "car_licence", picture(r.s("car_licence")), "driver_licence", picture(r.s("driver_licence"))));
      String[] ids = r.s("car_id").split(",");
      String[] brand = car(ids[0]), model = car(ids[ids.length - 1]);
      u.put("car_logo", brand == null ? "" : brand[3]);
      u.put("car_type", (brand == null ? "" : brand[1]) + (model == null || model == brand ? "" : " " + model[1]));
      String why = review(u, "car_licence", "driver_licence");
      if (why == null && !r.s("car_number").matches("^[\u4E00-\u9FA5][A-Z][A-Z_0-9]{5}$")) why = "车牌号格式错误";
      u.putAll(row("driver_flag", why == null ? "01" : "99", "driver_remark", why == null ? "" : why));
      return res("00");
    });
    Main.on("appMe/getAccountList", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      if (u == null) return res("02");
      return ok("bal", Rides.money(Rides.bal(r.s("user_id"))), "list", page(newest(find("account", a -> s(a, "user_id").equals(r.s("user_id")))), r));
    });
    Main.on("appMe/createAccountWithdraw", r -> {
      double acc = num(r.s("acc"));
      if (user(r.s("user_id")) == null || acc <= 0 || r.blank("acc_no", "name")) return res("09");
      if (Rides.bal(r.s("user_id")) < acc) return res("15");
      Rides.pay(r.s("user_id"), -acc, "01", "提现到" + (r.s("acc_type").equals("02") ? r.s("bank_name") : "支付宝") + " " + r.s("acc_no"));
      return res("00");
    });
    // Top-ups go through an outside payment service that this stand-in does not have: always unpaid.
    Main.on("appUtil/getYeePayRechargeURL", r -> res("01"));
    Main.on("appMe/hatRanking", r -> {
      String me = r.s("user_id");
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> u : find("user", u -> !"01".equals(s(u, "admin")))) {
        Map<String, Object> p = person(s(u, "user_id"), me);
        p.put("com", String.valueOf(caps(s(u, "user_id"))));
        l.add(p);
      }
      l.sort(Comparator.comparingInt(p -> -(int) num(p.get("com"))));
      Map<String, Object> m = ok();
      for (int i = 0; i < l.size(); i++) {
        l.get(i).put("pm", String.valueOf(i + 1));
        if (s(l.get(i), "user_id").equals(me)) m.putAll(l.get(i));
      }
      m.put("list", page(l, r));
      return m;
    });
    Main.on("appUtil/getCarType", r -> {
      List<Map<String, Object>> l = new ArrayList<>();
      for (String[] c : CARS)
        if (c[2].equals(r.s("menu_id"))) {
          List<Map<String, Object>> kids = new ArrayList<>();
          for (String[] k : CARS) if (k[2].equals(c[0])) kids.add(row("menu_id", k[0], "menu_name", k[1], "path", k[3]));
          l.add(row("menu_id", c[0], "menu_name", c[1], "path", c[3], "pathaddress", c[3], "list", kids));
        }
      return ok("list", l);
    });
  }

  static Map<String, Object> set(Main.Req r, String k, String v) {
    Map<String, Object> u = user(r.s("user_id"));
    if (u == null) return res("02");
    u.put(k, v);
    return res("00");
  }

  /** The identity check: a name, an 18-character ID number with a good check digit, both photos. null when it passes. */
  static String review(Map<String, Object> u, String photo1, String photo2) {
    String id = s(u, "id_card");
    if (s(u, "name").isEmpty()) return "姓名为空";
    if (!id.matches("\\d{17}[0-9X]")) return "身份证号格式错误";
    int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    int sum = 0;
    for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
    if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return "身份证号校验错误";
    if (s(u, photo1).isEmpty() || s(u, photo2).isEmpty()) return "证件照片不全";
    return null;
  }

  /** Lei Feng caps: the rides a user has given as a driver that were completed. */
  static int caps(String uid) {
    return find("order", o -> "03".equals(s(o, "order_status")) && Rides.driver(o).equals(uid)).size();
  }

  /** The car catalog: id, name, parent id (106 = brands), logo. */
  static final String[][] CARS = {
    {"1061", "大众", "106", ""}, {"10611", "一汽-大众", "1061", ""}, {"106111", "速腾", "10611", ""}, {"106112", "迈腾", "10611", ""},
    {"10612", "上汽大众", "1061", ""}, {"106121", "朗逸", "10612", ""}, {"106122", "帕萨特", "10612", ""},
    {"1062", "丰田", "106", ""}, {"10621", "广汽丰田", "1062", ""}, {"106211", "凯美瑞", "10621", ""}, {"106212", "雷凌", "10621", ""},
    {"10622", "一汽丰田", "1062", ""}, {"106221", "卡罗拉", "10622", ""},
    {"1063", "本田", "106", ""}, {"10631", "东风本田", "1063", ""}, {"106311", "思域", "10631", ""}, {"106312", "CR-V", "10631", ""},
    {"10632", "广汽本田", "1063", ""}, {"106321", "雅阁", "10632", ""},
    {"1064", "别克", "106", ""}, {"10641", "上汽通用别克", "1064", ""}, {"106411", "英朗", "10641", ""}, {"106412", "君威", "10641", ""},
    {"1065", "比亚迪", "106", ""}, {"10651", "比亚迪", "1065", ""}, {"106511", "秦", "10651", ""}, {"106512", "宋", "10651", ""}};

  static String[] car(String id) { for (String[] c : CARS) if (c[0].equals(id)) return c; return null; }
}
