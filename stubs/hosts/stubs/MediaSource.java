// Part of the stand-ins for the hosts the app talks to (see README): makes the media they
// stream. Video is real H.264 (Annex-B, SPS and PPS in front of each I-frame) that jcodec
// encodes from a picture showing the channel number and a time; sound is real G.711 µ-law or
// A-law encoded from a tone whose pitch tells the channel.
package stubs;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

public class MediaSource {
	public static final int WIDTH = 352, HEIGHT = 288;
	/** 3x5 digits, one row per string of the glyph; "C", "H" and ":" besides the digits. */
	private static final String GLYPHS = "0123456789CH:-";
	private static final String[] FONT = {
			"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
			"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111",
			"111100100100111", "101101111101101", "000010000010000", "000000111000000"};
	private final H264Encoder encoder = new H264Encoder();
	private final ByteBuffer out = ByteBuffer.allocate(WIDTH * HEIGHT * 3);
	/** The last frame made for each channel, and the second it shows: the label changes once a second. */
	private final byte[][] lastFrame = new byte[36][];
	private final long[] lastSecond = new long[36];

	/** One H.264 I-frame of channel ch (0-based) at the given time. */
	public synchronized byte[] videoFrame(int ch, Date time) {
		long second = time.getTime() / 1000;
		if (lastFrame[ch] == null || lastSecond[ch] != second) {
			lastFrame[ch] = encode(ch, time);
			lastSecond[ch] = second;
		}
		return lastFrame[ch];
	}

	private byte[] encode(int ch, Date time) {
		Picture pic = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420);
		int[][] data = pic.getData();
		Arrays.fill(data[0], 40);
		Arrays.fill(data[1], 128 + 12 * ((ch % 8) - 4));
		Arrays.fill(data[2], 128 - 10 * ((ch % 6) - 3));
		drawText(data[0], String.format("CH%02d", ch + 1), 16, 40, 12);
		drawText(data[0], new SimpleDateFormat("HH:mm:ss").format(time), 16, 160, 8);
		out.clear();
		ByteBuffer frame = encoder.encodeFrame(pic, out);
		byte[] bytes = new byte[frame.remaining()];
		frame.get(bytes);
		return bytes;
	}

	private static void drawText(int[] luma, String text, int x, int y, int scale) {
		for (char c : text.toCharArray()) {
			String glyph = FONT[GLYPHS.indexOf(c)];
			for (int i = 0; i < 15; i++) {
				if (glyph.charAt(i) == '1') {
					for (int dy = 0; dy < scale; dy++)
						Arrays.fill(luma, (y + (i / 3) * scale + dy) * WIDTH + x + (i % 3) * scale,
								(y + (i / 3) * scale + dy) * WIDTH + x + (i % 3 + 1) * scale, 235);
				}
			}
			x += 4 * scale;
		}
	}

	/** n samples of a tone for channel ch at 8 kHz, from sample index start, as µ-law bytes. */
	public static byte[] ulawTone(int ch, long start, int n) {
		byte[] out = new byte[n];
		for (int i = 0; i < n; i++)
			out[i] = linearToUlaw(tone(ch, start + i));
		return out;
	}

	/** The same tone as A-law bytes. */
	public static byte[] alawTone(int ch, long start, int n) {
		byte[] out = new byte[n];
		for (int i = 0; i < n; i++)
			out[i] = linearToAlaw(tone(ch, start + i));
		return out;
	}

	private static int tone(int ch, long i) {
		return (int) (8000 * Math.sin(2 * Math.PI * (300 + 100 * ch) * i / 8000.0));
	}

	static byte linearToUlaw(int pcm) {
		int sign = pcm < 0 ? 0x80 : 0;
		int s = Math.min(Math.abs(pcm), 32635) + 0x84;
		int exp = 7;
		for (int mask = 0x4000; (s & mask) == 0 && exp > 0; mask >>= 1)
			exp--;
		int mantissa = (s >> (exp + 3)) & 0x0F;
		return (byte) ~(sign | (exp << 4) | mantissa);
	}

	static byte linearToAlaw(int pcm) {
		int sign = pcm >= 0 ? 0x80 : 0;
		int s = Math.min(Math.abs(pcm), 32767) >> 3;
		int exp = 0;
		for (int v = s >> 5; v > 0 && exp < 7; v >>= 1)
			exp++;
		int mantissa = exp < 2 ? (s >> 1) & 0x0F : (s >> exp) & 0x0F;
		return (byte) ((sign | (exp << 4) | mantissa) ^ 0x55);
	}
}
