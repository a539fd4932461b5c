/*
 * Recovers a wheel's firmware from either a local backup or a server download. recoverFirmware
 * derives per-device file names from make and address in the app files directory. When the
 * firmware file and readable metadata both exist, it writes that file to the wheel through
 * BleService. Otherwise it asks the server for recovery firmware, downloading into that same file,
 * and onRecoveryDownloaded then saves header metadata and writes the firmware. Only two make
 * strings lead to a write.
 */
package firmware;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import app.net.EucWorldApi;

import net.pelbetor.eucworld.services.BleService;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.FormBody;
import okhttp3.Headers;

import timber.log.Timber;

public final class FirmwareRecovery {
    public static final FirmwareRecovery INSTANCE = new FirmwareRecovery();

    private FirmwareRecovery() {
    }

    /**
     * Parses the metadata file with Gson. A missing or unreadable file is logged and yields null,
     * which recoverFirmware treats as no backup.
     */
    private FirmwareMetadata readMetadata(File metadataFile) {
        try (FileReader fr = new FileReader(metadataFile)) {
            return new Gson().fromJson(fr, FirmwareMetadata.class);
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return null;
    }

    /**
     * Serializes the metadata as JSON into the file. Returns false after logging any error.
     */
    public static boolean writeMetadata(FirmwareMetadata metadata, File metadataFile) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        Intrinsics.checkNotNullParameter(metadataFile, "file");
        try (FileWriter fw = new FileWriter(metadataFile)) {
            new Gson().toJson(metadata, fw);
            return true;
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return false;
    }

    /**
     * Takes name and version from the Firmware-Name and Firmware-Version headers, both null when
     * headers are absent.
     */
    public static boolean saveMetadataFromHeaders(String bdAddr, String make, Headers headers, File metadataFile) {
        Intrinsics.checkNotNullParameter(bdAddr, "bdAddr");
        Intrinsics.checkNotNullParameter(make, "make");
        Intrinsics.checkNotNullParameter(metadataFile, "file");
        FirmwareMetadata metadata = new FirmwareMetadata(bdAddr, make,
                headers != null ? headers.get("Firmware-Name") : null,
                headers != null ? headers.get("Firmware-Version") : null);
        return writeMetadata(metadata, metadataFile);
    }

    public static void recoverFirmware(String bdAddr, String make, Bundle trip, Context context) {
        Intrinsics.checkNotNullParameter(bdAddr, "bdAddr");
        Intrinsics.checkNotNullParameter(make, "make");
        Intrinsics.checkNotNullParameter(context, "context");
        // A make m and address A give firmware_m_A.bin and firmware_m_A.metadata. The .bin file is
        // also the download target, so a successful download becomes the next backup.
        File recoveryFirmwareFile = new File(context.getFilesDir(), "firmware_" + make + "_" + bdAddr + ".bin");
        final File metadataFile = new File(context.getFilesDir(), "firmware_" + make + "_" + bdAddr + ".metadata");
        FirmwareMetadata metadata = FirmwareRecovery.INSTANCE.readMetadata(metadataFile);
        // A backup needs both the file and parseable metadata. A firmware file without metadata
        // leads to a fresh download into the same file.
        if (recoveryFirmwareFile.isFile() && metadata != null) {
            // We have a backup, let's use it.
            Timber.i("Using existing firmware backup for recovery");
            // The name passed on has each "CF" replaced by "GW", and a null name stays null.
            if (Intrinsics.areEqual(make, "gotway")) {
                BleService.getGotwayWheel().writeBootloader(recoveryFirmwareFile, metadata.getName() != null ? metadata.getName().replace("CF", "GW") : null);
            } else if (Intrinsics.areEqual(make, "kingsong")) {
                BleService.getKingSongWheel().writeFirmware(recoveryFirmwareFile);
            }
        } else {
            Timber.i("Asking server for recovery firmware...");
            // Sends a form with action, make and address. The callback gets a status code, the
            // downloaded file and the response headers.
            EucWorldApi.downloadFileAsync(
                    "api/firmwareUpdate",
                    (downloadStatus, downloadedFile, headers) -> onRecoveryDownloaded(bdAddr, make, metadataFile, downloadStatus, downloadedFile, headers),
                    recoveryFirmwareFile,
                    null,
                    new FormBody.Builder()
                            .add("action", "recovery")
                            .add("make", make)
                            .add("bdAddr", bdAddr).build());
        }
    }

    /**
     * Status 0 is treated as success and 404 as not found; any other status is an error. Only
     * success saves metadata and writes firmware.
     */
    private static void onRecoveryDownloaded(String bdAddr, String make, File metadataFile, int status, File firmwareFile, Headers headers) {
        switch (status) {
            case 0:
                Timber.i("Recovery firmware has been downloaded");
                // Saving first lets a later recoverFirmware call reuse this download as its
                // backup.
                saveMetadataFromHeaders(bdAddr, make, headers, metadataFile);
                if (Intrinsics.areEqual(make, "gotway")) {
                    String firmwareName = headers != null ? headers.get("Firmware-Name") : null;
                    BleService.getGotwayWheel().writeBootloader(firmwareFile, firmwareName != null ? firmwareName.replace("CF", "GW") : null);
                    break;
                } else if (Intrinsics.areEqual(make, "kingsong")) {
                    BleService.getKingSongWheel().writeFirmware(firmwareFile);
                    break;
                }
                break;
            case 404:
                Timber.e("Recovery firmware was not found on the server");
                break;
            default:
                Timber.e("Error requesting recovery firmware");
                break;
        }
    }

    /**
     * JSON record kept beside a firmware backup. Gson maps fields by the SerializedName keys, so
     * renaming a key stops existing files from reading back.
     */
    public static final class FirmwareMetadata {
        @SerializedName("bdAddr")
        private final String bdAddr;

        @SerializedName("make")
        private final String make;

        @SerializedName("name")
        private final String name;

        @SerializedName("version")
        private final String version;

        public FirmwareMetadata(String bdAddr, String make, String name, String version) {
            Intrinsics.checkNotNullParameter(bdAddr, "bdAddr");
            Intrinsics.checkNotNullParameter(make, "make");
            this.bdAddr = bdAddr;
            this.make = make;
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return this.name;
        }
    }
}
