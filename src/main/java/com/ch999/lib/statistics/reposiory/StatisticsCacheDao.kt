/*
 * Room access to the jiuji_statistics table: insert records, read the oldest in batches, count
 * them, and delete given rows.
 */
package com.ch999.lib.statistics.reposiory

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ch999.lib.statistics.model.data.StatisticsCacheData

@Dao
internal interface StatisticsCacheDao {

    /**
     * An id of 0 gets a newly generated id; an existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg data: StatisticsCacheData)

    /**
     * Lowest ids first.
     */
    @Query("SELECT * FROM jiuji_statistics ORDER BY id ASC LIMIT :limit")
    fun getByLimit(limit: Int): List<StatisticsCacheData>

    @Query("SELECT COUNT(*) FROM jiuji_statistics")
    fun getCount(): Int

    @Delete
    fun delete(vararg data: StatisticsCacheData)
}
