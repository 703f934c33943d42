/*
 * Static logging front end: each e/w/i/d/v call first forwards a formatted line to the registered
 * GamingListener, then prints to Android logcat only when the current level allows it and the
 * debug flag is on. The effective level comes from getLevel, where a timed override from
 * changeLevelAccs beats LEVEL, and LEVEL is derived again from CGConfig.isDebug() whenever that
 * flag changes. The *Long variants split messages into 2048-character pieces. A separate path
 * appends raw text to a log file on a ThreadPool task; the file is created lazily and reused until
 * resetFile clears it.
 */
package com.jalrivio.engine.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.game.GamingListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DLog {
    private static final String TAG = "acg_log";
    private static final String TLOG_MODULE = "acgEngine";

    /**
     * Levels rise from most to least verbose, and a message prints when getLevel() is at or below
     * its level. At LEVEL_I (2), e, w and i print while d and v are dropped.
     */
    public static final int LEVEL_V = 0;
    public static final int LEVEL_D = 1;
    public static final int LEVEL_I = 2;
    public static final int LEVEL_W = 3;
    public static final int LEVEL_E = 4;
    /**
     * Timed override set by changeLevelAccs; any negative value (initially -1, -2 after expiry)
     * means no override.
     */
    private static int ACCS_LEVEL = -1;
    /**
     * Base level, -1 until getLevel first derives it.
     */
    private static int LEVEL = -1;
    /**
     * Copy of CGConfig.isDebug() from the last time getLevel derived LEVEL. It also gates every
     * logcat write, so while it is false nothing reaches logcat at any level.
     */
    private static boolean IS_DEBUG = true;
    static {
        // Seeds LEVEL and IS_DEBUG at class load, so the first log call already has a level.
        getLevel();
    }


    /**
     * Resolves the active level in priority order. Because LEVEL is only reused while IS_DEBUG
     * still equals CGConfig.isDebug(), a change of that flag discards LEVEL, including a value
     * from changeLevel, and replaces it with LEVEL_D for debug or LEVEL_I otherwise. While an
     * override is active, the early return also leaves IS_DEBUG unrefreshed.
     */
    private static int getLevel() {
        if (ACCS_LEVEL >= 0) {
            return ACCS_LEVEL;
        }

        if (LEVEL >= 0
                && IS_DEBUG == CGConfig.isDebug()) {
            return LEVEL;
        }

        IS_DEBUG = CGConfig.isDebug();
        if (CGConfig.isDebug()) {
            LEVEL = LEVEL_D;
        } else {
            LEVEL = LEVEL_I;
        }
        return LEVEL;
    }

    private static boolean isPrintE() {
        return getLevel() <= LEVEL_E;
    }

    private static boolean isPrintW() {
        return getLevel() <= LEVEL_W;
    }

    private static boolean isPrintI() {
        return getLevel() <= LEVEL_I;
    }

    private static boolean isPrintD() {
        return getLevel() <= LEVEL_D;
    }

    /**
     * True while debug output is printed; callers test it before building debug-only messages.
     */
    public static boolean isDebug() {
        return isPrintD();
    }

    private static boolean isPrintV() {
        return getLevel() <= LEVEL_V;
    }

    /**
     * Log output function
     */
    public static void e(String object, String msg) {
        // The listener is called before the level check, so it also receives messages that logcat
        // filters out.
        invokeTLog("[e]",object,msg);
        if (!isPrintE()) {
            return;
        }
        if (IS_DEBUG) {
            // On a magic box the caller's tag goes straight to logcat; elsewhere all output shares
            // TAG, with the caller's tag prefixed as "object~msg".
            if (SystemUtil.isMagicBox()) {
                Log.e(object, msg);
            } else {
                Log.e(TAG, object + "~" + msg);
            }
        }

    }

    public static void e(String object, String msg, Throwable tr) {
        invokeTLog("[e]",object,msg,tr);
        if (!isPrintE()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.e(object, msg);
            } else {
                Log.e(TAG, object + "~" + msg, tr);
            }

            // Besides logcat, the stack trace is also printed to standard error.
            if (tr != null) {
                tr.printStackTrace();
            }
        }
    }

    public static void eLong(String object, String msg) {
        invokeTLog("[e]",object,msg);
        if (!isPrintE()) {
            return;
        }
        // A null message prints nothing to logcat.
        if (null != msg) {
            int index = 0;
            int maxLength = 2048;
            String sub;
            int length = msg.length();
            // Full 2048-character pieces are printed while more than 2048 characters remain, and
            // the remainder is printed after the loop. For 5000 characters that gives 0-2048,
            // 2048-4096 and a final 904; a message of exactly 2048 prints once, with no empty
            // piece.
            while (index < length - maxLength) {
                sub = msg.substring(index, index += maxLength);
                if (IS_DEBUG) {
                    if (SystemUtil.isMagicBox()) {
                        Log.e(object, sub);
                    } else {
                        Log.e(TAG, object + "~" + sub);
                    }
                }
            }

            if (IS_DEBUG) {
                if (SystemUtil.isMagicBox()) {
                    Log.e(object, msg.substring(index));
                } else {
                    Log.e(TAG, object + "~" + msg.substring(index));
                }
            }
        }
    }

    public static void w(String object, String msg) {
        invokeTLog("[w]",object,msg);
        if (!isPrintW()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.w(object, msg);
            } else {
                Log.w(TAG, object + "~" + msg);
            }
        }
    }

    public static void w(String object, String msg, Throwable tr) {
        invokeTLog("[w]",object,msg,tr);
        if (!isPrintW()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.w(object, msg, tr);
            } else {
                Log.w(TAG, object + "~" + msg, tr);
            }

            if (tr != null) {
                tr.printStackTrace();
            }
        }
    }

    public static void wLong(String object, String msg) {
        invokeTLog("[w]",object,msg);
        if (!isPrintW()) {
            return;
        }
        if (null != msg) {
            int index = 0;
            int maxLength = 2048;  // 每条日志输出限制 2048 字符
            String sub;
            int length = msg.length();
            while (index < length - maxLength) {  // 超过限制长度的日志分段循环输出
                sub = msg.substring(index, index += maxLength);
                if (IS_DEBUG) {
                    if (SystemUtil.isMagicBox()) {
                        Log.w(object, sub);
                    } else {
                        Log.w(TAG, object + "~" + sub);
                    }
                }
            }

            if (IS_DEBUG) {
                if (SystemUtil.isMagicBox()) {
                    Log.w(object, msg.substring(index));
                } else {
                    Log.w(TAG, object + "~" + msg.substring(index));
                }
            }
        }
    }

    public static void i(String object, String msg) {
        invokeTLog("[i]",object,msg);
        if (!isPrintI()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.i(object, msg);
            } else {
                Log.i(TAG, object + "~" + msg);
            }
        }
    }

    public static void i(String object, String msg, Throwable tr) {
        invokeTLog("[i]",object,msg,tr);
        if (!isPrintI()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.i(object, msg);
            } else {
                Log.i(TAG, object + "~" + msg, tr);
            }
            if (tr != null) {
                tr.printStackTrace();
            }
        }
    }

    public static void iLong(String object, String msg) {
        invokeTLog("[i]",object,msg);
        if (!isPrintI()) {
            return;
        }
        if (null != msg) {
            int index = 0;
            int maxLength = 2048;
            String sub;
            int length = msg.length();
            while (index < length - maxLength) {
                sub = msg.substring(index, index += maxLength);
                if (IS_DEBUG) {
                    if (SystemUtil.isMagicBox()) {
                        Log.i(object, sub);
                    } else {
                        Log.i(TAG, object + "~" + sub);
                    }
                }
            }

            if (IS_DEBUG) {
                if (SystemUtil.isMagicBox()) {
                    Log.i(object, msg.substring(index));
                } else {
                    Log.i(TAG, object + "~" + msg.substring(index));
                }
            }
        }
    }

    public static void d(String object, String msg) {
        invokeTLog("[d]",object,msg);
        if (!isPrintD()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.d(object, msg);
            } else {
                Log.d(TAG, object + "~" + msg);
            }
        }
    }

    public static String getStackTraceString(Throwable tr) {
        if (IS_DEBUG) {
            return Log.getStackTraceString(tr);
        } else {
            return Log.getStackTraceString(tr);
        }
    }

    public static void d(String object, String msg, Throwable tr) {
        invokeTLog("[d]",object,msg,tr);
        if (!isPrintD()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.d(object, msg, tr);
            } else {
                Log.d(TAG, object + "~" + msg, tr);
            }

            if (tr != null) {
                tr.printStackTrace();
            }
        }
    }

    public static void dLong(String object, String msg) {
        invokeTLog("[d]",object,msg);
        if (!isPrintD()) {
            return;
        }
        if (null != msg) {
            int index = 0;
            int maxLength = 2048;
            String sub;
            int length = msg.length();
            while (index < length - maxLength) {
                sub = msg.substring(index, index += maxLength);
                if (IS_DEBUG) {
                    if (SystemUtil.isMagicBox()) {
                        Log.d(object, sub);
                    } else {
                        Log.d(TAG, object + "~" + sub);
                    }
                }
            }

            if (IS_DEBUG) {
                if (SystemUtil.isMagicBox()) {
                    Log.d(object, msg.substring(index));
                } else {
                    Log.d(TAG, object + "~" + msg.substring(index));
                }
            }
        }
    }

    /**
     * Skips both the listener and the level check, so it prints even when the level is above
     * LEVEL_D. It still requires IS_DEBUG and splits text like dLong.
     */
    public static void dAlwaysPrint(String object, String msg) {
        if (null != msg) {
            int index = 0;
            int maxLength = 2048;
            String sub;
            int length = msg.length();
            while (index < length - maxLength) {
                sub = msg.substring(index, index += maxLength);
                if (IS_DEBUG) {
                    if (SystemUtil.isMagicBox()) {
                        Log.d(object, sub);
                    } else {
                        Log.d(TAG, object + "~" + sub);
                    }
                }
            }

            if (IS_DEBUG) {
                if (SystemUtil.isMagicBox()) {
                    Log.d(object, msg.substring(index));
                } else {
                    Log.d(TAG, object + "~" + msg.substring(index));
                }
            }
        }
    }

    public static void v(String object, String msg) {
        invokeTLog("[v]",object,msg);
        if (!isPrintV()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.v(object, msg);
            } else {
                Log.v(TAG, object + "~" + msg);
            }
        }
    }

    public static void v(String object, String msg, Throwable tr) {
        invokeTLog("[v]",object,msg,tr);
        if (!isPrintV()) {
            return;
        }
        if (IS_DEBUG) {
            if (SystemUtil.isMagicBox()) {
                Log.v(object, msg, tr);
            } else {
                Log.v(TAG, object + "~" + msg, tr);
            }
        }
    }

    public static void vLong(String object, String msg) {
        invokeTLog("[v]",object,msg);
        if (!isPrintV()) {
            return;
        }
        if (null != msg) {
            int index = 0;
            int maxLength = 2048;
            String sub;
            int length = msg.length();
            while (index < length - maxLength) {
                sub = msg.substring(index, index += maxLength);
                if (IS_DEBUG) {
                    if (SystemUtil.isMagicBox()) {
                        Log.v(object, sub);
                    } else {
                        Log.v(TAG, object + "~" + sub);
                    }
                }
            }

            if (IS_DEBUG) {
                if (SystemUtil.isMagicBox()) {
                    Log.v(object, msg.substring(index));
                } else {
                    Log.v(TAG, object + "~" + msg.substring(index));
                }
            }
        }
    }

    /**
     * Counts changeLevelAccs calls, so a scheduled reset can tell whether a newer override has
     * replaced the one it belongs to.
     */
    private static volatile int sAccsGeneration = 0;

    /**
     * Temporary override that wins over LEVEL. Durations below 60 000 ms are raised to 60 000
     * (time 5000 gives 60 000). When the delay of the latest call ends the value becomes -2, and
     * getLevel falls back to LEVEL.
     */
    public static void changeLevelAccs(int level, long time) {
        ACCS_LEVEL = level;
        // If a second call comes 10 s after a first call with a 60 000 ms delay, it bumps the
        // generation. The first reset then finds a mismatch and does nothing, and only the second
        // call's delay decides when the override ends.
        final int generation = ++sAccsGeneration;
        long delay = time < 1000 * 60 ? 1000 * 60 : time;
        ThreadPool.schedule(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (generation == sAccsGeneration) {
                    ACCS_LEVEL = -2;
                }
                return null;
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Same effect as changeLevel.
     */
    public static void changeLevelOrange(int key) {
        LEVEL = key;
    }


    /**
     * Takes effect only while no changeLevelAccs override is active, and only until
     * CGConfig.isDebug() differs from IS_DEBUG; at that point getLevel overwrites it with the
     * default.
     */
    public static void changeLevel(int key) {
        LEVEL = key;
    }


    public static void initFromOrange() {
    }

    /**
     * Read once at class load; writeLog writes nothing while it is false.
     */
    private static Boolean LOG_SWITCH = CGConfig.isTraceFile();

    private static Boolean LOG_WRITE_TO_FILE = true;

    private static char LOG_TYPE = 'i';

    public static String LOG_PATH_SDCARD_DIR = "/acg/log";

    /**
     * How many days back delFile looks; with 0 it targets the file named for today.
     */
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;

    private static String LOGFILE_NAME = ".log";

    /**
     * Pattern for the default log file name, used when setNeedWriteFile has not been called.
     */
    private static SimpleDateFormat logSdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    /**
     * Day-only pattern that delFile uses to build the name it deletes.
     */
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    public static void writeContainerId(Application application,int id,String ip){
        if(application != null){
            // Integer arithmetic: id 8620 gives 20 / 2 + 10000 = 10010, and 8621 also gives 10010
            // because the division truncates.
            int engineId = (id - 8600) / 2 + 10000;
            // Only the text reaches the file, because writeLogToFile ignores tag and type. The
            // line is the epoch millis, "|init|" and a JSON object with the derived id and the ip.
            DLog.writeLog(application,"hqq>>",System.currentTimeMillis()+"|init|{\"containerId\":"+engineId+", \"ip\":\""+ip+"\"}\n",'i');
        }
    }

    public static void writeLog(Application application, String tag, String text, char type) {
        // This line goes through d, so the listener sees every writeLog call even when nothing is
        // written to the file.
        d(TAG,"writeLog LOG_SWITCH : " + LOG_SWITCH + " LOG_WRITE_TO_FILE : " + LOG_WRITE_TO_FILE);
        if (LOG_SWITCH && SystemUtil.hasFilePermission(application) && LOG_WRITE_TO_FILE) {
            writeLogToFile(application, String.valueOf(type), tag, text);
        }
    }

    /**
     * Target file shared by all writes; null means the next write creates or reopens it.
     */
    private static File mOutFile = null;

    /**
     * File name including ".log". Once set it is kept, so reopening after resetFile reuses the
     * same name unless setNeedWriteFile changes it.
     */
    private static String mNeedWriteFile ;

    /**
     * Builds the path under LOG_PATH_SDCARD_DIR through Utils and assigns mOutFile only if the
     * file exists afterwards, so mOutFile stays null when creation fails.
     */
    private static void createOutFile(Application application) {
        Date nowtime = new Date();
        String needWriteFile = logSdf.format(nowtime);
        File dirsFile = Utils.getDirsFile(application, LOG_PATH_SDCARD_DIR);
        if (TextUtils.isEmpty(mNeedWriteFile)) {
            mNeedWriteFile = needWriteFile + LOGFILE_NAME;
        }
        File outFile = Utils.createFile(dirsFile.getPath(), mNeedWriteFile);
        if (outFile.exists()) {
            mOutFile = outFile;
        }
    }

    /**
     * Only affects which file is opened when mOutFile is null, that is before the first write or
     * after resetFile, because an existing mOutFile is reused as is.
     */
    public static void setNeedWriteFile(String nowTime) {
        mNeedWriteFile = nowTime + ".log";
    }

    /**
     * Clears only the file reference; mNeedWriteFile keeps its value.
     */
    public static void resetFile() {
        if (mOutFile != null) {
            mOutFile = null;
        }
    }

    /**
     * Each write runs on ThreadPool and appends (the FileWriter flag is true). The text goes in
     * verbatim, so callers supply their own newline, as writeContainerId does.
     */
    private static void writeLogToFile(Application application, String mylogtype, String tag, String text) {
        if (mOutFile == null) {
            createOutFile(application);
        }
        final String needWriteMessage = text;
        ThreadPool.execute(() -> {
            FileWriter filerWriter = null;
            BufferedWriter bufWriter = null;
            try {
                filerWriter = new FileWriter(mOutFile, true);
                bufWriter = new BufferedWriter(filerWriter);
                bufWriter.write(needWriteMessage);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the BufferedWriter flushes it and closes the FileWriter beneath it, so
                // the FileWriter is closed directly only when wrapping it failed.
                try {
                    if (bufWriter != null) {
                        bufWriter.close();
                    } else if (filerWriter != null) {
                        filerWriter.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Looks for "<yyyy-MM-dd>.log" directly in the external storage root and deletes it only if it
     * exists and the activity has file permission. A failed delete is not reported.
     */
    public static void delFile(Activity activity) {
        String needDelFile = logfile.format(getDateBefore());
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File file = new File(externalStorageDirectory, needDelFile + LOGFILE_NAME);
        if (file.exists()) {
            if (SystemUtil.hasFilePermission(activity)) {
                file.delete();
            }

        }

    }

    /**
     * Calendar is lenient, so subtracting more days than the current day of the month rolls back
     * into the previous month. With SDCARD_LOG_FILE_SAVE_DAYS at 0, the result is the current
     * date.
     */
    private static Date getDateBefore() {
        Date myDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(myDate);
        int d = c.get(Calendar.DATE);
        c.set(Calendar.DATE, d - SDCARD_LOG_FILE_SAVE_DAYS);
        return c.getTime();
    }


    /**
     * Receives the mirrored log lines; while it is null, invokeTLog returns without building a
     * message.
     */
    private static GamingListener sGamingListener;

    public static void setGamingListener(GamingListener sGamingListener) {
        DLog.sGamingListener = sGamingListener;
    }

    /**
     * Produces lines such as "[w]Net~timeout". A null tag becomes "RtcClient" and a null message
     * an empty string. An exception from the listener is caught and printed instead of reaching
     * the caller.
     */
    private static void invokeTLog(String level, String object, String msg) {
        if (SystemUtil.isMagicBox()) {
            return;
        }

        if (sGamingListener == null) {
            return;
        }

        try {
            if (object == null) {
                object = "RtcClient";
            }

            if (msg == null) {
                msg = "";
            }

            StringBuilder builder = new StringBuilder();
            builder.append(level)
                    .append(object)
                    .append("~")
                    .append(msg);

            sGamingListener.onTLog(TLOG_MODULE, TAG, builder.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the three-argument form, plus ", Throwable:" and the throwable's toString, which
     * reads "null" when tr is null.
     */
    private static void invokeTLog(String level, String object, String msg, Throwable tr) {
        if (SystemUtil.isMagicBox()) {
            return;
        }

        if (sGamingListener == null) {
            return;
        }

        try {
            if (object == null) {
                object = "RtcClient";
            }

            if (msg == null) {
                msg = "";
            }

            StringBuilder builder = new StringBuilder();
            builder.append(level)
                    .append(object)
                    .append("~")
                    .append(msg)
                    .append(", Throwable:")
                    .append(String.valueOf(tr));
            sGamingListener.onTLog(TLOG_MODULE, TAG, builder.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
