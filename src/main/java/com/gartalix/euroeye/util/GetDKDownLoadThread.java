package com.gartalix.euroeye.util;

/**
 * Download thread of the control screen. The screen only declares a field of this type; push
 * clips are downloaded through GetVideoThread.
 */
public class GetDKDownLoadThread {
}
