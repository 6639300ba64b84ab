/*
 * Two-outcome callback reporting whether a permission request failed or succeeded.
 */
package f.permission;

public interface PermissionCallback {
    void onFail();
    void onSuccess();
}
