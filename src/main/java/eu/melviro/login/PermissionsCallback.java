/*
 * Reports a permission result as a boolean, or that a system dialog is needed.
 */
package eu.melviro.login;

public interface PermissionsCallback {
    void permissionsGranted(boolean grant);
    void systemDialogRequired();
}
