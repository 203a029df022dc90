package com.ch999.lib.statistics.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One statistics record, kept as text until it is reported.
 */
@Entity(tableName = "jiuji_statistics")
data class StatisticsCacheData(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var data: String = "",
)
