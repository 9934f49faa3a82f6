package com.bytedance.apm.block.looper;

/**
 * The tracer treats one reserved tag as a message boundary in both calls.
 */
public interface LooperDispatchListener {
    /**
     * 方法入栈
     *
     * @param tag 方法标记
     */
    void onMethodIn(long tag);

    /**
     * 方法出栈
     *
     * @param tag 方法标记
     */
    void onMethodOut(long tag);
}
