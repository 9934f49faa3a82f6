/*
 * Base holder for RecyclerView rows that keeps the bound item, finds views by id and resolves the
 * context or activity for the row. The constructor caches the item view's context, runs the onInit
 * hook and installs an item click listener. On each click, the listener first asks the interceptor
 * installed through setInterceptor whether to stop. If not, it calls onBindItem again with the
 * stored item, so clicks reuse the binding hook. The adapter fills in the item and its own
 * reference through setItem and setAdapter before calling onBindItem.
 */
package com.ss.android.ex.component.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.DelegateProxy;
import com.ss.android.ex.base.annotation.BooleanDefault;
import com.ss.android.ex.context.AppEnvironment;

/**
 * RecyclerView 中ViewHolder的基类，与RecyclerAdapter相结合使用
 * 职责：
 * 1. ViewHolder标准模版的基类
 * 2. findView，简洁获取View
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    private T item;
    private RecyclerAdapter adapter;
    private Context mContext;

    private final DelegateProxy<Interceptor<T>> interceptorHolder = new DelegateProxy<>(Interceptor.class);

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // onInit runs inside the superclass constructor, so a subclass override sees its own field
        // initializers not yet applied.
        onInit();
        itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24096).isSupported){
                    return;
                }

                ClickAgent.onClick(v);
                // A click is dropped when the interceptor reports true for the TYPE_CLICK_ITEM
                // type; otherwise it replays onBindItem with the item last set.
                if(shouldInterceptClick(Interceptor.TYPE_CLICK_ITEM)){
                    return;
                }
                onBindItem(item);
            }
        });
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        // Inflates without attaching to the parent, leaving RecyclerView to add the view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void onInit(){

    }


    public void onBindItem(T into) {

    }

    /**
     * Shows the given item; holders that are bound by their owner rather than by the adapter
     * override this.
     */
    public void bind(T item) {
        setItem(item);
    }

    /**
     * The cast to the caller's type is unchecked, so a wrong target type fails with
     * ClassCastException where the result is assigned, not here.
     */
    public <T extends View> T findView(@IdRes int resId) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, 24089);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (itemView != null) ? (T)itemView.findViewById(resId) : null;
    }

    /**
     * A null item is ignored and the previous item stays bound, so a holder never loses its item
     * once one is set.
     */
    public void setItem(T item) {
        if (item == null) {
            return;
        }
        this.item = item;
    }

    /**
     * Same as setItem; the index is accepted but not used.
     */
    public void setItemAt(T item, int index) {
        if (item==null){
            return;
        }
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    /**
     * The bound item, under the name the holders read it by.
     */
    public T getData() {
        return item;
    }

    public <V extends View> V findViewById(@IdRes int resId) {
        return findView(resId);
    }

    public Context getContext() {
        return getContext3();
    }

    public Context getHostContext() {
        return getContext3();
    }

    /**
     * The activity the item view lives in, found through the context wrappers; null when there is none.
     */
    public Activity getHostActivity() {
        Context c = getContext3();
        // Unwraps ContextWrapper layers until an Activity appears; for example, a theme wrapper
        // around an activity yields that activity, while an application context ends the loop and
        // returns null.
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public Activity getActivity() {
        return getHostActivity();
    }

    public final boolean shouldInterceptClick(int interceptType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(interceptType)}, this, patchRedirect, false, 24090);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // The click decision comes from the interceptor's intercept call, receiving this holder,
        // the current item and the type.
        return interceptorHolder.proxy.intercept(this, item, interceptType);
    }

    public final void setInterceptor(Interceptor<T> interceptor) {
        if (PatchProxy.proxy(new Object[]{interceptor}, this, patchRedirect, false, 24091).isSupported) {
            return;
        }

        interceptorHolder.setDelegate(interceptor);
    }

    public void hideView(View view){
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24092).isSupported) {
            return;
        }

        if (view != null){
            view.setVisibility(View.GONE);
        }
    }

    public void showView(View view){
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24093).isSupported) {
            return;
        }

        if (view != null){
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back from the context cached at construction, to the item view's context, to the
     * application context, so it does not return null while AppEnvironment supplies one.
     */
    public Context getContext3() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24094);
        if (result.isSupported) {
            return (Context) result.result;
        }

        if (mContext != null){
            return mContext;
        }
        if (itemView != null) {
            return itemView.getContext();
        }
        return AppEnvironment.getAppContext();
    }

    public void setAdapter(RecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unlike getHostActivity, this only checks the cached context directly and does not unwrap
     * wrappers, so a wrapped activity gives null here.
     */
    public Activity getActivity3() {
        if(mContext!=null && mContext instanceof Activity){
            return (Activity)mContext;
        }
        return null;
    }

    public static interface Interceptor<T> {
        /**
         * Bit 12, value 4096, passed as the type when an item click is checked.
         */
        public static final int TYPE_CLICK_ITEM = 1 << 12;

        @BooleanDefault(false)
        public boolean intercept(BaseViewHolder<T> holder, T data, int type);
    }
}
