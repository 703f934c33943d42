/*
 * Captures mono 16-bit PCM from the microphone on its own thread and hands each buffer it reads to
 * an OnMediaDataListener, reporting setup failures to an OnMediaErrorListener. start spawns the
 * thread that runs run, which sizes the buffer, creates and starts the AudioRecord, and only then
 * sets isRecording; stop clears that flag and releases the recorder, which ends the read loop.
 * When dumping is enabled in config, the same bytes also go to a PCM file, which makePCM2WAV wraps
 * in a 44-byte WAV header once capture ends.
 */
package com.jalrivio.engine.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.SystemUtil;
import com.jalrivio.engine.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioMediaRecorder implements IMediaRecorder, Runnable {

    private static final String TAG = "AudioMediaRecorder";

    /**
     * makePCM2WAV uses this capture format too, but its header hard-codes one channel and 16 bits.
     * Changing AUDIO_CHANNEL or AUDIO_ENCODING without matching header values yields a WAV that
     * mislabels its samples.
     */
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    public static final int SAMPLE_RATE_IN_HZ = 44100;
    public static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    public static final int PCM = 1;
    private static final String AUDIO_PATH = "/acg/audio";

    /**
     * The flag is written both by stop on the caller's thread and by run on the capture thread,
     * hence volatile. It becomes true only after startRecording succeeds.
     */
    private volatile boolean isRecording;
    private volatile AudioRecord mAudioRecord;
    private Context mAppContext;
    /**
     * run sets this from AudioRecord.getMinBufferSize, and it serves both as the recorder's buffer
     * size and as the length of every read request.
     */
    private volatile int mBufferSizeInBytes;

    /**
     * 麦克风数据接口
     */
    private OnMediaDataListener mOnMediaDataListener;

    private OnMediaErrorListener mOnMediaErrorListener;

    public AudioMediaRecorder(Context context) {
        mAppContext = context;
    }

    /**
     * A running capture is stopped before a new thread is spawned, so the old loop sees
     * isRecording false. Each call creates its own thread named cg-a-r.
     */
    @Override
    public void start() {
        if (isRecording) {
            stop();
        }
        Thread audioThread = new Thread(this, "cg-a-r");
        audioThread.start();
    }

    /**
     * May be called when nothing is recording: the flag is cleared, and with no recorder the
     * method returns at once. Errors from stopping or releasing are only printed, and past the
     * null check the field is cleared in every case.
     */
    @Override
    public void stop() {
        DLog.i(TAG, "AudioMediaRecorder stop");
        isRecording = false;

        if (mAudioRecord == null) {
            return;
        }
        try {
            mAudioRecord.stop();
            mAudioRecord.release();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The capture loop reads its own reference, so it ends on the cleared flag or the stopped
        // recorder, not on this null.
        mAudioRecord = null;
    }

    @Override
    public boolean isRunning() {
        return isRecording;
    }

    @Override
    public void setOnMediaDataListener(OnMediaDataListener onMediaDataListener) {
        mOnMediaDataListener = onMediaDataListener;
    }

    @Override
    public void setOnMediaErrorListener(OnMediaErrorListener errorListener) {
        mOnMediaErrorListener = errorListener;
    }

    @Override
    public void run() {
        // Each setup error has its own code for onMediaError: a negative buffer size is passed as
        // is, an uninitialized recorder passes STATE_UNINITIALIZED, and a startRecording failure
        // passes -4399. Each path then calls stop to release whatever was created and returns
        // without recording.
        mBufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                AUDIO_CHANNEL, AUDIO_ENCODING);
        if (AudioRecord.ERROR_BAD_VALUE == mBufferSizeInBytes
                || AudioRecord.ERROR == mBufferSizeInBytes) {
            if (null != mOnMediaErrorListener) {
                mOnMediaErrorListener.onMediaError(mBufferSizeInBytes, "mBufferSizeInBytes: " + mBufferSizeInBytes);
            }
            stop();
            return;
        }

        mAudioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE_IN_HZ,
                AUDIO_CHANNEL, AUDIO_ENCODING, mBufferSizeInBytes);
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            if (null != mOnMediaErrorListener) {
                mOnMediaErrorListener.onMediaError(AudioRecord.STATE_UNINITIALIZED,
                        "AudioRecord.STATE_UNINITIALIZED");
            }
            stop();
            return;
        }

        byte[] readAudioBuffer = new byte[mBufferSizeInBytes];

        try {
            mAudioRecord.startRecording();
        } catch (Throwable t) {
            t.printStackTrace();
            if (null != mOnMediaErrorListener) {
                mOnMediaErrorListener.onMediaError(-4399, t.getMessage());
            }
            stop();
            return;
        }
        isRecording = true;
        FileOutputStream outputStream = null;
        String saveWavFilePath = null;
        // Dumping is optional. If the folder or file cannot be created, the exception is printed,
        // outputStream stays null and capture continues without a dump. An existing audio.pcm is
        // deleted first, so each session overwrites the previous one.
        if (CGConfig.dumpAudio() && SystemUtil.hasFilePermission(mAppContext)) {
            try {
                File saveFolder = Utils.getDirsFile(mAppContext, AUDIO_PATH);
                File saveFile = Utils.createFile(saveFolder.getPath(), "audio.pcm");
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                saveFile.createNewFile();
                saveWavFilePath = saveFile.getAbsolutePath();
                outputStream = new FileOutputStream(saveFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AudioRecord record = mAudioRecord;
        try {
            // The loop ends when stop clears the flag, when the recorder leaves the recording
            // state, or when read returns a negative error code at the check below.
            while (isRecording && record != null
                    && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                int readInt = record.read(readAudioBuffer, 0, mBufferSizeInBytes);
                if (readInt < 0) {
                    break;
                }
                if (null != outputStream) {
                    try {
                        outputStream.write(readAudioBuffer, 0, readInt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A full read hands listeners the shared buffer itself, which the next read
                // overwrites, so a listener must use or copy the bytes before returning. A short
                // read is copied into an array of exactly readInt bytes: 1000 bytes read into a
                // 3584-byte buffer arrive as a 1000-byte array, and a read of 0 arrives as an
                // empty array.
                if (readInt != mBufferSizeInBytes) {
                    byte[] dataCopy = new byte[readInt];
                    System.arraycopy(readAudioBuffer, 0, dataCopy, 0, readInt);
                    if (null != mOnMediaDataListener) {
                        mOnMediaDataListener.onMediaData(dataCopy);
                    }
                } else if (null != mOnMediaDataListener) {
                    mOnMediaDataListener.onMediaData(readAudioBuffer);
                }
            }
        } finally {
            // Closing in finally keeps the dump file closed even when a listener throws out of the
            // loop.
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Conversion runs only when a dump path was recorded. The WAV path is the PCM path with
        // each "pcm" replaced by "wav", so audio.pcm becomes audio.wav in the same folder.
        if (!TextUtils.isEmpty(saveWavFilePath) && SystemUtil.hasFilePermission(mAppContext)) {
            makePCM2WAV(saveWavFilePath, saveWavFilePath.replace("pcm", "wav"));
        }
    }

    /**
     * 录制的pcm音频转为wav
     */
    public static class WaveHeader {
        /**
         * Holds the fields of a 44-byte RIFF/WAVE header. makePCM2WAV fills the numeric fields,
         * and the four-character tags keep their defaults.
         */
        public final char fileID[] = {'R', 'I', 'F', 'F'};
        public int fileLength;
        public char wavTag[] = {'W', 'A', 'V', 'E'};
        public char fmtHdrID[] = {'f', 'm', 't', ' '};
        public int fmtHdrLength;
        public short formatTag;
        public short channels;
        public int samplesPerSec;
        public int avgBytesPerSec;
        public short blockAlign;
        public short bitsPerSample;
        public char dataHdrID[] = {'d', 'a', 't', 'a'};
        public int dataHdrLength;

        /**
         * Writes the fields in declaration order, with tags as one byte per char, ints as four
         * bytes and shorts as two. That gives 4+4+4+4+4+2+2+4+4+2+2+4+4 = 44 bytes.
         */
        public byte[] getHeader() throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            WriteChar(bos, fileID); // 1-4
            WriteInt(bos, fileLength);
            WriteChar(bos, wavTag);
            WriteChar(bos, fmtHdrID);
            WriteInt(bos, fmtHdrLength);
            WriteShort(bos, formatTag);
            WriteShort(bos, channels);
            WriteInt(bos, samplesPerSec);
            WriteInt(bos, avgBytesPerSec);
            WriteShort(bos, blockAlign);
            WriteShort(bos, bitsPerSample);
            WriteChar(bos, dataHdrID);
            WriteInt(bos, dataHdrLength);
            bos.flush();
            byte[] r = bos.toByteArray();
            bos.close();
            return r;
        }

        /**
         * Writes two bytes little-endian: (s << 16) >> 24 takes bits 8 to 15 for index 1, and (s
         * << 24) >> 24 takes bits 0 to 7 for index 0. For example, 16 is written as 0x10, 0x00.
         */
        private void WriteShort(ByteArrayOutputStream bos, int s) throws IOException {
            byte[] mybyte = new byte[2];
            mybyte[1] = (byte) ((s << 16) >> 24);
            mybyte[0] = (byte) ((s << 24) >> 24);
            bos.write(mybyte);
        }

        /**
         * Writes four bytes little-endian with the same shifts, lowest byte first. For example,
         * 44100 (0xAC44) is written as 0x44, 0xAC, 0x00, 0x00.
         */
        private void WriteInt(ByteArrayOutputStream bos, int n) throws IOException {
            byte[] buf = new byte[4];
            buf[3] = (byte) (n >> 24);
            buf[2] = (byte) ((n << 8) >> 24);
            buf[1] = (byte) ((n << 16) >> 24);
            buf[0] = (byte) ((n << 24) >> 24);
            bos.write(buf);
        }

        /**
         * ByteArrayOutputStream.write(int) keeps only the low 8 bits of each char, which is exact
         * for the ASCII tags used here.
         */
        private void WriteChar(ByteArrayOutputStream bos, char[] id) {
            for (int i = 0; i < id.length; i++) {
                bos.write(id[i]);
            }
        }
    }

    /**
     * Returns false when the input is missing, the header cannot be built or is not 44 bytes, or
     * any I/O step throws. On success, the output is the header followed by the unchanged input
     * bytes.
     */
    public static boolean makePCM2WAV(String inFilename, String outFilename) {
        WaveHeader mHeader = new WaveHeader();
        InputStream fin;
        OutputStream fout;
        byte[] data = new byte[4096];
        int bytes;
        File f1 = new File(inFilename);
        if (!f1.exists()) {
            return false;
        }
        int inFilesize = (int) f1.length();

        // The RIFF size counts everything after its own 8-byte prefix, which is 36 header bytes
        // plus the data. One second of capture, 88200 bytes, gives fileLength 88236 and
        // dataHdrLength 88200.
        mHeader.fileLength = inFilesize + (44 - 8);
        mHeader.fmtHdrLength = 16;
        mHeader.bitsPerSample = 16;
        mHeader.channels = 1;
        // In the WAV format, format tag 1 marks uncompressed PCM.
        mHeader.formatTag = 0x0001;
        mHeader.samplesPerSec = SAMPLE_RATE_IN_HZ;
        // With 1 channel at 16 bits, blockAlign is 2 bytes. avgBytesPerSec is then 2 × 44100 =
        // 88200.
        mHeader.blockAlign = (short) (mHeader.channels * mHeader.bitsPerSample / 8);
        mHeader.avgBytesPerSec = mHeader.blockAlign * mHeader.samplesPerSec;
        mHeader.dataHdrLength = inFilesize;

        byte[] h = null;
        try {
            h = mHeader.getHeader();
        } catch (Exception e1) {
            DLog.e(TAG, e1.getMessage());
            return false;
        }

        if (h.length != 44) {
            return false;
        }

        // Any existing output is removed first. If copying fails later, a partial file can remain,
        // since nothing deletes it on the error path.
        File fileOut = new File(outFilename);
        if (fileOut.exists()) {
            fileOut.delete();
        }

        // Nested finally blocks close the input before the output on every path. The header is
        // written once, and the PCM is then copied in 4096-byte chunks.
        try {
            fout = new BufferedOutputStream(new FileOutputStream(outFilename));
            try {
                fin = new BufferedInputStream(new FileInputStream(f1));
                try {
                    fout.write(h, 0, h.length);
                    while ((bytes = fin.read(data)) != -1) {
                        fout.write(data, 0, bytes);
                    }
                } finally {
                    fin.close();
                }
            } finally {
                fout.close();
            }
        } catch (Exception e) {
            DLog.e(TAG, e.getMessage());
            return false;
        }
        DLog.i(TAG, "Success make WAV");
        return true;
    }


}
