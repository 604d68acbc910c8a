package com.valneren.ambbible.fr;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for the given permissions when shown, then tells the listener once whether all were granted
 * and goes away. A host may forward the same result again; only the first one counts.
 */
public class PermissionFragment extends DialogFragment {

    private static final int REQUEST_CODE_PERMISSIONS = 100;

    private String[] permissions;
    private PermissionListener listener;
    private boolean answered;

    public PermissionFragment() {
    }

    public PermissionFragment(String[] permissions, PermissionListener listener) {
        this.permissions = permissions;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing to show: the system's permission dialog is the only UI.
        setShowsDialog(false);
        if (permissions == null) {
            dismissAllowingStateLoss();
            return;
        }
        answered = false;
        requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (answered || listener == null || grantResults.length == 0) {
            return;
        }
        answered = true;
        boolean granted = true;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGrant();
        } else {
            listener.onPermissionDeny();
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
