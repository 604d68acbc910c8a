/*
 * Receives PermissionFragment's single answer: onPermissionGrant when all were granted, else
 * onPermissionDeny.
 */
package com.valneren.ambbible.fr;

public interface PermissionListener {
    void onPermissionGrant();

    void onPermissionDeny();
}
