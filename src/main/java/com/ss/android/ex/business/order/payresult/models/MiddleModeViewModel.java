/*
 * Epoxy model for a full-width row holding one MiddleModeView button: it stores a button text and
 * a click listener, builds the view in code, and writes those values onto the view when Epoxy
 * binds it. Setters run during controller setup and return this for chaining, and
 * a(EpoxyController) then insists that the button text was set. On a rebind, bind(view,
 * previousModel) updates only the attributes that differ from the previous model, and b(view)
 * clears the click listener on unbind. Most methods first ask PatchProxy whether an installed
 * patch handles the call, and if so they return the patch's result instead of running their own
 * body.
 */
package com.ss.android.ex.business.order.payresult.models;

import android.view.View;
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

public class MiddleModeViewModel
        extends EpoxyModel<MiddleModeView>
        implements GeneratedModel<MiddleModeView>, PayResultButtonModelBuilder {
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class; when a call
     * reports isSupported, that method's own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Bit 0 records that setButtonText was called and is the bit checked in a(EpoxyController);
     * bit 1 is set by setOnClick2.
     */
    private final BitSet requiredFields = new BitSet(2);
    /**
     * Created once in the constructor; setButtonText changes its value in place rather than
     * replacing it, and binding resolves it with the view's context.
     */
    private StringAttributeData buttonText;
    /**
     * Compared only by whether it is null in bind, equals and hashCode, so two different non-null
     * listeners count as the same.
     */
    private View.OnClickListener onClick;
    /**
     * Optional lifecycle callbacks, each invoked only when non-null; like onClick, they affect
     * equals and hashCode only through their presence.
     */
    private OnModelBoundListener<MiddleModeViewModel, MiddleModeView> onModelBoundListener;
    private OnModelUnboundListener<MiddleModeViewModel, MiddleModeView> onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<MiddleModeViewModel, MiddleModeView> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<MiddleModeViewModel, MiddleModeView> onModelVisibilityChangedListener;

    /**
     * Starts with empty text and no listener, and the required bit stays clear until setButtonText
     * runs.
     */
    public MiddleModeViewModel() {
        buttonText = new StringAttributeData();
        onClick = null;
    }

    @Override
    public void onVisibilityStateChanged(int inButtonVisibilityState, MiddleModeView inButtonView) {
        if (PatchProxy.proxy(new Object[]{new Integer(inButtonVisibilityState), inButtonView}, this,
                quickRedirect, false, 20563).isSupported) {
            return;
        }
        // The model's own listener hears the state change before the base EpoxyModel handles it.
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, inButtonView,
                    inButtonVisibilityState);
        }
        super.onVisibilityStateChanged(inButtonVisibilityState, inButtonView);
    }

    /**
     * Validates that this model has been completely set up prior to being added to the EpoxyController.
     * An exception will be thrown here if you missed a required field during setup.
     */
    @Override
    public void a(EpoxyController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, quickRedirect, false,
                20554).isSupported) {
            return;
        }
        super.a(controller);
        b(controller);
        // Only the text is enforced: without a setButtonText call this throws when the model is
        // added, while a missing click listener is allowed and is bound as null.
        if (!requiredFields.get(0)) {
            throw new IllegalStateException("A value is required for setButtonText");
        }
    }

    /**
     * Generates a default, empty view to be bound later.
     */
    @Override
    public MiddleModeView buildView(ViewGroup inButtonparent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inButtonparent}, this,
                quickRedirect, false, 20555);
        if (proxyResult.isSupported) {
            return (MiddleModeView) proxyResult.result;
        }
        MiddleModeView inButtonView = new MiddleModeView(inButtonparent.getContext());
        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the button row
        // spans the parent's width and is as tall as its content.
        inButtonView.setLayoutParams(new ViewGroup.MarginLayoutParams((int) -1, (int) -2));
        return inButtonView;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder,
                              MiddleModeView inButtonView, int inButtonPosition) {
        if (PatchProxy.proxy(new Object[]{holder, inButtonView, new
                Integer(inButtonPosition)}, this, quickRedirect, false, 20556).isSupported) {
            return;
        }
        // Epoxy's guard against the model being mutated after it was added; because hashCode folds
        // in the text and the presence of the listener, a change to either one in between is what
        // it can detect.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller " +
                "and being bound.", inButtonPosition);
    }

    /**
     * Binds the current data to the created view.
     */
    @Override
    public void a(MiddleModeView inButtonView) {
        if (PatchProxy.proxy(new Object[]{inButtonView}, this, quickRedirect, false,
                20557).isSupported) {
            return;
        }
        super.a(inButtonView);
        // The text is resolved against the view's own context, so a resource-backed value is
        // looked up at bind time rather than when it was set.
        inButtonView.setButtonText(buttonText.toString(inButtonView.getContext()));
        inButtonView.setOnClick(onClick);
    }

    /**
     * Binds the incremental data changes to the created view. This can be useful if you want to
     * change a view property but not trigger a rebind call and do extra work.
     */
    @Override
    public void bind(MiddleModeView inButtonView, EpoxyModel inButtonPreviousModel) {
        if (PatchProxy.proxy(new Object[]{inButtonView, inButtonPreviousModel}, this,
                quickRedirect, false, 20558).isSupported) {
            return;
        }
        // A previous model of another type gives nothing to diff against, so the full bind runs
        // instead.
        if (!(inButtonPreviousModel instanceof MiddleModeViewModel)) {
            a(inButtonView);
            return;
        }
        MiddleModeViewModel that = (MiddleModeViewModel) inButtonPreviousModel;
        // Calls the base bind directly rather than this class's a(view), which would reset every
        // attribute and defeat the diff.
        super.a(inButtonView);
        // Example: previous text "Pay" and current text "Pay" compare equal, so setButtonText is
        // skipped; a change to "Done" rewrites it.
        if ((this.buttonText != null ? !this.buttonText.equals(that.buttonText)
                : that.buttonText != null)) {
            inButtonView.setButtonText(buttonText.toString(inButtonView.getContext()));
        }
        // The listener is re-set only when one model has a listener and the other does not; if
        // both hold different non-null listeners, the view keeps the one it already has.
        if (!(this.onClick == null)
                != !(that.onClick == null)) {
            inButtonView.setOnClick(onClick);
        }
    }

    @Override
    public void handlePostBind(MiddleModeView inButtonView,
                               int inButtonPosition) {
        if (PatchProxy.proxy(new Object[]{inButtonView, new Integer(inButtonPosition)},
                this, quickRedirect, false, 20559).isSupported) {
            return;
        }
        // The bound listener fires before the check, so a listener that mutates this model during
        // binding is caught by the validation that follows.
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, inButtonView, inButtonPosition);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", inButtonPosition);
    }

    /**
     * Unbinds the view and clears its click listener.
     */
    @Override
    public void b(MiddleModeView inButtonView) {
        if (PatchProxy.proxy(new Object[]{inButtonView}, this, quickRedirect, false, 20561)
                .isSupported) {
            return;
        }
        super.b(inButtonView);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, inButtonView);
        }
        // Clearing the listener stops a recycled view from calling back into this model after it
        // is unbound.
        inButtonView.setOnClick(null);
    }

    @Override
    public int getSpanSize(int totalSpanCount, int inButtonPosition, int inButtonItemCount) {
        // Returning the full span count makes the row take a whole line in a grid: with 4 spans it
        // returns 4.
        return totalSpanCount;
    }

    /**
     * View type of this model.
     */
    @Override
    public int b() {
        return 0;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth,
                                    MiddleModeView view) {
        if (PatchProxy.proxy(new
                Object[]{new Float(percentVisibleHeight), new
                Float(percentVisibleWidth), new Integer(visibleHeight), new
                Integer(visibleWidth), view}, this, quickRedirect, false, 20565).isSupported) {
            return;
        }
        // Same order as onVisibilityStateChanged: the model's listener first, then the base class.
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight,
                    percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth,
                view);
    }

    /**
     * 按钮文案
     */
    @Override
    public MiddleModeViewModel setButtonText(@NonNull CharSequence buttonText) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buttonText}, this,
                quickRedirect, false, 20568);
        if (proxyResult.isSupported) {
            return (MiddleModeViewModel) proxyResult.result;
        }
        g();
        // The bit is set before the null check, so a call that then throws still marks the text as
        // provided.
        requiredFields.set(0);
        if (buttonText == null) {
            throw new IllegalArgumentException("buttonText cannot be null");
        }
        // Updates the existing StringAttributeData in place and returns this so setup calls can
        // chain.
        this.buttonText.setValue(buttonText);
        return this;
    }

    @Override
    public PayResultButtonModelBuilder setOnClick(View.OnClickListener clickListener) {
        // Delegates so that the builder-interface return type and the concrete-type chain share
        // one body.
        return setOnClick2(clickListener);
    }

    /**
     * Null is accepted and simply leaves no listener to bind; bit 1 is set either way.
     */
    public MiddleModeViewModel setOnClick2(View.OnClickListener clickListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clickListener}, this,
                quickRedirect, false, 20573);
        if (proxyResult.isSupported) {
            return (MiddleModeViewModel) proxyResult.result;
        }
        requiredFields.set(1);
        g();
        this.onClick = clickListener;
        return this;
    }

    @Override
    public MiddleModeViewModel id(long id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(id)}, this,
                quickRedirect, false, 20574);
        if (proxyResult.isSupported) {
            return (MiddleModeViewModel) proxyResult.result;
        }
        // Each id overload forwards to EpoxyModel and narrows the return type to
        // MiddleModeViewModel so that chained calls can still reach this class's setters.
        super.id(id);
        return this;
    }

    @Override
    public MiddleModeViewModel id(@Nullable Number... ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, this, quickRedirect,
                false, 20575);
        if (proxyResult.isSupported) {
            return (MiddleModeViewModel) proxyResult.result;
        }
        super.id(ids);
        return this;
    }

    @Override
    public MiddleModeViewModel id(@Nullable CharSequence key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, quickRedirect,
                false, 20577);
        if (proxyResult.isSupported) {
            return (MiddleModeViewModel) proxyResult.result;
        }
        super.id(key);
        return this;
    }

    /**
     * The view is created in code, so there is no layout resource.
     */
    @LayoutRes
    @Override
    public int d() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect,
                false, 20585);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Reached only when no patch handles the call: views come from buildView, so there is no
        // layout id to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for " +
                "views created programmatically.");
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect,
                false, 20589);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "MiddleModeViewModel_{"
                + "buttonText_StringAttributeData=" + buttonText
                + ", onClick_OnClickListener=" + onClick
                + "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, quickRedirect,
                false, 20587);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Identity is the fast path, then the type and base-model equality are checked before the
        // per-field checks.
        if (this == o) return true;
        if (!(o instanceof MiddleModeViewModel)) return false;
        if (!super.equals(o)) return false;

        MiddleModeViewModel that = (MiddleModeViewModel) o;

        // Listeners count only by presence, matching hashCode, so models that differ only in which
        // listener object they hold compare equal and the diff treats them as unchanged.
        if (!(onModelBoundListener == null)
                != !(that.onModelBoundListener == null)) return false;
        if (!(onModelUnboundListener == null)
                != !(that.onModelUnboundListener == null)) return false;
        if (!(onModelVisibilityStateChangedListener == null)
                != !(that.onModelVisibilityStateChangedListener == null)) return false;
        if (!(onModelVisibilityChangedListener == null)
                != !(that.onModelVisibilityChangedListener == null)) return false;
        // The text is the only field compared by value.
        if ((this.buttonText != null ? !this.buttonText
                .equals(that.buttonText) : that.buttonText != null))
            return false;
        if (!(this.onClick == null)
                != !(that.onClick == null)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect,
                false, 20588);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Example: with the four lifecycle listeners null, a text hash t and a click listener set,
        // a base hash h becomes h*31^6 + 31*t + 1, wrapping on int overflow.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (buttonText != null ? buttonText.hashCode() : 0);
        result = 31 * result + (onClick != null ? 1 : 0);
        return result;
    }
}
