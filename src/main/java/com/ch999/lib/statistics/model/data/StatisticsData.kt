/*
 * An empty class with no members and no behaviour.
 */
package com.ch999.lib.statistics.model.data

class StatisticsData
