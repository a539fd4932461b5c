/*
 * Drives the first-run flow. On creation it either forwards to MainActivity or shows sign-in or
 * the setup wizard in the container view. It then walks through notification, Bluetooth, location
 * and storage permission steps. Each step checks the current permission state and either asks the
 * system through PermissionHelper or swaps in an explanatory fragment with a slide animation; the
 * public methods are the entry points that move the flow from one step to the next. The storage
 * step leads to the battery-optimisation screen on API 24 and above, or to basic settings below
 * it, and orientationLocked is the only state kept between calls.
 */
package net.pelbetor.eucworld.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.EucWorldApi;

import app.settings.BasicSettingsFragment;
import app.settings.BatteryOptimizationFragment;
import app.settings.BluetoothFragment;
import fragments.LocationPermissionFragment;
import app.settings.NotificationsWizardFragment;
import app.settings.SignInFragment;
import app.settings.StartWizardFragment;
import fragments.StoragePermissionFragment;
import app.settings.SummaryFragment;

import helpers.PermissionHelper;

import app.ride2.LocaleContextWrapper;

import logging.AppLog;

import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.api.classes.User;

public final class StartActivity extends AppCompatActivity {
    /**
     * Mirrors whether the screen orientation is currently locked. Only lockOrientation and
     * unlockOrientation change it.
     */
    private boolean orientationLocked;

    /**
     * Next screen after the storage step: BatteryOptimizationFragment from API 24 up, otherwise
     * BasicSettingsFragment via showWizardFragment. Both replace whatever is in the container.
     */
    private final void showDefaultFragmentAnimated() {
        if (Build.VERSION.SDK_INT >= 24) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            fragmentTransaction.replace(R.id.container, new BatteryOptimizationFragment());
            fragmentTransaction.commit();
        } else {
            this.showWizardFragment();
        }

    }

    // True when any of the Bluetooth permissions is still missing.
    private final boolean hasBluetoothPermissions() {
        // Always false below API 31, where these runtime permissions do not exist, so older
        // devices skip every Bluetooth step. A check result of 0 is PERMISSION_GRANTED, so any
        // non-zero result makes the whole expression true.
        return Build.VERSION.SDK_INT >= 31 && (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_ADVERTISE") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") != 0);
    }

    // True when any of the location permissions is still missing.
    private final boolean hasLocationPermissions() {
        // Applies on every API level, and a missing coarse or fine location permission is enough.
        return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0;
    }

    // True when the notification permission is still missing.
    private final boolean hasNotificationPermission() {
        // Always false below API 33, so the notification request is skipped there.
        return Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0;
    }

    public final void showNextScreen() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // Moves to the summary screen without any permission check.
        transaction.replace(R.id.container, new SummaryFragment());
        transaction.commit();
    }

    /**
     * Restarts the chain from the Bluetooth check. When Bluetooth is already granted, that check
     * falls through to the location step.
     */
    public final void retryPermissionChecks() {
        checkBluetoothPermission();
    }

    public final void onWizardStepCompleted() {
        showDefaultFragmentAnimated();
    }

    public final void onPermissionStepSkipped() {
        showDefaultFragmentAnimated();
    }

    public final void requestStoragePermissionOrNext() {
        int sdk = Build.VERSION.SDK_INT;
        // Picks the permission to test by API level: WRITE_EXTERNAL_STORAGE below 30,
        // READ_EXTERNAL_STORAGE on 30 to 32, and none from 33, where the condition is always
        // false. For example, on API 31 with READ granted the else branch runs, and
        // checkStoragePermission(true) goes straight to the default screen.
        if (sdk < 33 && (sdk < 30 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                || sdk >= 30 && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0)) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, new StoragePermissionFragment());
            transaction.commit();
        } else {
            this.checkStoragePermission(true);
        }

    }

    public final void onNotificationStepDone() {
        checkNotificationPermission();
    }

    /**
     * Only unlockOrientation reverses this, and decideStartDestination calls it before choosing
     * where to go next.
     */
    public final void lockOrientation() {
        // Back presses are ignored until unlockOrientation clears the flag.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        orientationLocked = true;
    }

    /**
     * A permanent Bluetooth denial ends setup: the user sees a toast and the activity closes.
     */
    public final void onBluetoothPermissionDenied() {
        Toast.makeText(this, R.string.bluetooth_permission_denied, Toast.LENGTH_LONG).show();
        AppLog.INSTANCE.warning("Użytkownik odmówił uprawnień Bluetooth i nie chce być pytany ponownie");
        this.finish();
    }

    /**
     * A permanent location denial does not stop setup; the flow moves on to the storage step.
     */
    public final void onLocationPermissionDenied() {
        AppLog.INSTANCE.warning("Użytkownik odmówił uprawnień do lokalizacji i nie chce być pytany ponownie");
        this.requestStoragePermissionOrNext();
    }

    public final void showWizardFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.container, new BasicSettingsFragment());
        transaction.commit();
    }

    /**
     * True goes to the next screen. False asks for the storage permission that matches the API
     * level: WRITE below 30, READ from 30.
     */
    public final void checkStoragePermission(boolean permissionGranted) {
        if (permissionGranted) {
            this.showDefaultFragmentAnimated();
        } else if (Build.VERSION.SDK_INT < 30) {
            PermissionHelper.requestWriteExternalStorage(this);
        } else {
            PermissionHelper.requestReadExternalStorage(this);
        }

    }

    /**
     * Requests POST_NOTIFICATIONS when it is missing on API 33+. Otherwise it shows the Bluetooth
     * explanation fragment when Bluetooth permissions are missing on API 31+, and otherwise it
     * continues with checkBluetoothPermission.
     */
    public final void checkNotificationPermission() {
        if (this.hasNotificationPermission()) {
            PermissionHelper.requestNotificationPermission(this);
        } else if (this.hasBluetoothPermissions()) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, new BluetoothFragment());
            transaction.commit();
        } else {
            this.checkBluetoothPermission();
        }

    }

    public final void requestLocationPermission() {
        PermissionHelper.requestLocationPermission(this);
    }

    /**
     * Requests Bluetooth permissions directly when they are missing. Otherwise it shows the
     * location explanation fragment when either location permission is missing. When both location
     * permissions are held it still calls requestLocationPermission, leaving the outcome to
     * PermissionHelper.
     */
    public final void checkBluetoothPermission() {
        if (this.hasBluetoothPermissions()) {
            PermissionHelper.requestBluetoothPermissions(this);
        } else if (this.hasLocationPermissions()) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, new LocationPermissionFragment());
            transaction.commit();
        } else {
            this.requestLocationPermission();
        }

    }

    /**
     * Shows the notifications explanation screen only when the permission is missing on API 33+.
     * Otherwise it writes wizard_notifications, one of the two settings that onCreate and
     * decideStartDestination need before they skip the wizard, and goes straight into the
     * permission chain.
     */
    public final void handleNotificationsStep() {
        if (this.hasNotificationPermission()) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, new NotificationsWizardFragment());
            transaction.commit();
        } else {
            Settings.put("wizard_notifications", Settings.getInt("wizard_notifications", 0, 2, null));
            this.checkNotificationPermission();
        }

    }

    /**
     * Unlike onBluetoothPermissionDenied, this path shows no toast, but it also ends the activity.
     */
    public final void onBluetoothRequestRejected() {
        AppLog.INSTANCE.warning("Użytkownik odmówił uprawnień Bluetooth");
        this.finish();
    }

    /**
     * Same continuation as onLocationPermissionDenied; only the log message differs.
     */
    public final void onLocationRequestRejected() {
        AppLog.INSTANCE.warning("Użytkownik odmówił uprawnień do lokalizacji");
        this.requestStoragePermissionOrNext();
    }

    public final void launchMainActivity() {
        // Reuses the launching intent, so its action and extras go on to MainActivity; setClass
        // changes that intent in place. Calling finish keeps StartActivity off the back stack.
        Intent intent = this.getIntent().setClass(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    public final void decideStartDestination() {
        this.unlockOrientation();
        // Same test as in onCreate. The main screen opens only when both wizard settings exist and
        // no Bluetooth permission is missing on API 31+; anything else reopens the wizard start
        // screen.
        if (Settings.isSet("wizard_done") && Settings.isSet("wizard_notifications") && !this.hasBluetoothPermissions()) {
            AppLog.INSTANCE.info("Starting main activity");
            this.launchMainActivity();
        } else {
            AppLog.INSTANCE.info("Starting configuration wizard");
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, new StartWizardFragment());
            transaction.commit();
        }

    }

    public final void unlockOrientation() {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which hands orientation back to the system.
        this.setRequestedOrientation(-1);
        orientationLocked = false;
    }

    @Override
    protected void attachBaseContext(Context context) {
        LocaleContextWrapper.Companion companion = LocaleContextWrapper.Companion;
        // Wraps the context before the superclass stores it, so whatever the activity resolves
        // through its base context goes through LocaleContextWrapper.
        super.attachBaseContext(companion.wrap(context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Ignores the request and result codes: any returning activity result shows the basic
        // settings screen.
        this.showWizardFragment();
    }

    @Override
    public void onBackPressed() {
        if (!orientationLocked) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.LogSink log = AppLog.INSTANCE;
        log.debug("Start activity created");
        FragmentTransaction transaction;
        // Users with valid offline data skip sign-in, and the wizard check below matches
        // decideStartDestination.
        if (EucWorldApi.isOfflineUseValid()) {
            User user = EucWorldApi.INSTANCE.getCurrentUser();
            log.info("User data valid, offline use allowed for " + (user != null ? user.getOffline() : null) + " time(s)");
            // Refreshes the stored user from the server and starts the heartbeat ticker.
            EucWorldApi.signInWithStoredData(null);
            if (Settings.isSet("wizard_done") && Settings.isSet("wizard_notifications") && !this.hasBluetoothPermissions()) {
                log.info("Starting main activity");
                this.launchMainActivity();
                // Returning before setContentView means no layout is inflated when the activity
                // only forwards to MainActivity.
                return;
            }
            log.info("Starting configuration wizard");
            this.setContentView(R.layout.activity_start);
            FragmentManager fm = this.getSupportFragmentManager();
            transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, new StartWizardFragment());
        } else {
            log.info("No valid user data; need to sign in or sign up");
            this.setContentView(R.layout.activity_start);
            // After recreation the fragment manager restores the sign-in fragment itself, so
            // adding another would put a duplicate in the container. The wizard branch uses
            // replace, so it needs no such check.
            if (savedInstanceState != null) {
                return;
            }

            FragmentManager fm = this.getSupportFragmentManager();
            transaction = fm.beginTransaction().add(R.id.container, new SignInFragment());
        }
        // Commits whichever transaction the branch built. Both branches reach this line only after
        // setContentView has created the container.
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.INSTANCE.debug("Start activity destroyed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.INSTANCE.debug("Start activity paused");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and the raw grant results to PermissionHelper; the activity does
        // no result handling itself.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.INSTANCE.debug("Start activity resumed");
    }
}
