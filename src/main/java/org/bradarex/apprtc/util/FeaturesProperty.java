/*
 * Tracks two sets of feature names: local features, seeded with four defaults and extendable one
 * at a time, and engine features, filled from a JSON array string or from single names. Local
 * features are exported as a JSONArray, while engine features are queried by exact name through
 * the instance or through null-tolerant static helpers. Both sets are HashSets, so duplicates
 * collapse and iteration order is not insertion order. clear() and toString() touch only the
 * engine set.
 */
package org.bradarex.apprtc.util;

import android.text.TextUtils;

import com.jalrivio.engine.utils.DLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class FeaturesProperty {

    private static final String TAG = "FeaturesProperty";

    public static final String FEATURES = "features";
    public static final String BOTH_TV = "tv";
    public static final String BOTH_CL2 = "clusterVersion2";
    public static final String BOTH_JANKFB = "jankFb";
    public static final String BOTH_RECV_QOS = "recvQos";
    public static final String BOTH_JITTER = "jitterControl2";
    public static final String BOTH_RECV_QOS2 = "recvQosV2";

    public static final String ENGINE_BWE_ASSIGN = "bweAssign";
    public static final String ENGINE_REMOTEBUS = "remotebus";

    private final Set<String> engineFeatures = new HashSet<>();
    /**
     * tv and clusterVersion2 are not preset; they count as local features only once passed to
     * addLocalFeature.
     */
    private final Set<String> localFeatures = new HashSet<String>() {{
        add(BOTH_JANKFB);
        add(BOTH_RECV_QOS);
        add(BOTH_JITTER);
        add(BOTH_RECV_QOS2);
    }};
    public void addLocalFeature(String feature) {
        if (TextUtils.isEmpty(feature)) {
            return;
        }
        localFeatures.add(feature);
    }
    /**
     * A new array is built on each call, in HashSet iteration order rather than the order names
     * were added.
     */
    public JSONArray localFeatures() {
        JSONArray features = new JSONArray();
        for (String feature : localFeatures) {
            features.put(feature);
        }
        return features;
    }

    /**
     * Adds to the current set rather than replacing it; call clear() first to start from an empty
     * list.
     */
    public void engineFeatures(String engineFeatures) {
        DLog.i(TAG, "Add engine features: " + engineFeatures);
        if (TextUtils.isEmpty(engineFeatures)) {
            return;
        }

        try {
            // Malformed text throws here, before any element is added, so the set stays unchanged.
            JSONArray features = new JSONArray(engineFeatures);
            for (int i = 0; i < features.length(); i++) {
                // optString turns non-string elements into text, so the array [1] adds "1".
                this.engineFeatures.add(features.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addEngineFeature(String feature) {
        DLog.i(TAG, "Add engine feature: " + feature);
        if (TextUtils.isEmpty(feature)) {
            return;
        }
        engineFeatures.add(feature);
    }

    public boolean hasEngineFeature(String feature) {
        return engineFeatures.contains(feature);
    }

    public static boolean hasEngineFeature(FeaturesProperty features, String feature) {
        if (features != null) {
            return features.hasEngineFeature(feature);
        }
        return false;
    }

    public static boolean hasLocalFeature(FeaturesProperty features, String feature) {
        if (features != null && features.localFeatures != null) {
            return features.localFeatures.contains(feature);
        }
        return false;
    }

    /**
     * Local features, including ones added later, survive this.
     */
    public void clear() {
        engineFeatures.clear();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FeaturesProperty{");
        sb.append("engineFeatures=").append(engineFeatures);
        sb.append('}');
        return sb.toString();
    }
}
