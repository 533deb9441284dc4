package yd

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The pool that runs PageLoadTasks. One instance exists between start() and stop(); instance()
 * is null outside that time.
 */
class TaskManager private constructor() {

    /**
     * Three daemon threads, so at most three downloads run at once. Further tasks wait in the
     * queue.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(POOL_SIZE) { runnable ->
        Thread(runnable, "page-load").apply { isDaemon = true }
    }

    fun submit(task: PageLoadTask) {
        executor.execute(task)
    }

    companion object {
        private const val POOL_SIZE = 3

        @Volatile
        private var instance: TaskManager? = null

        @JvmStatic
        fun instance(): TaskManager? = instance

        /** The running pool, created when there is none. */
        @JvmStatic
        @Synchronized
        fun start(): TaskManager {
            // Synchronized, so concurrent starts never make two pools.
            return instance ?: TaskManager().also { instance = it }
        }

        /** Stops the pool; downloads not yet begun are dropped. */
        @JvmStatic
        @Synchronized
        fun stop() {
            // shutdownNow interrupts running downloads and drops queued ones. A later submit to
            // this old instance is rejected.
            instance?.executor?.shutdownNow()
            instance = null
        }
    }
}
