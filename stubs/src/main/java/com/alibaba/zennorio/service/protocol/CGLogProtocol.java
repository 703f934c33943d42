// Stand-in for the host app's com.alibaba.zennorio.service.protocol.CGLogProtocol: only used as a
// ZennoRioService key; no method of it is called.
package com.alibaba.zennorio.service.protocol;

public interface CGLogProtocol {
}
