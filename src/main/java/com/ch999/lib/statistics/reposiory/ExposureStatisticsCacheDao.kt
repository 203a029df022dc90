/*
 * Room data-access interface for exposure statistics rows in table jiuji_exposure_statistics,
 * supporting replace-on-conflict inserts, lookups by two id hashes, counts, updates, deletes and
 * batch reads.
 */
package com.ch999.lib.statistics.reposiory

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ch999.lib.statistics.model.data.ExposureStatisticsCacheData

@Dao
internal interface ExposureStatisticsCacheDao {

    /**
     * An insert that clashes with an existing key replaces the stored row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg data: ExposureStatisticsCacheData)

    /**
     * Returns at most limit rows in ascending id order; with 3 rows and limit 10, all 3 rows come
     * back.
     */
    @Query("SELECT * FROM jiuji_exposure_statistics ORDER BY id ASC LIMIT :limit")
    fun getByLimit(limit: Int): List<ExposureStatisticsCacheData>

    @Query("SELECT COUNT(*) FROM jiuji_exposure_statistics")
    fun getCount(): Int

    @Delete
    fun delete(vararg data: ExposureStatisticsCacheData)

    @Query("SELECT COUNT(*) FROM jiuji_exposure_statistics WHERE uniqueMergeIdHash = :uniqueMergeIdHash")
    fun getCountByMergeIdHash(uniqueMergeIdHash: Int): Int

    /**
     * Null when no row matches both hashes; if several match, Room returns only the first.
     */
    @Query("SELECT * FROM jiuji_exposure_statistics WHERE uniqueMergeIdHash = :uniqueMergeIdHash AND uniqueExposureIdHash = :uniqueExposureIdHash")
    fun getByIdHashes(uniqueMergeIdHash: Int, uniqueExposureIdHash: Int): ExposureStatisticsCacheData?

    @Update
    fun update(vararg data: ExposureStatisticsCacheData)


}
