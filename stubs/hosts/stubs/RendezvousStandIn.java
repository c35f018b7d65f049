// Stand-in for the P2P rendezvous server ("3GAP", TCP port 24680, host names p2p-relay.example,
// p2p-cam.example, relay.p2p.example, cam.p2p.example, rec.server.example through the JVM's hosts
// file), which does not exist on this machine. It knows the devices it was started with (UID,
// device account and password) and answers fuho_p2p_fleetSrv's lookups with 208 bytes: the
// device id at 132, a token at 196, at 200 this machine's address 127.0.0.1 and at 204 the port
// of the P2P server (command 28, direct) or of the relay (command 30); 401 at 200 for a wrong
// device password, 404 for an unknown UID; a playback lookup (start and end at 160 and 164) is
// remembered for the P2P server. Commands 32 (record summary) and 31 (record list)
// answer from the recording each device was started with.
// Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.RendezvousStandIn
//        -Dexec.args="<p2p udp port> <relay port> <UID>:<account>:<password>[:<recording start
//        yyyy-MM-dd+HH:mm:ss>:<seconds>] ..."
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RendezvousStandIn {
	public static final int PORT = 24680;

	/** A device the server knows, with its one recording (start in epoch seconds). */
	public static class Device {
		final String account, password;
		final long recordStart, recordSeconds;
		final int token;

		public Device(String account, String password, long recordStart, long recordSeconds) {
			this.account = account;
			this.password = password;
			this.recordStart = recordStart;
			this.recordSeconds = recordSeconds;
			this.token = 1000 + (int) (Math.random() * 9000);
		}
	}

	public final Map<String, Device> devices = new ConcurrentHashMap<>();
	/** Requests seen: "lookup <cmd> <uid>", "summary from=<epoch s> days=<n>", "list from=<epoch s> to=<epoch s>". */
	public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** The range (channel mask, start, end in epoch s) of each device's last playback lookup. */
	public final Map<String, long[]> playbackAsked = new ConcurrentHashMap<>();
	/** User tokens of the relay lookups answered, which the relay accepts. */
	public final java.util.Set<String> userTokens = ConcurrentHashMap.newKeySet();
	public volatile int p2pPort, relayPort;
	private final ServerSocket server;

	public RendezvousStandIn(int p2pPort, int relayPort) throws IOException {
		this.p2pPort = p2pPort;
		this.relayPort = relayPort;
		server = new ServerSocket(PORT);
		DeviceStandIn.start(this::accept, "rendezvous-stand-in");
	}

	public void close() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				serve(s.getInputStream(), s.getOutputStream());
			} catch (IOException e) {
				// next connection
			}
		}
	}

	private void serve(InputStream in, OutputStream out) throws IOException {
		byte[] head = Bytes.readFully(in, 128);
		int cmd = Bytes.le32(head, 124);
		byte[] tail = Bytes.readFully(in, (cmd == 31 || cmd == 32 ? 300 : 264) - 128);
		byte[] req = new byte[128 + tail.length];
		System.arraycopy(head, 0, req, 0, 128);
		System.arraycopy(tail, 0, req, 128, tail.length);
		String uid = Bytes.text(req, 128, 32);
		Device dev = devices.get(uid);
		byte[] reply = new byte[208];
		System.arraycopy(req, 0, reply, 0, 124);
		Bytes.putLe32(reply, 12, 32769);
		if (cmd == 31 || cmd == 32) {
			requests.add((cmd == 32 ? "summary from=" : "list from=") + (Bytes.le32(req, 160) & 0xFFFFFFFFL) + (cmd == 32 ? " days=" : " to=")
					+ (Bytes.le32(req, 164) & 0xFFFFFFFFL));
			records(cmd, req, dev, reply, out);
			return;
		}
		requests.add("lookup " + cmd + " " + uid);
		Bytes.putText(reply, 132, uid);
		if (dev == null) {
			Bytes.putLe32(reply, 200, 404);
		} else if (!dev.account.equals(Bytes.text(req, 196, 32)) || !dev.password.equals(Bytes.text(req, 228, 32))) {
			Bytes.putLe32(reply, 200, 401);
		} else {
			Bytes.putLe32(reply, 196, dev.token);
			if (Bytes.le32(req, 160) != 0)
				playbackAsked.put(uid, new long[]{Bytes.le64(req, 184), Bytes.le32(req, 160) & 0xFFFFFFFFL, Bytes.le32(req, 164) & 0xFFFFFFFFL});
			if (cmd == 30)
				userTokens.add(Bytes.text(req, 84, 32));
			reply[200] = 127;
			reply[203] = 1;
			Bytes.putLe32(reply, 204, cmd == 30 ? relayPort : p2pPort);
		}
		out.write(reply);
		out.flush();
	}

	/** 32: one "000000"/"0000FF" item a day from the start day; 31: one line per recording. */
	private void records(int cmd, byte[] req, Device dev, byte[] reply, OutputStream out) throws IOException {
		long from = Bytes.le32(req, 160) & 0xFFFFFFFFL;
		StringBuilder body = new StringBuilder();
		if (cmd == 32) {
			int days = Bytes.le32(req, 164);
			for (int d = 0; d < days; d++) {
				long dayStart = from + d * 86400L, dayEnd = dayStart + 86400;
				boolean has = dev != null && dev.recordSeconds > 0 && dev.recordStart < dayEnd && dev.recordStart + dev.recordSeconds > dayStart;
				body.append(d == 0 ? "" : ",").append(has ? "0000FF" : "000000");
			}
		} else if (dev != null && dev.recordSeconds > 0) {
			long to = Bytes.le32(req, 164) & 0xFFFFFFFFL;
			long end = dev.recordStart + dev.recordSeconds;
			if (dev.recordStart < to && end > from)
				body.append(String.format("%08X,%08X,R", dev.recordStart, end));
		}
		byte[] b = body.toString().getBytes();
		Bytes.putLe32(reply, 200, b.length == 0 ? 0 : 1);
		Bytes.putLe32(reply, 204, b.length);
		out.write(reply);
		out.write(b);
		out.flush();
	}

	public static void main(String[] args) throws Exception {
		RendezvousStandIn r = new RendezvousStandIn(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		for (int i = 2; i < args.length; i++) {
			String[] d = args[i].split(":", 3);
			String[] rest = d[2].split(":", 2);
			long start = 0, seconds = 0;
			if (rest.length > 1) {
				String[] rec = rest[1].split(":");
				start = DeviceStandIn.parseTime(rec[0] + ":" + rec[1] + ":" + rec[2]);
				seconds = Long.parseLong(rec[3]);
			}
			r.devices.put(d[0], new Device(d[1], rest[0], start, seconds));
		}
		System.out.println("rendezvous stand-in on port " + PORT + " with " + r.devices.keySet());
		Thread.currentThread().join();
	}
}
