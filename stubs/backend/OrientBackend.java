// Stand-in for the app's backend: the /orient/*.jsp pages RequestClient calls, answered the way
// RequestClient reads them. A plain JDK HTTP server on 127.0.0.1 that keeps its state in memory
// and reads its settings from stubs/backend/settings.properties.
package backend;

import com.dratetia.tools.encrypt.Encryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

public class OrientBackend {
	
	public static final String SETTINGS = "stubs/backend/settings.properties";
	
	private static final String KEY = "YAN_RESULT_";
	private static final String E = "<ELEMENT>";
	private static final String L = "<LINE>";
	
	private static class User {
		int point;
		String code;
		String registCode;
		int[] total = new int[2];
		int[] remain = new int[2];
		boolean review, noticed, surveyDone, surveyRewarded;
		Vector<String> purchases = new Vector<String>();
		Vector<String> survey = new Vector<String>();
		String bithumbEmail = "NULL", bithumbWriteTime = "NULL";
		int bithumbStatus = -1;
	}
	
	/**
	 * The settings file's values; tests may change them before the app asks.
	 */
	public final Properties settings = new Properties();
	private HttpServer server;
	private Random random = new Random();
	
	/**
	 * Keyed by account, or by device id while a device has none. A device's record goes with the
	 * first account it brings.
	 */
	private HashMap<String, User> users = new HashMap<String, User>();
	private HashMap<String, User> codes = new HashMap<String, User>();
	
	/**
	 * Replies to requests that carry a tid, by page and query: a retry (same tid) gets the same
	 * reply and changes nothing.
	 */
	private HashMap<String, String> replies = new HashMap<String, String>();
	
	public Vector<String> questions = new Vector<String>();
	public Vector<String> referrers = new Vector<String>();
	public Vector<String> errors = new Vector<String>();
	
	/**
	 * Starts serving on 127.0.0.1 at port, 0 for any free port (see getPort).
	 */
	public OrientBackend(int port) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(SETTINGS), "UTF-8");
		try {
			settings.load(reader);
		} finally {
			reader.close();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/orient/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String reply = answer(exchange.getRequestURI().getPath().replace("/orient/", "").replace(".jsp", ""), exchange.getRequestURI().getRawQuery());
				if (reply == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] bytes = reply.getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "text/plain");
					exchange.sendResponseHeaders(200, bytes.length);
					OutputStream out = exchange.getResponseBody();
					out.write(bytes);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
	}
	
	public int getPort() {
		return server.getAddress().getPort();
	}
	
	public void stop() {
		server.stop(0);
	}
	
	/**
	 * For tests only: gives points to the identity of this account or device id.
	 */
	public synchronized void addPoint(String accountOrDeviceID, int point) {
		user(accountOrDeviceID, null).point += point;
	}
	
	private User user(String deviceID, String account) {
		String key = (account != null && account.length() > 0) ? account : deviceID;
		User u = users.get(key);
		if (u == null) u = users.get(deviceID);
		if (u == null) {
			u = new User();
			do {
				u.code = "";
				for (int i=0; i<8; ++i) u.code += "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(36));
			} while (codes.containsKey(u.code));
			codes.put(u.code, u);
		}
		users.put(key, u);
		return u;
	}
	
	private synchronized String answer(String page, String query) {
		HashMap<String, String> param = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) param.put(pair.substring(0, i), Encryption.decryptHex(Encryption.JSP_PARAM_KEY, pair.substring(i + 1), "UTF8"));
			}
		}
		User u = user(param.get("deviceID"), param.get("account"));
		String tid = param.get("tid");
		String replyKey = page + "?" + query;
		if (tid != null && replies.containsKey(replyKey)) return replies.get(replyKey);
		
		String[] setting = settings.getProperty("settings").split("\\|");
		String reply;
		if (page.equals("check")) {
			reply = enc("1");
		} else if (page.equals("referrer")) {
			referrers.add(u.code + " " + param.get("referrer"));
			reply = enc("1");
		} else if (page.equals("user_question")) {
			questions.add(u.code + " " + param.get("email") + " " + param.get("question"));
			reply = enc("1");
		} else if (page.equals("er_send")) {
			errors.add(u.code + " " + param.get("mo") + " " + param.get("er"));
			reply = enc("1");
		} else if (page.equals("purchase_list")) {
			String prices = "";
			String[] contents = settings.getProperty("contents").split("\\|");
			for (int i=0; i<contents.length; ++i) prices += "1" + E + i + E + contents[i] + E + "NULL" + E + "NULL" + L;
			prices += rows("period", "2" + E, L) + L + rows("point", "3" + E, L);
			String notice = rows("notice", "", E);
			notice = (u.noticed || notice.length() == 0) ? "0" : ("1" + E + notice);
			u.noticed = true;
			// Once answered, the survey is not offered again.
			if (u.surveyDone) setting[11] = "0";
			reply = enc(String.valueOf(u.point)) + "<GROUP>" + enc(String.join(L, u.purchases)) + "<GROUP>" + enc(prices) + "<GROUP>" + enc(u.code)
				+ "<GROUP>" + enc(u.review ? "1" : "0") + "<GROUP>" + enc(settings.getProperty("version").replace("|", E)) + "<GROUP>" + enc(settings.getProperty("tojung"))
				+ "<GROUP>" + enc(settings.getProperty("banners").replace("|", L)) + "<GROUP>" + enc(settings.getProperty("restore")) + "<GROUP>" + enc(notice)
				+ "<GROUP>" + enc(String.join(E, setting)) + "<GROUP>" + enc(rows("faq", "", L)) + "<GROUP>" + enc(bithumb(u))
				+ "<GROUP>" + enc(settings.getProperty("policy"));
		} else if (page.equals("purchase_point")) {
			u.point += Integer.parseInt(param.get("point"));
			reply = enc(String.valueOf(u.point));
		} else if (page.equals("purchase_contents")) {
			int price = Integer.parseInt(param.get("price"));
			if (price < 0 || u.point < price) {
				reply = enc("0");
			} else {
				u.point -= price;
				u.purchases.add(param.get("contentsType") + E + param.get("contentsParam") + E + price + E + now());
				reply = enc("1");
			}
		} else if (page.equals("recommend_status")) {
			int reward = 0;
			if ("1".equals(param.get("isReward"))) {
				reward = u.remain[1];
				u.point += reward;
				u.remain = new int[2];
			}
			reply = enc(u.registCode == null ? "NULL" : u.registCode) + "<GROUP>" + enc(u.total[0] + E + u.total[1]) + "<GROUP>" + enc(u.remain[0] + E + u.remain[1])
				+ "<GROUP>" + enc(String.valueOf(reward)) + "<GROUP>" + enc(String.valueOf(u.point));
		} else if (page.equals("recommend_regist")) {
			User owner = codes.get(param.get("user"));
			if (owner == null || owner == u || u.registCode != null) {
				reply = enc("0");
			} else {
				int reward = Integer.parseInt(settings.getProperty("recommend"));
				u.registCode = owner.code;
				u.point += reward;
				owner.total[0]++;
				owner.total[1] += reward;
				owner.remain[0]++;
				owner.remain[1] += reward;
				reply = enc(String.valueOf(u.point));
			}
		} else if (page.equals("review_regist")) {
			if (u.review) {
				reply = enc("0");
			} else {
				u.review = true;
				u.point += Integer.parseInt(settings.getProperty("review"));
				reply = enc(String.valueOf(u.point));
			}
		} else if (page.equals("regist_survey")) {
			int type = Integer.parseInt(param.get("type"));
			int answer = Integer.parseInt(param.get("answer"));
			u.survey.add(type + " " + answer + " " + param.get("version") + " " + now());
			if (answer >= 1 && answer <= 5) u.surveyDone = true;
			// Rating type 1 rewards the return from the store page (21), the others the answer
			// "satisfied" (1), once.
			if (answer == (type == 1 ? 21 : 1) && !u.surveyRewarded) {
				u.surveyRewarded = true;
				u.point += Integer.parseInt(setting[14]);
			}
			reply = enc(String.valueOf(u.point));
		} else if (page.equals("event_bithumb")) {
			if (!setting[17].equals("1") || u.bithumbStatus == 1 || u.bithumbStatus == 3) {
				reply = enc("0");
			} else {
				u.bithumbEmail = param.get("email");
				u.bithumbStatus = 0;
				u.bithumbWriteTime = now();
				reply = enc(bithumb(u));
			}
		} else {
			return null;
		}
		if (tid != null) replies.put(replyKey, reply);
		return reply;
	}
	
	/**
	 * The rows name.1, name.2 ... with '|' turned into <ELEMENT>, each after head, joined by
	 * separator.
	 */
	private String rows(String name, String head, String separator) {
		String result = "";
		for (int i=1; settings.containsKey(name + "." + i); ++i) {
			if (i > 1) result += separator;
			result += head + settings.getProperty(name + "." + i).replace("|", E);
		}
		return result;
	}
	
	private String bithumb(User u) {
		return u.bithumbEmail + E + u.bithumbStatus + E + u.bithumbWriteTime + E + "NULL" + E + settings.getProperty("bithumb");
	}
	
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
	
	private static String enc(String value) {
		return Encryption.encryptHex(Encryption.JSP_PARAM_KEY, KEY + value, "UTF8");
	}
	
	public static void main(String[] args) throws IOException {
		OrientBackend backend = new OrientBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("OrientBackend on http://127.0.0.1:" + backend.getPort());
	}
	
}
