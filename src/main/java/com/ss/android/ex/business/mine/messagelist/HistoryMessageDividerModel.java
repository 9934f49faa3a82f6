/*
 * Describes a history-message divider row as a list model whose HistoryMessageDividerView is built
 * in code by createView, so d refuses to supply a layout resource. Most methods first ask
 * PatchProxy with the shared static patchRedirect and a fixed per-method number; when the result
 * reports isSupported, its value is returned and the method body is skipped. The id overloads
 * inherited from o funnel into withLongId, withNumberIds and setStringId, which return this so
 * calls can chain, and withStringId exposes that chain through HistoryDividerBuilder. Bind, unbind
 * and visibility callbacks fire optional listeners around the superclass calls, and equals and
 * hashCode look only at which listeners are present.
 */
package com.ss.android.ex.business.mine.messagelist;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.ad;
import com.airbnb.epoxy.ah;
import com.airbnb.epoxy.ai;
import com.airbnb.epoxy.aj;
import com.airbnb.epoxy.l;
import com.airbnb.epoxy.o;
import com.airbnb.epoxy.t;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.BitSet;

/**
 * Epoxy model for the history message divider, whose view is created in code.
 */
public class HistoryMessageDividerModel extends o<HistoryMessageDividerView> implements
    t<HistoryMessageDividerView>,
    HistoryDividerBuilder {
  /**
   * Public and static, so one value is shared by all instances and is handed to each
   * PatchProxy.proxy call below.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Each of the four listener fields is null-checked before use, and equals and hashCode compare
   * only whether a listener is set, not which one it is.
   */
  private ad<HistoryMessageDividerModel, HistoryMessageDividerView> boundListener;
  /**
   * Run in b after the superclass unbind work has finished.
   */
  private ah<HistoryMessageDividerModel, HistoryMessageDividerView> unboundListener;
  /**
   * Run before super.a(id, object), so the listener sees the change before the superclass handles
   * it.
   */
  private aj<HistoryMessageDividerModel, HistoryMessageDividerView> visibilityChangedListener;
  /**
   * Receives both visible fractions and the visible top and bottom, before the superclass call.
   */
  private ai<HistoryMessageDividerModel, HistoryMessageDividerView> visibilityStateChangedListener;
  private final BitSet setFlags = new BitSet(0);

  @Override public View a(ViewGroup parent) {
    return createView(parent);
  }

  /**
   * The three id overloads skip PatchProxy themselves and rely on the typed methods they forward
   * to, which do the check and return this.
   */
  @Override public o a(long id) {
    return withLongId(id);
  }

  @Override public o a(@Nullable CharSequence key) {
    return setStringId(key);
  }

  @Override public o a(@Nullable Number... ids) {
    return withNumberIds(ids);
  }

  @Override
  public HistoryDividerBuilder withStringId(@Nullable CharSequence charSequence) {
    return setStringId(charSequence);
  }

  /**
   * The superclass call runs before b(controller); the patch check can skip both.
   */
  @Override public void a(l controller) {
    if(PatchProxy.proxy(new Object[]{ controller }, this, patchRedirect, false, 18471).isSupported) {
      return;
    }
    super.a(controller);
    b(controller);
  }

  /**
   * Width is MATCH_PARENT and height WRAP_CONTENT, so the divider spans its parent and sizes
   * itself to its content; the params must be set here because no layout resource supplies them.
   */
  public HistoryMessageDividerView createView(ViewGroup parent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ parent }, this, patchRedirect, false, 18472);
    if (result.isSupported) {
      return (HistoryMessageDividerView) result.result;
    }
    HistoryMessageDividerView historyMessageDividerView =
        new HistoryMessageDividerView(parent.getContext());
    ViewGroup.MarginLayoutParams layoutParams =
        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    historyMessageDividerView.setLayoutParams(layoutParams);
    return historyMessageDividerView;
  }

  /**
   * Passes the position and a message about a change between adding and binding; the holder and
   * view arguments are not used past the patch check.
   */
  @Override public void a(EpoxyViewHolder holder, HistoryMessageDividerView object,
      int position) {
    if(PatchProxy.proxy(new Object[]{ holder, object, new Integer(position) }, this, patchRedirect, false, 18473).isSupported) {
      return;
    }
    a("The model was changed between being added to the controller and being bound.", position);
  }

  @Override public void a(HistoryMessageDividerView object) {
    if(PatchProxy.proxy(new Object[]{ object }, this, patchRedirect, false, 18474).isSupported) {
      return;
    }
    super.a(object);
  }

  /**
   * When the previous model is another class, this falls back to the one-argument override, which
   * repeats the patch check; otherwise it goes straight to super.a(object), since no fields here
   * need diffing against that.
   */
  @Override public void a(HistoryMessageDividerView object,
      o previousModel) {
    if(PatchProxy.proxy(new Object[]{ object, previousModel }, this, patchRedirect, false, 18475).isSupported) {
      return;
    }
    if (!(previousModel instanceof HistoryMessageDividerModel)) {
      a(object);
      return;
    }
    HistoryMessageDividerModel that = (HistoryMessageDividerModel) previousModel;
    super.a(object);
  }

  /**
   * The bound listener, if set, runs first; the consistency message with the position follows.
   */
  @Override public void a(HistoryMessageDividerView object,
      int position) {
    if(PatchProxy.proxy(new Object[]{ object, new Integer(position) }, this, patchRedirect, false, 18476).isSupported) {
      return;
    }
    if (boundListener != null) {
      boundListener.a(this, object, position);
    }
    a("The model was changed during the bind call.", position);
  }

  /**
   * Superclass unbind runs before the listener, so the listener sees the view after that work.
   */
  @Override public void b(HistoryMessageDividerView object) {
    if(PatchProxy.proxy(new Object[]{ object }, this, patchRedirect, false, 18478).isSupported) {
      return;
    }
    super.b(object);
    if (unboundListener != null) {
      unboundListener.a(this, object);
    }
  }

  /**
   * The parameter named id is passed to the listener as its third argument and then to the
   * superclass.
   */
  @Override public void a(int id, HistoryMessageDividerView object) {
    if(PatchProxy.proxy(new Object[]{ new Integer( id), object }, this, patchRedirect, false, 18480).isSupported) {
      return;
    }
    if (visibilityChangedListener != null) {
      visibilityChangedListener.a(this, object, id);
    }
    super.a(id, object);
  }

  @Override public void a(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, HistoryMessageDividerView object) {
    if(PatchProxy.proxy(new Object[]{ new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(visibleTop), new Integer(visibleBottom), object }, this, patchRedirect, false, 18482).isSupported) {
      return;
    }
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.a(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.a(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  public HistoryMessageDividerModel withLongId(long id) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ new Long( id) }, this, patchRedirect, false, 18484);
    if (result.isSupported) {
      return (HistoryMessageDividerModel) result.result;
    }
    super.a(id);
    return this;
  }

  /**
   * Returns totalSpanCount no matter what position and itemCount are, for example 4 for a 4-span
   * grid, so the divider takes a whole row; no patch check happens here.
   */
  @Override public int a(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  public HistoryMessageDividerModel withNumberIds(@Nullable Number ... ids) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ ids }, this, patchRedirect, false, 18485);
    if (result.isSupported) {
      return (HistoryMessageDividerModel) result.result;
    }
    super.a(ids);
    return this;
  }

  public HistoryMessageDividerModel setStringId(@Nullable CharSequence key) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ key }, this, patchRedirect, false, 18487);
    if (result.isSupported) {
      return (HistoryMessageDividerModel) result.result;
    }
    super.a(key);
    return this;
  }

  /**
   * Always returns 0 and skips the patch check.
   */
  @Override public int b() {
    return 0;
  }

  /**
   * Throws unless a patch supplies a value, because the view comes from createView instead of a
   * layout resource.
   */
  @LayoutRes
  @Override public int d() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18495);
    if (result.isSupported) {
      return (int) result.result;
    }
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Two models that differ only in which non-null bound listener they hold are equal, since only
   * each listener's presence is compared after super.equals.
   */
  @Override public boolean equals(Object o) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ o }, this, patchRedirect, false, 18497);
    if (result.isSupported) {
      return (boolean) result.result;
    }
    if (o == this) {
      return true;
    }
    if (!(o instanceof HistoryMessageDividerModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HistoryMessageDividerModel that = (HistoryMessageDividerModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Each listener adds 1 when set and 0 when not, folded with 31, matching equals; with superclass
   * hash h and only the bound listener set, the result is 923521h + 29791.
   */
  @Override public int hashCode() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18498);
    if (patchResult.isSupported) {
      return (int) patchResult.result;
    }
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    return result;
  }

  /**
   * The braces are empty because the model has no attributes of its own to print before the
   * superclass text.
   */
  @Override public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18499);
    if (result.isSupported) {
      return (String) result.result;
    }
    return "HistoryMessageDividerViewModel_{}" + super.toString();
  }
}
