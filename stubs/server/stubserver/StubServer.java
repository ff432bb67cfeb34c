package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's API server (not the real one): a small HTTP server on 127.0.0.1 that does
 * the work of every /Api/<Controller>/<action> the app calls on an in-memory store seeded from a
 * JSON file. It checks AppNet's sign, keeps uploaded files and serves them under /upload/, serves
 * the licence page, and prints each SMS code it would send; User/doLogin takes a mobile only
 * with the last verify_code sent to it. An appraisal is named by its bid, as
 * the app's callers name it: Request/myList's appraise_id is the bid_id of the owner's appraisal,
 * and Appraise/append finds the appraisal by that bid and its author (one per bid and author).
 * Run: StubServer [port] [seed.json] (defaults 8080, stubs/seed.json).
 */
public class StubServer {
	private static final String[] TABLES = { "users", "addresses", "requests", "bids", "favs", "supplies", "notices",
			"tags", "appraisals", "feedback", "auths" };
	private static final String LICENSE = "用户协议\n\n1. 本软件为建材买卖双方提供信息发布、投标与评价服务。\n"
			+ "2. 用户应以真实手机号登录,并对所发布的需求、供应与评价内容的真实性负责。\n3. 用户提交的认证资料仅用于资质审核。\n"
			+ "4. 交易由买卖双方自行完成,双方应诚信履约。\n5. 使用本软件即表示同意本协议。";
	private final HttpServer server;
	private final File uploads;
	private final JSONObject db;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();

	public StubServer(int port, File seed) throws IOException, JSONException {
		db = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		for (String table : TABLES) {
			if (!db.has(table)) {
				db.put(table, new JSONArray());
			}
		}
		uploads = Files.createTempDirectory("stub-uploads").toFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/seed.json"));
		System.out.println("stub server on " + stub.getBaseUrl());
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A table of the store, for a test that checks what the server kept. */
	public synchronized JSONArray table(String name) throws JSONException {
		return db.getJSONArray(name);
	}

	/** The last SMS code sent to mobile, for a test that reads its phone. */
	public synchronized String codeSentTo(String mobile) {
		return codes.get(mobile);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/upload/")) {
				File file = new File(uploads, path.substring(8).replace("/", ""));
				send(ex, file.isFile() ? 200 : 404, "image/jpeg", file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
			} else if (path.equals("/license.html")) {
				send(ex, 200, "text/html; charset=utf-8",
						("<html><body><pre>" + LICENSE + "</pre></body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/Api/")) {
				Map<String, String> params = new TreeMap<String, String>();
				List<File> files = new ArrayList<File>();
				parseQuery(ex.getRequestURI().getRawQuery(), params);
				String sign = params.remove("sign");
				boolean signed = sign != null && sign.equals(sign(params));
				readBody(ex, params, files);
				params.remove("sign");
				JSONObject reply;
				if (!signed) {
					reply = fail("-9", "签名错误");
				} else {
					synchronized (this) {
						reply = api(path.substring(5), params, files);
					}
				}
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject api(String action, Map<String, String> p, List<File> files) throws JSONException {
		String uid = p.getOrDefault("user_id", "");
		switch (action) {
		case "App/verify": {
			if (p.getOrDefault("mobile", "").isEmpty()) {
				return fail("-1", "手机号不能为空");
			}
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(p.get("mobile"), code);
			System.out.println("SMS to " + p.get("mobile") + ": " + code);
			return ok().put("verify_code", code);
		}
		case "User/doLogin": {
			String sent = codes.get(p.getOrDefault("mobile", ""));
			if (sent == null || !sent.equals(p.get("verify_code"))) {
				return fail("-1", "验证码错误");
			}
			JSONObject user = find("users", "mobile", p.getOrDefault("mobile", ""));
			if (user == null) {
				user = new JSONObject().put("user_id", nextId("users", "user_id")).put("mobile", p.get("mobile"))
						.put("nickname", p.get("mobile")).put("avatar", "").put("company", "").put("company_desc", "")
						.put("job", "").put("phone", p.get("mobile")).put("license_auth", "0").put("identity_auth", "0")
						.put("address_auth", "0").put("buyer_grade", "0").put("seller_grade", "0").put("create_time", now())
						.put("address", "");
				db.getJSONArray("users").put(user);
			}
			return ok().put("user_id", user.getString("user_id"));
		}
		case "Page/license":
			return ok().put("url", getBaseUrl() + "/license.html");
		case "User/que": {
			JSONObject user = find("users", "user_id", uid);
			return user == null ? fail("-1", "用户不存在") : merge(ok(), user);
		}
		case "User/change": {
			JSONObject user = find("users", "user_id", uid);
			if (user == null) {
				return fail("-1", "用户不存在");
			}
			for (String key : new String[] { "nickname", "company", "job", "phone", "company_desc" }) {
				if (p.containsKey(key)) {
					user.put(key, p.get(key));
				}
			}
			return ok();
		}
		case "User/upPhoto": {
			JSONObject user = find("users", "user_id", uid);
			if (user == null || files.isEmpty()) {
				return fail("-1", "上传失败");
			}
			user.put("avatar", url(files.get(0)));
			return ok();
		}
		case "User/auth": {
			JSONObject user = find("users", "user_id", uid);
			String type = p.getOrDefault("type", "");
			if (user == null || !user.has(type + "_auth")) {
				return fail("-1", "认证类型错误");
			}
			JSONArray urls = new JSONArray();
			for (File f : files) {
				urls.put(url(f));
			}
			db.getJSONArray("auths").put(new JSONObject().put("user_id", uid).put("type", type)
					.put("data", p.getOrDefault("data", "")).put("img", urls));
			user.put(type + "_auth", "2");
			return ok();
		}
		case "Tag/my":
			return ok().put("list", where("tags", "user_id", uid));
		case "Search/index": {
			String keyword = p.getOrDefault("keyword", "");
			JSONArray requests = new JSONArray(), supplies = new JSONArray();
			for (JSONObject r : newestFirst("requests")) {
				JSONObject poster = withPoster(r, requests, keyword);
				if (poster != null) {
					poster.put("request_id", r.getString("request_id"));
				}
			}
			for (JSONObject s : newestFirst("supplies")) {
				JSONObject poster = withPoster(s, supplies, keyword);
				if (poster != null) {
					poster.put("supply_id", s.getString("supply_id"));
				}
			}
			return ok().put("request", page(requests, p)).put("supply", page(supplies, p));
		}
		case "Supply/index": {
			JSONArray list = new JSONArray();
			for (JSONObject s : newestFirst("supplies")) {
				if (s.getString("user_id").equals(p.getOrDefault("view_uid", ""))) {
					list.put(merge(new JSONObject(), s).put("avatar", userField(s.getString("user_id"), "avatar")));
				}
			}
			return ok().put("list", page(list, p));
		}
		case "Supply/doPublish": {
			if (find("users", "user_id", uid) == null || p.getOrDefault("desc", "").isEmpty()) {
				return fail("-1", "发布失败");
			}
			db.getJSONArray("supplies").put(new JSONObject().put("supply_id", nextId("supplies", "supply_id"))
					.put("user_id", uid).put("desc", p.get("desc")).put("create_time", now()).put("img", images(files)));
			return ok();
		}
		case "Supply/del": {
			JSONObject supply = find("supplies", "supply_id", p.getOrDefault("supply_id", ""));
			if (supply == null || !supply.getString("user_id").equals(uid)) {
				return fail("-1", "只能删除自己的供应");
			}
			remove("supplies", supply);
			return ok();
		}
		case "Request/doPublish": {
			if (find("users", "user_id", uid) == null || p.getOrDefault("desc", "").isEmpty()) {
				return fail("-1", "发布失败");
			}
			JSONObject request = new JSONObject().put("request_id", nextId("requests", "request_id")).put("user_id", uid)
					.put("state", "wait_bid").put("create_time", now()).put("img", images(files));
			for (String key : new String[] { "desc", "consignee", "mobile", "province", "city", "district", "address",
					"payment", "over_time" }) {
				request.put(key, p.getOrDefault(key, ""));
			}
			db.getJSONArray("requests").put(request);
			return ok();
		}
		case "Request/myList": {
			JSONArray list = new JSONArray();
			for (JSONObject r : newestFirst("requests")) {
				if (r.getString("user_id").equals(uid) && (!p.containsKey("state") || r.getString("state").equals(p.get("state")))) {
					JSONArray appraise = new JSONArray();
					for (JSONObject bid : list("bids", "request_id", r.getString("request_id"))) {
						JSONObject given = appraisalBy(bid.getString("bid_id"), uid);
						appraise.put(new JSONObject().put("bid_id", bid.getString("bid_id")).put("receive_id", bid.getString("user_id"))
								.put("appraise_id", given == null ? "" : given.getString("bid_id"))
								.put("nickname", userField(bid.getString("user_id"), "nickname"))
								.put("avatar", userField(bid.getString("user_id"), "avatar"))
								.put("is_appraise", given == null ? "0" : "1")
								.put("is_p_appraise", given != null && given.optString("append").length() > 0 ? "1" : "0"));
					}
					list.put(merge(new JSONObject(), r).put("bid_num", String.valueOf(appraise.length())).put("appraise", appraise));
				}
			}
			return ok().put("list", page(list, p));
		}
		case "Request/detail": {
			JSONObject r = find("requests", "request_id", p.getOrDefault("request_id", ""));
			if (r == null) {
				return fail("-1", "需求不存在");
			}
			String poster = r.getString("user_id");
			return merge(ok(), r).put("nickname", userField(poster, "nickname")).put("avatar", userField(poster, "avatar"))
					.put("bid_num", String.valueOf(list("bids", "request_id", r.getString("request_id")).size()))
					.put("status", stateLabel(r.getString("state"))).put("isfaved", favOf(r.getString("request_id"), uid) == null ? "0" : "1")
					.put("shareurl", getBaseUrl() + "/request/" + r.getString("request_id"))
					.put("license_auth", userField(poster, "license_auth"));
		}
		case "Address/lists":
			return ok().put("list", where("addresses", "user_id", uid));
		case "Address/add": {
			if (find("users", "user_id", uid) == null) {
				return fail("-1", "用户不存在");
			}
			JSONObject address = new JSONObject().put("address_id", nextId("addresses", "address_id")).put("user_id", uid)
					.put("is_default", list("addresses", "user_id", uid).isEmpty() ? "1" : "0");
			db.getJSONArray("addresses").put(putAddress(address, p));
			return ok();
		}
		case "Address/store":
		case "Address/del":
		case "Address/set": {
			JSONObject address = find("addresses", "address_id", p.getOrDefault("address_id", ""));
			if (address == null || !address.getString("user_id").equals(uid)) {
				return fail("-1", "地址不存在");
			}
			if (action.equals("Address/store")) {
				putAddress(address, p);
			} else if (action.equals("Address/del")) {
				remove("addresses", address);
			} else {
				for (JSONObject a : list("addresses", "user_id", uid)) {
					a.put("is_default", a == address ? "1" : "0");
				}
			}
			return ok();
		}
		case "Bid/manage": {
			String state = p.getOrDefault("state", "all");
			JSONArray list = new JSONArray();
			if (state.equals("all") || state.equals("fav")) {
				for (JSONObject fav : list("favs", "user_id", uid)) {
					JSONObject bid = null;
					for (JSONObject b : list("bids", "request_id", fav.getString("request_id"))) {
						bid = b.getString("user_id").equals(uid) ? b : bid;
					}
					list.put(orderRow(fav.getString("request_id"), bid == null ? "" : bid.getString("bid_id"), uid, "已收藏"));
				}
			}
			for (JSONObject bid : newestFirst("bids")) {
				if (bid.getString("user_id").equals(uid) && (state.equals("all") || bid.getString("state").equals(state))) {
					list.put(orderRow(bid.getString("request_id"), bid.getString("bid_id"), uid, stateLabel(bid.getString("state"))));
				}
			}
			return ok().put("list", page(list, p));
		}
		case "Fav/cancelRequest": {
			JSONObject fav = favOf(p.getOrDefault("request_id", ""), uid);
			if (fav == null) {
				return fail("-1", "收藏不存在");
			}
			remove("favs", fav);
			return ok();
		}
		case "Appraise/lists": {
			JSONArray list = new JSONArray();
			for (JSONObject a : newestFirst("appraisals")) {
				if (a.getString("receive_id").equals(uid) && a.getString("type").equals(p.getOrDefault("type", ""))) {
					list.put(new JSONObject().put("user_id", a.getString("user_id")).put("content", a.getString("content"))
							.put("grade", a.getString("grade")).put("create_time", a.getString("create_time"))
							.put("nickname", userField(a.getString("user_id"), "nickname"))
							.put("avatar", userField(a.getString("user_id"), "avatar")));
				}
			}
			return ok().put("list", page(list, p));
		}
		case "Appraise/add": {
			JSONObject bid = find("bids", "bid_id", p.getOrDefault("bid_id", ""));
			JSONObject request = bid == null ? null : find("requests", "request_id", bid.getString("request_id"));
			String receiver = p.getOrDefault("receive_id", "");
			boolean byOwner = request != null && request.getString("user_id").equals(uid) && bid.getString("user_id").equals(receiver);
			boolean byBidder = request != null && bid.getString("user_id").equals(uid) && request.getString("user_id").equals(receiver);
			if (!byOwner && !byBidder || p.getOrDefault("content", "").isEmpty()) {
				return fail("-1", "评价失败");
			}
			if (appraisalBy(bid.getString("bid_id"), uid) != null) {
				return fail("-1", "已评价");
			}
			double grade = Double.parseDouble(p.getOrDefault("grade", "0"));
			String type = byOwner ? "seller" : "buyer";
			db.getJSONArray("appraisals").put(new JSONObject().put("appraise_id", nextId("appraisals", "appraise_id"))
					.put("user_id", uid).put("receive_id", receiver).put("bid_id", bid.getString("bid_id")).put("type", type)
					.put("content", p.get("content")).put("grade", String.valueOf(grade)).put("create_time", now()).put("append", ""));
			if (byBidder) {
				bid.put("state", "has_appraise");
			} else {
				boolean all = true;
				for (JSONObject b : list("bids", "request_id", request.getString("request_id"))) {
					all &= appraisalBy(b.getString("bid_id"), uid) != null;
				}
				if (all) {
					request.put("state", "has_appraise");
				}
			}
			double sum = 0;
			int count = 0;
			for (JSONObject a : list("appraisals", "receive_id", receiver)) {
				if (a.getString("type").equals(type)) {
					sum += Double.parseDouble(a.getString("grade"));
					count++;
				}
			}
			find("users", "user_id", receiver).put(type + "_grade", String.format(Locale.US, "%.1f", sum / count));
			return ok();
		}
		case "Appraise/append": {
			// pid: the bid the user's appraisal was given on
			JSONObject given = appraisalBy(p.getOrDefault("pid", ""), uid);
			if (given == null || p.getOrDefault("content", "").isEmpty()) {
				return fail("-1", "评价不存在");
			}
			given.put("append", p.get("content"));
			return ok();
		}
		case "Notice/index": {
			JSONArray list = new JSONArray();
			for (JSONObject n : newestFirst("notices")) {
				if (n.getString("user_id").equals(uid)) {
					JSONObject request = find("requests", "request_id", n.getString("extend_id"));
					list.put(merge(new JSONObject(), n).put("request_uid", request == null ? "" : request.getString("user_id")));
				}
			}
			return ok().put("list", page(list, p));
		}
		case "Feedback/add":
			if (p.getOrDefault("content", "").isEmpty()) {
				return fail("-1", "内容不能为空");
			}
			db.getJSONArray("feedback").put(new JSONObject().put("user_id", uid).put("content", p.get("content")).put("create_time", now()));
			return ok();
		default:
			return fail("-404", "no such action: " + action);
		}
	}

	private JSONObject orderRow(String requestId, String bidId, String uid, String status) throws JSONException {
		JSONObject request = find("requests", "request_id", requestId);
		String owner = request == null ? "" : request.getString("user_id");
		return new JSONObject().put("bid_id", bidId).put("user_id", uid).put("request_id", requestId).put("request_uid", owner)
				.put("desc", request == null ? "" : request.getString("desc")).put("status", status)
				.put("nickname", userField(owner, "nickname")).put("avatar", userField(owner, "avatar"));
	}

	/** The row of a request or supply with its poster's name and avatar, when the keyword matches. */
	private JSONObject withPoster(JSONObject item, JSONArray into, String keyword) throws JSONException {
		String poster = item.getString("user_id");
		String nickname = userField(poster, "nickname");
		if (!(item.getString("desc").contains(keyword) || nickname.contains(keyword) || userField(poster, "company").contains(keyword))) {
			return null;
		}
		JSONObject row = new JSONObject().put("user_id", poster).put("desc", item.getString("desc"))
				.put("create_time", item.getString("create_time")).put("nickname", nickname).put("avatar", userField(poster, "avatar"));
		into.put(row);
		return row;
	}

	/** The appraisal that author gave on bid, or null. */
	private JSONObject appraisalBy(String bidId, String author) throws JSONException {
		for (JSONObject a : list("appraisals", "bid_id", bidId)) {
			if (a.getString("user_id").equals(author)) {
				return a;
			}
		}
		return null;
	}

	private JSONObject favOf(String requestId, String uid) throws JSONException {
		for (JSONObject fav : list("favs", "user_id", uid)) {
			if (fav.getString("request_id").equals(requestId)) {
				return fav;
			}
		}
		return null;
	}

	private static JSONObject putAddress(JSONObject address, Map<String, String> p) throws JSONException {
		for (String key : new String[] { "consignee", "mobile", "province", "city", "district", "address" }) {
			address.put(key, p.getOrDefault(key, ""));
		}
		return address;
	}

	private static String stateLabel(String state) {
		switch (state) {
		case "wait_bid":
			return "待投标";
		case "wait_confirm":
			return "待确认";
		case "wait_appraise":
			return "待评价";
		default:
			return "已评价";
		}
	}

	private String userField(String uid, String key) throws JSONException {
		JSONObject user = find("users", "user_id", uid);
		return user == null ? "" : user.optString(key);
	}

	private JSONArray images(List<File> files) throws JSONException {
		JSONArray img = new JSONArray();
		for (File f : files) {
			img.put(new JSONObject().put("url", url(f)));
		}
		return img;
	}

	private String url(File file) {
		return getBaseUrl() + "/upload/" + file.getName();
	}

	private JSONObject find(String table, String key, String value) throws JSONException {
		List<JSONObject> rows = list(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private List<JSONObject> list(String table, String key, String value) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = db.getJSONArray(table);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString(key).equals(value)) {
				rows.add(all.getJSONObject(i));
			}
		}
		return rows;
	}

	private JSONArray where(String table, String key, String value) throws JSONException {
		return new JSONArray(list(table, key, value));
	}

	private List<JSONObject> newestFirst(String table) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = db.getJSONArray(table);
		for (int i = all.length() - 1; i >= 0; i--) {
			rows.add(all.getJSONObject(i));
		}
		return rows;
	}

	private void remove(String table, JSONObject row) throws JSONException {
		JSONArray all = db.getJSONArray(table);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i) == row) {
				all.remove(i);
				return;
			}
		}
	}

	private String nextId(String table, String key) throws JSONException {
		long max = 0;
		JSONArray all = db.getJSONArray(table);
		for (int i = 0; i < all.length(); i++) {
			max = Math.max(max, Long.parseLong(all.getJSONObject(i).getString(key)));
		}
		return String.valueOf(max + 1);
	}

	/** The 1-based page "page" of "size" rows (10 by default). */
	private static JSONArray page(JSONArray rows, Map<String, String> p) throws JSONException {
		int size = Integer.parseInt(p.getOrDefault("size", "10"));
		int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, rows.length()); i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
		for (java.util.Iterator<String> keys = from.keys(); keys.hasNext();) {
			String key = keys.next();
			into.put(key, from.get(key));
		}
		return into;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("errcode", "0");
	}

	private static JSONObject fail(String code, String msg) throws JSONException {
		return new JSONObject().put("errcode", code).put("msg", msg);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** AppNet's sign: MD5 of the query's k=v pairs but sign, sorted by key, joined with '&'. */
	private static String sign(Map<String, String> params) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static void parseQuery(String raw, Map<String, String> into) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Form fields join the parameters; multipart files are kept in the upload folder. */
	private void readBody(HttpExchange ex, Map<String, String> params, List<File> files) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parseQuery(new String(body, StandardCharsets.UTF_8), params);
		} else if (type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			String text = new String(body, StandardCharsets.ISO_8859_1);
			int at = text.indexOf(boundary);
			while (at >= 0) {
				int headEnd = text.indexOf("\r\n\r\n", at);
				int next = text.indexOf("\r\n" + boundary, headEnd);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = text.substring(at, headEnd);
				byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
				String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				if (head.contains("filename=\"")) {
					String fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
					File file = new File(uploads, System.nanoTime() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", ""));
					Files.write(file.toPath(), content);
					files.add(file);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
				at = next + 2;
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
