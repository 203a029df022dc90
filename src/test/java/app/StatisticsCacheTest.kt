/*
 * Room tests for two statistics cache DAOs, each run on a worker thread: rows are inserted, read
 * back by limit, counted, looked up, replaced, updated and deleted. The test expects getByLimit to
 * return rows in insertion order.
 */
package app

import com.ch999.lib.statistics.model.data.ExposureStatisticsCacheData
import com.ch999.lib.statistics.model.data.StatisticsCacheData
import com.ch999.lib.statistics.reposiory.ExposureStatisticsCacheDatabase
import com.ch999.lib.statistics.reposiory.StatisticsCacheDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class StatisticsCacheTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Room refuses queries on the main thread. */
    private fun background(block: () -> Unit) {
        // get() blocks until the block ends and rethrows its failure inside ExecutionException, so
        // a failed assertion still fails the test.
        Executors.newSingleThreadExecutor().submit(block).get()
    }

    @Test
    fun exposureCache() = background {
        val dao = ExposureStatisticsCacheDatabase.getDatabase(context).getExposureDao()
        // The second and third constructor arguments are the values getCountByMergeIdHash and
        // getByIdHashes match on below.
        dao.insert(ExposureStatisticsCacheData(0, 1, 10, "a"), ExposureStatisticsCacheData(0, 1, 11, "b"),
            ExposureStatisticsCacheData(0, 2, 12, "c"))
        val oldest = dao.getByLimit(2)
        assertEquals(listOf("a", "b"), oldest.map { it.data })
        // Inserting a copy of a stored row replaces it: the count stays 3, and the lookup by 1 and
        // 10 gives a2.
        dao.insert(oldest[0].copy(data = "a2"))
        assertEquals(3, dao.getCount())
        assertEquals(2, dao.getCountByMergeIdHash(1))
        assertEquals("a2", dao.getByIdHashes(1, 10)!!.data)
        // No row has both 2 and 10, so the lookup returns null.
        assertNull(dao.getByIdHashes(2, 10))
        dao.update(oldest[1].copy(data = "b2"))
        dao.delete(oldest[0])
        assertEquals(listOf("b2", "c"), dao.getByLimit(10).map { it.data })
    }

    @Test
    fun statisticsCache() = background {
        val dao = StatisticsCacheDatabase.getDatabase(context).getStatisticsDao()
        dao.insert(StatisticsCacheData(data = "x"), StatisticsCacheData(data = "y"))
        assertEquals(2, dao.getCount())
        val stored = dao.getByLimit(1)
        assertEquals(listOf("x"), stored.map { it.data })
        // Deleting the row read back removes x and leaves y.
        dao.delete(*stored.toTypedArray())
        assertEquals(listOf("y"), dao.getByLimit(10).map { it.data })
    }
}
