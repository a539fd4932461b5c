/*
 * Deletes the given user's tours, the dao2 rows for that user and the dao3 entry with that id,
 * then sets the __migrate_db_userid_24 setting to true to record that the migration has run.
 */
package net.pelbetor.eucworld.services

import net.pelbetor.eucworld.Settings
import timber.log.Timber

internal class DatabaseMigrationCoroutine internal constructor(
    private val userId: Int,
    private val service: GpsService
) {
    fun run() {
        Timber.i("Started database migration; assigning userId: $userId")
        GpsService.getDatabase(service)?.dao5?.deleteTours(userId)
        GpsService.getDatabase(service)?.dao2?.deleteByUser(userId)
        GpsService.getDatabase(service)?.dao3?.deleteById(userId)
        Settings.setBoolean("__migrate_db_userid_24", true)
        Timber.i("Database migration finished")
    }
}
