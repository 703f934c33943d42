/*
 * Checks under Robolectric that the packaged resources match the ids the code refers to: the
 * permission hint array lines up with the permission request codes, and the surface layout holds a
 * SurfaceView under its id.
 */
package com.alibaba.zennorio.acgseplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.zennorio.remotebus.RBusPermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The packaged resources answer to the checked-in R ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void permissionHintsAreIndexedByRequestCode() {
        Application app = RuntimeEnvironment.getApplication();
        String[] hints = app.getResources().getStringArray(R.array.permissions);
        // The length must equal CODE_READ_MEDIA_IMAGES + 1, so that code has to be the last index
        // of the array. A hint added or removed without moving that code fails here.
        assertEquals(RBusPermissionUtils.CODE_READ_MEDIA_IMAGES + 1, hints.length);
        assertEquals(app.getString(R.string.permission_camera_hint), hints[RBusPermissionUtils.CODE_CAMERA]);
        assertEquals(app.getString(R.string.permission_recode_audio_hint), hints[RBusPermissionUtils.CODE_RECORD_AUDIO]);
    }

    @Test
    public void surfaceLayoutHoldsTheSurfaceView() {
        // Inflating with a null parent returns the layout's own root, so findViewById searches
        // only this layout.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.acg_surface, null);
        assertTrue(root.findViewById(R.id.acg_surface) instanceof SurfaceView);
    }
}
