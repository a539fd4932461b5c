/*
 * Builds a support package: it gathers several fixed app database and preference files plus every
 * regular file in the log folder, zips them with an info.json entry describing the user, device
 * and granted permissions, and uploads the zip. The archive name is fixed once at construction, so
 * createArchive, send and deleteArchive all act on the same file and should be called in that
 * order. Errors are logged and swallowed, so a bad source file or a failed info entry leaves the
 * rest of the archive in place.
 */
package net.pelbetor.eucworld.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.net.EucWorldApi
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import logging.AppLog
import net.pelbetor.eucworld.api.classes.isPremium
import net.pelbetor.eucworld.api.response.GeneralResponse

class SupportRequest @SuppressLint("HardwareIds") constructor(private val context: Context) {
    private val files = ArrayList<File>()
    @SuppressLint("HardwareIds")
    private val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    private val userId = EucWorldApi.user?.id
    private val date = Date()
    private val appVersion: String = "2.50.0"

    /**
     * Kotlin templates print a null user id as "null". The timestamp uses US digits with a numeric
     * zone offset, and the device id makes names from different devices distinct.
     */
    private val fileName = "support_request-$appVersion-$userId-${SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale.US).format(
        date
    )}-$androidId.zip"
    private val archiveFile : File = File(context.filesDir,fileName)

    /**
     * Files that do not exist are skipped without logging. The entry is named by the bare file
     * name with no folder, so a second file with a name already used makes putNextEntry throw;
     * this is logged and that file is left out.
     */
    private fun addFileToZip(file: File, zipStream: ZipOutputStream) {
        try {
            if (file.exists()) {
                file.inputStream().use { inputStream ->
                    zipStream.putNextEntry(ZipEntry(file.name))
                    inputStream.copyTo(zipStream)
                    zipStream.closeEntry()
                }
            }
        } catch (e: Exception) {
            AppLog.error(e)
        }
    }
    private fun writeInfoEntry(comment:String?, zipStream: ZipOutputStream) {
        try {
        // Seconds since the epoch, narrowed to Int for the Info field.
        val date = System.currentTimeMillis()/1000
        val user = EucWorldApi.user
        val info = Info(
            date = date.toInt(),
            userId = user?.id,
            rank = user?.rank,
            premium = isPremium(user),
            premiumValidTo = user?.premiumValidTo,
            manufacturer = Build.MANUFACTURER,
            brand = Build.BRAND,
            device = Build.DEVICE,
            display = Build.DISPLAY,
            model = Build.MODEL,
            product = Build.PRODUCT,
            sdk = Build.VERSION.SDK_INT,
            instance = androidId,
            appVersionName = appVersion,
            appVersionCode = 2020500001,
            permissionsGranted = listGrantedPermissions(),
            files = files.map { it.absolutePath }.toList(),
            comment = comment
        )
            zipStream.putNextEntry(ZipEntry("info.json"))
            // The serializer is passed explicitly, so the JSON uses the Info property names as
            // keys.
            val json = Json.encodeToString(Info.serializer(), info)
            ByteArrayInputStream(json.toByteArray()).use { it.copyTo(zipStream) }
            zipStream.closeEntry()
        } catch (e: Exception) {
            AppLog.error(e)
        }
    }

    /**
     * Returns an empty list if the package lookup fails, because the exception is caught before
     * the list is returned.
     */
    private fun listGrantedPermissions() : List<String> {
        val list = ArrayList<String>()
        try {
            val info = context.packageManager.getPackageInfo("net.pelbetor.eucworld", PackageManager.GET_PERMISSIONS)
            val permissions = info.requestedPermissions ?: emptyArray()
            val permissionsFlags = info.requestedPermissionsFlags ?: IntArray(0)
            // The flags array runs parallel to the permissions array, so index i in both refers to
            // the same permission.
            for (i in permissions.indices) {
                // Only the GRANTED bit is tested, so permissions that were requested but denied
                // are left out.
                if (permissionsFlags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0)
                list.add(permissions[i])
            }
        } catch (e: Exception) {
            AppLog.error(e)
        }
        return list
    }

    /**
     * Runs after the property initializers above it, so the file list is complete before any
     * public method is called.
     */
    init {
        val dataDir = ContextCompat.getDataDir(context)
        files.add(File(dataDir, "databases/flic2_database"))
        files.add(File(dataDir, "databases/flic2_database-journal"))
        files.add(File(dataDir, "databases/livemap"))
        files.add(File(dataDir, "databases/livemap-shm"))
        files.add(File(dataDir, "databases/livemap-wal"))
        files.add(File(dataDir, "shared_prefs/net.pelbetor.eucworld_preferences.xml"))
        files.add(File(dataDir, "shared_prefs/com.example.app_userdata.xml"))
        val logFilesDir = File(context.filesDir, "log")
        // listFiles returns null when the log folder is missing, which adds nothing. Subfolders
        // are excluded.
        logFilesDir.listFiles()?.let { list -> files.addAll(list.filter { it.isFile }) }
    }

    /**
     * Returns false only when opening, writing or closing the output throws. Failures on single
     * entries are handled inside the helper methods and still yield true.
     */
    fun createArchive(comment:String?) : Boolean {
        try {
            FileOutputStream(archiveFile).use { fileOutputStream ->
            val zipStream = ZipOutputStream(fileOutputStream)
            for (file in files) {
                addFileToZip(file,zipStream)
            }
            // Written last, but it lists every candidate path, including files that were missing
            // and skipped.
            writeInfoEntry(comment,zipStream)
            // Closing writes the zip central directory. Without this step the archive cannot be
            // read.
            zipStream.close()
            fileOutputStream.close()
            }
            return true
        } catch (e: Exception) {
            AppLog.error(e)
        }
        return false
    }
    @Serializable
    data class Info(
        val date: Int,
        val userId: Int?,
        val rank: Int?,
        val premium: Boolean?,
        val premiumValidTo: Int?,
        val manufacturer: String,
        val brand: String,
        val device: String,
        val display: String,
        val model: String,
        val product: String,
        val sdk: Int,
        val instance: String,
        val appVersionName: String,
        val appVersionCode: Int,
        val permissionsGranted: List<String>,
        val files: List<String>,
        val comment: String?
    )

    /**
     * File.delete returns false instead of throwing when the archive is absent.
     */
    fun deleteArchive() {
        try {
            archiveFile.delete()
        } catch (e: Exception) {
            AppLog.error(e)
        }
    }

    /**
     * Uploads whatever archiveFile holds at call time, so createArchive must have succeeded first.
     * The result or error is delivered through the callback.
     */
    fun send(callback: EucWorldApi.Callback<GeneralResponse>) {
        EucWorldApi.uploadFiles("supportRequest", listOf(EucWorldApi.UploadItem("supportPackage", archiveFile, EucWorldApi.octetStreamMediaType)), GeneralResponse::class.java, callback)
    }
}
