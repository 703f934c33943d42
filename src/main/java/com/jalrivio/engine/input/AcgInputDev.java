package com.jalrivio.engine.input;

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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AcgInputDev {
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0011AcgInputDev.proto\u0012\u001dcom.alicloudgame.engine.input\"%\n\rCoordinatePos\u0012\t\n\u0001x\u0018\u0001 \u0001(\u0005\u0012\t\n\u0001y\u0018\u0002 \u0001(\u0005\"L\n\u000bInputOPData\u0012=\n\u0006opList\u0018\u0001 \u0003(\u000b2-.com.alicloudgame.engine.input.OneInputOPData\"\u00bb\r\n\u000eOneInputOPData\u0012F\n\u0007inputOp\u0018\u0001 \u0001(\u000e25.com.alicloudgame.engine.input.OneInputOPData.InputOP\u0012L\n\ninputState\u0018\u0002 \u0001(\u000e28.com.alicloudgame.engine.input.OneInputOPData.InputState\u0012\r\n\u0005value\u0018\u0003 \u0001(\u0005\u0012?\n\tcursorPos\u0018\u0004 \u0001(\u000b2,.com.alicloudgame.engine.input.CoordinatePos\u0012>\n\bmousePos\u0018\u0005 \u0001(\u000b2,.com.alicloudgame.engine.input.CoordinatePos\u0012\u0010\n\bopDevice\u0018\u0006 \u0001(\u0005\u0012\u0017\n\u000fxinputUserIndex\u0018\u0007 \u0001(\u0005\u0012\u000f\n\u0007valueLT\u0018\b \u0001(\u0005\u0012\u000f\n\u0007valueRT\u0018\t \u0001(\u0005\u0012\u0013\n\u000bvalueOrigin\u0018\n \u0001(\u0005\u0012\u0017\n\u000fvalueMouseState\u0018\u000b \u0001(\u0005\u0012\u0012\n\nclientTime\u0018\f \u0001(\t\"\u0081\u0001\n\nInputState\u0012\u0011\n\rOP_STATE_NONE\u0010\0\u0012\u0014\n\u0010OP_STATE_DEFAULT\u0010\u0001\u0012\u0011\n\rOP_STATE_DOWN\u0010\u0002\u0012\u000f\n\u000bOP_STATE_UP\u0010\u0003\u0012\u0013\n\u000fOP_VK_UNTOGGLED\u0010\u0004\u0012\u0011\n\rOP_VK_TOGGLED\u0010\u0005\"\u00ef\b\n\u0007InputOP\u0012\u0010\n\fOP_KEY_BEGIN\u0010\0\u0012\u0016\n\u0012OP_KEY_VK_XBUTTON1\u0010\u0005\u0012\u0015\n\u0011OP_KEY_VK_CAPITAL\u0010\u0014\u0012\u0013\n\u000fOP_KEY_VK_SPACE\u0010 \u0012\u0016\n\u0011OP_KEY_VK_NUMLOCK\u0010\u0090\u0001\u0012\u0015\n\u0010OP_KEY_VK_SCROLL\u0010\u0091\u0001\u0012\u000f\n\nOP_KEY_END\u0010\u00fe\u0003\u0012\u0013\n\u000eOP_MOUSE_BEGIN\u0010\u00ff\u0003\u0012\u0019\n\u0014OP_MOUSE_BUTTON_LEFT\u0010\u0080\u0004\u0012\u001b\n\u0016OP_MOUSE_BUTTON_MIDDLE\u0010\u0081\u0004\u0012\u001a\n\u0015OP_MOUSE_BUTTON_RIGHT\u0010\u0082\u0004\u0012\u0013\n\u000eOP_MOUSE_WHEEL\u0010\u0083\u0004\u0012\u0011\n\fOP_MOUSE_MOV\u0010\u0084\u0004\u0012\u0011\n\fOP_MOUSE_END\u0010\u00fe\u0005\u0012\u0015\n\u0010OP_GAMEPAD_BEGIN\u0010\u00ff\u0005\u0012\u0015\n\u0010OP_GAMEPAD_BTN_A\u0010\u0080\u0006\u0012\u0015\n\u0010OP_GAMEPAD_BTN_B\u0010\u0081\u0006\u0012\u0015\n\u0010OP_GAMEPAD_BTN_C\u0010\u0082\u0006\u0012\u0015\n\u0010OP_GAMEPAD_BTN_D\u0010\u0083\u0006\u0012\u0016\n\u0011OP_GAMEPAD_BTN_L1\u0010\u0084\u0006\u0012\u0016\n\u0011OP_GAMEPAD_BTN_R1\u0010\u0085\u0006\u0012\u0016\n\u0011OP_GAMEPAD_BTN_L2\u0010\u0086\u0006\u0012\u0016\n\u0011OP_GAMEPAD_BTN_R2\u0010\u0087\u0006\u0012\u001a\n\u0015OP_GAMEPAD_BTN_SELECT\u0010\u0088\u0006\u0012\u0019\n\u0014OP_GAMEPAD_BTN_START\u0010\u0089\u0006\u0012\u0016\n\u0011OP_GAMEPAD_BTN_LA\u0010\u008a\u0006\u0012\u0016\n\u0011OP_GAMEPAD_BTN_RA\u0010\u008b\u0006\u0012\u0018\n\u0013OP_GAMEPAD_BTN_MODE\u0010\u008c\u0006\u0012\u0019\n\u0014OP_GAMEPAD_BTN_TURBO\u0010\u008d\u0006\u0012\u0019\n\u0014OP_GAMEPAD_BTN_CLEAR\u0010\u008e\u0006\u0012\u0019\n\u0014OP_GAEMPAD_AXIS_POV0\u0010\u008f\u0006\u0012\u0016\n\u0011OP_GAMEPAD_AXIS_X\u0010\u0090\u0006\u0012\u0016\n\u0011OP_GAMEPAD_AXIS_Y\u0010\u0091\u0006\u0012\u0016\n\u0011OP_GAMEPAD_AXIS_Z\u0010\u0092\u0006\u0012\u001f\n\u001aOP_GAMEPAD_AXIS_Z_ROTATION\u0010\u0093\u0006\u0012\u0013\n\u000eOP_GAMEPAD_END\u0010\u00fe\u0007\u0012\u0014\n\u000fOP_XINPUT_BEGIN\u0010\u00ff\u0007\u0012\u0016\n\u0011OP_XINPUT_BUTTONS\u0010\u0080\b\u0012\u001b\n\u0016OP_XINPUT_LEFT_TRIGGER\u0010\u0081\b\u0012\u001c\n\u0017OP_XINPUT_RIGHT_TRIGGER\u0010\u0082\b\u0012\u0017\n\u0012OP_XINPUT_THUMB_LX\u0010\u0083\b\u0012\u0017\n\u0012OP_XINPUT_THUMB_LY\u0010\u0084\b\u0012\u0017\n\u0012OP_XINPUT_THUMB_RX\u0010\u0085\b\u0012\u0017\n\u0012OP_XINPUT_THUMB_RY\u0010\u0086\b\u0012\u0017\n\u0012OP_XINPUT_A_BUTTON\u0010\u0087\b\u0012\u0012\n\rOP_XINPUT_END\u0010\u00fe\b\u0012\r\n\bOP_TOUCH\u0010\u0080\t*\u00be\u0003\n\u000fOpMappingDevice\u0012!\n\u001dOP_MAPPING_DEV_STANDARD_BEGIN\u0010\0\u0012\u001b\n\u0017OP_MAPPING_DEV_KEYBOARD\u0010\u0001\u0012\u0018\n\u0014OP_MAPPING_DEV_MOUSE\u0010\u0002\u0012\u0019\n\u0015OP_MAPPING_DEV_XINPUT\u0010\u0003\u0012\u001a\n\u0016OP_MAPPING_DEV_GAMEPAD\u0010\u0004\u0012\u0018\n\u0014OP_MAPPING_DEV_TOUCH\u0010\u0010\u0012\u001f\n\u001bOP_MAPPING_DEV_STANDARD_END\u0010>\u0012%\n!OP_MAPPING_DEV_DISS_GAMEPAD_BEGIN\u0010?\u0012'\n#OP_MAPPING_DEV_XBOXCONTROLLER_BEGIN\u0010@\u0012%\n!OP_MAPPING_DEV_XBOXCONTROLLER_END\u0010G\u0012#\n\u001fOP_MAPPING_DEV_DISS_GAMEPAD_END\u0010~\u0012!\n\u001dOP_MAPPING_DEV_REMOTEOP_BEGIN\u0010\u007f\u0012 \n\u001bOP_MAPPING_DEV_REMOTEOP_END\u0010\u00fe\u0001B.\n\u001dcom.alicloudgame.engine.inputB\u000bAcgInputDevP\0b\u0006proto3"},
            new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor internal_static_com_jalrivio_engine_input_CoordinatePos_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_jalrivio_engine_input_CoordinatePos_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_jalrivio_engine_input_CoordinatePos_descriptor,
            new String[]{"X", "Y"});
    private static final Descriptors.Descriptor internal_static_com_jalrivio_engine_input_InputOPData_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_jalrivio_engine_input_InputOPData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_jalrivio_engine_input_InputOPData_descriptor,
            new String[]{"OpList"});
    private static final Descriptors.Descriptor internal_static_com_jalrivio_engine_input_OneInputOPData_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_jalrivio_engine_input_OneInputOPData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_jalrivio_engine_input_OneInputOPData_descriptor,
            new String[]{"InputOp", "InputState", "Value", "CursorPos", "MousePos", "OpDevice", "XinputUserIndex", "ValueLT", "ValueRT", "ValueOrigin", "ValueMouseState", "ClientTime"});

    private AcgInputDev() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class OneInputOPData extends GeneratedMessageV3 implements OneInputOPDataOrBuilder {
        public static final int CLIENTTIME_FIELD_NUMBER = 12;
        public static final int CURSORPOS_FIELD_NUMBER = 4;
        public static final int INPUTOP_FIELD_NUMBER = 1;
        public static final int INPUTSTATE_FIELD_NUMBER = 2;
        public static final int MOUSEPOS_FIELD_NUMBER = 5;
        public static final int OPDEVICE_FIELD_NUMBER = 6;
        public static final int VALUELT_FIELD_NUMBER = 8;
        public static final int VALUEMOUSESTATE_FIELD_NUMBER = 11;
        public static final int VALUEORIGIN_FIELD_NUMBER = 10;
        public static final int VALUERT_FIELD_NUMBER = 9;
        public static final int VALUE_FIELD_NUMBER = 3;
        public static final int XINPUTUSERINDEX_FIELD_NUMBER = 7;
        private static final long serialVersionUID = 0;
        private static final OneInputOPData DEFAULT_INSTANCE = new OneInputOPData();
        private static final Parser<OneInputOPData> PARSER = new AbstractParser<OneInputOPData>() {
            public OneInputOPData parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new OneInputOPData(codedInputStream, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized;
        private int inputOp_;
        private int inputState_;
        private volatile Object clientTime_;
        private int valueMouseState_;
        private int valueOrigin_;
        private int valueRT_;
        private int valueLT_;
        private int xinputUserIndex_;
        private int opDevice_;
        private CoordinatePos mousePos_;
        private CoordinatePos cursorPos_;
        private int value_;

        private OneInputOPData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private OneInputOPData() {
            this.memoizedIsInitialized = -1;
            this.inputOp_ = 0;
            this.inputState_ = 0;
            this.clientTime_ = "";
        }

        private OneInputOPData(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                z = true;
                            } else if (readTag == 8) {
                                this.inputOp_ = codedInputStream.readEnum();
                            } else if (readTag == 16) {
                                this.inputState_ = codedInputStream.readEnum();
                            } else if (readTag == 24) {
                                this.value_ = codedInputStream.readInt32();
                            } else if (readTag == 34) {
                                CoordinatePos.Builder builder = this.cursorPos_ != null ? this.cursorPos_.toBuilder() : null;
                                this.cursorPos_ = codedInputStream.readMessage(CoordinatePos.parser(), extensionRegistryLite);
                                if (builder != null) {
                                    builder.mergeFrom(this.cursorPos_);
                                    this.cursorPos_ = builder.buildPartial();
                                }
                            } else if (readTag == 42) {
                                CoordinatePos.Builder builder2 = this.mousePos_ != null ? this.mousePos_.toBuilder() : null;
                                this.mousePos_ = codedInputStream.readMessage(CoordinatePos.parser(), extensionRegistryLite);
                                if (builder2 != null) {
                                    builder2.mergeFrom(this.mousePos_);
                                    this.mousePos_ = builder2.buildPartial();
                                }
                            } else if (readTag == 48) {
                                this.opDevice_ = codedInputStream.readInt32();
                            } else if (readTag == 56) {
                                this.xinputUserIndex_ = codedInputStream.readInt32();
                            } else if (readTag == 64) {
                                this.valueLT_ = codedInputStream.readInt32();
                            } else if (readTag == 72) {
                                this.valueRT_ = codedInputStream.readInt32();
                            } else if (readTag == 80) {
                                this.valueOrigin_ = codedInputStream.readInt32();
                            } else if (readTag == 88) {
                                this.valueMouseState_ = codedInputStream.readInt32();
                            } else if (readTag == 98) {
                                this.clientTime_ = codedInputStream.readStringRequireUtf8();
                            } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        this.unknownFields = newBuilder.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AcgInputDev.internal_static_com_jalrivio_engine_input_OneInputOPData_descriptor;
        }

        public static OneInputOPData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static OneInputOPData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static OneInputOPData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static OneInputOPData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static OneInputOPData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static OneInputOPData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static OneInputOPData parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static OneInputOPData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static OneInputOPData parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static OneInputOPData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static OneInputOPData parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static OneInputOPData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(OneInputOPData oneInputOPData) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(oneInputOPData);
        }

        public static OneInputOPData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<OneInputOPData> parser() {
            return PARSER;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new OneInputOPData();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgInputDev.internal_static_com_jalrivio_engine_input_OneInputOPData_fieldAccessorTable.ensureFieldAccessorsInitialized(OneInputOPData.class, Builder.class);
        }

        public int getInputOpValue() {
            return this.inputOp_;
        }

        public InputOP getInputOp() {
            InputOP forNumber = InputOP.valueOf(this.inputOp_);
            return forNumber == null ? InputOP.UNRECOGNIZED : forNumber;
        }

        public int getInputStateValue() {
            return this.inputState_;
        }

        public InputState getInputState() {
            InputState forNumber = InputState.valueOf(this.inputState_);
            return forNumber == null ? InputState.UNRECOGNIZED : forNumber;
        }

        public int getValue() {
            return this.value_;
        }

        public boolean hasCursorPos() {
            return this.cursorPos_ != null;
        }

        public CoordinatePos getCursorPos() {
            CoordinatePos coordinatePos = this.cursorPos_;
            return coordinatePos == null ? CoordinatePos.getDefaultInstance() : coordinatePos;
        }

        public CoordinatePosOrBuilder getCursorPosOrBuilder() {
            return getCursorPos();
        }

        public boolean hasMousePos() {
            return this.mousePos_ != null;
        }

        public CoordinatePos getMousePos() {
            CoordinatePos coordinatePos = this.mousePos_;
            return coordinatePos == null ? CoordinatePos.getDefaultInstance() : coordinatePos;
        }

        public CoordinatePosOrBuilder getMousePosOrBuilder() {
            return getMousePos();
        }

        public int getOpDevice() {
            return this.opDevice_;
        }

        public int getXinputUserIndex() {
            return this.xinputUserIndex_;
        }

        public int getValueLT() {
            return this.valueLT_;
        }

        public int getValueRT() {
            return this.valueRT_;
        }

        public int getValueOrigin() {
            return this.valueOrigin_;
        }

        public int getValueMouseState() {
            return this.valueMouseState_;
        }

        public String getClientTime() {
            Object obj = this.clientTime_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.clientTime_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getClientTimeBytes() {
            Object obj = this.clientTime_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.clientTime_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.inputOp_ != InputOP.OP_KEY_BEGIN.getNumber()) {
                codedOutputStream.writeEnum(1, this.inputOp_);
            }
            if (this.inputState_ != InputState.OP_STATE_NONE.getNumber()) {
                codedOutputStream.writeEnum(2, this.inputState_);
            }
            int i = this.value_;
            if (i != 0) {
                codedOutputStream.writeInt32(3, i);
            }
            if (this.cursorPos_ != null) {
                codedOutputStream.writeMessage(4, getCursorPos());
            }
            if (this.mousePos_ != null) {
                codedOutputStream.writeMessage(5, getMousePos());
            }
            int i2 = this.opDevice_;
            if (i2 != 0) {
                codedOutputStream.writeInt32(6, i2);
            }
            int i3 = this.xinputUserIndex_;
            if (i3 != 0) {
                codedOutputStream.writeInt32(7, i3);
            }
            int i4 = this.valueLT_;
            if (i4 != 0) {
                codedOutputStream.writeInt32(8, i4);
            }
            int i5 = this.valueRT_;
            if (i5 != 0) {
                codedOutputStream.writeInt32(9, i5);
            }
            int i6 = this.valueOrigin_;
            if (i6 != 0) {
                codedOutputStream.writeInt32(10, i6);
            }
            int i7 = this.valueMouseState_;
            if (i7 != 0) {
                codedOutputStream.writeInt32(11, i7);
            }
            if (!getClientTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 12, this.clientTime_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int i2 = this.inputOp_ != InputOP.OP_KEY_BEGIN.getNumber() ? 0 + CodedOutputStream.computeEnumSize(1, this.inputOp_) : 0;
            if (this.inputState_ != InputState.OP_STATE_NONE.getNumber()) {
                i2 += CodedOutputStream.computeEnumSize(2, this.inputState_);
            }
            int i3 = this.value_;
            if (i3 != 0) {
                i2 += CodedOutputStream.computeInt32Size(3, i3);
            }
            if (this.cursorPos_ != null) {
                i2 += CodedOutputStream.computeMessageSize(4, getCursorPos());
            }
            if (this.mousePos_ != null) {
                i2 += CodedOutputStream.computeMessageSize(5, getMousePos());
            }
            int i4 = this.opDevice_;
            if (i4 != 0) {
                i2 += CodedOutputStream.computeInt32Size(6, i4);
            }
            int i5 = this.xinputUserIndex_;
            if (i5 != 0) {
                i2 += CodedOutputStream.computeInt32Size(7, i5);
            }
            int i6 = this.valueLT_;
            if (i6 != 0) {
                i2 += CodedOutputStream.computeInt32Size(8, i6);
            }
            int i7 = this.valueRT_;
            if (i7 != 0) {
                i2 += CodedOutputStream.computeInt32Size(9, i7);
            }
            int i8 = this.valueOrigin_;
            if (i8 != 0) {
                i2 += CodedOutputStream.computeInt32Size(10, i8);
            }
            int i9 = this.valueMouseState_;
            if (i9 != 0) {
                i2 += CodedOutputStream.computeInt32Size(11, i9);
            }
            if (!getClientTimeBytes().isEmpty()) {
                i2 += GeneratedMessageV3.computeStringSize(12, this.clientTime_);
            }
            int serializedSize = i2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof OneInputOPData)) {
                return super.equals(obj);
            }
            OneInputOPData oneInputOPData = (OneInputOPData) obj;
            if (this.inputOp_ != oneInputOPData.inputOp_ || this.inputState_ != oneInputOPData.inputState_ || getValue() != oneInputOPData.getValue() || hasCursorPos() != oneInputOPData.hasCursorPos()) {
                return false;
            }
            if ((hasCursorPos() && !getCursorPos().equals(oneInputOPData.getCursorPos())) || hasMousePos() != oneInputOPData.hasMousePos()) {
                return false;
            }
            if ((hasMousePos() && !getMousePos().equals(oneInputOPData.getMousePos())) || getOpDevice() != oneInputOPData.getOpDevice() || getXinputUserIndex() != oneInputOPData.getXinputUserIndex() || getValueLT() != oneInputOPData.getValueLT() || getValueRT() != oneInputOPData.getValueRT() || getValueOrigin() != oneInputOPData.getValueOrigin() || getValueMouseState() != oneInputOPData.getValueMouseState() || !getClientTime().equals(oneInputOPData.getClientTime()) || !this.unknownFields.equals(oneInputOPData.unknownFields)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = ((((((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.inputOp_) * 37 + 2) * 53 + this.inputState_) * 37 + 3) * 53 + getValue();
            if (hasCursorPos()) {
                hashCode = (((hashCode * 37) + 4) * 53) + getCursorPos().hashCode();
            }
            if (hasMousePos()) {
                hashCode = (((hashCode * 37) + 5) * 53) + getMousePos().hashCode();
            }
            int hashCode2 = ((((((((((((((hashCode * 37 + 6) * 53 + getOpDevice()) * 37 + 7) * 53 + getXinputUserIndex()) * 37 + 8) * 53 + getValueLT()) * 37 + 9) * 53 + getValueRT()) * 37 + 10) * 53 + getValueOrigin()) * 37 + 11) * 53 + getValueMouseState()) * 37 + 12) * 53 + getClientTime().hashCode()) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public Parser<OneInputOPData> getParserForType() {
            return PARSER;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public OneInputOPData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public enum InputOP implements ProtocolMessageEnum {
            OP_KEY_BEGIN(0),
            OP_KEY_VK_XBUTTON1(5),
            OP_KEY_VK_CAPITAL(20),
            OP_KEY_VK_SPACE(32),
            OP_KEY_VK_NUMLOCK(144),
            OP_KEY_VK_SCROLL(145),
            OP_KEY_END(510),
            OP_MOUSE_BEGIN(511),
            OP_MOUSE_BUTTON_LEFT(512),
            OP_MOUSE_BUTTON_MIDDLE(513),
            OP_MOUSE_BUTTON_RIGHT(514),
            OP_MOUSE_WHEEL(515),
            OP_MOUSE_MOV(516),
            OP_MOUSE_END(766),
            OP_GAMEPAD_BEGIN(767),
            OP_GAMEPAD_BTN_A(768),
            OP_GAMEPAD_BTN_B(769),
            OP_GAMEPAD_BTN_C(770),
            OP_GAMEPAD_BTN_D(771),
            OP_GAMEPAD_BTN_L1(772),
            OP_GAMEPAD_BTN_R1(773),
            OP_GAMEPAD_BTN_L2(774),
            OP_GAMEPAD_BTN_R2(775),
            OP_GAMEPAD_BTN_SELECT(776),
            OP_GAMEPAD_BTN_START(777),
            OP_GAMEPAD_BTN_LA(778),
            OP_GAMEPAD_BTN_RA(779),
            OP_GAMEPAD_BTN_MODE(780),
            OP_GAMEPAD_BTN_TURBO(781),
            OP_GAMEPAD_BTN_CLEAR(782),
            OP_GAEMPAD_AXIS_POV0(783),
            OP_GAMEPAD_AXIS_X(784),
            OP_GAMEPAD_AXIS_Y(785),
            OP_GAMEPAD_AXIS_Z(786),
            OP_GAMEPAD_AXIS_Z_ROTATION(787),
            OP_GAMEPAD_END(1022),
            OP_XINPUT_BEGIN(1023),
            OP_XINPUT_BUTTONS(1024),
            OP_XINPUT_LEFT_TRIGGER(1025),
            OP_XINPUT_RIGHT_TRIGGER(1026),
            OP_XINPUT_THUMB_LX(1027),
            OP_XINPUT_THUMB_LY(1028),
            OP_XINPUT_THUMB_RX(1029),
            OP_XINPUT_THUMB_RY(1030),
            OP_XINPUT_A_BUTTON(1031),
            OP_XINPUT_END(1150),
            OP_TOUCH(1152),
            UNRECOGNIZED(-1);

            public static final int OP_GAEMPAD_AXIS_POV0_VALUE = 783;
            public static final int OP_GAMEPAD_AXIS_X_VALUE = 784;
            public static final int OP_GAMEPAD_AXIS_Y_VALUE = 785;
            public static final int OP_GAMEPAD_AXIS_Z_ROTATION_VALUE = 787;
            public static final int OP_GAMEPAD_AXIS_Z_VALUE = 786;
            public static final int OP_GAMEPAD_BEGIN_VALUE = 767;
            public static final int OP_GAMEPAD_BTN_A_VALUE = 768;
            public static final int OP_GAMEPAD_BTN_B_VALUE = 769;
            public static final int OP_GAMEPAD_BTN_CLEAR_VALUE = 782;
            public static final int OP_GAMEPAD_BTN_C_VALUE = 770;
            public static final int OP_GAMEPAD_BTN_D_VALUE = 771;
            public static final int OP_GAMEPAD_BTN_L1_VALUE = 772;
            public static final int OP_GAMEPAD_BTN_L2_VALUE = 774;
            public static final int OP_GAMEPAD_BTN_LA_VALUE = 778;
            public static final int OP_GAMEPAD_BTN_MODE_VALUE = 780;
            public static final int OP_GAMEPAD_BTN_R1_VALUE = 773;
            public static final int OP_GAMEPAD_BTN_R2_VALUE = 775;
            public static final int OP_GAMEPAD_BTN_RA_VALUE = 779;
            public static final int OP_GAMEPAD_BTN_SELECT_VALUE = 776;
            public static final int OP_GAMEPAD_BTN_START_VALUE = 777;
            public static final int OP_GAMEPAD_BTN_TURBO_VALUE = 781;
            public static final int OP_GAMEPAD_END_VALUE = 1022;
            public static final int OP_KEY_BEGIN_VALUE = 0;
            public static final int OP_KEY_END_VALUE = 510;
            public static final int OP_KEY_VK_CAPITAL_VALUE = 20;
            public static final int OP_KEY_VK_NUMLOCK_VALUE = 144;
            public static final int OP_KEY_VK_SCROLL_VALUE = 145;
            public static final int OP_KEY_VK_SPACE_VALUE = 32;
            public static final int OP_KEY_VK_XBUTTON1_VALUE = 5;
            public static final int OP_MOUSE_BEGIN_VALUE = 511;
            public static final int OP_MOUSE_BUTTON_LEFT_VALUE = 512;
            public static final int OP_MOUSE_BUTTON_MIDDLE_VALUE = 513;
            public static final int OP_MOUSE_BUTTON_RIGHT_VALUE = 514;
            public static final int OP_MOUSE_END_VALUE = 766;
            public static final int OP_MOUSE_MOV_VALUE = 516;
            public static final int OP_MOUSE_WHEEL_VALUE = 515;
            public static final int OP_TOUCH_VALUE = 1152;
            public static final int OP_XINPUT_A_BUTTON_VALUE = 1031;
            public static final int OP_XINPUT_BEGIN_VALUE = 1023;
            public static final int OP_XINPUT_BUTTONS_VALUE = 1024;
            public static final int OP_XINPUT_END_VALUE = 1150;
            public static final int OP_XINPUT_LEFT_TRIGGER_VALUE = 1025;
            public static final int OP_XINPUT_RIGHT_TRIGGER_VALUE = 1026;
            public static final int OP_XINPUT_THUMB_LX_VALUE = 1027;
            public static final int OP_XINPUT_THUMB_LY_VALUE = 1028;
            public static final int OP_XINPUT_THUMB_RX_VALUE = 1029;
            public static final int OP_XINPUT_THUMB_RY_VALUE = 1030;
            private static final Internal.EnumLiteMap<InputOP> internalValueMap = new Internal.EnumLiteMap<InputOP>() {
                public InputOP findValueByNumber(int i) {
                    return InputOP.forNumber(i);
                }
            };
            private static final InputOP[] VALUES = values();
            private final int value;

            private InputOP(int i) {
                this.value = i;
            }

            @Deprecated
            public static InputOP valueOf(int i) {
                return forNumber(i);
            }

            public static InputOP forNumber(int i) {
                if (i == 1150) {
                    return OP_XINPUT_END;
                }
                if (i == 1152) {
                    return OP_TOUCH;
                }
                switch (i) {
                    case 0:
                        return OP_KEY_BEGIN;
                    case 5:
                        return OP_KEY_VK_XBUTTON1;
                    case 20:
                        return OP_KEY_VK_CAPITAL;
                    case 32:
                        return OP_KEY_VK_SPACE;
                    case OP_KEY_VK_NUMLOCK_VALUE /*144*/:
                        return OP_KEY_VK_NUMLOCK;
                    case OP_KEY_VK_SCROLL_VALUE /*145*/:
                        return OP_KEY_VK_SCROLL;
                    default:
                        switch (i) {
                            case OP_KEY_END_VALUE /*510*/:
                                return OP_KEY_END;
                            case OP_MOUSE_BEGIN_VALUE /*511*/:
                                return OP_MOUSE_BEGIN;
                            case OP_MOUSE_BUTTON_LEFT_VALUE /*512*/:
                                return OP_MOUSE_BUTTON_LEFT;
                            case OP_MOUSE_BUTTON_MIDDLE_VALUE /*513*/:
                                return OP_MOUSE_BUTTON_MIDDLE;
                            case OP_MOUSE_BUTTON_RIGHT_VALUE /*514*/:
                                return OP_MOUSE_BUTTON_RIGHT;
                            case OP_MOUSE_WHEEL_VALUE /*515*/:
                                return OP_MOUSE_WHEEL;
                            case OP_MOUSE_MOV_VALUE /*516*/:
                                return OP_MOUSE_MOV;
                            default:
                                switch (i) {
                                    case OP_MOUSE_END_VALUE /*766*/:
                                        return OP_MOUSE_END;
                                    case OP_GAMEPAD_BEGIN_VALUE /*767*/:
                                        return OP_GAMEPAD_BEGIN;
                                    case OP_GAMEPAD_BTN_A_VALUE /*768*/:
                                        return OP_GAMEPAD_BTN_A;
                                    case OP_GAMEPAD_BTN_B_VALUE /*769*/:
                                        return OP_GAMEPAD_BTN_B;
                                    case OP_GAMEPAD_BTN_C_VALUE /*770*/:
                                        return OP_GAMEPAD_BTN_C;
                                    case OP_GAMEPAD_BTN_D_VALUE /*771*/:
                                        return OP_GAMEPAD_BTN_D;
                                    case OP_GAMEPAD_BTN_L1_VALUE /*772*/:
                                        return OP_GAMEPAD_BTN_L1;
                                    case OP_GAMEPAD_BTN_R1_VALUE /*773*/:
                                        return OP_GAMEPAD_BTN_R1;
                                    case OP_GAMEPAD_BTN_L2_VALUE /*774*/:
                                        return OP_GAMEPAD_BTN_L2;
                                    case OP_GAMEPAD_BTN_R2_VALUE /*775*/:
                                        return OP_GAMEPAD_BTN_R2;
                                    case OP_GAMEPAD_BTN_SELECT_VALUE /*776*/:
                                        return OP_GAMEPAD_BTN_SELECT;
                                    case OP_GAMEPAD_BTN_START_VALUE /*777*/:
                                        return OP_GAMEPAD_BTN_START;
                                    case OP_GAMEPAD_BTN_LA_VALUE /*778*/:
                                        return OP_GAMEPAD_BTN_LA;
                                    case OP_GAMEPAD_BTN_RA_VALUE /*779*/:
                                        return OP_GAMEPAD_BTN_RA;
                                    case OP_GAMEPAD_BTN_MODE_VALUE /*780*/:
                                        return OP_GAMEPAD_BTN_MODE;
                                    case OP_GAMEPAD_BTN_TURBO_VALUE /*781*/:
                                        return OP_GAMEPAD_BTN_TURBO;
                                    case OP_GAMEPAD_BTN_CLEAR_VALUE /*782*/:
                                        return OP_GAMEPAD_BTN_CLEAR;
                                    case OP_GAEMPAD_AXIS_POV0_VALUE /*783*/:
                                        return OP_GAEMPAD_AXIS_POV0;
                                    case OP_GAMEPAD_AXIS_X_VALUE /*784*/:
                                        return OP_GAMEPAD_AXIS_X;
                                    case OP_GAMEPAD_AXIS_Y_VALUE /*785*/:
                                        return OP_GAMEPAD_AXIS_Y;
                                    case OP_GAMEPAD_AXIS_Z_VALUE /*786*/:
                                        return OP_GAMEPAD_AXIS_Z;
                                    case OP_GAMEPAD_AXIS_Z_ROTATION_VALUE /*787*/:
                                        return OP_GAMEPAD_AXIS_Z_ROTATION;
                                    default:
                                        switch (i) {
                                            case OP_GAMEPAD_END_VALUE /*1022*/:
                                                return OP_GAMEPAD_END;
                                            case OP_XINPUT_BEGIN_VALUE /*1023*/:
                                                return OP_XINPUT_BEGIN;
                                            case OP_XINPUT_BUTTONS_VALUE /*1024*/:
                                                return OP_XINPUT_BUTTONS;
                                            case OP_XINPUT_LEFT_TRIGGER_VALUE /*1025*/:
                                                return OP_XINPUT_LEFT_TRIGGER;
                                            case OP_XINPUT_RIGHT_TRIGGER_VALUE /*1026*/:
                                                return OP_XINPUT_RIGHT_TRIGGER;
                                            case OP_XINPUT_THUMB_LX_VALUE /*1027*/:
                                                return OP_XINPUT_THUMB_LX;
                                            case OP_XINPUT_THUMB_LY_VALUE /*1028*/:
                                                return OP_XINPUT_THUMB_LY;
                                            case OP_XINPUT_THUMB_RX_VALUE /*1029*/:
                                                return OP_XINPUT_THUMB_RX;
                                            case OP_XINPUT_THUMB_RY_VALUE /*1030*/:
                                                return OP_XINPUT_THUMB_RY;
                                            case OP_XINPUT_A_BUTTON_VALUE /*1031*/:
                                                return OP_XINPUT_A_BUTTON;
                                            default:
                                                return null;
                                        }
                                }
                        }
                }
            }

            public static Internal.EnumLiteMap<InputOP> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this != UNRECOGNIZED) {
                    return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
                }
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return (Descriptors.EnumDescriptor) OneInputOPData.getDescriptor().getEnumTypes().get(1);
            }

            public static InputOP valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
                if (enumValueDescriptor.getType() == getDescriptor()) {
                    return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            public final int getNumber() {
                if (this != UNRECOGNIZED) {
                    return this.value;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
        }

        public enum InputState implements ProtocolMessageEnum {
            OP_STATE_NONE(0),
            OP_STATE_DEFAULT(1),
            OP_STATE_DOWN(2),
            OP_STATE_UP(3),
            OP_VK_UNTOGGLED(4),
            OP_VK_TOGGLED(5),
            UNRECOGNIZED(-1);

            public static final int OP_STATE_DEFAULT_VALUE = 1;
            public static final int OP_STATE_DOWN_VALUE = 2;
            public static final int OP_STATE_NONE_VALUE = 0;
            public static final int OP_STATE_UP_VALUE = 3;
            public static final int OP_VK_TOGGLED_VALUE = 5;
            public static final int OP_VK_UNTOGGLED_VALUE = 4;
            private static final Internal.EnumLiteMap<InputState> internalValueMap = new Internal.EnumLiteMap<InputState>() {
                public InputState findValueByNumber(int i) {
                    return InputState.forNumber(i);
                }
            };
            private static final InputState[] VALUES = values();
            private final int value;

            private InputState(int i) {
                this.value = i;
            }

            @Deprecated
            public static InputState valueOf(int i) {
                return forNumber(i);
            }

            public static InputState forNumber(int i) {
                if (i == 0) {
                    return OP_STATE_NONE;
                }
                if (i == 1) {
                    return OP_STATE_DEFAULT;
                }
                if (i == 2) {
                    return OP_STATE_DOWN;
                }
                if (i == 3) {
                    return OP_STATE_UP;
                }
                if (i == 4) {
                    return OP_VK_UNTOGGLED;
                }
                if (i != 5) {
                    return null;
                }
                return OP_VK_TOGGLED;
            }

            public static Internal.EnumLiteMap<InputState> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this != UNRECOGNIZED) {
                    return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
                }
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return (Descriptors.EnumDescriptor) OneInputOPData.getDescriptor().getEnumTypes().get(0);
            }

            public static InputState valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
                if (enumValueDescriptor.getType() == getDescriptor()) {
                    return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            public final int getNumber() {
                if (this != UNRECOGNIZED) {
                    return this.value;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements OneInputOPDataOrBuilder {
            private SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> cursorPosBuilder_;
            private CoordinatePos cursorPos_;
            private SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> mousePosBuilder_;
            private CoordinatePos mousePos_;
            private int opDevice_;
            private int valueLT_;
            private int valueMouseState_;
            private int valueOrigin_;
            private int valueRT_;
            private int value_;
            private int xinputUserIndex_;
            private int inputOp_ = 0;
            private int inputState_ = 0;
            private Object clientTime_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_OneInputOPData_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_OneInputOPData_fieldAccessorTable.ensureFieldAccessorsInitialized(OneInputOPData.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = OneInputOPData.alwaysUseFieldBuilders;
            }

            public Builder clear() {
                super.clear();
                this.inputOp_ = 0;
                this.inputState_ = 0;
                this.value_ = 0;
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.cursorPosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.cursorPos_ = null;
                } else {
                    this.cursorPos_ = null;
                    this.cursorPosBuilder_ = null;
                }
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV32 = this.mousePosBuilder_;
                if (singleFieldBuilderV32 == null) {
                    this.mousePos_ = null;
                } else {
                    this.mousePos_ = null;
                    this.mousePosBuilder_ = null;
                }
                this.opDevice_ = 0;
                this.xinputUserIndex_ = 0;
                this.valueLT_ = 0;
                this.valueRT_ = 0;
                this.valueOrigin_ = 0;
                this.valueMouseState_ = 0;
                this.clientTime_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_OneInputOPData_descriptor;
            }

            public OneInputOPData getDefaultInstanceForType() {
                return OneInputOPData.getDefaultInstance();
            }

            public OneInputOPData build() {
                OneInputOPData buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public OneInputOPData buildPartial() {
                OneInputOPData oneInputOPData = new OneInputOPData(this);
                oneInputOPData.inputOp_ = this.inputOp_;
                oneInputOPData.inputState_ = this.inputState_;
                oneInputOPData.value_ = this.value_;
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.cursorPosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    oneInputOPData.cursorPos_ = this.cursorPos_;
                } else {
                    oneInputOPData.cursorPos_ = singleFieldBuilderV3.build();
                }
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV32 = this.mousePosBuilder_;
                if (singleFieldBuilderV32 == null) {
                    oneInputOPData.mousePos_ = this.mousePos_;
                } else {
                    oneInputOPData.mousePos_ = singleFieldBuilderV32.build();
                }
                oneInputOPData.opDevice_ = this.opDevice_;
                oneInputOPData.xinputUserIndex_ = this.xinputUserIndex_;
                oneInputOPData.valueLT_ = this.valueLT_;
                oneInputOPData.valueRT_ = this.valueRT_;
                oneInputOPData.valueOrigin_ = this.valueOrigin_;
                oneInputOPData.valueMouseState_ = this.valueMouseState_;
                oneInputOPData.clientTime_ = this.clientTime_;
                onBuilt();
                return oneInputOPData;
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

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof OneInputOPData) {
                    return mergeFrom((OneInputOPData) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(OneInputOPData oneInputOPData) {
                if (oneInputOPData == OneInputOPData.getDefaultInstance()) {
                    return this;
                }
                if (oneInputOPData.inputOp_ != 0) {
                    setInputOpValue(oneInputOPData.getInputOpValue());
                }
                if (oneInputOPData.inputState_ != 0) {
                    setInputStateValue(oneInputOPData.getInputStateValue());
                }
                if (oneInputOPData.getValue() != 0) {
                    setValue(oneInputOPData.getValue());
                }
                if (oneInputOPData.hasCursorPos()) {
                    mergeCursorPos(oneInputOPData.getCursorPos());
                }
                if (oneInputOPData.hasMousePos()) {
                    mergeMousePos(oneInputOPData.getMousePos());
                }
                if (oneInputOPData.getOpDevice() != 0) {
                    setOpDevice(oneInputOPData.getOpDevice());
                }
                if (oneInputOPData.getXinputUserIndex() != 0) {
                    setXinputUserIndex(oneInputOPData.getXinputUserIndex());
                }
                if (oneInputOPData.getValueLT() != 0) {
                    setValueLT(oneInputOPData.getValueLT());
                }
                if (oneInputOPData.getValueRT() != 0) {
                    setValueRT(oneInputOPData.getValueRT());
                }
                if (oneInputOPData.getValueOrigin() != 0) {
                    setValueOrigin(oneInputOPData.getValueOrigin());
                }
                if (oneInputOPData.getValueMouseState() != 0) {
                    setValueMouseState(oneInputOPData.getValueMouseState());
                }
                if (!oneInputOPData.getClientTime().isEmpty()) {
                    this.clientTime_ = oneInputOPData.clientTime_;
                    onChanged();
                }
                mergeUnknownFields(oneInputOPData.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                OneInputOPData oneInputOPData;
                OneInputOPData oneInputOPData2 = null;
                try {
                    try {
                        oneInputOPData = (OneInputOPData) OneInputOPData.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        oneInputOPData2 = (OneInputOPData) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (oneInputOPData2 != null) {
                        mergeFrom(oneInputOPData2);
                    }
                    throw th;
                }
                if (oneInputOPData != null) {
                    mergeFrom(oneInputOPData);
                }
                return this;
            }

            public int getInputOpValue() {
                return this.inputOp_;
            }

            public Builder setInputOpValue(int i) {
                this.inputOp_ = i;
                onChanged();
                return this;
            }

            public InputOP getInputOp() {
                InputOP forNumber = InputOP.valueOf(this.inputOp_);
                return forNumber == null ? InputOP.UNRECOGNIZED : forNumber;
            }

            public Builder setInputOp(InputOP inputOP) {
                if (inputOP != null) {
                    this.inputOp_ = inputOP.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearInputOp() {
                this.inputOp_ = 0;
                onChanged();
                return this;
            }

            public int getInputStateValue() {
                return this.inputState_;
            }

            public Builder setInputStateValue(int i) {
                this.inputState_ = i;
                onChanged();
                return this;
            }

            public InputState getInputState() {
                InputState forNumber = InputState.valueOf(this.inputState_);
                return forNumber == null ? InputState.UNRECOGNIZED : forNumber;
            }

            public Builder setInputState(InputState inputState) {
                if (inputState != null) {
                    this.inputState_ = inputState.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearInputState() {
                this.inputState_ = 0;
                onChanged();
                return this;
            }

            public int getValue() {
                return this.value_;
            }

            public Builder setValue(int i) {
                this.value_ = i;
                onChanged();
                return this;
            }

            public Builder clearValue() {
                this.value_ = 0;
                onChanged();
                return this;
            }

            public boolean hasCursorPos() {
                return (this.cursorPosBuilder_ == null && this.cursorPos_ == null) ? false : true;
            }

            public CoordinatePos getCursorPos() {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.cursorPosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    CoordinatePos coordinatePos = this.cursorPos_;
                    return coordinatePos == null ? CoordinatePos.getDefaultInstance() : coordinatePos;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public Builder setCursorPos(CoordinatePos coordinatePos) {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.cursorPosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (coordinatePos != null) {
                        this.cursorPos_ = coordinatePos;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    singleFieldBuilderV3.setMessage(coordinatePos);
                }
                return this;
            }

            public Builder setCursorPos(CoordinatePos.Builder builder) {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.cursorPosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.cursorPos_ = builder.build();
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                return this;
            }

            public Builder mergeCursorPos(CoordinatePos coordinatePos) {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.cursorPosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    CoordinatePos coordinatePos2 = this.cursorPos_;
                    if (coordinatePos2 != null) {
                        this.cursorPos_ = CoordinatePos.newBuilder(coordinatePos2).mergeFrom(coordinatePos).buildPartial();
                    } else {
                        this.cursorPos_ = coordinatePos;
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(coordinatePos);
                }
                return this;
            }

            public Builder clearCursorPos() {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.cursorPosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.cursorPos_ = null;
                    onChanged();
                } else {
                    this.cursorPos_ = null;
                    this.cursorPosBuilder_ = null;
                }
                return this;
            }

            public CoordinatePos.Builder getCursorPosBuilder() {
                onChanged();
                return (CoordinatePos.Builder) getCursorPosFieldBuilder().getBuilder();
            }

            public CoordinatePosOrBuilder getCursorPosOrBuilder() {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.cursorPosBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                CoordinatePos coordinatePos = this.cursorPos_;
                return coordinatePos == null ? CoordinatePos.getDefaultInstance() : coordinatePos;
            }

            private SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> getCursorPosFieldBuilder() {
                if (this.cursorPosBuilder_ == null) {
                    this.cursorPosBuilder_ = new SingleFieldBuilderV3<>(getCursorPos(), getParentForChildren(), isClean());
                    this.cursorPos_ = null;
                }
                return this.cursorPosBuilder_;
            }

            public boolean hasMousePos() {
                return (this.mousePosBuilder_ == null && this.mousePos_ == null) ? false : true;
            }

            public CoordinatePos getMousePos() {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.mousePosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    CoordinatePos coordinatePos = this.mousePos_;
                    return coordinatePos == null ? CoordinatePos.getDefaultInstance() : coordinatePos;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public Builder setMousePos(CoordinatePos coordinatePos) {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.mousePosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (coordinatePos != null) {
                        this.mousePos_ = coordinatePos;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    singleFieldBuilderV3.setMessage(coordinatePos);
                }
                return this;
            }

            public Builder setMousePos(CoordinatePos.Builder builder) {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.mousePosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.mousePos_ = builder.build();
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                return this;
            }

            public Builder mergeMousePos(CoordinatePos coordinatePos) {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.mousePosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    CoordinatePos coordinatePos2 = this.mousePos_;
                    if (coordinatePos2 != null) {
                        this.mousePos_ = CoordinatePos.newBuilder(coordinatePos2).mergeFrom(coordinatePos).buildPartial();
                    } else {
                        this.mousePos_ = coordinatePos;
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(coordinatePos);
                }
                return this;
            }

            public Builder clearMousePos() {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.mousePosBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.mousePos_ = null;
                    onChanged();
                } else {
                    this.mousePos_ = null;
                    this.mousePosBuilder_ = null;
                }
                return this;
            }

            public CoordinatePos.Builder getMousePosBuilder() {
                onChanged();
                return (CoordinatePos.Builder) getMousePosFieldBuilder().getBuilder();
            }

            public CoordinatePosOrBuilder getMousePosOrBuilder() {
                SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> singleFieldBuilderV3 = this.mousePosBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                CoordinatePos coordinatePos = this.mousePos_;
                return coordinatePos == null ? CoordinatePos.getDefaultInstance() : coordinatePos;
            }

            private SingleFieldBuilderV3<CoordinatePos, CoordinatePos.Builder, CoordinatePosOrBuilder> getMousePosFieldBuilder() {
                if (this.mousePosBuilder_ == null) {
                    this.mousePosBuilder_ = new SingleFieldBuilderV3<>(getMousePos(), getParentForChildren(), isClean());
                    this.mousePos_ = null;
                }
                return this.mousePosBuilder_;
            }

            public int getOpDevice() {
                return this.opDevice_;
            }

            public Builder setOpDevice(int i) {
                this.opDevice_ = i;
                onChanged();
                return this;
            }

            public Builder clearOpDevice() {
                this.opDevice_ = 0;
                onChanged();
                return this;
            }

            public int getXinputUserIndex() {
                return this.xinputUserIndex_;
            }

            public Builder setXinputUserIndex(int i) {
                this.xinputUserIndex_ = i;
                onChanged();
                return this;
            }

            public Builder clearXinputUserIndex() {
                this.xinputUserIndex_ = 0;
                onChanged();
                return this;
            }

            public int getValueLT() {
                return this.valueLT_;
            }

            public Builder setValueLT(int i) {
                this.valueLT_ = i;
                onChanged();
                return this;
            }

            public Builder clearValueLT() {
                this.valueLT_ = 0;
                onChanged();
                return this;
            }

            public int getValueRT() {
                return this.valueRT_;
            }

            public Builder setValueRT(int i) {
                this.valueRT_ = i;
                onChanged();
                return this;
            }

            public Builder clearValueRT() {
                this.valueRT_ = 0;
                onChanged();
                return this;
            }

            public int getValueOrigin() {
                return this.valueOrigin_;
            }

            public Builder setValueOrigin(int i) {
                this.valueOrigin_ = i;
                onChanged();
                return this;
            }

            public Builder clearValueOrigin() {
                this.valueOrigin_ = 0;
                onChanged();
                return this;
            }

            public int getValueMouseState() {
                return this.valueMouseState_;
            }

            public Builder setValueMouseState(int i) {
                this.valueMouseState_ = i;
                onChanged();
                return this;
            }

            public Builder clearValueMouseState() {
                this.valueMouseState_ = 0;
                onChanged();
                return this;
            }

            public String getClientTime() {
                Object obj = this.clientTime_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.clientTime_ = stringUtf8;
                return stringUtf8;
            }

            public ByteString getClientTimeBytes() {
                Object obj = this.clientTime_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.clientTime_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setClientTime(String str) {
                if (str != null) {
                    this.clientTime_ = str;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearClientTime() {
                this.clientTime_ = OneInputOPData.getDefaultInstance().getClientTime();
                onChanged();
                return this;
            }

            public Builder setClientTimeBytes(ByteString byteString) {
                if (byteString != null) {
                    GeneratedMessageV3.checkByteStringIsUtf8(byteString);
                    this.clientTime_ = byteString;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    public interface OneInputOPDataOrBuilder extends MessageOrBuilder {
        String getClientTime();

        ByteString getClientTimeBytes();

        CoordinatePos getCursorPos();

        CoordinatePosOrBuilder getCursorPosOrBuilder();

        OneInputOPData.InputOP getInputOp();

        int getInputOpValue();

        OneInputOPData.InputState getInputState();

        int getInputStateValue();

        CoordinatePos getMousePos();

        CoordinatePosOrBuilder getMousePosOrBuilder();

        int getOpDevice();

        int getValue();

        int getValueLT();

        int getValueMouseState();

        int getValueOrigin();

        int getValueRT();

        int getXinputUserIndex();

        boolean hasCursorPos();

        boolean hasMousePos();
    }

    public static final class InputOPData extends GeneratedMessageV3 implements InputOPDataOrBuilder {
        public static final int OPLIST_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final InputOPData DEFAULT_INSTANCE = new InputOPData();
        private static final Parser<InputOPData> PARSER = new AbstractParser<InputOPData>() {
            public InputOPData parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new InputOPData(codedInputStream, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized;
        private List<OneInputOPData> opList_;

        private InputOPData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private InputOPData() {
            this.memoizedIsInitialized = -1;
            this.opList_ = Collections.emptyList();
        }

        private InputOPData(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            int i;
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
                boolean z = false;
                int i2 = 0;
                while (!z) {
                    try {
                        try {
                            i = codedInputStream.readTag();
                            if (i == 0) {
                                z = true;
                            } else if (i != 10) {
                                if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, i)) {
                                    z = true;
                                }
                            } else {
                                if ((i2 & 1) == 0) {
                                    this.opList_ = new ArrayList<>();
                                    i2 |= 1;
                                }
                                this.opList_.add(codedInputStream.readMessage(OneInputOPData.parser(), extensionRegistryLite));
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        if ((i2 & 1) != 0) {
                            this.opList_ = Collections.unmodifiableList(this.opList_);
                        }
                        this.unknownFields = newBuilder.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                if ((i2 & 1) != 0) {
                    this.opList_ = Collections.unmodifiableList(this.opList_);
                }
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AcgInputDev.internal_static_com_jalrivio_engine_input_InputOPData_descriptor;
        }

        public static InputOPData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static InputOPData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static InputOPData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static InputOPData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static InputOPData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static InputOPData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static InputOPData parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static InputOPData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static InputOPData parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static InputOPData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static InputOPData parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static InputOPData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(InputOPData inputOPData) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(inputOPData);
        }

        public static InputOPData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<InputOPData> parser() {
            return PARSER;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new InputOPData();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgInputDev.internal_static_com_jalrivio_engine_input_InputOPData_fieldAccessorTable.ensureFieldAccessorsInitialized(InputOPData.class, Builder.class);
        }

        public List<OneInputOPData> getOpListList() {
            return this.opList_;
        }

        public List<? extends OneInputOPDataOrBuilder> getOpListOrBuilderList() {
            return this.opList_;
        }

        public int getOpListCount() {
            return this.opList_.size();
        }

        public OneInputOPData getOpList(int i) {
            return this.opList_.get(i);
        }

        public OneInputOPDataOrBuilder getOpListOrBuilder(int i) {
            return this.opList_.get(i);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            for (int i = 0; i < this.opList_.size(); i++) {
                codedOutputStream.writeMessage(1, this.opList_.get(i));
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            for (int i3 = 0; i3 < this.opList_.size(); i3++) {
                i2 += CodedOutputStream.computeMessageSize(1, this.opList_.get(i3));
            }
            int serializedSize = i2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof InputOPData)) {
                return super.equals(obj);
            }
            InputOPData inputOPData = (InputOPData) obj;
            if (!getOpListList().equals(inputOPData.getOpListList()) || !this.unknownFields.equals(inputOPData.unknownFields)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (getOpListCount() > 0) {
                hashCode = (((hashCode * 37) + 1) * 53) + getOpListList().hashCode();
            }
            int hashCode2 = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public Parser<InputOPData> getParserForType() {
            return PARSER;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public InputOPData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements InputOPDataOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> opListBuilder_;
            private List<OneInputOPData> opList_ = Collections.emptyList();

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_InputOPData_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_InputOPData_fieldAccessorTable.ensureFieldAccessorsInitialized(InputOPData.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (InputOPData.alwaysUseFieldBuilders) {
                    getOpListFieldBuilder();
                }
            }

            public Builder clear() {
                super.clear();
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.opList_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_InputOPData_descriptor;
            }

            public InputOPData getDefaultInstanceForType() {
                return InputOPData.getDefaultInstance();
            }

            public InputOPData build() {
                InputOPData buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public InputOPData buildPartial() {
                InputOPData inputOPData = new InputOPData(this);
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 1) != 0) {
                        this.opList_ = Collections.unmodifiableList(this.opList_);
                        this.bitField0_ &= -2;
                    }
                    inputOPData.opList_ = this.opList_;
                } else {
                    inputOPData.opList_ = repeatedFieldBuilderV3.build();
                }
                onBuilt();
                return inputOPData;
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

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof InputOPData) {
                    return mergeFrom((InputOPData) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(InputOPData inputOPData) {
                if (inputOPData == InputOPData.getDefaultInstance()) {
                    return this;
                }
                if (this.opListBuilder_ == null) {
                    if (!inputOPData.opList_.isEmpty()) {
                        if (this.opList_.isEmpty()) {
                            this.opList_ = inputOPData.opList_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureOpListIsMutable();
                            this.opList_.addAll(inputOPData.opList_);
                        }
                        onChanged();
                    }
                } else if (!inputOPData.opList_.isEmpty()) {
                    if (this.opListBuilder_.isEmpty()) {
                        this.opListBuilder_.dispose();
                        this.opListBuilder_ = null;
                        this.opList_ = inputOPData.opList_;
                        this.bitField0_ &= -2;
                        this.opListBuilder_ = InputOPData.alwaysUseFieldBuilders ? getOpListFieldBuilder() : null;
                    } else {
                        this.opListBuilder_.addAllMessages(inputOPData.opList_);
                    }
                }
                mergeUnknownFields(inputOPData.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                InputOPData inputOPData;
                InputOPData inputOPData2 = null;
                try {
                    try {
                        inputOPData = (InputOPData) InputOPData.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        inputOPData2 = (InputOPData) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (inputOPData2 != null) {
                        mergeFrom(inputOPData2);
                    }
                    throw th;
                }
                if (inputOPData != null) {
                    mergeFrom(inputOPData);
                }
                return this;
            }

            private void ensureOpListIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.opList_ = new ArrayList<>(this.opList_);
                    this.bitField0_ |= 1;
                }
            }

            public List<OneInputOPData> getOpListList() {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.opList_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            public int getOpListCount() {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.opList_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            public OneInputOPData getOpList(int i) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.opList_.get(i);
                }
                return repeatedFieldBuilderV3.getMessage(i);
            }

            public Builder setOpList(int i, OneInputOPData oneInputOPData) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (oneInputOPData != null) {
                        ensureOpListIsMutable();
                        this.opList_.set(i, oneInputOPData);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.setMessage(i, oneInputOPData);
                }
                return this;
            }

            public Builder setOpList(int i, OneInputOPData.Builder builder) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureOpListIsMutable();
                    this.opList_.set(i, builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(i, builder.build());
                }
                return this;
            }

            public Builder addOpList(OneInputOPData oneInputOPData) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (oneInputOPData != null) {
                        ensureOpListIsMutable();
                        this.opList_.add(oneInputOPData);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(oneInputOPData);
                }
                return this;
            }

            public Builder addOpList(int i, OneInputOPData oneInputOPData) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (oneInputOPData != null) {
                        ensureOpListIsMutable();
                        this.opList_.add(i, oneInputOPData);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(i, oneInputOPData);
                }
                return this;
            }

            public Builder addOpList(OneInputOPData.Builder builder) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureOpListIsMutable();
                    this.opList_.add(builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builder.build());
                }
                return this;
            }

            public Builder addOpList(int i, OneInputOPData.Builder builder) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureOpListIsMutable();
                    this.opList_.add(i, builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(i, builder.build());
                }
                return this;
            }

            public Builder addAllOpList(Iterable<? extends OneInputOPData> iterable) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureOpListIsMutable();
                    AbstractMessageLite.Builder.addAll(iterable, this.opList_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(iterable);
                }
                return this;
            }

            public Builder clearOpList() {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.opList_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeOpList(int i) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureOpListIsMutable();
                    this.opList_.remove(i);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(i);
                }
                return this;
            }

            public OneInputOPData.Builder getOpListBuilder(int i) {
                return (OneInputOPData.Builder) getOpListFieldBuilder().getBuilder(i);
            }

            public OneInputOPDataOrBuilder getOpListOrBuilder(int i) {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.opList_.get(i);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(i);
            }

            public List<? extends OneInputOPDataOrBuilder> getOpListOrBuilderList() {
                RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> repeatedFieldBuilderV3 = this.opListBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.opList_);
            }

            public OneInputOPData.Builder addOpListBuilder() {
                return (OneInputOPData.Builder) getOpListFieldBuilder().addBuilder(OneInputOPData.getDefaultInstance());
            }

            public OneInputOPData.Builder addOpListBuilder(int i) {
                return (OneInputOPData.Builder) getOpListFieldBuilder().addBuilder(i, OneInputOPData.getDefaultInstance());
            }

            public List<OneInputOPData.Builder> getOpListBuilderList() {
                return getOpListFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<OneInputOPData, OneInputOPData.Builder, OneInputOPDataOrBuilder> getOpListFieldBuilder() {
                if (this.opListBuilder_ == null) {
                    this.opListBuilder_ = new RepeatedFieldBuilderV3<>(this.opList_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                    this.opList_ = null;
                }
                return this.opListBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    public interface InputOPDataOrBuilder extends MessageOrBuilder {
        OneInputOPData getOpList(int i);

        int getOpListCount();

        List<OneInputOPData> getOpListList();

        OneInputOPDataOrBuilder getOpListOrBuilder(int i);

        List<? extends OneInputOPDataOrBuilder> getOpListOrBuilderList();
    }

    public static final class CoordinatePos extends GeneratedMessageV3 implements CoordinatePosOrBuilder {
        public static final int X_FIELD_NUMBER = 1;
        public static final int Y_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private static final CoordinatePos DEFAULT_INSTANCE = new CoordinatePos();
        private static final Parser<CoordinatePos> PARSER = new AbstractParser<CoordinatePos>() {
            public CoordinatePos parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new CoordinatePos(codedInputStream, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized;
        private int y_;
        private int x_;

        private CoordinatePos(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private CoordinatePos() {
            this.memoizedIsInitialized = -1;
        }

        private CoordinatePos(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite != null) {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag == 8) {
                                    this.x_ = codedInputStream.readInt32();
                                } else if (readTag != 16) {
                                    if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                        z = true;
                                    }
                                } else {
                                    this.y_ = codedInputStream.readInt32();
                                }
                            } else {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        this.unknownFields = newBuilder.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AcgInputDev.internal_static_com_jalrivio_engine_input_CoordinatePos_descriptor;
        }

        public static CoordinatePos parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static CoordinatePos parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static CoordinatePos parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static CoordinatePos parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static CoordinatePos parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static CoordinatePos parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static CoordinatePos parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static CoordinatePos parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static CoordinatePos parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static CoordinatePos parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static CoordinatePos parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static CoordinatePos parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(CoordinatePos coordinatePos) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(coordinatePos);
        }

        public static CoordinatePos getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CoordinatePos> parser() {
            return PARSER;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new CoordinatePos();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AcgInputDev.internal_static_com_jalrivio_engine_input_CoordinatePos_fieldAccessorTable.ensureFieldAccessorsInitialized(CoordinatePos.class, Builder.class);
        }

        public int getX() {
            return this.x_;
        }

        public int getY() {
            return this.y_;
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            int i = this.x_;
            if (i != 0) {
                codedOutputStream.writeInt32(1, i);
            }
            int i2 = this.y_;
            if (i2 != 0) {
                codedOutputStream.writeInt32(2, i2);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            int i3 = this.x_;
            if (i3 != 0) {
                i2 = 0 + CodedOutputStream.computeInt32Size(1, i3);
            }
            int i4 = this.y_;
            if (i4 != 0) {
                i2 += CodedOutputStream.computeInt32Size(2, i4);
            }
            int serializedSize = i2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CoordinatePos)) {
                return super.equals(obj);
            }
            CoordinatePos coordinatePos = (CoordinatePos) obj;
            if (getX() != coordinatePos.getX() || getY() != coordinatePos.getY() || !this.unknownFields.equals(coordinatePos.unknownFields)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = (((((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + getX()) * 37 + 2) * 53 + getY()) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public Parser<CoordinatePos> getParserForType() {
            return PARSER;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public CoordinatePos getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CoordinatePosOrBuilder {
            private int x_;
            private int y_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_CoordinatePos_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_CoordinatePos_fieldAccessorTable.ensureFieldAccessorsInitialized(CoordinatePos.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = CoordinatePos.alwaysUseFieldBuilders;
            }

            public Builder clear() {
                super.clear();
                this.x_ = 0;
                this.y_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AcgInputDev.internal_static_com_jalrivio_engine_input_CoordinatePos_descriptor;
            }

            public CoordinatePos getDefaultInstanceForType() {
                return CoordinatePos.getDefaultInstance();
            }

            public CoordinatePos build() {
                CoordinatePos buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public CoordinatePos buildPartial() {
                CoordinatePos coordinatePos = new CoordinatePos(this);
                coordinatePos.x_ = this.x_;
                coordinatePos.y_ = this.y_;
                onBuilt();
                return coordinatePos;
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

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof CoordinatePos) {
                    return mergeFrom((CoordinatePos) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(CoordinatePos coordinatePos) {
                if (coordinatePos == CoordinatePos.getDefaultInstance()) {
                    return this;
                }
                if (coordinatePos.getX() != 0) {
                    setX(coordinatePos.getX());
                }
                if (coordinatePos.getY() != 0) {
                    setY(coordinatePos.getY());
                }
                mergeUnknownFields(coordinatePos.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                CoordinatePos coordinatePos;
                CoordinatePos coordinatePos2 = null;
                try {
                    try {
                        coordinatePos = (CoordinatePos) CoordinatePos.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        coordinatePos2 = (CoordinatePos) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (coordinatePos2 != null) {
                        mergeFrom(coordinatePos2);
                    }
                    throw th;
                }
                if (coordinatePos != null) {
                    mergeFrom(coordinatePos);
                }
                return this;
            }

            public int getX() {
                return this.x_;
            }

            public Builder setX(int i) {
                this.x_ = i;
                onChanged();
                return this;
            }

            public Builder clearX() {
                this.x_ = 0;
                onChanged();
                return this;
            }

            public int getY() {
                return this.y_;
            }

            public Builder setY(int i) {
                this.y_ = i;
                onChanged();
                return this;
            }

            public Builder clearY() {
                this.y_ = 0;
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
    }

    public interface CoordinatePosOrBuilder extends MessageOrBuilder {
        int getX();

        int getY();
    }

    public enum OpMappingDevice implements ProtocolMessageEnum {
        OP_MAPPING_DEV_STANDARD_BEGIN(0),
        OP_MAPPING_DEV_KEYBOARD(1),
        OP_MAPPING_DEV_MOUSE(2),
        OP_MAPPING_DEV_XINPUT(3),
        OP_MAPPING_DEV_GAMEPAD(4),
        OP_MAPPING_DEV_TOUCH(16),
        OP_MAPPING_DEV_STANDARD_END(62),
        OP_MAPPING_DEV_DISS_GAMEPAD_BEGIN(63),
        OP_MAPPING_DEV_XBOXCONTROLLER_BEGIN(64),
        OP_MAPPING_DEV_XBOXCONTROLLER_END(71),
        OP_MAPPING_DEV_DISS_GAMEPAD_END(126),
        OP_MAPPING_DEV_REMOTEOP_BEGIN(127),
        OP_MAPPING_DEV_REMOTEOP_END(254),
        UNRECOGNIZED(-1);

        public static final int OP_MAPPING_DEV_DISS_GAMEPAD_BEGIN_VALUE = 63;
        public static final int OP_MAPPING_DEV_DISS_GAMEPAD_END_VALUE = 126;
        public static final int OP_MAPPING_DEV_GAMEPAD_VALUE = 4;
        public static final int OP_MAPPING_DEV_KEYBOARD_VALUE = 1;
        public static final int OP_MAPPING_DEV_MOUSE_VALUE = 2;
        public static final int OP_MAPPING_DEV_REMOTEOP_BEGIN_VALUE = 127;
        public static final int OP_MAPPING_DEV_REMOTEOP_END_VALUE = 254;
        public static final int OP_MAPPING_DEV_STANDARD_BEGIN_VALUE = 0;
        public static final int OP_MAPPING_DEV_STANDARD_END_VALUE = 62;
        public static final int OP_MAPPING_DEV_TOUCH_VALUE = 16;
        public static final int OP_MAPPING_DEV_XBOXCONTROLLER_BEGIN_VALUE = 64;
        public static final int OP_MAPPING_DEV_XBOXCONTROLLER_END_VALUE = 71;
        public static final int OP_MAPPING_DEV_XINPUT_VALUE = 3;
        private static final Internal.EnumLiteMap<OpMappingDevice> internalValueMap = new Internal.EnumLiteMap<OpMappingDevice>() {
            public OpMappingDevice findValueByNumber(int i) {
                return OpMappingDevice.forNumber(i);
            }
        };
        private static final OpMappingDevice[] VALUES = values();
        private final int value;

        private OpMappingDevice(int i) {
            this.value = i;
        }

        @Deprecated
        public static OpMappingDevice valueOf(int i) {
            return forNumber(i);
        }

        public static OpMappingDevice forNumber(int i) {
            if (i != 16) {
                if (i == 71) {
                    return OP_MAPPING_DEV_XBOXCONTROLLER_END;
                }
                if (i == 254) {
                    return OP_MAPPING_DEV_REMOTEOP_END;
                }
                switch (i) {
                    case 0:
                        return OP_MAPPING_DEV_STANDARD_BEGIN;
                    case 1:
                        return OP_MAPPING_DEV_KEYBOARD;
                    case 2:
                        return OP_MAPPING_DEV_MOUSE;
                    case 3:
                        return OP_MAPPING_DEV_XINPUT;
                    case 4:
                        return OP_MAPPING_DEV_GAMEPAD;
                    default:
                        switch (i) {
                            case OP_MAPPING_DEV_STANDARD_END_VALUE /*62*/:
                                return OP_MAPPING_DEV_STANDARD_END;
                            case OP_MAPPING_DEV_DISS_GAMEPAD_BEGIN_VALUE /*63*/:
                                return OP_MAPPING_DEV_DISS_GAMEPAD_BEGIN;
                            case OP_MAPPING_DEV_XBOXCONTROLLER_BEGIN_VALUE /*64*/:
                                return OP_MAPPING_DEV_XBOXCONTROLLER_BEGIN;
                            default:
                                switch (i) {
                                    case OP_MAPPING_DEV_DISS_GAMEPAD_END_VALUE /*126*/:
                                        return OP_MAPPING_DEV_DISS_GAMEPAD_END;
                                    case 127:
                                        return OP_MAPPING_DEV_REMOTEOP_BEGIN;
                                    default:
                                        return null;
                                }
                        }
                }
            } else {
                return OP_MAPPING_DEV_TOUCH;
            }
        }

        public static Internal.EnumLiteMap<OpMappingDevice> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this != UNRECOGNIZED) {
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor) AcgInputDev.getDescriptor().getEnumTypes().get(0);
        }

        public static OpMappingDevice valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() == getDescriptor()) {
                return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }
}
