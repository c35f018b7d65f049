// Stand-in for the AAC decoder binding of the audio library (com.fuho.audio.jni), which no
// registry serves. The app only declares a field of this type; no member is called.
package com.fuho.audio.jni;

public class nativefaadAudio {
}
