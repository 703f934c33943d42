// Stand-in for the native WebRTC engine: org.webrtc.DataChannel, a plain stand-in that lets the
// project's code run. Each channel carries its messages over its own loopback TCP socket to the
// address of the remote ICE candidate (see PeerConnection). Records on the socket, both ways:
// 1 byte kind, 4 bytes big-endian payload length, payload. Kind 0 is a binary message, 1 a text
// message, 2 (from the server) a video frame announcement (int32 width, int32 height), and 3 (to
// the server) the first record on a new socket, holding the channel label in UTF-8.
package org.webrtc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class DataChannel {
  private static final String TAG = "DataChannel";

  static final int KIND_BINARY = 0;
  static final int KIND_TEXT = 1;
  static final int KIND_VIDEO_FRAME = 2;
  static final int KIND_LABEL = 3;
  static final int RECORD_HEADER_SIZE = 5;

  private static final int CONNECT_TIMEOUT_MS = 10000;
  // Same limit as the engine's send queue: a send that would go beyond it fails.
  private static final long MAX_BUFFERED_AMOUNT = 16 * 1024 * 1024;
  private static final byte[] CLOSE_MARKER = new byte[0];

  /** Java wrapper for WebIDL RTCDataChannel. */
  public static class Init {
    public boolean ordered = true;
    // Optional unsigned short in WebIDL, -1 means unspecified.
    public int maxRetransmitTimeMs = -1;
    // Optional unsigned short in WebIDL, -1 means unspecified.
    public int maxRetransmits = -1;
    public String protocol = "";
    public boolean negotiated;
    // Optional unsigned short in WebIDL, -1 means unspecified.
    public int id = -1;

    public Init() {
    }
  }

  /** Java version of C++ DataBuffer. The atom of data in a DataChannel. */
  public static class Buffer {
    /** The underlying data. */
    public final ByteBuffer data;

    /**
     * Indicates whether |data| contains UTF-8 text or "binary data"
     * (i.e. anything else).
     */
    public final boolean binary;

    public Buffer(ByteBuffer data, boolean binary) {
      this.data = data;
      this.binary = binary;
    }
  }

  /** Java version of C++ DataChannelObserver. */
  public interface Observer {
    /** The data channel's bufferedAmount has changed. */
    public void onBufferedAmountChange(long previousAmount);

    /** The data channel state has changed. */
    public void onStateChange();

    /**
     * A data buffer was successfully received.
     */
    public void onMessage(Buffer buffer);
  }

  /** Keep in sync with DataChannelInterface::DataState. */
  public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

  private final PeerConnection owner;
  private final String label;
  private final Init init;
  private final int id;
  private volatile State state = State.CONNECTING;
  private volatile Observer observer;
  private volatile boolean disposed;

  private final Object socketLock = new Object();
  private Socket socket;
  private boolean connectStarted;
  private boolean closeRequested;
  private final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();
  private final AtomicLong bufferedAmount = new AtomicLong();

  // Traffic counters (payload bytes), read by the owner's getStats.
  final AtomicLong messagesSent = new AtomicLong();
  final AtomicLong bytesSent = new AtomicLong();
  final AtomicLong messagesReceived = new AtomicLong();
  final AtomicLong bytesReceived = new AtomicLong();

  DataChannel(PeerConnection owner, String label, Init init, int id) {
    this.owner = owner;
    this.label = label;
    this.init = init;
    this.id = id;
  }

  /** Register |observer|, replacing any previously-registered observer. */
  public void registerObserver(Observer observer) {
    checkDataChannelExists();
    this.observer = observer;
  }

  /** Unregister the (only) observer. */
  public void unregisterObserver() {
    checkDataChannelExists();
    this.observer = null;
  }

  public String label() {
    checkDataChannelExists();
    return label;
  }

  public State state() {
    checkDataChannelExists();
    return state;
  }

  /**
   * Return the number of bytes of application data (UTF-8 text and binary data)
   * that have been queued using SendBuffer but have not yet been transmitted
   * to the network.
   */
  public long bufferedAmount() {
    checkDataChannelExists();
    return bufferedAmount.get();
  }

  /** Close the channel: queued messages are still sent, then the socket is closed. */
  public void close() {
    checkDataChannelExists();
    closeInternal();
  }

  /** Send |data| to the remote peer; return success. */
  public boolean send(Buffer buffer) {
    checkDataChannelExists();
    byte[] data = new byte[buffer.data.remaining()];
    buffer.data.get(data);
    synchronized (socketLock) {
      if (state != State.OPEN || closeRequested) {
        Logging.w(TAG, "send called while channel " + label + " is " + state);
        return false;
      }
      if (bufferedAmount.get() + data.length > MAX_BUFFERED_AMOUNT) {
        Logging.e(TAG, "Send queue of channel " + label + " is full");
        return false;
      }
      bufferedAmount.addAndGet(data.length);
      sendQueue.add(record(buffer.binary ? KIND_BINARY : KIND_TEXT, data));
    }
    return true;
  }

  /**
   * Dispose of native resources attached to this channel. After close() the queued messages still
   * go out (the sender closes the socket); otherwise the socket is closed at once.
   */
  public void dispose() {
    checkDataChannelExists();
    observer = null;
    synchronized (socketLock) {
      disposed = true;
      if (!closeRequested) {
        closeRequested = true;
        closeSocket();
      }
    }
    owner.forgetDataChannel(this);
  }

  private void checkDataChannelExists() {
    if (disposed) {
      throw new IllegalStateException("DataChannel has been disposed.");
    }
  }

  // For the owner: no disposed check.
  String getLabel() {
    return label;
  }

  int getId() {
    return id;
  }

  State getState() {
    return state;
  }

  String protocol() {
    return init == null ? "" : init.protocol;
  }

  Observer observer() {
    return observer;
  }

  // Called on the owner's signaling thread.
  void setState(State newState) {
    if (state == newState) {
      return;
    }
    state = newState;
    Observer current = observer;
    if (current != null) {
      current.onStateChange();
    }
  }

  // Opens the socket to the remote candidate, on a thread of its own; then reads records until EOF.
  void connect(final String ip, final int port) {
    synchronized (socketLock) {
      if (connectStarted || closeRequested || disposed) {
        return;
      }
      connectStarted = true;
    }
    Thread thread = new Thread(() -> runConnection(ip, port), "DataChannel-" + label);
    thread.setDaemon(true);
    thread.start();
  }

  private void runConnection(String ip, int port) {
    Socket s = new Socket();
    DataInputStream in;
    final long startMs = System.currentTimeMillis();
    try {
      s.setTcpNoDelay(true);
      s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
      out.write(record(KIND_LABEL, label.getBytes(StandardCharsets.UTF_8)));
      out.flush();
      in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
      synchronized (socketLock) {
        if (closeRequested || disposed) {
          s.close();
          owner.onChannelClosed(this, false);
          return;
        }
        socket = s;
      }
      owner.onChannelConnected(this, System.currentTimeMillis() - startMs);
      startWriter(out);
    } catch (IOException e) {
      Logging.e(TAG, "Channel " + label + " could not connect to " + ip + ":" + port + ": " + e);
      try {
        s.close();
      } catch (IOException ignored) {
        // Already failing.
      }
      owner.onChannelConnectFailed(this);
      return;
    }
    boolean remoteClosed = true;
    try {
      while (true) {
        int kind = in.read();
        if (kind < 0) {
          break;
        }
        int length = in.readInt();
        if (length < 0) {
          throw new IOException("Bad record length " + length);
        }
        byte[] payload = new byte[length];
        in.readFully(payload);
        owner.onBytesReceived(RECORD_HEADER_SIZE + length);
        switch (kind) {
          case KIND_BINARY:
          case KIND_TEXT:
            messagesReceived.incrementAndGet();
            bytesReceived.addAndGet(length);
            owner.onChannelMessage(this, new Buffer(ByteBuffer.wrap(payload), kind == KIND_BINARY));
            break;
          case KIND_VIDEO_FRAME:
            if (length >= 8) {
              ByteBuffer frameSize = ByteBuffer.wrap(payload);
              owner.onVideoFrameAnnounced(frameSize.getInt(), frameSize.getInt(),
                  RECORD_HEADER_SIZE + length);
            }
            break;
          default:
            Logging.w(TAG, "Channel " + label + " ignores record of kind " + kind);
            break;
        }
      }
    } catch (EOFException e) {
      // Remote end closed in the middle of a record.
    } catch (IOException e) {
      synchronized (socketLock) {
        // A socket closed by close() or dispose() ends the read with an exception.
        remoteClosed = socket != null;
      }
      if (remoteClosed) {
        Logging.e(TAG, "Channel " + label + " read failed: " + e);
      }
    }
    synchronized (socketLock) {
      closeSocket();
    }
    sendQueue.add(CLOSE_MARKER);
    owner.onChannelClosed(this, remoteClosed);
  }

  private void startWriter(final DataOutputStream out) {
    Thread writer = new Thread(() -> {
      try {
        while (true) {
          byte[] next = sendQueue.take();
          if (next == CLOSE_MARKER) {
            break;
          }
          out.write(next);
          out.flush();
          final int payloadLength = next.length - RECORD_HEADER_SIZE;
          messagesSent.incrementAndGet();
          bytesSent.addAndGet(payloadLength);
          owner.onBytesSent(next.length);
          final long previousAmount = bufferedAmount.getAndAdd(-payloadLength);
          owner.onChannelBufferedAmountChange(this, previousAmount);
        }
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } catch (IOException e) {
        Logging.e(TAG, "Channel " + label + " write failed: " + e);
      }
      synchronized (socketLock) {
        closeSocket();
      }
    }, "DataChannelSend-" + label);
    writer.setDaemon(true);
    writer.start();
  }

  // Local close: CLOSING now, CLOSED once the socket is shut (reported by the reader).
  void closeInternal() {
    synchronized (socketLock) {
      if (closeRequested || state == State.CLOSED) {
        return;
      }
      closeRequested = true;
      if (socket == null) {
        if (!connectStarted) {
          connectStarted = true;
          owner.onChannelClosed(this, false);
        }
        // A connection still being opened is closed by its own thread.
        return;
      }
      sendQueue.add(CLOSE_MARKER);
    }
    owner.onChannelClosing(this);
  }

  // Caller holds socketLock.
  private void closeSocket() {
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
        // Nothing more to do.
      }
      socket = null;
    }
  }

  static byte[] record(int kind, byte[] payload) {
    ByteBuffer record = ByteBuffer.allocate(RECORD_HEADER_SIZE + payload.length);
    record.put((byte) kind);
    record.putInt(payload.length);
    record.put(payload);
    return record.array();
  }
}
