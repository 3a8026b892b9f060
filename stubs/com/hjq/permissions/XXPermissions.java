// Stand-in for XXPermissions (com.hjq.permissions): asks Android for missing permissions and answers from the user's answer to the prompt.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Missing permissions are asked for by a hidden fragment, and the callback is answered from the
 * result of that request; with nothing missing it is answered at once.
 */
public final class XXPermissions {
    private static final int REQUEST_CODE = 1025;
    private static boolean checkMode;

    private final Context context;
    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireContext(), fragment);
    }

    /** When on, request() fails for a permission the manifest does not declare. */
    public static void setCheckMode(boolean checkMode) {
        XXPermissions.checkMode = checkMode;
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (checkMode) {
            checkDeclared();
        }
        FragmentActivity activity = fragment != null ? fragment.requireActivity() : findActivity(context);
        List<String> missing = denied();
        if (missing.isEmpty() || activity == null) {
            answer(callback, missing, activity);
            return;
        }
        Prompt prompt = new Prompt();
        prompt.request = this;
        prompt.callback = callback;
        prompt.asked = missing;
        activity.getSupportFragmentManager().beginTransaction().add(prompt, null).commitAllowingStateLoss();
    }

    private void answer(OnPermissionCallback callback, List<String> denied, Activity activity) {
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                never |= activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            callback.onDenied(denied, never);
        }
    }

    /** Asks Android once it is added, answers the callback from the prompt's result and removes itself. */
    public static final class Prompt extends Fragment {
        XXPermissions request;
        OnPermissionCallback callback;
        List<String> asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // Every missing permission goes to one requestPermissions call here. The library
                // instead sends special permissions, such as SYSTEM_ALERT_WINDOW or
                // MANAGE_EXTERNAL_STORAGE, to their system settings pages and checks them when the
                // user comes back.
                requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>(asked);
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(permissions[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.answer(callback, denied, requireActivity());
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void checkDeclared() {
        List<String> declared;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                throw new IllegalArgumentException(permission + " is not declared in the manifest");
            }
        }
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
