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

public final class AcgGameCursorPos {
    private static final Descriptors.Descriptor internal_static_YkGame_YkGameCursorPos_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_YkGame_YkGameCursorPos_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u001bproto/YkGameCursorPos.proto\u0012\u0006YkGame\"5\n\u000fYkGameCursorPos\u0012\t\n\u0001x\u0018\u0001 \u0002(\u0002\u0012\t\n\u0001y\u0018\u0002 \u0002(\u0002\u0012\f\n\u0004show\u0018\u0003 \u0002(\u0005B2\n\u001ecom.alicloudgame.engine.notifyB\u0010AcgGameCursorPos"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
        Descriptors.Descriptor messageDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_YkGame_YkGameCursorPos_descriptor = messageDescriptor;
        internal_static_YkGame_YkGameCursorPos_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(messageDescriptor, new String[]{"X", "Y", "Show"});
    }

    private AcgGameCursorPos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface YkGameCursorPosOrBuilder extends MessageOrBuilder {
        int getShow();

        float getX();

        float getY();

        boolean hasShow();

        boolean hasX();

        boolean hasY();
    }

    public static final class YkGameCursorPos extends GeneratedMessageV3 implements YkGameCursorPosOrBuilder {
        private static final YkGameCursorPos DEFAULT_INSTANCE = new YkGameCursorPos();
        @Deprecated
        public static final Parser<YkGameCursorPos> PARSER = new AbstractParser<YkGameCursorPos>() {

            public YkGameCursorPos parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new YkGameCursorPos(codedInputStream, extensionRegistryLite);
            }
        };
        public static final int SHOW_FIELD_NUMBER = 3;
        public static final int X_FIELD_NUMBER = 1;
        public static final int Y_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private int show_;
        private float x_;
        private float y_;

        private YkGameCursorPos(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private YkGameCursorPos() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new YkGameCursorPos();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private YkGameCursorPos(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        switch (readTag) {
                            case 0:
                                done = true;
                                continue;
                            case 13:
                                this.bitField0_ |= 1;
                                this.x_ = codedInputStream.readFloat();
                                continue;
                            case 21:
                                this.bitField0_ |= 2;
                                this.y_ = codedInputStream.readFloat();
                                continue;
                            case 24:
                                this.bitField0_ |= 4;
                                this.show_ = codedInputStream.readInt32();
                                continue;
                            default:
                                if (!parseUnknownField(codedInputStream, unknownFieldsBuilder, extensionRegistryLite, readTag)) {
                                    done = true;
                                }
                                continue;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFieldsBuilder.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AcgGameCursorPos.internal_static_YkGame_YkGameCursorPos_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgGameCursorPos.internal_static_YkGame_YkGameCursorPos_fieldAccessorTable.ensureFieldAccessorsInitialized(YkGameCursorPos.class, Builder.class);
        }

        @Override
        public boolean hasX() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public float getX() {
            return this.x_;
        }

        @Override
        public boolean hasY() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public float getY() {
            return this.y_;
        }

        @Override
        public boolean hasShow() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public int getShow() {
            return this.show_;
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
            if (!hasX()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasY()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasShow()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeFloat(1, this.x_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputStream.writeFloat(2, this.y_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputStream.writeInt32(3, this.show_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((this.bitField0_ & 1) != 0) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.x_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputStream.computeFloatSize(2, this.y_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.show_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof YkGameCursorPos)) {
                return super.equals(obj);
            }
            YkGameCursorPos ykGameCursorPos = (YkGameCursorPos) obj;
            if (hasX() != ykGameCursorPos.hasX()) {
                return false;
            }
            if ((hasX() && Float.floatToIntBits(getX()) != Float.floatToIntBits(ykGameCursorPos.getX())) || hasY() != ykGameCursorPos.hasY()) {
                return false;
            }
            if ((!hasY() || Float.floatToIntBits(getY()) == Float.floatToIntBits(ykGameCursorPos.getY())) && hasShow() == ykGameCursorPos.hasShow()) {
                return (!hasShow() || getShow() == ykGameCursorPos.getShow()) && this.unknownFields.equals(ykGameCursorPos.unknownFields);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int memoizedHash = this.memoizedHashCode;
            if (memoizedHash != 0) {
                return memoizedHash;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasX()) {
                hashCode = (((hashCode * 37) + 1) * 53) + Float.floatToIntBits(getX());
            }
            if (hasY()) {
                hashCode = (((hashCode * 37) + 2) * 53) + Float.floatToIntBits(getY());
            }
            if (hasShow()) {
                hashCode = (((hashCode * 37) + 3) * 53) + getShow();
            }
            int hash = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static YkGameCursorPos parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static YkGameCursorPos parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static YkGameCursorPos parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static YkGameCursorPos parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static YkGameCursorPos parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static YkGameCursorPos parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static YkGameCursorPos parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static YkGameCursorPos parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static YkGameCursorPos parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static YkGameCursorPos parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static YkGameCursorPos parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static YkGameCursorPos parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(YkGameCursorPos ykGameCursorPos) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(ykGameCursorPos);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements YkGameCursorPosOrBuilder {
            private int bitField0_;
            private int show_;
            private float x_;
            private float y_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgGameCursorPos.internal_static_YkGame_YkGameCursorPos_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgGameCursorPos.internal_static_YkGame_YkGameCursorPos_fieldAccessorTable.ensureFieldAccessorsInitialized(YkGameCursorPos.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // No nested message fields, so there are no field builders to create.
                if (YkGameCursorPos.alwaysUseFieldBuilders) {
                }
            }

            public Builder clear() {
                super.clear();
                this.x_ = 0.0f;
                this.bitField0_ &= -2;
                this.y_ = 0.0f;
                this.bitField0_ &= -3;
                this.show_ = 0;
                this.bitField0_ &= -5;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AcgGameCursorPos.internal_static_YkGame_YkGameCursorPos_descriptor;
            }

            @Override
            public YkGameCursorPos getDefaultInstanceForType() {
                return YkGameCursorPos.getDefaultInstance();
            }

            public YkGameCursorPos build() {
                YkGameCursorPos buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public YkGameCursorPos buildPartial() {
                YkGameCursorPos ykGameCursorPos = new YkGameCursorPos(this);
                int fromBitField0 = this.bitField0_;
                int toBitField0 = 0;
                if ((fromBitField0 & 1) != 0) {
                    ykGameCursorPos.x_ = this.x_;
                    toBitField0 |= 1;
                }
                if ((fromBitField0 & 2) != 0) {
                    ykGameCursorPos.y_ = this.y_;
                    toBitField0 |= 2;
                }
                if ((fromBitField0 & 4) != 0) {
                    ykGameCursorPos.show_ = this.show_;
                    toBitField0 |= 4;
                }
                ykGameCursorPos.bitField0_ = toBitField0;
                onBuilt();
                return ykGameCursorPos;
            }

            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return super.setRepeatedField(fieldDescriptor, index, obj);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof YkGameCursorPos) {
                    return mergeFrom((YkGameCursorPos) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(YkGameCursorPos ykGameCursorPos) {
                if (ykGameCursorPos == YkGameCursorPos.getDefaultInstance()) {
                    return this;
                }
                if (ykGameCursorPos.hasX()) {
                    setX(ykGameCursorPos.getX());
                }
                if (ykGameCursorPos.hasY()) {
                    setY(ykGameCursorPos.getY());
                }
                if (ykGameCursorPos.hasShow()) {
                    setShow(ykGameCursorPos.getShow());
                }
                mergeUnknownFields(ykGameCursorPos.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return hasX() && hasY() && hasShow();
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                YkGameCursorPos parsedMessage = null;
                try {
                    parsedMessage = YkGameCursorPos.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (YkGameCursorPos) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // Merge whatever was read, even when parsing stopped early.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasX() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public float getX() {
                return this.x_;
            }

            public Builder setX(float value) {
                this.bitField0_ |= 1;
                this.x_ = value;
                onChanged();
                return this;
            }

            public Builder clearX() {
                this.bitField0_ &= -2;
                this.x_ = 0.0f;
                onChanged();
                return this;
            }

            @Override
            public boolean hasY() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public float getY() {
                return this.y_;
            }

            public Builder setY(float value) {
                this.bitField0_ |= 2;
                this.y_ = value;
                onChanged();
                return this;
            }

            public Builder clearY() {
                this.bitField0_ &= -3;
                this.y_ = 0.0f;
                onChanged();
                return this;
            }

            @Override
            public boolean hasShow() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public int getShow() {
                return this.show_;
            }

            public Builder setShow(int value) {
                this.bitField0_ |= 4;
                this.show_ = value;
                onChanged();
                return this;
            }

            public Builder clearShow() {
                this.bitField0_ &= -5;
                this.show_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }
        }

        public static YkGameCursorPos getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<YkGameCursorPos> parser() {
            return PARSER;
        }

        @Override
        public Parser<YkGameCursorPos> getParserForType() {
            return PARSER;
        }

        @Override
        public YkGameCursorPos getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }
}
