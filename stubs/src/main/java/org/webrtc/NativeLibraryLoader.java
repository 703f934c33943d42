// Stand-in for the native WebRTC engine: org.webrtc.NativeLibraryLoader, a plain stand-in that
// lets the project's code run.
package org.webrtc;

/** Loads a native library by name; returns true on success. */
public interface NativeLibraryLoader {
  boolean load(String name);
}
