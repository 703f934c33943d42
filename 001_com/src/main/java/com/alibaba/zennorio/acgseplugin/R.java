package com.alibaba.zennorio.acgseplugin;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int permissions = 2130771968;

        private array() {
        }
    }

    public static final class id {
        public static final int acg_surface = 2130837504;
        private id() {
        }
    }

    public static final class layout {
        public static final int acg_surface = 2130903040;

        private layout() {
        }
    }


    public static final class string {
        public static final int permission_access_coarse_location_hint = 2130968576;
        public static final int permission_access_fine_location_hint = 2130968577;
        public static final int permission_call_phone_hint = 2130968578;
        public static final int permission_camera_hint = 2130968579;
        public static final int permission_get_accounts_hint = 2130968580;
        public static final int permission_read_external_hint = 2130968581;
        public static final int permission_read_phone_hint = 2130968582;
        public static final int permission_recode_audio_hint = 2130968583;
        public static final int permission_white_external_hint = 2130968584;
        private string() {
        }
    }

}
