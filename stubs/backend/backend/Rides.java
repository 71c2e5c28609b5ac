// Stand-in for the app's backend, built from the app's own requests and handlers: rides (lines published
// by passengers "00" or drivers "01"), search, orders and their money, ratings, insured persons.
package backend;

import static backend.Db.*;

import java.text.SimpleDateFormat;
import java.util.*;

final class Rides {
  // order_status: 01 applied, 02 accepted (paid), 03 done, 80 cancelled by the driver, 90 by the passenger, 99 refused
  static void init() {
    Main.on("appCarpool/passengerLinePublish", r -> publish(r, "00"));
    Main.on("appCarpool/driverLinePublish", r -> publish(r, "01"));
    Main.on("appCarpool/addLineCar", r -> publish(r, r.s("line_type")));
    Main.on("appCarpool/searchDriverLine", r -> search(r, "01"));
    Main.on("appCarpool/searchPassengerLine", r -> search(r, "00"));
    Main.on("appCarpool/nearDriverLine", r -> near(r, "01"));
    Main.on("appCarpool/nearPassengerLine", r -> near(r, "00"));
    Main.on("appCarpool/allDriverLineList", r -> mine(r, "01", false));
    Main.on("appCarpool/pendingDriverLineList", r -> mine(r, "01", true));
    Main.on("appCarpool/allPassengerLineList", r -> mine(r, "00", false));
    Main.on("appCarpool/pendingPassengerLineList", r -> mine(r, "00", true));
    Main.on("appCarpool/getLineOrderInfo", Rides::lineOrders);
    Main.on("appCarpool/createOrder", Rides::createOrder);
    Main.on("appCarpool/chooseLineOrder", r -> {
      Map<String, Object> o = get("order", r.s("order_id"));
      String err = check(o, r.s("user_id"), "01");
      if (err != null || !r.s("user_id").equals(s(o, "line_user_id"))) return res(err != null ? err : "16");
      Map<String, Object> line = get("line", s(o, "line_id"));
      for (String k : List.of("discount_id", "disc_bal", "insu_flag", "insurances")) if (!r.blank(k)) o.put(k, r.s(k));
      if ((int) num(line.get("seat_left")) < (int) num(o.get("book_seat"))) return res("13");
      Map<String, Object> low = s(o, "paid").isEmpty() ? paySeats(o, line, passenger(o)) : null;
      if (low != null) return low;
      line.put("seat_left", String.valueOf((int) num(line.get("seat_left")) - (int) num(o.get("book_seat"))));
      o.put("order_status", "02");
      return ok("line_id", s(line, "line_id"), "bal", money(bal(passenger(o))));
    });
    Main.on("appCarpool/refuseLineOrder", r -> end(r, "99", true));
    Main.on("appCarpool/cancelLineOrder", r -> end(r, null, false));
    Main.on("appCarpool/cancelOrder", r -> end(r, null, false));
    Main.on("appCarpool/confirmLineOrder", r -> {
      Map<String, Object> o = get("order", r.s("order_id"));
      String err = check(o, r.s("user_id"), "02");
      if (err != null) return res(err);
      if (!passenger(o).equals(r.s("user_id"))) return res("16");
      pay(driver(o), num(o.get("paid")), "00", "车费收入 订单" + s(o, "order_no"));
      o.put("order_status", "03");
      return ok();
    });
    Main.on("appCarpool/deleteLine", r -> {
      Map<String, Object> l = get("line", r.s("line_id"));
      if (l == null || !s(l, "user_id").equals(r.s("user_id"))) return res("16");
      for (Map<String, Object> o : orders(l)) if (active(o)) return res("21");
      l.put("deleted", "1");
      return ok();
    });
    Main.on("appCarpool/deleteLineOrder", r -> {
      Map<String, Object> o = get("order", r.s("order_id"));
      if (o == null) return res("16");
      if (active(o)) return res("21");
      o.put("hidden_" + r.s("user_id"), "1");
      return ok();
    });
    Main.on("appCarpool/evalLineOrder", r -> {
      Map<String, Object> o = get("order", r.s("order_id")), u = user(r.s("apply_user_id"));
      if (o == null || u == null || !"03".equals(s(o, "order_status"))) return res("16");
      if (!s(o, "iseval_" + r.s("user_id")).isEmpty()) return res("21");
      o.put("iseval_" + r.s("user_id"), "1");
      int n = (int) num(u.get("star_num")), level = r.i("level", 5);
      u.put("star_total", String.valueOf((int) num(u.get("star_total")) + level));
      u.put("star_num", String.valueOf(n + 1));
      u.put("star_count", String.valueOf(Math.round(num(u.get("star_total")) / (n + 1))));
      add("evaluation", "evaluation_id", row("user_id", r.s("user_id"), "apply_user_id", r.s("apply_user_id"), "order_id", r.s("order_id"), "content", r.s("content"), "level", level, "create_time", now()));
      return ok("content", r.s("content"), "nickname", s(user(r.s("user_id")), "nickname"), "user_id", r.s("user_id"));
    });
    // Test setup only, no screen calls it: credits an account as the payment service's notice of a top-up would.
    Main.on("/test/deposit", r -> {
      if (user(r.s("user_id")) == null) return res("02");
      pay(r.s("user_id"), num(r.s("acc")), "00", "充值");
      return ok("bal", money(bal(r.s("user_id"))));
    });
    Main.on("appCarpool/getDiscInfoList", r -> ok("list", find("discount", d -> s(d, "user_id").equals(r.s("user_id")))));
    Main.on("appCarpool/getInsuInfoList", r -> ok("list", insured(r.s("user_id"))));
    Main.on("appCarpool/addInsuInfo", r -> {
      if (r.blank("user_id", "name", "idcard")) return res("09");
      if (!find("insured", x -> s(x, "user_id").equals(r.s("user_id")) && s(x, "idcard").equals(r.s("idcard"))).isEmpty()) return res("11");
      boolean first = insured(r.s("user_id")).isEmpty();
      Map<String, Object> i = add("insured", "insurance_id", row("user_id", r.s("user_id"), "name", r.s("name"), "idcard", r.s("idcard"), "sex", r.s("sex"), "phone", r.s("phone"),
          "type", r.s("type"), "create_time", now(), "default_status", first ? "01" : "00"));
      return ok("insurance_id", s(i, "insurance_id"));
    });
    Main.on("appMyPersonal/safeList", r -> {
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> i : insured(r.s("user_id")))
        l.add(row("safe_id", s(i, "insurance_id"), "user_name", s(i, "name"), "id_card", s(i, "idcard"), "default_status", s(i, "default_status")));
      return ok("list", l);
    });
    Main.on("appMyPersonal/updateSafe", r -> {
      if (get("insured", r.s("safe_id")) == null) return res("01");
      for (Map<String, Object> i : insured(r.s("user_id"))) i.put("default_status", s(i, "insurance_id").equals(r.s("safe_id")) ? "01" : "00");
      return ok();
    });
    Main.on("appMyPersonal/safeDelete", r -> {
      Map<String, Object> i = get("insured", r.s("safe_id"));
      if (i == null || !s(i, "user_id").equals(r.s("user_id"))) return res("01");
      t("insured").remove(r.s("safe_id"));
      List<Map<String, Object>> rest = insured(r.s("user_id"));
      if ("01".equals(s(i, "default_status")) && !rest.isEmpty()) rest.get(0).put("default_status", "01");
      return ok();
    });
    Main.on("appCarpool/nearLineFriends", r -> {
      String me = r.s("user_id");
      Map<String, double[]> best = new LinkedHashMap<>();
      for (Map<String, Object> l : find("line", l -> open(l) && !s(l, "user_id").equals(me))) {
        double d = km(r.s("start_latitude"), r.s("start_longitude"), l.get("start_latitude"), l.get("start_longitude"));
        double[] b = best.get(s(l, "user_id"));
        if (b == null || d < b[0]) best.put(s(l, "user_id"), new double[] {d, num(l.get("line_id"))});
      }
      List<Map<String, Object>> l = new ArrayList<>();
      best.entrySet().stream().sorted(Comparator.comparingDouble(e -> e.getValue()[0])).forEach(e -> {
        Map<String, Object> line = get("line", String.valueOf((long) e.getValue()[1])), p = person(e.getKey(), me);
        if (!r.blank("sex") && !r.s("sex").equals(s(p, "sex")) || !r.blank("car_id") && !s(p, "car_id").contains(r.s("car_id"))) return;
        p.putAll(row("start_point", s(line, "start_point"), "end_point", s(line, "end_point"), "latitude", s(line, "start_latitude"), "longitude", s(line, "start_longitude"),
            "distance", km1(e.getValue()[0]), "type", s(line, "line_type")));
        l.add(p);
      });
      return ok("list", page(l, r));
    });
    Main.on("appNearby/nearCarpoolDetail", r -> {
      Map<String, Object> u = user(r.s("user_id"));
      if (u == null) return res("02");
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> line : find("line", x -> open(x) && s(x, "user_id").equals(r.s("user_id")))) l.add(lineView(line, null));
      Map<String, Object> m = ok("list", l, "count", String.valueOf(l.size()));
      m.putAll(person(r.s("user_id"), null));
      m.put("license_plate_number", s(u, "car_number"));
      return m;
    });
    // The order screens of the first release (appOrder): orders of a line, a status change, the pick-up list, one order.
    Main.on("appOrder/lineOrderList", r -> {
      Map<String, Object> line = get("line", r.s("line_id"));
      if (line == null) return res("16");
      List<Map<String, Object>> l = new ArrayList<>();
      Map<String, Object> lv = lineView(line, s(line, "user_id"));
      for (Map<String, Object> o : orders(line)) l.add(orderView(o, lv, s(line, "user_id")));
      Map<String, Object> m = ok("list", l);
      for (String k : List.of("departure_date", "start_point", "end_point", "departure_time")) m.put(k, s(line, k));
      m.put("seat_cost", s(line, "per_seat_cost"));
      m.put("order_seat", String.valueOf((int) (num(line.get("seat_count")) - num(line.get("seat_left")))));
      return m;
    });
    Main.on("appOrder/updateOrder", r -> {
      Map<String, Object> o = get("order", r.s("order_id"));
      if (o == null) return res("16");
      o.put("order_status", r.s("order_status"));
      o.put("operate_time", now());
      return ok();
    });
    Main.on("appOrder/departList", r -> {
      Map<String, Object> line = get("line", r.s("line_id"));
      List<Map<String, Object>> l = new ArrayList<>();
      if (line != null) {
        Map<String, Object> lv = lineView(line, s(line, "user_id"));
        for (Map<String, Object> o : orders(line)) {
          if (!"02".equals(s(o, "order_status"))) continue;
          Map<String, Object> v = orderView(o, lv, s(line, "user_id"));
          v.putAll(row("time", s(line, "departure_time"), "boarding_latitude", s(o, "book_latitude"), "boarding_longitude", s(o, "book_longitude"),
              "distance", km1(km(r.s("current_latitude"), r.s("current_longitude"), o.get("book_latitude"), o.get("book_longitude")))));
          l.add(v);
        }
      }
      return ok("list", l);
    });
    Main.on("appOrder/carDetailOrder", r -> {
      Map<String, Object> o = get("order", r.s("order_id"));
      if (o == null) return res("16");
      Map<String, Object> line = get("line", s(o, "line_id")), m = ok();
      m.putAll(orderView(o, lineView(line, passenger(o)), passenger(o)));
      m.putAll(row("longitude", s(line, "start_longitude"), "latitude", s(line, "start_latitude"), "end_longitude", s(line, "end_longitude"), "end_latitude", s(line, "end_latitude"),
          "seat_count", s(o, "book_seat"), "departure_date", s(line, "departure_date"), "price", s(o, "per_seat_cost"), "insurance", money(num(o.get("per_insu_cost"))),
          "actual_pay", s(o, "paid"), "evaluation_count", s(user(driver(o)), "star_num")));
      return m;
    });
  }

  static Map<String, Object> publish(Main.Req r, String type) {
    Map<String, Object> u = user(r.s("user_id"));
    if (u == null) return res("02");
    if (r.blank("start_point", "end_point", "departure_date", "seat_count")) return res("09");
    for (String date : r.s("departure_date").split(","))
      add("line", "line_id", requestRow(r, "departure_date", date.trim(), "line_type", type, "seat_left", r.s("seat_count"), "create_time", now()));
    return ok();
  }

  static boolean open(Map<String, Object> l) { return !"1".equals(s(l, "deleted")) && !overdue(l); }

  static boolean overdue(Map<String, Object> l) {
    try {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s(l, "departure_date") + " " + (s(l, "departure_time").isEmpty() ? "23:59" : s(l, "departure_time"))).before(new Date());
    } catch (Exception e) { return false; }
  }

  /** An order still under way: applied (01) or accepted (02). */
  static boolean active(Map<String, Object> o) { return Set.of("01", "02").contains(s(o, "order_status")); }

  static List<Map<String, Object>> orders(Map<String, Object> line) { return find("order", o -> s(o, "line_id").equals(s(line, "line_id"))); }

  static String driver(Map<String, Object> o) { return s(o, "line_type").equals("01") ? s(o, "line_user_id") : s(o, "user_id"); }

  static String passenger(Map<String, Object> o) { return s(o, "line_type").equals("01") ? s(o, "user_id") : s(o, "line_user_id"); }

  static double cost(Map<String, Object> o) {
    double seats = num(o.get("book_seat"));
    return Math.max(0, seats * num(o.get("per_seat_cost")) + ("1".equals(s(o, "insu_flag")) ? 0 : seats * num(o.get("per_insu_cost"))) - num(o.get("disc_bal")));
  }

  /** Pays the order's cost(o) from the passenger uid's account and marks the order paid; null then, else (too little money) the answer 15 with the balance. */
  static Map<String, Object> paySeats(Map<String, Object> o, Map<String, Object> line, String uid) {
    double cost = cost(o);
    if (bal(uid) < cost) return ok("result", "15", "bal", money(bal(uid)));
    pay(uid, -cost, "01", "订座付款 " + s(line, "start_point") + "-" + s(line, "end_point"));
    o.put("paid", money(cost));
    return null;
  }

  static double bal(String uid) { return num(s(user(uid), "bal")); }

  static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

  /** Moves money on a user's account and writes the entry (list_type 00 in, 01 out, 99 refund). */
  static void pay(String uid, double amount, String listType, String remark) {
    Map<String, Object> u = user(uid);
    if (u == null || amount == 0) return;
    u.put("bal", money(bal(uid) + amount));
    Map<String, Object> entry = add("account", "list_id", row("user_id", uid, "list_type", listType, "type", listType, "acc", money(Math.abs(amount)), "bal", s(u, "bal"), "remark", remark, "sremark", remark,
        "create_time", now(), "acc_time", now(), "nickname", s(u, "nickname")));
    entry.put("list_no", entry.get("list_id"));
  }

  /** Line status as its owner sees it from its orders: 00 nothing yet, 01 applications waiting, 02 seats taken, 03 done. */
  static String lineStatus(List<Map<String, Object>> orders) {
    Set<String> have = new HashSet<>();
    for (Map<String, Object> o : orders) have.add(s(o, "order_status"));
    for (String status : List.of("01", "02", "03")) if (have.contains(status)) return status;
    return "00";
  }

  /** A line with its owner's profile, its status (lineStatus) and its taken seats and money. */
  static Map<String, Object> lineView(Map<String, Object> l, String me) {
    Map<String, Object> v = person(s(l, "user_id"), me);
    v.putAll(l);
    List<Map<String, Object>> all = orders(l);
    int pending = 0, seats = 0;
    double cash = 0;
    for (Map<String, Object> o : all) {
      String st = s(o, "order_status");
      if (st.equals("01")) pending++;
      if (st.equals("03")) { seats += (int) num(o.get("book_seat")); cash += num(o.get("paid")); }
    }
    List<Map<String, Object>> via = new ArrayList<>();
    for (String p : s(l, "sub_points").split(",")) if (!p.isBlank()) via.add(row("pass_name", p.split("\\|")[0]));
    v.putAll(row("line_status", lineStatus(all), "apply_count", String.valueOf(pending), "order_seats", String.valueOf(seats),
        "order_cost", money(cash), "isoverdue", overdue(l) ? "1" : "0", "seat_cost", s(l, "per_seat_cost"), "price", s(l, "per_seat_cost"), "list", via,
        "distance", km1(km(l.get("start_latitude"), l.get("start_longitude"), l.get("end_latitude"), l.get("end_longitude"))), "distance_flag", "01",
        "license_plate_number", s(v, "car_number"), "car_brand", s(v, "car_type"), "status", "", "order_status", "", "sub_points", s(l, "sub_points")));
    return v;
  }

  /** An order as me sees it: the other side's profile, the line (its lineView for me), the order fields. */
  static Map<String, Object> orderView(Map<String, Object> o, Map<String, Object> lineView, String me) {
    String other = me.equals(s(o, "user_id")) ? s(o, "line_user_id") : s(o, "user_id");
    Map<String, Object> v = new LinkedHashMap<>(lineView);
    v.putAll(person(other, me));
    v.putAll(o);
    v.putAll(row("user_id", other, "order_num", s(o, "order_no"), "line_status", s(o, "order_status"), "iseval", s(o, "iseval_" + me).isEmpty() ? "0" : "1",
        "order_seats", s(o, "book_seat"), "seat_count", s(o, "book_seat"), "order_cost", s(o, "paid").isEmpty() ? money(cost(o)) : s(o, "paid"),
        "boarding_location", s(o, "book_location"), "operate_time", s(o, "operate_time").isEmpty() ? s(o, "order_time") : s(o, "operate_time"),
        "license_plate_number", s(v, "car_number"), "status", s(o, "order_status")));
    return v;
  }

  static Map<String, Object> search(Main.Req r, String type) {
    String me = r.s("user_id"), from = r.s("start_area").split(",")[0], to = r.s("end_area").split(",")[0];
    List<Map<String, Object>> l = find("line", x -> open(x) && s(x, "line_type").equals(type) && !s(x, "user_id").equals(me)
        && (r.blank("departure_date") || s(x, "departure_date").equals(r.s("departure_date")))
        && (from.isEmpty() || s(x, "start_area").split(",")[0].equals(from)) && (to.isEmpty() || s(x, "end_area").split(",")[0].equals(to))
        && (type.equals("00") ? Set.of("00", "01").contains(lineStatus(orders(x))) : num(x.get("seat_left")) > 0)
        && (r.blank("sex") || s(user(s(x, "user_id")), "sex").equals(r.s("sex"))));
    l.sort(Comparator.comparingDouble(x -> km(r.s("start_latitude"), r.s("start_longitude"), x.get("start_latitude"), x.get("start_longitude"))));
    return ok("list", away(page(l, r), me, r.s("start_latitude"), r.s("start_longitude")));
  }

  /** The lines as me sees them, with distance: km from the given position to each line's start. */
  static List<Map<String, Object>> away(List<Map<String, Object>> lines, String me, String lat, String lng) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> x : lines) {
      Map<String, Object> v = lineView(x, me);
      v.put("distance", km1(km(lat, lng, x.get("start_latitude"), x.get("start_longitude"))));
      out.add(v);
    }
    return out;
  }

  static Map<String, Object> near(Main.Req r, String type) {
    String me = r.s("user_id");
    String lat = r.blank("start_latitude") ? r.s("current_latitude") : r.s("start_latitude"), lng = r.blank("start_longitude") ? r.s("current_longitude") : r.s("start_longitude");
    List<Map<String, Object>> l = find("line", x -> open(x) && s(x, "line_type").equals(type) && !s(x, "user_id").equals(me));
    l.sort(Comparator.comparingDouble(x -> km(lat, lng, x.get("start_latitude"), x.get("start_longitude"))));
    return ok("list", away(page(l, r), me, lat, lng));
  }

  /** My lines of this type and my orders on the other side's lines (a driver's orders on passenger lines and the reverse), newest first. */
  static Map<String, Object> mine(Main.Req r, String type, boolean pendingOnly) {
    String me = r.s("user_id");
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> l : newest(find("line", x -> s(x, "user_id").equals(me) && s(x, "line_type").equals(type) && !"1".equals(s(x, "deleted"))))) {
      Map<String, Object> v = lineView(l, me);
      if (!pendingOnly || Set.of("01", "02").contains(s(v, "line_status")) && "0".equals(s(v, "isoverdue"))) out.add(v);
    }
    String otherType = type.equals("01") ? "00" : "01";
    for (Map<String, Object> o : newest(find("order", x -> s(x, "user_id").equals(me) && s(x, "line_type").equals(otherType) && s(x, "hidden_" + me).isEmpty()))) {
      Map<String, Object> line = get("line", s(o, "line_id")), v = lineView(line, me);
      v.putAll(row("line_status", s(o, "order_status"), "order_id", s(o, "order_id"), "order_status", s(o, "order_status"), "order_seats", s(o, "book_seat"),
          "order_cost", s(o, "paid").isEmpty() ? money(cost(o)) : s(o, "paid"), "apply_count", "1"));
      if (!pendingOnly || active(o) && "0".equals(s(v, "isoverdue"))) out.add(v);
    }
    return ok("list", page(out, r));
  }

  /** The orders on a line: its owner's open and done ones (the line itself when none), else the viewer's own. */
  static Map<String, Object> lineOrders(Main.Req r) {
    String me = r.s("user_id");
    Map<String, Object> line = get("line", r.s("line_id"));
    if (line == null) return res("16");
    boolean owner = s(line, "user_id").equals(me);
    Map<String, Object> lv = lineView(line, me);
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> o : newest(orders(line)))
      if ((owner ? !Set.of("80", "90", "99").contains(s(o, "order_status")) : s(o, "user_id").equals(me)) && s(o, "hidden_" + me).isEmpty()) out.add(orderView(o, lv, me));
    if (out.isEmpty() && owner) out.add(lv);
    return ok("list", page(out, r));
  }

  static Map<String, Object> createOrder(Main.Req r) {
    String me = r.s("user_id");
    Map<String, Object> line = get("line", r.s("line_id"));
    if (line == null || r.blank("book_seat", "order_type")) return res("09");
    if (!open(line)) return res("11");
    if (s(line, "user_id").equals(me)) return res("10");
    for (Map<String, Object> o : orders(line)) if (s(o, "user_id").equals(me) && active(o)) return res("19");
    if (num(line.get("seat_left")) < num(r.s("book_seat")) && s(line, "line_type").equals("01")) return res("13");
    Map<String, Object> o = requestRow(r, "line_type", s(line, "line_type"), "line_user_id", s(line, "user_id"), "order_status", "01", "order_time", now(), "paid", "");
    if (s(line, "line_type").equals("01")) {
      Map<String, Object> low = paySeats(o, line, me);
      if (low != null) return low;
    }
    add("order", "order_id", o);
    o.put("order_no", new SimpleDateFormat("yyyyMMdd").format(new Date()) + s(o, "order_id"));
    return ok("order_id", s(o, "order_id"), "order_num", s(o, "order_no"));
  }

  /** null when the order can change (it exists, me is on it, it has the status wanted), else the code to answer. */
  static String check(Map<String, Object> o, String me, String status) {
    if (o == null || !me.equals(s(o, "user_id")) && !me.equals(s(o, "line_user_id"))) return "16";
    Map<String, Object> line = get("line", s(o, "line_id"));
    if ("03".equals(s(o, "order_status"))) return "12";
    if (status.equals("01") && overdue(line)) return "11";
    return status.equals(s(o, "order_status")) ? null : "21";
  }

  /** Refuses (by the line's owner) or cancels an order: money back to the passenger, seats back to the line. */
  static Map<String, Object> end(Main.Req r, String status, boolean ownerOnly) {
    String me = r.s("user_id");
    Map<String, Object> o = get("order", r.s("order_id"));
    if (o == null || ownerOnly && !me.equals(s(o, "line_user_id"))) return res("16");
    String was = s(o, "order_status");
    if (!active(o)) return res(was.equals("03") ? "12" : "21");
    String err = check(o, me, was);
    if (err != null) return res(err);
    Map<String, Object> line = get("line", s(o, "line_id"));
    if (was.equals("02")) line.put("seat_left", String.valueOf((int) (num(line.get("seat_left")) + num(o.get("book_seat")))));
    if (!s(o, "paid").isEmpty()) { pay(passenger(o), num(o.get("paid")), "99", "订单退款 " + s(o, "order_no")); o.put("paid", ""); }
    o.put("order_status", status != null ? status : me.equals(driver(o)) ? "80" : "90");
    o.put("operate_time", now());
    return ok();
  }

  static List<Map<String, Object>> insured(String uid) { return find("insured", x -> s(x, "user_id").equals(uid)); }
}
