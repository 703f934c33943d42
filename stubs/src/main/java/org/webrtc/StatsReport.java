// Stand-in for the native WebRTC engine: org.webrtc.StatsReport (legacy stats), a plain stand-in
// that lets the project's code run.
package org.webrtc;

/** One legacy stats entry: an id, a type, a timestamp (ms) and name/value pairs. */
public class StatsReport {
  public static class Value {
    public final String name;
    public final String value;

    public Value(String name, String value) {
      this.name = name;
      this.value = value;
    }

    @Override
    public String toString() {
      return "[" + name + ": " + value + "]";
    }
  }

  public final String id;
  public final String type;
  // Time since 1970-01-01T00:00:00Z in milliseconds.
  public final double timestamp;
  public final Value[] values;

  public StatsReport(String id, String type, double timestamp, Value[] values) {
    this.id = id;
    this.type = type;
    this.timestamp = timestamp;
    this.values = values;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("id: ").append(id).append(", type: ").append(type).append(", timestamp: ")
        .append(timestamp).append(", values: ");
    for (int i = 0; i < values.length; ++i) {
      builder.append(values[i].toString()).append(", ");
    }
    return builder.toString();
  }
}
