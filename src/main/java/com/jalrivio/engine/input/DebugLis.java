/*
 * Callback contract for receiving key debug information as text.
 */
package com.jalrivio.engine.input;

public  interface  DebugLis {
    public void updateKeyDebugInfo(String info);
}
