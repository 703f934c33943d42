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

public final class AcgGameContentInfo {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor contentInfoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable contentInfoFieldAccessorTable;


    static {
        String[] descriptorData = new String[]{"\n\u0017YkGameContentInfo.proto\u0012\u0006YkGame\"Q\n\u0011YkGameContentInfo\u0012\u000f\n\u0007version\u0018\u0001 \u0001(\u0005\u0012\u0015\n\rcontent_stage\u0018\u0002 \u0001(\u0005\u0012\u0014\n\fcontent_data\u0018\u0003 \u0001(\fB4\n\u001ecom.alicloudgame.engine.notifyB\u0012AcgGameContentInfob\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
        contentInfoDescriptor = descriptor.getMessageTypes().get(0);
        contentInfoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(contentInfoDescriptor,
                new String[]{"Version", "ContentStage", "ContentData"});
    }


    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }


    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }


    public static final class YkGameContentInfo extends GeneratedMessageV3 implements AcgGameContentInfo.YkGameContentInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int VERSION_FIELD_NUMBER = 1;
        private int version_;
        public static final int CONTENT_STAGE_FIELD_NUMBER = 2;
        private int contentStage_;
        public static final int CONTENT_DATA_FIELD_NUMBER = 3;
        private ByteString contentData_;
        private byte memoizedIsInitialized;
        private static final AcgGameContentInfo.YkGameContentInfo DEFAULT_INSTANCE = new AcgGameContentInfo.YkGameContentInfo();

        private YkGameContentInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }


        private YkGameContentInfo() {
            this.memoizedIsInitialized = -1;
            this.contentData_ = ByteString.EMPTY;
        }


        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new AcgGameContentInfo.YkGameContentInfo();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }


        private YkGameContentInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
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
                            break;
                        case 8:
                            this.version_ = input.readInt32();
                            break;
                        case 16:
                            this.contentStage_ = input.readInt32();
                            break;
                        case 26:
                            this.contentData_ = input.readBytes();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }

            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }

        }


        public static final Descriptors.Descriptor getDescriptor() {
            return AcgGameContentInfo.contentInfoDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgGameContentInfo.contentInfoFieldAccessorTable.ensureFieldAccessorsInitialized(AcgGameContentInfo.YkGameContentInfo.class, AcgGameContentInfo.YkGameContentInfo.Builder.class);
        }

        @Override
        public int getVersion() {
            return this.version_;
        }

        @Override
        public int getContentStage() {
            return this.contentStage_;
        }

        @Override
        public ByteString getContentData() {
            return this.contentData_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            boolean result = true;
            if (isInitialized != 1) {

                if (isInitialized == 0) {

                    result = false;

                } else {

                    this.memoizedIsInitialized = 1;

                }

            }


            return result;
        }


        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.version_ != 0) {

                output.writeInt32(1, this.version_);

            }

            if (this.contentStage_ != 0) {

                output.writeInt32(2, this.contentStage_);

            }

            if (!this.contentData_.isEmpty()) {
                output.writeBytes(3, this.contentData_);
            }

            this.unknownFields.writeTo(output);
        }


        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                if (this.version_ != 0) {

                    size += CodedOutputStream.computeInt32Size(1, this.version_);

                }

                if (this.contentStage_ != 0) {

                    size += CodedOutputStream.computeInt32Size(2, this.contentStage_);

                }

                if (!this.contentData_.isEmpty()) {
                    size += CodedOutputStream.computeBytesSize(3, this.contentData_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;

            }
        }


        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof AcgGameContentInfo.YkGameContentInfo)) {
                return super.equals(obj);
            } else {
                AcgGameContentInfo.YkGameContentInfo other = (AcgGameContentInfo.YkGameContentInfo) obj;

                if (this.getVersion() != other.getVersion()) {

                    return false;

                } else if (this.getContentStage() != other.getContentStage()) {

                    return false;

                } else if (!this.getContentData().equals(other.getContentData())) {

                    return false;

                } else if (!this.unknownFields.equals(other.unknownFields)) {

                    return false;

                } else {

                    return true;

                }

            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + getVersion();
                hash = 37 * hash + 2;
                hash = 53 * hash + getContentStage();
                hash = 37 * hash + 3;
                hash = 53 * hash + getContentData().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AcgGameContentInfo.YkGameContentInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public AcgGameContentInfo.YkGameContentInfo.Builder newBuilderForType() {
            return newBuilder();
        }

        public static AcgGameContentInfo.YkGameContentInfo.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AcgGameContentInfo.YkGameContentInfo.Builder newBuilder(AcgGameContentInfo.YkGameContentInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public AcgGameContentInfo.YkGameContentInfo.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new AcgGameContentInfo.YkGameContentInfo.Builder() : (new AcgGameContentInfo.YkGameContentInfo.Builder()).mergeFrom(this);
        }

        protected AcgGameContentInfo.YkGameContentInfo.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            AcgGameContentInfo.YkGameContentInfo.Builder builder = new AcgGameContentInfo.YkGameContentInfo.Builder(parent);
            return builder;
        }

        public static AcgGameContentInfo.YkGameContentInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AcgGameContentInfo.YkGameContentInfo> parser() {
            return PARSER;
        }

        public Parser<AcgGameContentInfo.YkGameContentInfo> getParserForType() {
            return PARSER;
        }

        public AcgGameContentInfo.YkGameContentInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }


        public static final class Builder extends GeneratedMessageV3.Builder<AcgGameContentInfo.YkGameContentInfo.Builder> implements AcgGameContentInfo.YkGameContentInfoOrBuilder {
            private int version_;
            private int contentStage_;
            private ByteString contentData_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgGameContentInfo.contentInfoDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgGameContentInfo.contentInfoFieldAccessorTable.ensureFieldAccessorsInitialized(AcgGameContentInfo.YkGameContentInfo.class, AcgGameContentInfo.YkGameContentInfo.Builder.class);
            }


            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (AcgGameContentInfo.YkGameContentInfo.alwaysUseFieldBuilders) {

                }

            }


            public AcgGameContentInfo.YkGameContentInfo.Builder clear() {
                super.clear();
                this.version_ = 0;

                this.contentStage_ = 0;

                this.contentData_ = ByteString.EMPTY;

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AcgGameContentInfo.contentInfoDescriptor;
            }

            public AcgGameContentInfo.YkGameContentInfo getDefaultInstanceForType() {
                return AcgGameContentInfo.YkGameContentInfo.getDefaultInstance();
            }

            public AcgGameContentInfo.YkGameContentInfo build() {
                AcgGameContentInfo.YkGameContentInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public AcgGameContentInfo.YkGameContentInfo buildPartial() {
                AcgGameContentInfo.YkGameContentInfo result = new AcgGameContentInfo.YkGameContentInfo(this);
                result.version_ = this.version_;
                result.contentStage_ = this.contentStage_;
                result.contentData_ = this.contentData_;
                this.onBuilt();
                return result;
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder clone() {
                return super.clone();
            }


            public AcgGameContentInfo.YkGameContentInfo.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }


            public AcgGameContentInfo.YkGameContentInfo.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }


            public AcgGameContentInfo.YkGameContentInfo.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }


            public AcgGameContentInfo.YkGameContentInfo.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder mergeFrom(Message other) {
                if (other instanceof AcgGameContentInfo.YkGameContentInfo) {
                    return this.mergeFrom((AcgGameContentInfo.YkGameContentInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder mergeFrom(AcgGameContentInfo.YkGameContentInfo other) {
                if (other == AcgGameContentInfo.YkGameContentInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getVersion() != 0) {
                        this.setVersion(other.getVersion());
                    }

                    if (other.getContentStage() != 0) {
                        this.setContentStage(other.getContentStage());
                    }

                    if (other.getContentData() != ByteString.EMPTY) {
                        this.setContentData(other.getContentData());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AcgGameContentInfo.YkGameContentInfo parsedMessage = null;

                try {
                    parsedMessage = AcgGameContentInfo.YkGameContentInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AcgGameContentInfo.YkGameContentInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }


            public int getVersion() {
                return this.version_;
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder setVersion(int value) {
                this.version_ = value;
                this.onChanged();
                return this;
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder clearVersion() {
                this.version_ = 0;
                this.onChanged();
                return this;
            }


            public int getContentStage() {
                return this.contentStage_;
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder setContentStage(int value) {
                this.contentStage_ = value;
                this.onChanged();
                return this;
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder clearContentStage() {
                this.contentStage_ = 0;
                this.onChanged();
                return this;
            }


            public ByteString getContentData() {
                return this.contentData_;
            }

            public AcgGameContentInfo.YkGameContentInfo.Builder setContentData(ByteString value) {
                if (value == null) {

                    throw new NullPointerException();

                } else {

                    this.contentData_ = value;

                    this.onChanged();

                    return this;

                }

            }

            public AcgGameContentInfo.YkGameContentInfo.Builder clearContentData() {
                this.contentData_ = AcgGameContentInfo.YkGameContentInfo.getDefaultInstance().getContentData();
                this.onChanged();
                return this;
            }


            public final AcgGameContentInfo.YkGameContentInfo.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final AcgGameContentInfo.YkGameContentInfo.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


        }
        private static final Parser<YkGameContentInfo> PARSER = new AbstractParser<AcgGameContentInfo.YkGameContentInfo>() {
            public AcgGameContentInfo.YkGameContentInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AcgGameContentInfo.YkGameContentInfo(input, extensionRegistry);
            }
        };
    }


    public interface YkGameContentInfoOrBuilder extends MessageOrBuilder {
        int getVersion();

        int getContentStage();

        ByteString getContentData();
    }


    private AcgGameContentInfo() {
    }
}
