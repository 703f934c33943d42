// Stand-in for the host app's com.alibaba.zennorio.service.protocol.mock.MockCGStreamEnginProtocol:
// the mock-injection protocol that ACGMStreamEnginApapter implements.
package com.alibaba.zennorio.service.protocol.mock;

public interface MockCGStreamEnginProtocol {
    void mockStartGameError(int srcCode, String srcMessage, int timer);

    void mockStartGameInfo(int code, String msg, int timer);

    void mockDataBuffer(byte[] data);

    void mockArgusLive(String message);
}
