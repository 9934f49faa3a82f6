/*
 * Base RecyclerView holder that keeps the item's root view, the context it was built with and,
 * when that context is an Activity, the same object as activity. Subclasses look up child views by
 * id through the generic find helpers and toggle visibility through the null-tolerant hide and
 * show helpers. Most methods first pass their arguments to PatchProxy.proxy; when it reports the
 * call as supported, they return its result, or simply return, instead of running their own body.
 */
package com.ss.android.ex.base.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 统一管理 holder 的基类
 */

public abstract class ExBaseRecyclerViewHolder extends RecyclerView.ViewHolder {
  public static ChangeQuickRedirect changeQuickRedirect;
  public View rootView;
  public Context context;
  public Activity activity;

  public ExBaseRecyclerViewHolder(Context context, View rootView) {
    super(rootView);
    this.rootView = rootView;
    this.context = context;
    // activity stays null when the context is not itself an Activity, for example an application
    // context, so callers must check it before use.
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
  }

  /**
   * The cast to T is unchecked, so a wrong target type fails with ClassCastException at the
   * caller's assignment, and an id not found under rootView yields null.
   */
  public <T> T findView2(int viewId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, 12709);
    if (result.isSupported) {
      return (T) result.result;
    }
    return (T) rootView.findViewById(viewId);
  }

  /**
   * Same lookup as findView2, under the name most holders call.
   */
  public <T> T findView(int viewId) {
    return (T) rootView.findViewById(viewId);
  }

  public <T> T findViewById(int viewId) {
    return (T) rootView.findViewById(viewId);
  }

  public <T> T findViewCompat(int viewId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, 12711);
    if (result.isSupported) {
      return (T) result.result;
    }
    return (T) rootView.findViewById(viewId);
  }

  public void hide(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12712).isSupported) {
      return;
    }
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }

  public void show2(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12713).isSupported) {
      return;
    }
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public Context getContext2() {
    return context;
  }

  /**
   * 获取itemview, 用来封装隐藏、展示自己
   */
  public View getItemView() {
    return rootView;
  }

  /**
   * 隐藏itemview, 子类按需覆写默认实现
   */
  public void hideItemView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12717).isSupported) {
      return;
    }
    // Goes through getItemView rather than rootView, so a subclass that overrides getItemView
    // changes which view is hidden or shown.
    if (getItemView() != null) {
      getItemView().setVisibility(View.GONE);
    }
  }

  /**
   * 显示itemview, 子类按需覆写默认实现
   */
  public void showItemView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12718).isSupported) {
      return;
    }
    if (getItemView() != null) {
      getItemView().setVisibility(View.VISIBLE);
    }
  }
}
