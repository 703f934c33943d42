package com.alibaba.zennorio.remotebus.stub.camera;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RemoteBusCameraRspMsg {
    private static final Descriptors.Descriptor internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private RemoteBusCameraRspMsg() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {"\n\u0018RemoteBusCameraRsp.proto\u0012#com.alibaba.zennorio.remotebus.stub\"\u00de\u0001\n\rRBusCameraRsp\u0012G\n\u0003ops\u0018\u0001 \u0001(\u000e2:.com.alibaba.zennorio.remotebus.stub.RBusCameraRsp.EnumOps\u0012\f\n\u0004code\u0018\u0002 \u0001(\u0005\u0012\u0011\n\tcamera_id\u0018\u0003 \u0001(\u0005\u0012\u000e\n\u0006detail\u0018\u0004 \u0001(\f\"S\n\u0007EnumOps\u0012\f\n\bOPS_INFO\u0010\u0000\u0012\f\n\bOPS_OPEN\u0010\u0001\u0012\u000f\n\u000bOPS_CAPTURE\u0010\u0002\u0012\f\n\bOPS_STOP\u0010\u0003\u0012\r\n\tOPS_CLOSE\u0010\u0004\"Y\n\u0013RBusCameraInfoArray\u0012B\n\u0005infos\u0018\u0001 \u0003(\u000b23.com.alibaba.zennorio.remotebus.stub.RBusCameraInfo\"W\n\u000eRBusCameraInfo\u0012\n\n\u0002id\u0018\u0001 \u0001(\u0005\u0012\u000e\n\u0006facing\u0018\u0002 \u0001(\u0005\u0012\u0013\n\u000borientation\u0018\u0003 \u0001(\u0005\u0012\u0014\n\fcapture_size\u0018\u0004 \u0001(\tBE\n*com.alibaba.zennorio.remotebus.stub.cameraB\u0015RemoteBusCameraRspMsgP\u0000b\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
        internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_descriptor, new String[]{"Ops", "Code", "CameraId", "Detail"});
        internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_descriptor, new String[]{"Infos"});
        internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
        internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_descriptor, new String[]{"Id", "Facing", "Orientation", "CaptureSize"});
    }

    public static final class RBusCameraRsp extends GeneratedMessageV3 implements RBusCameraRspOrBuilder {
        public static final int CAMERA_ID_FIELD_NUMBER = 3;
        public static final int CODE_FIELD_NUMBER = 2;
        public static final int DETAIL_FIELD_NUMBER = 4;
        public static final int OPS_FIELD_NUMBER = 1;
        private static final RBusCameraRsp DEFAULT_INSTANCE = new RBusCameraRsp();
        private static final Parser<RBusCameraRsp> PARSER = new AbstractParser<RBusCameraRsp>() {
            @Override
            public RBusCameraRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new RBusCameraRsp(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private int cameraId_;
        private int code_;
        private ByteString detail_;
        private byte memoizedIsInitialized;
        private int ops_;

        private RBusCameraRsp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private RBusCameraRsp() {
            this.memoizedIsInitialized = -1;
            this.ops_ = 0;
            this.detail_ = ByteString.EMPTY;
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new RBusCameraRsp();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private RBusCameraRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 8) {
                                if (tag == 16) {
                                    this.code_ = input.readInt32();
                                } else if (tag == 24) {
                                    this.cameraId_ = input.readInt32();
                                } else if (tag == 34) {
                                    this.detail_ = input.readBytes();
                                } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.ops_ = input.readEnum();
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
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(RBusCameraRsp.class, Builder.class);
        }

        public enum EnumOps implements ProtocolMessageEnum {
            OPS_INFO(0),
            OPS_OPEN(1),
            OPS_CAPTURE(2),
            OPS_STOP(3),
            OPS_CLOSE(4),
            UNRECOGNIZED(-1);

            public static final int OPS_CAPTURE_VALUE = 2;
            public static final int OPS_CLOSE_VALUE = 4;
            public static final int OPS_INFO_VALUE = 0;
            public static final int OPS_OPEN_VALUE = 1;
            public static final int OPS_STOP_VALUE = 3;
            private static final EnumOps[] VALUES = values();
            private static final Internal.EnumLiteMap<EnumOps> internalValueMap = new Internal.EnumLiteMap<EnumOps>() {
                @Override
                public EnumOps findValueByNumber(int number) {
                    return EnumOps.forNumber(number);
                }
            };
            private final int value;

            @Override
            public final int getNumber() {
                if (this != UNRECOGNIZED) {
                    return this.value;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }

            @Deprecated
            public static EnumOps valueOf(int value) {
                return forNumber(value);
            }

            public static EnumOps forNumber(int value) {
                if (value == 0) {
                    return OPS_INFO;
                }
                if (value == 1) {
                    return OPS_OPEN;
                }
                if (value == 2) {
                    return OPS_CAPTURE;
                }
                if (value == 3) {
                    return OPS_STOP;
                }
                if (value != 4) {
                    return null;
                }
                return OPS_CLOSE;
            }

            public static Internal.EnumLiteMap<EnumOps> internalGetValueMap() {
                return internalValueMap;
            }

            @Override
            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }

            @Override
            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return (Descriptors.EnumDescriptor) RBusCameraRsp.getDescriptor().getEnumTypes().get(0);
            }

            public static EnumOps valueOf(Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() == getDescriptor()) {
                    return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            private EnumOps(int value) {
                this.value = value;
            }
        }

        @Override
        public int getOpsValue() {
            return this.ops_;
        }

        @Override
        public EnumOps getOps() {
            EnumOps result = EnumOps.valueOf(this.ops_);
            return result == null ? EnumOps.UNRECOGNIZED : result;
        }

        @Override
        public int getCode() {
            return this.code_;
        }

        @Override
        public int getCameraId() {
            return this.cameraId_;
        }

        @Override
        public ByteString getDetail() {
            return this.detail_;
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
            if (this.ops_ != EnumOps.OPS_INFO.getNumber()) {
                output.writeEnum(1, this.ops_);
            }
            if (this.code_ != 0) {
                output.writeInt32(2, this.code_);
            }
            if (this.cameraId_ != 0) {
                output.writeInt32(3, this.cameraId_);
            }
            if (!this.detail_.isEmpty()) {
                output.writeBytes(4, this.detail_);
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
            if (this.ops_ != EnumOps.OPS_INFO.getNumber()) {
                size2 = 0 + CodedOutputStream.computeEnumSize(1, this.ops_);
            }
            if (this.code_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(2, this.code_);
            }
            if (this.cameraId_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(3, this.cameraId_);
            }
            if (!this.detail_.isEmpty()) {
                size2 += CodedOutputStream.computeBytesSize(4, this.detail_);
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
            if (!(obj instanceof RBusCameraRsp)) {
                return super.equals(obj);
            }
            RBusCameraRsp other = (RBusCameraRsp) obj;
            return this.ops_ == other.ops_ && getCode() == other.getCode() && getCameraId() == other.getCameraId() && getDetail().equals(other.getDetail()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + this.ops_) * 37) + 2) * 53) + getCode()) * 37) + 3) * 53) + getCameraId()) * 37) + 4) * 53) + getDetail().hashCode();
            int hashCode = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static RBusCameraRsp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraRsp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraRsp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RBusCameraRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static RBusCameraRsp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static RBusCameraRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RBusCameraRsp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RBusCameraRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RBusCameraRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements RBusCameraRspOrBuilder {
            private int cameraId_;
            private int code_;
            private ByteString detail_;
            private int ops_;

            public static final Descriptors.Descriptor getDescriptor() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(RBusCameraRsp.class, Builder.class);
            }

            private Builder() {
                this.ops_ = 0;
                this.detail_ = ByteString.EMPTY;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.ops_ = 0;
                this.detail_ = ByteString.EMPTY;
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean z = RBusCameraRsp.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.ops_ = 0;
                this.code_ = 0;
                this.cameraId_ = 0;
                this.detail_ = ByteString.EMPTY;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraRsp_descriptor;
            }

            @Override
            public RBusCameraRsp getDefaultInstanceForType() {
                return RBusCameraRsp.getDefaultInstance();
            }

            @Override
            public RBusCameraRsp build() {
                RBusCameraRsp result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public RBusCameraRsp buildPartial() {
                RBusCameraRsp result = new RBusCameraRsp(this);
                result.ops_ = this.ops_;
                result.code_ = this.code_;
                result.cameraId_ = this.cameraId_;
                result.detail_ = this.detail_;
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
                if (other instanceof RBusCameraRsp) {
                    return mergeFrom((RBusCameraRsp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(RBusCameraRsp other) {
                if (other == RBusCameraRsp.getDefaultInstance()) {
                    return this;
                }
                if (other.ops_ != 0) {
                    setOpsValue(other.getOpsValue());
                }
                if (other.getCode() != 0) {
                    setCode(other.getCode());
                }
                if (other.getCameraId() != 0) {
                    setCameraId(other.getCameraId());
                }
                if (other.getDetail() != ByteString.EMPTY) {
                    setDetail(other.getDetail());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RBusCameraRsp parsedMessage = null;
                try {
                    parsedMessage = (RBusCameraRsp) RBusCameraRsp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RBusCameraRsp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public int getOpsValue() {
                return this.ops_;
            }

            public Builder setOpsValue(int value) {
                this.ops_ = value;
                onChanged();
                return this;
            }

            @Override
            public EnumOps getOps() {
                EnumOps result = EnumOps.valueOf(this.ops_);
                return result == null ? EnumOps.UNRECOGNIZED : result;
            }

            public Builder setOps(EnumOps value) {
                if (value != null) {
                    this.ops_ = value.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearOps() {
                this.ops_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getCode() {
                return this.code_;
            }

            public Builder setCode(int value) {
                this.code_ = value;
                onChanged();
                return this;
            }

            public Builder clearCode() {
                this.code_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getCameraId() {
                return this.cameraId_;
            }

            public Builder setCameraId(int value) {
                this.cameraId_ = value;
                onChanged();
                return this;
            }

            public Builder clearCameraId() {
                this.cameraId_ = 0;
                onChanged();
                return this;
            }

            @Override
            public ByteString getDetail() {
                return this.detail_;
            }

            public Builder setDetail(ByteString value) {
                if (value != null) {
                    this.detail_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearDetail() {
                this.detail_ = RBusCameraRsp.getDefaultInstance().getDetail();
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
        }

        public static RBusCameraRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RBusCameraRsp> parser() {
            return PARSER;
        }

        @Override
        public Parser<RBusCameraRsp> getParserForType() {
            return PARSER;
        }

        @Override
        public RBusCameraRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    public interface RBusCameraRspOrBuilder extends MessageOrBuilder {
        int getCameraId();

        int getCode();

        ByteString getDetail();

        RBusCameraRsp.EnumOps getOps();

        int getOpsValue();
    }

    public static final class RBusCameraInfo extends GeneratedMessageV3 implements RBusCameraInfoOrBuilder {
        public static final int CAPTURE_SIZE_FIELD_NUMBER = 4;
        private static final RBusCameraInfo DEFAULT_INSTANCE = new RBusCameraInfo();
        public static final int FACING_FIELD_NUMBER = 2;
        public static final int ID_FIELD_NUMBER = 1;
        private static final Parser<RBusCameraInfo> PARSER = new AbstractParser<RBusCameraInfo>() {
            @Override
            public RBusCameraInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new RBusCameraInfo(input, extensionRegistry);
            }
        };
        public static final int ORIENTATION_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0;
        private volatile Object captureSize_;
        private int facing_;
        private int id_;
        private byte memoizedIsInitialized;
        private int orientation_;

        private RBusCameraInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private RBusCameraInfo() {
            this.memoizedIsInitialized = -1;
            this.captureSize_ = "";
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new RBusCameraInfo();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private RBusCameraInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.id_ = input.readInt32();
                            } else if (tag == 16) {
                                this.facing_ = input.readInt32();
                            } else if (tag == 24) {
                                this.orientation_ = input.readInt32();
                            } else if (tag == 34) {
                                this.captureSize_ = input.readStringRequireUtf8();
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
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(RBusCameraInfo.class, Builder.class);
        }

        @Override
        public int getId() {
            return this.id_;
        }

        @Override
        public int getFacing() {
            return this.facing_;
        }

        @Override
        public int getOrientation() {
            return this.orientation_;
        }

        @Override
        public String getCaptureSize() {
            Object ref = this.captureSize_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.captureSize_ = s;
            return s;
        }

        @Override
        public ByteString getCaptureSizeBytes() {
            Object ref = this.captureSize_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.captureSize_ = b;
                return b;
            }
            return (ByteString) ref;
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
            if (this.id_ != 0) {
                output.writeInt32(1, this.id_);
            }
            if (this.facing_ != 0) {
                output.writeInt32(2, this.facing_);
            }
            if (this.orientation_ != 0) {
                output.writeInt32(3, this.orientation_);
            }
            if (!getCaptureSizeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.captureSize_);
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
            if (this.id_ != 0) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, this.id_);
            }
            if (this.facing_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(2, this.facing_);
            }
            if (this.orientation_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(3, this.orientation_);
            }
            if (!getCaptureSizeBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(4, this.captureSize_);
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
            if (!(obj instanceof RBusCameraInfo)) {
                return super.equals(obj);
            }
            RBusCameraInfo other = (RBusCameraInfo) obj;
            return getId() == other.getId() && getFacing() == other.getFacing() && getOrientation() == other.getOrientation() && getCaptureSize().equals(other.getCaptureSize()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getId()) * 37) + 2) * 53) + getFacing()) * 37) + 3) * 53) + getOrientation();
            int hashCode = (((((hash * 37) + 4) * 53) + getCaptureSize().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static RBusCameraInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RBusCameraInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static RBusCameraInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static RBusCameraInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RBusCameraInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RBusCameraInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RBusCameraInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements RBusCameraInfoOrBuilder {
            private Object captureSize_;
            private int facing_;
            private int id_;
            private int orientation_;

            public static final Descriptors.Descriptor getDescriptor() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(RBusCameraInfo.class, Builder.class);
            }

            private Builder() {
                this.captureSize_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.captureSize_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean z = RBusCameraInfo.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.id_ = 0;
                this.facing_ = 0;
                this.orientation_ = 0;
                this.captureSize_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfo_descriptor;
            }

            @Override
            public RBusCameraInfo getDefaultInstanceForType() {
                return RBusCameraInfo.getDefaultInstance();
            }

            @Override
            public RBusCameraInfo build() {
                RBusCameraInfo result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public RBusCameraInfo buildPartial() {
                RBusCameraInfo result = new RBusCameraInfo(this);
                result.id_ = this.id_;
                result.facing_ = this.facing_;
                result.orientation_ = this.orientation_;
                result.captureSize_ = this.captureSize_;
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
                if (other instanceof RBusCameraInfo) {
                    return mergeFrom((RBusCameraInfo) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(RBusCameraInfo other) {
                if (other == RBusCameraInfo.getDefaultInstance()) {
                    return this;
                }
                if (other.getId() != 0) {
                    setId(other.getId());
                }
                if (other.getFacing() != 0) {
                    setFacing(other.getFacing());
                }
                if (other.getOrientation() != 0) {
                    setOrientation(other.getOrientation());
                }
                if (!other.getCaptureSize().isEmpty()) {
                    this.captureSize_ = other.captureSize_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RBusCameraInfo parsedMessage = null;
                try {
                    parsedMessage = (RBusCameraInfo) RBusCameraInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RBusCameraInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public int getId() {
                return this.id_;
            }

            public Builder setId(int value) {
                this.id_ = value;
                onChanged();
                return this;
            }

            public Builder clearId() {
                this.id_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getFacing() {
                return this.facing_;
            }

            public Builder setFacing(int value) {
                this.facing_ = value;
                onChanged();
                return this;
            }

            public Builder clearFacing() {
                this.facing_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getOrientation() {
                return this.orientation_;
            }

            public Builder setOrientation(int value) {
                this.orientation_ = value;
                onChanged();
                return this;
            }

            public Builder clearOrientation() {
                this.orientation_ = 0;
                onChanged();
                return this;
            }

            @Override
            public String getCaptureSize() {
                Object ref = this.captureSize_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.captureSize_ = s;
                return s;
            }

            @Override
            public ByteString getCaptureSizeBytes() {
                Object ref = this.captureSize_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.captureSize_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setCaptureSize(String value) {
                if (value != null) {
                    this.captureSize_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCaptureSize() {
                this.captureSize_ = RBusCameraInfo.getDefaultInstance().getCaptureSize();
                onChanged();
                return this;
            }

            public Builder setCaptureSizeBytes(ByteString value) {
                if (value != null) {
                    RBusCameraInfo.checkByteStringIsUtf8(value);
                    this.captureSize_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        public static RBusCameraInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RBusCameraInfo> parser() {
            return PARSER;
        }

        @Override
        public Parser<RBusCameraInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public RBusCameraInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    public interface RBusCameraInfoOrBuilder extends MessageOrBuilder {
        String getCaptureSize();

        ByteString getCaptureSizeBytes();

        int getFacing();

        int getId();

        int getOrientation();
    }

    public static final class RBusCameraInfoArray extends GeneratedMessageV3 implements RBusCameraInfoArrayOrBuilder {
        private static final RBusCameraInfoArray DEFAULT_INSTANCE = new RBusCameraInfoArray();
        public static final int INFOS_FIELD_NUMBER = 1;
        private static final Parser<RBusCameraInfoArray> PARSER = new AbstractParser<RBusCameraInfoArray>() {
            @Override
            public RBusCameraInfoArray parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new RBusCameraInfoArray(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private List<RBusCameraInfo> infos_;
        private byte memoizedIsInitialized;

        private RBusCameraInfoArray(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private RBusCameraInfoArray() {
            this.memoizedIsInitialized = -1;
            this.infos_ = Collections.emptyList();
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new RBusCameraInfoArray();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private RBusCameraInfoArray(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 10) {
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                if ((mutable_bitField0_ & 1) == 0) {
                                    this.infos_ = new ArrayList();
                                    mutable_bitField0_ |= 1;
                                }
                                this.infos_.add(input.readMessage(RBusCameraInfo.parser(), extensionRegistry));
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
                    if ((mutable_bitField0_ & 1) != 0) {
                        this.infos_ = Collections.unmodifiableList(this.infos_);
                    }
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if ((mutable_bitField0_ & 1) != 0) {
                this.infos_ = Collections.unmodifiableList(this.infos_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_fieldAccessorTable.ensureFieldAccessorsInitialized(RBusCameraInfoArray.class, Builder.class);
        }

        @Override
        public List<RBusCameraInfo> getInfosList() {
            return this.infos_;
        }

        @Override
        public List<? extends RBusCameraInfoOrBuilder> getInfosOrBuilderList() {
            return this.infos_;
        }

        @Override
        public int getInfosCount() {
            return this.infos_.size();
        }

        @Override
        public RBusCameraInfo getInfos(int index) {
            return this.infos_.get(index);
        }

        @Override
        public RBusCameraInfoOrBuilder getInfosOrBuilder(int index) {
            return this.infos_.get(index);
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
            for (int i = 0; i < this.infos_.size(); i++) {
                output.writeMessage(1, this.infos_.get(i));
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
            for (int i = 0; i < this.infos_.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(1, this.infos_.get(i));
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
            if (!(obj instanceof RBusCameraInfoArray)) {
                return super.equals(obj);
            }
            RBusCameraInfoArray other = (RBusCameraInfoArray) obj;
            return getInfosList().equals(other.getInfosList()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (getInfosCount() > 0) {
                hash = (((hash * 37) + 1) * 53) + getInfosList().hashCode();
            }
            int hashCode = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static RBusCameraInfoArray parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraInfoArray parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraInfoArray parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraInfoArray parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraInfoArray parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RBusCameraInfoArray parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RBusCameraInfoArray parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RBusCameraInfoArray parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static RBusCameraInfoArray parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static RBusCameraInfoArray parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RBusCameraInfoArray parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RBusCameraInfoArray parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RBusCameraInfoArray prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements RBusCameraInfoArrayOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> infosBuilder_;
            private List<RBusCameraInfo> infos_;

            public static final Descriptors.Descriptor getDescriptor() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_fieldAccessorTable.ensureFieldAccessorsInitialized(RBusCameraInfoArray.class, Builder.class);
            }

            private Builder() {
                this.infos_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.infos_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (RBusCameraInfoArray.alwaysUseFieldBuilders) {
                    getInfosFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.infos_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return RemoteBusCameraRspMsg.internal_static_com_alibaba_zennorio_remotebus_stub_RBusCameraInfoArray_descriptor;
            }

            @Override
            public RBusCameraInfoArray getDefaultInstanceForType() {
                return RBusCameraInfoArray.getDefaultInstance();
            }

            @Override
            public RBusCameraInfoArray build() {
                RBusCameraInfoArray result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public RBusCameraInfoArray buildPartial() {
                List<RBusCameraInfo> list;
                RBusCameraInfoArray result = new RBusCameraInfoArray(this);
                int i = this.bitField0_;
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 1) != 0) {
                        this.infos_ = Collections.unmodifiableList(this.infos_);
                        this.bitField0_ &= -2;
                    }
                    list = this.infos_;
                } else {
                    list = repeatedFieldBuilderV3.build();
                }
                result.infos_ = list;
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
                if (other instanceof RBusCameraInfoArray) {
                    return mergeFrom((RBusCameraInfoArray) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(RBusCameraInfoArray other) {
                if (other == RBusCameraInfoArray.getDefaultInstance()) {
                    return this;
                }
                if (this.infosBuilder_ == null) {
                    if (!other.infos_.isEmpty()) {
                        if (this.infos_.isEmpty()) {
                            this.infos_ = other.infos_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureInfosIsMutable();
                            this.infos_.addAll(other.infos_);
                        }
                        onChanged();
                    }
                } else if (!other.infos_.isEmpty()) {
                    if (!this.infosBuilder_.isEmpty()) {
                        this.infosBuilder_.addAllMessages(other.infos_);
                    } else {
                        this.infosBuilder_.dispose();
                        this.infosBuilder_ = null;
                        this.infos_ = other.infos_;
                        this.bitField0_ &= -2;
                        this.infosBuilder_ = RBusCameraInfoArray.alwaysUseFieldBuilders ? getInfosFieldBuilder() : null;
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RBusCameraInfoArray parsedMessage = null;
                try {
                    parsedMessage = (RBusCameraInfoArray) RBusCameraInfoArray.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RBusCameraInfoArray) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureInfosIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.infos_ = new ArrayList(this.infos_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<RBusCameraInfo> getInfosList() {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.infos_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public int getInfosCount() {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.infos_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            @Override
            public RBusCameraInfo getInfos(int index) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.infos_.get(index);
                }
                return repeatedFieldBuilderV3.getMessage(index);
            }

            public Builder setInfos(int index, RBusCameraInfo value) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureInfosIsMutable();
                        this.infos_.set(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.setMessage(index, value);
                }
                return this;
            }

            public Builder setInfos(int index, RBusCameraInfo.Builder builderForValue) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    this.infos_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addInfos(RBusCameraInfo value) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureInfosIsMutable();
                        this.infos_.add(value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                return this;
            }

            public Builder addInfos(int index, RBusCameraInfo value) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureInfosIsMutable();
                        this.infos_.add(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(index, value);
                }
                return this;
            }

            public Builder addInfos(RBusCameraInfo.Builder builderForValue) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    this.infos_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addInfos(int index, RBusCameraInfo.Builder builderForValue) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    this.infos_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllInfos(Iterable<? extends RBusCameraInfo> values) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.infos_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                return this;
            }

            public Builder clearInfos() {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.infos_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeInfos(int index) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    this.infos_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                return this;
            }

            public RBusCameraInfo.Builder getInfosBuilder(int index) {
                return getInfosFieldBuilder().getBuilder(index);
            }

            @Override
            public RBusCameraInfoOrBuilder getInfosOrBuilder(int index) {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.infos_.get(index);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends RBusCameraInfoOrBuilder> getInfosOrBuilderList() {
                RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.infos_);
            }

            public RBusCameraInfo.Builder addInfosBuilder() {
                return getInfosFieldBuilder().addBuilder(RBusCameraInfo.getDefaultInstance());
            }

            public RBusCameraInfo.Builder addInfosBuilder(int index) {
                return getInfosFieldBuilder().addBuilder(index, RBusCameraInfo.getDefaultInstance());
            }

            public List<RBusCameraInfo.Builder> getInfosBuilderList() {
                return getInfosFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<RBusCameraInfo, RBusCameraInfo.Builder, RBusCameraInfoOrBuilder> getInfosFieldBuilder() {
                if (this.infosBuilder_ == null) {
                    this.infosBuilder_ = new RepeatedFieldBuilderV3<>(this.infos_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                    this.infos_ = null;
                }
                return this.infosBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        public static RBusCameraInfoArray getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RBusCameraInfoArray> parser() {
            return PARSER;
        }

        @Override
        public Parser<RBusCameraInfoArray> getParserForType() {
            return PARSER;
        }

        @Override
        public RBusCameraInfoArray getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    public interface RBusCameraInfoArrayOrBuilder extends MessageOrBuilder {
        RBusCameraInfo getInfos(int index);

        int getInfosCount();

        List<RBusCameraInfo> getInfosList();

        RBusCameraInfoOrBuilder getInfosOrBuilder(int index);

        List<? extends RBusCameraInfoOrBuilder> getInfosOrBuilderList();
    }
}
