package org.webrtc;

import android.content.Context;

/**
 * Settings for ACGRTCClient.initialize: which native library to load and how, field trials, the
 * internal tracer, and the logger that receives the engine's log messages.
 */
public class ACGInitializationOptions {
    final Context applicationContext;
    final String fieldTrials;
    final boolean enableInternalTracer;
    final boolean loadSdcardLibrary;
    final boolean loadVKValidationLayerLibrary;
    final NativeLibraryLoader nativeLibraryLoader;
    final String nativeLibraryName;
    final Loggable loggable;
    final Logging.Severity loggableSeverity;

    private ACGInitializationOptions(Context applicationContext, String fieldTrials,
                                     boolean enableInternalTracer, boolean loadSdcardLibrary,
                                     boolean loadVKValidationLayerLibrary,
                                     NativeLibraryLoader nativeLibraryLoader, String nativeLibraryName,
                                     Loggable loggable, Logging.Severity loggableSeverity) {
        this.applicationContext = applicationContext;
        this.fieldTrials = fieldTrials;
        this.enableInternalTracer = enableInternalTracer;
        this.loadSdcardLibrary = loadSdcardLibrary;
        this.loadVKValidationLayerLibrary = loadVKValidationLayerLibrary;
        this.nativeLibraryLoader = nativeLibraryLoader;
        this.nativeLibraryName = nativeLibraryName;
        this.loggable = loggable;
        this.loggableSeverity = loggableSeverity;
    }

    public static Builder builder(Context applicationContext) {
        return new Builder(applicationContext);
    }

    public static class Builder {
        private final Context applicationContext;
        private String fieldTrials = "";
        private boolean enableInternalTracer;
        private boolean loadSdcardLibrary;
        private boolean loadVKValidationLayerLibrary;
        // The engine library is libcg.so, as the sdcard path of ACGRTCClient.initialize loads.
        private NativeLibraryLoader nativeLibraryLoader = new NativeLibrary.DefaultLoader();
        private String nativeLibraryName = "cg";
        private Loggable loggable;
        private Logging.Severity loggableSeverity;

        Builder(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public Builder setFieldTrials(String fieldTrials) {
            this.fieldTrials = fieldTrials;
            return this;
        }

        public Builder setEnableInternalTracer(boolean enableInternalTracer) {
            this.enableInternalTracer = enableInternalTracer;
            return this;
        }

        /**
         * Loads libcg.so from external storage (copied into the app first) instead of the
         * installed library.
         */
        public Builder setEnableLoadSdcardLibrary(boolean loadSdcardLibrary) {
            this.loadSdcardLibrary = loadSdcardLibrary;
            return this;
        }

        /**
         * With the sdcard library, also loads the Vulkan validation layer and its C++ runtime from
         * external storage.
         */
        public Builder setEnableLoadVKValidationLayerLibrary(boolean loadVKValidationLayerLibrary) {
            this.loadVKValidationLayerLibrary = loadVKValidationLayerLibrary;
            return this;
        }

        /**
         * Messages at severity or above go to loggable; a null loggable leaves the engine without
         * an injected logger.
         */
        public Builder setInjectableLogger(Loggable loggable, Logging.Severity severity) {
            this.loggable = loggable;
            this.loggableSeverity = severity;
            return this;
        }

        public ACGInitializationOptions createInitializationOptions() {
            return new ACGInitializationOptions(applicationContext, fieldTrials, enableInternalTracer,
                    loadSdcardLibrary, loadVKValidationLayerLibrary, nativeLibraryLoader,
                    nativeLibraryName, loggable, loggableSeverity);
        }
    }
}
