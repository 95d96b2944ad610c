package com.jalberix.wialon.data.updater

import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Runs tasks periodically in the background; each started task is cancelled by the id [start] gives.
 */
class PeriodicWorker {

    private val timer = Timer("periodic-worker", true)
    private val tasks = mutableMapOf<String, TimerTask>()

    @Synchronized
    fun start(task: TimerTask, periodMs: Long): String {
        val id = UUID.randomUUID().toString()
        tasks[id] = task
        timer.schedule(task, periodMs, periodMs)
        return id
    }

    @Synchronized
    fun cancel(id: String) {
        tasks.remove(id)?.cancel()
    }
}
