/*
 * Holds process-wide, in-memory hand-off state in a single enum instance. The state is a
 * synchronized map of arbitrary objects, per-video playback progress, an address count key, a
 * cancel-reason pair and a refresh timestamp. The filter bean, teacher list, video progress and
 * cancel reason are removed by the getter that returns them, so each stored value is read once. A
 * background task clears a cached teacher list two seconds after caching. Calling getTeacherInfo,
 * or caching a new list, cancels that task first.
 */
package com.ss.android.ex.base.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.ClassInfo;
import com.ss.android.ex.base.model.bean.FilterDayTimeBean;
import com.ss.android.ex.base.model.bean.TeacherInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

public enum ExMemCache {
    INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    //保存地址计数的key
    private String addressCountKey = null;
    //保存取消的原因
    private Pair<Long, String> cancelReason;
    //用于首页自动刷新
    private long mLastIndexAutoRefreshTimeStamp;
    /**
     * Holds only the newest clean-up task; cacheTeacherInfo and getTeacherInfo cancel it before
     * replacing or reading the list.
     */
    private CancelableTeacherTask mCancelableTeacherWork;
    //用来保存一些对象,已经一次性使用
    private final Map<String, Object> mData = Collections.synchronizedMap(new HashMap<>());
    //保存视频历史记录
    private final Map<String, Long> mVideoHistory = Collections.synchronizedMap(new HashMap<>());

    public static ExMemCache getInstance() {
        return INSTANCE;
    }

    /**
     * Swaps in the new key and returns the previous one, which is null on the first call.
     */
    public String setAndGetOldAddressCountKey(String key) {
        String oldKey = addressCountKey;
        addressCountKey = key;
        return oldKey;
    }

    public long getLastIndexAutoRefreshTimeStamp() {
        return mLastIndexAutoRefreshTimeStamp;
    }

    public void setLastIndexAutoRefreshTimeStamp(long mLastIndexAutoRefreshTimeStamp) {
        this.mLastIndexAutoRefreshTimeStamp = mLastIndexAutoRefreshTimeStamp;
    }

    public void putCache(String key, Object object) {
        if (PatchProxy.proxy(new Object[]{key, object}, this, changeQuickRedirect, false, 14705).isSupported) {
            return;
        }
        mData.put(key, object);
    }

    public Object getCache(String key, Object defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 14706);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // containsKey is checked rather than testing for null, so a key stored with a null value
        // returns null, not the default.
        return mData.containsKey(key) ? mData.get(key) : defaultValue;
    }

    public void putTryClassWithReport(ClassInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 14707).isSupported) {
            return;
        }
        mData.put("try_class_with_report", info);
    }

    public ClassInfo getTryClassWithReport() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14708);
        // Unlike the teacher and filter entries, this read leaves the entry in place. It returns
        // null when the entry is absent or holds another type.
        return (ClassInfo) (proxy.isSupported ? proxy.result : mData.get("try_class_with_report") instanceof ClassInfo ? mData.get("try_class_with_report") : null);
    }

    public Object removeCache(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 14709);
        return proxy.isSupported ? proxy.result : mData.remove(key);
    }

    public void saveVideoHistory(String cid, long progress) {
        if (PatchProxy.proxy(new Object[]{cid, new Long(progress)}, this, changeQuickRedirect, false, 14710).isSupported) {
            return;
        }
        // Empty or null ids are never stored, so they always read back as -1.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        mVideoHistory.put(cid, progress);
    }

    public long getAndRemoveVideoHistory(String cid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cid}, this, changeQuickRedirect, false, 14711);
        // Returns -1 for an unknown id and removes a found entry, so a second read of the same id
        // also gives -1.
        return proxy.isSupported ? (Long) proxy.result : mVideoHistory.containsKey(cid) ?
                mVideoHistory.remove(cid) : -1;
    }

    /**
     * 缓存老师信息，稍后取用；若2秒内未被取走则自动清除
     *
     * @param list 老师信息
     */
    public void cacheTeacherInfo(ArrayList<TeacherInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14712).isSupported) {
            return;
        }
        // A null list is ignored without touching the current entry or its pending task.
        if (list == null) {
            return;
        }
        mData.put("teacher", list);
        // Each call replaces the list, cancels the previous task and starts a new 2-second task.
        // The field keeps only the newest task.
        if (mCancelableTeacherWork != null) {
            mCancelableTeacherWork.cancel();
        }
        mCancelableTeacherWork = new CancelableTeacherTask();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(mCancelableTeacherWork);
    }

    public ArrayList<TeacherInfo> getTeacherInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14713);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        // Cancelling first stops the pending task from clearing the list later. When the newest
        // task makes this call itself after its sleep, it cancels and interrupts its own thread,
        // and its finally block clears that flag.
        if (mCancelableTeacherWork != null) {
            mCancelableTeacherWork.cancel();
        }
        // A missing entry gives a fresh empty list, never null. A found list is removed, so only
        // one caller receives it.
        return mData.containsKey("teacher") ? (ArrayList<TeacherInfo>) mData.remove("teacher") :
                new ArrayList<>();
    }

    /**
     * 缓存筛选时间信息
     *
     * @param bean 筛选时间信息
     */
    public void cacheFilterBean(FilterDayTimeBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 14714).isSupported) {
            return;
        }
        if (bean == null) {
            return;
        }
        mData.put("filter_time_bean", bean);
    }

    public FilterDayTimeBean getFilterBean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14715);
        if (proxy.isSupported) {
            return (FilterDayTimeBean) proxy.result;
        }
        if (mData.containsKey("filter_time_bean")) {
            // The entry is removed even when it is not a FilterDayTimeBean, in which case null is
            // returned.
            Object object = mData.remove("filter_time_bean");
            return object instanceof FilterDayTimeBean ? (FilterDayTimeBean) object : null;
        }
        return null;
    }

    //记录原因
    public void setCancelReason(long oid, String reason) {
        if (PatchProxy.proxy(new Object[]{new Long(oid), reason}, this, changeQuickRedirect, false, 14716).isSupported) {
            return;
        }
        this.cancelReason = new Pair<>(oid, reason);
    }

    //消费原因
    public Pair<Long, String> removeReason() {
        // Returns the pair stored by setCancelReason and clears it, so a second call returns null
        // until a new reason is set.
        Pair<Long, String> reason = cancelReason;
        cancelReason = null;
        return reason;
    }

    //2秒后若未被取消，则清除缓存的老师信息
    private static class CancelableTeacherTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set by cancel and checked after the sleep, so a cancel that arrives before run starts
         * still skips the clean-up.
         */
        private final AtomicBoolean cancelled = new AtomicBoolean(false);
        /**
         * The thread running this task, read and written under the task's monitor. Because it is
         * null before run and after finally, cancel never interrupts a pool thread that has moved
         * on.
         */
        private Thread worker;

        CancelableTeacherTask() {}

        public void cancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14717).isSupported) {
                return;
            }
            // getAndSet lets only the first cancel call go on to interrupt the task's thread.
            if (!cancelled.getAndSet(true)) {
                synchronized (this) {
                    if (worker != null) {
                        worker.interrupt();
                    }
                }
            }
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14718).isSupported) {
                return;
            }
            synchronized (this) {
                worker = Thread.currentThread();
            }
            try {
                // A cancel during this sleep interrupts the thread and lands in the catch,
                // skipping the clean-up.
                Thread.sleep(2000);
                if (!cancelled.get()) {
                    ExMemCache.getInstance().getTeacherInfo();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                synchronized (this) {
                    worker = null;
                }
                // Clears any interrupt flag left by a cancel that arrived after the sleep,
                // including the self-cancel through getTeacherInfo, so the pool thread is not
                // handed back interrupted.
                Thread.interrupted();
            }
        }
    }
}
