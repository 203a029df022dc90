package com.ch999.lib.statistics.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One exposure record, kept as text until it is reported.
 */
@Entity(tableName = "jiuji_exposure_statistics")
data class ExposureStatisticsCacheData(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var uniqueMergeIdHash: Int = 0,
    var uniqueExposureIdHash: Int = 0,
    var data: String = "",
)
