/*
 * Loads a zipped sound pack from a Uri, checks its config.json, and copies its sound files and
 * per-sound settings into app storage and preferences. load copies the Uri's bytes into a cache
 * file on a worker thread, unzips it into a cache directory, parses config.json with Gson into
 * Config and its nested Data, and posts one Result with the config to the listener on the main
 * thread. The instance fields packFile and extractDir carry that state from load to install and
 * deleteTempFiles, so install has to be called on the same instance after a successful load.
 * Installer drives two flows on top of this: openPack turns the result into a dialog, and
 * installDefaultPack either moves loose sound files into the "avas" directory or loads and
 * installs the bundled default pack.
 */
package net.pelbetor.eucworld.utils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.dialog.Dialogs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;

import net.pelbetor.eucworld.Settings;

import app.ride2.ActionIntent;
import app.ride2.AppUtils;

import logging.AppLog;

import static kotlin.io.ConstantsKt.DEFAULT_BUFFER_SIZE;

/**
 * One instance handles one pack: the listener, the main-thread handler and the two temp-file
 * fields belong to it, while the nested types and Installer hold no per-pack state.
 */
@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted", "SameParameterValue", "ConstantConditions", "StringOperationCanBeSimplified", "UnnecessaryLocalVariable", "ReturnOfNull", "ResultOfMethodCallIgnored", "StringConcatenationInLoop", "rawtypes"})
public final class AVASPack {

    // Gson mapping of the "data" object in config.json: for each sound, an enabled flag, a display
    // name, a file path relative to the pack root, and pitch and volume bounds. When Gson builds
    // it, a key missing from the JSON leaves a primitive field at false or 0, but leaves a boxed
    // brake field at null, and install turns that null into a removed preference.
    public static final class Data {
        @SerializedName("speedSoundEnabled")
        private final boolean speedSoundEnabled;
        @SerializedName("speedSoundName")
        private final String speedSoundName;
        @SerializedName("speedSoundFile")
        private final String speedSoundFile;
        @SerializedName("speedSoundLowestPitch")
        private final int speedSoundLowestPitch;
        @SerializedName("speedSoundHighestPitch")
        private final int speedSoundHighestPitch;
        @SerializedName("speedSoundLowestVolume")
        private final int speedSoundLowestVolume;
        @SerializedName("speedSoundHighestVolume")
        private final int speedSoundHighestVolume;
        /**
         * Boxed, like the other brake values, so "absent" can be told apart from false.
         */
        @SerializedName("brakeSoundEnabled")
        private final Boolean brakeSoundEnabled;
        @SerializedName("brakeSoundName")
        private final String brakeSoundName;
        /**
         * Path inside the unzipped pack; installSound resolves it against extractDir and ignores
         * it when it resolves outside that directory.
         */
        @SerializedName("brakeSoundFile")
        private final String brakeSoundFile;
        @SerializedName("brakeSoundLowestPitch")
        private final Integer brakeSoundLowestPitch;
        @SerializedName("brakeSoundHighestPitch")
        private final Integer brakeSoundHighestPitch;
        @SerializedName("brakeSoundLowestVolume")
        private final Integer brakeSoundLowestVolume;
        @SerializedName("brakeSoundHighestVolume")
        private final Integer brakeSoundHighestVolume;
        @SerializedName("currentSoundEnabled")
        private final boolean currentSoundEnabled;
        @SerializedName("currentSoundName")
        private final String currentSoundName;
        @SerializedName("currentSoundFile")
        private final String currentSoundFile;
        /**
         * Passed through unchanged to a preference that is stored as a string.
         */
        @SerializedName("currentSoundMode")
        private final int currentSoundMode;
        @SerializedName("currentSoundLowestPitch")
        private final int currentSoundLowestPitch;
        @SerializedName("currentSoundHighestPitch")
        private final int currentSoundHighestPitch;
        @SerializedName("currentSoundLowestVolume")
        private final int currentSoundLowestVolume;
        @SerializedName("currentSoundHighestVolume")
        private final int currentSoundHighestVolume;
        @SerializedName("temperatureSoundEnabled")
        private final boolean temperatureSoundEnabled;
        @SerializedName("temperatureSoundName")
        private final String temperatureSoundName;
        @SerializedName("temperatureSoundFile")
        private final String temperatureSoundFile;
        @SerializedName("temperatureSoundMode")
        private final int temperatureSoundMode;
        @SerializedName("temperatureSoundLowestPitch")
        private final int temperatureSoundLowestPitch;
        @SerializedName("temperatureSoundHighestPitch")
        private final int temperatureSoundHighestPitch;
        @SerializedName("temperatureSoundLowestVolume")
        private final int temperatureSoundLowestVolume;
        @SerializedName("temperatureSoundHighestVolume")
        private final int temperatureSoundHighestVolume;
        @SerializedName("idlingSoundEnabled")
        private final boolean idlingSoundEnabled;
        @SerializedName("idlingSoundName")
        private final String idlingSoundName;
        @SerializedName("idlingSoundFile")
        private final String idlingSoundFile;
        @SerializedName("idlingSoundVolume")
        private final int idlingSoundVolume;
        @SerializedName("startupSoundEnabled")
        private final boolean startupSoundEnabled;
        @SerializedName("startupSoundName")
        private final String startupSoundName;
        @SerializedName("startupSoundFile")
        private final String startupSoundFile;
        @SerializedName("startupSoundVolume")
        private final int startupSoundVolume;
        @SerializedName("turnoffSoundEnabled")
        private final boolean turnoffSoundEnabled;
        @SerializedName("turnoffSoundName")
        private final String turnoffSoundName;
        @SerializedName("turnoffSoundFile")
        private final String turnoffSoundFile;
        @SerializedName("turnoffSoundVolume")
        private final int turnoffSoundVolume;

        /**
         * All-argument constructor for building a Data in code; Gson parsing sets the fields by
         * reflection and does not use it.
         */
        public Data(
                boolean speedSoundEnabled,
                String speedSoundName,
                String speedSoundFile,
                int speedSoundLowestPitch,
                int speedSoundHighestPitch,
                int speedSoundLowestVolume,
                int speedSoundHighestVolume,
                Boolean brakeSoundEnabled,
                String brakeSoundName,
                String brakeSoundFile,
                Integer brakeSoundLowestPitch,
                Integer brakeSoundHighestPitch,
                Integer brakeSoundLowestVolume,
                Integer brakeSoundHighestVolume,
                boolean currentSoundEnabled,
                String currentSoundName,
                String currentSoundFile,
                int currentSoundMode,
                int currentSoundLowestPitch,
                int currentSoundHighestPitch,
                int currentSoundLowestVolume,
                int currentSoundHighestVolume,
                boolean temperatureSoundEnabled,
                String temperatureSoundName,
                String temperatureSoundFile,
                int temperatureSoundMode,
                int temperatureSoundLowestPitch,
                int temperatureSoundHighestPitch,
                int temperatureSoundLowestVolume,
                int temperatureSoundHighestVolume,
                boolean idlingSoundEnabled,
                String idlingSoundName,
                String idlingSoundFile,
                int idlingSoundVolume,
                boolean startupSoundEnabled,
                String startupSoundName,
                String startupSoundFile,
                int startupSoundVolume,
                boolean turnoffSoundEnabled,
                String turnoffSoundName,
                String turnoffSoundFile,
                int turnoffSoundVolume
        ) {
            this.speedSoundEnabled = speedSoundEnabled;
            this.speedSoundName = speedSoundName;
            this.speedSoundFile = speedSoundFile;
            this.speedSoundLowestPitch = speedSoundLowestPitch;
            this.speedSoundHighestPitch = speedSoundHighestPitch;
            this.speedSoundLowestVolume = speedSoundLowestVolume;
            this.speedSoundHighestVolume = speedSoundHighestVolume;

            this.brakeSoundEnabled = brakeSoundEnabled;
            this.brakeSoundName = brakeSoundName;
            this.brakeSoundFile = brakeSoundFile;
            this.brakeSoundLowestPitch = brakeSoundLowestPitch;
            this.brakeSoundHighestPitch = brakeSoundHighestPitch;
            this.brakeSoundLowestVolume = brakeSoundLowestVolume;
            this.brakeSoundHighestVolume = brakeSoundHighestVolume;

            this.currentSoundEnabled = currentSoundEnabled;
            this.currentSoundName = currentSoundName;
            this.currentSoundFile = currentSoundFile;
            this.currentSoundMode = currentSoundMode;
            this.currentSoundLowestPitch = currentSoundLowestPitch;
            this.currentSoundHighestPitch = currentSoundHighestPitch;
            this.currentSoundLowestVolume = currentSoundLowestVolume;
            this.currentSoundHighestVolume = currentSoundHighestVolume;

            this.temperatureSoundEnabled = temperatureSoundEnabled;
            this.temperatureSoundName = temperatureSoundName;
            this.temperatureSoundFile = temperatureSoundFile;
            this.temperatureSoundMode = temperatureSoundMode;
            this.temperatureSoundLowestPitch = temperatureSoundLowestPitch;
            this.temperatureSoundHighestPitch = temperatureSoundHighestPitch;
            this.temperatureSoundLowestVolume = temperatureSoundLowestVolume;
            this.temperatureSoundHighestVolume = temperatureSoundHighestVolume;

            this.idlingSoundEnabled = idlingSoundEnabled;
            this.idlingSoundName = idlingSoundName;
            this.idlingSoundFile = idlingSoundFile;
            this.idlingSoundVolume = idlingSoundVolume;

            this.startupSoundEnabled = startupSoundEnabled;
            this.startupSoundName = startupSoundName;
            this.startupSoundFile = startupSoundFile;
            this.startupSoundVolume = startupSoundVolume;

            this.turnoffSoundEnabled = turnoffSoundEnabled;
            this.turnoffSoundName = turnoffSoundName;
            this.turnoffSoundFile = turnoffSoundFile;
            this.turnoffSoundVolume = turnoffSoundVolume;
        }

        public boolean getSpeedSoundEnabled() {
            return speedSoundEnabled;
        }

        public String getSpeedSoundName() {
            return speedSoundName;
        }

        public String getSpeedSoundFile() {
            return speedSoundFile;
        }

        public int getSpeedSoundLowestPitch() {
            return speedSoundLowestPitch;
        }

        public int getSpeedSoundHighestPitch() {
            return speedSoundHighestPitch;
        }

        public int getSpeedSoundLowestVolume() {
            return speedSoundLowestVolume;
        }

        public int getSpeedSoundHighestVolume() {
            return speedSoundHighestVolume;
        }

        /**
         * May return null, unlike the other enabled getters.
         */
        public Boolean getBrakeSoundEnabled() {
            return brakeSoundEnabled;
        }

        public String getBrakeSoundName() {
            return brakeSoundName;
        }

        public String getBrakeSoundFile() {
            return brakeSoundFile;
        }

        public Integer getBrakeSoundLowestPitch() {
            return brakeSoundLowestPitch;
        }

        public Integer getBrakeSoundHighestPitch() {
            return brakeSoundHighestPitch;
        }

        public Integer getBrakeSoundLowestVolume() {
            return brakeSoundLowestVolume;
        }

        public Integer getBrakeSoundHighestVolume() {
            return brakeSoundHighestVolume;
        }

        public boolean getCurrentSoundEnabled() {
            return currentSoundEnabled;
        }

        public String getCurrentSoundName() {
            return currentSoundName;
        }

        public String getCurrentSoundFile() {
            return currentSoundFile;
        }

        public int getCurrentSoundMode() {
            return currentSoundMode;
        }

        public int getCurrentSoundLowestPitch() {
            return currentSoundLowestPitch;
        }

        public int getCurrentSoundHighestPitch() {
            return currentSoundHighestPitch;
        }

        public int getCurrentSoundLowestVolume() {
            return currentSoundLowestVolume;
        }

        public int getCurrentSoundHighestVolume() {
            return currentSoundHighestVolume;
        }

        public boolean getTemperatureSoundEnabled() {
            return temperatureSoundEnabled;
        }

        public String getTemperatureSoundName() {
            return temperatureSoundName;
        }

        public String getTemperatureSoundFile() {
            return temperatureSoundFile;
        }

        public int getTemperatureSoundMode() {
            return temperatureSoundMode;
        }

        public int getTemperatureSoundLowestPitch() {
            return temperatureSoundLowestPitch;
        }

        public int getTemperatureSoundHighestPitch() {
            return temperatureSoundHighestPitch;
        }

        public int getTemperatureSoundLowestVolume() {
            return temperatureSoundLowestVolume;
        }

        public int getTemperatureSoundHighestVolume() {
            return temperatureSoundHighestVolume;
        }

        public boolean getIdlingSoundEnabled() {
            return idlingSoundEnabled;
        }

        public String getIdlingSoundName() {
            return idlingSoundName;
        }

        public String getIdlingSoundFile() {
            return idlingSoundFile;
        }

        public int getIdlingSoundVolume() {
            return idlingSoundVolume;
        }

        public boolean getStartupSoundEnabled() {
            return startupSoundEnabled;
        }

        public String getStartupSoundName() {
            return startupSoundName;
        }

        public String getStartupSoundFile() {
            return startupSoundFile;
        }

        public int getStartupSoundVolume() {
            return startupSoundVolume;
        }

        public boolean getTurnoffSoundEnabled() {
            return turnoffSoundEnabled;
        }

        public String getTurnoffSoundName() {
            return turnoffSoundName;
        }

        public String getTurnoffSoundFile() {
            return turnoffSoundFile;
        }

        public int getTurnoffSoundVolume() {
            return turnoffSoundVolume;
        }
    }

    // Gson mapping of the whole config.json. load only checks type, which must equal "avaspack",
    // and version, which must not exceed formatVersion; the remaining text fields are carried
    // along for the install dialog, and data feeds install.
    public static final class Config {
        @SerializedName("type")
        private final String type;
        /**
         * Pack format number; for example 2 is rejected with NEWER_APP_REQUIRED while
         * formatVersion is 1.
         */
        @SerializedName("version")
        private final int version;
        @SerializedName("name")
        private final String name;
        @SerializedName("description")
        private final String description;
        @SerializedName("releaseVersion")
        private final String releaseVersion;
        @SerializedName("releaseDate")
        private final String releaseDate;
        @SerializedName("author")
        private final String author;
        @SerializedName("url")
        private final String url;
        /**
         * Left null when the JSON has no "data" key; install then throws on its first getData()
         * call and its catch ends the run.
         */
        @SerializedName("data")
        private final Data data;

        public Config(
                String type,
                int version,
                String name,
                String description,
                String releaseVersion,
                String releaseDate,
                String author,
                String url,
                Data data
        ) {
            this.type = type;
            this.version = version;
            this.name = name;
            this.description = description;
            this.releaseVersion = releaseVersion;
            this.releaseDate = releaseDate;
            this.author = author;
            this.url = url;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getReleaseVersion() {
            return releaseVersion;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getAuthor() {
            return author;
        }

        public String getUrl() {
            return url;
        }

        public Data getData() {
            return data;
        }
    }

    // Stateless entry points; the private constructor limits it to the single Companion instance.
    public static final class Installer {
        private Installer() {
        }

        /**
         * A null uri does nothing. Each call makes a fresh AVASPack, and the listener captures
         * that same instance so the dialog can later call install on the object that still holds
         * packFile and extractDir. The listener is set before load because load's posted callbacks
         * read it on the main thread.
         */
        public void openPack(final Context context, final Activity activity, Uri uri) {
            if (uri != null) {
                AppLog.INSTANCE.debug("Opening AVAS pack from %s", uri.toString());
                AVASPack pack = new AVASPack();
                pack.setListener((result, config) -> showInstallResult(activity, pack, result, config));
                pack.load(context, uri);
            }
        }

        /**
         * Runs on the main thread through the handler posted by load. A null result does nothing.
         */
        private static void showInstallResult(Activity activity, AVASPack thisApply, Result result, Config config) {
            int titleId, textId;

            if (result == null) {
                return;
            }

            switch (result) {
                case SUCCESS:
                    // On SUCCESS the temp files are kept, because the install dialog gets the pack
                    // and install still needs extractDir.
                    Dialogs.showAvasPackInstallDialog(activity, thisApply, config);
                    return;
                case NEWER_APP_REQUIRED:
                    AppLog.INSTANCE.warn("This AVAS pack requires newer version of EUC World application");
                    titleId = net.pelbetor.eucworld.R.string.avas_install_pack_err_newer_app_required_title;
                    textId = net.pelbetor.eucworld.R.string.avas_install_pack_err_newer_app_required_text;
                    break;
                case NOT_AVASPACK:
                // NOT_AVASPACK and ERROR share one message, so the user cannot tell a wrong-type
                // pack from an unreadable one.
                case ERROR:
                    AppLog.INSTANCE.warn("Can't open AVAS pack");
                    titleId = net.pelbetor.eucworld.R.string.avas_install_pack_err_title;
                    textId = net.pelbetor.eucworld.R.string.avas_install_pack_err_text;
                    break;

                default:
                    return;
            }

            // Only the failure cases reach this point, so leftovers are removed only when no
            // install can follow.
            thisApply.deleteTempFiles();
            Dialogs.showAlertDialog(activity, titleId, textId, null, 0);
        }

        /**
         * Three outcomes. If any known sound file still sits directly in the files directory, the
         * files found there are moved into "avas" and nothing else happens. Otherwise, if any
         * sound file already exists in "avas", nothing happens. Only when neither holds is the
         * bundled "default.avaspack" asset copied to the cache and loaded asynchronously, with
         * handlePreinstallResult installing it.
         */
        public void installDefaultPack(final Context context) {
            // Same directory that installSound writes to, so the existence checks below see
            // installed sounds.
            final File avasDir = new File(context.getFilesDir(), "avas");
            List<String> soundNames = CollectionsKt.arrayListOf(
                    SOUND_STARTUP,
                    SOUND_TURNOFF,
                    SOUND_IDLING,
                    SOUND_SPEED,
                    SOUND_BRAKE,
                    SOUND_CURRENT,
                    SOUND_TEMPERATURE);

            // sound files stored directly in the files dir are moved into the "avas" dir
            boolean needMigration = false;
            // One file is enough to trigger migration; the loop stops at the first hit.
            for (String name : soundNames) {
                File file = new File(context.getFilesDir(), name);
                if (file.exists()) {
                    needMigration = true;
                    break;
                }
            }

            if (needMigration) {
                // When the directory can neither be found nor created, nothing is moved, but the
                // method still returns below without preinstalling.
                if (avasDir.exists() || avasDir.mkdirs()) {
                    List<String> source = new ArrayList<>();

                    for (String name : soundNames) {
                        File file = new File(context.getFilesDir(), name);
                        if (file.exists()) {
                            source.add(name);
                        }
                    }

                    // Each file keeps its name, so files dir/avas_speed_sound becomes
                    // avas/avas_speed_sound, the same name installSound uses as dstName.
                    for (String file : source) {
                        File src = new File(context.getFilesDir(), file);
                        File dst = new File(avasDir, file);
                        src.renameTo(dst);
                    }
                }
                // Migration and preinstall exclude each other: with only avas_speed_sound
                // migrated, the default pack is still not loaded on this call.
                return;
            }

            // Any single sound present counts as installed, even if the other six are missing.
            boolean alreadyInstalled = false;
            for (String name : soundNames) {
                File file = new File(avasDir, name);
                if (file.exists()) {
                    alreadyInstalled = true;
                    break;
                }
            }

            if (!alreadyInstalled) {
                // A fixed name, so each call overwrites the same cache copy;
                // handlePreinstallResult deletes it when the load finishes.
                final File file = new File(context.getCacheDir(), "default.avaspack");
                // When the asset copy reports failure, nothing is loaded and no broadcast is sent.
                boolean success = AppUtils.INSTANCE.copyAsset(context, "default.avaspack", file);
                if (success) {
                    AVASPack pack = new AVASPack();
                    pack.setListener((result, config) -> handlePreinstallResult(context, file, pack, result, config));
                    pack.load(context, Uri.fromFile(file));
                }
            }
        }

        /**
         * Runs on the main thread, so install, with its file copies, also runs there. The restart
         * broadcast goes out on SUCCESS even when config is null; any other result is only logged.
         */
        private static void handlePreinstallResult(Context context, File file, AVASPack thisApply, Result result, Config config) {
            switch (result) {
                case SUCCESS:
                    if (config != null) {
                        AppLog.INSTANCE.debug("Preinstalling default AVAS pack");
                        thisApply.install(context, config);
                    }
                    context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.avasRestart"));
                    break;
                default:
                    AppLog.INSTANCE.warn("Cannot preinstall default AVAS pack; error " + result);
            }
            // Removes the asset copy in every case; the separate temp copy and extract directory
            // made by load are removed by install on success.
            file.delete();
        }
    }

    // Static shortcut to Companion so callers need no Installer reference.
    public static void installDefaultPack(Context context) {
        Companion.installDefaultPack(context);
    }

    public static final Installer Companion = new Installer();

    // These names are file names inside the files or "avas" directory, and they match the dstName
    // values passed by install.
    private static final String SOUND_STARTUP = "avas_startup_sound";
    private static final String SOUND_TURNOFF = "avas_turnoff_sound";
    private static final String SOUND_IDLING = "avas_idling_sound";

    private static final String SOUND_SPEED = "avas_speed_sound";
    private static final String SOUND_BRAKE = "avas_brake_sound";
    private static final String SOUND_CURRENT = "avas_current_sound";
    private static final String SOUND_TEMPERATURE = "avas_temperature_sound";

    // One value is posted per load call: NOT_AVASPACK for a wrong type, NEWER_APP_REQUIRED for a
    // higher version, SUCCESS otherwise, and ERROR for any exception on the way.
    public enum Result {
        SUCCESS,
        NOT_AVASPACK,
        NEWER_APP_REQUIRED,
        ERROR,
    }

    // Called on the main looper; config is non-null only for SUCCESS and NEWER_APP_REQUIRED.
    public interface ResultListener {
        void onResult(Result result, Config config);
    }

    // Highest config version this code accepts: versions 0 and 1 pass, 2 and above give
    // NEWER_APP_REQUIRED.
    private final int formatVersion = 1;
    // Read when a posted callback runs rather than when load starts, so a listener set or cleared
    // in between is the one that counts; a null listener drops the result.
    private ResultListener listener;

    // Bound to the main looper so every listener call leaves the worker thread started by load.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Cache copy of the pack made by copyToCache; null when that copy failed.
    private File packFile;
    // Directory holding the unzipped pack; installSound resolves sound paths against it.
    private File extractDir;

    public int getFormatVersion() {
        return formatVersion;
    }

    public ResultListener getListener() {
        return listener;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    // Each field may be null and is checked. The fields keep their values afterwards, so a later
    // install on this instance would find the files gone.
    public void deleteTempFiles() {
        if (packFile != null) {
            packFile.delete();
        }
        if (extractDir != null) {
            FilesKt.deleteRecursively(extractDir);
        }
    }

    // Copies one sound from the unzipped pack into files/avas/dstName, overwriting any previous
    // file, and stores the display name under titleKey. When file is null, the directory cannot be
    // made, or the source is missing or outside extractDir, it deletes any old dstName and removes
    // titleKey instead. Exceptions are printed and swallowed, so one bad sound does not stop
    // install from handling the rest.
    private void installSound(Context context, String titleKey, String name, String file, String dstName) {
        try {
            if (file != null) {
                File destDir = new File(context.getFilesDir(), "avas");
                if (destDir.exists() || destDir.mkdirs()) {
                    File src = new File(extractDir, file);
                    File dst = new File(destDir, dstName);
                    // Both conditions are required: a path such as "../x" may exist but resolves
                    // outside extractDir, so it takes the removal path below.
                    if (src.exists() && isWithinDir(extractDir, src)) {
                        FilesKt.copyTo(src, dst, true, DEFAULT_BUFFER_SIZE);
                        Settings.setString(titleKey, name);
                        return;
                    }
                }
            }

            // if this feature was disabled - it's ok, otherwise - pack is malformed or there was IO error
            File dst = new File(new File(context.getFilesDir(), "avas"), dstName);
            // Deleting the old file keeps a sound from an earlier pack from staying active once
            // the new pack omits it.
            if (dst.exists()) {
                dst.delete();
            }
            Settings.removePreference(titleKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Canonical paths resolve "." and ".." segments and symbolic links before comparing. Adding
    // the separator stops a sibling with a longer name from matching: for dir /c/p,
    // "/c/p2/a".startsWith("/c/p/") is false. The directory itself also gives false, because its
    // canonical path has no trailing separator.
    private static boolean isWithinDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath + File.separator);
    }

    private File copyToCache(Context context, Uri uri) {
        try {
            File file = File.createTempFile("avaspack_", ".avaspack", context.getCacheDir());
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                 OutputStream outputStream = new FileOutputStream(file)) {
            // The chunk size only limits memory per read; read returns -1 at end of stream, which
            // ends the loop.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            }

            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Extracts every zip entry into a cache directory named after the pack file without its
    // extension, so "avaspack_123.avaspack" unpacks into cache/avaspack_123. Returns null when
    // packFile is null; an IOException from the zip propagates to load, which reports ERROR.
    private File unzipPack(Context context, File packFile) throws IOException {
        if (packFile != null) {
            String tempDirName = context.getCacheDir().getAbsolutePath() + File.separator +
                    FilesKt.getNameWithoutExtension(packFile);
            File tempDir = new File(tempDirName);

            // mkdir creates only one level, which is enough because the cache directory already
            // exists.
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }

            try (ZipFile zip = new ZipFile(packFile)) {
            Enumeration<? extends ZipEntry> zipEntries = zip.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = zipEntries.nextElement();
                File destFile = new File(tempDir, entry.getName());

                // Entry names can contain ".." segments, so both sides are compared in canonical
                // form before anything is written.
                String destFilePath = destFile.getCanonicalPath();
                String destDirPath = tempDir.getCanonicalPath();
                // Accepts the directory itself or anything under it; every other entry is skipped
                // and only logged.
                if (destFilePath.equals(destDirPath) || destFilePath.startsWith(destDirPath + File.separator)) {

                    // Creates parent directories for nested entries such as "sounds/a.ogg",
                    // whether or not the zip lists the directory separately.
                    File dir = destFile.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }

                    // A directory entry needs nothing beyond its directories, which were made
                    // above.
                    if (entry.isDirectory()) {
                        continue;
                    }

                    try (BufferedInputStream bis = new BufferedInputStream(zip.getInputStream(entry))) {
                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile), 1024)) {
                            ByteStreamsKt.copyTo(bis, bos, DEFAULT_BUFFER_SIZE);
                        }
                    }
                } else {
                    AppLog.INSTANCE.warn("AVAS pack component outside of permitted scope; ignoring");
                }
            }
            }
            // Returned even if no entry was written; a missing config.json then fails in load.
            return tempDir;
        }

        return null;
    }

    // Returns at once; the work runs on a new thread and its outcome arrives through the listener
    // on the main thread. Every code path in the thread posts exactly one result, because nothing
    // follows a post inside the try.
    public void load(Context context, Uri uri) {

        new Thread(() ->
        {
            try {
                // Clears leftovers from an earlier load on the same instance before the fields are
                // replaced.
                deleteTempFiles();
                packFile = copyToCache(context, uri);
                extractDir = unzipPack(context, packFile);

                Gson json = new Gson();
                Config config;
                // config.json must sit at the root of the zip. A missing file throws, and an empty
                // one makes Gson return null, so the getType() call below throws; both end as
                // ERROR.
                try (FileReader reader = new FileReader(new File(extractDir, "config.json"))) {
                    config = json.fromJson(reader, Config.class);
                }
                // The constant is on the left, so a null type gives NOT_AVASPACK instead of an
                // exception.
                if ("avaspack".equals(config.getType())) {
                    // For example, a pack of version 2 against formatVersion 1 is reported as
                    // NEWER_APP_REQUIRED with its config, so the caller can still show its
                    // details.
                    if (config.getVersion() > getFormatVersion()) {
                        // newer app version required
                        mainHandler.post(() -> {
                            if (listener != null) {
                                listener.onResult(Result.NEWER_APP_REQUIRED, config);
                            }
                        });
                    } else {
                        mainHandler.post(() -> {
                            if (listener != null) {
                                listener.onResult(Result.SUCCESS, config);
                            }
                        });
                    }
                } else {
                    mainHandler.post(() -> {
                        if (listener != null) {
                            // The parsed config is not passed on for a pack of the wrong type.
                            listener.onResult(Result.NOT_AVASPACK, null);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Any failure from copy, unzip or parse ends here, and the listener gets ERROR
                // with no config.
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onResult(Result.ERROR, null);
                    }
                });
            }
        }).start();

    }

    // Runs on the caller's thread and relies on extractDir from a successful load on this
    // instance. Each sound is handled in turn: installSound copies the file or clears it, then its
    // settings are written. Missing primitive keys are written as false or 0, while missing brake
    // values remove their preferences. An exception reaching the outer catch skips the cleanup at
    // the end.
    public void install(Context context, Config config) {

        try {
            AppLog.INSTANCE.info("Starting installation");

            AppLog.INSTANCE.info(" * processing speed sound...");
            installSound(context, "avas_speed_sound_title", config.getData().getSpeedSoundName(), config.getData().getSpeedSoundFile(), "avas_speed_sound");
            Settings.setBoolean("avas_speed_sound_enable", config.getData().getSpeedSoundEnabled());
            Settings.setInt("avas_speed_min", config.getData().getSpeedSoundLowestPitch());
            Settings.setInt("avas_speed_max", config.getData().getSpeedSoundHighestPitch());
            Settings.setInt("avas_speed_volume_min", config.getData().getSpeedSoundLowestVolume());
            Settings.setInt("avas_speed_volume_max", config.getData().getSpeedSoundHighestVolume());

            AppLog.INSTANCE.info(" * processing brake sound...");
            installSound(context, "avas_brake_sound_title", config.getData().getBrakeSoundName(), config.getData().getBrakeSoundFile(), "avas_brake_sound");
            // Brake values are boxed and may be null; they go through the ...OrRemove setters instead of
            // setBoolean and setInt.
            Settings.setBooleanOrRemove("avas_brake_sound_enable", config.getData().getBrakeSoundEnabled());
            Settings.setIntOrRemove("avas_brake_min", config.getData().getBrakeSoundLowestPitch());
            Settings.setIntOrRemove("avas_brake_max", config.getData().getBrakeSoundHighestPitch());
            Settings.setIntOrRemove("avas_brake_volume_min", config.getData().getBrakeSoundLowestVolume());
            Settings.setIntOrRemove("avas_brake_volume_max", config.getData().getBrakeSoundHighestVolume());

            AppLog.INSTANCE.info(" * processing current sound...");
            installSound(context, "avas_current_sound_title", config.getData().getCurrentSoundName(), config.getData().getCurrentSoundFile(), "avas_current_sound");
            Settings.setBoolean("avas_current_sound_enable", config.getData().getCurrentSoundEnabled());
            // The mode is written through setIntAsString, unlike the pitch and volume bounds,
            // which are written as ints.
            Settings.setIntAsString("avas_current_sound_mode", config.getData().getCurrentSoundMode());
            Settings.setInt("avas_current_min", config.getData().getCurrentSoundLowestPitch());
            Settings.setInt("avas_current_max", config.getData().getCurrentSoundHighestPitch());
            Settings.setInt("avas_current_volume_min", config.getData().getCurrentSoundLowestVolume());
            Settings.setInt("avas_current_volume_max", config.getData().getCurrentSoundHighestVolume());

            AppLog.INSTANCE.info(" * processing temperature sound...");
            installSound(context, "avas_temperature_sound_title", config.getData().getTemperatureSoundName(), config.getData().getTemperatureSoundFile(), "avas_temperature_sound");
            Settings.setBoolean("avas_temperature_sound_enable", config.getData().getTemperatureSoundEnabled());
            Settings.setIntAsString("avas_temperature_sound_mode", config.getData().getTemperatureSoundMode());
            Settings.setInt("avas_temperature_min", config.getData().getTemperatureSoundLowestPitch());
            Settings.setInt("avas_temperature_max", config.getData().getTemperatureSoundHighestPitch());
            Settings.setInt("avas_temperature_volume_min", config.getData().getTemperatureSoundLowestVolume());
            Settings.setInt("avas_temperature_volume_max", config.getData().getTemperatureSoundHighestVolume());

            AppLog.INSTANCE.info(" * processing idling sound...");
            installSound(context, "avas_idling_sound_title", config.getData().getIdlingSoundName(), config.getData().getIdlingSoundFile(), "avas_idling_sound");
            Settings.setBoolean("avas_idling_sound_enable", config.getData().getIdlingSoundEnabled());
            Settings.setInt("avas_idling_volume", config.getData().getIdlingSoundVolume());

            AppLog.INSTANCE.info(" * processing startup sound...");
            installSound(context, "avas_startup_sound_title", config.getData().getStartupSoundName(), config.getData().getStartupSoundFile(), "avas_startup_sound");
            Settings.setBoolean("avas_startup_sound_enable", config.getData().getStartupSoundEnabled());
            Settings.setInt("avas_startup_volume", config.getData().getStartupSoundVolume());

            AppLog.INSTANCE.info(" * processing turnoff sound...");
            installSound(context, "avas_turnoff_sound_title", config.getData().getTurnoffSoundName(), config.getData().getTurnoffSoundFile(), "avas_turnoff_sound");
            Settings.setBoolean("avas_turnoff_sound_enable", config.getData().getTurnoffSoundEnabled());
            Settings.setInt("avas_turnoff_volume", config.getData().getTurnoffSoundVolume());

            // cleanup
            if (packFile != null) {
                packFile.delete();
            }
            if (extractDir != null) {
                FilesKt.deleteRecursively(extractDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
