package com.gartalix.euroeye.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

/**
 * Hardware decoder: an android.media.MediaCodec that renders to the surface of a SurfaceView.
 * The codec is made once the stream's size is known.
 */
public class MediaDecoder {
	private final SurfaceHolder holder;
	private MediaCodec codec;
	private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	private long pts = 0;

	public MediaDecoder(SurfaceHolder holder, int w, int h) {
		this.holder = holder;
		if (w > 0 && h > 0)
			createDecoder(w, h);
	}

	public void createDecoder(int w, int h) {
		create(MediaFormat.MIMETYPE_VIDEO_AVC, w, h);
	}

	public void createDecoderH265(int w, int h) {
		create(MediaFormat.MIMETYPE_VIDEO_HEVC, w, h);
	}

	private void create(String mime, int w, int h) {
		release();
		try {
			codec = MediaCodec.createDecoderByType(mime);
			codec.configure(MediaFormat.createVideoFormat(mime, w, h), holder.getSurface(), null, 0);
			codec.start();
		} catch (Exception e) {
			codec = null;
		}
	}

	/** Queues one Annex-B access unit and renders what the codec has decoded. */
	public void doDecode(byte[] data, int len) {
		if (codec == null)
			return;
		try {
			int in = codec.dequeueInputBuffer(10000);
			if (in >= 0) {
				ByteBuffer buffer = codec.getInputBuffer(in);
				buffer.clear();
				buffer.put(data, 0, len);
				codec.queueInputBuffer(in, 0, len, pts, 0);
				pts += 40000;
			}
			int out;
			while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0)
				codec.releaseOutputBuffer(out, true);
		} catch (Exception e) {
		}
	}

	public void release() {
		if (codec == null)
			return;
		try {
			codec.stop();
			codec.release();
		} catch (Exception e) {
		}
		codec = null;
	}
}
