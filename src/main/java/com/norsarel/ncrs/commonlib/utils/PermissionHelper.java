package com.norsarel.ncrs.commonlib.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * <br/> Description: 权限辅助工具类
 */
public class PermissionHelper {

    /**
     * The listener stays set across requests until a later call passes a non-null one; the shared
     * instance drops it and its screen once the request is answered.
     */
    public Object target;
    public PermissionListener listener;
    //请求码
    private static final int REQUEST_CODE = 1000;
    public List<String> permissions;
    public static PermissionHelper instance;


    public PermissionHelper(@NonNull Object target) {
        checkTarget(target);
        this.target = target;
    }

    /**
     * One shared helper, bound to the Activity or Fragment of the latest call.
     */
    public static PermissionHelper getInstance(@NonNull Object target) {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper(target);
                }
            }
        }
        instance.target = target;
        return instance;
    }


    // 自定义权限请求监听
    public interface PermissionListener {
        // 授权成功
        void onGranted(String... perms);

        // 授权失败
        void onDenied(String... perms);
    }

    /**
     * 发起权限请求
     *
     * @param rationale  发起权限请求的提示
     * @param listener   权限请求接口
     * @param permission 权限
     */
    public void requestPermissions(@NonNull CharSequence rationale,
                                    @Nullable PermissionListener listener, @NonNull final String... permission) {

        // A null listener keeps the one from an earlier request.
        if (listener != null) {
            this.listener = listener;
        }
        // Kept for the result callback, which reports these names rather than the names the system
        // passes back.
        permissions = Arrays.asList(permission);

        if (!hasPermissions(target, permission)) {
            boolean showRationale = false;
            for (String perm : permission) {
                // The rationale dialog shows if any one of the permissions needs it.
                showRationale = showRationale || shouldShowRationale(target, perm);
            }

            if (showRationale) {
                // Only OK goes on to the system request. Cancel fires neither onGranted nor
                // onDenied.
                showRationaleDialog(rationale, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dispatchRequest(PermissionHelper.this, target, permission, REQUEST_CODE);
                    }
                });
            } else {
                doRequestPermissions(target, permission, REQUEST_CODE);
            }
        } else {
            // Everything is already granted, so onGranted fires at once with no dialog and no
            // system request.
            if (this.listener != null)
                this.listener.onGranted(permission);
        }
    }

    /**
     * 分发请求
     *
     * @param target
     * @param permission
     * @param requestCode
     */
    public static void dispatchRequest(PermissionHelper permissionHelper, @NonNull Object target, @NonNull String[] permission,
                                       int requestCode) {
        // 执行请求权限操作
        permissionHelper.doRequestPermissions(target, permission, requestCode);

    }

    /**
     * This method should be called by the Activity or Fragment on which
     * {@link ActivityCompat#requestPermissions(Activity, String[], int)}
     * is called.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results under other request codes are ignored. The host Activity or Fragment must
        // forward its callback here.
        // An interrupted request comes back with empty arrays: a cancellation, reported as
        // neither granted nor denied.
        if (requestCode == REQUEST_CODE && grantResults.length > 0) {
            boolean isAllGranted = true;

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 这里只要有一个权限不允许，就才是没有允许
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted && listener != null) {
                // 授权成功回调
                listener.onGranted(this.permissions.toArray(new String[0]));
            }

            if (!isAllGranted && listener != null) {
                // 授权失败回调
                listener.onDenied(this.permissions.toArray(new String[0]));
            }
            // The shared helper lets go of the screen it was last bound to, so it outlives no screen.
            if (this == instance) {
                target = null;
                listener = null;
            }
        }
    }

    /**
     * Check if the calling context has a set of permissions.
     *
     * @param target      object that has permission,Activity/Fragment/FragmentV4
     * @param permissions one ore more permissions, such as {@link
     *                    Manifest.permission#CAMERA}.
     * @return true if all permissions are already granted, false if at least
     * one permission is not yet granted.
     * @see Manifest.permission
     */
    public static boolean hasPermissions(@NonNull Object target, @NonNull String... permissions) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Stops at the first permission that is not granted; an empty list returns true.
        for (String perm : permissions) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(getActivity(target), perm) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

    /**
     * Calls the corresponding "shouldShowRequestPermissionRationale(...)"
     * method for different objects.
     *
     * @param target the target
     * @param perm   the permission
     * @return {@code true} if the permission is show rationale or not.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRationale(@NonNull Object target, @NonNull String perm) {
        // A support Fragment falls through to false, so with such a target the rationale dialog
        // never shows.
        if (target instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(
                    (Activity) target, perm);
        } else if (target instanceof android.app.Fragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return ((android.app.Fragment) target).shouldShowRequestPermissionRationale(perm);
            } else {
                return ((android.app.Fragment) target).shouldShowRequestPermissionRationale(perm);
            }
        } else {
            return false;
        }
    }

    /**
     * Get the activity.
     *
     * @param target the target
     * @return The activity.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Activity getActivity(@NonNull Object target) {
        // Returns null for any other type, and a fragment that is not attached also yields null.
        if (target instanceof Activity) {
            return ((Activity) target);
        } else if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        } else if (target instanceof android.app.Fragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                return ((android.app.Fragment) target).getActivity();
            } else {
                return ((android.app.Fragment) target).getActivity();
            }
        }
        return null;
    }

    /**
     * Request permissions from the Activity or Fragment.
     *
     * @param object
     * @param perms
     * @param requestCode
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void doRequestPermissions(@NonNull Object object, @NonNull String[] perms, int requestCode) {
        // Any other object type is ignored, so no result callback will arrive.
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions(((Activity) object), perms, requestCode);
        } else if (object instanceof Fragment) {  //support型Fragment
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {   //普通Fragment
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ((android.app.Fragment) object).requestPermissions(perms, requestCode);
            } else {
                ((android.app.Fragment) object).requestPermissions(perms, requestCode);
            }
        }
    }

    /**
     * Check the object is support Runtime permissions or not.
     *
     * @param target the target
     * @throws NullPointerException     if the target is null.
     * @throws IllegalArgumentException if the object is not the instance of Activity/Fragment,
     *                                  or is an android.app.Fragment below M.
     */
    public final void checkTarget(@Nullable Object target) {
        // Called from the constructor, so a wrong target fails at construction rather than at
        // request time.
        if (target == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }

        boolean isActivity = target instanceof Activity;
        boolean isSupportFragment = target instanceof Fragment;
        boolean isAppFragment = target instanceof android.app.Fragment;
        boolean isMinSdkM = supportsRuntimePermissions();

        // Activity and support Fragment are accepted on any SDK; android.app.Fragment only from M
        // up.
        if (!(isSupportFragment || isActivity || (isMinSdkM && isAppFragment))) {
            if (isAppFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * Check if version is marshmallow and above. Used in deciding to Activity use
     * runtime permissions or not.
     */
    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 请求权限前的提示框
     *
     * @param rationale
     * @param listener 提示框的监听器
     */
    public void showRationaleDialog(CharSequence rationale,
                                    DialogInterface.OnClickListener listener) {
        // Not cancelable, so the user must choose a button, and only OK continues to the request.
        new AlertDialog.Builder(getActivity(target))
                .setMessage(rationale)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).setCancelable(false).create()
                .show();
    }
}
