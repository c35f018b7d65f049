// Stand-in for the audio codec library the app links against (com.fuho.audio), which no registry
// serves: G.711 A-law (ITU-T G.711) to 16-bit linear PCM, written from the standard.
package com.fuho.audio;

public class G711ACodec {

	/** Decodes len A-law bytes of in, from offset, into out (one sample per byte). Returns len. */
	public int decode(short[] out, byte[] in, int len, int offset) {
		for (int i = 0; i < len; i++)
			out[i] = alaw2linear(in[offset + i]);
		return len;
	}

	private static short alaw2linear(byte b) {
		int a = (b ^ 0x55) & 0xFF;
		int t = (a & 0x0F) << 4;
		int seg = (a & 0x70) >> 4;
		if (seg == 0)
			t += 8;
		else
			t = (t + 0x108) << (seg - 1);
		return (short) ((a & 0x80) != 0 ? t : -t);
	}
}
