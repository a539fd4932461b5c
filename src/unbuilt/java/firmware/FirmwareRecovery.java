package firmware;

import aa.e_2;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import app.net.ApiClient;

import ba.c_2;

import net.pelbetor.eucworld.services.BleService;

import nd.r_2;

import ng.a_2;

import qf.t_2;

import wd.m_2;

public final class FirmwareRecovery {
    public static final FirmwareRecovery INSTANCE = new FirmwareRecovery();

    private FirmwareRecovery() {
    }

    private FirmwareMetadata readMetadata(File metadataFile) {
        try (FileReader fr = new FileReader(metadataFile)) {
            return new e_2().i(fr, FirmwareMetadata.class);
        } catch (Exception ex) {
            a_2.a.c(ex);
        }
        return null;
    }

    public static boolean writeMetadata(FirmwareMetadata metadata, File metadataFile) {
        r_2.e(metadata, "metadata");
        r_2.e(metadataFile, "file");
        try (FileWriter fw = new FileWriter(metadataFile)) {
            new e_2().w(metadata, fw);
            return true;
        } catch (Exception ex) {
            a_2.a.c(ex);
        }
        return false;
    }

    public static boolean saveMetadataFromHeaders(String bdAddr, String make, t_2 downloadResult, File metadataFile) {
        r_2.e(bdAddr, "bdAddr");
        r_2.e(make, "make");
        r_2.e(metadataFile, "file");
        FirmwareMetadata metadata = new FirmwareMetadata(bdAddr, make,
                downloadResult != null ? downloadResult.a("Firmware-Name") : null,
                downloadResult != null ? downloadResult.a("Firmware-Version") : null);
        return writeMetadata(metadata, metadataFile);
    }

    public static void recoverFirmware(String bdAddr, String make, Bundle trip, Context context) {
        r_2.e(bdAddr, "bdAddr");
        r_2.e(make, "make");
        r_2.e(context, "context");
        File recoveryFirmwareFile = new File(context.getFilesDir(), "firmware_" + make + "_" + bdAddr + ".bin");
        final File metadataFile = new File(context.getFilesDir(), "firmware_" + make + "_" + bdAddr + ".metadata");
        FirmwareMetadata metadata = FirmwareRecovery.INSTANCE.readMetadata(metadataFile);
        if (recoveryFirmwareFile.isFile() && metadata != null) {
            // We have a backup, let's use it.
            a_2.a.h("Using existing firmware backup for recovery");
            if (r_2.a(make, "gotway")) {
                BleService.getGotwayWheel().writeBootloader(recoveryFirmwareFile, metadata.getName() != null ? m_2.C(metadata.getName(), "CF", "GW", false, 4, null) : null);
            } else if (r_2.a(make, "kingsong")) {
                BleService.getKingSongWheel().writeFirmware(recoveryFirmwareFile);
            }
        } else {
            a_2.a.h("Asking server for recovery firmware...");
            ApiClient.download(
                    "api/firmwareUpdate",
                    (downloadStatus, downloadedFile, downloadResult) -> onRecoveryDownloaded(bdAddr, make, metadataFile, downloadStatus, downloadedFile, downloadResult),
                    recoveryFirmwareFile,
                    null,
                    new qf.r_2.a_2(null, 1, null)
                            .a("action", "recovery")
                            .a("make", make)
                            .a("bdAddr", bdAddr).b(),
                    8,
                    null);
        }
    }

    private static void onRecoveryDownloaded(String bdAddr, String make, File metadataFile, int status, File firmwareFile, t_2 downloadResult) {
        switch (status) {
            case 0:
                a_2.a.h("Recovery firmware has been downloaded");
                saveMetadataFromHeaders(bdAddr, make, downloadResult, metadataFile);
                if (r_2.a(make, "gotway")) {
                    String firmwareName = downloadResult != null ? downloadResult.a("Firmware-Name") : null;
                    BleService.getGotwayWheel().writeBootloader(firmwareFile, firmwareName != null ? m_2.C(firmwareName, "CF", "GW", false, 4, null) : null);
                    break;
                } else if (r_2.a(make, "kingsong")) {
                    BleService.getKingSongWheel().writeFirmware(firmwareFile);
                    break;
                }
                break;
            case 404:
                a_2.a.b("Recovery firmware was not found on the server");
                break;
            default:
                a_2.a.b("Error requesting recovery firmware");
                break;
        }
    }

    public static final class FirmwareMetadata {
        @c_2("bdAddr")
        private final String bdAddr;

        @c_2("make")
        private final String make;

        @c_2("name")
        private final String name;

        @c_2("version")
        private final String version;

        public FirmwareMetadata(String bdAddr, String make, String name, String version) {
            r_2.e(bdAddr, "bdAddr");
            r_2.e(make, "make");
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
