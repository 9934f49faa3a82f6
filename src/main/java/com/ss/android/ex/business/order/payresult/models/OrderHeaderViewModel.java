/*
 * Epoxy model for the order header row, whose single required value is a page title shown by an
 * OrderHeaderView built in code. Setup calls pageTitle or setPageTitle, and a(EpoxyController)
 * then throws if the title was never set. Binding resolves the title with the view's context and
 * writes it, and bind(view, previousModel) rewrites it only when it differs from the previous
 * model's title. equals and hashCode cover the title by value and the four lifecycle listeners by
 * presence, which keeps Epoxy's mutation checks and diffing consistent. Most methods let
 * PatchProxy run an installed patch first and return its result in place of their own body.
 */
package com.ss.android.ex.business.order.payresult.models;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.BitSet;

public class OrderHeaderViewModel
    extends EpoxyModel<OrderHeaderView>
    implements GeneratedModel<OrderHeaderView>, OrderHeaderViewModelBuilder {
  /**
   * Shared static handle given to each PatchProxy.proxy call below.
   */
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Holds a single bit: bit 0 marks that setPageTitle ran, and a(EpoxyController) rejects the
   * model without it.
   */
  private final BitSet requiredFields = new BitSet(1);
  /**
   * Created in the constructor and updated in place by setPageTitle; it is never replaced
   * afterwards.
   */
  private StringAttributeData pageTitle;
  /**
   * Lifecycle callbacks, called only when non-null; equals and hashCode look only at whether each
   * one is present.
   */
  private OnModelBoundListener<OrderHeaderViewModel, OrderHeaderView> onModelBoundListener;
  private OnModelUnboundListener<OrderHeaderViewModel, OrderHeaderView> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<OrderHeaderViewModel, OrderHeaderView> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<OrderHeaderViewModel, OrderHeaderView> onModelVisibilityChangedListener;

  public OrderHeaderViewModel() {
    pageTitle = new StringAttributeData();
  }

  @Override
  public void onVisibilityStateChanged(int inPageTitleVisibilityState,
      OrderHeaderView inPageTitleView) {
    if (PatchProxy.proxy(new Object[] {
        new Integer(inPageTitleVisibilityState), inPageTitleView
    }, this, quickRedirect, false, 20604).isSupported) return;
    // The model's listener runs before the base class sees the visibility state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, inPageTitleView,
          inPageTitleVisibilityState);
    }
    super.onVisibilityStateChanged(inPageTitleVisibilityState, inPageTitleView);
  }

  /**
   * Validates that this model has been completely set up prior to being added to the
   * EpoxyController. An exception will be thrown here if you missed a required field during setup.
   */
  @Override public void a(EpoxyController controller) {
    if (PatchProxy.proxy(new Object[] {
        controller
    }, this, quickRedirect, false, 20595).isSupported) return;
    super.a(controller);
    b(controller);
    // Throws at add time when no title was given; the message names setPageTitle, which pageTitle
    // also reaches.
    if (!requiredFields.get(0)) {
      throw new IllegalStateException("A value is required for setPageTitle");
    }
  }

  /**
   * Generates a default, empty view to be bound later.
   */
  @Override
  public OrderHeaderView buildView(ViewGroup inPageTitleparent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
        inPageTitleparent
    }, this, quickRedirect, false, 20596);
    if (proxyResult.isSupported) return (OrderHeaderView) proxyResult.result;

    OrderHeaderView inPageTitleView = new OrderHeaderView(inPageTitleparent.getContext());
    // Full parent width and content height, the same values the button model writes as -1 and -2.
    inPageTitleView.setLayoutParams(
        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    return inPageTitleView;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, OrderHeaderView inPageTitleView,
      int inPageTitlePosition) {
    if (PatchProxy.proxy(new Object[] {
        holder, inPageTitleView, new Integer(inPageTitlePosition)
    }, this, quickRedirect, false, 20597).isSupported) return;
    // Catches a title or listener change made after the model was added, since both feed hashCode.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller "
                + "and being bound.", inPageTitlePosition);
  }

  /**
   * Binds the current data to the created view.
   */
  @Override public void a(OrderHeaderView inPageTitleView) {
    if (PatchProxy.proxy(new Object[] {
        inPageTitleView
    }, this, quickRedirect, false, 20598).isSupported) return;
    super.a(inPageTitleView);

    // Resolves the title with the view's context at bind time, not at the moment it was set.
    inPageTitleView.setPageTitle(pageTitle.toString(inPageTitleView.getContext()));
  }

  /**
   * Binds the incremental data changes to the created view. This can be useful if you want to change
   * a view property but not trigger a rebind call and do extra work.
   */
  @Override public void bind(final OrderHeaderView inPageTitleView,
      EpoxyModel inPageTitlePreviousModel) {
    if (PatchProxy.proxy(new Object[] {
        inPageTitleView, inPageTitlePreviousModel
    }, this, quickRedirect, false, 20599).isSupported) return;
    // A previous model of any other class cannot be diffed, so the full bind runs.
    if (!(inPageTitlePreviousModel instanceof OrderHeaderViewModel)) {
      a(inPageTitleView);
      return;
    }

    final OrderHeaderViewModel that = (OrderHeaderViewModel) inPageTitlePreviousModel;
    // Base bind only; calling a(view) here would rewrite the title unconditionally.
    super.a(inPageTitleView);

    // Example: old title "Order" and new title "Order" are equal, so the view is left alone, while
    // "Paid" would be written.
    if ((this.pageTitle != null ? !this.pageTitle.equals(that.pageTitle)
        : that.pageTitle != null)) {
      inPageTitleView.setPageTitle(pageTitle.toString(inPageTitleView.getContext()));
    }
  }

  @Override public void handlePostBind(OrderHeaderView inPageTitleView,
      int inPageTitlePosition) {
    if (PatchProxy.proxy(new Object[] {
        inPageTitleView, new Integer(inPageTitlePosition)
    }, this, quickRedirect, false, 20600).isSupported) return;
    // Bound listener first, then the check, so a change that listener makes to this model during
    // bind is reported.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, inPageTitleView, inPageTitlePosition);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", inPageTitlePosition);
  }

  /**
   * Unbinds the view.
   */
  @Override public void b(OrderHeaderView inPageTitleView) {
    if (PatchProxy.proxy(new Object[] {
        inPageTitleView
    }, this, quickRedirect, false, 20602).isSupported) return;
    super.b(inPageTitleView);
    // Unlike the button model, there is no view state to clear here; only the unbind listener is
    // told.
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, inPageTitleView);
    }
  }

  @Override public int getSpanSize(int totalSpanCount, int inPageTitlePosition, int inPageTitleItemCount) {
    // Always returns the full span count, so the header occupies a whole grid row, for example 2
    // of 2 spans.
    return totalSpanCount;
  }

  /**
   * View type of this model.
   */
  @Override public int b() {
    return 0;
  }

  @Override public void onVisibilityChanged(float percentVisibleHeight,
      float percentVisibleWidth, int visibleHeight, int visibleWidth, OrderHeaderView pageTitle) {
    // Here pageTitle is the view parameter, which shadows the title field for the rest of the
    // method.
    if (PatchProxy.proxy(new Object[] {
        new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(visibleHeight),
        new Integer(visibleWidth), pageTitle
    }, this, quickRedirect, false, 20606).isSupported) return;
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, pageTitle, percentVisibleHeight,
          percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth,
        pageTitle);
  }

  @Override public OrderHeaderViewModelBuilder pageTitle(@NonNull CharSequence pageTitle) {
    // Builder-interface entry point; it delegates so that both names share the same validation and
    // chaining.
    return setPageTitle(pageTitle);
  }

  /**
   * title
   */
  public OrderHeaderViewModel setPageTitle(@NonNull CharSequence pageTitle) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
        pageTitle
    }, this, quickRedirect, false, 20609);
    if (proxyResult.isSupported) return (OrderHeaderViewModel) proxyResult.result;
    g();
    // The bit is set before the null check, so a null title still marks the field before the
    // exception is thrown.
    requiredFields.set(0);
    if (pageTitle == null) {
      throw new IllegalArgumentException("pageTitle cannot be null");
    }
    // Copies the text into the existing attribute object and returns this for chaining.
    this.pageTitle.setValue(pageTitle);
    return this;
  }

  @Override public OrderHeaderViewModel id(long id) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
        new Long(id)
    }, this, quickRedirect, false, 20613);
    if (proxyResult.isSupported) return (OrderHeaderViewModel) proxyResult.result;
    // Each id overload defers to EpoxyModel and returns the concrete type so that the chain can
    // still call setPageTitle.
    super.id(id);
    return this;
  }

  @Override public OrderHeaderViewModel id(@Nullable Number... ids) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
        ids
    }, this, quickRedirect, false, 20614);
    if (proxyResult.isSupported) return (OrderHeaderViewModel) proxyResult.result;
    super.id(ids);
    return this;
  }

  @Override public OrderHeaderViewModel id(@Nullable CharSequence key) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
        key
    }, this, quickRedirect, false, 20616);
    if (proxyResult.isSupported) return (OrderHeaderViewModel) proxyResult.result;
    super.id(key);
    return this;
  }

  /**
   * The view is created in code, so there is no layout resource.
   */
  @LayoutRes @Override public int d() {
    PatchProxyResult proxyResult =
        PatchProxy.proxy(new Object[] {}, this, quickRedirect, false, 20624);
    if (proxyResult.isSupported) return (Integer) proxyResult.result;

    // Unless a patch answers, asking for a layout id always throws; buildView is the only way this
    // model makes its view.
    throw new UnsupportedOperationException(
        "Layout resources are unsupported for views created programmatically.");
  }

  @Override public String toString() {
    PatchProxyResult proxyResult =
        PatchProxy.proxy(new Object[] {}, this, quickRedirect, false, 20628);
    if (proxyResult.isSupported) return (String) proxyResult.result;
    return "OrderHeaderViewModel_{"
        + "pageTitle_StringAttributeData="
        + pageTitle
        + "}"
        + super.toString();
  }

  @Override public boolean equals(Object o) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
        o
    }, this, quickRedirect, false, 20626);
    if (proxyResult.isSupported) return (Boolean) proxyResult.result;
    // Identity, class and base-model equality are checked before the fields.
    if (this == o) return true;
    if (!(o instanceof OrderHeaderViewModel)) return false;
    if (!super.equals(o)) return false;

    OrderHeaderViewModel that = (OrderHeaderViewModel) o;

    // Listener fields match when both are null or both are set; their identity is ignored, as in
    // hashCode.
    if (!(onModelBoundListener == null) != !(that.onModelBoundListener == null)) return false;
    if (!(onModelUnboundListener == null) != !(that.onModelUnboundListener == null)) return false;
    if (!(onModelVisibilityStateChangedListener == null)
        != !(that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if (!(onModelVisibilityChangedListener == null)
        != !(that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    // The title is the only value compared by content.
    if ((this.pageTitle != null ? !this.pageTitle.equals(that.pageTitle) : that.pageTitle != null)) {
      return false;
    }

    return true;
  }

  @Override public int hashCode() {
    PatchProxyResult proxyResult =
        PatchProxy.proxy(new Object[] {}, this, quickRedirect, false, 20627);
    if (proxyResult.isSupported) return (Integer) proxyResult.result;
    // Example: with no listeners and a title hash t, a base hash h becomes h*31^5 + t, wrapping on
    // int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (pageTitle != null ? pageTitle.hashCode() : 0);
    return result;
  }
}
