/*
 * Checks the one-time migration that Settings.init runs over preferences left by an old install.
 * Per-device keys are rewritten, an old unit flag becomes the miles setting, and a second
 * preferences file is merged in and deleted. A version marker is stored at the end.
 */
package net.pelbetor.eucworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void migrationRewritesOldKeysAndMergesOldFile() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The application's start has already migrated the (empty) prefs; this is an old install's.
        prefs.edit().clear()
                .putInt("AA:BB:CC:DD:EE:FF_max_speed", 45)
                .putString("wheel_password_AA:BB:CC:DD:EE:FF", "1234")
                .putBoolean("use_mi", true)
                .commit();
        // commit() writes synchronously, so both files are on disk before init reads them.
        context.getSharedPreferences("Eucworld", Context.MODE_PRIVATE).edit()
                .putLong("user_distance_AA:BB:CC:DD:EE:FF", 1200L)
                .commit();
        File oldFile = new File(context.getDataDir(), "shared_prefs/Eucworld.xml");
        // Confirms the old file exists beforehand, so the later check that it is gone shows that
        // init removed it.
        assertTrue(oldFile.isFile());

        Settings.init(context);

        // The max speed stored under an address-prefixed key is expected to be readable per
        // device, and the old key is expected to be gone.
        assertEquals(45, Settings.getDeviceInt("AA:BB:CC:DD:EE:FF", "max_speed", 0));
        assertFalse(prefs.contains("AA:BB:CC:DD:EE:FF_max_speed"));
        assertFalse(prefs.contains("wheel_password_AA:BB:CC:DD:EE:FF"));
        // The old use_mi flag is expected to surface as the miles setting.
        assertTrue(Settings.useMiles());
        assertEquals(1200L, Settings.userDistance("AA:BB:CC:DD:EE:FF"));
        assertFalse(oldFile.exists());
        assertTrue(Settings.isSet("settings_version_code"));
    }
}
