// Stand-in for the three servers the code names and that can't be had here: the game-data server
// (signed goods list, order reports, goods package downloads), the account server (register, login,
// platform login / bind / unbind, profile, daily sign-in) and the game-list server (GB2312 XML list
// of recommended games and their pictures). One small HTTP server on 127.0.0.1 answers for all three;
// tests point com.example.stylishman.util.ServerConfig's addresses at baseUrl(). State lives per instance.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {
	/** 下载包里每个视频的内容：一段占位视频，相对工程目录读取 */
	public static String placeholderVideo = "src/main/assets/shouye-kong.mp4";
	/** 签名用的应用key，与客户端相同；测试可换成别的key，让客户端的签名不对 */
	public static String token = "gamedata";
	/** 第三方平台名，与客户端上传的 three 相同 */
	private static final String[] PLATFORMS = { "qq", "renren", "txweibo", "sina" };

	private record Goods(String name, int price, String... videos) {}
	private record Reply(int code, String type, byte[] body) {}

	private static class Account {
		String id, password, nickname, heading, device = "";
		Map<String, String> three = new HashMap<String, String>();
	}

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String base;
	private final Map<Integer, Goods> goods = new LinkedHashMap<Integer, Goods>();
	private final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/**
	 * Accounts, bindings and sign-ins live only in these maps of one instance, so every start()
	 * begins with none and stop() loses them all.
	 */
	private final Map<String, Account> byName = new HashMap<String, Account>();
	private final Map<String, Account> byId = new HashMap<String, Account>();
	/** "平台:平台ID" -> 绑定的账号 */
	private final Map<String, Account> byPlatform = new HashMap<String, Account>();
	/** "用户ID|日期" -> 当天签到次数 */
	private final Map<String, Integer> signups = new HashMap<String, Integer>();
	/** 图片路径 -> 颜色 */
	private final Map<String, Color> pictures = new HashMap<String, Color>();
	/** 推荐游戏: key, 名称, 图片编号, 地址 */
	private final String[][] games = {
			{ "stylishman", "本游戏", "1", "http://example.com/games/self" },
			{ "fruit", "水果连连看", "2", "http://example.com/games/fruit" },
			{ "racing", "极速赛车", "3", "http://example.com/games/racing" },
			{ "pet", "萌宠乐园", "4", "http://example.com/games/pet" } };
	private int nextId = 1000;

	private StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		goods.put(26, new Goods("服装1", 6000, "fu1+huanzhuang,1995793", "fu1+tou,362238", "fu1+youbi,203370",
				"fu1+zuobi,154605", "fu1+dang,103754", "fu1+youtui,202127", "fu1+zuotui,178376", "fu1+pigu,452490",
				"fu1+xiu0,167979", "fu10,144649"));
		goods.put(27, new Goods("服装2", 6000, "fu2+huanzhuang,2926349", "fu2+tou,554964", "fu2+youbi,399685",
				"fu2+zuobi,466006", "fu2+dang,422859", "fu2+youtui,528044", "fu2+zuotui,539139", "fu2+pigu,307659",
				"fu2+xiu0,323985", "fu20,297200"));
		goods.put(28, new Goods("热舞1", 6000, "re1,4762457"));
		goods.put(29, new Goods("热舞2", 6000, "re2,5131036"));
		goods.put(30, new Goods("热舞3", 6000, "re3,5635211"));
		Color[] colours = { Color.RED, Color.GREEN, Color.BLUE, Color.ORANGE };
		for (String[] g : games) pictures.put("/gamedata/src/img/" + g[2] + ".png", colours[Integer.parseInt(g[2]) - 1]);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	/** 在本机空闲端口上启动 */
	public static StubServer start() {
		try {
			StubServer s = new StubServer();
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** 已上报的订单（每个是一次请求的参数） */
	public List<Map<String, String>> orders() {
		synchronized (orders) {
			return new ArrayList<Map<String, String>>(orders);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Reply r;
			try {
				Map<String, String> p = params(ex);
				// Requests run on the pool, but routing is serialised under this lock, so the
				// plain HashMaps and nextId are touched by one request at a time; orders also
				// keeps its own lock so orders() can copy it from a test thread.
				synchronized (this) {
					r = route(ex.getRequestURI().getPath(), p);
				}
			} catch (Exception e) {
				e.printStackTrace();
				r = json(500, "{\"status\":0,\"error\":" + q(String.valueOf(e)) + "}");
			}
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
			if (r.body.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(r.body);
			}
		} finally {
			ex.close();
		}
	}

	private Reply route(String path, Map<String, String> p) throws IOException {
		switch (path) {
		case "/gamedata/api/package":
		case "/gamedata/api/order":
		case "/gamedata/api/download":
			// Only the signature is checked here: an order report is stored as given, with no
			// check of goods, price or payment.
			if (!signed(p)) return json(403, "{\"status\":0,\"error\":\"bad signature\"}");
			if (path.endsWith("package")) return json(200, goodsList());
			if (path.endsWith("order")) {
				orders.add(p);
				return json(200, "{\"status\":1}");
			}
			Goods g = null;
			try {
				g = goods.get(Integer.valueOf(p.get("goodsID")));
			} catch (NumberFormatException e) {
				// 非数字的商品ID按未知处理
			}
			if (g == null) return json(404, "{\"status\":0,\"error\":\"no such goods\"}");
			return new Reply(200, "application/zip", zip(g));
		case "/app/test/reg":
			return register(p);
		case "/app/test/mobile_login_change":
			return login(p);
		case "/app/test/three_login":
			return threeLogin(p);
		case "/app/users/show_my_info": {
			Account a = byId.get(p.get("id"));
			return a == null ? status(2) : json(200, "{\"status\":1,\"userinfo\":" + userinfo(a) + "}");
		}
		case "/app/test/three_update":
			return bind(p);
		case "/app/test/three_del":
			return unbind(p);
		case "/app/users/signup":
			return signup(p);
		case "/gamedata/src/xml/list_qx2.xml":
			return new Reply(200, "text/xml; charset=GB2312", gameList().getBytes(Charset.forName("GB2312")));
		default:
			Color c = pictures.get(path);
			if (c == null) return json(404, "{\"status\":0,\"error\":\"not found\"}");
			return new Reply(200, "image/png", png(c));
		}
	}

	/** signature 须等于 {token, timestamp, nonce} 排序拼接后的 SHA-1 */
	private static boolean signed(Map<String, String> p) {
		String[] items = { token, p.getOrDefault("timestamp", ""), p.getOrDefault("nonce", "") };
		Arrays.sort(items);
		return sha1(items[0] + items[1] + items[2]).equals(p.get("signature"));
	}

	private String goodsList() {
		StringBuilder sb = new StringBuilder("{\"goods\":[");
		for (Map.Entry<Integer, Goods> e : goods.entrySet()) {
			if (sb.charAt(sb.length() - 1) == '}') sb.append(',');
			sb.append("{\"\":").append(e.getKey()).append(",\"name\":").append(q(e.getValue().name))
					.append(",\"price\":").append(e.getValue().price).append('}');
		}
		return sb.append("]}").toString();
	}

	private static byte[] zip(Goods g) throws IOException {
		// Every entry of the package holds the same bytes, the placeholder video read from the
		// working directory on each request; if that file is missing the request fails and handle
		// answers 500.
		byte[] video = Files.readAllBytes(Paths.get(placeholderVideo));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String name : g.videos) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(video);
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	// 注册: 1 成功, 2 用户名或密码为空, 3 用户名已被注册
	private Reply register(Map<String, String> p) {
		String name = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
		if (name.isEmpty() || password.isEmpty()) return status(2);
		if (byName.containsKey(name)) return status(3);
		Account a = newAccount(name);
		a.password = password;
		byName.put(name, a);
		return json(200, "{\"status\":1,\"userinfo\":" + userinfo(a) + "}");
	}

	// 账号登录: 1 成功, 2 密码错误, 6 用户不存在
	private Reply login(Map<String, String> p) {
		Account a = byName.get(p.getOrDefault("username", ""));
		if (a == null) return status(6);
		if (!a.password.equals(p.get("password"))) return status(2);
		a.device = p.getOrDefault("device_id", "");
		return json(200, "{\"status\":1,\"userinfo\":" + userinfo(a) + "}");
	}

	// 第三方登录: 已绑定该平台ID的账号直接登录, 否则新建账号并绑定; 2 参数不全
	private Reply threeLogin(Map<String, String> p) {
		String three = p.getOrDefault("three", ""), threeId = p.getOrDefault("three_id", "");
		if (!Arrays.asList(PLATFORMS).contains(three) || threeId.isEmpty()) return status(2);
		Account a = byPlatform.get(three + ":" + threeId);
		if (a == null) {
			a = newAccount(p.get("nickname"));
			if (!p.getOrDefault("heading", "").isEmpty()) a.heading = p.get("heading");
			a.three.put(three, threeId);
			byPlatform.put(three + ":" + threeId, a);
		}
		a.device = p.getOrDefault("device_id", "");
		return json(200, "{\"status\":1,\"userinfo\":" + userinfo(a) + "}");
	}

	// 绑定: 1 成功, 3 用户或参数不对, 5 已绑定同一ID, 6 该平台ID已绑定其他账号, 12 账号已在其他手机登录
	private Reply bind(Map<String, String> p) {
		Account a = byId.get(p.get("id"));
		String three = p.getOrDefault("three", ""), threeId = p.getOrDefault("three_id", "");
		if (a == null || !Arrays.asList(PLATFORMS).contains(three) || threeId.isEmpty()) return status(3);
		if (otherDevice(a, p)) return status(12);
		Account owner = byPlatform.get(three + ":" + threeId);
		if (owner == a) return status(5);
		if (owner != null) return status(6);
		String old = a.three.put(three, threeId);
		if (old != null) byPlatform.remove(three + ":" + old);
		byPlatform.put(three + ":" + threeId, a);
		return json(200, "{\"status\":1,\"userinfo\":" + userinfo(a) + "}");
	}

	// 解除绑定: 1 成功, 3 用户不存在, 9 该平台ID未绑定此账号, 12 账号已在其他手机登录
	private Reply unbind(Map<String, String> p) {
		Account a = byId.get(p.get("id"));
		String three = p.getOrDefault("three", ""), threeId = p.getOrDefault("three_id", "");
		if (a == null) return status(3);
		if (otherDevice(a, p)) return status(12);
		if (threeId.isEmpty() || !threeId.equals(a.three.get(three))) return status(9);
		a.three.remove(three);
		byPlatform.remove(three + ":" + threeId);
		return json(200, "{\"status\":1,\"userinfo\":" + userinfo(a) + "}");
	}

	/** 账号最后登录的手机与本次请求的手机不同 */
	private static boolean otherDevice(Account a, Map<String, String> p) {
		String device = p.getOrDefault("device_id", "");
		return !a.device.isEmpty() && !device.isEmpty() && !a.device.equals(device);
	}

	// 每日签到: 1 今天第一次, 2 今天已签过, 3 用户不存在; 都带 response_time
	private Reply signup(Map<String, String> p) {
		// Both the day that limits sign-ins to one per account and response_time come from the
		// stub host's local clock.
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		Account a = byId.get(p.get("id"));
		int s = 3;
		if (a != null) {
			int n = signups.merge(a.id + "|" + LocalDate.now(), 1, Integer::sum);
			s = n == 1 ? 1 : 2;
		}
		return json(200, "{\"status\":" + s + ",\"response_time\":" + q(now) + "}");
	}

	private Account newAccount(String nickname) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.nickname = nickname == null || nickname.isEmpty() ? "用户" + a.id : nickname;
		a.heading = base + "/app/img/" + a.id + ".png";
		pictures.put("/app/img/" + a.id + ".png", Color.MAGENTA);
		byId.put(a.id, a);
		return a;
	}

	private static String userinfo(Account a) {
		StringBuilder sb = new StringBuilder("[{\"id\":").append(q(a.id)).append(",\"nickname\":").append(q(a.nickname))
				.append(",\"heading\":").append(q(a.heading));
		for (String pf : PLATFORMS) sb.append(",\"").append(pf).append("\":").append(q(a.three.getOrDefault(pf, "")));
		return sb.append("}]").toString();
	}

	private String gameList() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<lists>\n");
		for (String[] g : games) {
			sb.append("<list><key>").append(xml(g[0])).append("</key><name>").append(xml(g[1]))
					.append("</name><image>").append(xml(base + "/gamedata/src/img/" + g[2] + ".png"))
					.append("</image><url>").append(xml(g[3])).append("</url></list>\n");
		}
		return sb.append("</lists>\n").toString();
	}

	/**
	 * Every picture, whether a game image or an account heading, is a flat 48×48 square of one
	 * colour made afresh per request, not a stored image.
	 */
	private static byte[] png(Color c) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Reply status(int s) {
		return json(200, "{\"status\":" + s + "}");
	}

	private static Reply json(int code, String s) {
		return new Reply(code, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** JSON 字符串字面量; 非ASCII字符写成 \\uXXXX, 与响应编码无关 */
	private static String q(String s) {
		if (s == null) return "null";
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
			else if (ch < 0x20 || ch > 0x7e) sb.append(String.format("\\u%04x", (int) ch));
			else sb.append(ch);
		}
		return sb.append('"').toString();
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 查询串与表单体里的参数（UTF-8 URL 编码）; 没有 "=" 的参数值为空串 */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String s : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			if (s == null) continue;
			for (String kv : s.split("&")) {
				if (kv.isEmpty()) continue;
				int i = kv.indexOf('=');
				m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static String sha1(String content) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
