package com.alibaba.zennorio.acgseplugin;

public final class R {
    public static final class array {
        public static final int permissions = 0x7f010000;
    }
    public static final class id {
        public static final int acg_surface = 0x7f020000;
    }
    public static final class layout {
        public static final int acg_surface = 0x7f030000;
    }
    public static final class string {

        public static final int permission_access_coarse_location_hint = 0x7f040000;
        public static final int permission_access_fine_location_hint = 0x7f040001;
        public static final int permission_call_phone_hint = 0x7f040002;
        public static final int permission_camera_hint = 0x7f040003;
        public static final int permission_get_accounts_hint = 0x7f040004;
        public static final int permission_read_external_hint = 0x7f040005;
        public static final int permission_read_phone_hint = 0x7f040006;
        public static final int permission_recode_audio_hint = 0x7f040007;
        public static final int permission_white_external_hint = 0x7f040008;
    }
}
