/*
 * Sends the first-run wizard's runtime permission requests from StartActivity, each under a fixed
 * request code. handlePermissionResult takes that code back with the grant results and calls the
 * activity's next step. The step depends on the code and on whether every permission was granted.
 * For Bluetooth and location it also depends on whether Android would still show the prompt again.
 */
package helpers;

import androidx.core.app.ActivityCompat;

import net.pelbetor.eucworld.activities.StartActivity;

import permissions.dispatcher.PermissionUtils;

/**
 * Runtime permission requests of the first-run wizard. Each request code is answered in
 * handlePermissionResult by the StartActivity step that follows it; a permanent denial ("don't ask
 * again") and a plain one take their own callbacks.
 */
public final class PermissionHelper {
    /**
     * Distinct request codes. A result whose code matches none of them falls through the switch in
     * handlePermissionResult and does nothing.
     */
    private static final int NOTIFICATIONS = 10;
    private static final int BLUETOOTH = 11;
    private static final int LOCATION = 12;
    private static final int WRITE_STORAGE = 13;
    private static final int READ_STORAGE = 14;

    /**
     * Kept as fields because the same arrays are both requested and passed to askedForGood, so the
     * rationale check covers exactly what was asked for.
     */
    private static final String[] bluetoothPermissions = {"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN"};
    private static final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private PermissionHelper() {
    }

    public static void requestNotificationPermission(StartActivity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, NOTIFICATIONS);
    }

    public static void requestBluetoothPermissions(StartActivity activity) {
        ActivityCompat.requestPermissions(activity, bluetoothPermissions, BLUETOOTH);
    }

    public static void requestLocationPermission(StartActivity activity) {
        ActivityCompat.requestPermissions(activity, locationPermissions, LOCATION);
    }

    public static void requestWriteExternalStorage(StartActivity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, WRITE_STORAGE);
    }

    public static void requestReadExternalStorage(StartActivity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, READ_STORAGE);
    }

    public static void handlePermissionResult(StartActivity activity, int requestCode, int[] grantResults) {
        // True only when every requested permission was granted. Granting coarse but not fine
        // location therefore counts as a denial here.
        boolean granted = PermissionUtils.verifyPermissions(grantResults);
        switch (requestCode) {
            case NOTIFICATIONS:
                // Without notifications the wizard goes on with Bluetooth.
                if (granted) {
                    activity.onNotificationStepDone();
                } else {
                    activity.retryPermissionChecks();
                }
                break;
            case BLUETOOTH:
                if (granted) {
                    // On a grant the activity re-runs its permission checks instead of jumping to
                    // a fixed next step.
                    activity.retryPermissionChecks();
                } else if (askedForGood(activity, bluetoothPermissions)) {
                    // Example: after the user ticks "don't ask again", no rationale is due for any
                    // of the three, so askedForGood returns true and this branch runs. After a
                    // plain first denial a rationale is due, so onBluetoothRequestRejected runs
                    // instead.
                    activity.onBluetoothPermissionDenied();
                } else {
                    activity.onBluetoothRequestRejected();
                }
                break;
            case LOCATION:
                if (granted) {
                    // A location grant leads straight on to the storage step.
                    activity.requestStoragePermissionOrNext();
                } else if (askedForGood(activity, locationPermissions)) {
                    activity.onLocationPermissionDenied();
                } else {
                    activity.onLocationRequestRejected();
                }
                break;
            case WRITE_STORAGE:
            // Write and read storage share one outcome. A denial takes the same callback as the
            // page's Skip button, so the wizard goes on without storage.
            case READ_STORAGE:
                if (granted) {
                    activity.onWizardStepCompleted();
                } else {
                    activity.onPermissionStepSkipped();
                }
                break;
        }
    }

    /** True when the system won't ask again: no rationale is to be shown for any of them. */
    private static boolean askedForGood(StartActivity activity, String[] permissions) {
        for (String permission : permissions) {
            // One permission that can still be explained is enough to show the denial is not
            // final.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        // Reached only when none of the permissions needs a rationale.
        return true;
    }
}
