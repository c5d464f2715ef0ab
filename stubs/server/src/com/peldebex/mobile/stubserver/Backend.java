// Stands in for the app's backend (test-server.example / www.release-server.example, not reachable here):
// its state (users, likes, cars, orders, coupons, credits, SMS codes, opinions, share votes) over stubs/server/seed.json,
// and one handler per action. "$S" in values stands for the server address; StubServer fills it in.
package com.peldebex.mobile.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

class Backend {
	private interface Act extends Function<Map<String, String>, JsonObject> {}
	private interface UserAct { JsonObject run(JsonObject u, Map<String, String> p); }

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final double RATE = 0.01; // 积分抵扣比例: 1分 = 0.01元
	private static final Set<String> ALL = Set.of("", "null", "0", "全部");
	private static final Map<String, String> ORDER_TYPES = Map.of("1", "1", "2", "234", "3", "5");
	private static final Map<String, String> PAGES = Map.of("AboutUs", "关于我们", "Down", "下载车非常色", "Activity", "夏日改色节",
			"Bargain", "砍价", "ShareVote", "好友投票", "Goods", "商品分享");

	final Map<String, String> codes = new HashMap<>();
	private final Set<String> checkedPhones = new HashSet<>();
	private final JsonObject seed;
	private final JsonArray users, credits, cars, likes, coupons, orders, goods, stores, colors, brands, subjects;
	private final JsonArray opinions = new JsonArray(), votes = new JsonArray();
	private final Map<String, Act> acts = new HashMap<>();
	private final Random random = new Random();
	private int seq = 1000;

	Backend() throws IOException {
		Path file = Paths.get("stubs/server/seed.json");
		try (Reader r = Files.exists(file) ? Files.newBufferedReader(file)
				: new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		}
		users = arr("users"); credits = arr("credits"); cars = arr("cars"); likes = arr("likes"); coupons = arr("coupons");
		orders = arr("orders"); goods = arr("goods"); stores = arr("stores"); colors = arr("colors"); brands = arr("brands");
		subjects = arr("subjects");

		// user.html
		acts.put("user.Login", p -> {
			JsonObject u = find(users, "phone", p.get("user_name"));
			if (u == null) return fail("该手机号未注册");
			if (!s(u, "password").equals(p.get("user_pass"))) return fail("密码错误");
			u.addProperty("login_time", now());
			return ok("登录成功", userJson(u));
		});
		acts.put("user.SendPhoneMsg", p -> {
			String phone = p.getOrDefault("phone", "");
			boolean regist = "Regist".equals(p.get("type"));
			if (!phone.matches("1[358]\\d{9}")) return fail("手机号格式不正确");
			if (regist == (find(users, "phone", phone) != null)) return fail(regist ? "该手机号已注册" : "该手机号未注册");
			// The six-digit code, a random number below 1000000 that is zero-padded, is only
			// stored in the package-visible codes map and is never delivered to the phone,
			// although the reply still says 验证码已发送 (code sent).
			codes.put(phone, String.format("%06d", random.nextInt(1000000)));
			checkedPhones.remove(phone);
			return ok("验证码已发送", null);
		});
		acts.put("user.TestPhoneSign", p -> {
			if (!codeOk(p.get("phone"), p.get("sign_key"))) return fail("验证码错误");
			checkedPhones.add(p.get("phone"));
			return ok("验证成功", null);
		});
		acts.put("user.Regist", p -> {
			String phone = p.get("user_name");
			if (find(users, "phone", phone) != null) return fail("该手机号已注册");
			if (!checkedPhones.remove(phone)) return fail("请先验证手机号");
			codes.remove(phone);
			JsonObject u = o("user_id", id(), "phone", phone, "password", p.get("user_pass"), "nick_name", p.get("nick_name"),
					"signature", "", "user_face", "$S/img/face/default.png", "address", "", "r_name", "", "credits", 0,
					"add_time", now(), "login_time", now());
			users.add(u);
			return ok("注册成功", userJson(u));
		});
		acts.put("user.ResetPassWord", p -> {
			JsonObject u = find(users, "phone", p.get("user_name"));
			if (u == null) return fail("该手机号未注册");
			if (!codeOk(p.get("user_name"), p.get("sign_key"))) return fail("验证码错误");
			codes.remove(p.get("user_name"));
			u.addProperty("password", p.get("user_pass"));
			return ok("密码已重置", null);
		});
		acts.put("user.UpDatePassWord", user((u, p) -> {
			if (!s(u, "password").equals(p.get("old_pass"))) return fail("原密码错误");
			u.addProperty("password", p.get("user_pass"));
			return ok("密码修改成功", null);
		}));
		acts.put("user.UpDateFace", user((u, p) -> {
			if (p.get("_file") == null) return fail("请上传头像");
			u.addProperty("user_face", "$S/img/face/" + s(u, "user_id") + "_" + id() + ".png");
			return ok("头像已更新", o("face", s(u, "user_face")));
		}));
		acts.put("user.UpDateNickName", user((u, p) -> {
			if (empty(p.get("nick_name"))) return fail("昵称不能为空");
			u.addProperty("nick_name", p.get("nick_name"));
			return ok("昵称已修改", null);
		}));
		acts.put("user.UpDateSignature", user((u, p) -> {
			u.addProperty("signature", p.getOrDefault("signature", ""));
			return ok("签名已修改", null);
		}));
		acts.put("user.SetOpinion", user((u, p) -> {
			if (empty(p.get("content"))) return fail("反馈内容不能为空");
			opinions.add(o("id", id(), "user_id", s(u, "user_id"), "content", p.get("content"), "add_time", now()));
			return ok("反馈成功", null);
		}));
		acts.put("user.UserInfo", user((u, p) -> ok("成功", o("user_name", s(u, "phone"), "face", s(u, "user_face"),
				"add_time", s(u, "add_time"), "Integral", s(u, "credits"), "nick_name", s(u, "nick_name"), "login_time", s(u, "login_time")))));

		// get.html
		acts.put("get.GetCarStyle", p -> {
			JsonObject d = new JsonObject(), b = find(brands, "id", p.get("type_id"));
			if ("0".equals(p.get("type_id"))) {
				TreeMap<String, JsonArray> byLetter = new TreeMap<>();
				for (JsonObject x : list(brands)) byLetter.computeIfAbsent(s(x, "letter"), k -> new JsonArray()).add(pick(x, "id", "text", "img"));
				byLetter.forEach(d::add);
			} else if (b != null) d = b.getAsJsonObject("models");
			return ok("成功", d);
		});
		acts.put("get.GetIndexData", p -> ok("成功", o("banner", seed.get("banners"), "type_list", typeList())));
		acts.put("get.GetCarColorData", p -> {
			JsonArray marks = new JsonArray();
			for (JsonObject m : list(arr("marks"))) marks.add(o("id", s(m, "id"), "text", s(m, "text"), "gcount", String.valueOf(filter(null, s(m, "text"), null).size())));
			return ok("成功", o("g_type", typeList(), "mark", marks));
		});
		acts.put("get.GetGMsg", this::details);
		acts.put("get.GetOrderConf", p -> {
			JsonObject g = goodsOf(p.get("gid")), u = find(users, "user_id", p.get("user_id"));
			if (g == null) return fail("商品不存在");
			JsonArray list = new JsonArray();
			for (JsonObject c : list(coupons))
				if (u != null && s(u, "user_id").equals(s(c, "user_id")) && "1".equals(s(c, "status")) && num(c, "min_cost") <= num(g, "price"))
					list.add(pick(c, "coupon_num", "title", "price"));
			return ok("成功", o("Integral", u == null ? "0" : s(u, "credits"), "IntegralRate", String.valueOf(RATE),
					"use_integral", s(g, "use_integral"), "use_coupon", s(g, "use_coupon"), "CouponList", list));
		});
		acts.put("get.GetCouponMsg", p -> {
			JsonObject c = find(coupons, "coupon_num", p.get("coupon_num"));
			String error = couponError(c, null);
			return error != null ? fail(error) : ok("成功", pick(c, "coupon_num", "title", "price"));
		});
		acts.put("get.GetUserCarList", user((u, p) -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : list(cars)) if (s(u, "user_id").equals(s(c, "user_id"))) a.add(carJson(c));
			return ok("成功", a);
		}));
		acts.put("get.GetUserOrderList", user((u, p) -> {
			String types = ORDER_TYPES.get(p.getOrDefault("o_type", "0"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : list(orders))
				if (s(u, "user_id").equals(s(x, "_user")) && (types == null || types.contains(s(x, "status"))))
					l.add(0, o("order_id", s(x, "order_id"), "status", s(x, "status"), "status_text", s(x, "status_text"),
							"delete_status", s(x, "delete_status"), "title", s(x, "g_title"), "total_price", s(x, "total_price"), "img_url", s(x, "g_img_url")));
			return page(l, p, Integer.parseInt(p.getOrDefault("size", "10")));
		}));
		acts.put("get.GetStoreList", p -> {
			double lon = dbl(p.get("lon")), lat = dbl(p.get("lat"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : list(stores)) if (ALL.contains(String.valueOf(p.get("city_id"))) || s(x, "city_id").equals(p.get("city_id"))) l.add(x);
			l.sort(Comparator.comparingDouble(x -> "2".equals(p.get("order")) ? -num(x, "score") : km(lon, lat, x)));
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject x : l) {
				JsonObject r = pick(x, "id", "shop_name", "img_url", "address", "bustime", "score");
				r.addProperty("distance", Double.isNaN(km(lon, lat, x)) ? "" : String.format(Locale.ROOT, "%.1fkm", km(lon, lat, x)));
				out.add(r);
			}
			return page(out, p, 10);
		});
		acts.put("get.GetCarColor", p -> ok("成功", colors));
		acts.put("get.GetGlistByUserLike", user((u, p) -> {
			JsonArray a = new JsonArray();
			for (JsonObject l : list(likes)) if (s(u, "user_id").equals(s(l, "user_id"))) a.add(item(find(goods, "id", s(l, "g_id"))));
			JsonObject r = ok("成功", a);
			if (p.get("from") != null) r.add("top", seed.get("collect_top"));
			return r;
		}));
		acts.put("get.GetOrderMsg", p -> {
			JsonObject x = find(orders, "order_id", p.get("order_id"));
			return x == null ? fail("订单不存在") : ok("成功", pub(x));
		});
		acts.put("get.GetIndexAppData", p -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : list(goods)) l.add(card(g));
			JsonObject r = page(l, p, 4), d = o("goods", r.get("data"));
			if ("1".equals(p.getOrDefault("page", "1"))) {
				JsonArray subs = new JsonArray();
				for (JsonObject x : list(subjects)) subs.add(pick(x, "id", "img_url", "title", "intro"));
				d.add("banner", seed.get("banners"));
				d.add("tuiguang", seed.get("tuiguang"));
				d.add("subject", subs);
			}
			r.add("data", d);
			return r;
		});
		acts.put("get.GetSubjectMsg", p -> {
			JsonObject x = find(subjects, "id", p.get("sub_id"));
			if (x == null) return fail("专题不存在");
			List<JsonObject> l = new ArrayList<>();
			for (JsonElement id : x.getAsJsonArray("goods")) l.add(card(find(goods, "id", id.getAsString())));
			JsonObject r = page(l, p, 4);
			r.add("data", o("subject", pick(x, "introduce", "img_url"), "g_list", r.get("data")));
			return r;
		});
		acts.put("get.GetVersion", p -> ok("成功", seed.get("version")));
		acts.put("get.GetCityList", p -> ok("成功", seed.get("cities")));
		acts.put("get.GetUserCity", p -> {
			double lon = dbl(p.get("lon")), lat = dbl(p.get("lat"));
			JsonObject best = null;
			for (JsonObject c : list(seed.getAsJsonObject("cities").getAsJsonArray("Opened")))
				if (best == null || km(lon, lat, c) < km(lon, lat, best)) best = c;
			return ok("成功", pick(best, "city", "id"));
		});

		// geta.html
		Act goodsList = p -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : filter(p.get("type_id"), p.get("g_mark"), p.get("order_by_id"))) l.add(item(g));
			JsonObject r = page(l, p, 4);
			if (!l.isEmpty()) r.add("data", o("g", r.get("data"))); // no goods: data stays an empty array
			return r;
		};
		acts.put("geta.GetGlist", goodsList);
		acts.put("geta.GetGoodslist", goodsList);
		acts.put("geta.GetGNavConf", p -> ok("成功", o("g_type", withAll(arr("types")), "mark", withAll(arr("marks")), "order_by", seed.get("order_by"))));
		acts.put("geta.GetIntegralList", user((u, p) -> {
			String t = p.getOrDefault("o_type", "0");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : list(credits)) {
				int n = c.get("integral").getAsInt();
				if (s(u, "user_id").equals(s(c, "user_id")) && ("1".equals(t) ? n > 0 : !"2".equals(t) || n < 0))
					l.add(0, pick(c, "integral", "text", "add_time"));
			}
			return page(l, p, 10);
		}));
		acts.put("geta.GetStoreFreeDay", p -> {
			JsonObject st = find(stores, "id", p.get("store_id"));
			if (st == null) return fail("门店不存在");
			String[] ym = p.getOrDefault("day_time", "").split("-");
			YearMonth month = YearMonth.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]));
			JsonArray slots = st.getAsJsonArray("slots");
			JsonObject d = new JsonObject();
			for (int i = 1; i <= month.lengthOfMonth(); i++) {
				LocalDate day = month.atDay(i);
				JsonArray a = new JsonArray();
				if (!day.isBefore(LocalDate.now()) && !st.getAsJsonArray("closed").contains(new JsonPrimitive(day.getDayOfWeek().getValue())))
					for (int j = 1; j <= slots.size(); j++)
						a.add(o("id", j + "", "text", slots.get(j - 1).getAsString(), "use", taken(s(st, "id"), day.toString(), j + "") ? "2" : "1"));
				d.add(day.toString(), a);
			}
			return ok("成功", d);
		});

		// set.html
		acts.put("set.AddOrder", user(this::addOrder));
		acts.put("set.CancelOrder", user((u, p) -> {
			JsonObject x = find(orders, "order_id", p.get("order_id"));
			if (x == null || !s(u, "user_id").equals(s(x, "_user"))) return fail("订单不存在");
			if (!s(x, "delete_status").equals(p.get("delete_status"))) return fail("订单状态已变更，请刷新");
			if ("2".equals(p.get("delete_status"))) {
				orders.remove(x);
				return ok("订单已删除", null);
			}
			if (!"1".equals(p.get("delete_status"))) return fail("该订单不能取消");
			x.addProperty("status", "0");
			x.addProperty("status_text", "已取消");
			x.addProperty("delete_status", "2");
			JsonObject c = find(coupons, "coupon_num", s(x, "_coupon"));
			if (c != null) c.addProperty("status", "1");
			if (x.get("_points").getAsInt() > 0) addCredits(u, x.get("_points").getAsInt(), "订单取消退回");
			return ok("订单已取消", null);
		}));
		acts.put("set.AddOrderTest", p -> {
			JsonObject x = find(orders, "order_id", p.get("order_id"));
			if (x == null) return fail("订单不存在");
			return ok("1".equals(s(x, "status")) ? "订单未支付" : s(x, "status_text"), o("status", s(x, "status")));
		});
		acts.put("set.AddUserCar", user((u, p) -> {
			if (model(p.get("car_style_id")) == null || find(colors, "id", p.get("car_color_id")) == null) return fail("车型或颜色不存在");
			JsonObject c = o("id", id(), "user_id", s(u, "user_id"), "style_id", p.get("car_style_id"), "color_id", p.get("car_color_id"));
			cars.add(c);
			return ok("添加成功", carJson(c));
		}));
		acts.put("set.DltUserCar", user((u, p) -> {
			JsonObject c = find(cars, "id", p.get("user_car_id"));
			if (c == null || !s(u, "user_id").equals(s(c, "user_id"))) return fail("车辆不存在");
			cars.remove(c);
			return ok("删除成功", null);
		}));
		acts.put("set.SetGlike", user((u, p) -> {
			if (find(goods, "id", p.get("g_id")) == null) return fail("商品不存在");
			JsonObject l = like(s(u, "user_id"), p.get("g_id"));
			if ("add".equals(p.get("set_type"))) {
				if (l != null) return fail("已收藏该商品");
				likes.add(o("user_id", s(u, "user_id"), "g_id", p.get("g_id")));
				return ok("收藏成功", null);
			}
			if (l == null) return fail("尚未收藏该商品");
			likes.remove(l);
			return ok("已取消收藏", null);
		}));
		acts.put("set.SetShareVote", user((u, p) -> {
			String[] ids = p.getOrDefault("gid", "").split("-");
			for (String id : ids) if (find(goods, "id", id) == null) return fail("商品不存在");
			if (ids.length < 2 || ids.length > 6) return fail("请选择2到6款商品");
			String id = id();
			votes.add(o("id", id, "user_id", s(u, "user_id"), "gid", p.get("gid")));
			JsonObject share = seed.getAsJsonObject("share");
			return ok("成功", o("url", "$S/index.html?act=ShareVote&id=" + id, "intro", s(share, "intro"),
					"img", s(find(goods, "id", ids[0]), "img_url"), "title", s(share, "title")));
		}));

		// coupon.html
		acts.put("coupon.GetCouponByNum", user((u, p) -> {
			JsonObject c = find(coupons, "coupon_num", p.get("coupon_num"));
			if (c != null && s(u, "user_id").equals(s(c, "user_id"))) return fail("您已领取过该优惠券");
			String error = couponError(c, null);
			if (error != null) return fail(error);
			c.addProperty("user_id", s(u, "user_id"));
			return ok("领取成功", null);
		}));
		acts.put("coupon.GetUserCouponList", user((u, p) -> {
			JsonArray use = new JsonArray(), used = new JsonArray();
			for (JsonObject c : list(coupons))
				if (s(u, "user_id").equals(s(c, "user_id")))
					("1".equals(s(c, "status")) ? use : used).add(pick(c, "coupon_num", "intro", "min_cost", "price", "status", "title", "valid_text"));
			return ok("成功", o("use", use, "used", used));
		}));
	}

	/** host is user, get, geta, set or coupon (from /api/HOST.html). */
	String call(String host, Map<String, String> p) {
		Act act = acts.get(host + "." + p.get("act"));
		try {
			return GSON.toJson(act == null ? fail("未知的请求") : act.apply(p));
		} catch (RuntimeException e) { // a missing or malformed parameter
			e.printStackTrace();
			return GSON.toJson(fail("请求参数错误"));
		}
	}

	/** The web pages under /index.html?act=... */
	String page(Map<String, String> p) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>车非常色</title></head><body><h1>")
				.append(PAGES.getOrDefault(p.get("act"), "车非常色")).append("</h1>");
		JsonObject vote = "ShareVote".equals(p.get("act")) ? find(votes, "id", p.get("id")) : null;
		for (String id : vote == null ? new String[] {p.getOrDefault("id", "")} : s(vote, "gid").split("-")) {
			JsonObject g = find(goods, "id", id);
			if (g != null) b.append("<p>").append(s(g, "title")).append(" ￥").append(s(g, "price")).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	private JsonObject details(Map<String, String> p) {
		JsonObject g = find(goods, "id", p.get("g_id"));
		if (g == null) return fail("商品不存在");
		JsonObject d = pick(g, "title", "subtitle", "design", "sale", "price", "oprice", "discount", "img_url", "share_text", "content");
		d.addProperty("is_like", like(p.get("user_id"), s(g, "id")) != null ? "1" : "0");
		d.addProperty("share_url", "$S/index.html?act=Goods&id=" + s(g, "id"));
		JsonArray banner = new JsonArray(), recommend = new JsonArray(), subs = new JsonArray();
		for (JsonElement e : g.getAsJsonArray("banner")) banner.add(o("img_url", e));
		for (JsonElement e : g.getAsJsonArray("recommend")) {
			JsonObject r = find(goods, "id", e.getAsString());
			recommend.add(o("id", s(r, "id"), "title", s(r, "title"), "designer", s(r, "design"), "img_url", s(r, "img_url")));
		}
		d.add("banner", banner);
		d.add("recommend", recommend);
		double min = Double.MAX_VALUE, omin = Double.MAX_VALUE;
		for (JsonObject x : list(g.getAsJsonArray("subs"))) {
			subs.add(pick(x, "gid", "sub_name", "price", "img"));
			min = Math.min(min, num(x, "price"));
			omin = Math.min(omin, num(x, "oprice"));
		}
		if (subs.size() > 0) d.add("subList", o("min_price", min, "min_oprice", omin, "List", subs));
		return ok("成功", d);
	}

	private JsonObject addOrder(JsonObject u, Map<String, String> p) {
		String uid = s(u, "user_id"), gid = p.get("g_id");
		JsonObject g = goodsOf(gid), car = find(cars, "id", p.get("u_car_id")), sub = null, coupon = null;
		if (g == null) return fail("商品不存在");
		for (JsonObject x : list(g.getAsJsonArray("subs"))) if (s(x, "gid").equals(gid)) sub = x;
		if (car == null || !uid.equals(s(car, "user_id"))) return fail("请选择车型");
		boolean atStore = "1".equals(p.get("order_type"));
		JsonObject st = atStore ? find(stores, "id", p.get("order_type_id")) : null;
		if (atStore && st == null) return fail("请选择门店");
		String day = p.get("order_do_day"), slot = p.get("order_do_time_id"), time = p.get("order_use_time");
		if (day != null) {
			String[] ymd = day.split("-");
			day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).toString();
			if (atStore && taken(s(st, "id"), day, slot)) return fail("该时段已被预约，请重新选择");
			time = atStore ? day + " " + st.getAsJsonArray("slots").get(Integer.parseInt(slot) - 1).getAsString() : day;
		}
		int points = Integer.parseInt(p.getOrDefault("integral", "0"));
		if (points > u.get("credits").getAsInt()) return fail("积分不足");
		if (p.get("coupon_num") != null) {
			coupon = find(coupons, "coupon_num", p.get("coupon_num"));
			String error = couponError(coupon, uid);
			if (error != null) return fail(error);
		}
		JsonObject item = sub != null ? sub : g, col = find(colors, "id", s(car, "color_id"));
		String id = id(), total = money(Double.parseDouble(p.get("total_price")));
		JsonObject x = o("order_id", id, "status", "1", "status_text", "下单成功", "delete_status", "1", "g_id", gid,
				"g_title", s(g, "title"), "g_name", sub != null ? s(sub, "sub_name") : s(g, "title"), "g_price", s(item, "price"),
				"g_subtitle", s(g, "subtitle"), "g_design", s(g, "design"), "g_img_url", s(item, sub != null ? "img" : "img_url"),
				"u_name", p.get("u_name"), "u_phone", p.get("u_phone"), "u_car_text", s(model(s(car, "style_id")), "text") + " " + s(col, "text"),
				"u_car_color_img_url", s(col, "img_url"), "o_use_time", time, "o_mark", p.getOrDefault("order_mark", ""),
				"o_type", p.get("order_type"), "o_type_id_text", atStore ? s(st, "shop_name") : p.get("order_type_id"),
				"pay_type_text", "2".equals(p.get("pay_type")) ? "微信支付" : "支付宝", "total_price", total,
				"coupon_price", money(coupon == null ? 0 : num(coupon, "price")), "integral_price", money(points * RATE), "add_time", now(),
				"p_out_trade_no", id, "p_total_fee", total, "p_type", p.get("pay_type"), "p_it_b_pay", "30m",
				"_user", uid, "_points", points, "_coupon", p.get("coupon_num"));
		if (atStore) {
			x.addProperty("o_store_address", s(st, "address"));
			x.addProperty("o_store_lat", s(st, "lat"));
			x.addProperty("o_store_lon", s(st, "lon"));
			x.addProperty("o_store_map_url", s(st, "map_url"));
			x.add("_store", st.get("id"));
			x.addProperty("_day", day);
			x.addProperty("_slot", slot);
		}
		if ("2".equals(p.get("pay_type")) && !"0.00".equals(total))
			x.add("weixin_pay", o("appid", "wx-stub", "partnerid", "stub", "prepayid", "wx" + id, "package", "Sign=WXPay",
					"noncestr", id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub"));
		if (coupon != null) {
			coupon.addProperty("status", "2");
			coupon.addProperty("user_id", uid);
		}
		if (points > 0) addCredits(u, -points, "订单抵扣");
		orders.add(x);
		return ok("下单成功", pub(x));
	}

	private Act user(UserAct f) {
		return p -> {
			JsonObject u = find(users, "user_id", p.get("user_id"));
			return u == null ? fail("用户不存在，请重新登录") : f.run(u, p);
		};
	}

	private JsonObject userJson(JsonObject u) {
		JsonObject r = pick(u, "user_id", "nick_name", "user_face", "signature", "address", "r_name");
		r.add("user_name", u.get("phone"));
		r.add("phone", u.get("phone"));
		return r;
	}

	private boolean codeOk(String phone, String code) {
		return code != null && code.equals(codes.get(phone));
	}

	private void addCredits(JsonObject u, int n, String text) {
		u.addProperty("credits", u.get("credits").getAsInt() + n);
		credits.add(o("user_id", s(u, "user_id"), "integral", n, "text", text, "add_time", now()));
	}

	/** Why coupon c cannot be used by user uid (null: by anybody who holds nothing), or null when it can. */
	private static String couponError(JsonObject c, String uid) {
		if (c == null) return "优惠券不存在";
		if (s(c, "user_id") != null && !s(c, "user_id").equals(uid)) return "该优惠券已被领取";
		if ("3".equals(s(c, "status"))) return "优惠券已过期";
		return "2".equals(s(c, "status")) ? "优惠券已使用" : null;
	}

	private boolean taken(String store, String day, String slot) {
		for (JsonObject x : list(orders))
			if (store.equals(s(x, "_store")) && day.equals(s(x, "_day")) && Objects.equals(slot, s(x, "_slot")) && !"0".equals(s(x, "status"))) return true;
		return false;
	}

	private JsonObject like(String uid, String gid) {
		for (JsonObject l : list(likes)) if (s(l, "user_id").equals(uid) && s(l, "g_id").equals(gid)) return l;
		return null;
	}

	/** The goods with this id, or the goods that has a sub-goods with this id. */
	private JsonObject goodsOf(String id) {
		for (JsonObject g : list(goods)) {
			if (s(g, "id").equals(id)) return g;
			for (JsonObject x : list(g.getAsJsonArray("subs"))) if (s(x, "gid").equals(id)) return g;
		}
		return null;
	}

	private JsonObject model(String id) {
		for (JsonObject b : list(brands))
			for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("models").entrySet())
				for (JsonObject m : list(e.getValue().getAsJsonArray()))
					if (s(m, "id").equals(id)) return o("text", s(m, "text"), "img", s(b, "img"));
		return null;
	}

	private JsonObject carJson(JsonObject c) {
		JsonObject m = model(s(c, "style_id")), col = find(colors, "id", s(c, "color_id"));
		return o("id", s(c, "id"), "car_style", s(m, "text"), "car_color", s(col, "text"), "car_style_img", s(m, "img"), "color_img", s(col, "img_url"));
	}

	/** Goods of a type (id) and a mark (its text), sorted by an order_by id; "0", "全部", "null" or nothing: any. */
	private List<JsonObject> filter(String type, String mark, String order) {
		JsonObject m = find(arr("marks"), "text", mark);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject g : list(goods))
			if ((type == null || ALL.contains(type) || type.equals(s(g, "type_id")))
					&& (mark == null || ALL.contains(mark) || m != null && g.getAsJsonArray("marks").contains(m.get("id")))) l.add(g);
		if ("2".equals(order)) l.sort(Comparator.comparingDouble(g -> num(g, "price")));
		if ("3".equals(order)) l.sort(Comparator.comparingInt(g -> -likeCount(g)));
		if ("4".equals(order)) l.sort(Comparator.comparing((JsonObject g) -> s(g, "id")).reversed());
		return l;
	}

	private int likeCount(JsonObject g) {
		int n = g.get("count_like").getAsInt();
		for (JsonObject l : list(likes)) if (s(g, "id").equals(s(l, "g_id"))) n++;
		return n;
	}

	/** A goods row of the recommend and subject lists. */
	private JsonObject card(JsonObject g) {
		JsonObject r = pick(g, "id", "title", "img_url", "price", "oprice");
		r.addProperty("count_like", String.valueOf(likeCount(g)));
		return r;
	}

	/** A goods row of the classify and like lists (ClassifyItem has oPrice; CollectItem has designer). */
	private JsonObject item(JsonObject g) {
		JsonObject r = pick(card(g), "id", "title", "img_url", "count_like", "price");
		r.add("oPrice", g.get("oprice"));
		r.add("designer", g.get("design"));
		return r;
	}

	private JsonArray typeList() {
		JsonArray a = new JsonArray();
		for (JsonObject t : list(arr("types"))) {
			JsonObject r = pick(t, "id", "text", "img_url");
			r.addProperty("gcount", String.valueOf(filter(s(t, "id"), null, null).size()));
			a.add(r);
		}
		return a;
	}

	private static JsonArray withAll(JsonArray items) {
		JsonArray a = new JsonArray();
		a.add(o("id", "0", "text", "全部"));
		for (JsonObject x : list(items)) a.add(pick(x, "id", "text"));
		return a;
	}

	private static JsonObject page(List<JsonObject> l, Map<String, String> p, int size) {
		int from = Math.min(l.size(), (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size), to = Math.min(l.size(), from + size);
		JsonArray a = new JsonArray();
		l.subList(from, to).forEach(a::add);
		JsonObject r = ok("成功", a);
		r.addProperty("is_end", to >= l.size() ? "1" : "0");
		return r;
	}

	/** An order without its internal fields (_user, _store ...). */
	private static JsonObject pub(JsonObject x) {
		JsonObject r = new JsonObject();
		x.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> r.add(e.getKey(), e.getValue()));
		return r;
	}

	private static double km(double lon, double lat, JsonObject at) {
		double dx = (num(at, "lon") - lon) * 111.3 * Math.cos(Math.toRadians(lat)), dy = (num(at, "lat") - lat) * 110.6;
		return Math.sqrt(dx * dx + dy * dy);
	}

	private JsonArray arr(String key) {
		return seed.getAsJsonArray(key);
	}

	private String id() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static double dbl(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) { // the app sends "null" when it has no location
			return Double.NaN;
		}
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static JsonObject ok(String msg, JsonElement data) {
		JsonObject r = o("code", "0", "msg", msg);
		if (data != null) r.add("data", data);
		return r;
	}

	private static JsonObject fail(String msg) {
		return o("code", "1", "msg", msg);
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static double num(JsonObject o, String key) {
		return o.get(key).getAsDouble();
	}

	private static JsonObject find(JsonArray a, String key, String value) {
		for (JsonObject x : list(a)) if (value != null && value.equals(s(x, key))) return x;
		return null;
	}

	private static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a) l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) if (src.has(k)) r.add(k, src.get(k));
		return r;
	}

	/** An object from key, value pairs; values are JsonElements, numbers or strings (null: left out). */
	private static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) r.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) r.addProperty((String) kv[i], (Number) v);
			else if (v != null) r.addProperty((String) kv[i], v.toString());
		}
		return r;
	}
}
