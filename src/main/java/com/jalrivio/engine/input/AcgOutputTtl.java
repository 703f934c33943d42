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

public final class AcgOutputTtl {

    private static final Descriptors.Descriptor internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_descriptor;

    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n" + "\u0012AcgOutputTtl.proto\u0012\u001dcom.alicloudgame.engine.input\"x\n" + "\u000fAcgOutputTtlMsg\u0012\u0012\n" + "\n" + "clientTime\u0018\u0001 \u0001(\t\u0012\u0013\n" + "\u000buserBitrate\u0018\u0002 \u0001(\u0005\u0012\u0016\n" + "\u000euserVideoCodec\u0018\u0003 \u0001(\u0005\u0012\u0011\n" + "\tmixUserId\u0018\u0004 \u0001(\t\u0012\u0011\n" + "\tuserIndex\u0018\u0005 \u0001(\tB+\n" + "\u0019com.jalrivio.engine.inputB\f" + "AcgOutputTtl" + "P\u0000b\u0006proto3"}, new Descriptors.FileDescriptor[0]);
        internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_descriptor = ((Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0));
        internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_descriptor, new String[]{"ClientTime", "UserBitrate", "UserVideoCodec", "MixUserId", "UserIndex"});
    }

    private AcgOutputTtl() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * AcgOutputTtlMsg
     */
    public interface AcgOutputTtlMsgOrBuilder extends MessageOrBuilder {

        /**
         * string clientTime = 1;
         *
         * @return The clientTime.
         */
        String getClientTime();

        /**
         * string clientTime = 1;
         *
         * @return The bytes for clientTime.
         */
        ByteString getClientTimeBytes();

        /**
         * int32 userBitrate = 2;
         *
         * @return The userBitrate.
         */
        int getUserBitrate();

        /**
         * int32 userVideoCodec = 3;
         *
         * @return The userVideoCodec.
         */
        int getUserVideoCodec();

        /**
         * string mixUserId = 4;
         *
         * @return The mixUserId.
         */
        String getMixUserId();

        /**
         * string mixUserId = 4;
         *
         * @return The bytes for mixUserId.
         */
        ByteString getMixUserIdBytes();

        /**
         * string userIndex = 5;
         *
         * @return The userIndex.
         */
        String getUserIndex();

        /**
         * string userIndex = 5;
         *
         * @return The bytes for userIndex.
         */
        ByteString getUserIndexBytes();
    }

    /**
     * Protobuf type {@code com.jalrivio.engine.input.AcgOutputTtlMsg}
     */
    public static final class AcgOutputTtlMsg extends GeneratedMessageV3 implements AcgOutputTtlMsgOrBuilder {

        public static final int CLIENTTIME_FIELD_NUMBER = 1;
        public static final int MIXUSERID_FIELD_NUMBER = 4;
        public static final int USERBITRATE_FIELD_NUMBER = 2;
        public static final int USERINDEX_FIELD_NUMBER = 5;
        public static final int USERVIDEOCODEC_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0L;
        private static final AcgOutputTtlMsg DEFAULT_INSTANCE = new AcgOutputTtlMsg();

        private static final Parser<AcgOutputTtlMsg> PARSER = new AbstractParser<AcgOutputTtlMsg>() {
            public AcgOutputTtlMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AcgOutputTtlMsg(input, extensionRegistry);
            }
        };

        private byte memoizedIsInitialized;

        private volatile Object clientTime_;
        private volatile Object mixUserId_;
        private int userBitrate_;
        private int userVideoCodec_;
        private volatile Object userIndex_;

        private AcgOutputTtlMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private AcgOutputTtlMsg() {
            memoizedIsInitialized = -1;
            clientTime_ = "";
            mixUserId_ = "";
            userIndex_ = "";
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new AcgOutputTtlMsg();
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        private AcgOutputTtlMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 10: {
                            String s = input.readStringRequireUtf8();
                            clientTime_ = s;
                            continue;
                        }
                        case 16:
                            userBitrate_ = input.readInt32();
                            continue;
                        case 24:
                            userVideoCodec_ = input.readInt32();
                            continue;
                        case 34: {
                            String s = input.readStringRequireUtf8();
                            mixUserId_ = s;
                            continue;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();
                            userIndex_ = s;
                            continue;
                        }
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            continue;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_descriptor;
        }

        public static AcgOutputTtlMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgOutputTtlMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgOutputTtlMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgOutputTtlMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgOutputTtlMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgOutputTtlMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgOutputTtlMsg parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgOutputTtlMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgOutputTtlMsg parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AcgOutputTtlMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgOutputTtlMsg parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgOutputTtlMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AcgOutputTtlMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static AcgOutputTtlMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AcgOutputTtlMsg> parser() {
            return PARSER;
        }

        public Parser<AcgOutputTtlMsg> getParserForType() {
            return PARSER;
        }

        public AcgOutputTtlMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(AcgOutputTtlMsg.class, Builder.class);
        }

        /**
         * string clientTime = 1;
         *
         * @return The clientTime.
         */
        public String getClientTime() {
            Object ref = clientTime_;
            if ((ref instanceof String)) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                clientTime_ = s;
                return s;
            }
        }

        /**
         * string clientTime = 1;
         *
         * @return The bytes for clientTime.
         */
        public ByteString getClientTimeBytes() {
            Object ref = clientTime_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                clientTime_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * int32 userBitrate = 2;
         *
         * @return The userBitrate.
         */
        public int getUserBitrate() {
            return userBitrate_;
        }

        /**
         * int32 userVideoCodec = 3;
         *
         * @return The userVideoCodec.
         */
        public int getUserVideoCodec() {
            return userVideoCodec_;
        }

        /**
         * string mixUserId = 4;
         *
         * @return The mixUserId.
         */
        public String getMixUserId() {
            Object ref = mixUserId_;
            if ((ref instanceof String)) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                mixUserId_ = s;
                return s;
            }
        }

        /**
         * string mixUserId = 4;
         *
         * @return The bytes for mixUserId.
         */
        public ByteString getMixUserIdBytes() {
            Object ref = mixUserId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                mixUserId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * string userIndex = 5;
         *
         * @return The userIndex.
         */
        public String getUserIndex() {
            Object ref = userIndex_;
            if ((ref instanceof String)) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                userIndex_ = s;
                return s;
            }
        }

        /**
         * string userIndex = 5;
         *
         * @return The bytes for userIndex.
         */
        public ByteString getUserIndexBytes() {
            Object ref = userIndex_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                userIndex_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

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

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getClientTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, clientTime_);
            }
            if (userBitrate_ != 0) {
                output.writeInt32(2, userBitrate_);
            }
            if (userVideoCodec_ != 0) {
                output.writeInt32(3, userVideoCodec_);
            }
            if (!getMixUserIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, mixUserId_);
            }
            if (!getUserIndexBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, userIndex_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!getClientTimeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, clientTime_);
            }
            if (userBitrate_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, userBitrate_);
            }
            if (userVideoCodec_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, userVideoCodec_);
            }
            if (!getMixUserIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, mixUserId_);
            }
            if (!getUserIndexBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, userIndex_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AcgOutputTtlMsg)) {
                return super.equals(obj);
            }
            AcgOutputTtlMsg other = (AcgOutputTtlMsg) obj;
            if (!getClientTime().equals(other.getClientTime())) {
                return false;
            }
            if (getUserBitrate() != other.getUserBitrate()) {
                return false;
            }
            if (getUserVideoCodec() != other.getUserVideoCodec()) {
                return false;
            }
            if (!getMixUserId().equals(other.getMixUserId())) {
                return false;
            }
            if (!getUserIndex().equals(other.getUserIndex())) {
                return false;
            }
            return unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + CLIENTTIME_FIELD_NUMBER;
            hash = 53 * hash + getClientTime().hashCode();
            hash = 37 * hash + USERBITRATE_FIELD_NUMBER;
            hash = 53 * hash + getUserBitrate();
            hash = 37 * hash + USERVIDEOCODEC_FIELD_NUMBER;
            hash = 53 * hash + getUserVideoCodec();
            hash = 37 * hash + MIXUSERID_FIELD_NUMBER;
            hash = 53 * hash + getMixUserId().hashCode();
            hash = 37 * hash + USERINDEX_FIELD_NUMBER;
            hash = 53 * hash + getUserIndex().hashCode();
            hash = 29 * hash + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.jalrivio.engine.input.AcgOutputTtlMsg}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AcgOutputTtlMsgOrBuilder {

            private Object clientTime_;
            private Object mixUserId_;
            private int userBitrate_;
            private int userVideoCodec_;
            private Object userIndex_;

            private Builder() {
                clientTime_ = "";
                mixUserId_ = "";
                userIndex_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                clientTime_ = "";
                mixUserId_ = "";
                userIndex_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (AcgOutputTtlMsg.alwaysUseFieldBuilders) {
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(AcgOutputTtlMsg.class, Builder.class);
            }

            public Builder clear() {
                super.clear();
                clientTime_ = "";
                userBitrate_ = 0;
                userVideoCodec_ = 0;
                mixUserId_ = "";
                userIndex_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_com_jalrivio_engine_input_AcgOutputTtlMsg_descriptor;
            }

            public AcgOutputTtlMsg getDefaultInstanceForType() {
                return AcgOutputTtlMsg.getDefaultInstance();
            }

            public AcgOutputTtlMsg build() {
                AcgOutputTtlMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public AcgOutputTtlMsg buildPartial() {
                AcgOutputTtlMsg result = new AcgOutputTtlMsg(this);
                result.clientTime_ = clientTime_;
                result.userBitrate_ = userBitrate_;
                result.userVideoCodec_ = userVideoCodec_;
                result.mixUserId_ = mixUserId_;
                result.userIndex_ = userIndex_;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof AcgOutputTtlMsg)) {
                    return mergeFrom((AcgOutputTtlMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(AcgOutputTtlMsg other) {
                if (other == AcgOutputTtlMsg.getDefaultInstance()) {
                    return this;
                }
                if (!other.getClientTime().isEmpty()) {
                    clientTime_ = other.clientTime_;
                    onChanged();
                }
                if (other.getUserBitrate() != 0) {
                    setUserBitrate(other.getUserBitrate());
                }
                if (other.getUserVideoCodec() != 0) {
                    setUserVideoCodec(other.getUserVideoCodec());
                }
                if (!other.getMixUserId().isEmpty()) {
                    mixUserId_ = other.mixUserId_;
                    onChanged();
                }
                if (!other.getUserIndex().isEmpty()) {
                    userIndex_ = other.userIndex_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AcgOutputTtlMsg parsedMessage = null;
                try {
                    parsedMessage = (AcgOutputTtlMsg) AcgOutputTtlMsg.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AcgOutputTtlMsg) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * string clientTime = 1;
             *
             * @return The clientTime.
             */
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

            /**
             * string clientTime = 1;
             *
             * @return The bytes for clientTime.
             */
            public ByteString getClientTimeBytes() {
                Object ref = clientTime_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    clientTime_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * string clientTime = 1;
             *
             * @param value The clientTime to set.
             * @return This builder for chaining.
             */
            public Builder setClientTime(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                clientTime_ = value;
                onChanged();
                return this;
            }

            /**
             * string clientTime = 1;
             *
             * @return This builder for chaining.
             */
            public Builder clearClientTime() {
                clientTime_ = AcgOutputTtlMsg.getDefaultInstance().getClientTime();
                onChanged();
                return this;
            }

            /**
             * string clientTime = 1;
             *
             * @param value The bytes for clientTime to set.
             * @return This builder for chaining.
             */
            public Builder setClientTimeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                AcgOutputTtlMsg.checkByteStringIsUtf8(value);
                clientTime_ = value;
                onChanged();
                return this;
            }

            /**
             * int32 userBitrate = 2;
             *
             * @return The userBitrate.
             */
            public int getUserBitrate() {
                return userBitrate_;
            }

            /**
             * int32 userBitrate = 2;
             *
             * @param value The userBitrate to set.
             * @return This builder for chaining.
             */
            public Builder setUserBitrate(int value) {
                userBitrate_ = value;
                onChanged();
                return this;
            }

            /**
             * int32 userBitrate = 2;
             *
             * @return This builder for chaining.
             */
            public Builder clearUserBitrate() {
                userBitrate_ = 0;
                onChanged();
                return this;
            }

            /**
             * int32 userVideoCodec = 3;
             *
             * @return The userVideoCodec.
             */
            public int getUserVideoCodec() {
                return userVideoCodec_;
            }

            /**
             * int32 userVideoCodec = 3;
             *
             * @param value The userVideoCodec to set.
             * @return This builder for chaining.
             */
            public Builder setUserVideoCodec(int value) {
                userVideoCodec_ = value;
                onChanged();
                return this;
            }

            /**
             * int32 userVideoCodec = 3;
             *
             * @return This builder for chaining.
             */
            public Builder clearUserVideoCodec() {
                userVideoCodec_ = 0;
                onChanged();
                return this;
            }

            /**
             * string mixUserId = 4;
             *
             * @return The mixUserId.
             */
            public String getMixUserId() {
                Object ref = mixUserId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    mixUserId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * string mixUserId = 4;
             *
             * @return The bytes for mixUserId.
             */
            public ByteString getMixUserIdBytes() {
                Object ref = mixUserId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    mixUserId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * string mixUserId = 4;
             *
             * @param value The mixUserId to set.
             * @return This builder for chaining.
             */
            public Builder setMixUserId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                mixUserId_ = value;
                onChanged();
                return this;
            }

            /**
             * string mixUserId = 4;
             *
             * @return This builder for chaining.
             */
            public Builder clearMixUserId() {
                mixUserId_ = AcgOutputTtlMsg.getDefaultInstance().getMixUserId();
                onChanged();
                return this;
            }

            /**
             * string mixUserId = 4;
             *
             * @param value The bytes for mixUserId to set.
             * @return This builder for chaining.
             */
            public Builder setMixUserIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                AcgOutputTtlMsg.checkByteStringIsUtf8(value);
                mixUserId_ = value;
                onChanged();
                return this;
            }

            /**
             * string userIndex = 5;
             *
             * @return The userIndex.
             */
            public String getUserIndex() {
                Object ref = userIndex_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    userIndex_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * string userIndex = 5;
             *
             * @return The bytes for userIndex.
             */
            public ByteString getUserIndexBytes() {
                Object ref = userIndex_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    userIndex_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * string userIndex = 5;
             *
             * @param value The userIndex to set.
             * @return This builder for chaining.
             */
            public Builder setUserIndex(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                userIndex_ = value;
                onChanged();
                return this;
            }

            /**
             * string userIndex = 5;
             *
             * @return This builder for chaining.
             */
            public Builder clearUserIndex() {
                userIndex_ = AcgOutputTtlMsg.getDefaultInstance().getUserIndex();
                onChanged();
                return this;
            }

            /**
             * string userIndex = 5;
             *
             * @param value The bytes for userIndex to set.
             * @return This builder for chaining.
             */
            public Builder setUserIndexBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                AcgOutputTtlMsg.checkByteStringIsUtf8(value);
                userIndex_ = value;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

    }
}
