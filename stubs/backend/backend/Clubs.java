// Stand-in for the app's backend, built from the app's own requests and handlers: clubs ("01") and
// hometown associations ("02") with members, their events and member welfare, people nearby, reports.
package backend;

import static backend.Db.*;

import java.util.*;

final class Clubs {
  static void init() {
    Main.on("appFriend/createClub", r -> create(r, "01", "club"));
    Main.on("appFriend/createFellow", r -> create(r, "02", "fellow"));
    Main.on("appFriend/updateClub", r -> {
      Map<String, Object> o = update(r, "club");
      return o == null ? row("code", "404") : row("code", "200", "obj", view(o, r.s("user_id")));
    });
    Main.on("appFriend/updateFellow", r -> update(r, "fellow") == null ? res("01") : res("00"));
    Main.on("appFind/findClubList", r -> list(r, "01"));
    Main.on("appFind/findFellowList", r -> list(r, "02"));
    Main.on("appFriend/selectClub", r -> mine(r.s("user_id"), "01"));
    Main.on("appFriend/selectFellow", r -> mine(r.s("user_id"), "02"));
    Main.on("appFriend/selectClubMsg", r -> detail(r.s("club_id"), r.s("user_id")));
    Main.on("appFriend/selectFellowMsg", r -> detail(r.s("fellow_id"), r.s("user_id")));
    Main.on("appFriend/orgMemberAdd", r -> {
      Map<String, Object> o = get("org", r.s("organize_id"));
      if (o == null) return res("01");
      boolean added = false;
      for (String uid : r.s("user_ids").split(",")) if (user(uid.trim()) != null && !members(o).contains(uid.trim())) { members(o).add(uid.trim()); added = true; }
      return res(added ? "00" : "17");
    });
    Main.on("appFriend/orgMemberDelete", r -> {
      Map<String, Object> o = get("org", r.s("organize_id"));
      if (o == null) return res("02");
      return res(members(o).removeAll(Arrays.asList(r.s("user_ids").split(","))) ? "00" : "02");
    });
    Main.on("appFriend/destroyOrg", r -> {
      Map<String, Object> o = get("org", r.s("organize_id"));
      if (o == null || !s(o, "user_id").equals(r.s("user_id"))) return res("02");
      t("org").remove(r.s("organize_id"));
      return res("00");
    });
    Main.on("appPersonalFind/delete", r -> t("org").remove(r.s("de_id")) == null ? res("01") : res("00"));

    // events of an organization
    Main.on("appPersonalFind/userCreateActivities", r -> {
      if (get("org", r.s("organize_id")) == null || user(r.s("user_id")) == null) return res("01");
      Map<String, Object> a = requestRow(r, "path", picture(r.s("picture_code")), "create_time", now(), "status", "01", "joined", new ArrayList<String>());
      a.remove("picture_code");
      add("activity", "activity_id", a);
      return ok("activity_id", s(a, "activity_id"));
    });
    Main.on("appPersonalFind/updateActivities", r -> {
      Map<String, Object> a = get("activity", r.s("activity_id"));
      if (a == null || !s(a, "user_id").equals(r.s("user_id"))) return res("01");
      for (Map.Entry<String, String> e : r.p.entrySet()) if (!e.getKey().equals("picture_code")) a.put(e.getKey(), e.getValue());
      if (!r.blank("picture_code")) a.put("path", picture(r.s("picture_code")));
      return res("00");
    });
    Main.on("appPersonalFind/userActivitiesList", r -> {
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> a : page(newest(find("activity", a -> s(a, "organize_id").equals(r.s("organize_id")))), r)) l.add(event(a));
      return ok("list", l);
    });
    Main.on("appPersonalFind/userActivitiesMsg", r -> {
      Map<String, Object> a = get("activity", r.s("activity_id"));
      if (a == null) return res("01");
      Map<String, Object> m = ok();
      m.putAll(event(a));
      return m;
    });
    Main.on("appPersonalFind/addActivity", r -> {
      Map<String, Object> a = get("activity", r.s("activity_id"));
      if (a == null || user(r.s("user_id")) == null) return res("01");
      @SuppressWarnings("unchecked") List<String> joined = (List<String>) a.get("joined");
      if (joined.contains(r.s("user_id"))) return res("17");
      if (!s(a, "personal_num").isEmpty() && joined.size() >= (int) num(a.get("personal_num"))) return res("18");
      joined.add(r.s("user_id"));
      return res("00");
    });
    // member welfare
    Main.on("appPersonalFind/userCreatewelfare", r -> {
      if (get("org", r.s("organize_id")) == null || user(r.s("user_id")) == null) return res("01");
      Map<String, Object> w = add("welfare", "welfare_id", requestRow(r, "create_time", now()));
      return ok("welfare_id", s(w, "welfare_id"));
    });
    Main.on("appPersonalFind/userWelfaresList", r -> ok("list", page(newest(find("welfare", w -> s(w, "organize_id").equals(r.s("organize_id")))), r)));
    Main.on("appPersonalFind/userWelfaresMsg", r -> {
      Map<String, Object> w = get("welfare", r.s("welfare_id"));
      if (w == null) return res("01");
      Map<String, Object> m = ok();
      m.putAll(w);
      return m;
    });
    Main.on("appPersonalFind/welfareShare", r -> {
      Map<String, Object> w = get("welfare", r.s("welfare_id"));
      if (w == null || user(r.s("user_id")) == null) return res("01");
      // shared into the friend circle as a post of type 04 whose id is the welfare's
      t("album").computeIfAbsent(r.s("welfare_id"), k -> row("album_id", k, "user_id", r.s("user_id"), "kind", "01", "type", "04", "title", s(w, "welfare_name"),
          "position", s(w, "businesses_address"), "create_time", now()));
      return res("00");
    });
    Main.on("appPersonalFind/selectArea", r -> {
      List<Map<String, Object>> l = new ArrayList<>();
      for (String[] a : AREAS) if (a[2].equals(r.s("parent_id"))) l.add(row("menu_id", a[0], "menu_name", a[1], "parent_id", a[2]));
      return ok("list", l);
    });

    Main.on("appFind/nearFriends", r -> {
      String me = r.s("user_id");
      Map<String, Object> u = user(me);
      if (u != null && !r.blank("latitude")) { u.put("latitude", r.s("latitude")); u.put("longitude", r.s("longitude")); }
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> x : find("user", x -> !s(x, "user_id").equals(me) && !s(x, "latitude").isEmpty() && !"01".equals(s(x, "admin"))
          && (r.blank("sex") || s(x, "sex").equals(r.s("sex"))) && (r.blank("car_id") || s(x, "car_id").contains(r.s("car_id"))))) {
        Map<String, Object> p = person(s(x, "user_id"), me);
        p.putAll(row("distance", km1(km(r.s("latitude"), r.s("longitude"), x.get("latitude"), x.get("longitude"))), "reg_date", s(x, "create_time"),
            "dline_count", String.valueOf(find("line", y -> s(y, "user_id").equals(s(x, "user_id")) && s(y, "line_type").equals("01")).size()),
            "pline_count", String.valueOf(find("line", y -> s(y, "user_id").equals(s(x, "user_id")) && s(y, "line_type").equals("00")).size()),
            "success_count", String.valueOf(find("order", y -> "03".equals(s(y, "order_status")) && (s(y, "user_id").equals(s(x, "user_id")) || s(y, "line_user_id").equals(s(x, "user_id")))).size())));
        l.add(p);
      }
      l.sort(Comparator.comparingDouble(p -> num(p.get("distance"))));
      return ok("user_id", me, "list", page(l, r));
    });
    Main.on("appUtil/report", r -> {
      if (user(r.s("user_id")) == null) return res("01");
      add("report", "report_id", requestRow(r, "create_time", now()));
      return ok("user_id", r.s("user_id"), "list", new ArrayList<>());
    });
  }

  static final String[][] AREAS = {
    {"1101", "北京市", "110"}, {"1102", "上海市", "110"}, {"1103", "广东省", "110"}, {"1104", "浙江省", "110"},
    {"110101", "北京市", "1101"}, {"110201", "上海市", "1102"}, {"110301", "广州市", "1103"}, {"110302", "深圳市", "1103"}, {"110401", "杭州市", "1104"}, {"110402", "宁波市", "1104"},
    {"11010101", "东城区", "110101"}, {"11010102", "海淀区", "110101"}, {"11020101", "浦东新区", "110201"}, {"11020102", "徐汇区", "110201"},
    {"11030101", "天河区", "110301"}, {"11030102", "越秀区", "110301"}, {"11030201", "南山区", "110302"}, {"11030202", "福田区", "110302"},
    {"11040101", "西湖区", "110401"}, {"11040102", "滨江区", "110401"}, {"11040201", "鄞州区", "110402"}};

  @SuppressWarnings("unchecked")
  static List<String> members(Map<String, Object> o) { return (List<String>) o.get("members"); }

  static Map<String, Object> create(Main.Req r, String type, String prefix) {
    if (user(r.s("user_id")) == null || r.blank(prefix + "_name")) return res("09");
    if (!find("org", o -> s(o, "type").equals(type) && s(o, "name").equals(r.s(prefix + "_name"))).isEmpty()) return res("11");
    Map<String, Object> o = requestRow(r, "type", type, "name", r.s(prefix + "_name"), "brief", r.s(prefix + "_brief"), "path", picture(r.s("picture_code")), "create_time", now(),
        "members", new ArrayList<>(List.of(r.s("user_id"))));
    o.remove("picture_code");
    add("org", "id", o);
    return ok(prefix + "_id", s(o, "id"));
  }

  static Map<String, Object> update(Main.Req r, String prefix) {
    Map<String, Object> o = get("org", r.s(prefix + "_id"));
    if (o == null || !s(o, "user_id").equals(r.s("user_id"))) return null;
    if (!r.blank(prefix + "_brief")) o.put("brief", r.s(prefix + "_brief"));
    if (!r.blank("join_conditions")) o.put("join_conditions", r.s("join_conditions"));
    if (!r.blank("car_type")) o.put("car_type", r.s("car_type"));
    if (!r.blank("picture_code")) o.put("path", picture(r.s("picture_code")));
    return o;
  }

  /** An organization under both the club and the association field names, with me's standing in it. */
  static Map<String, Object> view(Map<String, Object> o, String me) {
    Map<String, Object> v = new LinkedHashMap<>(o);
    v.remove("members");
    String id = s(o, "id"), name = s(o, "name"), brief = s(o, "brief");
    v.putAll(row("club_id", id, "fellow_id", id, "club_name", name, "fellow_name", name, "club_brief", brief, "fellow_brief", brief,
        "isMy", s(o, "user_id").equals(me) ? "01" : "02", "isJoin", members(o).contains(me) ? "01" : "02",
        "personalNum", String.valueOf(members(o).size()), "members_count", String.valueOf(members(o).size())));
    return v;
  }

  /** 01 recommended (newest), 02 hot (most members), 03/04 near (closest); search filters by name. */
  static Map<String, Object> list(Main.Req r, String type) {
    String me = r.s("user_id"), q = r.s("search");
    List<Map<String, Object>> l = new ArrayList<>();
    for (Map<String, Object> o : newest(find("org", o -> s(o, "type").equals(type) && (q.isEmpty() || s(o, "name").contains(q))))) {
      Map<String, Object> v = view(o, me);
      v.put("distance", km1(km(r.s("latitude"), r.s("longitude"), o.get("latitude"), o.get("longitude"))));
      l.add(v);
    }
    if (r.s("type").equals("02")) l.sort(Comparator.comparingInt(v -> -(int) num(v.get("members_count"))));
    if (r.s("type").equals("03") || r.s("type").equals("04")) l.sort(Comparator.comparingDouble(v -> num(v.get("distance"))));
    return ok("list", page(l, r));
  }

  /** My organizations: type 01 the ones I created, 02 the ones I joined. */
  static Map<String, Object> mine(String me, String type) {
    List<Map<String, Object>> l = new ArrayList<>();
    for (Map<String, Object> o : find("org", o -> s(o, "type").equals(type) && members(o).contains(me))) {
      Map<String, Object> v = view(o, me);
      v.put("type", s(o, "user_id").equals(me) ? "01" : "02");
      l.add(v);
    }
    return ok("list", l);
  }

  static Map<String, Object> detail(String id, String me) {
    Map<String, Object> o = get("org", id);
    if (o == null) return res("01");
    Map<String, Object> m = ok();
    m.putAll(person(s(o, "user_id"), me));
    m.putAll(view(o, me));
    m.put("userPath", s(user(s(o, "user_id")), "path"));
    List<Map<String, Object>> people = new ArrayList<>();
    for (String uid : members(o)) people.add(row("member_id", uid, "user_id", uid, "nickname", s(user(uid), "nickname"), "path", s(user(uid), "path"), "setMsg", "01"));
    m.put("list", people);
    return m;
  }

  static Map<String, Object> event(Map<String, Object> a) {
    Map<String, Object> v = new LinkedHashMap<>(a);
    v.remove("joined");
    v.put("userPath", s(user(s(a, "user_id")), "path"));
    v.put("join_num", String.valueOf(((List<?>) a.get("joined")).size()));
    return v;
  }
}
