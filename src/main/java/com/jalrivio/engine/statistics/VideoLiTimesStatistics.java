/*
 * Keeps one timing record per video pipeline step and fills it from string key/value pairs. The
 * constructor creates a record for every step at that step's index. updateValue maps a key to its
 * step by name prefix, then picks which record fields to set by the key's suffix. addToJSONObject
 * then writes every record into the caller's JSON object.
 */
package com.jalrivio.engine.statistics;

import android.text.TextUtils;

import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.Utils;

import org.json.JSONObject;

public class VideoLiTimesStatistics {
    private static final String TAG = "LiTimesStatistics";

    private VideoLiTimeItem[] statisticItems = null;

    public VideoLiTimesStatistics() {
        // The array is sized by the step count, so each step's index (0 to 5 here) must be unique
        // and below that count, or a slot is overwritten or out of bounds.
        statisticItems = new VideoLiTimeItem[VideoLiStep.values().length];
        for (VideoLiStep type : VideoLiStep.values()) {
            statisticItems[type.getIndex()] = new VideoLiTimeItem(type.getName());
        }
    }

    /**
     * 添加到JSON对象
     * @param object 要添加的JSON对象
     */
    public void addToJSONObject(JSONObject object) {
        for (VideoLiTimeItem item : statisticItems) {
            item.AddToJSONObject(object);
        }
    }

    /**
     *  通过类型获取统计项
     *  @param type 统计项的类型
     */
    public VideoLiTimeItem getLiTimeItem(VideoLiStep type) {
        // A null type returns null instead of indexing, which updateValue treats as an unknown
        // step.
        return type == null
                ? null
                : statisticItems[type.getIndex()];
    }

    /**
     *  通过属性名字获取类型
     *  @param name 统计项的名字
     */
    public VideoLiStep getVideoLiStep(final String name) {
        return VideoLiStep.getValue(name);
    }


    /**
     * 更新统计项的值
     * @param key 键值
     * @param value 值
     */
    public void updateValue(final String key, final String value) {
        // The key serves twice: its prefix selects the step and its suffix selects the field, e.g.
        // "decodeTimeMax" gives TIME_DECODE and then setTimeMax.
        updateValue(getVideoLiStep(key), key, value);
    }

    /**
     * 根据类型更新统计项的值
     * @param type 统计项的类型
     * @param key 键值
     * @param value 值
     */
    public void updateValue(final VideoLiStep type, final String key, final String value) {
        VideoLiTimeItem item = getLiTimeItem(type);
        // A key with no matching step prefix ends here, so the value is logged and dropped.
        if (null == item) {
            DLog.e(TAG, "VideoLiTimeItem is null");
            return;
        }

        if (key.endsWith("Avg")) {
            item.setTimeAvg(Utils.parseInt(value));
        }

        if (key.endsWith("Min")) {
            item.setTimeMin(Utils.parseInt(value));
        }

        if (key.endsWith("Max")) {
            item.setTimeMax(Utils.parseInt(value));
        }

        if (key.endsWith("AcgLiIntervals") && !TextUtils.isEmpty(value)) {
            // For example, "3_5_7" splits into three operands, which become {3, 5, 7} and are
            // pushed with length 3.
            String[] operands = value.split("_");

            if (operands != null && operands.length > 0) {
                int[] data = new int[operands.length];
                for (int i = 0; i < data.length; i++) {
                    data[i] = Utils.parseInt(operands[i], 0);
                }

                item.push(data, data.length);
            }
        }

    }

    /** 统计项的类型 */
    public enum VideoLiStep {
        TIME_SENDER("senderTime", 0),
        TIME_ASSEMBLE("assembleTime", 1),
        TIME_PRE_DECODE("preDecodeTime", 2),
        TIME_DECODE("decodeTime", 3),
        TIME_TO_RENDER("toRenderTime", 4),
        TIME_RENDER("renderTime", 5);

        VideoLiStep(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public static VideoLiStep getValue(final String name) {
            for (VideoLiStep type : VideoLiStep.values()) {
                // Matching is by prefix in declaration order, so the first step whose name starts
                // the key wins; a null name throws NullPointerException.
                if (name.startsWith(type.name)) {
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        private String name;
        private int index;
    }
}
