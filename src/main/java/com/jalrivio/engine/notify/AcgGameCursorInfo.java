/*
 * Defines a protocol buffer message with nine fields (gamePid, windowTitle, windowClass, an
 * optional cursor_data byte string, cursor height and width, a three-value showType enum, and x
 * and y hotspots), together with its Builder, its enum and its descriptor wiring. Bytes enter
 * through the parseFrom overloads, which all go through PARSER into the private stream-reading
 * constructor. Values leave through writeTo, which emits the set fields in field-number order and
 * then any retained unknown fields. Presence of each field is one bit in bitField0_, and the
 * message and its Builder use the same bit layout. Eight of the nine fields must be present, so
 * Builder.build throws when one is missing while buildPartial does not.
 */
package com.jalrivio.engine.notify;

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
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;

/**
 * Holder class for the file descriptor, the nested message type and the static block that builds
 * their descriptors. The private constructor keeps it from being instantiated outside this class.
 */
public final class AcgGameCursorInfo {
    private AcgGameCursorInfo() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * The cast selects the ExtensionRegistryLite overload at compile time; without it this call
     * would resolve to this same method and recurse until the stack overflows.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns the file descriptor assigned in the static block at the bottom of this class; the
     * message and enum getDescriptor methods navigate from it by index.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Read-only view shared by the immutable message and its Builder, so code that only reads can
     * accept either. Each hasX reports a presence bit, and each getter still returns the default
     * value (0, empty string, empty bytes or Show) when the field is absent.
     */
    public interface YkGameCursorInfoOrBuilder extends MessageOrBuilder {
        /**
         * <code>required int32 gamePid = 1;</code>
         */
        boolean hasGamePid();

        /**
         * <code>required int32 gamePid = 1;</code>
         */
        int getGamePid();

        /**
         * <code>required string windowTitle = 2;</code>
         */
        boolean hasWindowTitle();

        /**
         * <code>required string windowTitle = 2;</code>
         */
        String getWindowTitle();

        /**
         * <code>required string windowTitle = 2;</code>
         */
        ByteString
        getWindowTitleBytes();

        /**
         * <code>required string windowClass = 3;</code>
         */
        boolean hasWindowClass();

        /**
         * <code>required string windowClass = 3;</code>
         */
        String getWindowClass();

        /**
         * <code>required string windowClass = 3;</code>
         */
        ByteString
        getWindowClassBytes();

        /**
         * <code>optional bytes cursor_data = 4;</code>
         */
        boolean hasCursorData();

        /**
         * <code>optional bytes cursor_data = 4;</code>
         */
        ByteString getCursorData();

        /**
         * <code>required int32 cursor_height = 5;</code>
         */
        boolean hasCursorHeight();

        /**
         * <code>required int32 cursor_height = 5;</code>
         */
        int getCursorHeight();

        /**
         * <code>required int32 cursor_width = 6;</code>
         */
        boolean hasCursorWidth();

        /**
         * <code>required int32 cursor_width = 6;</code>
         */
        int getCursorWidth();

        /**
         * <code>required .YkGame.YkGameCursorInfo.showType show_type = 7 [default = Show];</code>
         */
        boolean hasShowType();

        /**
         * <code>required .YkGame.YkGameCursorInfo.showType show_type = 7 [default = Show];</code>
         */
        YkGameCursorInfo.showType getShowType();

        /**
         * <code>required int32 cursor_xHotspot = 8;</code>
         */
        boolean hasCursorXHotspot();

        /**
         * <code>required int32 cursor_xHotspot = 8;</code>
         */
        int getCursorXHotspot();

        /**
         * <code>required int32 cursor_yHotspot = 9;</code>
         */
        boolean hasCursorYHotspot();

        /**
         * <code>required int32 cursor_yHotspot = 9;</code>
         */
        int getCursorYHotspot();
    }

    /**
     * Protobuf type {@code YkGame.YkGameCursorInfo}
     */
    public static final class YkGameCursorInfo extends
            GeneratedMessageV3 implements
            YkGameCursorInfoOrBuilder {
        /**
         * Field numbers of the wire format. A wire tag is the field number shifted left three bits
         * and ORed with the wire type, which is how the parsing switch below derives its case
         * labels. hashCode also mixes these constants in, so they must stay equal to the numbers
         * in the descriptor.
         */
        public static final int GAMEPID_FIELD_NUMBER = 1;
        public static final int WINDOWTITLE_FIELD_NUMBER = 2;
        public static final int WINDOWCLASS_FIELD_NUMBER = 3;
        public static final int CURSOR_DATA_FIELD_NUMBER = 4;
        public static final int CURSOR_HEIGHT_FIELD_NUMBER = 5;
        public static final int CURSOR_WIDTH_FIELD_NUMBER = 6;
        public static final int SHOW_TYPE_FIELD_NUMBER = 7;
        public static final int CURSOR_XHOTSPOT_FIELD_NUMBER = 8;
        public static final int CURSOR_YHOTSPOT_FIELD_NUMBER = 9;
        private static final long serialVersionUID = 0L;
        /**
         * Shared instance with every field at its default and no presence bits set.
         * getDefaultInstance returns it, and toBuilder and Builder.mergeFrom compare against it by
         * identity to skip needless work.
         */
        private static final YkGameCursorInfo DEFAULT_INSTANCE =
                new YkGameCursorInfo();
        /**
         * Single parser behind every static parseFrom and parseDelimitedFrom method and
         * Builder.mergeFrom. parsePartialFrom only builds the message and does not check required
         * fields; the library's parseFrom wrappers check isInitialized afterwards and throw
         * InvalidProtocolBufferException when a required field is missing.
         */
        @Deprecated
        public static final Parser<YkGameCursorInfo>
                PARSER = new AbstractParser<YkGameCursorInfo>() {
            public YkGameCursorInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new YkGameCursorInfo(input, extensionRegistry);
            }
        };
        /**
         * Presence bits, one per field: bit 0x1 is field 1 (gamePid) up to 0x100 for field 9
         * (cursor_yHotspot). For example, a message holding only gamePid and cursor_data has the
         * value 0x1 | 0x8 = 0x9, and a message with all nine fields set has 0x1FF.
         */
        private int bitField0_;
        private int gamePid_;
        /**
         * Holds either a String or the raw ByteString read off the wire; the getters convert
         * between the two forms and cache the result. The field is volatile so that a converted
         * value stored by one thread is visible as a whole object to other threads.
         */
        private volatile Object windowTitle_;
        private volatile Object windowClass_;
        /**
         * Cursor bytes as read or set, shared rather than copied; ByteString.EMPTY when never set,
         * so getCursorData never returns null.
         */
        private ByteString cursorData_;
        private int cursorHeight_;
        private int cursorWidth_;
        /**
         * Raw enum number rather than the enum constant. It starts at 1, the number of Show,
         * matching the declared default. Parsing stores only numbers that showType.valueOf
         * recognizes.
         */
        private int showType_;
        private int cursorXHotspot_;
        private int cursorYHotspot_;
        /**
         * Cached result of isInitialized: -1 means not yet computed, 0 means a required field is
         * missing, 1 means all required fields are present. Caching is sound because the message
         * never changes after construction.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Used only by Builder.buildPartial, which copies the field values and presence bits into
         * the new instance right after this constructor returns.
         */
        private YkGameCursorInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets every field to its default. It serves DEFAULT_INSTANCE and newInstance, and it is
         * the first step of the parsing constructor, so any field absent from the input keeps
         * these values.
         */
        private YkGameCursorInfo() {
            gamePid_ = 0;
            windowTitle_ = "";
            windowClass_ = "";
            cursorData_ = ByteString.EMPTY;
            cursorHeight_ = 0;
            cursorWidth_ = 0;
            showType_ = 1;
            cursorXHotspot_ = 0;
            cursorYHotspot_ = 0;
        }

        /**
         * Reads tag/value pairs from the stream until the input ends, setting each recognized
         * field and its presence bit. Anything unrecognized is collected into the unknown field
         * set so that writeTo can emit it again. If a field number appears more than once, the
         * last occurrence overwrites the earlier value.
         */
        private YkGameCursorInfo(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Calling the default constructor first makes every field start at its default before
            // any tag is read.
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects fields this message does not know, plus enum numbers outside showType. It
            // is built into this.unknownFields in the finally block, so even a message that fails
            // midway carries what was read.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop through the
                    // case 0 branch.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0 = 8. The int32
                        // is read as a varint, so a negative number occupies ten bytes on the
                        // wire.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            gamePid_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2 with wire type 2 (length-delimited): (2 << 3) | 2 =
                        // 18. The raw bytes are stored without a UTF-8 check; decoding to a String
                        // is deferred to getWindowTitle.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            windowTitle_ = bs;
                            break;
                        }
                        // Tag 26 is field 3, length-delimited: (3 << 3) | 2 = 26. As with the
                        // title, the raw bytes are kept undecoded until getWindowClass is called.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            windowClass_ = bs;
                            break;
                        }
                        // Tag 34 is field 4, length-delimited: (4 << 3) | 2 = 34. The only
                        // optional field; its bit 0x8 is not checked by isInitialized.
                        case 34: {
                            bitField0_ |= 0x00000008;
                            cursorData_ = input.readBytes();
                            break;
                        }
                        // Tags 40 and 48 are fields 5 and 6 as varints: 5 << 3 = 40 and 6 << 3 =
                        // 48.
                        case 40: {
                            bitField0_ |= 0x00000010;
                            cursorHeight_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            cursorWidth_ = input.readInt32();
                            break;
                        }
                        // Tag 56 is field 7 as a varint (7 << 3 = 56), carrying the enum number.
                        case 56: {
                            int rawValue = input.readEnum();
                            showType value = showType.valueOf(rawValue);
                            // An enum number this code does not know is kept as an unknown varint
                            // field 7 instead of being stored. For example, raw value 5 gives
                            // valueOf(5) == null, so showType_ stays 1 and bit 0x40 stays clear;
                            // hasShowType then returns false and isInitialized fails, while
                            // writeTo still emits the 5 among the unknown fields.
                            if (value == null) {
                                unknownFields.mergeVarintField(7, rawValue);
                            } else {
                                bitField0_ |= 0x00000040;
                                showType_ = rawValue;
                            }
                            break;
                        }
                        // Tags 64 and 72 are fields 8 and 9 as varints: 8 << 3 = 64 and 9 << 3 =
                        // 72.
                        case 64: {
                            bitField0_ |= 0x00000080;
                            cursorXHotspot_ = input.readInt32();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000100;
                            cursorYHotspot_ = input.readInt32();
                            break;
                        }
                        // Any other tag is handed to parseUnknownField, which stores the field in
                        // unknownFields. It returns false when the tag ends a group, and that
                        // stops the loop the same way the end of input does.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so that a caller such as Builder.mergeFrom
                // can still recover the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped so that callers of this constructor only ever see
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so unknownFields is never left unassigned
                // on an instance that escapes through setUnfinishedMessage.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Message descriptor taken from the file descriptor in the outer static block;
         * reflection-based library code uses it to find fields by name or number.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_YkGame_YkGameCursorInfo_descriptor;
        }

        public static YkGameCursorInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<YkGameCursorInfo> parser() {
            return PARSER;
        }

        /**
         * Called by the base class when it needs a fresh empty instance; it returns a new object
         * with defaults rather than DEFAULT_INSTANCE.
         */
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new YkGameCursorInfo();
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Binds the reflective accessor table to this class and the Builder on first use;
         * ensureFieldAccessorsInitialized does the binding once and returns the same table
         * afterwards.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_YkGame_YkGameCursorInfo_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            YkGameCursorInfo.class, Builder.class);
        }

        /**
         * Presence is read only from bitField0_; a field explicitly set to its default value, such
         * as gamePid 0, still reports true here.
         */
        public boolean hasGamePid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getGamePid() {
            return gamePid_;
        }

        public boolean hasWindowTitle() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * If the field still holds bytes from parsing, it decodes them as UTF-8. It replaces the
         * stored object with the String only when the bytes are valid UTF-8, so later calls skip
         * the decoding.
         */
        public String getWindowTitle() {
            Object ref = windowTitle_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                // For invalid bytes, toStringUtf8 substitutes replacement characters. That lossy
                // String is returned but not cached, so the original bytes survive for
                // getWindowTitleBytes and writeTo.
                if (bs.isValidUtf8()) {
                    windowTitle_ = s;
                }
                return s;
            }
        }

        /**
         * Reverse of getWindowTitle: a String is encoded to UTF-8 once and the ByteString is
         * cached in its place, so repeated serialization does not re-encode it. Bytes already held
         * are returned unchanged.
         */
        public ByteString
        getWindowTitleBytes() {
            Object ref = windowTitle_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                windowTitle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasWindowClass() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same lazy decode-and-cache scheme as getWindowTitle, applied to windowClass_; invalid
         * UTF-8 is decoded on every call and never cached.
         */
        public String getWindowClass() {
            Object ref = windowClass_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    windowClass_ = s;
                }
                return s;
            }
        }

        /**
         * Same encode-and-cache scheme as getWindowTitleBytes, applied to windowClass_.
         */
        public ByteString
        getWindowClassBytes() {
            Object ref = windowClass_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                windowClass_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasCursorData() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Returns the stored ByteString itself; it is ByteString.EMPTY when the field was never
         * set, so callers check hasCursorData to tell absent from empty.
         */
        public ByteString getCursorData() {
            return cursorData_;
        }

        public boolean hasCursorHeight() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public int getCursorHeight() {
            return cursorHeight_;
        }

        public boolean hasCursorWidth() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getCursorWidth() {
            return cursorWidth_;
        }

        public boolean hasShowType() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * Converts the stored number back to a constant. If the number is not recognized, it falls
         * back to Show, so this getter never returns null.
         */
        public showType getShowType() {
            showType result = showType.valueOf(showType_);
            return result == null ? showType.Show : result;
        }

        public boolean hasCursorXHotspot() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public int getCursorXHotspot() {
            return cursorXHotspot_;
        }

        public boolean hasCursorYHotspot() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public int getCursorYHotspot() {
            return cursorYHotspot_;
        }

        /**
         * Returns the cached answer when present; otherwise it checks the eight required fields in
         * field order and caches 0 at the first missing one, or 1 when all are present.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // cursor_data (field 4) is deliberately absent from this chain because it is the only
            // optional field; a message without cursor bytes still passes.
            if (!hasGamePid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasWindowTitle()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasWindowClass()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCursorHeight()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCursorWidth()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasShowType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCursorXHotspot()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCursorYHotspot()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only fields whose presence bit is set, in ascending field number, so an absent
         * field takes no bytes even when its value is nonzero. It does not check isInitialized, so
         * it will write a message that is missing required fields.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, gamePid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // writeString accepts either form held in windowTitle_ and writes a ByteString as
                // is, so undecoded bytes from parsing go out byte for byte.
                GeneratedMessageV3.writeString(output, 2, windowTitle_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                GeneratedMessageV3.writeString(output, 3, windowClass_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, cursorData_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, cursorHeight_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, cursorWidth_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeEnum(7, showType_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, cursorXHotspot_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(9, cursorYHotspot_);
            }
            // Unknown fields, including unrecognized showType numbers, are appended after all
            // known fields, so the bytes read are written back out rather than dropped.
            unknownFields.writeTo(output);
        }

        /**
         * Uses the memoizedSize cache held by the base class, where -1 means not yet computed. The
         * sum must account for exactly the fields writeTo emits, or length-prefixed output would
         * be wrong.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Each term counts the tag plus the encoded value. For example, gamePid 5 costs 1
                // tag byte plus 1 varint byte, 2 in all, while gamePid -1 costs 1 + 10 = 11
                // because negative int32 values are written as ten-byte varints.
                size += CodedOutputStream
                        .computeInt32Size(1, gamePid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, windowTitle_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += GeneratedMessageV3.computeStringSize(3, windowClass_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, cursorData_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(5, cursorHeight_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, cursorWidth_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeEnumSize(7, showType_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt32Size(8, cursorXHotspot_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeInt32Size(9, cursorYHotspot_);
            }
            // The unknown fields are counted last, matching the order in which writeTo writes
            // them.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two messages are equal when each field has the same presence and, where present, the
         * same value, and their unknown fields match. Values of absent fields are ignored, so
         * leftover non-default values behind a cleared bit do not affect the result.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof YkGameCursorInfo)) {
                // A non-YkGameCursorInfo argument is handed to the base class comparison instead
                // of returning false outright.
                return super.equals(obj);
            }
            YkGameCursorInfo other = (YkGameCursorInfo) obj;

            if (hasGamePid() != other.hasGamePid()) {
                return false;
            }
            if (hasGamePid()) {
                if (getGamePid()
                        != other.getGamePid()) {
                    return false;
                }
            }
            if (hasWindowTitle() != other.hasWindowTitle()) {
                return false;
            }
            if (hasWindowTitle()) {
                // Compares decoded Strings, so a title held as bytes and one held as a String
                // compare equal when they decode to the same text.
                if (!getWindowTitle()
                        .equals(other.getWindowTitle())) {
                    return false;
                }
            }
            if (hasWindowClass() != other.hasWindowClass()) {
                return false;
            }
            if (hasWindowClass()) {
                if (!getWindowClass()
                        .equals(other.getWindowClass())) {
                    return false;
                }
            }
            if (hasCursorData() != other.hasCursorData()) {
                return false;
            }
            if (hasCursorData()) {
                if (!getCursorData()
                        .equals(other.getCursorData())) {
                    return false;
                }
            }
            if (hasCursorHeight() != other.hasCursorHeight()) {
                return false;
            }
            if (hasCursorHeight()) {
                if (getCursorHeight()
                        != other.getCursorHeight()) {
                    return false;
                }
            }
            if (hasCursorWidth() != other.hasCursorWidth()) {
                return false;
            }
            if (hasCursorWidth()) {
                if (getCursorWidth()
                        != other.getCursorWidth()) {
                    return false;
                }
            }
            if (hasShowType() != other.hasShowType()) {
                return false;
            }
            if (hasShowType()) {
                // Compares the raw enum numbers directly instead of calling getShowType, which
                // would hide an unrecognized number behind Show.
                if (showType_ != other.showType_) {
                    return false;
                }
            }
            if (hasCursorXHotspot() != other.hasCursorXHotspot()) {
                return false;
            }
            if (hasCursorXHotspot()) {
                if (getCursorXHotspot()
                        != other.getCursorXHotspot()) {
                    return false;
                }
            }
            if (hasCursorYHotspot() != other.hasCursorYHotspot()) {
                return false;
            }
            if (hasCursorYHotspot()) {
                if (getCursorYHotspot()
                        != other.getCursorYHotspot()) {
                    return false;
                }
            }
            // Unknown fields take part in equality, so two messages with identical known fields
            // but different unknown fields compare unequal.
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Cached in memoizedHashCode, where 0 means not computed. It mixes the descriptor, then
         * for each present field its number and value, then the unknown fields, using the same
         * presence rules as equals so equal messages hash alike.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Worked start: hash = 41, then 19 * 41 + descriptorHash. If gamePid is present with
            // value 5, the next steps are hash = 37 * hash + 1 followed by hash = 53 * hash + 5,
            // with ordinary int overflow allowed.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasGamePid()) {
                hash = (37 * hash) + GAMEPID_FIELD_NUMBER;
                hash = (53 * hash) + getGamePid();
            }
            if (hasWindowTitle()) {
                hash = (37 * hash) + WINDOWTITLE_FIELD_NUMBER;
                hash = (53 * hash) + getWindowTitle().hashCode();
            }
            if (hasWindowClass()) {
                hash = (37 * hash) + WINDOWCLASS_FIELD_NUMBER;
                hash = (53 * hash) + getWindowClass().hashCode();
            }
            if (hasCursorData()) {
                hash = (37 * hash) + CURSOR_DATA_FIELD_NUMBER;
                hash = (53 * hash) + getCursorData().hashCode();
            }
            if (hasCursorHeight()) {
                hash = (37 * hash) + CURSOR_HEIGHT_FIELD_NUMBER;
                hash = (53 * hash) + getCursorHeight();
            }
            if (hasCursorWidth()) {
                hash = (37 * hash) + CURSOR_WIDTH_FIELD_NUMBER;
                hash = (53 * hash) + getCursorWidth();
            }
            if (hasShowType()) {
                hash = (37 * hash) + SHOW_TYPE_FIELD_NUMBER;
                hash = (53 * hash) + showType_;
            }
            if (hasCursorXHotspot()) {
                hash = (37 * hash) + CURSOR_XHOTSPOT_FIELD_NUMBER;
                hash = (53 * hash) + getCursorXHotspot();
            }
            if (hasCursorYHotspot()) {
                hash = (37 * hash) + CURSOR_YHOTSPOT_FIELD_NUMBER;
                hash = (53 * hash) + getCursorYHotspot();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            // A message whose computed hash happens to be 0 never hits the cache and is rehashed
            // on every call.
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The ByteBuffer, ByteString and byte[] overloads all go through PARSER's parseFrom. It
         * rejects malformed input and also throws when any of the eight required fields is missing
         * from the data.
         */
        public static YkGameCursorInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static YkGameCursorInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static YkGameCursorInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static YkGameCursorInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static YkGameCursorInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static YkGameCursorInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream overloads go through parseWithIOException, which lets a plain IOException
         * from the stream pass through as itself rather than wrapped in
         * InvalidProtocolBufferException.
         */
        public static YkGameCursorInfo parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static YkGameCursorInfo parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then parses exactly that many bytes, so several
         * messages written back to back with a length prefix can be read one at a time from one
         * stream.
         */
        public static YkGameCursorInfo parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static YkGameCursorInfo parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static YkGameCursorInfo parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static YkGameCursorInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            // Every new Builder starts from DEFAULT_INSTANCE, which toBuilder turns into a plain
            // empty Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty Builder and merges the prototype in, so the result copies only the
         * prototype's present fields and its unknown fields.
         */
        public static Builder newBuilder(YkGameCursorInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance gets a fresh Builder without a merge, because merging it would
         * change nothing; any other instance has its present fields copied over.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        public Parser<YkGameCursorInfo> getParserForType() {
            return PARSER;
        }

        public YkGameCursorInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Builder tied to a parent builder, so that edits to this one notify the parent through
         * onChanged.
         */
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code YkGame.YkGameCursorInfo}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                YkGameCursorInfoOrBuilder {
            /**
             * Same bit layout and default values as the message's fields. Unlike the message,
             * windowTitle_ and windowClass_ here are not volatile, as a Builder is a mutable
             * object used from one place at a time.
             */
            private int bitField0_;
            private int gamePid_;
            private Object windowTitle_ = "";
            private Object windowClass_ = "";
            private ByteString cursorData_ = ByteString.EMPTY;
            private int cursorHeight_;
            private int cursorWidth_;
            /**
             * Starts at 1, the number of Show, so getShowType on a fresh Builder returns Show even
             * before setShowType is called.
             */
            private int showType_ = 1;
            private int cursorXHotspot_;
            private int cursorYHotspot_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_YkGame_YkGameCursorInfo_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_YkGame_YkGameCursorInfo_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                YkGameCursorInfo.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (YkGameCursorInfo
                        .alwaysUseFieldBuilders) {
                }
            }

            /**
             * Restores every field to its default and clears its bit, leaving the Builder as if
             * just created. super.clear() also resets the unknown fields held by the base class.
             */
            public Builder clear() {
                super.clear();
                gamePid_ = 0;
                bitField0_ &= ~0x00000001;
                windowTitle_ = "";
                bitField0_ &= ~0x00000002;
                windowClass_ = "";
                bitField0_ &= ~0x00000004;
                cursorData_ = ByteString.EMPTY;
                bitField0_ &= ~0x00000008;
                cursorHeight_ = 0;
                bitField0_ &= ~0x00000010;
                cursorWidth_ = 0;
                bitField0_ &= ~0x00000020;
                showType_ = 1;
                bitField0_ &= ~0x00000040;
                cursorXHotspot_ = 0;
                bitField0_ &= ~0x00000080;
                cursorYHotspot_ = 0;
                bitField0_ &= ~0x00000100;
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_YkGame_YkGameCursorInfo_descriptor;
            }

            public YkGameCursorInfo getDefaultInstanceForType() {
                return YkGameCursorInfo.getDefaultInstance();
            }

            /**
             * Throws when any of the eight required fields is missing, by way of the result's own
             * isInitialized. Use buildPartial to get an incomplete message without an exception.
             */
            public YkGameCursorInfo build() {
                YkGameCursorInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the Builder's state into a new message without checking required fields.
             * Presence bits are moved over one by one into to_bitField0_, which becomes the
             * message's bitField0_.
             */
            public YkGameCursorInfo buildPartial() {
                YkGameCursorInfo result = new YkGameCursorInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    result.gamePid_ = gamePid_;
                    to_bitField0_ |= 0x00000001;
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                // The title, window class, cursor bytes and show type are copied even when their
                // bit is clear. This is harmless because the bit alone decides hasX, and a cleared
                // field also had its value reset to the default by its clear method.
                result.windowTitle_ = windowTitle_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.windowClass_ = windowClass_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.cursorData_ = cursorData_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    result.cursorHeight_ = cursorHeight_;
                    to_bitField0_ |= 0x00000010;
                }
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    result.cursorWidth_ = cursorWidth_;
                    to_bitField0_ |= 0x00000020;
                }
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.showType_ = showType_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    result.cursorXHotspot_ = cursorXHotspot_;
                    to_bitField0_ |= 0x00000080;
                }
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    result.cursorYHotspot_ = cursorYHotspot_;
                    to_bitField0_ |= 0x00000100;
                }
                result.bitField0_ = to_bitField0_;
                // Tells the base class the Builder has produced a message; later changes then
                // trigger the parent notification path again through onChanged.
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * A message of this exact type takes the typed merge below; any other Message is
             * merged field by field through reflection in the base class.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof YkGameCursorInfo) {
                    return mergeFrom((YkGameCursorInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites each of this Builder's fields with the other message's value wherever the
             * other message has that field present. Fields absent in the other message are left as
             * they are, and its unknown fields are added to this Builder's.
             */
            public Builder mergeFrom(YkGameCursorInfo other) {
                // Merging the default instance would change nothing, so it returns at once by
                // identity without touching any state.
                if (other == YkGameCursorInfo.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGamePid()) {
                    setGamePid(other.getGamePid());
                }
                if (other.hasWindowTitle()) {
                    // Copies the raw object, String or ByteString, rather than calling a getter,
                    // so bytes that were never decoded are not decoded just to be merged.
                    bitField0_ |= 0x00000002;
                    windowTitle_ = other.windowTitle_;
                    onChanged();
                }
                if (other.hasWindowClass()) {
                    bitField0_ |= 0x00000004;
                    windowClass_ = other.windowClass_;
                    onChanged();
                }
                if (other.hasCursorData()) {
                    setCursorData(other.getCursorData());
                }
                if (other.hasCursorHeight()) {
                    setCursorHeight(other.getCursorHeight());
                }
                if (other.hasCursorWidth()) {
                    setCursorWidth(other.getCursorWidth());
                }
                if (other.hasShowType()) {
                    // Safe to pass the converted constant: the other message has this bit only
                    // when its stored number was recognized, so getShowType returns that exact
                    // value and never the Show fallback.
                    setShowType(other.getShowType());
                }
                if (other.hasCursorXHotspot()) {
                    setCursorXHotspot(other.getCursorXHotspot());
                }
                if (other.hasCursorYHotspot()) {
                    setCursorYHotspot(other.getCursorYHotspot());
                }
                // The unknown fields of both sides are merged rather than replaced, so
                // unrecognized data from each survives into the built message.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Same eight-field check as the message, but not cached, because the Builder's fields
             * can change between calls.
             */
            public final boolean isInitialized() {
                if (!hasGamePid()) {
                    return false;
                }
                if (!hasWindowTitle()) {
                    return false;
                }
                if (!hasWindowClass()) {
                    return false;
                }
                if (!hasCursorHeight()) {
                    return false;
                }
                if (!hasCursorWidth()) {
                    return false;
                }
                if (!hasShowType()) {
                    return false;
                }
                if (!hasCursorXHotspot()) {
                    return false;
                }
                if (!hasCursorYHotspot()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses from the stream and merges the result into this Builder. On a parse error,
             * the fields read before the failure are still merged in the finally block before the
             * exception propagates.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                YkGameCursorInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message attached by the parsing constructor, so the
                    // finally block can merge whatever was read before the error.
                    parsedMessage = (YkGameCursorInfo) e.getUnfinishedMessage();
                    // If the failure wraps an IOException from the stream, that original
                    // IOException is rethrown instead of the protocol exception.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasGamePid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getGamePid() {
                return gamePid_;
            }

            /**
             * Every setter sets the presence bit and then calls onChanged, which notifies a parent
             * builder when there is one; changing the value without the bit would leave hasGamePid
             * false and the value unwritten.
             */
            public Builder setGamePid(int value) {
                bitField0_ |= 0x00000001;
                gamePid_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the bit and restores 0. Both matter: the bit governs writeTo and equals, and
             * the value is what getGamePid returns afterwards.
             */
            public Builder clearGamePid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                gamePid_ = 0;
                onChanged();
                return this;
            }

            public boolean hasWindowTitle() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Same lazy decoding as the message's getter: bytes are decoded on demand and cached
             * as a String only when they are valid UTF-8.
             */
            public String getWindowTitle() {
                Object ref = windowTitle_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        windowTitle_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getWindowTitleBytes() {
                Object ref = windowTitle_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    windowTitle_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null with NullPointerException. A String needs no UTF-8 check here; it is
             * encoded later by getWindowTitleBytes or writeTo.
             */
            public Builder setWindowTitle(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                windowTitle_ = value;
                onChanged();
                return this;
            }

            public Builder clearWindowTitle() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Resets to the default instance's title, the empty string, and clears the bit, so
                // the field is both absent and empty.
                windowTitle_ = getDefaultInstance().getWindowTitle();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without any UTF-8 check. If they are not valid UTF-8,
             * getWindowTitle later returns a lossy decoded String and does not cache it, while
             * writeTo sends the bytes unchanged.
             */
            public Builder setWindowTitleBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                windowTitle_ = value;
                onChanged();
                return this;
            }

            public boolean hasWindowClass() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getWindowClass() {
                Object ref = windowClass_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        windowClass_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getWindowClassBytes() {
                Object ref = windowClass_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    windowClass_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Same null check and bit handling as setWindowTitle, applied to windowClass_.
             */
            public Builder setWindowClass(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                windowClass_ = value;
                onChanged();
                return this;
            }

            public Builder clearWindowClass() {
                bitField0_ = (bitField0_ & ~0x00000004);
                windowClass_ = getDefaultInstance().getWindowClass();
                onChanged();
                return this;
            }

            /**
             * Stores raw bytes without a UTF-8 check, like setWindowTitleBytes; decoding happens
             * only when getWindowClass is called.
             */
            public Builder setWindowClassBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                windowClass_ = value;
                onChanged();
                return this;
            }

            public boolean hasCursorData() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public ByteString getCursorData() {
                return cursorData_;
            }

            /**
             * Rejects null and stores the ByteString itself rather than a copy of it, so the
             * optional field becomes present even when the value is empty.
             */
            public Builder setCursorData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                cursorData_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores ByteString.EMPTY from the default instance and clears the bit, making
             * cursor_data absent again; isInitialized is unaffected, since this field is optional.
             */
            public Builder clearCursorData() {
                bitField0_ = (bitField0_ & ~0x00000008);
                cursorData_ = getDefaultInstance().getCursorData();
                onChanged();
                return this;
            }

            public boolean hasCursorHeight() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public int getCursorHeight() {
                return cursorHeight_;
            }

            public Builder setCursorHeight(int value) {
                bitField0_ |= 0x00000010;
                cursorHeight_ = value;
                onChanged();
                return this;
            }

            public Builder clearCursorHeight() {
                bitField0_ = (bitField0_ & ~0x00000010);
                cursorHeight_ = 0;
                onChanged();
                return this;
            }

            public boolean hasCursorWidth() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public int getCursorWidth() {
                return cursorWidth_;
            }

            public Builder setCursorWidth(int value) {
                bitField0_ |= 0x00000020;
                cursorWidth_ = value;
                onChanged();
                return this;
            }

            public Builder clearCursorWidth() {
                bitField0_ = (bitField0_ & ~0x00000020);
                cursorWidth_ = 0;
                onChanged();
                return this;
            }

            public boolean hasShowType() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public showType getShowType() {
                showType result = showType.valueOf(showType_);
                return result == null ? showType.Show : result;
            }

            /**
             * Rejects null and stores the enum's number, not the constant, matching how parsing
             * and writeTo handle the field.
             */
            public Builder setShowType(showType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                showType_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * Clears the bit and restores the raw number 1 (Show). Because show_type is required,
             * build fails until it is set again.
             */
            public Builder clearShowType() {
                bitField0_ = (bitField0_ & ~0x00000040);
                showType_ = 1;
                onChanged();
                return this;
            }

            public boolean hasCursorXHotspot() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public int getCursorXHotspot() {
                return cursorXHotspot_;
            }

            public Builder setCursorXHotspot(int value) {
                bitField0_ |= 0x00000080;
                cursorXHotspot_ = value;
                onChanged();
                return this;
            }

            public Builder clearCursorXHotspot() {
                bitField0_ = (bitField0_ & ~0x00000080);
                cursorXHotspot_ = 0;
                onChanged();
                return this;
            }

            public boolean hasCursorYHotspot() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public int getCursorYHotspot() {
                return cursorYHotspot_;
            }

            public Builder setCursorYHotspot(int value) {
                bitField0_ |= 0x00000100;
                cursorYHotspot_ = value;
                onChanged();
                return this;
            }

            public Builder clearCursorYHotspot() {
                bitField0_ = (bitField0_ & ~0x00000100);
                cursorYHotspot_ = 0;
                onChanged();
                return this;
            }

            /**
             * Thin overrides that return this Builder's type so calls can be chained; the
             * replace-versus-merge behaviour lives in the base class.
             */
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Protobuf enum {@code YkGame.YkGameCursorInfo.showType}
         */
        public enum showType
                implements ProtocolMessageEnum {
            /**
             * <code>Hide = 0;</code>
             */
            Hide(0),
            /**
             * <code>Show = 1;</code>
             */
            Show(1),
            /**
             * <code>Touch = 2;</code>
             */
            Touch(2),
            ;

            /**
             * <code>Hide = 0;</code>
             */
            public static final int Hide_VALUE = 0;
            /**
             * <code>Show = 1;</code>
             */
            public static final int Show_VALUE = 1;
            /**
             * <code>Touch = 2;</code>
             */
            public static final int Touch_VALUE = 2;
            /**
             * Lookup map used by the library when decoding enum numbers generically; it answers
             * through forNumber, so unknown numbers also map to null here.
             */
            private static final Internal.EnumLiteMap<
                    showType> internalValueMap =
                    new Internal.EnumLiteMap<showType>() {
                        public showType findValueByNumber(int number) {
                            return showType.forNumber(number);
                        }
                    };
            /**
             * Constants in declaration order; valueOf(EnumValueDescriptor) indexes into this
             * array, relying on that order matching the descriptor's value order.
             */
            private static final showType[] VALUES = values();
            /**
             * Wire number of the constant, returned by getNumber and stored in showType_; it is
             * independent of ordinal().
             */
            private final int value;

            showType(int value) {
                this.value = value;
            }

            /**
             * Older name kept beside forNumber; it behaves identically, returning null for any
             * number other than 0, 1 or 2.
             */
            @Deprecated
            public static showType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps a wire number to its constant; for example forNumber(2) returns Touch, while
             * forNumber(3) or forNumber(-1) returns null. Callers must handle that null, as the
             * parsing constructor and getShowType do.
             */
            public static showType forNumber(int value) {
                switch (value) {
                    case 0:
                        return Hide;
                    case 1:
                        return Show;
                    case 2:
                        return Touch;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<showType>
            internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Takes the first enum type declared inside the message descriptor; the lookup is by
             * position, so it depends on showType being the only or first nested enum there.
             */
            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                return YkGameCursorInfo.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Rejects a value descriptor that belongs to another enum type with
             * IllegalArgumentException; otherwise it maps the descriptor's index straight to a
             * constant.
             */
            public static showType valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            public final int getNumber() {
                return value;
            }

            /**
             * Looks the constant's descriptor up by ordinal(), the inverse of
             * valueOf(EnumValueDescriptor); both depend on declaration order matching descriptor
             * order.
             */
            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
        }
    }

    /**
     * Message descriptor and reflective accessor table, both filled once by the static block
     * below; every getDescriptor and internalGetFieldAccessorTable call reads them.
     */
    private static final Descriptors.Descriptor
            internal_static_YkGame_YkGameCursorInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_YkGame_YkGameCursorInfo_fieldAccessorTable;
    /**
     * Assigned in the static block rather than at declaration, so it is null only while that block
     * is still running.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized file descriptor, split across concatenated string literals; the library
        // parses it as-is, so any edit must keep it a valid encoding consistent with the fields
        // and constants above.
        String[] descriptorData = {
                "\n\022YkGameCursor.proto\022\006YkGame\"\250\002\n\020YkGameCu" +
                        "rsorInfo\022\017\n\007gamePid\030\001 \002(\005\022\023\n\013windowTitle\030" +
                        "\002 \002(\t\022\023\n\013windowClass\030\003 \002(\t\022\023\n\013cursor_data" +
                        "\030\004 \001(\014\022\025\n\rcursor_height\030\005 \002(\005\022\024\n\014cursor_" +
                        "width\030\006 \002(\005\022:\n\tshow_type\030\007 \002(\0162!.YkGame." +
                        "YkGameCursorInfo.showType:\004Show\022\027\n\017curso" +
                        "r_xHotspot\030\010 \002(\005\022\027\n\017cursor_yHotspot\030\t \002(" +
                        "\005\")\n\010showType\022\010\n\004Hide\020\000\022\010\n\004Show\020\001\022\t\n\005Tou" +
                        "ch\020\002B/\n\032com.jalrivio.engine.notifyB\021A" +
                        "cgGameCursorInfo"
        };
        // Parses the serialized descriptor with no dependency files; the empty array means the
        // schema references no other file.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // The first message type in the file, which the nested class's getDescriptor and the
        // accessor table both use.
        internal_static_YkGame_YkGameCursorInfo_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Accessor names are matched to the descriptor's fields by position and to the hasX, getX
        // and setX methods by name, so this list must follow field-number order and the method
        // names above.
        internal_static_YkGame_YkGameCursorInfo_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_YkGame_YkGameCursorInfo_descriptor,
                new String[]{"GamePid", "WindowTitle", "WindowClass", "CursorData", "CursorHeight", "CursorWidth", "ShowType", "CursorXHotspot", "CursorYHotspot",});
    }
}
