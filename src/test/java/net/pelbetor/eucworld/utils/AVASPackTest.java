/*
 * Checks the two ways an AVAS pack comes in: installing the bundled default pack into the app's
 * files directory and settings, and loading a user pack whose config.json is read before anything
 * is installed. Both run in the background, so each test polls, idling the main looper between
 * sleeps, until a file appears or the listener reports a result.
 */
package net.pelbetor.eucworld.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.pelbetor.eucworld.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AVASPackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written by the listener; JUnit builds a new instance for each test, so both fields start
     * null and the polling loop waits on result.
     */
    private AVASPack.Result result;
    private AVASPack.Config config;

    @Before
    public void setUp() {
        Settings.init(context);
    }

    @Test
    public void defaultPackIsLoadedAndInstalled() throws Exception {
        AVASPack.installDefaultPack(context);
        File speed = new File(context.getFilesDir(), "avas/avas_speed_sound");
        // At most 200 rounds of 10 ms, about 2 s; idling each round lets any main-thread step of
        // the install run.
        for (int i = 0; i < 200 && !speed.exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(speed.isFile());
        assertTrue(new File(context.getFilesDir(), "avas/avas_startup_sound").isFile());
        // The default pack carries no brake sound, so neither its file nor its enable setting
        // should appear.
        assertFalse(new File(context.getFilesDir(), "avas/avas_brake_sound").exists());
        assertTrue(Settings.getBoolean("avas_speed_sound_enable", false));
        assertEquals(40, Settings.getInt("avas_speed_max", 0));
        assertEquals("Speed tone", Settings.getString("avas_speed_sound_title", null));
        assertFalse(Settings.isSet("avas_brake_sound_enable"));
    }

    @Test
    public void packForNewerAppIsRefused() throws Exception {
        File zip = new File(context.getCacheDir(), "future.avaspack");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            // Version 2 in the header is what the loader must refuse as made for a newer app.
            out.write("{\"type\":\"avaspack\",\"version\":2,\"name\":\"Future\",\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        }
        AVASPack pack = new AVASPack();
        pack.setListener((r, c) -> { result = r; config = c; });
        pack.load(context, Uri.fromFile(zip));
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(AVASPack.Result.NEWER_APP_REQUIRED, result);
        // The config is still parsed and handed to the listener even though the pack is refused.
        assertEquals("Future", config.getName());
        // File.list returns null when the directory does not exist, so this checks that nothing
        // was extracted.
        assertNull(new File(context.getFilesDir(), "avas").list());
    }
}
