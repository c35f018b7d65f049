// Stand-in for the P2P side of a recorder reached by UID, which does not exist on this machine:
// the rendezvous server (RendezvousStandIn, TCP 24680), the P2P server and device over UDP, and
// the relay (TCP), sharing one list of devices.
//  - UDP: answers p2p0 with the client's own address; answers p2p3 (V:<channel mask>,<1 main
//    stream|0 sub>[,<start>,<end>]) with M:p2p3, the token and one V:<ch>,R=352x288,F=<fps> line
//    per channel, then streams media packets (sequence from 1, first packet 0x80|type, channel,
//    time; H.264 I-frames of type 1 that it encodes, G.711 µ-law of type 32 for the channel the
//    last A: field chose) until the p2p2 heartbeats stop or another p2p3 re-targets the session.
//    With a start and end it plays the device's recording from start and falls silent at end.
//    p2p1 (download) streams the range of the device's last playback lookup, ten times faster.
//  - relay: a 500-byte 3GTX request carrying the user token of an earlier relay lookup; live
//    video (164, 177 = 1), live audio (177 = 2) or playback (176: start at 144, channel mask at
//    184), answered with 3GTS frames; a playback resets the connection at the recording's end.
// refuseDirect makes the UDP server ignore everything, so that the app falls back to the relay.
// Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.P2PStandIn
//        -Dexec.args="[refuse] <UID>:<account>:<password>:<channels>[:<recording start
//        yyyy-MM-dd+HH:mm:ss>:<seconds>] ..."
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class P2PStandIn {
	static final int FPS = 5;
	public final RendezvousStandIn rendezvous;
	public final Map<String, Integer> channels = new ConcurrentHashMap<>();
	public volatile boolean refuseDirect = false;
	/** What the app asked for: "p2p3 <uid> mask=<m> main=<0|1>", "audio <uid> ch=<n>", "relay video ch=<n>" ... */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final DatagramSocket udp;
	private final ServerSocket relay;
	private final MediaSource media = new MediaSource();
	private final Map<SocketAddress, Session> sessions = new ConcurrentHashMap<>();

	/** One client's P2P session. */
	private class Session {
		final SocketAddress client;
		final String uid;
		volatile long mask, start, end;
		volatile int audioCh = -1;
		volatile long lastSeen = System.currentTimeMillis();
		volatile int generation = 0;
		volatile boolean fast = false;

		Session(SocketAddress client, String uid) {
			this.client = client;
			this.uid = uid;
		}
	}

	public P2PStandIn() throws IOException {
		udp = new DatagramSocket(0);
		relay = new ServerSocket(0);
		rendezvous = new RendezvousStandIn(udp.getLocalPort(), relay.getLocalPort());
		DeviceStandIn.start(this::receive, "p2p-udp");
		DeviceStandIn.start(this::acceptRelay, "p2p-relay");
	}

	public void addDevice(String uid, String account, String password, int channelCount, long recordStart, long recordSeconds) {
		rendezvous.devices.put(uid, new RendezvousStandIn.Device(account, password, recordStart, recordSeconds));
		channels.put(uid, channelCount);
	}

	public void close() throws IOException {
		rendezvous.close();
		udp.close();
		relay.close();
	}

	private static String field(String[] lines, String key) {
		for (String l : lines) {
			if (l.startsWith(key))
				return l.substring(key.length());
		}
		return null;
	}

	private void sendText(SocketAddress to, String body) throws IOException {
		byte[] b = ("VCP\nL:" + body.length() + "\n" + body).getBytes();
		udp.send(new DatagramPacket(b, b.length, to));
	}

	private void receive() {
		byte[] buf = new byte[2048];
		while (!udp.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				if (refuseDirect)
					continue;
				String[] lines = new String(p.getData(), 0, p.getLength()).split("\n");
				String uid = field(lines, "I:"), token = field(lines, "K:"), m = field(lines, "M:");
				RendezvousStandIn.Device dev = uid == null ? null : rendezvous.devices.get(uid);
				if (!"VCP".equals(lines[0]) || dev == null || !String.valueOf(dev.token).equals(token))
					continue;
				SocketAddress from = p.getSocketAddress();
				if (m.equals("p2p0")) {
					sendText(from, "M:p2p0\nI:" + uid + "\nK:" + token + "\nD:" + p.getAddress().getHostAddress() + ":" + p.getPort());
				} else if (m.equals("p2p2")) {
					Session s = sessions.get(from);
					if (s != null)
						s.lastSeen = System.currentTimeMillis();
				} else if (m.equals("p2p1")) {
					Session s = sessions.get(from);
					long[] range = rendezvous.playbackAsked.get(uid);
					if (s != null && s.fast && s.generation > 0) {
						s.lastSeen = System.currentTimeMillis();
						continue;
					}
					s = sessions.computeIfAbsent(from, a -> new Session(a, uid));
					s.mask = range[0];
					s.start = Math.max(range[1], dev.recordStart);
					s.end = Math.min(range[2], dev.recordStart + dev.recordSeconds);
					s.fast = true;
					s.lastSeen = System.currentTimeMillis();
					requests.add("p2p1 " + uid + " mask=" + s.mask + " from=" + s.start);
					answer(from, "M:p2p1", s, uid, token);
				} else if (m.equals("p2p3") && field(lines, "A:") != null) {
					Session s = sessions.get(from);
					if (s != null)
						s.audioCh = Integer.parseInt(field(lines, "A:"));
					requests.add("audio " + uid + " ch=" + field(lines, "A:"));
				} else if (m.equals("p2p3")) {
					String[] v = field(lines, "V:").split(",");
					Session s = sessions.computeIfAbsent(from, a -> new Session(a, uid));
					s.mask = Long.parseLong(v[0]);
					s.start = v.length > 3 ? DeviceStandIn.parseTime(v[2]) : 0;
					s.end = v.length > 3 ? Math.min(DeviceStandIn.parseTime(v[3]), dev.recordStart + dev.recordSeconds) : 0;
					if (s.start > 0)
						s.start = Math.max(s.start, dev.recordStart);
					s.lastSeen = System.currentTimeMillis();
					s.fast = false;
					requests.add("p2p3 " + uid + " mask=" + s.mask + " main=" + v[1] + (s.start > 0 ? " from=" + s.start : ""));
					answer(from, "M:p2p3", s, uid, token);
				}
			} catch (Exception e) {
				// a datagram that is not the app's: skip it
			}
		}
	}

	/** Replies with the session's channels and starts streaming them. */
	private void answer(SocketAddress from, String m, Session s, String uid, String token) throws IOException {
		int generation = ++s.generation;
		StringBuilder reply = new StringBuilder(m + "\nI:" + uid + "\nK:" + token);
		for (int ch = 0; ch < channels.get(uid); ch++) {
			if ((s.mask >> ch & 1) != 0)
				reply.append("\nV:").append(ch).append(",R=").append(MediaSource.WIDTH).append("x").append(MediaSource.HEIGHT).append(",F=").append(FPS);
		}
		sendText(from, reply.toString());
		DeviceStandIn.start(() -> stream(s, generation), "p2p-stream");
	}

	/** Streams the session's channels until it is re-targeted, its heartbeats stop or the recording ends. */
	private void stream(Session s, int generation) {
		int seq = 1;
		long time = s.start > 0 ? s.start : System.currentTimeMillis() / 1000;
		int channelCount = channels.get(s.uid);
		try {
			for (int tick = 0; s.generation == generation && !refuseDirect && System.currentTimeMillis() - s.lastSeen < 5000 && !udp.isClosed(); tick++) {
				if (s.start > 0 && time >= s.end)
					return;
				for (int ch = 0; ch < channelCount; ch++) {
					if ((s.mask >> ch & 1) != 0)
						seq = sendMedia(s.client, seq, 1, ch, time, media.videoFrame(ch, new Date(time * 1000)));
				}
				if (s.audioCh >= 0 && s.audioCh < channelCount) {
					for (int i = 0; i < 4; i++)
						seq = sendMedia(s.client, seq, 32, s.audioCh, time, MediaSource.ulawTone(s.audioCh, (tick * 4L + i) * 400, 400));
				}
				DeviceStandIn.sleep(s.fast ? 100 / FPS : 1000 / FPS);
				if (s.start == 0)
					time = System.currentTimeMillis() / 1000;
				else if (tick % FPS == FPS - 1)
					time++;
			}
		} catch (IOException e) {
			// socket closed
		}
	}

	/** Sends one frame as a first packet and continuations; returns the next sequence number. */
	private int sendMedia(SocketAddress to, int seq, int type, int ch, long time, byte[] payload) throws IOException {
		int off = 0;
		boolean first = true;
		while (first || off < payload.length) {
			int head = first ? 12 : 3;
			int n = Math.min(1400 - head, payload.length - off);
			byte[] p = new byte[head + n];
			p[0] = (byte) seq;
			p[1] = (byte) (seq >> 8);
			if (first) {
				p[2] = (byte) (0x80 | type);
				p[3] = (byte) ch;
				Bytes.putLe32(p, 4, (int) time);
			}
			System.arraycopy(payload, off, p, head, n);
			udp.send(new DatagramPacket(p, p.length, to));
			off += n;
			seq = (seq + 1) & 0xFFFF;
			first = false;
		}
		return seq;
	}

	private void acceptRelay() {
		while (!relay.isClosed()) {
			try {
				Socket s = relay.accept();
				DeviceStandIn.start(() -> serveRelay(s), "relay-connection");
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serveRelay(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			byte[] req = Bytes.readFully(in, 500);
			String uid = Bytes.text(req, 112, 32);
			RendezvousStandIn.Device dev = rendezvous.devices.get(uid);
			if (!Bytes.text(req, 0, 8).equals("3GTXV100") || dev == null || !rendezvous.userTokens.contains(Bytes.text(req, 80, 32))
					|| !dev.account.equals(Bytes.text(req, 16, 32)) || !dev.password.equals(Bytes.text(req, 48, 32)))
				return;
			if (Bytes.le32(req, 12) == 176) {
				long mask = Bytes.le64(req, 184);
				long from = Math.max(Long.parseLong(Bytes.text(req, 144, 32).split("_")[0]), dev.recordStart);
				requests.add("relay playback mask=" + mask + " from=" + from);
				playback(out, mask, from, dev.recordStart + dev.recordSeconds, channels.get(uid));
				s.setSoLinger(true, 0); // the recording ended: the close resets the connection
			} else {
				int ch = (req[178] & 0xFF) - 1;
				boolean audio = req[177] == 2;
				requests.add("relay " + (audio ? "audio" : "video") + " ch=" + ch);
				DeviceStandIn.streamLive(media, ch, audio, out);
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	/** Recorded frames of the channels in mask from the time from to end. */
	private void playback(OutputStream out, long mask, long from, long end, int channelCount) throws IOException {
		int serial = 1;
		for (long t = from, tick = 0; t < end; tick++) {
			for (int ch = 0; ch < channelCount; ch++) {
				if ((mask >> ch & 1) != 0) {
					out.write(Bytes.tsFrame(serial++, (int) t, media.videoFrame(ch, new Date(t * 1000)), ch, 2, FPS, 1, 0));
					out.write(Bytes.tsFrame(serial++, (int) t, MediaSource.ulawTone(ch, tick * 1600, 1600), ch, 2, FPS, 0, 2));
				}
			}
			out.flush();
			DeviceStandIn.sleep(1000 / FPS);
			if (tick % FPS == FPS - 1)
				t++;
		}
	}

	public static void main(String[] args) throws Exception {
		P2PStandIn p = new P2PStandIn();
		for (String a : args) {
			if (a.equals("refuse")) {
				p.refuseDirect = true;
				continue;
			}
			String[] d = a.split(":", 5);
			long start = 0, seconds = 0;
			if (d.length > 4) {
				String[] rec = d[4].split(":");
				start = DeviceStandIn.parseTime(rec[0] + ":" + rec[1] + ":" + rec[2]);
				seconds = Long.parseLong(rec[3]);
			}
			p.addDevice(d[0], d[1], d[2], Integer.parseInt(d[3]), start, seconds);
		}
		System.out.println("P2P stand-in: rendezvous on " + RendezvousStandIn.PORT + ", UDP on " + p.rendezvous.p2pPort + ", relay on "
				+ p.rendezvous.relayPort + (p.refuseDirect ? ", direct path refused" : ""));
		Thread.currentThread().join();
	}
}
