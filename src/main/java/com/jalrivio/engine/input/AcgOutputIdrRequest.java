/*
 * Defines a protocol buffer message with three fields: a UTF-8 string clientTime (field 1) and two
 * int32 values, requestReason (field 2) and bugDuration (field 3). It also defines the message's
 * builder and parser, and the file descriptor that describes them. The outer class's static block
 * builds the descriptor from serialized data, then derives the message descriptor and the field
 * accessor table that the reflective builder methods rely on. Values are set on a Builder, copied
 * into an immutable message by buildPartial, and written by writeTo. PARSER reads bytes back
 * through the private stream constructor. Any field still at its default (empty string or zero) is
 * left out of the encoding.
 */
package com.jalrivio.engine.input;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Static holder for the descriptor objects; the private constructor below keeps it from being
 * instantiated.
 */
public final class AcgOutputIdrRequest {
  /**
   * Not final because it is assigned inside the static block at the end of the class rather than
   * at declaration.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  private static final Descriptors.Descriptor
    internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_descriptor;
  private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_fieldAccessorTable;

  /**
   * Read-only view shared by the message and its Builder, so code that only reads the fields can
   * accept either one.
   */
  public interface AcgOutputIdrRequestMsgOrBuilder extends
      MessageOrBuilder {

    String getClientTime();

    ByteString getClientTimeBytes();

    int getRequestReason();

    int getBugDuration();
  }
  public static final class AcgOutputIdrRequestMsg extends
      GeneratedMessageV3 implements
      AcgOutputIdrRequestMsgOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Tri-state cache for isInitialized: -1 means not yet computed, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    public static final int CLIENTTIME_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString with the same UTF-8 content. Each getter converts on
     * demand and caches its own form. Volatile so the swapped reference is visible across threads;
     * a race between two readers only repeats an equal conversion.
     */
    private volatile Object clientTime_;
    /**
     * Decodes the ByteString form once and replaces it with the String, so later calls return the
     * cached String. The bytes were already checked as UTF-8 by the parser or by
     * setClientTimeBytes.
     */
    public String getClientTime() {
      Object ref = clientTime_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        clientTime_ = s;
        return s;
      }
    }
    /**
     * Mirror of getClientTime: encodes the String to UTF-8 once and caches the ByteString, which
     * writeTo and getSerializedSize then reuse.
     */
    public ByteString
        getClientTimeBytes() {
      Object ref = clientTime_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        clientTime_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field numbers match the wire tags read in the stream constructor: tag = number << 3 | wire
     * type.
     */
    public static final int REQUESTREASON_FIELD_NUMBER = 2;
    private int requestReason_;
    public int getRequestReason() {
      return requestReason_;
    }

    public static final int BUGDURATION_FIELD_NUMBER = 3;
    private int bugDuration_;
    public int getBugDuration() {
      return bugDuration_;
    }

    /**
     * The message has no required fields, so the first call records 1 and every call returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the fields in ascending field-number order, followed by any unknown fields kept from
     * parsing. A default message therefore encodes to just its unknown fields, often zero bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Testing emptiness through getClientTimeBytes caches the encoded bytes, so writeString
      // writes them without encoding again.
      if (!getClientTimeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, clientTime_);
      }
      if (requestReason_ != 0) {
        output.writeInt32(2, requestReason_);
      }
      if (bugDuration_ != 0) {
        output.writeInt32(3, bugDuration_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Result is memoized in memoizedSize, where -1 means not computed. Example: clientTime "abc",
     * requestReason 5, bugDuration 0 gives 1 tag + 1 length + 3 bytes = 5, plus 1 tag + 1 varint =
     * 2, for a total of 7. A negative int32 is sign-extended to a 10-byte varint, so requestReason
     * -1 alone costs 11.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getClientTimeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, clientTime_);
      }
      if (requestReason_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, requestReason_);
      }
      if (bugDuration_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, bugDuration_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares the decoded strings, both ints and the unknown fields. An object of another type
     * falls back to the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof AcgOutputIdrRequestMsg)) {
        return super.equals(obj);
      }
      AcgOutputIdrRequestMsg other = (AcgOutputIdrRequestMsg) obj;

      if (!getClientTime()
          .equals(other.getClientTime())) return false;
      if (getRequestReason()
          != other.getRequestReason()) return false;
      if (getBugDuration()
          != other.getBugDuration()) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    /**
     * Memoized with 0 meaning not computed, so a hash that really works out to 0 is recomputed on
     * every call. The descriptor, each field number and each value are mixed in with fixed primes,
     * using the same fields that equals compares.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + CLIENTTIME_FIELD_NUMBER;
      hash = (53 * hash) + getClientTime().hashCode();
      hash = (37 * hash) + REQUESTREASON_FIELD_NUMBER;
      hash = (53 * hash) + getRequestReason();
      hash = (37 * hash) + BUGDURATION_FIELD_NUMBER;
      hash = (53 * hash) + getBugDuration();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER. Malformed input raises
     * InvalidProtocolBufferException instead of returning a partial message.
     */
    public static AcgOutputIdrRequestMsg parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AcgOutputIdrRequestMsg parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AcgOutputIdrRequestMsg parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AcgOutputIdrRequestMsg parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AcgOutputIdrRequestMsg parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AcgOutputIdrRequestMsg parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream variants go through parseWithIOException so that a read failure surfaces as the
     * underlying IOException rather than a wrapped one.
     */
    public static AcgOutputIdrRequestMsg parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AcgOutputIdrRequestMsg parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static AcgOutputIdrRequestMsg parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static AcgOutputIdrRequestMsg parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AcgOutputIdrRequestMsg parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AcgOutputIdrRequestMsg parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public AcgOutputIdrRequestMsg.Builder newBuilderForType() { return newBuilder(); }
    /**
     * Going through the default instance's toBuilder yields a fresh, empty Builder.
     */
    public static AcgOutputIdrRequestMsg.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static AcgOutputIdrRequestMsg.Builder newBuilder(AcgOutputIdrRequestMsg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The default instance holds only defaults, so merging it would copy nothing; a plain new
     * Builder is returned instead.
     */
    public AcgOutputIdrRequestMsg.Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new AcgOutputIdrRequestMsg.Builder() : new AcgOutputIdrRequestMsg.Builder().mergeFrom(this);
    }

    /**
     * A Builder given a parent reports its changes to that parent through onChanged.
     */
    @Override
    protected AcgOutputIdrRequestMsg.Builder newBuilderForType(
        BuilderParent parent) {
      AcgOutputIdrRequestMsg.Builder builder = new AcgOutputIdrRequestMsg.Builder(parent);
      return builder;
    }
    public static AcgOutputIdrRequestMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created in a static block placed before PARSER, so it exists before any parsing can run.
     */
    private static final AcgOutputIdrRequestMsg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new AcgOutputIdrRequestMsg();
    }

    /**
     * parsePartialFrom builds the message through the stream constructor. The parseFrom helpers
     * inherited from AbstractParser add the isInitialized check, which always passes here.
     */
    private static final Parser<AcgOutputIdrRequestMsg>
        PARSER = new AbstractParser<AcgOutputIdrRequestMsg>() {
      public AcgOutputIdrRequestMsg parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new AcgOutputIdrRequestMsg(input, extensionRegistry);
      }
    };

    public static Parser<AcgOutputIdrRequestMsg> parser() {
      return PARSER;
    }

    @Override
    public Parser<AcgOutputIdrRequestMsg> getParserForType() {
      return PARSER;
    }

    public AcgOutputIdrRequestMsg getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }


    /**
     * Called only from Builder.buildPartial, which assigns the three fields right after this
     * returns; super takes the builder's unknown fields.
     */
    private AcgOutputIdrRequestMsg(
        GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets clientTime_ to the empty-string default; the two int fields start at 0 by Java default.
     */
    private AcgOutputIdrRequestMsg() {
      clientTime_ = "";
    }

    @Override
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new AcgOutputIdrRequestMsg();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tags until tag 0, which marks the end of input. Tag 10 is field 1 length-delimited, 16
     * is field 2 varint and 24 is field 3 varint. Any other tag, including a known field number
     * sent with a different wire type (for example tag 8), is kept in unknownFields. If a field
     * appears more than once, the last value overwrites the earlier ones.
     */
    private AcgOutputIdrRequestMsg(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any bytes are consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField returns false on an end-group tag, which also ends this message.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Rejects bytes that are not valid UTF-8, which lets the getters decode later
              // without checking again.
              String s = input.readStringRequireUtf8();

              clientTime_ = s;
              break;
            }
            case 16: {

              requestReason_ = input.readInt32();
              break;
            }
            case 24: {

              bugDuration_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so that Builder.mergeFrom can still keep the fields
        // read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is wrapped so that callers see a single exception type carrying
        // the unfinished message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message has a built,
        // non-null unknown field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AcgOutputIdrRequest.internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_descriptor;
    }

    /**
     * The accessor table binds to the message and Builder classes on first use; reflective get and
     * set calls go through it.
     */
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AcgOutputIdrRequest.internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AcgOutputIdrRequestMsg.class, AcgOutputIdrRequestMsg.Builder.class);
    }

    /**
     * Mutable counterpart of the message. Its fields start at the same defaults, and buildPartial
     * copies them into a new immutable message.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<AcgOutputIdrRequestMsg.Builder> implements
        AcgOutputIdrRequestMsgOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AcgOutputIdrRequest.internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AcgOutputIdrRequest.internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AcgOutputIdrRequestMsg.class, AcgOutputIdrRequestMsg.Builder.class);
      }


      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (AcgOutputIdrRequestMsg.alwaysUseFieldBuilders) {
        }
      }
      /**
       * super.clear also drops unknown fields; the three fields go back to their defaults.
       */
      public AcgOutputIdrRequestMsg.Builder clear() {
        super.clear();
        clientTime_ = "";

        requestReason_ = 0;

        bugDuration_ = 0;

        return this;
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return AcgOutputIdrRequest.internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_descriptor;
      }

      public AcgOutputIdrRequestMsg getDefaultInstanceForType() {
        return AcgOutputIdrRequestMsg.getDefaultInstance();
      }

      /**
       * With no required fields the check always passes, so build returns the same result as
       * buildPartial.
       */
      public AcgOutputIdrRequestMsg build() {
        AcgOutputIdrRequestMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies references only. The String or ByteString in clientTime_ is immutable, so sharing
       * it between the builder and the message is harmless.
       */
      public AcgOutputIdrRequestMsg buildPartial() {
        AcgOutputIdrRequestMsg result = new AcgOutputIdrRequestMsg(this);
        result.clientTime_ = clientTime_;
        result.requestReason_ = requestReason_;
        result.bugDuration_ = bugDuration_;
        onBuilt();
        return result;
      }

      public AcgOutputIdrRequestMsg.Builder clone() {
        return (AcgOutputIdrRequestMsg.Builder) super.clone();
      }
      public AcgOutputIdrRequestMsg.Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (AcgOutputIdrRequestMsg.Builder) super.setField(field, value);
      }
      public AcgOutputIdrRequestMsg.Builder clearField(
          Descriptors.FieldDescriptor field) {
        return (AcgOutputIdrRequestMsg.Builder) super.clearField(field);
      }
      public AcgOutputIdrRequestMsg.Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (AcgOutputIdrRequestMsg.Builder) super.clearOneof(oneof);
      }
      public AcgOutputIdrRequestMsg.Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (AcgOutputIdrRequestMsg.Builder) super.setRepeatedField(field, index, value);
      }
      public AcgOutputIdrRequestMsg.Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (AcgOutputIdrRequestMsg.Builder) super.addRepeatedField(field, value);
      }
      /**
       * A message of this exact type takes the field-by-field path below. Any other Message is
       * merged reflectively by the superclass, matching fields by descriptor.
       */
      public AcgOutputIdrRequestMsg.Builder mergeFrom(Message other) {
        if (other instanceof AcgOutputIdrRequestMsg) {
          return mergeFrom((AcgOutputIdrRequestMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Uses merge rules where only non-default values of other overwrite this builder. Example:
       * builder requestReason 7 merged with other's 0 stays 7, while other's 3 makes it 3. A merge
       * can therefore never reset a field to zero or to the empty string.
       */
      public AcgOutputIdrRequestMsg.Builder mergeFrom(AcgOutputIdrRequestMsg other) {
        if (other == AcgOutputIdrRequestMsg.getDefaultInstance()) return this;
        if (!other.getClientTime().isEmpty()) {
          // Copies the raw representation, so a ByteString is not decoded just to be stored.
          clientTime_ = other.clientTime_;
          onChanged();
        }
        if (other.getRequestReason() != 0) {
          setRequestReason(other.getRequestReason());
        }
        if (other.getBugDuration() != 0) {
          setBugDuration(other.getBugDuration());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * If parsing fails, the finally block still merges whatever was read before the error into
       * this builder, and then the exception is rethrown. unwrapIOException restores the original
       * IOException when one was wrapped.
       */
      public AcgOutputIdrRequestMsg.Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        AcgOutputIdrRequestMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AcgOutputIdrRequestMsg) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Same dual String/ByteString representation as the message field, converted on demand by
       * the two getters below.
       */
      private Object clientTime_ = "";
      public String getClientTime() {
        Object ref = clientTime_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          clientTime_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getClientTimeBytes() {
        Object ref = clientTime_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          clientTime_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public AcgOutputIdrRequestMsg.Builder setClientTime(
          String value) {
        // Null is rejected; the field's absence is expressed with the empty string instead.
        if (value == null) { throw new NullPointerException(); }
        
        clientTime_ = value;
        onChanged();
        return this;
      }
      public AcgOutputIdrRequestMsg.Builder clearClientTime() {
        
        // Resets to the default instance's value, which is the empty string.
        clientTime_ = getDefaultInstance().getClientTime();
        onChanged();
        return this;
      }
      public AcgOutputIdrRequestMsg.Builder setClientTimeBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Bytes that are not valid UTF-8 are refused before being stored, which preserves the rule
        // that getClientTime can decode without checking.
        checkByteStringIsUtf8(value);
        
        clientTime_ = value;
        onChanged();
        return this;
      }

      private int requestReason_ ;
      public int getRequestReason() {
        return requestReason_;
      }
      /**
       * Any int is accepted, including negatives, which writeTo encodes as 10-byte varints; 0
       * means the field is omitted on the wire.
       */
      public AcgOutputIdrRequestMsg.Builder setRequestReason(int value) {
        
        requestReason_ = value;
        onChanged();
        return this;
      }
      public AcgOutputIdrRequestMsg.Builder clearRequestReason() {
        
        requestReason_ = 0;
        onChanged();
        return this;
      }

      private int bugDuration_ ;
      public int getBugDuration() {
        return bugDuration_;
      }
      /**
       * Stored as given; as with requestReason, a value of 0 is not written by writeTo.
       */
      public AcgOutputIdrRequestMsg.Builder setBugDuration(int value) {
        
        bugDuration_ = value;
        onChanged();
        return this;
      }
      public AcgOutputIdrRequestMsg.Builder clearBugDuration() {
        
        bugDuration_ = 0;
        onChanged();
        return this;
      }
      public final AcgOutputIdrRequestMsg.Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final AcgOutputIdrRequestMsg.Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }



    }

  }

  private AcgOutputIdrRequest() {}

  /**
   * Casts to the Lite registry and delegates; the Lite overload adds nothing to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Non-null only after the static block below has run; the message's descriptor getters index
   * into it.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static {
    // The file descriptor in serialized form, split across adjacent literals that make up a single
    // array element.
    String[] descriptorData = {
      "\n\031AcgOutputIdrRequest.proto\022\035com.aliclou" +
      "dgame.engine.input\"X\n\026AcgOutputIdrReques" +
      "tMsg\022\022\n\nclientTime\030\001 \001(\t\022\025\n\rrequestReas" +
      "on\030\002 \001(\005\022\023\n\013bugDuration\030\003 \001(\005B6\n\035com.al" +
      "icloudgame.engine.inputB\023AcgOutputIdrReq" +
      "uestP\000b\006proto3"
    };
    // The empty array means the descriptor is built with no dependencies on other files.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        });
    // Index 0 is the only message type used here. The accessor table's names must follow the
    // descriptor's field order, because each name is matched to the get and set methods of the
    // same suffix.
    internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_jalrivio_engine_input_AcgOutputIdrRequestMsg_descriptor,
        new String[] { "ClientTime", "RequestReason", "BugDuration", });
  }


}
