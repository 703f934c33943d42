/*
 * Maps small integer request codes to Android runtime permissions, starts permission requests from
 * an Activity and turns the system's answers into calls on an RBusEventListener. A
 * single-permission request and its result are tied together by the code, which indexes
 * REQUEST_PERMISSIONS, while the multi-permission flow uses CODE_MULTI_PERMISSION for both the
 * request and its result. Callers must pass the result from the Activity's permission callback
 * into requestPermissionsResult with the same listener. A refusal produces onOpenSetting followed
 * by onPermissionRefused.
 */
package com.alibaba.zennorio.remotebus;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.zennorio.acgseplugin.R;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.plugin.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统运行时权限的工具类
 */
public class RBusPermissionUtils {
    private static final String TAG = RBusPermissionUtils.class.getSimpleName();

    /**
     * Each single-permission code is an index into REQUEST_PERMISSIONS, so its value must match
     * the array position; for example CODE_CAMERA 4 selects PERMISSION_CAMERA.
     */
    public static final int CODE_RECORD_AUDIO = 0;
    public static final int CODE_GET_ACCOUNTS = 1;
    public static final int CODE_READ_PHONE_STATE = 2;
    public static final int CODE_CALL_PHONE = 3;
    public static final int CODE_CAMERA = 4;
    public static final int CODE_ACCESS_FINE_LOCATION = 5;
    public static final int CODE_ACCESS_COARSE_LOCATION = 6;
    public static final int CODE_READ_EXTERNAL_STORAGE = 7;
    public static final int CODE_GALLERY_WRITE_EXTERNAL_STORAGE = 8;
    public static final int CODE_VIDEO_WRITE_EXTERNAL_STORAGE = 9;
    public static final int CODE_READ_MEDIA_IMAGES = 10;
    /**
     * Lies outside the REQUEST_PERMISSIONS range, so it can never collide with a single-permission
     * code.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Order is the contract with the CODE_ constants: indexes 8 and 9 both hold
     * WRITE_EXTERNAL_STORAGE, so the two storage codes request the same permission, and the
     * multi-permission lists can contain it twice.
     */
    private static final String[] REQUEST_PERMISSIONS = new String[]{
            PERMISSION_RECORD_AUDIO,
            PERMISSION_GET_ACCOUNTS,
            PERMISSION_READ_PHONE_STATE,
            PERMISSION_CALL_PHONE,
            PERMISSION_CAMERA,
            PERMISSION_ACCESS_FINE_LOCATION,
            PERMISSION_ACCESS_COARSE_LOCATION,
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_READ_MEDIA_IMAGES
    };

    /**
     * 触发请求系统运行态权限
     */
    public static void requestPermission(Activity activity, int requestCode, RBusEventListener eventListener) {
        // A null activity returns without telling the listener anything.
        if (activity == null) {
            return;
        }
        LogUtil.e(TAG, "requestPermission requestCode:" + requestCode);
        // Rejects codes outside the array, including CODE_MULTI_PERMISSION, which must go through
        // requestMultiPermissions instead.
        if (requestCode < 0 || requestCode >= REQUEST_PERMISSIONS.length) {
            LogUtil.e(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }
        String requestPermission = REQUEST_PERMISSIONS[requestCode];
        int permissionCheck;
        try {
            // Checks against this process's own pid and uid; if the check throws, the method logs
            // and returns without a listener callback.
            permissionCheck = activity.checkPermission(requestPermission, android.os.Process.myPid(), android.os.Process.myUid());
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "RuntimeException:" + e.getMessage());
            return;
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e(TAG, "ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED");
            // The answer arrives later through requestPermissionsResult under the same
            // requestCode; an already granted permission is reported at once instead.
            requestPermissions(activity, new String[]{requestPermission}, requestCode);
        } else {
            LogUtil.e(TAG, "ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED");
            eventListener.onPermissionGranted(requestCode);
        }
    }

    private static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Runtime permissions start at API 23; below that nothing is requested and no result
        // callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.calbetra.agileplugin.redirect.Activity.requestPermissions(activity, permissions, requestCode);
        } else {
            LogUtil.e(TAG, "android 6.0以下系统无运行时权限，不执行requestPermissions");
        }
    }

    private static void requestMultiResult(Activity activity, String[] permissions, int[] grantResults, RBusEventListener eventListener) {
        if (activity == null) {
            return;
        }
        LogUtil.e(TAG, "requestMultiResult permissions length:" + permissions.length);
        Map<String, Integer> perms = new HashMap<String, Integer>();
        ArrayList<String> denyPermissionList = new ArrayList<String>();
        // Assumes grantResults is at least as long as permissions. An empty result, as after a
        // cancelled dialog, leaves the deny list empty and is reported as refused.
        for (int i = 0; i < permissions.length; i++) {
            LogUtil.e(TAG, "permissions: [i]:" + i + ", permissions[i]" + permissions[i] + ",grantResults[i]:" + grantResults[i]);
            // perms gets one entry per permission, so a permission listed twice keeps its last
            // result.
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denyPermissionList.add(permissions[i]);
            }
        }
        // Requires at least one result, so an empty grantResults array goes to the refusal branch.
        if (denyPermissionList.size() == 0 && grantResults.length > 0) {
            LogUtil.e(TAG, "all permission success" + denyPermissionList);
            eventListener.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            // Passes the multi-permission code, with the denied permissions joined as one list string.
            openSettingActivity(eventListener, CODE_MULTI_PERMISSION, denyPermissionList.toString());
            eventListener.onPermissionRefused(CODE_MULTI_PERMISSION);
        }
    }

    public static void requestMultiPermissions(Activity activity, RBusEventListener eventListener) {
        // The false call collects ungranted permissions for which no rationale should be shown,
        // the true call those for which one should.
        List<String> permissionsList = getNoGrantedPermission(activity, false);
        List<String> shouldRationalePermissionsList = getNoGrantedPermission(activity, true);
        if (permissionsList == null || shouldRationalePermissionsList == null) {
            return;
        }
        LogUtil.e(TAG, "requestMultiPermissions permissionsList:" + permissionsList.size() + ",shouldRationalePermissionsList:" + shouldRationalePermissionsList.size());
        // When both groups are non-empty, only the first is requested in this call; the rationale
        // group is requested only once the first group is empty.
        if (permissionsList.size() > 0) {
            requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), CODE_MULTI_PERMISSION);
            LogUtil.e(TAG, "showMessageOKCancel requestPermissions");
        } else if (shouldRationalePermissionsList.size() > 0) {
            String[] permissions = shouldRationalePermissionsList.toArray(new String[shouldRationalePermissionsList.size()]);
            requestPermissions(activity, permissions, CODE_MULTI_PERMISSION);
        } else {
            // Nothing is missing, so success is reported without a system dialog.
            eventListener.onPermissionGranted(CODE_MULTI_PERMISSION);
        }
    }

    /**
     * 运行态权限结果的回调
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, RBusEventListener eventListener) {
        if (activity == null) {
            return;
        }
        LogUtil.e(TAG, "requestPermissionsResult requestCode:" + requestCode);
        // Must be tested before the range check, because 100 is outside the REQUEST_PERMISSIONS
        // range and would otherwise be rejected as illegal.
        if (requestCode == CODE_MULTI_PERMISSION) {
            requestMultiResult(activity, permissions, grantResults, eventListener);
            return;
        }
        if (requestCode < 0 || requestCode >= REQUEST_PERMISSIONS.length) {
            LogUtil.e(TAG, "requestPermissionsResult illegal requestCode:" + requestCode);
            return;
        }
        LogUtil.e(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ",permissions.length:" + permissions.length + ",grantResults.length:" + grantResults.length);
        // Success needs exactly one result that is granted; an empty array, as after a cancelled
        // dialog, counts as refused.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtil.e(TAG, "onRequestPermissionsResult PERMISSION_GRANTED");
            eventListener.onPermissionGranted(requestCode);
        } else {
            LogUtil.e(TAG, "onRequestPermissionsResult PERMISSION NOT GRANTED");
            // The label shown for the settings prompt is taken from the permissions string array
            // at the position requestCode, so that resource must list entries in the
            // REQUEST_PERMISSIONS order.
            String[] permissionStrings = ApplicationUtil.getApplication().getResources().getStringArray(R.array.permissions);
            openSettingActivity(eventListener, requestCode, permissionStrings[requestCode]);
            eventListener.onPermissionRefused(requestCode);
        }
    }

    private static void openSettingActivity(RBusEventListener eventListener, int code, String strPermission) {
        LogUtil.e(TAG, "openSettingActivity:" + strPermission);
        // Called before onPermissionRefused on both refusal paths, so the listener sees the
        // settings prompt first.
        eventListener.onOpenSetting(code, strPermission);
    }

    /**
     * 检查系统运行时未赋予的权限，返回未赋权限集合
     */
    public static ArrayList<String> getNoGrantedPermission(Activity activity, boolean showRationale) {
        // Walks every REQUEST_PERMISSIONS entry in array order and keeps the ungranted ones that
        // fall into the group chosen by showRationale.
        ArrayList<String> permissions = new ArrayList<>();
        for (int i = 0; i < REQUEST_PERMISSIONS.length; i++) {
            String permission = REQUEST_PERMISSIONS[i];
            // Starts at -1, PackageManager.PERMISSION_DENIED, so below API 23 the check is treated
            // as not granted, yet the inner branch there adds nothing and the result is empty.
            int permissionCheck = -1;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionCheck = activity.checkSelfPermission(permission);
                } else {
                    LogUtil.e(TAG, "android 6.0以下系统无运行时权限，故可以不进行运行时权限申请");
                }
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "RuntimeException:" + e.getMessage());
                // A failing check ends the scan and returns only the permissions gathered so far.
                return permissions;
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                LogUtil.e(TAG, "getNoGrantedPermission ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED:" + permission);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // True typically means the user refused before without choosing not to be
                    // asked again; false covers permissions never asked for as well as those
                    // blocked from further prompts.
                    if (activity.shouldShowRequestPermissionRationale(permission)) {
                        LogUtil.e(TAG, "shouldShowRequestPermissionRationale if");
                        if (showRationale) {
                            permissions.add(permission);
                        }
                    } else {
                        LogUtil.e(TAG, "shouldShowRequestPermissionRationale else");
                        if (!showRationale) {
                            permissions.add(permission);
                        }
                    }
                } else {
                    LogUtil.e(TAG, "android 6.0以下系统无运行时权限，故可以不shouldShowRequestPermissionRationale的权限申请调用");
                }
            }
        }
        return permissions;
    }
}
