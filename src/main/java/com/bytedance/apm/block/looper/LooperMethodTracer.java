/*
 * Splits main-thread method traces into looper messages. An entry barrier tag opens a MethodRecord
 * holding the trace buffer index and time returned by mark. The matching exit barrier closes that
 * record and appends it to a bounded list. queryRange later binary-searches such a list for the
 * messages containing two times, copies the buffer data between their method indexes and hands it
 * to a callback.
 */
package com.bytedance.apm.block.looper;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.bytedance.apm.ExceptionReporter;
import com.bytedance.apm.block.callback.Callbacks;
import com.bytedance.apm.block.lifecycle.MethodTraceBuffer;
import com.bytedance.apm.logging.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class LooperMethodTracer implements LooperDispatchListener {
    /**
     * 最多保存的消息记录数量
     */
    private static final int MAX_STACK_LENGTH = 12000;

    /**
     * Captured once at class initialisation, and compared on every dispatch so calls from other
     * threads are ignored.
     */
    private static final long mainThreadId = Looper.getMainLooper().getThread().getId();
    /**
     * Read and cleared only here: when set, one dispatch in/out pair is logged, then dispatchOut
     * turns it off.
     */
    private static boolean sceneLogEnabled;

    /**
     * Completed messages in the order they closed, which keeps start times ascending as the binary
     * search needs.
     */
    private final LinkedList<MethodRecord> records = new LinkedList<>();
    /**
     * Message opened by the last entry barrier, waiting for its exit barrier to fill in the end.
     */
    private MethodRecord currentRecord;

    private LooperMethodTracer() {}

    /**
     * Holder idiom: the instance is created lazily when getInstance first loads this class.
     */
    private static final class InstanceHolder {
        private static final LooperMethodTracer instance = new LooperMethodTracer();
    }

    public static LooperMethodTracer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onMethodIn(long tag) {
        // 1048574 为 barrier 标记
        dispatchIn(tag, tag == 1048574L);
    }

    /**
     * 主线程方法入栈，遇到 barrier 时开始记录一条消息
     */
    public void dispatchIn(long what, boolean isBlockEnd) {
        // Other threads return before touching the shared trace buffer.
        if (Thread.currentThread().getId() != mainThreadId) {
            return;
        }
        // Every tag is pushed, narrowed to int, before any barrier handling.
        MethodTraceBuffer.methodIn((int) what, isBlockEnd);
        if (isBlockEnd) {
            try {
                MethodTraceBuffer.IndexRecord info = MethodTraceBuffer.getInstance().mark("barrier");
                if (sceneLogEnabled) {
                    Logger.log("SceneMethodsInfo", "looper-dispatch-in");
                }
                currentRecord = new MethodRecord(info.index, info.time);
            } catch (Throwable t) {
                ExceptionReporter.getInstance().report(t, "method-in");
            }
        }
    }

    @Override
    public void onMethodOut(long tag) {
        dispatchOut(tag, tag == 1048574L);
    }

    /**
     * 主线程方法出栈，遇到 barrier 时结束当前消息的记录
     */
    public void dispatchOut(long what, boolean isBlockEnd) {

        if (Thread.currentThread().getId() != mainThreadId) {
            return;
        }
        MethodTraceBuffer.methodOut((int) what, isBlockEnd);
        if (isBlockEnd) {
            try {
                MethodTraceBuffer.IndexRecord info = MethodTraceBuffer.getInstance().mark("barrier");
                // An exit barrier with no prior entry barrier adds nothing.
                if (currentRecord != null) {
                    currentRecord.setOutMethodInfo(info.index, info.time);
                    //插入一个消息到缓冲队列中
                    if (records.size() >= MAX_STACK_LENGTH) {
                        // Drops the oldest message first, e.g. at 12000 entries one is removed
                        // before the add, so the size stays at 12000.
                        records.removeFirst();
                    }
                    records.add(currentRecord);
                }

                if (sceneLogEnabled) {
                    Logger.log("SceneMethodsInfo", "looper-dispatch-out");
                    sceneLogEnabled = false;
                }
            } catch (Throwable t) {
                ExceptionReporter.getInstance().report(t, "method-out");
            }
        }
    }

    /**
     * 查找时间范围内执行的消息对应的方法索引范围，并取出这段范围内的方法数据
     * @param records
     * @param startTime
     * @param endTime
     * @param callback
     */
    final void queryRange(@NonNull List<MethodRecord> records, long startTime, long endTime, Callbacks.Callback<long[]> callback) {
        // Both bounds are made relative to the buffer's base time before being compared with
        // record times.
        long walk = startTime - MethodTraceBuffer.getBaseTime();
        long end = endTime - MethodTraceBuffer.getBaseTime();
        int size = records.size();
        if (size > 0) {
            // Clamps the end to the last message, e.g. end 800 with a last record spanning 300 to
            // 500 becomes 500 and can still be found.
            end = Math.min(end, records.get(size - 1).endTime);
        }
        int startIndex = findMessageIndex(records, walk, true);
        int endIndex = findMessageIndex(records, end, false);
        // Either index is -1 when its time lies in no message, and is passed to copyData as is.
        long[] msgs = MethodTraceBuffer.getInstance().copyData(startIndex, endIndex);
        if (callback != null) {
            callback.onResult(msgs);
        }
    }

    /**
     * 二分查找包含给定时间的消息，返回其入栈或出栈的方法索引，找不到时返回 -1
     */
    @WorkerThread
    private int findMessageIndex(@NonNull List<MethodRecord> records, long time, boolean isStart) {
        // binarySearch passes the list element as M0 and the probe as M1, and relies on records
        // being sorted by time without overlap.
        int index = Collections.binarySearch(records, new MethodRecord(time), new Comparator<MethodRecord>() {
            @Override
            public int compare(MethodRecord M0, MethodRecord M1) {
                // With records 100–200 and 300–400, a probe of 350 is after the first (-1) and
                // inside the second (0), so index 1 is found.
                if (M1.findTime > 0) {
                    if (M1.findTime >= M0.startTime && M1.findTime <= M0.endTime) {
                        Logger.log("SceneMethodsInfo", "s3 findMessageIndex !!!");
                        return 0;
                    } else if (M1.findTime < M0.startTime) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
                // A probe time of zero or less lies before every recorded message, so it matches
                // none.
                return 1;
            }
        });
        if (index >= 0) {
            MethodRecord r = records.get(index);
            if (r != null) {
                Logger.log("SceneMethodsInfo", "s4 findMessageIndex index: " + r + " / time: " + time);
                // The start bound takes the message's entry index and the end bound its exit
                // index, so the copied range covers whole messages.
                return isStart ? r.inMethodIndex : r.outMethodIndex;
            }
        }
        // Reached for times in gaps between messages or outside all of them.
        return -1;
    }

    /**
     * method 记录
     * message
     */
    private static class MethodRecord {
        int inMethodIndex;
        int outMethodIndex;
        long startTime;
        long endTime;
        /**
         * Set only on probe records built for the search, otherwise left at zero.
         */
        long findTime;

        public MethodRecord(long time) {
            findTime = time;
        }

        /**
         * Builds a real message at its entry barrier; the end fields stay zero until
         * setOutMethodInfo.
         */
        public MethodRecord(int inMethodIndex, long startTime) {
            this.inMethodIndex = inMethodIndex;
            this.startTime = startTime;
        }

        /**
         * 记录方法出栈的信息
         * @param outMethodIndex
         * @param endTime
         */
        public void setOutMethodInfo(int outMethodIndex, long endTime) {
            this.outMethodIndex = outMethodIndex;
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            return "{" +
                    "inMethodIndex=" + inMethodIndex +
                    ", outMethodIndex=" + outMethodIndex +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", findTime=" + findTime +
                    "}";
        }
    }
}
