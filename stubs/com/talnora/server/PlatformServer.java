// Stand-in for the platform's servers (account service, member info, switch service, image upload),
// which can't be had here: one small HTTP server on the JDK's own com.sun.net.httpserver, keeping
// everything in memory. Start it with `main(port)`; the app's settings point at it on this machine.
//
// Form posts answer JSON. Accounts: login_login, login_register, login_thirdLogin (a third-party or
// guest id without an account gets one named YHKL<id> and code 1006; an unbound guest that has logged
// in GUEST_LOGINS times is asked to bind first with code 1010), login_bind, login_changePwd,
// login_findPwd. member_getMemberInfo checks uid/sign/timestamp. switch answers the configured types
// (service, application) of those asked. image_uploadBybytes stores the posted bytes, served back
// under img/. Any other path is a plain page naming itself.
package com.talnora.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformServer implements HttpHandler {
	static final int GUEST_LOGINS = 5;

	static class Account {
		long id;
		String name, password, email = "";
		int guestLogins;
	}

	/**
	 * A new secret is made at each start, so signs and temporary passwords from an earlier run no
	 * longer match.
	 */
	private final String secret = new BigInteger(64, new SecureRandom()).toString(16);
	private final AtomicLong ids = new AtomicLong(10000);
	private final Map<String, Account> byName = new ConcurrentHashMap<String, Account>();
	private final Map<String, Account> byThird = new ConcurrentHashMap<String, Account>();
	private final Map<Long, Account> byId = new ConcurrentHashMap<Long, Account>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new PlatformServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		System.out.println("platform stand-in listening on port " + args[0]);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			byte[] body = read(ex.getRequestBody());
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			// For .shtml paths, form bodies are merged over the query, except for image uploads,
			// whose body is the raw image bytes.
			if (path.endsWith(".shtml") && !path.startsWith("image_")) {
				p.putAll(form(new String(body, StandardCharsets.UTF_8)));
			}
			String type = "application/json;charset=utf-8";
			String answer;
			if (path.equals("login_login.shtml")) {
				Account a = byName.get(p.get("loginName"));
				answer = a == null || !a.password.equals(p.get("loginPwd"))
						? refuse("1001", "계정 또는 비밀번호가 올바르지 않습니다.") : login(a, "1000", "OK");
			} else if (path.equals("login_register.shtml")) {
				answer = register(p, null);
			} else if (path.equals("login_thirdLogin.shtml")) {
				answer = thirdLogin(p.get("thirdPlate") + ":" + p.get("thirdPlatId"), "mac".equals(p.get("thirdPlate")));
			} else if (path.equals("login_bind.shtml")) {
				answer = register(p, p.get("thirdPlate") + ":" + p.get("thirdPlatId"));
			} else if (path.equals("login_changePwd.shtml")) {
				Account a = byName.get(p.get("loginName"));
				if (a == null || !a.password.equals(p.get("oldPwd"))) {
					answer = refuse("1001", "계정 또는 기존 비밀번호가 올바르지 않습니다.");
				} else {
					a.password = p.get("newPwd");
					answer = refuse("1000", "비밀번호가 변경되었습니다.");
				}
			} else if (path.equals("login_findPwd.shtml")) {
				Account a = byName.get(p.get("loginName"));
				if (a == null || !a.email.equalsIgnoreCase(p.get("email"))) {
					answer = refuse("1001", "계정과 이메일이 일치하지 않습니다.");
				} else {
					// The new password is sent back in the answer itself, and only its MD5 is
					// stored. A later login matches only if loginPwd is the MD5 hex of the shown
					// password.
					String password = md5(secret + a.name + System.nanoTime()).substring(0, 8);
					a.password = md5(password);
					answer = refuse("1000", "임시 비밀번호가 " + a.email + "(으)로 발송되었습니다: " + password);
				}
			} else if (path.equals("member_getMemberInfo.shtml")) {
				// A uid that is missing or not a number becomes -1, which no account has, since
				// ids start at 10001.
				Account a = byId.get(parseLong(p.get("uid")));
				if (a == null || !sign(a.id, p.get("timestamp")).equals(p.get("sign"))) {
					answer = refuse("1001", "인증 정보가 올바르지 않습니다.");
				} else {
					answer = "{\"code\":\"1000\",\"accountName\":" + q(a.name) + ",\"email\":" + q(a.email)
							+ ",\"bindEfunAccount\":" + (a.password != null) + "}";
				}
			} else if (path.equals("switch.shtml")) {
				StringBuilder sb = new StringBuilder();
				for (String t : String.valueOf(p.get("typeNames")).split(",")) {
					if (t.trim().equals("service")) {
						sb.append(",\"service\":{\"url\":").append(q(base + "service.html")).append(",\"code\":\"1000\",\"artificial\":\"true\",\"audited\":\"false\"}");
					} else if (t.trim().equals("application")) {
						sb.append(",\"application\":{\"phone\":{\"url\":").append(q(base + "phone.html?")).append("}}");
					}
				}
				answer = "{" + (sb.length() > 0 ? sb.substring(1) : "") + "}";
			} else if (path.equals("image_uploadBybytes.shtml")) {
				if (body.length == 0) {
					answer = refuse("1001", "이미지가 없습니다.");
				} else {
					String name = p.get("imgName") + "." + p.get("suffix");
					images.put(name, body);
					answer = "{\"code\":\"1000\",\"imgUrl\":" + q(base + "img/" + name) + "}";
				}
			} else if (path.startsWith("img/") && images.containsKey(path.substring(4))) {
				send(ex, 200, "image/" + path.substring(path.lastIndexOf('.') + 1), images.get(path.substring(4)));
				return;
			} else {
				type = "text/html;charset=utf-8";
				answer = "<html><body><h1>" + path + "</h1><p>" + p + "</p></body></html>";
			}
			send(ex, 200, type, answer.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	/** Register (third == null) or bind the third-party account to a new name. */
	private synchronized String register(Map<String, String> p, String third) {
		String name = p.get("loginName");
		if (name == null || name.isEmpty() || byName.containsKey(name)) {
			return refuse("1002", "이미 사용 중인 계정입니다.");
		}
		// Binding reuses the unbound account of that third-party id, keeping its id. A third-party
		// id never seen before gets a fresh account.
		Account a = third == null ? null : byThird.get(third);
		if (a != null && a.password != null) {
			return refuse("1003", "이미 연동된 계정입니다.");
		}
		if (a == null) {
			a = create(third);
		}
		a.name = name;
		a.password = p.get("loginPwd");
		a.email = p.get("email") == null ? "" : p.get("email");
		byName.put(name, a);
		return login(a, "1000", third == null ? "가입이 완료되었습니다." : "계정 연동이 완료되었습니다.");
	}

	private synchronized String thirdLogin(String third, boolean guest) {
		Account a = byThird.get(third);
		if (a == null) {
			return login(create(third), "1006", "OK");
		}
		// The count rises only on repeat logins of an unbound guest. With GUEST_LOGINS 5, logins
		// two to five pass, and the sixth and every one after are refused until the guest binds.
		if (guest && a.password == null && ++a.guestLogins >= GUEST_LOGINS) {
			return refuse("1010", "게스트 계정은 계정 연동 후 이용할 수 있습니다.");
		}
		return login(a, "1000", "OK");
	}

	private Account create(String third) {
		Account a = new Account();
		a.id = ids.incrementAndGet();
		a.name = "YHKL" + a.id;
		byId.put(a.id, a);
		if (third != null) {
			byThird.put(third, a);
		}
		return a;
	}

	private String login(Account a, String code, String message) {
		long timestamp = System.currentTimeMillis();
		return "{\"code\":\"" + code + "\",\"message\":" + q(message) + ",\"userId\":" + a.id + ",\"sign\":"
				+ q(sign(a.id, String.valueOf(timestamp))) + ",\"timestamp\":" + timestamp + "}";
	}

	private String sign(long id, String timestamp) {
		return md5(id + ":" + timestamp + ":" + secret);
	}

	private static String refuse(String code, String message) {
		return "{\"code\":\"" + code + "\",\"message\":" + q(message) + "}";
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return -1;
		}
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
					.digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> form(String s) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (s != null) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
