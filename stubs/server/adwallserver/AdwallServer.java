/*
 * Stand-in for the ad wall server, which can't be had here: a small HTTP server on this machine
 * only. POST /adwall takes the form data of the SDK's config request (device_id,
 * diamond_increment, and the view counts as SHOW<id> and CLICK<id>), keeps a balance per device
 * (a new device starts at the diamond_num of its data) and the view counts, and answers its data,
 * stubs/server/adwall_data.json, with that device's balance and abs_url pointing at itself. It
 * serves the item images of stubs/server/imgs under /imgs/.
 * Start it from the project's root: java stubs/server/adwallserver/AdwallServer.java 18765
 */
package adwallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdwallServer {
	private static final String DATA_DIR = "stubs/server";
	private static final Pattern DIAMOND_NUM = Pattern.compile("\"diamond_num\"\\s*:\\s*\"(-?\\d+)\"");

	private final HttpServer mServer;
	private final String mData;
	private final String mAbsUrl;
	private final int mStartBalance;
	/** The balance of each device, and the view counts posted for each SHOW<id> and CLICK<id>. */
	public final Map<String, Integer> mBalances = new ConcurrentHashMap<String, Integer>();
	public final Map<String, Integer> mViewCounts = new ConcurrentHashMap<String, Integer>();

	public AdwallServer(int port, String data) throws IOException {
		mData = data;
		Matcher matcher = DIAMOND_NUM.matcher(data);
		mStartBalance = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
		mAbsUrl = "http://127.0.0.1:" + port + "/";
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/adwall", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, answerConfig(new String(read(exchange.getRequestBody()), "UTF-8")).getBytes("UTF-8"));
			}
		});
		mServer.createContext("/imgs/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File image = new File(DATA_DIR + "/imgs", new File(exchange.getRequestURI().getPath()).getName());
				send(exchange, image.isFile() ? Files.readAllBytes(image.toPath()) : null);
			}
		});
		mServer.start();
	}

	public static String readData() throws IOException {
		return new String(Files.readAllBytes(new File(DATA_DIR, "adwall_data.json").toPath()), "UTF-8");
	}

	public void stop() {
		mServer.stop(0);
	}

	private String answerConfig(String form) throws IOException {
		String deviceId = "";
		int increment = 0;
		for (String pair : form.split("&")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length < 2) {
				continue;
			}
			String key = URLDecoder.decode(keyValue[0], "UTF-8");
			String value = URLDecoder.decode(keyValue[1], "UTF-8");
			if (key.equals("device_id")) {
				deviceId = value;
			} else if (key.equals("diamond_increment")) {
				increment = Integer.parseInt(value);
			} else if (key.startsWith("SHOW") || key.startsWith("CLICK")) {
				Integer count = mViewCounts.get(key);
				mViewCounts.put(key, (count == null ? 0 : count) + Integer.parseInt(value));
				System.out.println("view count from " + deviceId + ": " + key + " = " + value);
			}
		}
		Integer balance = mBalances.get(deviceId);
		balance = (balance == null ? mStartBalance : balance) + increment;
		mBalances.put(deviceId, balance);
		return DIAMOND_NUM.matcher(mData).replaceFirst("\"diamond_num\": \"" + balance + "\"")
				.replaceAll("(\"abs_url\"\\s*:\\s*\")/", "$1" + Matcher.quoteReplacement(mAbsUrl));
	}

	private static byte[] read(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		return outStream.toByteArray();
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream outStream = exchange.getResponseBody();
			outStream.write(body);
			outStream.close();
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		new AdwallServer(Integer.parseInt(args[0]), readData());
		System.out.println("Ad wall server stand-in: http://127.0.0.1:" + args[0] + "/adwall");
	}
}
