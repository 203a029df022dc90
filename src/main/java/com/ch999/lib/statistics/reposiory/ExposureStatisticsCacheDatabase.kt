/*
 * Room database for exposure statistics cache rows, built lazily once per process and shared
 * through getDatabase, which callers use to reach the DAO.
 */
package com.ch999.lib.statistics.reposiory

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ch999.lib.statistics.model.data.ExposureStatisticsCacheData

/**
 * Schema version 1; changing the entity without raising this version and adding a migration makes
 * Room fail when opening.
 */
@Database(entities = [ExposureStatisticsCacheData::class], version = 1)
internal abstract class ExposureStatisticsCacheDatabase : RoomDatabase() {
    abstract fun getExposureDao(): ExposureStatisticsCacheDao

    companion object {
        @Volatile
        private var mInstance: ExposureStatisticsCacheDatabase? = null

        fun getDatabase(context: Context): ExposureStatisticsCacheDatabase {
            if (mInstance == null) {
                // The lock plus re-check lets racing first callers build only one instance, and
                // @Volatile makes that write visible to all threads.
                synchronized(ExposureStatisticsCacheDatabase::class.java) {
                    if (mInstance == null) {
                        mInstance = Room.databaseBuilder(
                            context.applicationContext,
                            ExposureStatisticsCacheDatabase::class.java,
                            "jiuji_exposure_statistics"
                        ).build()
                    }
                }
            }
            return mInstance!!
        }
    }
}
