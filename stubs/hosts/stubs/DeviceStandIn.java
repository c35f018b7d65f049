// Stand-in for a video recorder (type 13) or IP camera (type 3) reached by IP address, which does
// not exist on this machine. On one TCP port it answers:
//  - the add screen's HTTP probes: POST /vb.cgi (recorders), /channel.cgi, /vb.htm, /DeviceInfo,
//    each checking Basic authentication against the account and password it was started with;
//  - the live stream: a 500-byte 3GTX request (byte 177 = 1 video, 2 audio; byte 178 = channel+1)
//    answered with 3GTS frames of real H.264 it encodes (channel number and time in the picture)
//    or G.711 µ-law sound of a tone;
//  - the record search (recorders): GET /vb.htm?timezone and GET /recordlist.cgi?starttime=
//    &endtime=&channel=, answered as JSON with the recording when it falls in the range, on a
//    connection kept open as with keep-alive;
//  - GET /playback.m4v?channel=&ismain=&stime=: a multipart stream of the recording from stime,
//    one part per frame (video/h264 with X-Time, audio/x-wav with X-Codec), ending at the end
//    of the recording.
// Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.DeviceStandIn
//        -Dexec.args="<port> <type 13|3> <channels> <account> <password> [<recording start
//        yyyy-MM-dd+HH:mm:ss> <seconds> [ALAW]]"
package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DeviceStandIn {
	static final int FPS = 10;
	private final String type;
	private final int channels;
	private final String account, password;
	private final long recordStart, recordSeconds;
	private final boolean alaw;
	private final ServerSocket server;
	private final MediaSource media = new MediaSource();
	/** Requests seen, e.g. "POST /vb.cgi", "3GTX video ch=0", "GET /playback.m4v ch=0". */
	public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

	public DeviceStandIn(int port, String type, int channels, String account, String password, long recordStart, long recordSeconds, boolean alaw)
			throws IOException {
		this.type = type;
		this.channels = channels;
		this.account = account;
		this.password = password;
		this.recordStart = recordStart;
		this.recordSeconds = recordSeconds;
		this.alaw = alaw;
		server = new ServerSocket(port);
		start(this::accept, "device-stand-in");
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				start(() -> serve(s), "device-connection");
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] head = Bytes.readFully(in, 4);
			if (new String(head).equals("3GTX")) {
				byte[] rest = Bytes.readFully(in, 496);
				byte[] req = new byte[500];
				System.arraycopy(head, 0, req, 0, 4);
				System.arraycopy(rest, 0, req, 4, 496);
				live(req, out);
			} else {
				http(head, in, out);
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	private boolean authorized(String user, String pwd) {
		return account.equals(user) && password.equals(pwd);
	}

	private void live(byte[] req, OutputStream out) throws IOException {
		int ch = (req[178] & 0xFF) - 1;
		boolean audio = req[177] == 2;
		requests.add("3GTX " + (audio ? "audio" : "video") + " ch=" + ch);
		if (!authorized(Bytes.text(req, 16, 32), Bytes.text(req, 48, 32)) || ch < 0 || ch >= channels)
			return;
		try {
			streamLive(media, ch, audio, out);
		} finally {
			if (audio)
				requests.add("end audio ch=" + ch);
		}
	}

	/**
	 * The live 3GTS stream of channel ch until the connection breaks: H.264 frames, or after a
	 * 16-byte preamble G.711 µ-law sound frames marked 'A', format 5.
	 */
	static void streamLive(MediaSource media, int ch, boolean audio, OutputStream out) throws IOException {
		if (audio) {
			out.write(new byte[16]);
			for (int serial = 1; ; serial++) {
				byte[] f = Bytes.tsFrame(serial, (int) (System.currentTimeMillis() / 1000), MediaSource.ulawTone(ch, serial * 400L, 400), ch, 0, 0, 0, 0);
				f[22] = 0;
				f[24] = 'A';
				f[25] = 5;
				out.write(f);
				out.flush();
				sleep(50);
			}
		}
		for (int serial = 1; ; serial++) {
			Date now = new Date();
			out.write(Bytes.tsFrame(serial, (int) (now.getTime() / 1000), media.videoFrame(ch, now), ch, 2, FPS, 1, 0));
			out.flush();
			sleep(1000 / FPS);
		}
	}

	/** Runs r on a daemon thread of that name. */
	static void start(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r' && c != 0)
				line.write(c);
		}
		return line.toString();
	}

	private void http(byte[] head, InputStream in, OutputStream out) throws IOException {
		String requestLine = new String(head) + readLine(in);
		Map<String, String> headers = new HashMap<>();
		for (String line; !(line = readLine(in)).isEmpty(); ) {
			int colon = line.indexOf(':');
			if (colon > 0)
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
		String body = "";
		if (headers.containsKey("content-length"))
			body = new String(Bytes.readFully(in, Integer.parseInt(headers.get("content-length"))));
		String[] parts = requestLine.split(" ");
		String path = parts.length > 1 ? parts[1] : "/";
		if (!path.startsWith("/playback.m4v?"))
			requests.add(parts[0] + " " + path);
		String auth = headers.getOrDefault("authorization", "");
		String[] user = {"", ""};
		if (auth.startsWith("Basic ")) {
			String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()));
			user = plain.split(":", 2).length == 2 ? plain.split(":", 2) : new String[]{plain, ""};
		}
		if (!authorized(user[0], user[1])) {
			reply(out, "401 Unauthorized", "");
			return;
		}
		boolean recorder = type.equals("13");
		if (path.equals("/vb.cgi") && recorder && body.equals("systemInfo")) {
			reply(out, "200 OK", "model=Recorder\nchannels=" + channels + "\n");
		} else if (path.equals("/channel.cgi") && recorder) {
			StringBuilder list = new StringBuilder();
			for (int i = 0; i < channels; i++)
				list.append(i).append("=CH").append(i + 1).append("\n");
			reply(out, "200 OK", list.toString());
		} else if (path.equals("/vb.htm") && !recorder && body.equals("DeviceInfo")) {
			reply(out, "200 OK", "OK model=Camera\n");
		} else if (path.equals("/DeviceInfo")) {
			reply(out, "200 OK", "model=" + (recorder ? "Recorder" : "Camera") + "\n");
		} else if (path.startsWith("/playback.m4v?")) {
			playback(path, out);
		} else if (path.equals("/vb.htm?timezone") && recorder) {
			keepAlive(in, out, "OK timezone=" + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
		} else if (path.startsWith("/recordlist.cgi?") && recorder) {
			keepAlive(in, out, recordList(query(path)));
		} else {
			reply(out, "404 Not Found", "");
		}
	}

	private static void reply(OutputStream out, String status, String body) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + body.length()
				+ "\r\nConnection: close\r\n\r\n" + body).getBytes());
		out.flush();
	}

	/** A reply with one header line, on a connection kept open until the app closes it. */
	private static void keepAlive(InputStream in, OutputStream out, String body) throws IOException {
		out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
		out.flush();
		while (in.read() >= 0) {
		}
	}

	/** The recording as the record list of the asked UTC range, when it falls inside it. */
	private String recordList(Map<String, String> q) {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringBuilder list = new StringBuilder("{\"recordlist\":[");
		try {
			long from = utc.parse(q.get("starttime")).getTime() / 1000, to = utc.parse(q.get("endtime")).getTime() / 1000;
			requests.add("GET /recordlist.cgi ch=" + q.get("channel") + " from=" + from + " to=" + to);
			if (recordSeconds > 0 && recordStart <= to && recordStart + recordSeconds >= from)
				list.append("{\"id\":\"1\",\"start\":\"").append(utc.format(new Date(recordStart * 1000))).append("\",\"end\":\"")
						.append(utc.format(new Date((recordStart + recordSeconds) * 1000))).append("\",\"type\":\"1\"}");
		} catch (java.text.ParseException e) {
			// an unreadable range lists nothing
		}
		return list.append("]}").toString();
	}

	static Map<String, String> query(String path) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String kv : path.substring(path.indexOf('?') + 1).split("&")) {
			String[] p = kv.split("=", 2);
			q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1].replace("+", "%2B"), "UTF-8") : "");
		}
		return q;
	}

	/** Parses the app's time text yyyy-MM-dd+HH:mm:ss in this machine's time zone. */
	static long parseTime(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss").parse(text).getTime() / 1000;
		} catch (Exception e) {
			throw new IllegalArgumentException(text);
		}
	}

	private void playback(String path, OutputStream out) throws IOException {
		Map<String, String> q = query(path);
		int ch = Integer.parseInt(q.get("channel"));
		long from = Math.max(parseTime(q.get("stime")), recordStart);
		long end = recordStart + recordSeconds;
		requests.add("GET /playback.m4v ch=" + ch + " from=" + from);
		if (ch < 0 || ch >= channels || recordSeconds <= 0 || from >= end) {
			reply(out, "404 Not Found", "");
			return;
		}
		out.write("HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=frame\r\n\r\n".getBytes());
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
		clock.setTimeZone(TimeZone.getDefault());
		int n = 0;
		for (long t = from; t <= end; n++) {
			byte[] frame = media.videoFrame(ch, new Date(t * 1000));
			out.write(("--frame\r\nContent-Type: video/h264\r\nX-PTS: " + n + "\r\nX-Time: " + t + "\r\nX-Framerate: " + FPS
					+ "\r\nX-Resolution: " + MediaSource.WIDTH + "*" + MediaSource.HEIGHT + "\r\nContent-Length: " + frame.length + "\r\n\r\n").getBytes());
			out.write(frame);
			byte[] sound = alaw ? MediaSource.alawTone(ch, n * 800L, 800) : MediaSource.ulawTone(ch, n * 800L, 800);
			out.write(("\r\n--frame\r\nContent-Type: audio/x-wav\r\nX-Codec: " + (alaw ? "A-LAW" : "U-LAW") + "\r\nX-SampleRate: 8000\r\nContent-Length: "
					+ sound.length + "\r\n\r\n").getBytes());
			out.write(sound);
			out.write("\r\n".getBytes());
			out.flush();
			sleep(1000 / FPS);
			if (n % FPS == FPS - 1)
				t++;
		}
	}

	public static void main(String[] args) throws Exception {
		long start = args.length > 5 ? parseTime(args[5]) : 0;
		long seconds = args.length > 6 ? Long.parseLong(args[6]) : 0;
		DeviceStandIn d = new DeviceStandIn(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]), args[3], args[4], start, seconds,
				args.length > 7 && args[7].equalsIgnoreCase("ALAW"));
		System.out.println("device stand-in (type " + args[1] + ", " + args[2] + " channels) on port " + d.getPort());
		Thread.currentThread().join();
	}
}
