/*
 * Loads a native library by copying it byte for byte from a source directory into the app's
 * private libs directory, then calling System.load on the copy. loadLibrary only attempts the load
 * after copyLibrary returns true. Failures are logged and reported as false rather than thrown.
 */
package org.webrtc;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AcgNativeLibraryLoader {
  /**
   * This copies name from sourceDir into the app-private "libs" directory, then loads that copy by
   * absolute path. It returns false if the copy fails or the load throws an Exception or an
   * UnsatisfiedLinkError.
   */
  public static boolean loadLibrary(Context context, String sourceDir ,String name){
      File libs = context.getDir("libs", Context.MODE_PRIVATE);
      Log.e("AcgNativeLibraryLoader",libs.getAbsolutePath());
      // The same name is used in both directories, so the copy keeps its source's file name.
      String librarySystemPath = libs.getPath() + "/" + name;
        String fileSource = sourceDir + "/" + name;
      if(!copyLibrary(librarySystemPath, fileSource)) {
          Log.e("AcgNativeLibraryLoader","copy Library failed");
          return false;
      }
      try{
          System.load(librarySystemPath);
          return true;
      }catch (Exception | UnsatisfiedLinkError e) {
          e.printStackTrace();
          return false;
      }
  }

  public static boolean copyLibrary(String targetPath, String source){
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File targetFile = new File(targetPath);
            File sourceFile = new File(source);
            if (targetFile.exists()){
                targetFile.delete();
            }
            int length = -1;
                // Copies in 2048-byte chunks until read returns -1. If the source is missing, the
                // FileInputStream constructor throws, which lands in the catch and returns false.
                byte[] buf = new byte[2048];
                in = new FileInputStream(sourceFile);
                out = new FileOutputStream(targetFile);
                while ((length = in.read(buf)) != -1) {
                    out.write(buf, 0, length);
                }
                out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
