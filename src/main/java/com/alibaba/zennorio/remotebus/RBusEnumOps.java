/*
 * Protobuf-generated holder for the RBusStubType enum and the file descriptor it belongs to. The
 * static descriptor is built once from the embedded serialized schema when the class loads.
 * RBusStubType.getDescriptor reads enum type 0 from it, and valueOf(EnumValueDescriptor) maps
 * descriptor indexes back to constants through the cached VALUES array, so the order of the
 * constants must match the schema order. Numeric lookups go through forNumber, which both the
 * deprecated valueOf(int) and the protobuf value map call. Extension registration does nothing.
 */
package com.alibaba.zennorio.remotebus;

import com.google.protobuf.Descriptors;

/**
 * Outer class generated for {@code RBusStubType.proto}.
 */
public final class RBusEnumOps {
    /**
     * Parsed from the serialized schema with an empty dependency list; the outer getDescriptor
     * returns this single instance.
     */
    private static Descriptors.FileDescriptor descriptor
            = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{
            "\n\022RBusStubType.proto\022\037com.alibaba.cloudg" +
                    "ame.remotebus*\214\002\n\014RBusStubType\022\r\n\tSTUB_NON" +
                    "E\020\000\022\017\n\013STUB_CAMERA\020\001\022\014\n\010STUB_MIC\020\002\022\020\n\014ST" +
                    "UB_GALLERY\020\003\022\017\n\013STUB_LOGCAT\020\004\022\017\n\013STUB_SEN" +
                    "SOR\020\005\022\014\n\010STUB_GPS\020\006\022\022\n\016STUB_CLIPBOARD\020\007\022" +
                    "\024\n\020STUB_INPUTMETHOD\020\010\022\027\n\023STUB_VIDEO_DOWNL" +
                    "OAD\020\t\022\024\n\020STUB_FILE_UPLOAD\020\n\022\022\n\016STUB_GAME_" +
                    "DATA\020\013\022\021\n\rSTUB_ROTATION\020\014\022\014\n\010STUB_MAX\020\rB/" +
                    "\n\036com.alibaba.zennorio.remotebusB\013RBusEnu" +
                    "mOpsP\000b\006proto3"
    }, new Descriptors.FileDescriptor[]{});

    /**
     * Protobuf enum {@code com.alibaba.zennorio.remotebus.RBusStubType}
     */
    public enum RBusStubType
            implements com.google.protobuf.ProtocolMessageEnum {
        /**
         * <code>STUB_NONE = 0;</code>
         */
        STUB_NONE(0),
        /**
         * <code>STUB_CAMERA = 1;</code>
         */
        STUB_CAMERA(1),
        /**
         * <code>STUB_MIC = 2;</code>
         */
        STUB_MIC(2),
        /**
         * <code>STUB_GALLERY = 3;</code>
         */
        STUB_GALLERY(3),
        /**
         * <code>STUB_LOGCAT = 4;</code>
         */
        STUB_LOGCAT(4),
        /**
         * <code>STUB_SENSOR = 5;</code>
         */
        STUB_SENSOR(5),
        /**
         * <code>STUB_GPS = 6;</code>
         */
        STUB_GPS(6),
        /**
         * <code>STUB_CLIPBOARD = 7;</code>
         */
        STUB_CLIPBOARD(7),
        /**
         * <code>STUB_INPUTMETHOD = 8;</code>
         */
        STUB_INPUTMETHOD(8),
        /**
         * <code>STUB_VIDEO_DOWNLOAD = 9;</code>
         */
        STUB_VIDEO_DOWNLOAD(9),
        /**
         * <code>STUB_FILE_UPLOAD = 10;</code>
         */
        STUB_FILE_UPLOAD(10),
        /**
         * <code>STUB_GAME_DATA = 11;</code>
         */
        STUB_GAME_DATA(11),
        /**
         * <code>STUB_ROTATION = 12;</code>
         */
        STUB_ROTATION(12),
        /**
         * <code>STUB_MAX = 13;</code>
         */
        STUB_MAX(13),
        /**
         * Sentinel for numbers the schema does not define. It has no wire number, so getNumber
         * throws for it, and forNumber never returns it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>STUB_NONE = 0;</code>
         */
        public static final int STUB_NONE_VALUE = 0;
        /**
         * <code>STUB_CAMERA = 1;</code>
         */
        public static final int STUB_CAMERA_VALUE = 1;
        /**
         * <code>STUB_MIC = 2;</code>
         */
        public static final int STUB_MIC_VALUE = 2;
        /**
         * <code>STUB_GALLERY = 3;</code>
         */
        public static final int STUB_GALLERY_VALUE = 3;
        /**
         * <code>STUB_LOGCAT = 4;</code>
         */
        public static final int STUB_LOGCAT_VALUE = 4;
        /**
         * <code>STUB_SENSOR = 5;</code>
         */
        public static final int STUB_SENSOR_VALUE = 5;
        /**
         * <code>STUB_GPS = 6;</code>
         */
        public static final int STUB_GPS_VALUE = 6;
        /**
         * <code>STUB_CLIPBOARD = 7;</code>
         */
        public static final int STUB_CLIPBOARD_VALUE = 7;
        /**
         * <code>STUB_INPUTMETHOD = 8;</code>
         */
        public static final int STUB_INPUTMETHOD_VALUE = 8;
        /**
         * <code>STUB_VIDEO_DOWNLOAD = 9;</code>
         */
        public static final int STUB_VIDEO_DOWNLOAD_VALUE = 9;
        /**
         * <code>STUB_FILE_UPLOAD = 10;</code>
         */
        public static final int STUB_FILE_UPLOAD_VALUE = 10;
        /**
         * <code>STUB_GAME_DATA = 11;</code>
         */
        public static final int STUB_GAME_DATA_VALUE = 11;
        /**
         * <code>STUB_ROTATION = 12;</code>
         */
        public static final int STUB_ROTATION_VALUE = 12;
        /**
         * <code>STUB_MAX = 13;</code>
         */
        public static final int STUB_MAX_VALUE = 13;


        /**
         * Returns the wire number passed to the constructor, for example 9 for
         * STUB_VIDEO_DOWNLOAD. UNRECOGNIZED throws IllegalArgumentException instead of exposing
         * -1.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static RBusStubType valueOf(int value) {
            // Kept for older callers; it behaves exactly like forNumber, including returning null
            // for unknown numbers.
            return forNumber(value);
        }

        /**
         * Maps 0 to 13 to their constants. Any other number, such as -1 or 14, returns null rather
         * than UNRECOGNIZED, so callers must check for null.
         */
        public static RBusStubType forNumber(int value) {
            switch (value) {
                case 0:
                    return STUB_NONE;
                case 1:
                    return STUB_CAMERA;
                case 2:
                    return STUB_MIC;
                case 3:
                    return STUB_GALLERY;
                case 4:
                    return STUB_LOGCAT;
                case 5:
                    return STUB_SENSOR;
                case 6:
                    return STUB_GPS;
                case 7:
                    return STUB_CLIPBOARD;
                case 8:
                    return STUB_INPUTMETHOD;
                case 9:
                    return STUB_VIDEO_DOWNLOAD;
                case 10:
                    return STUB_FILE_UPLOAD;
                case 11:
                    return STUB_GAME_DATA;
                case 12:
                    return STUB_ROTATION;
                case 13:
                    return STUB_MAX;
                default:
                    return null;
            }
        }

        /**
         * Exposes the lookup table the protobuf runtime uses to turn wire numbers into constants.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<RBusStubType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.google.protobuf.Internal.EnumLiteMap<
                RBusStubType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<RBusStubType>() {
                    // Delegates to forNumber, so unknown numbers give null here as well.
                    public RBusStubType findValueByNumber(int number) {
                        return RBusStubType.forNumber(number);
                    }
                };

        public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // Uses the constant's ordinal as an index into the descriptor's values, which is
            // correct only while the declaration order matches the schema.
            return getDescriptor().getValues().get(ordinal());
        }

        public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
            // Takes enum type 0 of the outer file descriptor, the position RBusStubType holds
            // there.
            return RBusEnumOps.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * values() builds a new array on every call, so one copy is cached for the index lookups
         * in valueOf.
         */
        private static final RBusStubType[] VALUES = values();

        public static RBusStubType valueOf(
                com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors that belong to any other enum type.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 marks an unknown value and maps to UNRECOGNIZED; any other index picks the
            // constant at that position in VALUES.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number, set once by the constructor and read by getNumber.
         */
        private final int value;

        private RBusStubType(int value) {
            this.value = value;
        }
    }


    /**
     * Private so the holder is never instantiated; every member is static.
     */
    private RBusEnumOps() {
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
        // Passes the full registry to the lite overload, whose body is empty, so registration has
        // no effect.
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

}
