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

public final class AcgGameData {
    // Serialized descriptor of AcgGameData.proto
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0011AcgGameData.proto\u0012\u001dcom.alicloudgame.engine.input\"I\n\u000eAcgGameDataMsg\u0012\u0012\n\nclientTime\u0018\u0001 \u0001(\t\u0012\u0010\n\bdataType\u0018\u0002 \u0001(\u0005\u0012\u0011\n\tinputData\u0018\u0003 \u0001(\fB.\n\u001dcom.alicloudgame.engine.inputB\u000bAcgGameDataP\0b\u0006proto3"},
            new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor internal_static_com_jalrivio_engine_input_AcgGameDataMsg_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_jalrivio_engine_input_AcgGameDataMsg_fieldAccessorTable;

    public static final class AcgGameDataMsg extends GeneratedMessageV3 implements AcgGameDataMsgOrBuilder {
        public static final int CLIENTTIME_FIELD_NUMBER = 1;
        public static final int DATATYPE_FIELD_NUMBER = 2;
        public static final int INPUTDATA_FIELD_NUMBER = 3;
        private static final AcgGameDataMsg DEFAULT_INSTANCE = new AcgGameDataMsg();
        private static final Parser<AcgGameDataMsg> PARSER = new AbstractParser<AcgGameDataMsg>() {
            public AcgGameDataMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AcgGameDataMsg(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private volatile Object clientTime_;
        private int dataType_;
        private ByteString inputData_;
        private byte memoizedIsInitialized;

        private AcgGameDataMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private AcgGameDataMsg() {
            this.memoizedIsInitialized = -1;
            this.clientTime_ = "";
            this.inputData_ = ByteString.EMPTY;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new AcgGameDataMsg();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private AcgGameDataMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    this.clientTime_ = input.readStringRequireUtf8();
                                } else if (tag == 16) {
                                    this.dataType_ = input.readInt32();
                                } else if (tag == 26) {
                                    this.inputData_ = input.readBytes();
                                } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        this.unknownFields = unknownFields.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AcgGameData.internal_static_com_jalrivio_engine_input_AcgGameDataMsg_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgGameData.internal_static_com_jalrivio_engine_input_AcgGameDataMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(AcgGameDataMsg.class, Builder.class);
        }

        public String getClientTime() {
            Object ref = this.clientTime_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.clientTime_ = s;
            return s;
        }

        public ByteString getClientTimeBytes() {
            Object ref = this.clientTime_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.clientTime_ = b;
            return b;
        }

        public int getDataType() {
            return this.dataType_;
        }

        public ByteString getInputData() {
            return this.inputData_;
        }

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

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getClientTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.clientTime_);
            }
            int i = this.dataType_;
            if (i != 0) {
                output.writeInt32(2, i);
            }
            if (!this.inputData_.isEmpty()) {
                output.writeBytes(3, this.inputData_);
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (!getClientTimeBytes().isEmpty()) {
                size2 = 0 + GeneratedMessageV3.computeStringSize(1, this.clientTime_);
            }
            int i = this.dataType_;
            if (i != 0) {
                size2 += CodedOutputStream.computeInt32Size(2, i);
            }
            if (!this.inputData_.isEmpty()) {
                size2 += CodedOutputStream.computeBytesSize(3, this.inputData_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AcgGameDataMsg)) {
                return super.equals(obj);
            }
            AcgGameDataMsg other = (AcgGameDataMsg) obj;
            return getClientTime().equals(other.getClientTime()) && getDataType() == other.getDataType() && getInputData().equals(other.getInputData()) && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((getDescriptor().hashCode() + 779) * 37) + 1;
            this.memoizedHashCode = (((((((((((hash * 53) + getClientTime().hashCode()) * 37) + 2) * 53) + getDataType()) * 37) + 3) * 53) + getInputData().hashCode()) * 29) + this.unknownFields.hashCode();
            return this.memoizedHashCode;
        }

        public static AcgGameDataMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgGameDataMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgGameDataMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgGameDataMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgGameDataMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgGameDataMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgGameDataMsg parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgGameDataMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgGameDataMsg parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AcgGameDataMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgGameDataMsg parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgGameDataMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AcgGameDataMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static AcgGameDataMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AcgGameDataMsg> parser() {
            return PARSER;
        }

        public Parser<AcgGameDataMsg> getParserForType() {
            return PARSER;
        }

        public AcgGameDataMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AcgGameDataMsgOrBuilder {
            private Object clientTime_;
            private int dataType_;
            private ByteString inputData_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgGameData.internal_static_com_jalrivio_engine_input_AcgGameDataMsg_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgGameData.internal_static_com_jalrivio_engine_input_AcgGameDataMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(AcgGameDataMsg.class, Builder.class);
            }

            private Builder() {
                this.clientTime_ = "";
                this.inputData_ = ByteString.EMPTY;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.clientTime_ = "";
                this.inputData_ = ByteString.EMPTY;
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = AcgGameDataMsg.alwaysUseFieldBuilders;
            }

            public Builder clear() {
                super.clear();
                this.clientTime_ = "";
                this.dataType_ = 0;
                this.inputData_ = ByteString.EMPTY;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AcgGameData.internal_static_com_jalrivio_engine_input_AcgGameDataMsg_descriptor;
            }

            public AcgGameDataMsg getDefaultInstanceForType() {
                return AcgGameDataMsg.getDefaultInstance();
            }

            public AcgGameDataMsg build() {
                AcgGameDataMsg result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public AcgGameDataMsg buildPartial() {
                AcgGameDataMsg result = new AcgGameDataMsg(this);
                result.clientTime_ = this.clientTime_;
                result.dataType_ = this.dataType_;
                result.inputData_ = this.inputData_;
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
                if (other instanceof AcgGameDataMsg) {
                    return mergeFrom((AcgGameDataMsg) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(AcgGameDataMsg other) {
                if (other == AcgGameDataMsg.getDefaultInstance()) {
                    return this;
                }
                if (!other.getClientTime().isEmpty()) {
                    this.clientTime_ = other.clientTime_;
                    onChanged();
                }
                if (other.getDataType() != 0) {
                    setDataType(other.getDataType());
                }
                if (other.getInputData() != ByteString.EMPTY) {
                    setInputData(other.getInputData());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AcgGameDataMsg parsedMessage = null;
                AcgGameDataMsg parsedMessage2;
                try {
                    try {
                        parsedMessage2 = AcgGameDataMsg.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (AcgGameDataMsg) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public String getClientTime() {
                Object ref = this.clientTime_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.clientTime_ = s;
                return s;
            }

            public ByteString getClientTimeBytes() {
                Object ref = this.clientTime_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.clientTime_ = b;
                return b;
            }

            public Builder setClientTime(String value) {
                if (value != null) {
                    this.clientTime_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearClientTime() {
                this.clientTime_ = AcgGameDataMsg.getDefaultInstance().getClientTime();
                onChanged();
                return this;
            }

            public Builder setClientTimeBytes(ByteString value) {
                if (value != null) {
                    AcgGameDataMsg.checkByteStringIsUtf8(value);
                    this.clientTime_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getDataType() {
                return this.dataType_;
            }

            public Builder setDataType(int value) {
                this.dataType_ = value;
                onChanged();
                return this;
            }

            public Builder clearDataType() {
                this.dataType_ = 0;
                onChanged();
                return this;
            }

            public ByteString getInputData() {
                return this.inputData_;
            }

            public Builder setInputData(ByteString value) {
                if (value != null) {
                    this.inputData_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearInputData() {
                this.inputData_ = AcgGameDataMsg.getDefaultInstance().getInputData();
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

    public interface AcgGameDataMsgOrBuilder extends MessageOrBuilder {
        String getClientTime();

        ByteString getClientTimeBytes();

        int getDataType();

        ByteString getInputData();
    }

    private AcgGameData() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    static {
        Descriptors.Descriptor descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_jalrivio_engine_input_AcgGameDataMsg_descriptor = descriptor;
        internal_static_com_jalrivio_engine_input_AcgGameDataMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[]{"ClientTime", "DataType", "InputData"});
    }
}
