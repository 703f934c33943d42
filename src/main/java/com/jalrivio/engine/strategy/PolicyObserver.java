package com.jalrivio.engine.strategy;

/**
 * Marker type bounding Policy's type parameter; it declares no methods itself.
 */
public interface PolicyObserver  {
    // base interface for all policy observers
}
