/*
 * Defines one message type with three int32 fields and four string fields, together with its
 * Builder, its parser and the descriptor that describes it to the protobuf runtime. Incoming bytes
 * go through the parseFrom family, which all route through PARSER into the private stream
 * constructor; that constructor fills the fields tag by tag. Outgoing bytes come from writeTo,
 * which skips every field still at zero or the empty string. The Builder keeps a mutable copy of
 * the same seven fields, and buildPartial copies them into a fresh message. The outer class's
 * static block fills the descriptor fields on first load, so descriptor and reflection calls
 * always find them set.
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
 * Holds the message type and the file-level descriptor; the private constructor keeps the holder
 * itself from being instantiated.
 */
public final class AcgInputTtl {
    private AcgInputTtl() {
    }

    /**
     * Widens the full registry to its lite base type and forwards, so both overloads end in the
     * same method body.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Leaves the registry unchanged, because the body registers nothing.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by the immutable message and its Builder, so code that only reads the
     * seven fields can accept either one. Each string field has both a String getter and a
     * ByteString getter that returns its UTF-8 bytes.
     */
    public interface AcgInputTtlMsgOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>int32 step = 1;</code>
         */
        int getStep();

        /**
         * <pre> 客户端时间 </pre>
         *
         * <code>string clientTime = 2;</code>
         */
        String getClientTime();

        /**
         * <pre> 客户端时间 </pre>
         *
         * <code>string clientTime = 2;</code>
         */
        ByteString
        getClientTimeBytes();

        /**
         * <pre> 视频码率 </pre>
         *
         * <code>int32 videoBitrate = 3;</code>
         */
        int getVideoBitrate();

        /**
         * <pre> 视频帧率 </pre>
         *
         * <code>int32 fps = 4;</code>
         */
        int getFps();

        /**
         * <pre> TTL使用的视频编码 </pre>
         *
         * <code>string videoCodec = 5;</code>
         */
        String getVideoCodec();

        /**
         * <pre> TTL使用的视频编码 </pre>
         *
         * <code>string videoCodec = 5;</code>
         */
        ByteString
        getVideoCodecBytes();

        /**
         * <pre> 视频分辨率 </pre>
         *
         * <code>string videoResolution = 6;</code>
         */
        String getVideoResolution();

        /**
         * <pre> 视频分辨率 </pre>
         *
         * <code>string videoResolution = 6;</code>
         */
        ByteString
        getVideoResolutionBytes();

        /**
         * <pre> 服务器时间 </pre>
         *
         * <code>string serverTime = 7;</code>
         */
        String getServerTime();

        /**
         * <pre> 服务器时间 </pre>
         *
         * <code>string serverTime = 7;</code>
         */
        ByteString
        getServerTimeBytes();
    }

    /**
     * <p>
     * Protobuf type {@code com.jalrivio.engine.input.AcgInputTtlMsg}
     * </p>
     */
    public static final class AcgInputTtlMsg extends
            GeneratedMessageV3 implements
            AcgInputTtlMsgOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * <code>int32 step = 1;</code>
         */
        public static final int STEP_FIELD_NUMBER = 1;
        /**
         * <pre> 客户端时间 </pre>
         *
         * <code>string clientTime = 2;</code>
         */
        public static final int CLIENTTIME_FIELD_NUMBER = 2;
        /**
         * <pre> 视频码率 </pre>
         *
         * <code>int32 videoBitrate = 3;</code>
         */
        public static final int VIDEOBITRATE_FIELD_NUMBER = 3;
        /**
         * <pre> 视频帧率 </pre>
         *
         * <code>int32 fps = 4;</code>
         */
        public static final int FPS_FIELD_NUMBER = 4;
        /**
         * <pre> TTL使用的视频编码 </pre>
         *
         * <code>string videoCodec = 5;</code>
         */
        public static final int VIDEOCODEC_FIELD_NUMBER = 5;
        /**
         * <pre> 视频分辨率 </pre>
         *
         * <code>string videoResolution = 6;</code>
         */
        public static final int VIDEORESOLUTION_FIELD_NUMBER = 6;
        /**
         * <pre> 服务器时间 </pre>
         *
         * <code>string serverTime = 7;</code>
         */
        public static final int SERVERTIME_FIELD_NUMBER = 7;
        /**
         * Shared all-default message, with every int at 0 and every string empty. newBuilder and
         * getDefaultInstance hand it out, and the typed mergeFrom treats it, by identity, as a
         * source with nothing to merge.
         */
        private static final AcgInputTtlMsg DEFAULT_INSTANCE;
        /**
         * Single parser behind every static parseFrom and parseDelimitedFrom; parsePartialFrom
         * builds the message directly through the stream constructor, so parse errors surface from
         * there.
         */
        private static final Parser<AcgInputTtlMsg>
                PARSER = new AbstractParser<AcgInputTtlMsg>() {

            public AcgInputTtlMsg parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The message returned is partial in the sense that no initialization check runs
                // here; callers such as parseFrom add that check on top.
                return new AcgInputTtlMsg(input, extensionRegistry);
            }
        };

        static {
            // Created with the no-argument constructor, so all fields start at their defaults.
            DEFAULT_INSTANCE = new AcgInputTtlMsg();
        }

        private int step_;
        /**
         * Each string field holds either a String or a ByteString. The getters convert on demand
         * and cache the converted form back here, and volatile makes that swapped reference
         * visible to other threads reading the same message.
         */
        private volatile Object clientTime_;
        private int videoBitrate_;
        private int fps_;
        private volatile Object videoCodec_;
        private volatile Object videoResolution_;
        private volatile Object serverTime_;
        /**
         * Cache for isInitialized, where -1 means not yet computed and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;

        // Use AcgInputTtlMsg.newBuilder() to construct.
        private AcgInputTtlMsg(GeneratedMessageV3.Builder<?> builder) {
            // Copies nothing itself; buildPartial assigns every field right after this constructor
            // returns.
            super(builder);
        }

        /**
         * Sets each field to its proto3 default, 0 or the empty string; the default instance and
         * the stream constructor both start from this state.
         */
        private AcgInputTtlMsg() {
            step_ = 0;
            clientTime_ = "";
            videoBitrate_ = 0;
            fps_ = 0;
            videoCodec_ = "";
            videoResolution_ = "";
            serverTime_ = "";
        }

        private AcgInputTtlMsg(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starting from defaults means any field absent from the input keeps 0 or the empty
            // string.
            this();
            // Rejects a null registry before any byte is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects fields whose tags are not handled below, so they are kept and written back
            // out on re-serialization.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag packs the field number and wire type as number * 8 + type. For
                    // example, serverTime is field 7 with length-delimited type 2, so it arrives
                    // as 7 * 8 + 2 = 58.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the message.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Any other tag is stored in unknownFields, including a known field
                            // number sent with an unexpected wire type; a false return means an
                            // end-group tag was reached, and parsing stops.
                            if (!parseUnknownField(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            // Tag 8 is field 1 with varint type 0. A second occurrence overwrites
                            // the first, so the last value in the input wins.
                            step_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            // readStringRequireUtf8 throws on invalid UTF-8, so a parsed string
                            // field holds a decoded String, never raw bytes.
                            String s = input.readStringRequireUtf8();

                            clientTime_ = s;
                            break;
                        }
                        case 24: {

                            // Tag 24 = field 3 * 8 + varint type 0.
                            videoBitrate_ = input.readInt32();
                            break;
                        }
                        case 32: {

                            // Tag 32 = field 4 * 8 + varint type 0.
                            fps_ = input.readInt32();
                            break;
                        }
                        case 42: {
                            // Tag 42 = field 5 * 8 + length-delimited type 2; tags 50 and 58
                            // follow the same rule for fields 6 and 7.
                            String s = input.readStringRequireUtf8();

                            videoCodec_ = s;
                            break;
                        }
                        case 50: {
                            String s = input.readStringRequireUtf8();

                            videoResolution_ = s;
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            serverTime_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the fields read so far, so a caller can recover a partial message from
                // the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped into the protobuf exception type, with the same
                // partial message attached.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even the partial message carried by an
                // exception has its unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reads the descriptor assigned in the outer class's static block; the first access to
            // the outer class triggers that block.
            return AcgInputTtl.internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the reflection table to this class and its Builder on first use; later calls
            // get the table already bound.
            return AcgInputTtl.internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AcgInputTtlMsg.class, AcgInputTtlMsg.Builder.class);
        }

        /**
         * <code>int32 step = 1;</code>
         */
        public int getStep() {
            return step_;
        }

        /**
         * <pre> 客户端时间 </pre>
         *
         * <code>string clientTime = 2;</code>
         */
        public String getClientTime() {
            // Parsed strings arrive as String, but getClientTimeBytes can swap the field to a
            // ByteString. In that case the bytes are decoded once here and the String is cached
            // back.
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
         * <pre> 客户端时间 </pre>
         *
         * <code>string clientTime = 2;</code>
         */
        public ByteString
        getClientTimeBytes() {
            // Mirror of getClientTime: a String is encoded to UTF-8 once and the ByteString is
            // kept. The field therefore flips to whichever form was asked for last, and writeTo
            // and getSerializedSize reuse the bytes.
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
         * <pre> 视频码率 </pre>
         *
         * <code>int32 videoBitrate = 3;</code>
         */
        public int getVideoBitrate() {
            return videoBitrate_;
        }

        /**
         * <pre> 视频帧率 </pre>
         *
         * <code>int32 fps = 4;</code>
         */
        public int getFps() {
            return fps_;
        }

        /**
         * <pre> TTL使用的视频编码 </pre>
         *
         * <code>string videoCodec = 5;</code>
         */
        public String getVideoCodec() {
            // Same decode-and-cache step as getClientTime, applied to videoCodec_.
            Object ref = videoCodec_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                videoCodec_ = s;
                return s;
            }
        }

        /**
         * <pre> TTL使用的视频编码 </pre>
         *
         * <code>string videoCodec = 5;</code>
         */
        public ByteString
        getVideoCodecBytes() {
            // Same encode-and-cache step as getClientTimeBytes, applied to videoCodec_.
            Object ref = videoCodec_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                videoCodec_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre> 视频分辨率 </pre>
         *
         * <code>string videoResolution = 6;</code>
         */
        public String getVideoResolution() {
            // Same decode-and-cache step, applied to videoResolution_.
            Object ref = videoResolution_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                videoResolution_ = s;
                return s;
            }
        }

        /**
         * <pre> 视频分辨率 </pre>
         *
         * <code>string videoResolution = 6;</code>
         */
        public ByteString
        getVideoResolutionBytes() {
            // Same encode-and-cache step, applied to videoResolution_.
            Object ref = videoResolution_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                videoResolution_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre> 服务器时间 </pre>
         *
         * <code>string serverTime = 7;</code>
         */
        public String getServerTime() {
            // Same decode-and-cache step, applied to serverTime_.
            Object ref = serverTime_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                serverTime_ = s;
                return s;
            }
        }

        /**
         * <pre> 服务器时间 </pre>
         *
         * <code>string serverTime = 7;</code>
         */
        public ByteString
        getServerTimeBytes() {
            // Same encode-and-cache step, applied to serverTime_.
            Object ref = serverTime_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                serverTime_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        final public boolean isInitialized() {
            // Checks no field. The first call stores 1, and every call returns true.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Proto3 scalars at their default are not written. A step of 0 emits nothing, while a
            // step of 5 emits tag byte 8 followed by varint 5, two bytes in all.
            if (step_ != 0) {
                output.writeInt32(1, step_);
            }
            // Calling the Bytes getter first turns clientTime_ into a ByteString, so the emptiness
            // test and writeString share one UTF-8 encoding; the three string fields below do the
            // same.
            if (!getClientTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, clientTime_);
            }
            if (videoBitrate_ != 0) {
                output.writeInt32(3, videoBitrate_);
            }
            if (fps_ != 0) {
                output.writeInt32(4, fps_);
            }
            if (!getVideoCodecBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, videoCodec_);
            }
            if (!getVideoResolutionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, videoResolution_);
            }
            if (!getServerTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, serverTime_);
            }
            // Unknown fields kept from parsing are appended after the known ones.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size is not yet computed; the message cannot change, so the first
            // result is reused.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // This method must skip exactly the fields writeTo skips, or the reported size would
            // not match the bytes written. For step = 5, computeInt32Size gives 1 tag byte + 1
            // value byte = 2; a negative int32 such as -1 takes a 10-byte varint, giving 11.
            if (step_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, step_);
            }
            if (!getClientTimeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, clientTime_);
            }
            if (videoBitrate_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, videoBitrate_);
            }
            if (fps_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, fps_);
            }
            if (!getVideoCodecBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, videoCodec_);
            }
            if (!getVideoResolutionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, videoResolution_);
            }
            if (!getServerTimeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, serverTime_);
            }
            // Adds the unknown fields' bytes, matching the final write in writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // The same reference is equal without comparing fields.
            if (obj == this) {
                return true;
            }
            // Any other type falls back to the superclass comparison instead of returning false
            // here.
            if (!(obj instanceof AcgInputTtlMsg)) {
                return super.equals(obj);
            }
            AcgInputTtlMsg other = (AcgInputTtlMsg) obj;

            // Compares all seven fields by value, with strings compared as decoded text, and then
            // the unknown fields; the && chain stops comparing at the first mismatch.
            boolean result = true;
            result = result && (getStep()
                    == other.getStep());
            result = result && getClientTime()
                    .equals(other.getClientTime());
            result = result && (getVideoBitrate()
                    == other.getVideoBitrate());
            result = result && (getFps()
                    == other.getFps());
            result = result && getVideoCodec()
                    .equals(other.getVideoCodec());
            result = result && getVideoResolution()
                    .equals(other.getVideoResolution());
            result = result && getServerTime()
                    .equals(other.getServerTime());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // 0 marks the hash as not yet computed; the message cannot change, so a stored hash
            // stays valid.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts from 41 and mixes in the descriptor hash. For each field it multiplies by 37
            // and adds the field number, then multiplies by 53 and adds the value or its hash;
            // unknown fields are mixed last with 29. Unlike writeTo, default-valued fields are
            // included too.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + STEP_FIELD_NUMBER;
            hash = (53 * hash) + getStep();
            hash = (37 * hash) + CLIENTTIME_FIELD_NUMBER;
            hash = (53 * hash) + getClientTime().hashCode();
            hash = (37 * hash) + VIDEOBITRATE_FIELD_NUMBER;
            hash = (53 * hash) + getVideoBitrate();
            hash = (37 * hash) + FPS_FIELD_NUMBER;
            hash = (53 * hash) + getFps();
            hash = (37 * hash) + VIDEOCODEC_FIELD_NUMBER;
            hash = (53 * hash) + getVideoCodec().hashCode();
            hash = (37 * hash) + VIDEORESOLUTION_FIELD_NUMBER;
            hash = (53 * hash) + getVideoResolution().hashCode();
            hash = (37 * hash) + SERVERTIME_FIELD_NUMBER;
            hash = (53 * hash) + getServerTime().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static AcgInputTtlMsg parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // The in-memory overloads parse through PARSER, and malformed input raises
            // InvalidProtocolBufferException. Overloads without a registry parse with an empty
            // one.
            return PARSER.parseFrom(data);
        }

        public static AcgInputTtlMsg parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgInputTtlMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgInputTtlMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgInputTtlMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgInputTtlMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgInputTtlMsg parseFrom(InputStream input)
                throws IOException {
            // Stream overloads go through parseWithIOException, which lets an IOException from the
            // stream escape as itself instead of wrapping it.
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgInputTtlMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgInputTtlMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            // Delimited forms first read a varint length and then parse exactly that many bytes,
            // so several messages can be read from one stream in turn. They return null when the
            // stream is already at its end.
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AcgInputTtlMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgInputTtlMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgInputTtlMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public AcgInputTtlMsg.Builder newBuilderForType() {
            // newBuilderForType and newBuilder both return an empty Builder.
            return newBuilder();
        }

        public static Builder newBuilder() {
            // toBuilder on the default instance skips the merge and returns a fresh Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AcgInputTtlMsg.Builder newBuilder(
                AcgInputTtlMsg prototype) {
            // Only the prototype's non-default fields and its unknown fields reach the new
            // Builder, by way of the typed mergeFrom.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public AcgInputTtlMsg.Builder toBuilder() {
            // A non-default message seeds the new Builder through mergeFrom, so later setter calls
            // change only the builder, never this message.
            return this == DEFAULT_INSTANCE ? new AcgInputTtlMsg.Builder() : new AcgInputTtlMsg.Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            // A builder made with a parent reports its changes to that parent through onChanged.
            Builder builder = new Builder(parent);
            return builder;
        }

        public static AcgInputTtlMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AcgInputTtlMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<AcgInputTtlMsg> getParserForType() {
            return PARSER;
        }

        public AcgInputTtlMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Reflection-based creation starts from the all-default constructor.
            return new AcgInputTtlMsg();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * <p>
         * Protobuf type {@code com.jalrivio.engine.input.AcgInputTtlMsg}
         * </p>
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                AcgInputTtlMsgOrBuilder {
            /**
             * The same seven fields as the message, with the same defaults. The strings again hold
             * either a String or a ByteString and are converted lazily, the same way the message
             * getters do it.
             */
            private int step_;
            private Object clientTime_ = "";
            private int videoBitrate_;
            private int fps_;
            private Object videoCodec_ = "";
            private Object videoResolution_ = "";
            private Object serverTime_ = "";

            // Construct using AcgInputTtlMsg.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                // The parent is told of changes through onChanged, which every setter and clear
                // method below calls.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (AcgInputTtlMsg.alwaysUseFieldBuilders) {
                }
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return AcgInputTtl.internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return AcgInputTtl.internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                AcgInputTtlMsg.class, AcgInputTtlMsg.Builder.class);
            }

            public AcgInputTtlMsg.Builder clear() {
                // super.clear drops the unknown fields, and the lines below reset each known field
                // to its default.
                super.clear();
                step_ = 0;

                clientTime_ = "";

                videoBitrate_ = 0;

                fps_ = 0;

                videoCodec_ = "";

                videoResolution_ = "";

                serverTime_ = "";

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return AcgInputTtl.internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_descriptor;
            }

            public AcgInputTtlMsg getDefaultInstanceForType() {
                return AcgInputTtlMsg.getDefaultInstance();
            }

            public AcgInputTtlMsg build() {
                // The message's isInitialized returns true on every call, so build behaves like
                // buildPartial and does not throw here.
                AcgInputTtlMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public AcgInputTtlMsg buildPartial() {
                // Copies each field by reference. Strings and ByteStrings are immutable, so the
                // message and builder can share them, and later setters only replace the builder's
                // references.
                AcgInputTtlMsg result = new AcgInputTtlMsg(this);
                result.step_ = step_;
                result.clientTime_ = clientTime_;
                result.videoBitrate_ = videoBitrate_;
                result.fps_ = fps_;
                result.videoCodec_ = videoCodec_;
                result.videoResolution_ = videoResolution_;
                result.serverTime_ = serverTime_;
                // onBuilt marks this builder clean once the message exists.
                onBuilt();
                return result;
            }

            public AcgInputTtlMsg.Builder clone() {
                return super.clone();
            }

            public AcgInputTtlMsg.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public AcgInputTtlMsg.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public AcgInputTtlMsg.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public AcgInputTtlMsg.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public AcgInputTtlMsg.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public AcgInputTtlMsg.Builder mergeFrom(Message other) {
                // A message of this exact type takes the typed merge below; any other Message goes
                // to the superclass's descriptor-based merge.
                if (other instanceof AcgInputTtlMsg) {
                    return mergeFrom((AcgInputTtlMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public AcgInputTtlMsg.Builder mergeFrom(AcgInputTtlMsg other) {
                // The default instance has nothing to contribute, so an identity check against it
                // returns early.
                if (other == AcgInputTtlMsg.getDefaultInstance()) return this;
                // Only non-default values overwrite. With this builder at step 3, merging a
                // message with step 0 keeps 3, while one with step 7 sets 7. A merge therefore
                // cannot reset a field to 0 or empty; the clear methods do that.
                if (other.getStep() != 0) {
                    setStep(other.getStep());
                }
                if (!other.getClientTime().isEmpty()) {
                    // Copies the other message's stored reference as it is, String or ByteString,
                    // without converting it.
                    clientTime_ = other.clientTime_;
                    onChanged();
                }
                if (other.getVideoBitrate() != 0) {
                    setVideoBitrate(other.getVideoBitrate());
                }
                if (other.getFps() != 0) {
                    setFps(other.getFps());
                }
                if (!other.getVideoCodec().isEmpty()) {
                    videoCodec_ = other.videoCodec_;
                    onChanged();
                }
                if (!other.getVideoResolution().isEmpty()) {
                    videoResolution_ = other.videoResolution_;
                    onChanged();
                }
                if (!other.getServerTime().isEmpty()) {
                    serverTime_ = other.serverTime_;
                    onChanged();
                }
                // Unknown fields are merged rather than replaced, and onChanged is called once
                // more even if no known field changed.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public AcgInputTtlMsg.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AcgInputTtlMsg parsedMessage = null;
                try {
                    // Parses into a separate message first and merges afterwards, so fields reach
                    // this builder only through the finally block.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse failure, the fields read before the error are still merged by the
                    // finally block. The exception is then rethrown, unwrapped to its underlying
                    // IOException when it wraps one.
                    parsedMessage = (AcgInputTtlMsg) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>int32 step = 1;</code>
             */
            public int getStep() {
                return step_;
            }

            /**
             * <code>int32 step = 1;</code>
             */
            public AcgInputTtlMsg.Builder setStep(int value) {

                // Any int32 is stored, including 0 and negatives; a value of 0 means the field is
                // not serialized.
                step_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 step = 1;</code>
             */
            public AcgInputTtlMsg.Builder clearStep() {

                step_ = 0;
                onChanged();
                return this;
            }

            /**
             * <pre> 客户端时间 </pre>
             *
             * <code>string clientTime = 2;</code>
             */
            public String getClientTime() {
                // Same lazy decode as the message getter: a ByteString set through
                // setClientTimeBytes or copied by mergeFrom is decoded once and cached as a
                // String.
                Object ref = clientTime_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    clientTime_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre> 客户端时间 </pre>
             *
             * <code>string clientTime = 2;</code>
             */
            public ByteString
            getClientTimeBytes() {
                // Encodes a cached String once and keeps the bytes, just as the message getter
                // does.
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
             * <pre> 客户端时间 </pre>
             *
             * <code>string clientTime = 2;</code>
             */
            public AcgInputTtlMsg.Builder setClientTime(
                    String value) {
                // Null is rejected; clearClientTime unsets the field by storing the empty string.
                if (value == null) {
                    throw new NullPointerException();
                }

                clientTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> 客户端时间 </pre>
             *
             * <code>string clientTime = 2;</code>
             */
            public AcgInputTtlMsg.Builder clearClientTime() {

                // The default instance's value is the empty string, which writeTo then omits.
                clientTime_ = getDefaultInstance().getClientTime();
                onChanged();
                return this;
            }

            /**
             * <pre> 客户端时间 </pre>
             *
             * <code>string clientTime = 2;</code>
             */
            public AcgInputTtlMsg.Builder setClientTimeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected here, so getClientTime can always
                // decode the stored value as text.
                checkByteStringIsUtf8(value);

                clientTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> 视频码率 </pre>
             *
             * <code>int32 videoBitrate = 3;</code>
             */
            public int getVideoBitrate() {
                return videoBitrate_;
            }

            /**
             * <pre> 视频码率 </pre>
             *
             * <code>int32 videoBitrate = 3;</code>
             */
            public AcgInputTtlMsg.Builder setVideoBitrate(int value) {

                // Stored without a range check; 0 means the field is left out of the encoding.
                videoBitrate_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> 视频码率 </pre>
             *
             * <code>int32 videoBitrate = 3;</code>
             */
            public AcgInputTtlMsg.Builder clearVideoBitrate() {

                videoBitrate_ = 0;
                onChanged();
                return this;
            }

            /**
             * <pre> 视频帧率 </pre>
             *
             * <code>int32 fps = 4;</code>
             */
            public int getFps() {
                return fps_;
            }

            /**
             * <pre> 视频帧率 </pre>
             *
             * <code>int32 fps = 4;</code>
             */
            public AcgInputTtlMsg.Builder setFps(int value) {

                // Stored without a range check; 0 means the field is left out of the encoding.
                fps_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> 视频帧率 </pre>
             *
             * <code>int32 fps = 4;</code>
             */
            public AcgInputTtlMsg.Builder clearFps() {

                fps_ = 0;
                onChanged();
                return this;
            }

            /**
             * <pre> TTL使用的视频编码 </pre>
             *
             * <code>string videoCodec = 5;</code>
             */
            public String getVideoCodec() {
                // Same lazy decode as getClientTime, applied to videoCodec_.
                Object ref = videoCodec_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    videoCodec_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre> TTL使用的视频编码 </pre>
             *
             * <code>string videoCodec = 5;</code>
             */
            public ByteString
            getVideoCodecBytes() {
                Object ref = videoCodec_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    videoCodec_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre> TTL使用的视频编码 </pre>
             *
             * <code>string videoCodec = 5;</code>
             */
            public AcgInputTtlMsg.Builder setVideoCodec(
                    String value) {
                // Null is rejected; clearVideoCodec stores the empty string instead.
                if (value == null) {
                    throw new NullPointerException();
                }

                videoCodec_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> TTL使用的视频编码 </pre>
             *
             * <code>string videoCodec = 5;</code>
             */
            public AcgInputTtlMsg.Builder clearVideoCodec() {

                // Resets to the empty string held by the default instance.
                videoCodec_ = getDefaultInstance().getVideoCodec();
                onChanged();
                return this;
            }

            /**
             * <pre> TTL使用的视频编码 </pre>
             *
             * <code>string videoCodec = 5;</code>
             */
            public AcgInputTtlMsg.Builder setVideoCodecBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8 before storing them.
                checkByteStringIsUtf8(value);

                videoCodec_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> 视频分辨率 </pre>
             *
             * <code>string videoResolution = 6;</code>
             */
            public String getVideoResolution() {
                // Same lazy decode, applied to videoResolution_.
                Object ref = videoResolution_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    videoResolution_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre> 视频分辨率 </pre>
             *
             * <code>string videoResolution = 6;</code>
             */
            public ByteString
            getVideoResolutionBytes() {
                Object ref = videoResolution_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    videoResolution_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre> 视频分辨率 </pre>
             *
             * <code>string videoResolution = 6;</code>
             */
            public AcgInputTtlMsg.Builder setVideoResolution(
                    String value) {
                // Null is rejected; clearVideoResolution stores the empty string instead.
                if (value == null) {
                    throw new NullPointerException();
                }

                videoResolution_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> 视频分辨率 </pre>
             *
             * <code>string videoResolution = 6;</code>
             */
            public AcgInputTtlMsg.Builder clearVideoResolution() {

                videoResolution_ = getDefaultInstance().getVideoResolution();
                onChanged();
                return this;
            }

            /**
             * <pre> 视频分辨率 </pre>
             *
             * <code>string videoResolution = 6;</code>
             */
            public AcgInputTtlMsg.Builder setVideoResolutionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8 before storing them.
                checkByteStringIsUtf8(value);

                videoResolution_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> 服务器时间 </pre>
             *
             * <code>string serverTime = 7;</code>
             */
            public String getServerTime() {
                // Same lazy decode, applied to serverTime_.
                Object ref = serverTime_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    serverTime_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre> 服务器时间 </pre>
             *
             * <code>string serverTime = 7;</code>
             */
            public ByteString
            getServerTimeBytes() {
                Object ref = serverTime_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    serverTime_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre> 服务器时间 </pre>
             *
             * <code>string serverTime = 7;</code>
             */
            public AcgInputTtlMsg.Builder setServerTime(
                    String value) {
                // Null is rejected; clearServerTime stores the empty string instead.
                if (value == null) {
                    throw new NullPointerException();
                }

                serverTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre> 服务器时间 </pre>
             *
             * <code>string serverTime = 7;</code>
             */
            public AcgInputTtlMsg.Builder clearServerTime() {

                serverTime_ = getDefaultInstance().getServerTime();
                onChanged();
                return this;
            }

            /**
             * <pre> 服务器时间 </pre>
             *
             * <code>string serverTime = 7;</code>
             */
            public AcgInputTtlMsg.Builder setServerTimeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8 before storing them.
                checkByteStringIsUtf8(value);

                serverTime_ = value;
                onChanged();
                return this;
            }

            public final AcgInputTtlMsg.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the builder's unknown fields as a whole, whereas mergeUnknownFields
                // combines the given set with the existing one.
                return super.setUnknownFields(unknownFields);
            }

            public final AcgInputTtlMsg.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public final boolean isInitialized() {
                // Checks nothing and returns true.
                return true;
            }
        }

    }

    /**
     * Assigned once by the static block at the end of the class and read by the getDescriptor
     * methods of both the message and the Builder.
     */
    private static final com.google.protobuf.Descriptors.Descriptor
            internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_descriptor;

    /**
     * Reflection table read by internalGetFieldAccessorTable, whose accessors are bound on that
     * first call.
     */
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_fieldAccessorTable;

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        // Returns the file descriptor assigned in the static block below, the only place it is
        // assigned.
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor data for the file, split across string literals; the literals are
        // constants, so the compiler joins them into one string.
        String[] descriptorData = {
                "\n\021AcgInputTtl.proto\022\031com.jalrivio.en" +
                        "gine.input\"\226\001\n\016AcgInputTtlMsg\022\014\n\004step\030\001 " +
                        "\001(\005\022\022\n\nclientTime\030\002 \001(\t\022\024\n\014videoBitrate\030" +
                        "\003 \001(\005\022\013\n\003fps\030\004 \001(\005\022\022\n\nvideoCodec\030\005 \001(\t\022\027" +
                        "\n\017videoResolution\030\006 \001(\t\022\022\n\nserverTime\030\007 " +
                        "\001(\tB*\n\031com.jalrivio.engine.inputB\013Acg" +
                        "InputTtlP\000b\006proto3"
        };
        // Builds the file descriptor from that data with no dependencies. Any exception thrown
        // here surfaces as a class initialization error on first use of the outer class.
        descriptor = com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        });
        // Takes the first message type in the file as the descriptor for AcgInputTtlMsg; the
        // message and Builder getDescriptor methods read it from this field.
        internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names match the descriptor's fields in order, and the table uses them to find the
        // matching get, set and clear methods on the message and Builder; reordering them would
        // pair fields with the wrong accessors.
        internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_jalrivio_engine_input_AcgInputTtlMsg_descriptor,
                new String[]{"Step", "ClientTime", "VideoBitrate", "Fps", "VideoCodec", "VideoResolution", "ServerTime",});
    }

}
