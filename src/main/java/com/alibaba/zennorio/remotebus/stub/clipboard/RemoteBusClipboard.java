/*
 * Keeps the Android clipboard and a remote side in step over a command bus, with text going both
 * ways. A change of the local primary clip, regaining window focus, or the start of the game
 * screen each read the first clip item and pass it to sendDataToRemotePre. Until the user
 * consents, that text is parked in localTempClip and a consent notice is posted; onUserAgree then
 * sends it. Remote commands are parsed as protobuf and written to the local clipboard, with
 * remoteTempClip remembering them so the resulting clip-change echo is not sent back. Listeners
 * are registered in the constructor and removed in onDestroy, which also drops pending main-thread
 * posts.
 */
package com.alibaba.zennorio.remotebus.stub.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.alibaba.zennorio.base.analytics.model.CGMonitorType;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The same instance serves as the bus stub and as the clipboard listener, so onPrimaryClipChanged
 * also fires for clips written by setDataToLocal.
 */
public class RemoteBusClipboard implements RBusEventListener, ClipboardManager.OnPrimaryClipChangedListener {
    private final String TAG = "RemoteBusClipboard";
    private Context context;
    private String mBizId;

    /**
     * Bound to the main looper so notifyUser callbacks run on the UI thread; onDestroy clears its
     * queue.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Latest local text captured before consent, sent once onUserAgree reports agreement; sending
     * does not clear it.
     */
    private String localTempClip = null;
    /**
     * Last text received from the remote, checked once by sendClipboardData and cleared on a
     * match.
     */
    private String remoteTempClip = null;
    private RBusStubSendListener sendInstance = null;
    private ClipboardManager manager = null;
    /**
     * Outgoing size limit in bytes; longer text is cut by subClipBoardData.
     */
    private final int CLIP_MAX_LEN = 10000;
    /**
     * Set only by onUserAgree with agree true and never reset here, so consent lasts for the life
     * of this instance.
     */
    private boolean userAgreed = false;
    /**
     * Held as Object and created only on API level 18 and above, where the window-focus listener
     * exists; callers check the version and instanceof before casting.
     */
    private Object mWindowFocusChangeListener = null;

    public RemoteBusClipboard(Context c, RBusStubSendListener send, String bizId) {
        context = c;
        mBizId = bizId;
        sendInstance = send;
        LogUtil.i(TAG, "RBusClipboard");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {

                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    LogUtil.d(TAG, "onWindowFocusChanged hasWindowFocus " + hasFocus);

                    // Only gaining focus triggers a read, so text copied elsewhere while the
                    // window was in the background is offered when the user returns.
                    if (hasFocus) {
                        sendClipboardData();
                    }
                }
            };
        }
        // Must run after the focus listener is built, because addClipboadChangeListener registers
        // it on the window.
        addClipboadChangeListener();
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_CLIPBOARD;
    }

    @Override
    public void startGameScreen() {
        LogUtil.e(TAG, "startGameScreen");
        // Offers the current clip as soon as the game screen starts.
        sendClipboardData();
    }

    @Override
    public void onDestroy() {
        removeClipboadChangeListener();
        // Removes pending notifyUser posts so none run after destruction.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCmd(byte[] cmd) {
        RemoteBusClipboardMsg.RBusClipboard msg;
        try {
            // A malformed command is logged and ignored; the local clipboard is left as it was.
            msg = RemoteBusClipboardMsg.RBusClipboard.parseFrom(cmd);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "parseRemoteClipBoard err:" + e.toString());
            return;
        }

        LogUtil.e(TAG, "get remote clipboard len:" + msg.getData().length());
        // Stored before the clip is written so the clip-change callback that follows can recognise
        // this text as an echo.
        this.remoteTempClip = msg.getData();
        setDataToLocal(msg.getData());
    }

    @Override
    public void onPrimaryClipChanged() {
        sendClipboardData();
    }

    @Override
    public void onUserAgree(RBusNotifyType id, boolean agree) {
        LogUtil.e(TAG, "onUserAgree : id = " + id + " agree:" + agree);
        // Only TYPE_USE_CLIPBOARD is handled; any other id is ignored.
        switch (id) {
            case TYPE_USE_CLIPBOARD:
                Map<String, Object> userAgreeAttributes = new HashMap<>();
                userAgreeAttributes.put("method", "onUserAgree");
                userAgreeAttributes.put("type", "TYPE_USE_CLIPBOARD");
                userAgreeAttributes.put("agree", agree);
                userAgreeAttributes.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                // Both agreement and refusal are reported as a monitor event.
                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, userAgreeAttributes, mBizId);
                if (agree) {
                    userAgreed = true;
                    // Sends the text parked by sendDataToRemotePre; a null or empty value is
                    // dropped by sendDataToRemote's check.
                    sendDataToRemote(localTempClip);
                }
                break;
        }
    }

    @Override
    public void onPermissionGranted(int id) {

    }

    @Override
    public void onPermissionRefused(int id) {

    }

    @Override
    public void onOpenSetting(int id, String msg) {

    }

    private void notifyUser(final RBusNotifyType id, final String msg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // sendInstance is checked when the runnable runs on the main thread, not when it
                // is posted.
                if (null != sendInstance) {
                    sendInstance.onNotify(id, msg);
                }
            }
        });
    }

    private void addClipboadChangeListener() {
        if (null != context) {
            try {
                manager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (null == manager) {
                    LogUtil.e(TAG, "get CLIPBOARD_SERVICE failed");
                    // Returning here also skips the focus listener below.
                    return;
                }

                // Registers this instance, so each primary clip change calls onPrimaryClipChanged.
                manager.addPrimaryClipChangedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("error", "addClipboadChangeListener error");
                attributes.put("msg", e.getMessage());
                attributes.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                CGGameEventUtil.reportISVEvent(
                        "running",
                        TAG, null, null, null, attributes, mBizId);
                return;
            }

            // The focus listener needs the window's decor view, so it is attached only when the
            // context is an Activity.
            if (context instanceof Activity) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (null != mWindowFocusChangeListener && mWindowFocusChangeListener instanceof ViewTreeObserver.OnWindowFocusChangeListener) {
                            ((Activity) context).getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) mWindowFocusChangeListener);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "addOnWindowFocusChangeListener exception" + e.getMessage());
                }
            }
        }
    }

    private void removeClipboadChangeListener() {
        if (null != manager) {
            manager.removePrimaryClipChangedListener(this);
            // With manager null, sendClipboardData does nothing and setDataToLocal reports
            // failure.
            manager = null;
        }

        if (null != context && context instanceof Activity) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (null != mWindowFocusChangeListener && mWindowFocusChangeListener instanceof ViewTreeObserver.OnWindowFocusChangeListener) {
                        ((Activity) context).getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) mWindowFocusChangeListener);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "removeOnWindowFocusChangeListener exception" + e.getMessage());
            }
        }

        // Cleared even if removal threw, so the listener cannot be used again.
        mWindowFocusChangeListener = null;
    }

    private void sendClipboardData() {
        try {
            if (null != manager && manager.hasPrimaryClip()) {
                if (null == manager.getPrimaryClip() || manager.getPrimaryClip().getItemCount() <= 0) {
                    LogUtil.e(TAG, "sendClipboardData not work");
                    return;
                }

                ClipData cd = manager.getPrimaryClip();
                // Only the first item is read; an item without text gives null, which the empty
                // check below returns on.
                ClipData.Item item = cd.getItemAt(0);
                CharSequence cs = item.getText();
                if (TextUtils.isEmpty(cs)) {
                    return;
                }
                // Example: the remote sends "abc", setDataToLocal writes it, the callback reads
                // "abc", matches, discards it and clears remoteTempClip; a later user copy of
                // "abc" is then sent normally. A mismatch leaves remoteTempClip set.
                if (remoteTempClip != null && remoteTempClip.equals(cs.toString())) {
                    LogUtil.e(TAG, "sendClipboardData the same data from remote, disard len:" + cs.length());
                    remoteTempClip = null;
                    return;
                }

                sendDataToRemotePre(cs.toString());
            } else {
                LogUtil.e(TAG, "sendClipboardData not work");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sendClipboardData exception" + e.getMessage());
        }
    }

    private void sendDataToRemotePre(String data) {
        LogUtil.e(TAG, "sendDataToRemotePre len : " + (null == data ? 0 : data.length()));
        // Without consent the notice is posted on every call and only the newest text is kept,
        // overwriting any earlier one.
        if (!userAgreed) {
            notifyUser(RBusNotifyType.TYPE_USE_CLIPBOARD, "");
            localTempClip = data;
        } else {
            sendDataToRemote(data);
        }
    }

    /**
     * Cuts the UTF-8 bytes of dataStr to at most len bytes without splitting a character. It
     * moves the cut back past any continuation bytes (10xxxxxx) so the cut lands on the start of
     * a character. Example: 9998 ASCII bytes followed by a 3-byte character keeps the first 9998
     * bytes.
     * dataStr must have at least len bytes, and an encoding failure returns "".
     */
    private String subClipBoardData(String dataStr, int len) {
        String result = "";
        try {
            byte[] bytes = dataStr.getBytes("UTF-8");
            int cut = len;
            // bytes[cut] is the first byte dropped; when it is not a continuation byte the cut
            // already lies on a character boundary and stays at len.
            while (cut > 0 && cut < bytes.length && (bytes[cut] & 0xC0) == 0x80) {
                cut--;
            }
            // Decodes only the kept prefix, bytes 0 to cut-1.
            result = new String(bytes, 0, cut, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void setDataToLocal(String data) {
        LogUtil.e(TAG, "setDataToLocal len : " + data.length());
        Map<String, Object> setAttributes = new HashMap<>();
        setAttributes.put("method", "setDataToLocal");
        setAttributes.put("dataLen", data.length());
        setAttributes.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, setAttributes, mBizId);
        // Wraps the text as a plain-text clip under a fixed label.
        final ClipData clipData = ClipData.newPlainText("Label", data);

        JSONObject msg = new JSONObject();
        // Status 100 with a success message when the clip is written, 0 with a failure message
        // when there is no manager, such as after onDestroy; the JSON goes out as a
        // TYPE_SAVE_LOCAL_CLIPBOARD notice.
        if (null != manager) {
            manager.setPrimaryClip(clipData);
            msg.put("status", 100);
            msg.put("message", "已复制");
        } else {
            msg.put("status", 0);
            msg.put("message", "复制失败");
        }

        notifyUser(RBusNotifyType.TYPE_SAVE_LOCAL_CLIPBOARD, msg.toString());
    }

    private void sendDataToRemote(String data) {
        //调用了远端接口，把数据发给远端
        if (null == data || null == data.getBytes() || data.length() == 0) {
            LogUtil.e(TAG, "sendDataToRemote data is null ");
            return;
        }

        // The limit is checked on the byte length; for example 12000 bytes of text is cut to at
        // most 10000 bytes on a character boundary, and the log then shows its length in chars.
        if (data.getBytes().length > CLIP_MAX_LEN) {
            data = subClipBoardData(data, CLIP_MAX_LEN);
            LogUtil.e(TAG, "sendDataToRemote data is large data, len ： " + data.length());
        } else {
            LogUtil.e(TAG, "sendDataToRemote data len : " + data.length());
        }
        RemoteBusClipboardMsg.RBusClipboard.Builder builder = RemoteBusClipboardMsg.RBusClipboard.newBuilder();
        builder.setData(data);

        // Serialises the protobuf message and hands the bytes to sendCmd.
        byte[] arr = builder.build().toByteArray();
        sendCmd(arr);

        Map<String, Object> setAttributes = new HashMap<>();
        setAttributes.put("method", "sendDataToRemote");
        // The reported length is in chars and counts the cut text when it was cut.
        setAttributes.put("dataLen", data.length());
        setAttributes.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, setAttributes, mBizId);
    }

    private void sendCmd(byte[] cmd) {
        // With no sender the command is dropped silently, while sendDataToRemote still reports its
        // event.
        if (null == sendInstance) {
            return;
        }

        // Tagged with STUB_CLIPBOARD, the same type getType returns.
        sendInstance.onSendCmdToServer(cmd, RBusEnumOps.RBusStubType.STUB_CLIPBOARD);
    }
}
