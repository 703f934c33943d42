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

public final class AcgWebSocketMessage {
    // Serialized descriptor of proto/acgwebsocketmessage.proto
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u001fproto/acgwebsocketmessage.proto\u0012\u001dcom.alicloudgame.engine.input\"e\n\u0012YkGameWebsocketMsg\u0012\u000f\n\u0007msgType\u0018\u0001 \u0001(\u0005\u0012\u0015\n\rcontainerType\u0018\u0002 \u0001(\u0005\u0012\u0013\n\u000bmicroNumber\u0018\u0003 \u0001(\u0005\u0012\u0012\n\nmsgContent\u0018\u0004 \u0001(\fB6\n\u001dcom.alicloudgame.engine.inputB\u0013AcgWebSocketMessageP\0b\u0006proto3"},
            new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor internal_static_com_jalrivio_engine_input_YkGameWebsocketMsg_descriptor = (Descriptors.Descriptor) getDescriptor()
            .getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_jalrivio_engine_input_YkGameWebsocketMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(AcgWebSocketMessage.internal_static_com_jalrivio_engine_input_YkGameWebsocketMsg_descriptor,
            new String[]{"MsgType", "ContainerType", "MicroNumber", "MsgContent"});

    private AcgWebSocketMessage() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public interface YkGameWebsocketMsgOrBuilder extends MessageOrBuilder {
        int getContainerType();

        int getMicroNumber();

        ByteString getMsgContent();

        int getMsgType();
    }

    public static final class YkGameWebsocketMsg extends GeneratedMessageV3 implements YkGameWebsocketMsgOrBuilder {
        private static final YkGameWebsocketMsg DEFAULT_INSTANCE = new YkGameWebsocketMsg();
        public static final int CONTAINERTYPE_FIELD_NUMBER = 2;
        public static final int MICRONUMBER_FIELD_NUMBER = 3;
        public static final int MSGCONTENT_FIELD_NUMBER = 4;
        public static final int MSGTYPE_FIELD_NUMBER = 1;
        private static final Parser<YkGameWebsocketMsg> PARSER = new AbstractParser<YkGameWebsocketMsg>() {
            @Override
            public YkGameWebsocketMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new YkGameWebsocketMsg(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private int containerType_;
        private int microNumber_;
        private ByteString msgContent_;
        private byte memoizedIsInitialized;
        private int msgType_;

        private YkGameWebsocketMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private YkGameWebsocketMsg() {
            this.memoizedIsInitialized = -1;
            this.msgContent_ = ByteString.EMPTY;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private YkGameWebsocketMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.msgType_ = input.readInt32();
                            } else if (tag == 16) {
                                this.containerType_ = input.readInt32();
                            } else if (tag == 24) {
                                this.microNumber_ = input.readInt32();
                            } else if (tag == 34) {
                                this.msgContent_ = input.readBytes();
                            } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable t) {
                        this.unknownFields = unknownFields.build();
                        makeExtensionsImmutable();
                        throw t;
                    }
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AcgWebSocketMessage.internal_static_com_jalrivio_engine_input_YkGameWebsocketMsg_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgWebSocketMessage.internal_static_com_jalrivio_engine_input_YkGameWebsocketMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(YkGameWebsocketMsg.class, Builder.class);
        }

        @Override
        public int getMsgType() {
            return this.msgType_;
        }

        @Override
        public int getContainerType() {
            return this.containerType_;
        }

        @Override
        public int getMicroNumber() {
            return this.microNumber_;
        }

        @Override
        public ByteString getMsgContent() {
            return this.msgContent_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int msgType = this.msgType_;
            if (msgType != 0) {
                output.writeInt32(1, msgType);
            }
            int containerType = this.containerType_;
            if (containerType != 0) {
                output.writeInt32(2, containerType);
            }
            int microNumber = this.microNumber_;
            if (microNumber != 0) {
                output.writeInt32(3, microNumber);
            }
            if (!this.msgContent_.isEmpty()) {
                output.writeBytes(4, this.msgContent_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            int msgType = this.msgType_;
            if (msgType != 0) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, msgType);
            }
            int containerType = this.containerType_;
            if (containerType != 0) {
                size2 += CodedOutputStream.computeInt32Size(2, containerType);
            }
            int microNumber = this.microNumber_;
            if (microNumber != 0) {
                size2 += CodedOutputStream.computeInt32Size(3, microNumber);
            }
            if (!this.msgContent_.isEmpty()) {
                size2 += CodedOutputStream.computeBytesSize(4, this.msgContent_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof YkGameWebsocketMsg)) {
                return super.equals(obj);
            }
            YkGameWebsocketMsg other = (YkGameWebsocketMsg) obj;
            return getMsgType() == other.getMsgType() && getContainerType() == other.getContainerType() && getMicroNumber() == other.getMicroNumber() && getMsgContent().equals(other.getMsgContent()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int memoizedHash = this.memoizedHashCode;
            if (memoizedHash != 0) {
                return memoizedHash;
            }
            int hash = ((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getMsgType()) * 37) + 2) * 53) + getContainerType()) * 37) + 3;
            int hash2 = (((((hash * 53) + getMicroNumber()) * 37) + 4) * 53) + getMsgContent().hashCode();
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public static YkGameWebsocketMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static YkGameWebsocketMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static YkGameWebsocketMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static YkGameWebsocketMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static YkGameWebsocketMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static YkGameWebsocketMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static YkGameWebsocketMsg parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static YkGameWebsocketMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static YkGameWebsocketMsg parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static YkGameWebsocketMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static YkGameWebsocketMsg parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static YkGameWebsocketMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(YkGameWebsocketMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements YkGameWebsocketMsgOrBuilder {
            private int containerType_;
            private int microNumber_;
            private int msgType_;
            private ByteString msgContent_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgWebSocketMessage.internal_static_com_jalrivio_engine_input_YkGameWebsocketMsg_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgWebSocketMessage.internal_static_com_jalrivio_engine_input_YkGameWebsocketMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(YkGameWebsocketMsg.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.msgType_ = 0;
                this.containerType_ = 0;
                this.microNumber_ = 0;
                this.msgContent_ = ByteString.EMPTY;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AcgWebSocketMessage.internal_static_com_jalrivio_engine_input_YkGameWebsocketMsg_descriptor;
            }

            @Override
            public YkGameWebsocketMsg getDefaultInstanceForType() {
                return YkGameWebsocketMsg.getDefaultInstance();
            }

            @Override
            public YkGameWebsocketMsg build() {
                YkGameWebsocketMsg result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public YkGameWebsocketMsg buildPartial() {
                YkGameWebsocketMsg result = new YkGameWebsocketMsg(this);
                result.msgType_ = this.msgType_;
                result.containerType_ = this.containerType_;
                result.microNumber_ = this.microNumber_;
                result.msgContent_ = this.msgContent_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof YkGameWebsocketMsg) {
                    return mergeFrom((YkGameWebsocketMsg) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(YkGameWebsocketMsg other) {
                if (other == YkGameWebsocketMsg.getDefaultInstance()) {
                    return this;
                }
                if (other.getMsgType() != 0) {
                    setMsgType(other.getMsgType());
                }
                if (other.getContainerType() != 0) {
                    setContainerType(other.getContainerType());
                }
                if (other.getMicroNumber() != 0) {
                    setMicroNumber(other.getMicroNumber());
                }
                if (other.getMsgContent() != ByteString.EMPTY) {
                    setMsgContent(other.getMsgContent());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                YkGameWebsocketMsg parsedMessage = null;
                YkGameWebsocketMsg parsed;
                try {
                    try {
                        parsed = YkGameWebsocketMsg.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (YkGameWebsocketMsg) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // Keep whatever was read before the failure
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public int getMsgType() {
                return this.msgType_;
            }

            public Builder setMsgType(int value) {
                this.msgType_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgType() {
                this.msgType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getContainerType() {
                return this.containerType_;
            }

            public Builder setContainerType(int value) {
                this.containerType_ = value;
                onChanged();
                return this;
            }

            public Builder clearContainerType() {
                this.containerType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getMicroNumber() {
                return this.microNumber_;
            }

            public Builder setMicroNumber(int value) {
                this.microNumber_ = value;
                onChanged();
                return this;
            }

            public Builder clearMicroNumber() {
                this.microNumber_ = 0;
                onChanged();
                return this;
            }

            @Override
            public ByteString getMsgContent() {
                return this.msgContent_;
            }

            public Builder setMsgContent(ByteString value) {
                if (value != null) {
                    this.msgContent_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearMsgContent() {
                this.msgContent_ = YkGameWebsocketMsg.getDefaultInstance().getMsgContent();
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new YkGameWebsocketMsg();
        }

        public static YkGameWebsocketMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<YkGameWebsocketMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<YkGameWebsocketMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public YkGameWebsocketMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
