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

public final class AcgEngineNotify {

    public interface AcgEngineNotifyProtoOrBuilder extends MessageOrBuilder {

        
        int getNotifyCode();

        
        int getSubCode();

        
        String getNotifyContent();
        
        ByteString getNotifyContentBytes();
    }
    
    public static final class AcgEngineNotifyProto extends GeneratedMessageV3 implements AcgEngineNotifyProtoOrBuilder {
        private AcgEngineNotifyProto(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private AcgEngineNotifyProto() {
            this.notifyCode_ = 0;
            this.subCode_ = 0;
            this.notifyContent_ = "";
        }

        @Override
        @SuppressWarnings("unused")
        protected Object newInstance(UnusedPrivateParameter unused) {
            return new AcgEngineNotifyProto();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private AcgEngineNotifyProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 8) {
                            this.notifyCode_ = input.readInt32();
                        } else if (tag == 16) {
                            this.subCode_ = input.readInt32();
                        } else if (tag == 26) {
                            this.notifyContent_ = input.readStringRequireUtf8();
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AcgEngineNotify.internal_static_engine_AcgEngineNotifyProto_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgEngineNotify.internal_static_engine_AcgEngineNotifyProto_fieldAccessorTable.ensureFieldAccessorsInitialized(AcgEngineNotifyProto.class, AcgEngineNotifyProto.Builder.class);
        }

        @Override // com.jalrivio.engine.notify.AcgEngineNotify.AcgEngineNotifyProtoOrBuilder
        public int getNotifyCode() {
            return this.notifyCode_;
        }

        @Override // com.jalrivio.engine.notify.AcgEngineNotify.AcgEngineNotifyProtoOrBuilder
        public int getSubCode() {
            return this.subCode_;
        }

        @Override // com.jalrivio.engine.notify.AcgEngineNotify.AcgEngineNotifyProtoOrBuilder
        public String getNotifyContent() {
            Object ref = this.notifyContent_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.notifyContent_ = s;
            return s;
        }
        
        @Override // com.jalrivio.engine.notify.AcgEngineNotify.AcgEngineNotifyProtoOrBuilder
        public ByteString getNotifyContentBytes() {
            Object ref = this.notifyContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.notifyContent_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override // com.google.protobuf.GeneratedMessageV3, com.google.protobuf.MessageLiteOrBuilder
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override // com.google.protobuf.GeneratedMessageV3, com.google.protobuf.MessageLite
        public void writeTo(CodedOutputStream output) throws IOException {
            int i = this.notifyCode_;
            if (i != 0) {
                output.writeInt32(1, i);
            }
            int i2 = this.subCode_;
            if (i2 != 0) {
                output.writeInt32(2, i2);
            }
            if (!getNotifyContentBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.notifyContent_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override // com.google.protobuf.GeneratedMessageV3, com.google.protobuf.MessageLite
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            int i = this.notifyCode_;
            if (i != 0) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, i);
            }
            int i2 = this.subCode_;
            if (i2 != 0) {
                size2 += CodedOutputStream.computeInt32Size(2, i2);
            }
            if (!getNotifyContentBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(3, this.notifyContent_);
            }
            int serializedSize = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AcgEngineNotifyProto)) {
                return super.equals(obj);
            }
            AcgEngineNotifyProto other = (AcgEngineNotifyProto) obj;
            return getNotifyCode() == other.getNotifyCode() && getSubCode() == other.getSubCode() && getNotifyContent().equals(other.getNotifyContent()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override // java.lang.Object
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            
            int hash = (41 * 19) + getDescriptor().hashCode();
            int hash2 = (((((hash * 37) + 1) * 53) + getNotifyCode()) * 37) + 2;
            int hash3 = (hash2 * 53) + getSubCode();
            int hash4 = (((hash3 * 37) + 3) * 53) + getNotifyContent().hashCode();
            
            int hash5 = (hash4 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash5;
            return hash5;
        }

        public static AcgEngineNotifyProto parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgEngineNotifyProto parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgEngineNotifyProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgEngineNotifyProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgEngineNotifyProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgEngineNotifyProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgEngineNotifyProto parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgEngineNotifyProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgEngineNotifyProto parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AcgEngineNotifyProto parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgEngineNotifyProto parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgEngineNotifyProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        
        @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.MessageLite
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AcgEngineNotifyProto prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        
        @Override // com.google.protobuf.GeneratedMessageV3, com.google.protobuf.AbstractMessage, com.google.protobuf.MessageLite
        public Builder toBuilder() {
            Builder builder = this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            return builder;
        }

        
        @Override // com.google.protobuf.GeneratedMessageV3
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AcgEngineNotifyProtoOrBuilder {
            private int notifyCode_;
            private int subCode_;
            private Object notifyContent_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgEngineNotify.internal_static_engine_AcgEngineNotifyProto_descriptor;
            }

            @Override // com.google.protobuf.GeneratedMessageV3.Builder
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgEngineNotify.internal_static_engine_AcgEngineNotifyProto_fieldAccessorTable.ensureFieldAccessorsInitialized(AcgEngineNotifyProto.class, Builder.class);
            }

            private Builder() {
                this.notifyContent_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.notifyContent_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = AcgEngineNotifyProto.alwaysUseFieldBuilders;
            }

            @Override // com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessage.Builder
            public Builder clear() {
                super.clear();
                this.notifyCode_ = 0;
                this.subCode_ = 0;
                this.notifyContent_ = "";
                return this;
            }

            @Override // com.google.protobuf.Message.Builder, com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessage.Builder
            public Descriptors.Descriptor getDescriptorForType() {
                return AcgEngineNotify.internal_static_engine_AcgEngineNotifyProto_descriptor;
            }

            @Override
            public AcgEngineNotifyProto getDefaultInstanceForType() {
                return AcgEngineNotifyProto.getDefaultInstance();
            }

            @Override
            public AcgEngineNotifyProto build() {
                AcgEngineNotifyProto result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override // com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessage.Builder
            public AcgEngineNotifyProto buildPartial() {
                AcgEngineNotifyProto result = new AcgEngineNotifyProto(this);
                result.notifyCode_ = this.notifyCode_;
                result.subCode_ = this.subCode_;
                result.notifyContent_ = this.notifyContent_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override // com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.GeneratedMessageV3.Builder, com.google.protobuf.Message.Builder
            public Builder mergeFrom(Message other) {
                if (other instanceof AcgEngineNotifyProto) {
                    return mergeFrom((AcgEngineNotifyProto) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(AcgEngineNotifyProto other) {
                if (other == AcgEngineNotifyProto.getDefaultInstance()) {
                    return this;
                }
                if (other.getNotifyCode() != 0) {
                    setNotifyCode(other.getNotifyCode());
                }
                if (other.getSubCode() != 0) {
                    setSubCode(other.getSubCode());
                }
                if (!other.getNotifyContent().isEmpty()) {
                    this.notifyContent_ = other.notifyContent_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override // com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.MessageLite.Builder
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AcgEngineNotifyProto parsedMessage = null;
                try {
                    try {
                        AcgEngineNotifyProto parsedMessage2 = (AcgEngineNotifyProto) AcgEngineNotifyProto.PARSER.parsePartialFrom(input, extensionRegistry);
                        if (parsedMessage2 != null) {
                            mergeFrom(parsedMessage2);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (AcgEngineNotifyProto) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
            }

            @Override // com.jalrivio.engine.notify.AcgEngineNotify.AcgEngineNotifyProtoOrBuilder
            public int getNotifyCode() {
                return this.notifyCode_;
            }

            public Builder setNotifyCode(int value) {
                this.notifyCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearNotifyCode() {
                this.notifyCode_ = 0;
                onChanged();
                return this;
            }

            @Override // com.jalrivio.engine.notify.AcgEngineNotify.AcgEngineNotifyProtoOrBuilder
            public int getSubCode() {
                return this.subCode_;
            }

            public Builder setSubCode(int value) {
                this.subCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearSubCode() {
                this.subCode_ = 0;
                onChanged();
                return this;
            }

            @Override // com.jalrivio.engine.notify.AcgEngineNotify.AcgEngineNotifyProtoOrBuilder
            public String getNotifyContent() {
                Object ref = this.notifyContent_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.notifyContent_ = s;
                    return s;
                }
                return (String) ref;
            }

            
            @Override // com.jalrivio.engine.notify.AcgEngineNotify.AcgEngineNotifyProtoOrBuilder
            public ByteString getNotifyContentBytes() {
                Object ref = this.notifyContent_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.notifyContent_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setNotifyContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.notifyContent_ = value;
                onChanged();
                return this;
            }

            public Builder clearNotifyContent() {
                this.notifyContent_ = AcgEngineNotifyProto.getDefaultInstance().getNotifyContent();
                onChanged();
                return this;
            }

            public Builder setNotifyContentBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                AcgEngineNotifyProto.checkByteStringIsUtf8(value);
                this.notifyContent_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override // com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.MessageLiteOrBuilder
            public final boolean isInitialized() {
                return true;
            }
        }

        
        public static AcgEngineNotifyProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AcgEngineNotifyProto> parser() {
            return PARSER;
        }

        @Override
        public Parser<AcgEngineNotifyProto> getParserForType() {
            return PARSER;
        }

        @Override
        public AcgEngineNotifyProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        
        private static final AcgEngineNotifyProto DEFAULT_INSTANCE = new AcgEngineNotifyProto();
        private volatile Object notifyContent_;
        private int notifyCode_;
        private int subCode_;
        private byte memoizedIsInitialized = -1;
        private static final long serialVersionUID = 0;

        public static final int NOTIFYCODE_FIELD_NUMBER = 1;
        public static final int SUBCODE_FIELD_NUMBER = 2;
        public static final int NOTIFYCONTENT_FIELD_NUMBER = 3;
        private static final Parser<AcgEngineNotifyProto> PARSER = new AbstractParser<AcgEngineNotifyProto>() {
            @Override // com.google.protobuf.Parser
            public AcgEngineNotifyProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AcgEngineNotifyProto(input, extensionRegistry);
            }
        };
    }

    private AcgEngineNotify() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {"\n\u001aAcgEngineNotifyProto.proto\u0012\u0006engine\"R\n\u0014AcgEngineNotifyProto\u0012\u0012\n\nnotifyCode\u0018\u0001 \u0001(\u0005\u0012\u000f\n\u0007subCode\u0018\u0002 \u0001(\u0005\u0012\u0015\n\rnotifyContent\u0018\u0003 \u0001(\tB3\n\u001ecom.alicloudgame.engine.notifyB\u000fAcgEngineNotifyP\u0000b\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
        Descriptors.Descriptor descriptor2 = getDescriptor().getMessageTypes().get(0);
        internal_static_engine_AcgEngineNotifyProto_descriptor = descriptor2;

        String[] internal_static_engine_AcgEngineNotifyProto_descriptor_fieldFieldNameArray = {"NotifyCode", "SubCode", "NotifyContent"};
        internal_static_engine_AcgEngineNotifyProto_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor2, internal_static_engine_AcgEngineNotifyProto_descriptor_fieldFieldNameArray);
    }

    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_engine_AcgEngineNotifyProto_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_engine_AcgEngineNotifyProto_fieldAccessorTable;

}
