/*
 * Base class for Chain nodes; next links to the following queued item.
 */
package org.webrtc;

import androidx.annotation.Nullable;

public class ChainItem {
    @Nullable
    public ChainItem next;
}
