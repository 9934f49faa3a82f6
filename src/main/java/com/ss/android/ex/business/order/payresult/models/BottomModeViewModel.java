package com.ss.android.ex.business.order.payresult.models;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * Epoxy model that creates and binds a {@link BottomModeView}.
 */
public class BottomModeViewModel extends o<BottomModeView> implements t<BottomModeView>, BottomModeModelBuilder {
  /**
   * This static field is passed to every PatchProxy.proxy call in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The four listener fields are each invoked, when non-null, from the matching hook. equals and
   * hashCode compare them only by whether they are null.
   */
  private ad<BottomModeViewModel, BottomModeView> onModelBoundListener_epoxyGeneratedModel;
  private ah<BottomModeViewModel, BottomModeView> onModelUnboundListener_epoxyGeneratedModel;
  private aj<BottomModeViewModel, BottomModeView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private ai<BottomModeViewModel, BottomModeView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * withShowOrHide sets bit 0, withImageLayoutParams bit 1, withImageBitmap bit 2 and withOnClick
   * bit 3. a(l) checks none of them.
   */
  private final BitSet assignedAttributes = new BitSet(4);
  /**
   * Defaults to false until withShowOrHide is called.
   */
  private boolean showOrHide;
  private LinearLayout.LayoutParams imageLayoutParams;
  private Bitmap imageBitmap;
  private View.OnClickListener onClick;

  /**
   * Delegates to createView so that both entry points build the view the same way.
   */
  @Override
  public View a(ViewGroup parent) {
    return createView(parent);
  }

  /**
   * Each a(...) id overload returns the typed id(...) result, which is this same instance.
   */
  @Override
  public o a(long id) {
    return id(id);
  }

  @Override
  public o a(@Nullable CharSequence id) {
    return id(id);
  }

  @Override
  public o a(@Nullable Number[] ids) {
    return id(ids);
  }

  /**
   * Each set* method delegates to its with* counterpart and returns the same model.
   */
  @Override
  public BottomModeModelBuilder setImageBitmap(Bitmap imageBitmap) {
    return withImageBitmap(imageBitmap);
  }

  @Override
  public BottomModeModelBuilder setOnClick(View.OnClickListener onClick) {
    return withOnClick(onClick);
  }

  @Override
  public BottomModeModelBuilder setImageLayoutParams(LinearLayout.LayoutParams imageLayoutParams) {
    return withImageLayoutParams(imageLayoutParams);
  }

  @Override
  public BottomModeModelBuilder setShowOrHide(boolean showOrHide) {
    return withShowOrHide(showOrHide);
  }

  @Override
  public BottomModeModelBuilder setText(@Nullable CharSequence text) {
    // The text goes to id(CharSequence), which passes it to the superclass id setter. Two models
    // given the same text therefore receive the same id argument, and nothing is shown on the
    // view.
    return id(text);
  }

  @Override
  public void a(l controller) {
    if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 20512).isSupported) {
      return;
    }
    // Runs the superclass step and then b(controller), with no check on which values were set.
    super.a(controller);
    b(controller);
  }

  /**
   * Builds the view in code, at full width and content height. This is why d() has no layout
   * resource.
   */
  public BottomModeView createView(ViewGroup parent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 20513);
    if (proxyResult.isSupported) {
      return (BottomModeView) proxyResult.result;
    }
    BottomModeView v = new BottomModeView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void a(EpoxyViewHolder holder, BottomModeView boundObject,
      int position) {
    if (PatchProxy.proxy(new Object[]{holder, boundObject, new Integer(position)}, this, changeQuickRedirect, false,
        20514).isSupported) {
      return;
    }
    // Hands a fixed message and the position to the inherited a(String, int), where any check
    // takes place.
    a("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void a(BottomModeView object) {
    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 20515).isSupported) {
      return;
    }
    // After the superclass step, the values are pushed in the order bitmap, flag, listener, layout
    // params. null values are passed on as they are.
    super.a(object);
    object.setImageBitmap(imageBitmap);
    object.setShowOrHide(showOrHide);
    object.setOnClick(onClick);
    object.setImageLayoutParams(imageLayoutParams);
  }

  // Only re-applies the values that differ from the previously bound model.
  @Override
  public void a(BottomModeView object, o<?> diffedModel) {
    if (PatchProxy.proxy(new Object[]{object, diffedModel}, this, changeQuickRedirect, false, 20516).isSupported) {
      return;
    }
    // If the earlier model is of another type, it cannot be compared, so the full bind runs.
    if (!(diffedModel instanceof BottomModeViewModel)) {
      a(object);
      return;
    }
    BottomModeViewModel that = (BottomModeViewModel) diffedModel;
    // Calls super.a directly so that only the guarded setters below run, not all four.
    super.a(object);
    // For example, if the old model had bitmap A and the new one has bitmap B, both are non-null,
    // so no call is made and the view keeps A. Going from A to null triggers the call.
    if ((this.imageBitmap == null) != (that.imageBitmap == null)) {
      object.setImageBitmap(imageBitmap);
    }
    // The flag is compared by value, so any flip reaches the view.
    if (this.showOrHide != that.showOrHide) {
      object.setShowOrHide(showOrHide);
    }
    if ((this.onClick == null) != (that.onClick == null)) {
      object.setOnClick(onClick);
    }
    if ((this.imageLayoutParams == null) != (that.imageLayoutParams == null)) {
      object.setImageLayoutParams(imageLayoutParams);
    }
  }

  @Override
  public void a(BottomModeView object, int position) {
    if (PatchProxy.proxy(new Object[]{object, new Integer(position)}, this, changeQuickRedirect, false,
        20517).isSupported) {
      return;
    }
    // The bound listener runs before the inherited message check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, object, position);
    }
    a("The model was changed during the bind call.", position);
  }

  @Override
  public void b(BottomModeView object) {
    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 20519).isSupported) {
      return;
    }
    // The superclass step runs first, then the optional unbound listener.
    super.b(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.a(this, object);
    }

    // Clears the view's click listener after the unbound listener has run, so the view no longer
    // holds this model's handler once it is unbound.
    object.setOnClick(null);
  }

  @Override
  public void a(int position, BottomModeView object) {
    if (PatchProxy.proxy(new Object[]{new Integer(position), object}, this, changeQuickRedirect, false,
        20521).isSupported) {
      return;
    }
    // The listener hears of the state change before the superclass handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.a(this, object, position);
    }
    super.a(position, object);
  }

  @Override
  public void a(float percentVisibleHeight, float percentVisibleWidth,
      int totalViewHeight, int totalViewWidth, BottomModeView object) {
    if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth),
        new Integer(totalViewHeight), new Integer(totalViewWidth), object}, this, changeQuickRedirect, false,
        20523).isSupported) {
      return;
    }
    // The listener gets both visible percentages and both total sizes before the superclass step.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.a(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.a(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
  }

  /**
   * @param showOrHide new value (default false).
   *
   */

  public BottomModeViewModel withShowOrHide(boolean showOrHide) {
    // The boolean is boxed as a Byte, 1 or 0, for the proxy's Object array.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(showOrHide ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, 20525);
    if (proxyResult.isSupported) {
      return (BottomModeViewModel) proxyResult.result;
    }
    // The order is: mark the bit, call the inherited g(), then store the value. The same order is
    // used in every with* method here.
    assignedAttributes.set(0);
    g();
    this.showOrHide = showOrHide;
    return this;
  }

  /**
   * null is accepted, still sets bit 1, and counts as absent in equals, hashCode and the
   * two-argument bind.
   */
  public BottomModeViewModel withImageLayoutParams(LinearLayout.LayoutParams imageLayoutParams) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageLayoutParams}, this, changeQuickRedirect, false,
        20526);
    if (proxyResult.isSupported) {
      return (BottomModeViewModel) proxyResult.result;
    }
    assignedAttributes.set(1);
    g();
    this.imageLayoutParams = imageLayoutParams;
    return this;
  }

  /**
   * null is accepted, and bit 2 is set either way.
   */
  public BottomModeViewModel withImageBitmap(Bitmap imageBitmap) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageBitmap}, this, changeQuickRedirect, false,
        20527);
    if (proxyResult.isSupported) {
      return (BottomModeViewModel) proxyResult.result;
    }
    assignedAttributes.set(2);
    g();
    this.imageBitmap = imageBitmap;
    return this;
  }

  /**
   * null is accepted. a(BottomModeView) then passes that null to the view's setOnClick.
   */
  public BottomModeViewModel withOnClick(View.OnClickListener onClick) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{onClick}, this, changeQuickRedirect, false, 20529);
    if (proxyResult.isSupported) {
      return (BottomModeViewModel) proxyResult.result;
    }
    assignedAttributes.set(3);
    g();
    this.onClick = onClick;
    return this;
  }

  @Override
  public int a(int totalSpanCount, int position, int itemCount) {
    // The item always takes every span. For example, with totalSpanCount 2 it returns 2 at any
    // position.
    return totalSpanCount;
  }

  public BottomModeViewModel id(long id) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false,
        20530);
    if (proxyResult.isSupported) {
      return (BottomModeViewModel) proxyResult.result;
    }
    // Uses super.a, because this class's a(long) routes back into id(long) and would recurse.
    super.a(id);
    return this;
  }

  public BottomModeViewModel id(@Nullable CharSequence id) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 20533);
    if (proxyResult.isSupported) {
      return (BottomModeViewModel) proxyResult.result;
    }
    // super.a avoids the loop through this class's a(CharSequence), which setText also reaches.
    super.a(id);
    return this;
  }

  public BottomModeViewModel id(@Nullable Number... ids) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 20531);
    if (proxyResult.isSupported) {
      return (BottomModeViewModel) proxyResult.result;
    }
    // super.a avoids the loop through this class's a(Number[]).
    super.a(ids);
    return this;
  }

  @Override
  public int b() {
    return 0;
  }

  @Override
  @LayoutRes
  public int d() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20541);
    // Unless the proxy reports the call handled, this always throws. When it is handled, the
    // proxy's Integer result is returned.
    if (!proxyResult.isSupported) {
      throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }
    return (Integer) proxyResult.result;
  }

  @Override
  public boolean equals(Object o) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 20543);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    // Objects are compared by whether they are null and the flag by value, which matches hashCode.
    // When adding a field, change both.
    if (o == this) return true;
    if (!(o instanceof BottomModeViewModel)) return false;
    // Superclass equality, including inherited state, is checked before any field here.
    if (!super.equals(o)) return false;
    BottomModeViewModel that = (BottomModeViewModel) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (showOrHide != that.showOrHide) {
      return false;
    }
    // Two models holding different non-null layout params or bitmaps compare equal, because only
    // whether each is null is checked.
    if ((imageLayoutParams == null) != (that.imageLayoutParams == null)) {
      return false;
    }
    if ((imageBitmap == null) != (that.imageBitmap == null)) {
      return false;
    }
    if ((onClick == null) != (that.onClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20544);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // Each field adds 1 if it is present, or if the flag is true, after a multiply by 31, and int
    // overflow wraps. For example, with superclass hash h, no listeners, showOrHide true and all
    // objects null, the result is h*31^8 + 29791.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (showOrHide ? 1 : 0);
    result = 31 * result + (imageLayoutParams != null ? 1 : 0);
    result = 31 * result + (imageBitmap != null ? 1 : 0);
    result = 31 * result + (onClick != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20545);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    // Each field is concatenated with its own toString, or "null" when absent, followed by the
    // superclass string.
    return "BottomModeViewModel_{" +
        "showOrHide_Boolean=" + showOrHide +
        ", imageLayoutParams_LayoutParams=" + imageLayoutParams +
        ", imageBitmap_Bitmap=" + imageBitmap +
        ", onClick_OnClickListener=" + onClick +
        "}" + super.toString();
  }
}
