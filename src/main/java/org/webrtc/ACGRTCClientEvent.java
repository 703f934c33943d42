/*
 * Defines internal client event codes as enum constants, each carrying a fixed integer value
 * returned by getValue.
 */
package org.webrtc;

public class ACGRTCClientEvent {
    public static enum Internal {
        NetStateChange(6800),
        ErrorDetails(6801),
        WifiState(6802);

        private int value;

        private Internal(int aValue) {
            this.value = aValue;
        }

        public int getValue() {
            return value;
        }
    }
}
