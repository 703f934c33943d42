package com.jalrivio.engine.strategy;

import com.jalrivio.engine.statistics.StatsUnit;

/**
 * Shown implementations keep one observer. Registering replaces it, and unregistering clears it
 * regardless of the argument.
 */
public interface Policy<T extends PolicyObserver> {

    /**
     * 输入统计信息
     * @param statsUnit 输入的统计信息
     */
    void stats(StatsUnit statsUnit);

    /**
     * 借口生命周期变更通知
     * @param pause
     */
    void stateChanged(boolean pause);

    void reset();

    /** 注册监听器 */
    void registerPolicyObserver(T observer);

    /** 注销监听器 */
    void unregisterPolicyObserver(T observer);
}
