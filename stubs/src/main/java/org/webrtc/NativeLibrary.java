// Stand-in for the native WebRTC engine: org.webrtc.NativeLibrary, a plain stand-in that lets the
// project's code run. It asks the loader for the library and remembers whether that worked.
package org.webrtc;

class NativeLibrary {
  private static final String TAG = "NativeLibrary";

  static class DefaultLoader implements NativeLibraryLoader {
    @Override
    public boolean load(String name) {
      Logging.d(TAG, "Loading library: " + name);
      try {
        System.loadLibrary(name);
      } catch (UnsatisfiedLinkError e) {
        Logging.e(TAG, "Failed to load native library: " + name, e);
        return false;
      }
      return true;
    }
  }

  private static final Object lock = new Object();
  private static boolean libraryLoaded;

  static void initialize(NativeLibraryLoader loader, String libraryName) {
    synchronized (lock) {
      if (libraryLoaded) {
        Logging.d(TAG, "Native library has already been loaded.");
        return;
      }
      Logging.d(TAG, "Loading native library: " + libraryName);
      libraryLoaded = loader.load(libraryName);
    }
  }

  static boolean isLoaded() {
    synchronized (lock) {
      return libraryLoaded;
    }
  }

  // Marks the library as loaded after the caller loaded it by itself.
  static void setLoadded() {
    synchronized (lock) {
      libraryLoaded = true;
    }
  }
}
