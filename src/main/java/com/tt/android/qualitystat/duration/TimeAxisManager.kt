/*
 * Measures how long a scene stays in front by recording a timeline of START, PAUSE, CONTINUE and
 * END events and pairing them into durations. onStart queues a PAUSE then a START, and onEnd
 * queues an END then a CONTINUE, so a nested span's start and end bracket a pause in the span
 * already open. Events are built on the caller's thread and appended by a single-thread executor.
 * That executor also runs matchEventAndReport after each PAUSE and END, and cleanExpiredRecords
 * after each END. Matching subtracts the first PAUSE to last CONTINUE gap and hands the total to
 * ForegroundCostReporter.
 */
package com.tt.android.qualitystat.duration

import com.tt.android.qualitystat.config.StatGate
import com.tt.android.qualitystat.base.EventThrottle
import com.tt.android.qualitystat.base.JsonMerger
import com.tt.android.qualitystat.base.MonitorReporter
import com.tt.android.qualitystat.base.QualityLogger
import com.tt.android.qualitystat.constants.Scene
import com.tt.android.qualitystat.constants.UserScene
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * 时间线管理类，用于处理有START、又有END的场景的时间消耗埋点上报
 *
 * 核心思路是通过 {@link #onStart(Scene, JSONObject)} 和 {@link #onEnd(Scene, JSONObject)} 记录一系列的时间线埋点事件，
 * 然后通过 {@link #matchEventAndReport()} 进行匹配，以达到支持中间插入 PAUSE 和 CONTINUE 两个事件的目的，用于时间消耗的扣除。
 *
 * 用法：需要注意，onStart() 和 onEnd() 传入的 scene 应该是同一个，这样才能准确的找到对应的start和end事件
 */
object TimeAxisManager {

    /**
     * Apart from the read in hasPendingStart, this deque is changed and read only on the executor.
     */
    private val eventQueue = LinkedBlockingDeque<UserTimeEvent>(2000)

    /**
     * Holds the scene of the latest onStart, set even when that START is throttled; onEnd checks
     * against it.
     */
    private var currentScene: Scene = UserScene.System.App

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }
    /**
     * True only when the newest START belongs to this scene and is still Init. Events are appended
     * on the executor, so a START from an onStart that just returned may not be visible yet.
     */
    fun hasPendingStart(scene: Scene): Boolean {
        val startEvent = eventQueue.findLast { it.type == EventType.START }
        return startEvent?.let { it.scene == scene && it.status == EventStatus.Init } ?: false
    }

    /**
     * 相当于开始埋点，里边通过时间间隔等策略去除一些作为不合理的时间埋点
     */
    fun onStart(scene: Scene, extra: JSONObject?) {
        // The key joins the scene name with the extra's string form, so the same scene with a
        // different extra gives a different key.
        val key = scene.scene + "_" + extra
        val startInterval = StatGate.config.startInterval
        if (EventThrottle.shouldThrottle(EventType.START.name, key, startInterval)) {
            currentScene = scene
            QualityLogger.warn("START event interval less than $startInterval ms ,and it's same as last event: $key")
            return
        } else {
            EventThrottle.reset(EventType.END.name)
        }
        // The PAUSE goes in first so it closes any open span. A START→PAUSE pair is never
        // reported; the PAUSE later serves as the deduction point for the outer span.
        addEvent(EventType.PAUSE, UserScene.System.Event, null)
        currentScene = scene
        addEvent(EventType.START, scene, extra)
    }

    /**
     * 相当于结束埋点，里边通过时间间隔等策略去除一些作为不合理的时间埋点
     */
    fun onEnd(scene: Scene, extra: JSONObject?) {
        // For example, after onStart(A) and onStart(B), onEnd(A) is dropped unless A or B is a
        // UserScene.System value.
        if (currentScene != scene && scene !in UserScene.System.values() && currentScene !in UserScene.System.values()) {
            QualityLogger.info("* currentScene[${currentScene.scene}] != [${scene.scene}] , do not add end process !")
            return
        }

        val key = scene.scene + "_" + extra
        val endInterval = StatGate.config.endInterval
        if (EventThrottle.shouldThrottle(EventType.END.name, key, endInterval)) {
            QualityLogger.warn("END event interval less than $endInterval ms ,and it's same as last event: $key")
            return
        } else {
            EventThrottle.reset(EventType.START.name)
        }

        // END is queued before CONTINUE, so the END is matched before the CONTINUE marks where an
        // enclosing span resumes.
        addEvent(EventType.END, scene, extra)
        addEvent(EventType.CONTINUE, UserScene.System.Event, null)
    }

    /**
     * 外部用法应该通过 {@link #onStart(Scene, JSONObject)} 和 {@link #onEnd(Scene, JSONObject)} 进行调用
     */
    private fun addEvent(eventType: TimeAxisManager.EventType, scene: Scene, extra: JSONObject?) {
        enqueue(UserTimeEvent(eventType, scene, extra))
    }

    /**
     * One worker thread applies every queue change and every match, in the order tasks are
     * submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun enqueue(event: UserTimeEvent) {
        executor.execute {
            // Dropping the oldest event first keeps the deque at 1999 entries at most, below its
            // capacity of 2000, so addLast does not hit a full deque.
            if (eventQueue.size >= 1999) {
                eventQueue.removeFirst()
            }
            eventQueue.addLast(event)
            when (event.type) {
                EventType.START, EventType.CONTINUE -> return@execute
                EventType.PAUSE -> matchEventAndReport()
                EventType.END -> {
                    matchEventAndReport()
                    cleanExpiredRecords() // 清理过期的时间记录
                }
            }
        }
    }

    @Synchronized
    private fun cleanExpiredRecords() {
        val current = currentTime()
        val expireTime = StatGate.config.expireTime
        val queueLimit = StatGate.config.queueLimit
        val isExpired = { event: UserTimeEvent -> current - event.timestamp > expireTime }
        if (eventQueue.any(isExpired) || eventQueue.size > queueLimit) {
            // Above queueLimit, every event whose index is below the first index plus half the
            // size is removed, along with expired events. For example, limit 100, size 120 and
            // first index 500 give removeIndex 560. Otherwise removeIndex is the first index, so
            // only expired events go.
            val removeIndex = if (eventQueue.size > queueLimit) eventQueue.first.index + (eventQueue.size / 2) else eventQueue.first.index
            val willRemovedEvents = eventQueue.filter { event -> !(event.index >= removeIndex && !isExpired(event)) }

            // 上报被清理的、未使用过的START和END记录
            val abnormalEvents = willRemovedEvents.filter { (it.type == EventType.START || it.type == EventType.END) && it.status == EventStatus.Init }
            // Each START or END removed while still Init never formed a span and is reported as
            // abnormal, using its type and status names.
            for (event in abnormalEvents) {
                MonitorReporter.reportAbnormalEvent(event.scene.mainScene, event.scene.scene, event.type.name, event.status.name, event.extra)
            }

            // 采用折半的方式，清理前半程的记录以及已过期的记录。注意需要判断 !(event.index >= removeIndex && !isExpired(event)) 这个条件
            QualityLogger.info("开始清理过期的时间记录, index list = ${willRemovedEvents.map { it.index }}")
            eventQueue.removeAll(willRemovedEvents)
        } else {
            QualityLogger.info("没有需要清理的时间记录, current queue size: ${eventQueue.size}")
        }
    }

    @Synchronized
    private fun matchEventAndReport() {
        val startEndEvents = eventQueue.filter { it.status == EventStatus.Init }

        // 获取本次队列，末尾到开头，第一次遭遇的闭合事件，这个事件要么是END类型，要么是PAUSE
        val endEvent = startEndEvents.findLast { it.type == EventType.END || it.type == EventType.PAUSE }
            ?: return // 直接返回，无闭合事件相当于还未开始

        // 默认取整个队列中，位于闭合事件之前的最后一个事件
        var startEvent: UserTimeEvent? = eventQueue.findLast { it.index < endEvent.index }
        // 情况1：START -> PAUSE
        if (endEvent.type == EventType.PAUSE) {
            startEvent = startEndEvents.findLast { it.index < endEvent.index && it.type == EventType.START }
        }
        // 情况2：START -> END，优先取同一场景的START事件
        else if (endEvent.type == EventType.END) {
            // For an END, the latest Init START of the same scene is preferred. Otherwise it falls
            // back to the event just before the END in the whole queue, of any status, and the
            // checks below reject a PAUSE or CONTINUE there.
            startEvent = startEndEvents.findLast { it.index < endEvent.index && it.type == EventType.START && it.scene == endEvent.scene } ?: startEvent
        }
        // 其他类型的闭合事件不处理
        else {
            startEvent = null
        }
        startEvent ?: return // 直接返回，相当于还未开始

        // 提前拦截一些不合理的时间组合
        // 如果前方最近的开始事件是暂停，则不进行统计
        if (startEvent.type == EventType.PAUSE) return
        // START -> PAUSE 的组合不进行统计
        if (startEvent.type == EventType.START && endEvent.type == EventType.PAUSE) return
        // CONTINUE -> END 的组合不进行统计
        if (startEvent.type == EventType.CONTINUE && endEvent.type == EventType.END) return

        QualityLogger.debug("开始进行埋点匹配:$endEvent")

        if (endEvent.type == EventType.END) {
            // 寻找之前最近的关于同一Scene的START事件，如果期间有END事件，则放弃这个trace结束，并打印日志
            val lastStartEvent = eventQueue.findLast { it.index < endEvent.index && it.type == EventType.START && it.scene == endEvent.scene }
            if (lastStartEvent != null) {
                // An END of the same scene between that scene's last START, Used or not, and this
                // END means the START was already closed, so this END is dropped.
                val hasConflictEndEvent = eventQueue.any { it.index > lastStartEvent.index && it.index < endEvent.index && it.type == EventType.END && it.scene == endEvent.scene }
                if (hasConflictEndEvent) {
                    QualityLogger.warn("结束匹配，重复的结束事件 : $endEvent")
                    return
                }
            }
        }

        val matchEvents = startEndEvents.filter { it.index in startEvent.index..endEvent.index }

        // 简单的场景没有暂停和继续，只有开始和结束，直接默认使用开始和结束计算
        if (matchEvents.size <= 1) {
            // The END is Init, so a count of one or less means the chosen start is no longer Init.
            QualityLogger.warn("匹配失败：没有匹配到正确的开始")
            return
        }

        // Without a PAUSE or CONTINUE in range, both default to the END, so the set below
        // collapses to start and end and the cost is E−S.
        val pauseEvent = matchEvents.firstOrNull { it.type == EventType.PAUSE } ?: endEvent
        val continueEvent = matchEvents.findLast { it.type == EventType.CONTINUE } ?: endEvent
        val sortedEvents = setOf(startEvent, pauseEvent, continueEvent, endEvent).sortedBy { it.index }
        val logStr = sortedEvents.joinToString(" ----> ", " --*--> ", " --*--> ") { event ->
            StringBuilder().apply {
                if (startEvent.index == event.index) append("S=")
                if (pauseEvent.index == event.index) append("P=")
                if (continueEvent.index == event.index) append("C=")
                if (endEvent.index == event.index) append("E=")
                append("(${event.index},${event.type},${event.scene.scene},diff=${event.timestamp - startEvent.timestamp})")
            }
        }
        QualityLogger.info(logStr)

        // For example, S 0, P 300, C 800, E 1000 gives 300 + 200 = 500. If the first PAUSE comes
        // after the last CONTINUE, as in S 0, C 100, P 400, E 1000, only S→P = 400 counts.
        val startPause = pauseEvent.timestamp - startEvent.timestamp // S -> P
        val continueEnd = endEvent.timestamp - continueEvent.timestamp // C -> E
        // 按照实际的时间戳判断暂停是否不晚于继续
        val totalCost = if (pauseEvent.timestamp <= continueEvent.timestamp) {
            QualityLogger.info("SP=${startPause}, CE=${continueEnd}, total= SP + CE =${startPause + continueEnd}")
            startPause + continueEnd
        } else {
            QualityLogger.info("SP=${startPause}, CE=${continueEnd}, total= SP = $startPause")
            startPause
        }
        val minStatDuration = StatGate.config.minStatDuration
        // Short spans return before marking, so their events stay Init for a later match or for
        // the abnormal report in cleanup.
        if (totalCost < minStatDuration) {
            QualityLogger.info("DO NOT report : total($totalCost) < minStatDuration($minStatDuration)")
            return
        }

        // The START's scene is used, or the END's scene when the start is a fallback event of
        // another type.
        val mainEvent = if (startEvent.type == EventType.START) startEvent else endEvent

        // 合并开始和结束事件的附加信息
        val extra = JSONObject()
        JsonMerger.merge(extra, startEvent.extra)
        JsonMerger.merge(extra, endEvent.extra)

        // mark status
        for (event in setOf(startEvent, pauseEvent, continueEvent, endEvent)) {
            // Events are marked before reporting, so they are consumed even if
            // ForegroundCostReporter drops the value.
            event.status = EventStatus.Used
        }

        ForegroundCostReporter.report(mainEvent.scene, totalCost.toInt(), startEvent.type, endEvent.type, extra)
    }

    /**
     * This runs on the executor, after the events already queued.
     */
    fun clearEvents() {
        // indexCounter is not reset, so indices keep rising across clears.
        executor.execute { eventQueue.clear() }
    }

    /**
     * Gives every event a unique, increasing index when it is built; matching orders events by
     * this index, not by position in the queue.
     */
    private val indexCounter = AtomicInteger(1)

    /**
     * Index and timestamp are fixed in addEvent, before the event reaches the executor. status is
     * the only field that changes, set to Used on a match.
     */
    private class UserTimeEvent(val type: EventType, val scene: Scene, val extra: JSONObject?, val index: Int = indexCounter.getAndIncrement(), var status: EventStatus = EventStatus.Init, val timestamp: Long = currentTime()) {

        override fun toString(): String {
            return "UserTimeEvent(index=$index, type=$type, scene=${scene.scene}, status=$status, extra=$extra, timestamp=$timestamp)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true // check same
            if (other !is UserTimeEvent) return false // check null and type
            // Since indices are unique, an event equals only itself. setOf above relies on this to
            // collapse one event that fills several roles.
            return type == other.type && scene == other.scene && extra == other.extra && index == other.index && status == other.status && timestamp == other.timestamp
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + scene.hashCode()
            result = 31 * result + (extra?.hashCode() ?: 0)
            result = 31 * result + index
            result = 31 * result + status.hashCode()
            result = 31 * result + timestamp.hashCode()
            return result
        }
    }

    /**
     * Callers supply START and END; PAUSE and CONTINUE are added around them under
     * UserScene.System.Event.
     */
    enum class EventType {
        START, PAUSE, CONTINUE, END
    }

    /**
     * Init: 初始状态
     * Used: 被用于统计计算，已经统计计算过
     * Delete: 被主动删除
     */
    private enum class EventStatus {
        Init, Used, Delete
    }
}
