/*
 * Keeps each remote ICE candidate it receives and drops it again once the same candidate is
 * reported as added. onRemoteIceCandidate fills a cache of non-TCP candidates.
 * onRemoteIceCandidateAdded removes the matching entry and restarts a 3-second timer on the shared
 * Handler. When the timer fires, the candidates still left are passed to
 * rtcClient.onRemoteIceCandidate and their count is reported. clear() empties the cache and
 * cancels any pending replay.
 */
package com.jalrivio.engine.rtcstreaming;

import android.os.Handler;
import android.text.TextUtils;

import com.jalrivio.engine.entity.GameStatisticsConst;
import com.jalrivio.engine.utils.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.IceCandidate;

public class CandidateComplemented {

    private static final String TAG = "CandidateComplemented";

    private CopyOnWriteArrayList<IceCandidate> cacheRemoteCandidate;  //缓存Candidate
    private Runnable consumeCandidateRunnable;

    private RtcClient rtcClient;
    private OrangeProvider orangeProvider;
    private Handler handler;

    public CandidateComplemented(RtcClient rtcClient, OrangeProvider orangeProvider, Handler handler) {
        this.cacheRemoteCandidate = new CopyOnWriteArrayList<>();
        // Replay step run on the handler: it does nothing while rtcClient is null, and an empty
        // cache only logs and returns without sending the report.
        this.consumeCandidateRunnable = () -> {
            if (this.rtcClient == null) return;
            int size = 0;
            // Works from a copy and empties the cache first, so each run replays the cached
            // candidates once and the next run starts from an empty list.
            List<IceCandidate> candidates = new ArrayList<>(cacheRemoteCandidate);
            cacheRemoteCandidate.clear();
            size = candidates.size();
            DLog.i(TAG, "consumeCandidateRunnable cacheRemoteCandidate.size(): " + size);
            if (size == 0) return;
            for (int i = 0; i < size; ++i) {
                this.rtcClient.onRemoteIceCandidate(candidates.get(i));
            }
            // Reports how many candidates were replayed, e.g. the text
            // "cacheRemoteCandidate.size(): 2" after two.
            this.rtcClient.sendMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_REMOTE_CANDIDATE_COMPENSATION, "cacheRemoteCandidate.size(): " + size);
        };
        this.rtcClient = rtcClient;
        this.orangeProvider = orangeProvider;
        this.handler = handler;
    }

    /**
     * 过滤部分Candidate进行缓存
     * 目前TCP Candidate不缓存
     */
    public void onRemoteIceCandidate(IceCandidate remoteIceCandidate) {
        // Nothing is cached for a null or empty candidate or for any sdp containing "tcp", and
        // nothing at all while orangeProvider is missing or isFilterIPFire() is true.
        if (remoteIceCandidate == null
                || TextUtils.isEmpty(remoteIceCandidate.sdp)
                || remoteIceCandidate.sdp.contains("tcp")
                || orangeProvider == null
                || orangeProvider.isFilterIPFire()) {
            return;
        }
        cacheRemoteCandidate.add(remoteIceCandidate);
        DLog.i(TAG, "onRemoteIceCandidate add cache, cacheRemoteCandidate.size(): " + cacheRemoteCandidate.size() + ", candidate: " + remoteIceCandidate);
    }

    /**
     * 从缓存的cacheRemoteCandidate中移除已添加的Candidate
     * @param extraStr 用于匹配的特定字符串
     */
    public void onRemoteIceCandidateAdded(IceCandidate remoteIceCandidate, String extraStr) {
        if (cacheRemoteCandidate.size() == 0
                || remoteIceCandidate == null
                || TextUtils.isEmpty(remoteIceCandidate.sdp)
                || remoteIceCandidate.sdp.contains("tcp")) {
            // Even when nothing can be matched, the timer is restarted so candidates already
            // cached still get replayed.
            delayCacheRemoteCandidateAdd();
            return;
        }
        // At most one entry, the first match, is removed per call; a duplicate left in the cache
        // will be replayed.
        IceCandidate dest = compareRemoteAndAdded(remoteIceCandidate, extraStr);
        if (dest != null) {
            cacheRemoteCandidate.remove(dest);
        }
        DLog.i(TAG, "onRemoteIceCandidateAdded cacheRemoteCandidate.size(): " + cacheRemoteCandidate.size() + ", targetCandidate: " + dest);
        delayCacheRemoteCandidateAdd();
    }

    /**
     * 如果cacheRemoteCandidate中还有没被添加的Candidate，延时3s添加
     */
    private void delayCacheRemoteCandidateAdd() {
        if (cacheRemoteCandidate.size() == 0 || handler == null) {
            return;
        }
        // Removing before posting keeps a single pending run and pushes it back: calls at 0 s and
        // 1 s give one run at 4 s.
        handler.removeCallbacks(consumeCandidateRunnable);
        handler.postDelayed(consumeCandidateRunnable, 3000L);
    }

    private IceCandidate compareRemoteAndAdded(IceCandidate addedRemoteIceCandidate, String extra) {
        IceCandidate targetIceCandidate = null;
        try {
            // A null extra makes contains throw; the exception is caught below and null is
            // returned, so nothing is removed.
            boolean contains = addedRemoteIceCandidate.sdp.contains(extra);
            for (IceCandidate dest : cacheRemoteCandidate) {
                if (TextUtils.isEmpty(addedRemoteIceCandidate.sdp)) {
                    break;
                }
                // Loose match, used only when both sdp strings contain extra and
                // isCandidatePriorityFire() is on: same token count and equal tokens except index
                // 3, the priority field of a standard candidate line. E.g. "candidate:a 1 udp 100
                // h 5000 typ host" matches the same line with 200 in place of 100.
                if (dest.sdp.contains(extra) && contains && orangeProvider != null && orangeProvider.isCandidatePriorityFire()) {
                    String[] addedSdps = dest.sdp.split(" ");
                    String[] destSdps = addedRemoteIceCandidate.sdp.split(" ");
                    if (addedSdps.length != destSdps.length) {
                        continue;
                    }
                    boolean contentContains = true;
                    for (int i = 0; i < addedSdps.length; ++i) {
                        if (i == 3) {
                            continue;
                        }
                        if (!TextUtils.equals(addedSdps[i], destSdps[i])) {
                            contentContains = false;
                            break;
                        }
                    }
                    if (contentContains) {
                        targetIceCandidate = dest;
                        break;
                    }
                } else if (TextUtils.equals(dest.sdp, addedRemoteIceCandidate.sdp)) {
                    targetIceCandidate = dest;
                    break;
                }
            }
        } catch (Exception e) {
            DLog.e(TAG, "compareRemoteAndAdded exception", e);
        }
        return targetIceCandidate;
    }

    /**
     * Cancelling the runnable as well keeps cleared candidates from being replayed later.
     */
    public void clear() {
        cacheRemoteCandidate.clear();
        if (handler != null) {
            handler.removeCallbacks(consumeCandidateRunnable);
        }
    }

}
