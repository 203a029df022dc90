/*
 * Room database for general statistics cache rows stored in the file jiuji_statistics, exposed as
 * a lazily created process-wide singleton through getDatabase.
 */
package com.ch999.lib.statistics.reposiory

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ch999.lib.statistics.model.data.StatisticsCacheData

/**
 * With exportSchema false, no schema JSON is written; version 1 must be raised, with a migration,
 * whenever the entity changes.
 */
@Database(entities = [StatisticsCacheData::class],exportSchema = false,version = 1)
internal abstract class StatisticsCacheDatabase : RoomDatabase() {
    abstract fun getStatisticsDao():StatisticsCacheDao

    companion object{
        @Volatile
        private var mInstance : StatisticsCacheDatabase? = null

        fun getDatabase(context: Context): StatisticsCacheDatabase {
            if (mInstance == null) {
                synchronized(StatisticsCacheDatabase::class.java) {
                    if (mInstance == null) {
                        // applicationContext keeps the singleton from holding on to a caller's
                        // Activity or Service after it ends.
                        mInstance = Room.databaseBuilder(
                            context.applicationContext,
                            StatisticsCacheDatabase::class.java,
                            "jiuji_statistics"
                        ).build()
                    }
                }
            }
            return mInstance!!
        }
    }
}
