/*
 * Defines a proto3 protobuf message holding two int32 values, a decode frame rate and a decode
 * time, together with its descriptor, parser and builder. The outer class's static initializer
 * builds the file descriptor from embedded serialized data, then derives the message descriptor
 * and the reflection accessor table that both message and builder return. Parsing goes through
 * PARSER into the stream constructor, which reads tags until input ends. Serialization writes only
 * non-zero fields plus any retained unknown fields. Builders copy their values into a new message
 * in buildPartial, and DEFAULT_INSTANCE, the all-zero message, lets toBuilder and mergeFrom skip
 * work.
 */
package com.jalrivio.engine.avcontrol;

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

public final class AcgPlaybackInfo {
    /**
     * Assigned once in the static initializer below and read back through getDescriptor, which
     * that initializer itself calls right after assigning it.
     */
    private static Descriptors.FileDescriptor descriptor;

    /**
     * Taken as the first message type of the file descriptor; the message class and its builder
     * both hand it out from their getDescriptor methods.
     */
    private static final Descriptors.Descriptor
            internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_descriptor;

    /**
     * Maps the camel-case names DecodeFps and DecodeMs to accessor methods for reflective access;
     * its accessors are filled lazily by ensureFieldAccessorsInitialized.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_fieldAccessorTable;

    private AcgPlaybackInfo() {
    }

    /**
     * No extensions are registered, so this overload has no effect and the ExtensionRegistry
     * overload just delegates here.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized descriptor data; the field numbers it declares must stay consistent with the
        // tags read in the parse switch and the numbers passed to writeTo.
        java.lang.String[] descriptorData = {
                "\n\025AcgPlaybackInfo.proto\022!com.alicloudgam"
                        + "e.engine.avcontrol\"5\n\014PlayBackInfo\022\022\n\nde"
                        + "code_fps\030\001 \001(\005\022\021\n\tdecode_ms\030\002 \001(\005B2\n\035co"
                        + "m.jalrivio.engine.avcontrolB\017AcgPlay"
                        + "backInfoP\000b\006proto3"
        };
        // The empty array means the descriptor is built without depending on any other file
        // descriptor.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData, new Descriptors.FileDescriptor[]{
                });
        // Order matters: descriptor must already be assigned, because getDescriptor returns that
        // static field.
        internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names are listed in field order, matching field numbers 1 and 2.
        internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_descriptor,
                new java.lang.String[]{"DecodeFps", "DecodeMs",});
    }

    /**
     * Shared by the message and its builder, so read-only code can take either one.
     */
    public interface PlayBackInfoOrBuilder extends
            MessageOrBuilder {
        int getDecodeFps();

        int getDecodeMs();
    }

    /**
     * Protobuf type {@code com.jalrivio.engine.avcontrol.PlayBackInfo}
     */
    public static final class PlayBackInfo extends
            GeneratedMessageV3 implements PlayBackInfoOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * Used by buildPartial; the field values are copied in after this constructor returns.
         */
        private PlayBackInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Leaves both ints at zero; used for DEFAULT_INSTANCE, newInstance, and as the first step
         * of stream parsing.
         */
        private PlayBackInfo() {
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new PlayBackInfo();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads fields straight from the stream; a field that appears twice keeps the last value
         * read.
         */
        private PlayBackInfo(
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
                        // readTag returns 0 at end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Unrecognized tags are kept in unknownFields so they survive a
                        // re-serialization; parseUnknownField returns false on an end-group tag,
                        // which also stops the loop.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with varint wire type: (1 << 3) | 0 = 8. Likewise tag
                        // 16 below is (2 << 3) | 0 for field 2.
                        case 8: {

                            decodeFps_ = input.readInt32();
                            break;
                        }
                        case 16: {

                            decodeMs_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the partly read message lets Builder.mergeFrom recover the fields read
                // before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure is wrapped so callers see a single exception type that
                // still carries the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on failure too, so the unfinished message attached above has its unknown
                // fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return AcgPlaybackInfo.internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Accessors are resolved against the message and builder classes on first use, not at
            // class load.
            return AcgPlaybackInfo.internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AcgPlaybackInfo.PlayBackInfo.class, AcgPlaybackInfo.PlayBackInfo.Builder.class);
        }

        /**
         * The field-number constants also feed into hashCode below.
         */
        public static final int DECODE_FPS_FIELD_NUMBER = 1;
        private int decodeFps_;

        @Override
        public int getDecodeFps() {
            return decodeFps_;
        }

        public static final int DECODE_MS_FIELD_NUMBER = 2;
        private int decodeMs_;


        @Override
        public int getDecodeMs() {
            return decodeMs_;
        }

        /**
         * Cache for isInitialized: -1 not yet computed, 1 true, 0 false; only -1 and 1 ever occur
         * here, since nothing sets it to 0.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Zero is the proto3 default and is not written. For example decodeFps 0 and decodeMs
            // 16 produce just tag byte 16 followed by varint 16, two bytes in total.
            if (decodeFps_ != 0) {
                output.writeInt32(1, decodeFps_);
            }
            if (decodeMs_ != 0) {
                output.writeInt32(2, decodeMs_);
            }
            // Unknown fields are appended after the known fields, keeping data this message did
            // not recognize.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1; caching holds because the fields only change before the
            // message is returned by the parser or buildPartial.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Each field costs a one-byte tag plus its varint; a negative int32 is sign-extended
            // and takes ten value bytes, so decodeFps of -1 adds 11.
            if (decodeFps_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, decodeFps_);
            }
            if (decodeMs_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, decodeMs_);
            }
            // Unknown fields are counted so the total matches exactly what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Objects of another type fall back to the base class comparison.
            if (!(obj instanceof AcgPlaybackInfo.PlayBackInfo)) {
                return super.equals(obj);
            }
            AcgPlaybackInfo.PlayBackInfo other = (AcgPlaybackInfo.PlayBackInfo) obj;

            boolean result = true;
            result = result && (getDecodeFps()
                    == other.getDecodeFps());
            result = result && (getDecodeMs()
                    == other.getDecodeMs());
            // Unknown fields take part in equality, so two messages with equal values but
            // different unknown data are not equal.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // Zero means not yet computed; a hash that happens to equal 0 is simply recomputed on
            // every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes the descriptor, each field number and its value, and the unknown fields,
            // consistent with equals comparing those same values.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + DECODE_FPS_FIELD_NUMBER;
            hash = (53 * hash) + getDecodeFps();
            hash = (37 * hash) + DECODE_MS_FIELD_NUMBER;
            hash = (53 * hash) + getDecodeMs();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each parseFrom overload delegates to PARSER; the byte-array, ByteString and ByteBuffer
         * forms throw only InvalidProtocolBufferException.
         */
        public static AcgPlaybackInfo.PlayBackInfo parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * parseWithIOException lets plain IOExceptions from the stream propagate unwrapped rather
         * than as parse errors.
         */
        public static AcgPlaybackInfo.PlayBackInfo parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, so several messages can be read one after another
         * from a single stream.
         */
        public static AcgPlaybackInfo.PlayBackInfo parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static AcgPlaybackInfo.PlayBackInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public AcgPlaybackInfo.PlayBackInfo.Builder newBuilderForType() {
            return newBuilder();
        }

        public static AcgPlaybackInfo.PlayBackInfo.Builder newBuilder() {
            // Calling toBuilder on DEFAULT_INSTANCE takes the branch that returns a fresh, empty
            // builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AcgPlaybackInfo.PlayBackInfo.Builder newBuilder(AcgPlaybackInfo.PlayBackInfo prototype) {
            // Only the prototype's non-zero fields and unknown fields are copied, following
            // Builder.mergeFrom.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public AcgPlaybackInfo.PlayBackInfo.Builder toBuilder() {
            // The default instance has nothing to copy, so the merge is skipped for it.
            return this == DEFAULT_INSTANCE
                    ? new AcgPlaybackInfo.PlayBackInfo.Builder() : new AcgPlaybackInfo.PlayBackInfo.Builder().mergeFrom(this);
        }

        @Override
        protected AcgPlaybackInfo.PlayBackInfo.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            // The parent is notified through onChanged and onBuilt when this builder changes or
            // builds.
            AcgPlaybackInfo.PlayBackInfo.Builder builder = new AcgPlaybackInfo.PlayBackInfo.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.jalrivio.engine.avcontrol.PlayBackInfo}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<AcgPlaybackInfo.PlayBackInfo.Builder> implements AcgPlaybackInfo.PlayBackInfoOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                return AcgPlaybackInfo.internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return AcgPlaybackInfo.internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                AcgPlaybackInfo.PlayBackInfo.class, AcgPlaybackInfo.PlayBackInfo.Builder.class);
            }

            // Construct using com.jalrivio.engine.avcontrol.AcgPlaybackInfo.PlayBackInfo.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The guarded block is empty, since this message has no nested message fields that
             * would need field builders.
             */
            private void maybeForceBuilderInitialization() {
                if (AcgPlaybackInfo.PlayBackInfo.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder clear() {
                // The base clear resets unknown fields; both ints are then returned to their zero
                // defaults.
                super.clear();
                decodeFps_ = 0;

                decodeMs_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return AcgPlaybackInfo.internal_static_com_jalrivio_engine_avcontrol_PlayBackInfo_descriptor;
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo getDefaultInstanceForType() {
                return AcgPlaybackInfo.PlayBackInfo.getDefaultInstance();
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo build() {
                // Because the message's isInitialized only ever returns true, build returns the
                // same result as buildPartial.
                AcgPlaybackInfo.PlayBackInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo buildPartial() {
                // Values are copied, so later changes to this builder do not affect the returned
                // message.
                AcgPlaybackInfo.PlayBackInfo result = new AcgPlaybackInfo.PlayBackInfo(this);
                result.decodeFps_ = decodeFps_;
                result.decodeMs_ = decodeMs_;
                onBuilt();
                return result;
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder clone() {
                return super.clone();
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder mergeFrom(Message other) {
                // A PlayBackInfo uses the typed merge below; any other message is merged
                // reflectively by the base class.
                if (other instanceof AcgPlaybackInfo.PlayBackInfo) {
                    return mergeFrom((AcgPlaybackInfo.PlayBackInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public AcgPlaybackInfo.PlayBackInfo.Builder mergeFrom(AcgPlaybackInfo.PlayBackInfo other) {
                // Identity check: merging the all-zero default instance changes nothing.
                if (other == AcgPlaybackInfo.PlayBackInfo.getDefaultInstance()) {
                    return this;
                }
                // Zero values in other never overwrite this builder. For example a builder with
                // fps 30 merged with fps 0 and ms 12 ends with fps 30 and ms 12.
                if (other.getDecodeFps() != 0) {
                    setDecodeFps(other.getDecodeFps());
                }
                if (other.getDecodeMs() != 0) {
                    setDecodeMs(other.getDecodeMs());
                }
                this.mergeUnknownFields(other.unknownFields);
                // Notifies any parent builder that this builder changed.
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public AcgPlaybackInfo.PlayBackInfo.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                AcgPlaybackInfo.PlayBackInfo parsedMessage = null;
                try {
                    // On a parse failure the partly read message is still merged in the finally
                    // block before the exception reaches the caller.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AcgPlaybackInfo.PlayBackInfo) e.getUnfinishedMessage();
                    // If the parse error wraps an underlying IOException, that IOException is
                    // thrown instead.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int decodeFps_;

            @Override
            public int getDecodeFps() {
                return decodeFps_;
            }

            /**
             * Any int is accepted; setting 0 has the same effect on output as clearDecodeFps,
             * since zero is never serialized.
             */
            public AcgPlaybackInfo.PlayBackInfo.Builder setDecodeFps(int value) {

                decodeFps_ = value;
                onChanged();
                return this;
            }

            public AcgPlaybackInfo.PlayBackInfo.Builder clearDecodeFps() {

                decodeFps_ = 0;
                onChanged();
                return this;
            }

            private int decodeMs_;

            @Override
            public int getDecodeMs() {
                return decodeMs_;
            }

            /**
             * Same rules as setDecodeFps: any int is accepted, and 0 produces no bytes on output.
             */
            public AcgPlaybackInfo.PlayBackInfo.Builder setDecodeMs(int value) {

                decodeMs_ = value;
                onChanged();
                return this;
            }

            public AcgPlaybackInfo.PlayBackInfo.Builder clearDecodeMs() {

                decodeMs_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final AcgPlaybackInfo.PlayBackInfo.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final AcgPlaybackInfo.PlayBackInfo.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


        }

        // @@protoc_insertion_point(class_scope:com.jalrivio.engine.avcontrol.PlayBackInfo)
        private static final AcgPlaybackInfo.PlayBackInfo DEFAULT_INSTANCE;

        static {
            // Built with the no-arg constructor, so both fields are zero; the identity checks in
            // toBuilder and Builder.mergeFrom compare against it.
            DEFAULT_INSTANCE = new AcgPlaybackInfo.PlayBackInfo();
        }

        public static AcgPlaybackInfo.PlayBackInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Each parsePartialFrom call runs the stream constructor and returns a new message.
         */
        private static final Parser<PlayBackInfo>
                PARSER = new AbstractParser<PlayBackInfo>() {
            @Override
            public PlayBackInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new PlayBackInfo(input, extensionRegistry);
            }
        };

        /**
         * The same shared parser instance is returned here and by getParserForType.
         */
        public static Parser<PlayBackInfo> parser() {
            return PARSER;
        }

        @Override
        public Parser<PlayBackInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public AcgPlaybackInfo.PlayBackInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

}
