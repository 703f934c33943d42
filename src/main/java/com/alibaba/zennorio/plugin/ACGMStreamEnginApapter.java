/*
 * Mock hooks that push test error, info and raw data payloads into the engine through
 * AcgConfig.mockTestCode. A payload is sent at once only if the gaming plugin service reports its
 * view initialized. Otherwise the payload is kept in this adapter's fields, and the no-argument
 * mockInfo replays a stored error on later calls until it has run mTimer times.
 */
package com.alibaba.zennorio.plugin;

import android.widget.Toast;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.plugin_protocol.CGStreamEnginPluginProtocol;
import com.alibaba.zennorio.service.protocol.mock.MockCGStreamEnginProtocol;
import com.jalrivio.engine.AcgConfig;

public class ACGMStreamEnginApapter implements MockCGStreamEnginProtocol {
    private static final String TAG = "ACGMStreamEnginApapter";
    private static final int MOCK_TYPE_VALUE_ARGUS_LIVE = 100;

    /**
     * Counts replays of the stored mock and is shown in the success toast.
     */
    private int mCurTimer = 0;
    private int mType;
    private int mCode;
    private String mMsg;
    private int mTimer;

    /**
     * \brief 错误码测试，自定义信息测试
     *
     * type：1 表示错误事件，2 表示信息事件，3 表示导播台数据
     * @srcCode 错误码
     * @srcMessage 用户自定义错误信息
     * @timer 决定mockInfo()重复执行的次数
     */
    @Override
    public void mockStartGameError(int srcCode, String srcMessage, int timer) {
        // Both branches show the same toast, so the user sees success whether the error was
        // delivered now or stored.
        if (!mockInfo(1, srcCode, srcMessage)) {
            mType = 1;
            mCode = srcCode;
            mMsg = srcMessage;
            mTimer = timer;
            mCurTimer = 0;
            LogUtil.e(TAG, "mockStartGameError type=" + mType + " code=" + srcCode + " msg=" + srcMessage);
            Toast.makeText(ApplicationUtil.getApplication(), "mock提交成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ApplicationUtil.getApplication(), "mock提交成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void mockStartGameInfo(int code, String msg, int timer) {
        if (!mockInfo(2, code, msg)) {
            mType = 2;
            mCode = code;
            mMsg = msg;
            mTimer = timer;
            mCurTimer = 0;
            LogUtil.e(TAG, "mockStartGameInfo type=" + mType + " code=" + code + " msg=" + msg);
        }
    }

    /**
     * \brief 提供导播台数据接口
     * type = 3 传输原始的导播台数据
     */
    @Override
    public void mockDataBuffer(byte[] data) {
        // Decodes the bytes with the platform default charset; this path sets neither mTimer nor
        // mCurTimer.
        String argus = new String(data);
        if (!mockInfo(3, -1, argus)) {
            mType = 3;
            mCode = -1;
            mMsg = argus;
            LogUtil.e(TAG, "mockDataBuffer ");
        }
    }

    @Override
    public void mockArgusLive(String message) {
        // Sent directly, with no view check and nothing stored for replay.
        AcgConfig.mockTestCode(MOCK_TYPE_VALUE_ARGUS_LIVE, 0, message);
    }

    // 重放已保存的错误mock，执行次数达到mTimer后清除
    boolean mockInfo() {
        // Only type 1 is replayed. With timer=3, three calls send the error, the third sets mType
        // to 0, and later calls return false. mCurTimer advances even when delivery fails, so a
        // timer of 0 or less clears after one attempt.
        if (mType == 1) {
            boolean ret = mockInfo(mType, mCode, mMsg);
            mCurTimer++;
            if (mCurTimer >= mTimer) {
                mType = 0;
            }
            return ret;
        }
        return false;
    }

    boolean mockInfo(int type, int code, String msg) {
        // Casts the registered CGStreamEnginPluginProtocol service to ACGGamingEnginPluginAdapter
        // and sends only when isInitView is true.
        if (((ACGGamingEnginPluginAdapter)ZennoRioService.getService(CGStreamEnginPluginProtocol.class)).isInitView()) {
            AcgConfig.mockTestCode(type, code, msg);
            LogUtil.e(TAG, "mockInfo 成功。 type=" + type + " code=" + code + " msg=" + msg);
            Toast.makeText(ApplicationUtil.getApplication(), "执行成功：第" + mCurTimer + "执行mock功能：code=" + code, Toast.LENGTH_SHORT).show();

            return true;
        }
        // The exception is created only to log the caller's stack trace and is not thrown.
        LogUtil.e(TAG, "mockInfo 失败。 type=" + type + " code=" + code + " msg=" + msg, new Exception("打印失败栈"));
        return false;
    }
}
