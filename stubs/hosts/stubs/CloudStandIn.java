// Stand-in for the cloud HTTP API (cloud.example, cloudapi.vendor.example, p2p01.vendor.example
// through the JVM's hosts file; port 80), which does not exist on this machine. Every POST
// carries method=<name> and devices=<JSON> (form-encoded or, for alarm uploads, raw):
//  - versionCheck: answers {"VERSION": the version it was started with};
//  - ACTION 001 (push token): stores the token under the phone's id, answers {"RESULT":"Y"};
//  - ACTION 005 (device list): stores the list under the phone's id, answers {"RESULT":"Y",
//    "COUNT": number of devices}, URL-encoded;
//  - ACTION 006 (alarms): stores the alarms, answers [[each one with SERVER_UPDATE_FLAG "Y"],
//    [the alarms it holds for delivery, handed out once]].
// Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.CloudStandIn
//        -Dexec.args="<port, 80 for the app's URLs> <current app version>"
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudStandIn {
	public volatile String version;
	/** Push token per phone id. */
	public final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** Device list per phone id. */
	public final Map<String, JSONArray> deviceLists = new ConcurrentHashMap<>();
	/** Alarms the phones reported. */
	public final List<JSONObject> reportedAlarms = new CopyOnWriteArrayList<>();
	/** Alarms waiting to be handed to the next phone that uploads its alarms. */
	public final List<JSONObject> heldAlarms = new CopyOnWriteArrayList<>();
	/** Requests seen: the method, or "ACTION <code>". */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public CloudStandIn(int port, String version) throws IOException {
		this.version = version;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		String query = ex.getRequestURI().getRawQuery();
		String all = (query == null ? "" : query + "&") + body;
		String method = "", devices = "{}";
		int d = all.indexOf("devices=");
		if (d >= 0) {
			devices = all.substring(d + 8);
			if (devices.startsWith("%7B"))
				devices = URLDecoder.decode(devices, "UTF-8");
			all = all.substring(0, d);
		}
		for (String kv : all.split("&")) {
			if (kv.startsWith("method="))
				method = kv.substring(7);
		}
		String reply;
		try {
			reply = answer(method, new JSONObject(devices));
		} catch (Exception e) {
			reply = "";
		}
		byte[] out = reply.getBytes("UTF-8");
		ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String answer(String method, JSONObject cmd) throws Exception {
		requests.add(method.equals("versionCheck") ? method : "ACTION " + cmd.optString("ACTION"));
		if (method.equals("versionCheck"))
			return new JSONObject().put("VERSION", version).toString();
		String phone = cmd.optString("MAC");
		switch (cmd.optString("ACTION")) {
			case "001":
				tokens.put(phone, cmd.getString("TOKEN_ID"));
				return new JSONObject().put("RESULT", "Y").toString();
			case "005":
				deviceLists.put(phone, cmd.getJSONArray("DEVICES"));
				return URLEncoder.encode(new JSONObject().put("RESULT", "Y").put("COUNT", String.valueOf(cmd.getJSONArray("DEVICES").length())).toString(), "UTF-8");
			case "006":
				JSONArray results = new JSONArray();
				JSONArray sent = cmd.getJSONArray("DEVICES");
				for (int i = 0; i < sent.length(); i++) {
					JSONObject a = sent.getJSONObject(i);
					reportedAlarms.add(a);
					results.put(new JSONObject(a.toString()).put("SERVER_UPDATE_FLAG", "Y"));
				}
				JSONArray held = new JSONArray();
				for (JSONObject a : heldAlarms)
					held.put(a);
				heldAlarms.clear();
				return new JSONArray().put(results).put(held).toString();
			default:
				return "";
		}
	}

	public static void main(String[] args) throws Exception {
		new CloudStandIn(Integer.parseInt(args[0]), args[1]);
		System.out.println("cloud stand-in on port " + args[0] + ", app version " + args[1]);
		Thread.currentThread().join();
	}
}
