/*
 * Holds one protobuf message of fourteen scalar fields (two int64, eleven int32 and one bool) in
 * proto3 form, with a message class that has getters only, a mutable Builder and a parser. The
 * outer class's static block first parses an embedded file descriptor, then takes the message
 * descriptor from it and builds the reflection accessor table that both the message and its
 * Builder look up. Values are set on a Builder and copied into a message by buildPartial, and
 * writeTo writes them out, skipping any field still at its zero default. Reading goes through
 * PARSER into a private constructor that loops over wire tags. Unrecognised tags are kept as
 * unknown fields, so they survive a read and write round trip and count in equals and hashCode.
 */
package com.jalrivio.engine.bwecontrol;

public final class AcgBweControl2 {
  /**
   * Descriptor of the single message type, taken from the file descriptor in the static block
   * below; every getDescriptor and getDescriptorForType in this file returns this one object.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_jalrivio_engine_bwecontrol_BweControl2_descriptor;
  /**
   * Reflection table that maps each descriptor field to its getter and setter on the message and
   * Builder; generic code such as setField and TextFormat goes through it.
   */
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_jalrivio_engine_bwecontrol_BweControl2_fieldAccessorTable;

  /**
   * Returns the file descriptor built once when this class loads; it is never null after the
   * static block has run.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned exactly once, in the static block, before any message or Builder code can reach it,
   * because touching the nested classes loads this outer class first.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor kept as string chunks; the library reads each char as one byte,
    // so the escapes must stay exactly as they are.
    String[] descriptorData = {
      "\n\024AcgBweControl2.proto\022\036com.jalrivio" +
      ".engine.bwecontrol\"\276\002\n\013BweControl2\022\021\n\ttim" +
      "estamp\030\001 \001(\003\022\022\n\ndecodeTime\030\002 \001(\005\022\026\n\016frame" +
      "sReceived\030\003 \001(\005\022\025\n\rframesDecoded\030\004 \001(\005\022\026" +
      "\n\016framesRendered\030\005 \001(\005\022\021\n\trecvBytes\030\006 \001(" +
      "\003\022\027\n\017decodeFrameCVar\030\007 \001(\005\022\024\n\flastPacket" +
      "Id\030\010 \001(\005\022\023\n\013fecLossRate\030\t \001(\005\022\023\n\013recvStu" +
      "tter\030\n \001(\005\022\025\n\rdecodeStutter\030\013 \001(\005\022\025\n\rrec" +
      "vFrameCVar\030\014 \001(\005\022\022\n\nbackground\030\r \001(\010\022\023\n\013" +
      "decodeQueue\030\016 \001(\005B2\n\036com.jalrivio.en" +
      "gine.bwecontrolB\016AcgBweControl2P\000b\006proto" +
      "3"
    };
    // Parses the bytes above into a FileDescriptor; the empty array says this file depends on no
    // other descriptor, and a malformed string would fail class loading here.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Index 0 works because the descriptor holds exactly one message type; adding a message ahead
    // of it in the descriptor would shift this index.
    internal_static_com_jalrivio_engine_bwecontrol_BweControl2_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names must follow the descriptor's field order and match the get/set method suffixes,
    // for example "DecodeQueue" binds to getDecodeQueue and setDecodeQueue; a misspelling only
    // fails when the accessors are first bound through ensureFieldAccessorsInitialized.
    internal_static_com_jalrivio_engine_bwecontrol_BweControl2_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_jalrivio_engine_bwecontrol_BweControl2_descriptor,
        new java.lang.String[] { "Timestamp", "DecodeTime", "FramesReceived", "FramesDecoded", "FramesRendered", "RecvBytes", "DecodeFrameCVar", "LastPacketId", "FecLossRate", "RecvStutter", "DecodeStutter", "RecvFrameCVar", "Background", "DecodeQueue", });
  }

  /**
   * Read-only view shared by the message and its Builder, so callers can read fields from either
   * without building first; every getter returns the proto3 default (0 or false) for a field that
   * was never set.
   */
  public interface BweControl2OrBuilder extends
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>int64 timestamp = 1;</code>
     */
    long getTimestamp();

    /**
     * <code>int32 decodeTime = 2;</code>
     */
    int getDecodeTime();

    /**
     * <code>int32 framesReceived = 3;</code>
     */
    int getFramesReceived();

    /**
     * <code>int32 framesDecoded = 4;</code>
     */
    int getFramesDecoded();

    /**
     * <code>int32 framesRendered = 5;</code>
     */
    int getFramesRendered();

    /**
     * <code>int64 recvBytes = 6;</code>
     */
    long getRecvBytes();

    /**
     * <code>int32 decodeFrameCVar = 7;</code>
     */
    int getDecodeFrameCVar();

    /**
     * <code>int32 lastPacketId = 8;</code>
     */
    int getLastPacketId();

    /**
     * <code>int32 fecLossRate = 9;</code>
     */
    int getFecLossRate();

    /**
     * <code>int32 recvStutter = 10;</code>
     */
    int getRecvStutter();

    /**
     * <code>int32 decodeStutter = 11;</code>
     */
    int getDecodeStutter();

    /**
     * <code>int32 recvFrameCVar = 12;</code>
     */
    int getRecvFrameCVar();

    /**
     * <code>bool background = 13;</code>
     */
    boolean getBackground();

    /**
     * <code>int32 decodeQueue = 14;</code>
     */
    int getDecodeQueue();
  }
  /**
   * Protobuf type {@code com.jalrivio.engine.bwecontrol.BweControl2}
   */
  public static final class BweControl2 extends
      com.google.protobuf.GeneratedMessageV3 implements
      BweControl2OrBuilder {
  private static final long serialVersionUID = 0L;
    // Use BweControl2.newBuilder() to construct.
    private BweControl2(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Only buildPartial calls this; the base constructor picks up the Builder's unknown fields,
      // and the field values are copied in afterwards.
      super(builder);
    }
    /**
     * Leaves every field at its Java default of 0 or false, which is also the proto3 default;
     * DEFAULT_INSTANCE and the parsing constructor both start from here.
     */
    private BweControl2() {
    }

    /**
     * Called by the library when it needs a blank instance reflectively; the argument only
     * restricts who can call it.
     */
    @Override
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new BweControl2();
    }

    /**
     * Gives back the tags the parser did not recognise, which writeTo writes after the known
     * fields.
     */
    @Override
    public final com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor used only by PARSER; it reads tag and value pairs until the input ends,
     * and a field that repeats keeps its last value.
     */
    private BweControl2(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      this();
      // A null registry is rejected at once, before any byte is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Collects tags not handled below; it is turned into the message's unknownFields in the
      // finally block.
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Each pass reads one tag, which is (field number << 3) | wire type, so every known field
        // here uses wire type 0 (varint).
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at end of input, which is the normal way out of the loop.
            case 0:
              done = true;
              break;
            // Unknown tags are skipped into unknownFields; parseUnknownField returns false on an
            // end-group tag, which also ends the loop.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Field 1 with wire type 0 gives 1 << 3 | 0 = 8; a timestamp sent as a different wire
            // type would land in default and end up as an unknown field.
            case 8: {

              timestamp_ = input.readInt64();
              break;
            }
            case 16: {

              decodeTime_ = input.readInt32();
              break;
            }
            case 24: {

              framesReceived_ = input.readInt32();
              break;
            }
            case 32: {

              framesDecoded_ = input.readInt32();
              break;
            }
            case 40: {

              framesRendered_ = input.readInt32();
              break;
            }
            // Tag 48 is field 6 (6 << 3 = 48); it is read as a 64-bit varint, so values beyond the
            // int range survive here, unlike the int32 fields.
            case 48: {

              recvBytes_ = input.readInt64();
              break;
            }
            case 56: {

              decodeFrameCVar_ = input.readInt32();
              break;
            }
            case 64: {

              lastPacketId_ = input.readInt32();
              break;
            }
            case 72: {

              fecLossRate_ = input.readInt32();
              break;
            }
            case 80: {

              recvStutter_ = input.readInt32();
              break;
            }
            case 88: {

              decodeStutter_ = input.readInt32();
              break;
            }
            case 96: {

              recvFrameCVar_ = input.readInt32();
              break;
            }
            // Tag 104 is field 13; readBool treats any nonzero varint as true.
            case 104: {

              background_ = input.readBool();
              break;
            }
            // Tag 112 is field 14, the highest field number this message knows; anything above
            // goes through default.
            case 112: {

              decodeQueue_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaching this half-filled message lets the caller, such as Builder.mergeFrom, recover
        // the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Plain I/O errors are wrapped so every failure leaves as InvalidProtocolBufferException
        // carrying the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partial message carries the unknown
        // fields seen so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Same descriptor object as the outer class field; used by hashCode and by reflection.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return AcgBweControl2.internal_static_com_jalrivio_engine_bwecontrol_BweControl2_descriptor;
    }

    /**
     * Binds the accessor table to this class and its Builder on first use; later calls reuse the
     * bound table.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AcgBweControl2.internal_static_com_jalrivio_engine_bwecontrol_BweControl2_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BweControl2.class, BweControl2.Builder.class);
    }

    /**
     * Field numbers as on the wire; hashCode mixes these in, and changing one would break
     * compatibility with data already written.
     */
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    private long timestamp_;
    /**
     * <code>int64 timestamp = 1;</code>
     */
    @Override
    public long getTimestamp() {
      return timestamp_;
    }

    public static final int DECODETIME_FIELD_NUMBER = 2;
    private int decodeTime_;
    /**
     * <code>int32 decodeTime = 2;</code>
     */
    @Override
    public int getDecodeTime() {
      return decodeTime_;
    }

    public static final int FRAMESRECEIVED_FIELD_NUMBER = 3;
    private int framesReceived_;
    /**
     * <code>int32 framesReceived = 3;</code>
     */
    @Override
    public int getFramesReceived() {
      return framesReceived_;
    }

    public static final int FRAMESDECODED_FIELD_NUMBER = 4;
    private int framesDecoded_;
    /**
     * <code>int32 framesDecoded = 4;</code>
     */
    @Override
    public int getFramesDecoded() {
      return framesDecoded_;
    }

    public static final int FRAMESRENDERED_FIELD_NUMBER = 5;
    private int framesRendered_;
    /**
     * <code>int32 framesRendered = 5;</code>
     */
    @Override
    public int getFramesRendered() {
      return framesRendered_;
    }

    public static final int RECVBYTES_FIELD_NUMBER = 6;
    private long recvBytes_;
    /**
     * <code>int64 recvBytes = 6;</code>
     */
    @Override
    public long getRecvBytes() {
      return recvBytes_;
    }

    public static final int DECODEFRAMECVAR_FIELD_NUMBER = 7;
    private int decodeFrameCVar_;
    /**
     * <code>int32 decodeFrameCVar = 7;</code>
     */
    @Override
    public int getDecodeFrameCVar() {
      return decodeFrameCVar_;
    }

    public static final int LASTPACKETID_FIELD_NUMBER = 8;
    private int lastPacketId_;
    /**
     * <code>int32 lastPacketId = 8;</code>
     */
    @Override
    public int getLastPacketId() {
      return lastPacketId_;
    }

    public static final int FECLOSSRATE_FIELD_NUMBER = 9;
    private int fecLossRate_;
    /**
     * <code>int32 fecLossRate = 9;</code>
     */
    @Override
    public int getFecLossRate() {
      return fecLossRate_;
    }

    public static final int RECVSTUTTER_FIELD_NUMBER = 10;
    private int recvStutter_;
    /**
     * <code>int32 recvStutter = 10;</code>
     */
    @Override
    public int getRecvStutter() {
      return recvStutter_;
    }

    public static final int DECODESTUTTER_FIELD_NUMBER = 11;
    private int decodeStutter_;
    /**
     * <code>int32 decodeStutter = 11;</code>
     */
    @Override
    public int getDecodeStutter() {
      return decodeStutter_;
    }

    public static final int RECVFRAMECVAR_FIELD_NUMBER = 12;
    private int recvFrameCVar_;
    /**
     * <code>int32 recvFrameCVar = 12;</code>
     */
    @Override
    public int getRecvFrameCVar() {
      return recvFrameCVar_;
    }

    public static final int BACKGROUND_FIELD_NUMBER = 13;
    private boolean background_;
    /**
     * <code>bool background = 13;</code>
     */
    @Override
    public boolean getBackground() {
      return background_;
    }

    public static final int DECODEQUEUE_FIELD_NUMBER = 14;
    private int decodeQueue_;
    /**
     * <code>int32 decodeQueue = 14;</code>
     */
    @Override
    public int getDecodeQueue() {
      return decodeQueue_;
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized; this message has no
     * required fields, so the check always ends at 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // Later calls return from the cache without rechecking.
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field can be missing, so the first call records and returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field number order; a field equal to its default (0, 0L or false)
     * is left out entirely, so a reader cannot tell it from an unset one.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // With timestamp_ = 0 nothing is written; with 1000 the bytes are tag 0x08 followed by the
      // two-byte varint of 1000.
      if (timestamp_ != 0L) {
        output.writeInt64(1, timestamp_);
      }
      if (decodeTime_ != 0) {
        output.writeInt32(2, decodeTime_);
      }
      if (framesReceived_ != 0) {
        output.writeInt32(3, framesReceived_);
      }
      if (framesDecoded_ != 0) {
        output.writeInt32(4, framesDecoded_);
      }
      if (framesRendered_ != 0) {
        output.writeInt32(5, framesRendered_);
      }
      if (recvBytes_ != 0L) {
        output.writeInt64(6, recvBytes_);
      }
      if (decodeFrameCVar_ != 0) {
        output.writeInt32(7, decodeFrameCVar_);
      }
      if (lastPacketId_ != 0) {
        output.writeInt32(8, lastPacketId_);
      }
      if (fecLossRate_ != 0) {
        output.writeInt32(9, fecLossRate_);
      }
      if (recvStutter_ != 0) {
        output.writeInt32(10, recvStutter_);
      }
      if (decodeStutter_ != 0) {
        output.writeInt32(11, decodeStutter_);
      }
      if (recvFrameCVar_ != 0) {
        output.writeInt32(12, recvFrameCVar_);
      }
      // Only true is written, as tag 104 and value 1; false is the default and takes no bytes.
      if (background_ != false) {
        output.writeBool(13, background_);
      }
      if (decodeQueue_ != 0) {
        output.writeInt32(14, decodeQueue_);
      }
      // Unknown fields are written after the known ones, so tags kept from parsing reach the
      // output unchanged.
      unknownFields.writeTo(output);
    }

    /**
     * Must count exactly the bytes writeTo produces; both skip the same zero values in the same
     * order.
     */
    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1; once computed, the size is cached, which is sound because a
      // built message's fields do not change.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Example: timestamp_ = 1000 costs 1 tag byte plus a 2-byte varint = 3; a negative int32
      // such as -1 costs 1 plus 10 bytes, since negatives are sign-extended to 64 bits.
      if (timestamp_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, timestamp_);
      }
      if (decodeTime_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, decodeTime_);
      }
      if (framesReceived_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, framesReceived_);
      }
      if (framesDecoded_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, framesDecoded_);
      }
      if (framesRendered_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, framesRendered_);
      }
      if (recvBytes_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(6, recvBytes_);
      }
      if (decodeFrameCVar_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, decodeFrameCVar_);
      }
      if (lastPacketId_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, lastPacketId_);
      }
      if (fecLossRate_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, fecLossRate_);
      }
      if (recvStutter_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, recvStutter_);
      }
      if (decodeStutter_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(11, decodeStutter_);
      }
      if (recvFrameCVar_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(12, recvFrameCVar_);
      }
      if (background_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(13, background_);
      }
      if (decodeQueue_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(14, decodeQueue_);
      }
      // Unknown fields add their own encoded size so the total matches what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Two messages are equal when all fourteen fields and the unknown fields match; set-but-zero
     * and unset cannot be told apart, so they count as equal.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof BweControl2)) {
        // Another Message type falls back to the base comparison, which works through descriptors
        // and reflection.
        return super.equals(obj);
      }
      BweControl2 other = (BweControl2) obj;

      if (getTimestamp()
          != other.getTimestamp()) return false;
      if (getDecodeTime()
          != other.getDecodeTime()) return false;
      if (getFramesReceived()
          != other.getFramesReceived()) return false;
      if (getFramesDecoded()
          != other.getFramesDecoded()) return false;
      if (getFramesRendered()
          != other.getFramesRendered()) return false;
      if (getRecvBytes()
          != other.getRecvBytes()) return false;
      if (getDecodeFrameCVar()
          != other.getDecodeFrameCVar()) return false;
      if (getLastPacketId()
          != other.getLastPacketId()) return false;
      if (getFecLossRate()
          != other.getFecLossRate()) return false;
      if (getRecvStutter()
          != other.getRecvStutter()) return false;
      if (getDecodeStutter()
          != other.getDecodeStutter()) return false;
      if (getRecvFrameCVar()
          != other.getRecvFrameCVar()) return false;
      if (getBackground()
          != other.getBackground()) return false;
      if (getDecodeQueue()
          != other.getDecodeQueue()) return false;
      // Messages with the same known fields but different unknown tags are not equal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    /**
     * Mixes the descriptor, then each field number and its value, then the unknown fields, using
     * the same inputs that equals compares, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
      // 0 stands for "not yet computed"; if a hash ever comes out as 0 it is simply recomputed on
      // each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // For example, hashLong folds a long as (int)(value ^ (value >>> 32)) and hashBoolean gives
      // 1231 for true and 1237 for false; int fields are added as they are, with int overflow
      // wrapping silently.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
      hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
          getTimestamp());
      hash = (37 * hash) + DECODETIME_FIELD_NUMBER;
      hash = (53 * hash) + getDecodeTime();
      hash = (37 * hash) + FRAMESRECEIVED_FIELD_NUMBER;
      hash = (53 * hash) + getFramesReceived();
      hash = (37 * hash) + FRAMESDECODED_FIELD_NUMBER;
      hash = (53 * hash) + getFramesDecoded();
      hash = (37 * hash) + FRAMESRENDERED_FIELD_NUMBER;
      hash = (53 * hash) + getFramesRendered();
      hash = (37 * hash) + RECVBYTES_FIELD_NUMBER;
      hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
          getRecvBytes());
      hash = (37 * hash) + DECODEFRAMECVAR_FIELD_NUMBER;
      hash = (53 * hash) + getDecodeFrameCVar();
      hash = (37 * hash) + LASTPACKETID_FIELD_NUMBER;
      hash = (53 * hash) + getLastPacketId();
      hash = (37 * hash) + FECLOSSRATE_FIELD_NUMBER;
      hash = (53 * hash) + getFecLossRate();
      hash = (37 * hash) + RECVSTUTTER_FIELD_NUMBER;
      hash = (53 * hash) + getRecvStutter();
      hash = (37 * hash) + DECODESTUTTER_FIELD_NUMBER;
      hash = (53 * hash) + getDecodeStutter();
      hash = (37 * hash) + RECVFRAMECVAR_FIELD_NUMBER;
      hash = (53 * hash) + getRecvFrameCVar();
      hash = (37 * hash) + BACKGROUND_FIELD_NUMBER;
      hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
          getBackground());
      hash = (37 * hash) + DECODEQUEUE_FIELD_NUMBER;
      hash = (53 * hash) + getDecodeQueue();
      // Unknown fields enter last with multiplier 29, so extra tags change the hash just as they
      // change equals.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Each parseFrom overload hands the bytes to PARSER, which also checks isInitialized; this
     * always passes here, so only malformed bytes raise an exception.
     */
    public static BweControl2 parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BweControl2 parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BweControl2 parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BweControl2 parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BweControl2 parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BweControl2 parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream versions read to the end of the input; IOExceptions from the stream are unwrapped
     * and thrown as they are.
     */
    public static BweControl2 parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BweControl2 parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * sit one after another in one stream.
     */
    public static BweControl2 parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static BweControl2 parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from the stream's current position; the CodedInputStream's own limits still apply.
     */
    public static BweControl2 parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BweControl2 parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Lets generic code get a fresh Builder from any instance, whatever its field values.
     */
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // A fresh Builder whose fields are all defaults, via the shortcut in toBuilder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(BweControl2 prototype) {
      // Starts empty and then copies in every nonzero field of the prototype, plus its unknown
      // fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance holds nothing worth copying, so it gets a bare Builder; any other
      // message is copied in through mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is nested inside another builder; the parent is told through
     * onChanged whenever this Builder is edited.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.jalrivio.engine.bwecontrol.BweControl2}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        BweControl2OrBuilder {
      /**
       * The Builder keeps its own copy of every field and reads the same descriptor and accessor
       * table as the message.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return AcgBweControl2.internal_static_com_jalrivio_engine_bwecontrol_BweControl2_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AcgBweControl2.internal_static_com_jalrivio_engine_bwecontrol_BweControl2_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BweControl2.class, BweControl2.Builder.class);
      }

      /**
       * Both constructors are private, so Builders come only from newBuilder, toBuilder or
       * newBuilderForType.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      /**
       * The parent passed here is the builder notified when this one changes.
       */
      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      /**
       * The base class clear runs first, then every field goes back to its proto3 default; the
       * same Builder can then be filled again from scratch.
       */
      @Override
      public Builder clear() {
        super.clear();
        timestamp_ = 0L;

        decodeTime_ = 0;

        framesReceived_ = 0;

        framesDecoded_ = 0;

        framesRendered_ = 0;

        recvBytes_ = 0L;

        decodeFrameCVar_ = 0;

        lastPacketId_ = 0;

        fecLossRate_ = 0;

        recvStutter_ = 0;

        decodeStutter_ = 0;

        recvFrameCVar_ = 0;

        background_ = false;

        decodeQueue_ = 0;

        return this;
      }

      @Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return AcgBweControl2.internal_static_com_jalrivio_engine_bwecontrol_BweControl2_descriptor;
      }

      @Override
      public BweControl2 getDefaultInstanceForType() {
        return BweControl2.getDefaultInstance();
      }

      /**
       * Builds and then checks isInitialized; with no required fields this check always passes, so
       * build returns the same result as buildPartial.
       */
      @Override
      public BweControl2 build() {
        BweControl2 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies each Builder field into a new message; later edits to the Builder do not reach a
       * message already built, because the values are primitives copied by value.
       */
      @Override
      public BweControl2 buildPartial() {
        BweControl2 result = new BweControl2(this);
        result.timestamp_ = timestamp_;
        result.decodeTime_ = decodeTime_;
        result.framesReceived_ = framesReceived_;
        result.framesDecoded_ = framesDecoded_;
        result.framesRendered_ = framesRendered_;
        result.recvBytes_ = recvBytes_;
        result.decodeFrameCVar_ = decodeFrameCVar_;
        result.lastPacketId_ = lastPacketId_;
        result.fecLossRate_ = fecLossRate_;
        result.recvStutter_ = recvStutter_;
        result.decodeStutter_ = decodeStutter_;
        result.recvFrameCVar_ = recvFrameCVar_;
        result.background_ = background_;
        result.decodeQueue_ = decodeQueue_;
        // Lets the base class note that a message was built from this Builder.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * This override and the next four pass straight to the base class, which routes by
       * descriptor through the accessor table.
       */
      @Override
      public Builder setField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          com.google.protobuf.Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          com.google.protobuf.Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * A BweControl2 takes the field-by-field path below; any other Message is merged by
       * reflection in the base class.
       */
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof BweControl2) {
          return mergeFrom((BweControl2)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merging copies only fields that are nonzero in other, so a merge can never reset a field
       * to zero; use the clear methods for that.
       */
      public Builder mergeFrom(BweControl2 other) {
        // Merging the default instance would change nothing, so it returns at once.
        if (other == BweControl2.getDefaultInstance()) return this;
        // Example: with this Builder at timestamp 5, merging a message at 0 keeps 5, while merging
        // one at 7 sets 7.
        if (other.getTimestamp() != 0L) {
          setTimestamp(other.getTimestamp());
        }
        if (other.getDecodeTime() != 0) {
          setDecodeTime(other.getDecodeTime());
        }
        if (other.getFramesReceived() != 0) {
          setFramesReceived(other.getFramesReceived());
        }
        if (other.getFramesDecoded() != 0) {
          setFramesDecoded(other.getFramesDecoded());
        }
        if (other.getFramesRendered() != 0) {
          setFramesRendered(other.getFramesRendered());
        }
        if (other.getRecvBytes() != 0L) {
          setRecvBytes(other.getRecvBytes());
        }
        if (other.getDecodeFrameCVar() != 0) {
          setDecodeFrameCVar(other.getDecodeFrameCVar());
        }
        if (other.getLastPacketId() != 0) {
          setLastPacketId(other.getLastPacketId());
        }
        if (other.getFecLossRate() != 0) {
          setFecLossRate(other.getFecLossRate());
        }
        if (other.getRecvStutter() != 0) {
          setRecvStutter(other.getRecvStutter());
        }
        if (other.getDecodeStutter() != 0) {
          setDecodeStutter(other.getDecodeStutter());
        }
        if (other.getRecvFrameCVar() != 0) {
          setRecvFrameCVar(other.getRecvFrameCVar());
        }
        if (other.getBackground() != false) {
          setBackground(other.getBackground());
        }
        if (other.getDecodeQueue() != 0) {
          setDecodeQueue(other.getDecodeQueue());
        }
        // Unknown fields are added to this Builder's set rather than replacing it.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * No field is required, so a Builder is always ready to build.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message from the stream and merges it in; on a parse error, whatever was
       * read before the error is still merged before the exception reaches the caller.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        BweControl2 parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Takes the partial message the parsing constructor attached, so the finally block can
          // merge it.
          parsedMessage = (BweControl2) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          // parsedMessage stays null only if no partial message is available, and then nothing is
          // merged.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder copy of field 1; it starts at 0, the proto3 default, until set or merged.
       */
      private long timestamp_ ;
      /**
       * <code>int64 timestamp = 1;</code>
       */
      @Override
      public long getTimestamp() {
        return timestamp_;
      }
      /**
       * <code>int64 timestamp = 1;</code>
       */
      public Builder setTimestamp(long value) {
        
        // Any long is accepted; the value 0 is stored but writeTo will leave it out.
        timestamp_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 timestamp = 1;</code>
       */
      public Builder clearTimestamp() {
        
        // Resetting to 0L makes the field unset on the wire.
        timestamp_ = 0L;
        onChanged();
        return this;
      }

      private int decodeTime_ ;
      /**
       * <code>int32 decodeTime = 2;</code>
       */
      @Override
      public int getDecodeTime() {
        return decodeTime_;
      }
      /**
       * <code>int32 decodeTime = 2;</code>
       */
      public Builder setDecodeTime(int value) {
        
        decodeTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 decodeTime = 2;</code>
       */
      public Builder clearDecodeTime() {
        
        decodeTime_ = 0;
        onChanged();
        return this;
      }

      private int framesReceived_ ;
      /**
       * <code>int32 framesReceived = 3;</code>
       */
      @Override
      public int getFramesReceived() {
        return framesReceived_;
      }
      /**
       * <code>int32 framesReceived = 3;</code>
       */
      public Builder setFramesReceived(int value) {
        
        framesReceived_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 framesReceived = 3;</code>
       */
      public Builder clearFramesReceived() {
        
        framesReceived_ = 0;
        onChanged();
        return this;
      }

      private int framesDecoded_ ;
      /**
       * <code>int32 framesDecoded = 4;</code>
       */
      @Override
      public int getFramesDecoded() {
        return framesDecoded_;
      }
      /**
       * <code>int32 framesDecoded = 4;</code>
       */
      public Builder setFramesDecoded(int value) {
        
        framesDecoded_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 framesDecoded = 4;</code>
       */
      public Builder clearFramesDecoded() {
        
        framesDecoded_ = 0;
        onChanged();
        return this;
      }

      private int framesRendered_ ;
      /**
       * <code>int32 framesRendered = 5;</code>
       */
      @Override
      public int getFramesRendered() {
        return framesRendered_;
      }
      /**
       * <code>int32 framesRendered = 5;</code>
       */
      public Builder setFramesRendered(int value) {
        
        framesRendered_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 framesRendered = 5;</code>
       */
      public Builder clearFramesRendered() {
        
        framesRendered_ = 0;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 6; as an int64 it holds values beyond the int range, and it starts
       * at 0.
       */
      private long recvBytes_ ;
      /**
       * <code>int64 recvBytes = 6;</code>
       */
      @Override
      public long getRecvBytes() {
        return recvBytes_;
      }
      /**
       * <code>int64 recvBytes = 6;</code>
       */
      public Builder setRecvBytes(long value) {
        
        recvBytes_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 recvBytes = 6;</code>
       */
      public Builder clearRecvBytes() {
        
        recvBytes_ = 0L;
        onChanged();
        return this;
      }

      private int decodeFrameCVar_ ;
      /**
       * <code>int32 decodeFrameCVar = 7;</code>
       */
      @Override
      public int getDecodeFrameCVar() {
        return decodeFrameCVar_;
      }
      /**
       * <code>int32 decodeFrameCVar = 7;</code>
       */
      public Builder setDecodeFrameCVar(int value) {
        
        decodeFrameCVar_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 decodeFrameCVar = 7;</code>
       */
      public Builder clearDecodeFrameCVar() {
        
        decodeFrameCVar_ = 0;
        onChanged();
        return this;
      }

      private int lastPacketId_ ;
      /**
       * <code>int32 lastPacketId = 8;</code>
       */
      @Override
      public int getLastPacketId() {
        return lastPacketId_;
      }
      /**
       * <code>int32 lastPacketId = 8;</code>
       */
      public Builder setLastPacketId(int value) {
        
        lastPacketId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 lastPacketId = 8;</code>
       */
      public Builder clearLastPacketId() {
        
        lastPacketId_ = 0;
        onChanged();
        return this;
      }

      private int fecLossRate_ ;
      /**
       * <code>int32 fecLossRate = 9;</code>
       */
      @Override
      public int getFecLossRate() {
        return fecLossRate_;
      }
      /**
       * <code>int32 fecLossRate = 9;</code>
       */
      public Builder setFecLossRate(int value) {
        
        fecLossRate_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 fecLossRate = 9;</code>
       */
      public Builder clearFecLossRate() {
        
        fecLossRate_ = 0;
        onChanged();
        return this;
      }

      private int recvStutter_ ;
      /**
       * <code>int32 recvStutter = 10;</code>
       */
      @Override
      public int getRecvStutter() {
        return recvStutter_;
      }
      /**
       * <code>int32 recvStutter = 10;</code>
       */
      public Builder setRecvStutter(int value) {
        
        recvStutter_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 recvStutter = 10;</code>
       */
      public Builder clearRecvStutter() {
        
        recvStutter_ = 0;
        onChanged();
        return this;
      }

      private int decodeStutter_ ;
      /**
       * <code>int32 decodeStutter = 11;</code>
       */
      @Override
      public int getDecodeStutter() {
        return decodeStutter_;
      }
      /**
       * <code>int32 decodeStutter = 11;</code>
       */
      public Builder setDecodeStutter(int value) {
        
        decodeStutter_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 decodeStutter = 11;</code>
       */
      public Builder clearDecodeStutter() {
        
        decodeStutter_ = 0;
        onChanged();
        return this;
      }

      private int recvFrameCVar_ ;
      /**
       * <code>int32 recvFrameCVar = 12;</code>
       */
      @Override
      public int getRecvFrameCVar() {
        return recvFrameCVar_;
      }
      /**
       * <code>int32 recvFrameCVar = 12;</code>
       */
      public Builder setRecvFrameCVar(int value) {
        
        recvFrameCVar_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 recvFrameCVar = 12;</code>
       */
      public Builder clearRecvFrameCVar() {
        
        recvFrameCVar_ = 0;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 13; it starts false, and false is never written.
       */
      private boolean background_ ;
      /**
       * <code>bool background = 13;</code>
       */
      @Override
      public boolean getBackground() {
        return background_;
      }
      /**
       * <code>bool background = 13;</code>
       */
      public Builder setBackground(boolean value) {
        
        // Setting false is the same as clearBackground, since both give a field that is not
        // written.
        background_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bool background = 13;</code>
       */
      public Builder clearBackground() {
        
        background_ = false;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 14, the last field in number order; it starts at 0.
       */
      private int decodeQueue_ ;
      /**
       * <code>int32 decodeQueue = 14;</code>
       */
      @Override
      public int getDecodeQueue() {
        return decodeQueue_;
      }
      /**
       * <code>int32 decodeQueue = 14;</code>
       */
      public Builder setDecodeQueue(int value) {
        
        decodeQueue_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 decodeQueue = 14;</code>
       */
      public Builder clearDecodeQueue() {
        
        decodeQueue_ = 0;
        onChanged();
        return this;
      }
      /**
       * Both overrides only pass through to the base class; being final, subclasses cannot change
       * how unknown fields are stored.
       */
      @Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    /**
     * Shared message with every field at its default; toBuilder, newBuilder and the mergeFrom
     * shortcut compare against this exact object.
     */
    private static final BweControl2 DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BweControl2();
    }

    public static BweControl2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * The one parser for this type; parsePartialFrom runs the parsing constructor, and the
     * library's parseFrom adds the isInitialized check on top.
     */
    private static final com.google.protobuf.Parser<BweControl2>
        PARSER = new com.google.protobuf.AbstractParser<BweControl2>() {
      @Override
      public BweControl2 parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new BweControl2(input, extensionRegistry);
      }
    };

    /**
     * Lets outside code get the parser without holding a message instance.
     */
    public static com.google.protobuf.Parser<BweControl2> parser() {
      return PARSER;
    }

    /**
     * Same object as parser(), reached from an instance for generic code.
     */
    @Override
    public com.google.protobuf.Parser<BweControl2> getParserForType() {
      return PARSER;
    }

    @Override
    public BweControl2 getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * The outer class has only static members, so it is never instantiated.
   */
  private AcgBweControl2() {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // ExtensionRegistry extends ExtensionRegistryLite, so the full registry is handled by the Lite
    // overload.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

}
