package com.alibaba.zennorio.acgseplugin;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int permissions = 2130837504;

        private array() {
        }
    }

    public static final class id {
        public static final int acg_surface = 2130903040;
        private id() {
        }
    }

    public static final class layout {
        public static final int acg_surface = 2130968576;

        private layout() {
        }
    }


    public static final class string {
        public static final int permission_access_coarse_location_hint = 2131034112;
        public static final int permission_access_fine_location_hint = 2131034113;
        public static final int permission_call_phone_hint = 2131034114;
        public static final int permission_camera_hint = 2131034115;
        public static final int permission_get_accounts_hint = 2131034116;
        public static final int permission_read_external_hint = 2131034117;
        public static final int permission_read_phone_hint = 2131034118;
        public static final int permission_recode_audio_hint = 2131034119;
        public static final int permission_white_external_hint = 2131034120;
        private string() {
        }
    }

}
