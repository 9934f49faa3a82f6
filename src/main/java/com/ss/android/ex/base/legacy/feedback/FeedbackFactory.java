package com.ss.android.ex.base.legacy.feedback;

import android.content.Context;

import com.bytedance.module.container.AppServiceManager;

/**
 * feedback factory
 */
@AppServiceManager.ServiceBinding(name = "feedback")
public interface FeedbackFactory {
    /**
     * create FeedbackListener
     * @return FeedbackListener
     */
    FeedbackListener create(Context context);
}
