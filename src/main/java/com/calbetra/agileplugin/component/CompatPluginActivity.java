package com.calbetra.agileplugin.component;

import android.app.Activity;

/**
 * Base of a plug-in's activities; the host's proxy activity drives them.
 */
public class CompatPluginActivity extends Activity {
}
