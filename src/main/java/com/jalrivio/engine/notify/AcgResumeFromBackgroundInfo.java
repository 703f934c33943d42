package com.jalrivio.engine.notify;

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

public final class AcgResumeFromBackgroundInfo {
    private static Descriptors.Descriptor internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_descriptor;
    private static GeneratedMessageV3.FieldAccessorTable internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\fresume.proto\u0012\u001ecom.alicloudgame.engine.notify\"2\n\u001cAcgResumeFromBackgroundProto\u0012\u0012\n\nclientTime\u0018\u0001 \u0001(\tB?\n\u001ecom.alicloudgame.engine.notifyB\u001bAcgResumeFromBackgroundInfoP\0b\u0006proto3"}, new Descriptors.FileDescriptor[0]);

    public interface AcgResumeFromBackgroundProtoOrBuilder extends MessageOrBuilder {
        String getClientTime();

        ByteString getClientTimeBytes();
    }

    private AcgResumeFromBackgroundInfo() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    static {
        internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        String[] fieldNames = {"ClientTime"};
        internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_descriptor, fieldNames);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class AcgResumeFromBackgroundProto extends GeneratedMessageV3 implements AcgResumeFromBackgroundProtoOrBuilder {
        public static final int CLIENTTIME_FIELD_NUMBER = 1;
        private static final AcgResumeFromBackgroundProto DEFAULT_INSTANCE = new AcgResumeFromBackgroundProto();
        private static final Parser<AcgResumeFromBackgroundProto> PARSER = new AbstractParser<AcgResumeFromBackgroundProto>() {
            @Override
            public AcgResumeFromBackgroundProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AcgResumeFromBackgroundProto(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private volatile Object clientTime_;
        private byte memoizedIsInitialized;

        private AcgResumeFromBackgroundProto(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private AcgResumeFromBackgroundProto() {
            this.memoizedIsInitialized = (byte) -1;
            this.clientTime_ = "";
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new AcgResumeFromBackgroundProto();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private AcgResumeFromBackgroundProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            extensionRegistry.getClass();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag != 10) {
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } else {
                        this.clientTime_ = input.readStringRequireUtf8();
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
            return AcgResumeFromBackgroundInfo.internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgResumeFromBackgroundInfo.internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_fieldAccessorTable.ensureFieldAccessorsInitialized(AcgResumeFromBackgroundProto.class, Builder.class);
        }

        @Override
        public String getClientTime() {
            Object ref = this.clientTime_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.clientTime_ = s;
            return s;
        }

        @Override
        public ByteString getClientTimeBytes() {
            Object ref = this.clientTime_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.clientTime_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getClientTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.clientTime_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if (!getClientTimeBytes().isEmpty()) {
                fieldsSize = 0 + GeneratedMessageV3.computeStringSize(1, this.clientTime_);
            }
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSize = totalSize;
            return totalSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AcgResumeFromBackgroundProto)) {
                return super.equals(obj);
            }
            AcgResumeFromBackgroundProto other = (AcgResumeFromBackgroundProto) obj;
            return getClientTime().equals(other.getClientTime()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int cached = this.memoizedHashCode;
            if (cached != 0) {
                return cached;
            }
            int hash = (((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getClientTime().hashCode()) * 29;
            int result = hash + this.unknownFields.hashCode();
            this.memoizedHashCode = result;
            return result;
        }

        public static AcgResumeFromBackgroundProto parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgResumeFromBackgroundProto parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgResumeFromBackgroundProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgResumeFromBackgroundProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgResumeFromBackgroundProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgResumeFromBackgroundProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgResumeFromBackgroundProto parseFrom(InputStream input) throws IOException {
            return (AcgResumeFromBackgroundProto) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgResumeFromBackgroundProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AcgResumeFromBackgroundProto) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgResumeFromBackgroundProto parseDelimitedFrom(InputStream input) throws IOException {
            return (AcgResumeFromBackgroundProto) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AcgResumeFromBackgroundProto parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AcgResumeFromBackgroundProto) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgResumeFromBackgroundProto parseFrom(CodedInputStream input) throws IOException {
            return (AcgResumeFromBackgroundProto) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgResumeFromBackgroundProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AcgResumeFromBackgroundProto) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AcgResumeFromBackgroundProto prototype) {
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

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AcgResumeFromBackgroundProtoOrBuilder {
            private Object clientTime_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgResumeFromBackgroundInfo.internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgResumeFromBackgroundInfo.internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_fieldAccessorTable.ensureFieldAccessorsInitialized(AcgResumeFromBackgroundProto.class, Builder.class);
            }

            private Builder() {
                this.clientTime_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.clientTime_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (AcgResumeFromBackgroundProto.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.clientTime_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AcgResumeFromBackgroundInfo.internal_static_com_jalrivio_engine_notify_AcgResumeFromBackgroundProto_descriptor;
            }

            @Override
            public AcgResumeFromBackgroundProto getDefaultInstanceForType() {
                return AcgResumeFromBackgroundProto.getDefaultInstance();
            }

            @Override
            public AcgResumeFromBackgroundProto build() {
                AcgResumeFromBackgroundProto result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public AcgResumeFromBackgroundProto buildPartial() {
                AcgResumeFromBackgroundProto result = new AcgResumeFromBackgroundProto(this);
                result.clientTime_ = this.clientTime_;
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
                if (other instanceof AcgResumeFromBackgroundProto) {
                    return mergeFrom((AcgResumeFromBackgroundProto) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(AcgResumeFromBackgroundProto other) {
                if (other == AcgResumeFromBackgroundProto.getDefaultInstance()) {
                    return this;
                }
                if (!other.getClientTime().isEmpty()) {
                    this.clientTime_ = other.clientTime_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AcgResumeFromBackgroundProto parsedMessage = null;
                try {
                    try {
                        AcgResumeFromBackgroundProto parsed = (AcgResumeFromBackgroundProto) AcgResumeFromBackgroundProto.PARSER.parsePartialFrom(input, extensionRegistry);
                        if (parsed != null) {
                            mergeFrom(parsed);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (AcgResumeFromBackgroundProto) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was parsed before the failure
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw t;
                }
            }

            @Override
            public String getClientTime() {
                Object ref = this.clientTime_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.clientTime_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getClientTimeBytes() {
                Object ref = this.clientTime_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.clientTime_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setClientTime(String value) {
                value.getClass();
                this.clientTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearClientTime() {
                this.clientTime_ = AcgResumeFromBackgroundProto.getDefaultInstance().getClientTime();
                onChanged();
                return this;
            }

            public Builder setClientTimeBytes(ByteString value) {
                value.getClass();
                AcgResumeFromBackgroundProto.checkByteStringIsUtf8(value);
                this.clientTime_ = value;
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
        public Parser<AcgResumeFromBackgroundProto> getParserForType() {
            return PARSER;
        }

        @Override
        public AcgResumeFromBackgroundProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static AcgResumeFromBackgroundProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AcgResumeFromBackgroundProto> parser() {
            return PARSER;
        }
    }
}
