/*
 * Samples memory figures on each snapshot() and writes them as strings into a caller's map on
 * dump(), so dump reports whatever the last snapshot read, or zeros before any snapshot. snapshot
 * fills swap from Debug.MemoryInfo on API 23 and later, then VSS and PSS from the process stat
 * file, then device free and total memory from ActivityManager, all in MB. PSS is estimated as the
 * resident page count times a KB-per-page factor, derived from the real PSS and then reused.
 */
package org.bradarex.apprtc.monitor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Process;

import com.jalrivio.engine.utils.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Map;

public class MemoryMonitor implements IMonitor {

  /**
   * -1 means the factor is not derived yet; 0 means the integer division gave zero, after which
   * PSS is read directly on every call.
   */
  private long pageSize = -1;
  private final Application application;
  public long vss;
  /**
   * Counts exceptions in readVssPss; once it reaches MAX_CANNOT_READ, vss and pss are reported as
   * 0 and the stat file is no longer read.
   */
  private int cannotReadVssPssCount;
  public long pss;
  public long swap;
  public long availMem;
  private long totalMem;

  public MemoryMonitor(Application application) {
    this.application = application;
  }

  @Override
  public void dump(Map<String, String> map) {
    map.put(KEY_APP_MEMORY, String.valueOf(pss)); // pss
    map.put("921", String.valueOf(swap)); // swap
    map.put("922", String.valueOf(vss)); // vss
    map.put("923", String.valueOf(availMem)); // 剩余内存
    map.put(KEY_TOTAL_MEMORY, String.valueOf(totalMem)); // 总内存
  }

  @Override
  public void pause() {
  }

  @Override
  public IMonitor snapshot() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
      Debug.getMemoryInfo(memoryInfo);
      String summary = memoryInfo.getMemoryStat("summary.total-swap");
      swap = Utils.parseLong(summary) / 1024;
    } else {
      swap = 0;
    }
    readVssPss();

    ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo deviceMemoryInfo = new ActivityManager.MemoryInfo();
    manager.getMemoryInfo(deviceMemoryInfo);
    // Bytes to MB, for example 3,221,225,472 / 1024 / 1024 = 3072.
    availMem = deviceMemoryInfo.availMem / 1024 / 1024;
    totalMem = deviceMemoryInfo.totalMem / 1024 / 1024;
    return this;
  }

  private void readVssPss() {
    if (cannotReadVssPssCount >= MAX_CANNOT_READ) {
      vss = 0;
      pss = 0;
      return;
    }
    try (BufferedReader reader = new BufferedReader(new FileReader("proc/" + Process.myPid() + "/stat"))) {
      // Stat fields split on single spaces: index 22 is the virtual size in bytes and index 23 the
      // resident page count.
      String[] split = reader.readLine().split(" ");
      // A short line returns early, keeping the previous values and not counting as a failure.
      if (split.length < 24) {
        return;
      }
      vss = Utils.parseLong(split[22]) / 1024 / 1024;
      long rss = Utils.parseLong(split[23], 1);
      // pageSize < 0: not yet measured, derive it from the process PSS; pageSize == 0: use PSS directly
      if (pageSize < 0 || pageSize == 0) {
        Debug.MemoryInfo[] memoryInfos = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getProcessMemoryInfo(new int[]{Process.myPid()});
        // An empty result returns with pageSize unchanged, so the next snapshot tries again.
        if (memoryInfos == null || memoryInfos.length <= 0) {
          return;
        }
        if (pageSize == 0) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String memStats = memoryInfos[0].getMemoryStat("summary.total-pss");
            pss = Utils.parseLong(memStats) / 1024;
          } else {
            pss = (memoryInfos[0].dalvikPss + memoryInfos[0].nativePss + memoryInfos[0].otherPss) / 1024;
          }
          return;
        } else {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String totalPss = memoryInfos[0].getMemoryStat("summary.total-pss");
            // Example: a total-pss of 120000 KB over 30000 pages gives 4, so a later rss of 32000
            // yields pss = 32000 * 4 / 1024 = 125 MB.
            pageSize = Utils.parseLong(totalPss) / rss;
          } else {
            pageSize = (memoryInfos[0].dalvikPss + memoryInfos[0].nativePss + memoryInfos[0].otherPss) / rss;
          }
        }
      }
      if (pageSize > 0) {
        pss = rss * pageSize / 1024;
      }
    } catch (Exception e) {
      e.printStackTrace();
      cannotReadVssPssCount++;
    }
  }

  @Override
  public void resume() {
  }

  @Override
  public void destroy() {
  }
}
