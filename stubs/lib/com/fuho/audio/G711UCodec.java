// Stand-in for the audio codec library the app links against (com.fuho.audio), which no registry
// serves: G.711 µ-law (ITU-T G.711) to 16-bit linear PCM, written from the standard.
package com.fuho.audio;

public class G711UCodec {

	/** Decodes len µ-law bytes of in, from offset, into out (one sample per byte). Returns len. */
	public int decode(short[] out, byte[] in, int len, int offset) {
		for (int i = 0; i < len; i++)
			out[i] = ulaw2linear(in[offset + i]);
		return len;
	}

	private static short ulaw2linear(byte b) {
		int u = ~b & 0xFF;
		int t = (((u & 0x0F) << 3) + 0x84) << ((u & 0x70) >> 4);
		return (short) ((u & 0x80) != 0 ? (0x84 - t) : (t - 0x84));
	}
}
