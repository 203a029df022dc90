/*
 * Contract for sending one statistics record, optionally forced, and getting back a record or
 * null.
 */
package com.ch999.lib.statistics.reposiory

import com.ch999.lib.statistics.model.data.StatisticsData

internal interface StatisticsReporter {

    /**
     * 上报数据，返回一条数据记录或null
     *
     * @param forceReport 是否强制上报
     */
    fun report(data: StatisticsData, forceReport: Boolean): StatisticsData?
}
