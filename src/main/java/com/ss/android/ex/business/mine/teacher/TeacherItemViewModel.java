package com.ss.android.ex.business.mine.teacher;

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
import com.ss.android.ex.base.model.bean.TeacherInfo;

import java.util.BitSet;

/**
 * Epoxy model that creates and binds a {@link TeacherItemView}.
 */
public class TeacherItemViewModel extends o<TeacherItemView> implements t<TeacherItemView>, TeacherItemModelBuilder {
  /**
   * This static field is passed to every PatchProxy.proxy call in the class, together with the
   * arguments and a per-method constant.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The four listener fields are each invoked, when non-null, from the matching hook below. equals
   * and hashCode look only at whether each one is null.
   */
  private ad<TeacherItemViewModel, TeacherItemView> onModelBoundListener_epoxyGeneratedModel;
  private ah<TeacherItemViewModel, TeacherItemView> onModelUnboundListener_epoxyGeneratedModel;
  private aj<TeacherItemViewModel, TeacherItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private ai<TeacherItemViewModel, TeacherItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * withData sets bit 0, withGoTeacherDetail bit 1, withGoBookCourse bit 2 and
   * withShowOrHideDivider bit 3. Of these, only bit 0 is read, by a(l), to require a record.
   */
  private final BitSet assignedAttributes = new BitSet(4);
  private View.OnClickListener goTeacherDetail;
  private View.OnClickListener goBookCourse;
  private boolean showOrHideDivider;
  private TeacherInfo data;

  /**
   * Delegates to createView, so both entry points build the view the same way.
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
   * Each set* method delegates to its with* counterpart and returns the same model, so interface
   * callers and typed callers share one path.
   */
  @Override
  public TeacherItemModelBuilder setGoTeacherDetail(View.OnClickListener goTeacherDetail) {
    return withGoTeacherDetail(goTeacherDetail);
  }

  @Override
  public TeacherItemModelBuilder setData(TeacherInfo data) {
    return withData(data);
  }

  @Override
  public TeacherItemModelBuilder setShowOrHideDivider(boolean showOrHideDivider) {
    return withShowOrHideDivider(showOrHideDivider);
  }

  /**
   * Sends the value through id(long), so it sets the model id and sets no bit in
   * assignedAttributes.
   */
  @Override
  public TeacherItemModelBuilder setId(long id) {
    return id(id);
  }

  @Override
  public TeacherItemModelBuilder setGoBookCourse(View.OnClickListener goBookCourse) {
    return withGoBookCourse(goBookCourse);
  }

  @Override
  public void a(l controller) {
    // If the proxy reports the call handled, neither the superclass step nor the data check runs.
    if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 19744).isSupported) {
      return;
    }
    super.a(controller);
    b(controller);
    // This enforces a precondition: withData must have succeeded before the model reaches a
    // controller. Because the check comes after super.a and b(controller), those two calls have
    // already run when the exception is thrown.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setData");
    }
  }

  /**
   * Builds the view in code from the parent's context, at full width and content height. This is
   * why d() has no layout resource to return.
   */
  public TeacherItemView createView(ViewGroup parent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 19745);
    if (proxyResult.isSupported) {
      return (TeacherItemView) proxyResult.result;
    }
    TeacherItemView v = new TeacherItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void a(EpoxyViewHolder holder, TeacherItemView boundObject,
      int position) {
    if (PatchProxy.proxy(new Object[]{holder, boundObject, new Integer(position)}, this, changeQuickRedirect, false,
        19746).isSupported) {
      return;
    }
    // Hands a fixed message and the position to the inherited a(String, int). Any check or throw
    // happens there.
    a("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Pushes all four values in a fixed order after the superclass step. data is non-null whenever
   * withData has succeeded, because withData refuses null.
   */
  @Override
  public void a(TeacherItemView object) {
    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19747).isSupported) {
      return;
    }
    super.a(object);
    object.setGoBookCourse(goBookCourse);
    object.setData(data);
    object.a(showOrHideDivider);
    object.setGoTeacherDetail(goTeacherDetail);
  }

  // Only re-applies the values whose presence differs from the previously bound model.
  @Override
  public void a(TeacherItemView object, o<?> diffedModel) {
    if (PatchProxy.proxy(new Object[]{object, diffedModel}, this, changeQuickRedirect, false, 19748).isSupported) {
      return;
    }
    // If the earlier model is of another type, there is nothing to compare against, so the full
    // bind runs instead.
    if (!(diffedModel instanceof TeacherItemViewModel)) {
      a(object);
      return;
    }
    TeacherItemViewModel that = (TeacherItemViewModel) diffedModel;
    // Calls super.a directly, not this.a(object), so that only the setters guarded below run.
    super.a(object);
    // For example, if the earlier model had no book-course listener and this one has one, then
    // false != true and the setter runs. If both have different non-null listeners, the test is
    // false and the view keeps the old one.
    if ((this.goBookCourse == null) != (that.goBookCourse == null)) {
      object.setGoBookCourse(goBookCourse);
    }
    if ((this.data == null) != (that.data == null)) {
      object.setData(data);
    }
    // The divider flag is compared by value, so any change from true to false, or the reverse,
    // reaches the view.
    if (this.showOrHideDivider != that.showOrHideDivider) {
      object.a(showOrHideDivider);
    }
    if ((this.goTeacherDetail == null) != (that.goTeacherDetail == null)) {
      object.setGoTeacherDetail(goTeacherDetail);
    }
  }

  @Override
  public void a(TeacherItemView object, int position) {
    if (PatchProxy.proxy(new Object[]{object, new Integer(position)}, this, changeQuickRedirect, false,
        19749).isSupported) {
      return;
    }
    // The bound listener runs before the inherited message check, so it sees the model at the
    // moment of binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, object, position);
    }
    a("The model was changed during the bind call.", position);
  }

  /**
   * After the superclass step and the optional unbound listener, the view's data and listeners are
   * left as they are.
   */
  @Override
  public void b(TeacherItemView object) {
    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19751).isSupported) {
      return;
    }
    super.b(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.a(this, object);
    }

  }

  @Override
  public void a(int position, TeacherItemView object) {
    if (PatchProxy.proxy(new Object[]{new Integer(position), object}, this, changeQuickRedirect, false,
        19753).isSupported) {
      return;
    }
    // The listener is told of the state change before the superclass handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.a(this, object, position);
    }
    super.a(position, object);
  }

  @Override
  public void a(float percentVisibleHeight, float percentVisibleWidth,
      int totalViewHeight, int totalViewWidth, TeacherItemView object) {
    if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth),
        new Integer(totalViewHeight), new Integer(totalViewWidth), object}, this, changeQuickRedirect, false,
        19755).isSupported) {
      return;
    }
    // The listener receives both visible percentages and both total sizes before the superclass
    // step.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.a(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.a(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
  }

  public TeacherItemViewModel withData(TeacherInfo data) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19757);
    if (proxyResult.isSupported) {
      return (TeacherItemViewModel) proxyResult.result;
    }
    // Rejecting null before touching any state means a failed call leaves bit 0 and the previous
    // record unchanged.
    if (data == null) {
      throw new IllegalArgumentException("data cannot be null");
    }
    // The order is: mark the bit, call the inherited g(), then store the value. The same order is
    // used in each with* method.
    assignedAttributes.set(0);
    g();
    this.data = data;
    return this;
  }

  public TeacherItemViewModel withGoTeacherDetail(View.OnClickListener goTeacherDetail) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goTeacherDetail}, this, changeQuickRedirect, false,
        19759);
    if (proxyResult.isSupported) {
      return (TeacherItemViewModel) proxyResult.result;
    }
    // null is accepted. It still sets bit 1, but counts as absent in equals, hashCode and the
    // two-argument bind.
    assignedAttributes.set(1);
    g();
    this.goTeacherDetail = goTeacherDetail;
    return this;
  }

  public TeacherItemViewModel withGoBookCourse(View.OnClickListener goBookCourse) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goBookCourse}, this, changeQuickRedirect, false,
        19761);
    if (proxyResult.isSupported) {
      return (TeacherItemViewModel) proxyResult.result;
    }
    // null is accepted here as well, and bit 2 is set either way.
    assignedAttributes.set(2);
    g();
    this.goBookCourse = goBookCourse;
    return this;
  }

  /**
   * @param showOrHideDivider new value (default false).
   *
   */

  public TeacherItemViewModel withShowOrHideDivider(boolean showOrHideDivider) {
    // The boolean is boxed as a Byte, 1 or 0, so that it fits the proxy's Object array.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(showOrHideDivider ? (byte) 1 : (byte) 0)},
        this, changeQuickRedirect, false, 19762);
    if (proxyResult.isSupported) {
      return (TeacherItemViewModel) proxyResult.result;
    }
    assignedAttributes.set(3);
    g();
    this.showOrHideDivider = showOrHideDivider;
    return this;
  }

  @Override
  public int a(int totalSpanCount, int position, int itemCount) {
    // The item always takes every span. For example, with totalSpanCount 3 it returns 3 at any
    // position or item count.
    return totalSpanCount;
  }

  public TeacherItemViewModel id(long id) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false,
        19763);
    if (proxyResult.isSupported) {
      return (TeacherItemViewModel) proxyResult.result;
    }
    // Uses super.a rather than a(long), because this class's a(long) routes back into id(long) and
    // would recurse.
    super.a(id);
    return this;
  }

  public TeacherItemViewModel id(@Nullable Number... ids) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 19764);
    if (proxyResult.isSupported) {
      return (TeacherItemViewModel) proxyResult.result;
    }
    // super.a is used for the same reason: this class's a(Number[]) calls back into this method.
    super.a(ids);
    return this;
  }

  public TeacherItemViewModel id(@Nullable CharSequence id) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 19766);
    if (proxyResult.isSupported) {
      return (TeacherItemViewModel) proxyResult.result;
    }
    // super.a avoids the loop through this class's a(CharSequence).
    super.a(id);
    return this;
  }

  @Override
  public int b() {
    return 0;
  }

  @Override
  @LayoutRes
  public int d() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19774);
    // Unless the proxy reports the call handled, this always throws. When it is handled, the
    // proxy's Integer result is unboxed and returned.
    if (!proxyResult.isSupported) {
      throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }
    return (Integer) proxyResult.result;
  }

  @Override
  public boolean equals(Object o) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19776);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    // Reads the same fields as hashCode, the objects by null-ness only and the divider flag by
    // value. Keep the two in step when adding a field.
    if (o == this) return true;
    if (!(o instanceof TeacherItemViewModel)) return false;
    // Superclass equality is checked first, so models that differ in inherited state are unequal
    // before any field here is read.
    if (!super.equals(o)) return false;
    TeacherItemViewModel that = (TeacherItemViewModel) o;
    // Listeners count only by whether they are null. For example, two models with different
    // non-null TeacherInfo objects and otherwise matching state compare equal.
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
    if ((data == null) != (that.data == null)) {
      return false;
    }
    if ((goTeacherDetail == null) != (that.goTeacherDetail == null)) {
      return false;
    }
    if ((goBookCourse == null) != (that.goBookCourse == null)) {
      return false;
    }
    if (showOrHideDivider != that.showOrHideDivider) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19777);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // Each field adds 1 if present (the divider flag if true), else 0, after a multiply by 31. For
    // example, with superclass hash h, no listeners, all three objects set and the divider false:
    // h*31^8 + 29791 + 961 + 31 = h*31^8 + 30783. Int overflow wraps.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? 1 : 0);
    result = 31 * result + (goTeacherDetail != null ? 1 : 0);
    result = 31 * result + (goBookCourse != null ? 1 : 0);
    result = 31 * result + (showOrHideDivider ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19778);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    // Each field is concatenated with its own toString, or "null" when absent, followed by the
    // superclass string.
    return "TeacherItemViewModel_{" +
        "data_TeacherInfo=" + data +
        ", goTeacherDetail_OnClickListener=" + goTeacherDetail +
        ", goBookCourse_OnClickListener=" + goBookCourse +
        ", showOrHideDivider_Boolean=" + showOrHideDivider +
        "}" + super.toString();
  }
}
