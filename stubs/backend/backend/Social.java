// Stand-in for the app's backend, built from the app's own requests and handlers: friends, blacklist,
// status texts, and the picture posts (friend circle "01", car show "02", stranger-visible "03") with
// their praises and comments.
package backend;

import static backend.Db.*;

import java.util.*;

final class Social {
  static void init() {
    Main.on("appFriend/addFriend", r -> {
      String me = r.s("user_id"), other = r.s("association_id");
      Map<String, Object> u = user(other);
      if (u == null || user(me) == null || me.equals(other)) return res("13");
      if (relation(me, other).equals("01")) return res("11");
      if (relation(other, me).equals("99")) return res("12");
      // only a request with a verification text (AddVerifyActivity) waits for the other's consent; the others accept
      // a request (also one sent as a chat subscription) or go to a user who asks for none
      if (relation(me, other).equals("04") || "00".equals(s(u, "verifyfriend")) || r.blank("content")) {
        relate(me, other, "01");
        relate(other, me, "01");
        return res("00");
      }
      relate(me, other, "03");
      relate(other, me, "04");
      get("relation", other + "|" + me).put("content", r.s("content"));
      return res("10");
    });
    Main.on("appFriend/deleteFriend", r -> {
      t("relation").remove(r.s("user_id") + "|" + r.s("association_id"));
      t("relation").remove(r.s("association_id") + "|" + r.s("user_id"));
      return res("00");
    });
    Main.on("appFriend/updateRelationType", r -> {
      if (user(r.s("association_id")) == null) return res("13");
      if (!Set.of("01", "99").contains(r.s("type"))) return res("09");
      relate(r.s("user_id"), r.s("association_id"), r.s("type"));
      return res("00");
    });
    Main.on("appFriend/updateRemarkName", r -> {
      Map<String, Object> rel = get("relation", r.s("user_id") + "|" + r.s("relation_user_id"));
      if (rel == null) return res("01");
      rel.put("remark_name", r.s("remark_name"));
      return res("00");
    });
    Main.on("appFriend/reportFriend", r -> {
      if (user(r.s("by_reporter_id")) == null) return res("13");
      add("report", "report_id", row("user_id", r.s("user_id"), "report_user_id", r.s("by_reporter_id"), "report_kind", "06", "create_time", now()));
      return res("00");
    });
    Main.on("appFriend/getDetailAlbum", r -> {
      String uid = r.s("user_id");
      return ok("user_id", uid, "listAlbum", pics(uid, r.s("type").equals("01") ? "01" : "03"), "listCarAlbum", pics(uid, "02"));
    });
    // status texts; the one marked 01 is the user's current status_content
    Main.on("appVideo/findStatus", r -> ok("list", newest(find("status", x -> s(x, "user_id").equals(r.s("user_id"))))));
    Main.on("appVideo/addStatus", r -> {
      if (user(r.s("user_id")) == null || r.blank("status_content")) return res("09");
      Map<String, Object> st = add("status", "status_id", row("user_id", r.s("user_id"), "status_content", r.s("status_content"), "create_time", now(), "edit_time", now(), "type", "01"));
      mark(st);
      return ok("status_id", s(st, "status_id"));
    });
    Main.on("appVideo/updateStatus", r -> {
      Map<String, Object> st = get("status", r.s("status_id"));
      if (st == null) return res("01");
      if (!r.blank("status_content")) st.put("status_content", r.s("status_content"));
      mark(st);
      return ok();
    });
    Main.on("appVideo/updateMarkStatus", r -> {
      Map<String, Object> st = get("status", r.s("status_id"));
      if (st == null) return res("01");
      st.put("status_content", r.s("status_content"));
      st.put("edit_time", now());
      if ("01".equals(s(st, "mark"))) user(s(st, "user_id")).put("status_content", r.s("status_content"));
      return ok();
    });
    Main.on("appVideo/delStatus", r -> {
      Map<String, Object> st = t("status").remove(r.s("status_id"));
      if (st != null && "01".equals(s(st, "mark"))) user(s(st, "user_id")).put("status_content", "");
      return ok();
    });

    // ---- posts
    Main.on("appMe/personalPicPublish", r -> publish(r, "01"));
    Main.on("appMe/carPicPublish", r -> publish(r, "02"));
    Main.on("appMe/defPicPublish", r -> {
      Map<String, Object> a = defAlbum(r.s("user_id"));
      if (a == null) return res("02");
      addPics(a, r.s("picture_code"));
      return view(a, r.s("user_id"));
    });
    Main.on("appMe/defPicDelete", r -> {
      Map<String, Object> a = defAlbum(r.s("user_id"));
      if (a == null) return res("02");
      Set<String> pids = new HashSet<>(Arrays.asList(r.s("pids").split(",")));
      list(a, "piclist").removeIf(p -> pids.contains(s(p, "pid")));
      return view(a, r.s("user_id"));
    });
    Main.on("appMe/defPic", r -> {
      Map<String, Object> a = defAlbum(r.s("user_id"));
      return a == null ? res("02") : ok("album_id", s(a, "album_id"), "user_id", r.s("user_id"), "list", page(list(a, "piclist"), r), "create_time", s(a, "create_time"), "praise", String.valueOf(list(a, "flist").size()));
    });
    Main.on("appMe/personalPicDelete", r -> delete(r));
    Main.on("appMe/carPicDelete", r -> delete(r));
    Main.on("appMe/personalPic", r -> albums(r, "01"));
    Main.on("appMe/carPic", r -> albums(r, "02"));
    Main.on("appFind/circleFriends", r -> {
      String me = r.s("user_id");
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> a : page(newest(find("album", a -> !s(a, "kind").equals("03") && visible(a, me))), r)) l.add(view(a, me));
      return ok("user_id", me, "list", l);
    });
    Main.on("appFind/updatePraise", r -> {
      Map<String, Object> a = get("album", r.s("album_id")), u = user(r.s("user_id"));
      if (a == null || u == null) return res("01");
      List<Map<String, Object>> fl = list(a, "flist");
      boolean has = fl.removeIf(p -> s(p, "user_id").equals(r.s("user_id")));
      if (r.s("type").equals("01")) {
        if (has) { fl.add(praise(u)); return res("02"); }
        fl.add(praise(u));
      } else if (!has) return res("01");
      return ok("praise", String.valueOf(fl.size()));
    });
    Main.H evalAdd = r -> {
      Map<String, Object> a = get("album", r.s("album_id")), u = user(r.s("user_id"));
      if (a == null || u == null) return res("01");
      boolean voice = r.s("type").equals("02");
      String content = voice && !r.blank("voiceCode") ? picture(r.s("voiceCode"), "amr") : r.s("content");
      if (content.isEmpty()) return res("09");
      Map<String, Object> e = row("evaluation_id", id(), "album_id", s(a, "album_id"), "user_id", s(u, "user_id"), "nickname", s(u, "nickname"), "path", s(u, "path"),
          "sex", s(u, "sex"), "car_type", s(u, "car_type"), "type", voice ? "02" : "01", "content", content, "reply_user_id", r.s("reply_user_id"),
          "length", r.s("length"), "create_time", now(), "peak", "0", "isPeak", "00", "status", "00");
      list(a, "elist").add(e);
      Map<String, Object> m = ok();
      m.putAll(e);
      return m;
    };
    Main.on("appFind/userAlbumEvalAdd", evalAdd);
    Main.on("appFind/carAlbumEvalAdd", evalAdd);
    Main.on("appFind/albumEvalDel", r -> {
      Map<String, Object> a = get("album", r.s("album_id"));
      if (a == null) return res("01");
      boolean owner = s(a, "user_id").equals(r.s("user_id"));
      return list(a, "elist").removeIf(e -> s(e, "evaluation_id").equals(r.s("evaluation_id")) && (owner || s(e, "user_id").equals(r.s("user_id")))) ? res("00") : res("01");
    });
    Main.on("appPeak/peakUpdate", r -> {
      for (Map<String, Object> a : t("album").values())
        for (Map<String, Object> e : list(a, "elist"))
          if (s(e, "evaluation_id").equals(r.s("evaluation_id"))) {
            Map<String, Object> votes = t("peak").computeIfAbsent(r.s("evaluation_id"), k -> row());
            if (votes.containsKey(r.s("user_id"))) return res("01");
            votes.put(r.s("user_id"), r.s("type"));
            e.put("peak", String.valueOf(votes.values().stream().filter("1"::equals).count()));
            e.put("status", String.valueOf(votes.values().stream().filter("2"::equals).count()));
            return res("00");
          }
      return res("01");
    });
    Main.on("appPersonalFind/carAlbumT", r -> {
      Map<String, Object> a = get("album", r.s("user_album_id"));
      if (a == null) return res("01");
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> e : list(a, "elist")) {
        Map<String, Object> v = new LinkedHashMap<>(e);
        Object mine = get("peak", s(e, "evaluation_id")) == null ? null : get("peak", s(e, "evaluation_id")).get(r.s("user_id"));
        v.put("isPeak", mine == null ? "00" : "0" + mine);
        l.add(v);
      }
      return ok("list", page(newest(l), r));
    });
    Main.on("appFind/showUserCar", r -> {
      String me = r.s("user_id");
      List<Map<String, Object>> l = newest(find("album", a -> s(a, "kind").equals("02") && (r.blank("car_id") || s(user(s(a, "user_id")), "car_id").contains(r.s("car_id")))));
      if (r.s("praise").equals("01")) l.sort(Comparator.comparingInt(a -> -list(a, "flist").size()));
      List<Map<String, Object>> out = new ArrayList<>();
      for (Map<String, Object> a : page(l, r)) out.add(view(a, me));
      return row("code", "200", "obj", out);
    });
    Main.on("appPersonalFind/showCarAlbum", r -> {
      Map<String, Object> a = get("album", r.s("car_album_id"));
      return a == null ? row("code", "404") : row("code", "200", "obj", view(a, r.s("user_id")));
    });
    Main.on("appPersonal/personalSeePic", r -> {
      Map<String, Object> a = get("album", r.blank("car_album_id") ? r.s("user_album_id") : r.s("car_album_id"));
      return a == null ? res("01") : view(a, r.s("user_id"));
    });
    Main.on("appPersonal/picEvaluation", r -> {
      Map<String, Object> a = get("album", r.s("user_album_id"));
      if (a == null) return res("01");
      Map<String, Object> m = view(a, r.s("user_id"));
      List<Map<String, Object>> pics = new ArrayList<>(), praisers = new ArrayList<>();
      for (Map<String, Object> p : list(a, "piclist")) pics.add(row("path", s(p, "path")));
      for (Map<String, Object> p : list(a, "flist")) praisers.add(row("path", s(user(s(p, "user_id")), "path")));
      m.putAll(row("list", m.get("elist"), "listPic", pics, "praiseList", praisers, "praise", m.get("isPraise")));
      return m;
    });
    Main.on("appPersonal/userEvalList", r -> {
      String me = r.s("user_id");
      List<Map<String, Object>> l = new ArrayList<>();
      for (Map<String, Object> a : page(newest(find("album", a -> list(a, "elist").stream().anyMatch(e -> s(e, "user_id").equals(me)))), r)) l.add(group(view(a, me)));
      Map<String, Object> m = ok("list", l);
      m.putAll(person(me, me));
      return m;
    });
  }

  static void mark(Map<String, Object> st) {
    for (Map<String, Object> x : find("status", x -> s(x, "user_id").equals(s(st, "user_id")))) x.put("mark", x == st ? "01" : "00");
    user(s(st, "user_id")).put("status_content", s(st, "status_content"));
  }

  @SuppressWarnings("unchecked")
  static List<Map<String, Object>> list(Map<String, Object> a, String k) { return (List<Map<String, Object>>) a.computeIfAbsent(k, x -> new ArrayList<>()); }

  static Map<String, Object> praise(Map<String, Object> u) {
    return row("praise_id", id(), "user_id", s(u, "user_id"), "nickname", s(u, "nickname"), "path", s(u, "path"), "create_time", now());
  }

  static void addPics(Map<String, Object> a, String code) {
    for (String url : pictures(code, "jpg")) list(a, "piclist").add(row("pid", id(), "path", url, "album_id", s(a, "album_id")));
  }

  static Map<String, Object> publish(Main.Req r, String kind) {
    if (user(r.s("user_id")) == null) return res("02");
    Map<String, Object> a = requestRow(r, "kind", kind, "type", kind.equals("02") ? "03" : kind, "create_time", now());
    a.remove("picture_code");
    add("album", "album_id", a);
    addPics(a, r.s("picture_code"));
    return view(a, r.s("user_id"));
  }

  static Map<String, Object> defAlbum(String uid) {
    if (user(uid) == null) return null;
    for (Map<String, Object> a : albumsOf(uid, "03")) return a;
    return add("album", "album_id", row("user_id", uid, "kind", "03", "type", "03", "create_time", now()));
  }

  static Map<String, Object> delete(Main.Req r) {
    Map<String, Object> a = get("album", r.s("album_id"));
    if (a == null || !s(a, "user_id").equals(r.s("user_id"))) return res("01");
    t("album").remove(r.s("album_id"));
    return res("00");
  }

  /** A user's posts of a kind, in the order posted. */
  static List<Map<String, Object>> albumsOf(String uid, String kind) { return find("album", a -> s(a, "kind").equals(kind) && s(a, "user_id").equals(uid)); }

  /** Pictures of a user's posts of a kind, newest first. */
  static List<Map<String, Object>> pics(String uid, String kind) {
    List<Map<String, Object>> l = new ArrayList<>();
    for (Map<String, Object> a : newest(albumsOf(uid, kind))) l.addAll(list(a, "piclist"));
    return l;
  }

  /** Friend-circle posts (pictures, car show, shares): mine and my friends' (look_range 02 keeps a post to its owner), nothing from a blacklisted user. */
  static boolean visible(Map<String, Object> a, String me) {
    String owner = s(a, "user_id");
    return owner.equals(me) || relation(me, owner).equals("01") && !relation(owner, me).equals("99") && !"02".equals(s(a, "look_range"));
  }

  /** A post the way its readers parse it: post fields, the owner's profile, pictures, praises, comments and counts. */
  static Map<String, Object> view(Map<String, Object> a, String me) {
    Map<String, Object> v = ok();
    v.putAll(person(s(a, "user_id"), me));
    v.putAll(a);
    List<Map<String, Object>> pics = list(a, "piclist"), fl = list(a, "flist"), el = list(a, "elist");
    boolean mine = fl.stream().anyMatch(p -> s(p, "user_id").equals(me));
    v.putAll(row("car_album_id", s(a, "album_id"), "user_album_id", s(a, "album_id"), "praise", String.valueOf(fl.size()),
        "evaluation", String.valueOf(el.size()), "isPraise", mine ? "01" : "02", "status", "00", "car_log", s(v, "car_logo"), "list", pics,
        "piclist", pics, "flist", fl, "elist", el, "plist", fl, "pathaddress", pics.isEmpty() ? "" : s(pics.get(0), "path")));
    return v;
  }

  /** A post as a one-post day group (what the photo-book screens read: day, month, the post under list). */
  static Map<String, Object> group(Map<String, Object> v) {
    Map<String, Object> g = new LinkedHashMap<>(v), child = new LinkedHashMap<>(v);
    String t = s(v, "create_time");
    child.put("path", s(v, "pathaddress"));
    g.putAll(row("day", t.length() >= 10 ? t.substring(8, 10) : "", "month", t.length() >= 7 ? t.substring(5, 7) : "", "count", String.valueOf(list(v, "piclist").size()), "list", List.of(child)));
    return g;
  }

  static Map<String, Object> albums(Main.Req r, String kind) {
    String uid = r.s("user_id");
    if (user(uid) == null) return res("02");
    List<Map<String, Object>> l = new ArrayList<>();
    for (Map<String, Object> a : page(newest(albumsOf(uid, kind)), r)) l.add(group(view(a, uid)));
    Map<String, Object> m = ok();
    m.putAll(person(uid, uid));
    m.putAll(row("count", String.valueOf(l.size()), "list", l));
    return m;
  }
}
