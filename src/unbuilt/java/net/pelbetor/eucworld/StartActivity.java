/*
 * Runs the app's start-up flow. On creation it goes straight to MainActivity, shows a setup
 * wizard, or shows a sign-in screen, depending on whether user data is valid and the stored
 * wizard_done flag is set. Fragments step through the flow by calling its public methods, and each
 * step hands a new fragment for R.id.container to a fragment transaction with slide animations.
 * Storage and location checks pick between a permission fragment and PermissionHelper. An
 * orientation-lock flag also makes Back do nothing while it is set.
 */
package net.pelbetor.eucworld;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import net.pelbetor.eucworld.api.classes.User;
import net.pelbetor.eucworld.fragments.DefaultFragment;
import net.pelbetor.eucworld.fragments.IntroFragment;
import net.pelbetor.eucworld.fragments.OrientationFragment;
import net.pelbetor.eucworld.fragments.SetupWizardFragment;
import net.pelbetor.eucworld.fragments.SignInFragment;
import net.pelbetor.eucworld.fragments.StoragePermissionFragment;
import net.pelbetor.eucworld.user.UserData;

public final class StartActivity extends AppCompatActivity {

    /**
     * True only between a call to lockOrientation and the next call to unlockOrientation;
     * onBackPressed reads it.
     */
    private boolean orientationLocked;

    /**
     * Called with false, it asks for storage permission again instead of moving on, so this method
     * advances to the orientation step only once permission is granted.
     */
    public final void continueAfterStorage(boolean granted) {
        if (granted) {
            showOrientationFragment();
        } else {
            PermissionHelper.requestStoragePermission(this);
        }
    }

    public final void requestLocationPermission() {
        PermissionHelper.requestLocationPermission(this);
    }

    public final void showDefaultFragment() {
        FragmentTransaction transaction = r().i();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.n(R.id.container, new DefaultFragment());
        transaction.g();
    }

    public final void showIntroFragment() {
        FragmentTransaction transaction = r().i();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.n(R.id.container, new IntroFragment());
        transaction.g();
    }

    /**
     * Below API 24 (Android 7.0) the orientation step is skipped, and the default fragment follows
     * directly.
     */
    public final void showOrientationFragment() {
        if (Build.VERSION.SDK_INT >= 24) {
            FragmentTransaction transaction = r().i();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.n(R.id.container, new OrientationFragment());
            transaction.g();
        } else {
            showDefaultFragment();
        }
    }

    /**
     * checkSelfPermission returns PERMISSION_GRANTED (0) when the permission is held; any other
     * result shows LocationPermissionFragment.
     */
    public final void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            FragmentTransaction transaction = r().i();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.n(R.id.container, new net.pelbetor.eucworld.fragments.LocationPermissionFragment());
            transaction.g();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Same check for storage. When permission is already held, it continues as though a request
     * had succeeded, through continueAfterStorage(true).
     */
    public final void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            FragmentTransaction transaction = r().i();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.n(R.id.container, new StoragePermissionFragment());
            transaction.g();
        } else {
            continueAfterStorage(true);
        }
    }

    public final void lockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        orientationLocked = true;
    }

    /**
     * Clears the orientation lock first, then branches on wizard_done the same way onCreate does.
     */
    public final void proceedToNextScreen() {
        unlockOrientation();
        if (AppPreferences.getBoolean(this, "wizard_done")) {
            p.a.a.d("Starting main activity");
            startMainActivity();
        } else {
            p.a.a.d("Starting configuration wizard");
            FragmentTransaction transaction = r().i();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.n(R.id.container, new SetupWizardFragment());
            transaction.g();
        }
    }

    public final void unlockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        orientationLocked = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup made by this activity goes through the wrapped context, so the
        // wrapping must happen here, before any of those lookups.
        super.attachBaseContext(LocaleContextWrapper.Companion.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result, whatever its request or result code, leads to the default
        // fragment.
        showDefaultFragment();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the orientation is locked
        if (!orientationLocked) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p.a.a.a("Start activity created");
        FragmentTransaction transaction;

        if (UserData.isUserDataValid()) {
            User user = UserData.userStore.getCurrentUser();
            // getOffline() is read only for this log line; when there is no current user, the log
            // shows "null".
            p.a.a.a("User data valid, offline use allowed for " + (user != null ? Integer.valueOf(user.getOffline()) : null) + " time(s)");
            if (AppPreferences.getBoolean(this, "wizard_done")) {
                p.a.a.d("Starting main activity");
                // Returns before setContentView, so no layout is inflated for an activity that
                // finishes at once.
                startMainActivity();
                return;
            } else {
                p.a.a.d("Starting configuration wizard");
                setContentView(R.layout.activity_start);
                transaction = r().i();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                transaction.n(R.id.container, new SetupWizardFragment());
            }
        } else {
            p.a.a.d("No valid user data; need to sign in or sign up");
            setContentView(R.layout.activity_start);
            // With saved state present the fragment manager restores its own fragments, so no
            // second SignInFragment is added; returning here also skips the commit below.
            if (savedInstanceState != null) {
                return;
            }
            transaction = r().i();
            transaction.b(R.id.container, new SignInFragment());
        }
        // Reached only from the wizard branch and the first-launch sign-in branch, each of which
        // has already set transaction.
        transaction.g();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        p.a.a.a("Start activity destroyed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        p.a.a.a("Start activity paused");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, whatever its request code, is passed on to PermissionHelper
        // along with this activity.
        PermissionHelper.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        p.a.a.a("Start activity resumed");
    }

    /**
     * Copies the launching intent's action and data onto the MainActivity intent, then finishes so
     * that Back does not return to this screen.
     */
    public final void startMainActivity() {
        Intent localIntent = new Intent(this, MainActivity.class);
        localIntent.setAction(getIntent().getAction());
        localIntent.setData(getIntent().getData());
        startActivity(localIntent);
        finish();
    }

}
