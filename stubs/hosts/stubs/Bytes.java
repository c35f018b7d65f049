// Part of the stand-ins for the hosts the app talks to (see README): little-endian fields and
// NUL-padded text slots of the app's binary protocols.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class Bytes {
	static int le32(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	static long le64(byte[] b, int off) {
		return (le32(b, off) & 0xFFFFFFFFL) | ((long) le32(b, off + 4)) << 32;
	}

	static void putLe32(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++)
			b[off + i] = (byte) (v >> (8 * i));
	}

	static void putText(byte[] b, int off, String s) {
		byte[] t = s.getBytes();
		System.arraycopy(t, 0, b, off, t.length);
	}

	/** Text of a NUL-padded slot. */
	static String text(byte[] b, int off, int len) {
		int end = off;
		while (end < off + len && end < b.length && b[end] != 0)
			end++;
		return new String(b, off, end - off);
	}

	static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		new DataInputStream(in).readFully(b);
		return b;
	}

	/** A 36-byte 3GTS frame header with its payload, as the relay readers take it. */
	static byte[] tsFrame(int serial, int time, byte[] payload, int ch, int resolution, int fps, int frameType, int audioType) {
		byte[] f = new byte[36 + payload.length];
		putText(f, 0, "3GTSV100");
		putLe32(f, 8, serial);
		putLe32(f, 12, time);
		putLe32(f, 16, payload.length);
		f[21] = (byte) audioType;
		f[22] = (byte) (ch + 1);
		f[25] = (byte) resolution;
		f[26] = (byte) fps;
		f[33] = (byte) frameType;
		System.arraycopy(payload, 0, f, 36, payload.length);
		return f;
	}

	private Bytes() {
	}
}
