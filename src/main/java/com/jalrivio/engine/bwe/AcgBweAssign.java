package com.jalrivio.engine.bwe;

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

public final class AcgBweAssign {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_engine_BweAssign_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_engine_BweAssign_fieldAccessorTable;

    public interface BweAssignOrBuilder extends MessageOrBuilder {
        int getDownloadBitrate();
    }

    private AcgBweAssign() {
    }

    static {
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0012AcgBweAssign.proto\u0012\u0006engine\"$\n\tBweAssign\u0012\u0017\n\u000fdownloadBitrate\u0018\u0001 \u0001(\rB-\n\u001bcom.alicloudgame.engine.bweB\fAcgBweAssignP\0b\u0006proto3"}, new Descriptors.FileDescriptor[0]);
        Descriptors.Descriptor messageDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_engine_BweAssign_descriptor = messageDescriptor;
        internal_static_engine_BweAssign_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(messageDescriptor, new String[]{"DownloadBitrate"});
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class BweAssign extends GeneratedMessageV3 implements BweAssignOrBuilder {
        private static final BweAssign DEFAULT_INSTANCE = new BweAssign();
        public static final int DOWNLOADBITRATE_FIELD_NUMBER = 1;
        private static final Parser<BweAssign> PARSER = new AbstractParser<BweAssign>() {
            public BweAssign parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new BweAssign(codedInputStream, extensionRegistryLite);
            }
        };
        private static final long serialVersionUID = 0;
        private int downloadBitrate_;
        private byte memoizedIsInitialized;

        private BweAssign(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private BweAssign() {
            this.memoizedIsInitialized = -1;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new BweAssign();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private BweAssign(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite != null) {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag != 8) {
                                    if (parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                        continue;
                                    }
                                } else {
                                    this.downloadBitrate_ = codedInputStream.readUInt32();
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable t) {
                        this.unknownFields = newBuilder.build();
                        makeExtensionsImmutable();
                        throw t;
                    }
                }
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AcgBweAssign.internal_static_engine_BweAssign_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgBweAssign.internal_static_engine_BweAssign_fieldAccessorTable.ensureFieldAccessorsInitialized(BweAssign.class, Builder.class);
        }

        public int getDownloadBitrate() {
            return this.downloadBitrate_;
        }

        public final boolean isInitialized() {
            byte memoized = this.memoizedIsInitialized;
            if (memoized == 1) {
                return true;
            }
            if (memoized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            int bitrate = this.downloadBitrate_;
            if (bitrate != 0) {
                codedOutputStream.writeUInt32(1, bitrate);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int bitrate = this.downloadBitrate_;
            int computeUInt32Size = (bitrate != 0 ? 0 + CodedOutputStream.computeUInt32Size(1, bitrate) : 0) + this.unknownFields.getSerializedSize();
            this.memoizedSize = computeUInt32Size;
            return computeUInt32Size;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof BweAssign)) {
                return super.equals(obj);
            }
            BweAssign bweAssign = (BweAssign) obj;
            return getDownloadBitrate() == bweAssign.getDownloadBitrate() && this.unknownFields.equals(bweAssign.unknownFields);
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hashCode = ((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getDownloadBitrate();
            int result = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = result;
            return result;
        }

        public static BweAssign parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static BweAssign parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static BweAssign parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static BweAssign parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static BweAssign parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static BweAssign parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static BweAssign parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static BweAssign parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static BweAssign parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static BweAssign parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static BweAssign parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static BweAssign parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(BweAssign bweAssign) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(bweAssign);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements BweAssignOrBuilder {
            private int downloadBitrate_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgBweAssign.internal_static_engine_BweAssign_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgBweAssign.internal_static_engine_BweAssign_fieldAccessorTable.ensureFieldAccessorsInitialized(BweAssign.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUse = BweAssign.alwaysUseFieldBuilders;
            }

            public Builder clear() {
                super.clear();
                this.downloadBitrate_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AcgBweAssign.internal_static_engine_BweAssign_descriptor;
            }

            public BweAssign getDefaultInstanceForType() {
                return BweAssign.getDefaultInstance();
            }

            public BweAssign build() {
                BweAssign buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public BweAssign buildPartial() {
                BweAssign bweAssign = new BweAssign(this);
                bweAssign.downloadBitrate_ = this.downloadBitrate_;
                onBuilt();
                return bweAssign;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return super.setRepeatedField(fieldDescriptor, index, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof BweAssign) {
                    return mergeFrom((BweAssign) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(BweAssign bweAssign) {
                if (bweAssign == BweAssign.getDefaultInstance()) {
                    return this;
                }
                if (bweAssign.getDownloadBitrate() != 0) {
                    setDownloadBitrate(bweAssign.getDownloadBitrate());
                }
                mergeUnknownFields(bweAssign.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                BweAssign bweAssign = null;
                BweAssign parsed;
                try {
                    try {
                        parsed = (BweAssign) BweAssign.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        bweAssign = (BweAssign) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    if (bweAssign != null) {
                        mergeFrom(bweAssign);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            public int getDownloadBitrate() {
                return this.downloadBitrate_;
            }

            public Builder setDownloadBitrate(int value) {
                this.downloadBitrate_ = value;
                onChanged();
                return this;
            }

            public Builder clearDownloadBitrate() {
                this.downloadBitrate_ = 0;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }
        }

        public static BweAssign getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<BweAssign> parser() {
            return PARSER;
        }

        public Parser<BweAssign> getParserForType() {
            return PARSER;
        }

        public BweAssign getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }
}
