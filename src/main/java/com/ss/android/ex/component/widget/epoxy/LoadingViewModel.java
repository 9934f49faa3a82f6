/*
 * Describes one full-width LoadingView list item for the Epoxy library. It holds a required
 * LoadingState and an optional retry callback, and pushes both onto the view. Callers set them
 * with setLoadingState and setErrorRetry and set the id with the with* methods, or use the
 * LoadingViewModelBuilder methods, which forward to those. The override taking an l throws if no
 * state was ever set. A full bind writes both fields, a bind against a previous LoadingViewModel
 * rewrites only what changed, and unbind clears the callback. Most methods first ask
 * PatchProxy.proxy and return its result instead of running their body when it reports the call as
 * supported.
 */
package com.ss.android.ex.component.widget.epoxy;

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

public class LoadingViewModel
        extends o<LoadingView>
        implements t<LoadingView>, LoadingViewModelBuilder {
    /**
     * Static hook handed to the PatchProxy.proxy calls below; when a call reports isSupported, its
     * result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional bind, unbind and visibility callbacks; each is invoked only when non-null, and
     * equals and hashCode count only whether each is set.
     */
    private ad<LoadingViewModel, LoadingView> boundListener;
    private ah<LoadingViewModel, LoadingView> unboundListener;
    private aj<LoadingViewModel, LoadingView> visibilityChangedListener;
    private ai<LoadingViewModel, LoadingView> visibilityStateChangedListener;
    /**
     * Set only through setLoadingState, which rejects null, so it is non-null whenever bit 0 of
     * assignedFlags is set.
     */
    private LoadingState state;
    // bit 0: state assigned, bit 1: onErrorRetry assigned
    private final BitSet assignedFlags = new BitSet(2);
    /**
     * Retry callback handed to the view on bind; it stays null until setErrorRetry is called, and
     * null is also an accepted value there.
     */
    private kotlin.jvm.a.a<kotlin.t> onErrorRetry = null;

    @Override
    public View a(ViewGroup parent) {
        return createView(parent);
    }

    /**
     * The a(long), a(CharSequence) and a(Number[]) overrides forward to the with* methods, so
     * their result is this model typed for chaining.
     */
    @Override
    public o a(long id) {
        return withLongId(id);
    }

    @Override
    public o a(@Nullable CharSequence text) {
        return withText(text);
    }

    @Override
    public o a(@Nullable Number[] ids) {
        return withNumbers(ids);
    }

    /**
     * Ignores position and itemCount and returns totalSpanCount, e.g. a(4, 7, 10) returns 4.
     */
    @Override
    public int a(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public int b() {
        return 0;
    }

    /**
     * The builder setters forward to setLoadingState and setErrorRetry, and withId to withText, so
     * both entry points share the same checks and flags.
     */
    @Override
    public LoadingViewModelBuilder setState(LoadingState state) {
        return setLoadingState(state);
    }

    @Override
    public LoadingViewModelBuilder setOnErrorRetry(kotlin.jvm.a.a<kotlin.t> onFirstClick) {
        return setErrorRetry(onFirstClick);
    }

    @Override
    public LoadingViewModelBuilder withId(@Nullable CharSequence text) {
        return withText(text);
    }

    /**
     * add some checks for epoxy
     */
    @Override
    public void a(l errorState) {
        if (PatchProxy.proxy(new Object[]{errorState}, this, changeQuickRedirect, false, 24294).isSupported) return;;
        super.a(errorState);
        b(errorState);
        // Bit 0 is set only by setLoadingState, so a model that never received a state throws
        // here.
        if (!assignedFlags.get(0)) {
            throw new IllegalStateException("A value is required for setState");
        }
    }


    /**
     * Builds the view in code with full width and wrapped height, which is why d() has no layout
     * resource to return.
     */
    public LoadingView createView(ViewGroup parent) {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 24295);
        if (proxyResult.isSupported) {
            return (LoadingView) proxyResult.result;
        }
        LoadingView loadingView = new LoadingView(parent.getContext());
        loadingView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return loadingView;
    }

    @Override
    public void a(EpoxyViewHolder holder, LoadingView view, int position) {
        // Only hands a fixed message and the position to the inherited a(String, int).
        if (PatchProxy.proxy(new Object[]{holder, view, new Integer(position)}, this, changeQuickRedirect, false, 24296).isSupported) return;
        a("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void a(LoadingView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24297).isSupported) return;
        // Full bind pushes both fields, including a null callback, so a recycled view keeps
        // nothing from the model it showed before.
        super.a(view);
        view.setOnErrorRetry(onErrorRetry);
        view.setState(state);
    }

    @Override
    public void a(LoadingView view, o previousModel) {
        if (PatchProxy.proxy(new Object[]{view, previousModel}, this, changeQuickRedirect, false, 24298).isSupported) return;
        // A previous model of another type offers no fields to compare, so this falls back to the
        // full bind.
        if (!(previousModel instanceof LoadingViewModel)) {
            a(view);
            return;
        }
        LoadingViewModel that = (LoadingViewModel) previousModel;
        super.a(view);
        // Callbacks are compared by nullness only, as in equals, so replacing one non-null
        // callback with another does not resend it to the view.
        if ((onErrorRetry == null) != (that.onErrorRetry == null)) {
            view.setOnErrorRetry(onErrorRetry);
        }
        // State is compared with equals; null on both sides counts as unchanged and leaves the
        // view alone.
        if (state != null ? !state.equals(that.state) : that.state != null) {
            view.setState(state);
        }
    }

    @Override
    public void a(LoadingView object, int position) {
        if (PatchProxy.proxy(new Object[]{object, new Integer(position)}, this, changeQuickRedirect, false, 24299).isSupported) return;
        // The bound listener runs before the inherited a(String, int) receives the message and
        // position.
        if (boundListener != null) {
            boundListener.a(this, object, position);
        }
        a("The model was changed during the bind call.", position);
    }

    @Override
    public void b(LoadingView object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24301).isSupported) return;
        super.b(object);
        if (unboundListener != null) {
            unboundListener.a(this, object);
        }
        // Clears the view's retry callback so an unbound view no longer holds this model's
        // callback.
        object.setOnErrorRetry((kotlin.jvm.a.a) null);
    }

    @Override
    public void a(int visibilityState, LoadingView object) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibilityState), object}, this, changeQuickRedirect, false, 24303).isSupported) return;
        // Listener first, then the inherited handler; the percentage overload below keeps the same
        // order.
        if (visibilityChangedListener != null) {
            visibilityChangedListener.a(this, object, visibilityState);
        }
        super.a(visibilityState, object);
    }

    @Override
    public void a(float percentVisibleHeight, float percentVisibleWidth,
                  int visibleHeight, int totalViewHeight, LoadingView object) {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight),
                new Float(percentVisibleWidth), new Integer(visibleHeight),
                new Integer(totalViewHeight), object}, this, changeQuickRedirect, false, 24305).isSupported) return;
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.a(this, object, percentVisibleHeight,
                    percentVisibleWidth, visibleHeight, totalViewHeight);
        }
        super.a(percentVisibleHeight, percentVisibleWidth, visibleHeight, totalViewHeight, object);
    }

    public LoadingViewModel setLoadingState(LoadingState state) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 24307);
        if (proxyResult.isSupported) {
            return (LoadingViewModel) proxyResult.result;
        }

        // Null is rejected before any flag or field changes, so a failed call leaves the model as
        // it was.
        if (state == null) {
            throw new IllegalArgumentException("state cannot be null");
        }
        assignedFlags.set(0);
        g();
        this.state = state;
        return this;
    }

    public LoadingViewModel setErrorRetry(kotlin.jvm.a.a<kotlin.t> onFirstClick) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{onFirstClick}, this, changeQuickRedirect, false, 24308);
        if (proxyResult.isSupported) {
            return (LoadingViewModel) proxyResult.result;
        }
        // Unlike setLoadingState, null is accepted; bit 1 is set either way, and a(l) checks only
        // bit 0.
        assignedFlags.set(1);
        g();
        onErrorRetry = onFirstClick;
        return this;
    }

    public LoadingViewModel withLongId(long id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 24309);
        if (proxyResult.isSupported) {
            return (LoadingViewModel) proxyResult.result;
        }
        // Each with* method calls the inherited overload of a with its argument and returns this
        // so calls can chain.
        super.a(id);
        return this;
    }

    public LoadingViewModel withNumbers(@Nullable Number... ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 24310);
        if (proxyResult.isSupported) {
            return (LoadingViewModel) proxyResult.result;
        }
        super.a(ids);
        return this;
    }

    public LoadingViewModel withText(@Nullable CharSequence text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 24312);
        if (proxyResult.isSupported) {
            return (LoadingViewModel) proxyResult.result;
        }
        super.a(text);
        return this;
    }

    @Override
    @LayoutRes
    public int d() {
        // Only a patch result can supply a layout id; otherwise this throws, since createView
        // builds the view in code.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24320);
        if (!proxyResult.isSupported) {
            throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
        }
        return (int) proxyResult.result;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 24322);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadingViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        LoadingViewModel that = (LoadingViewModel) o;

        // Listeners and callback count only by nullness while state is compared by value, so two
        // models that differ only in which non-null callbacks they hold are equal.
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
        if (state != null ? !state.equals(that.state) : that.state != null) {
            return false;
        }
        return (onErrorRetry == null) == (that.onErrorRetry == null);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24323);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Mirrors equals: each listener and the callback add 1 when set and 0 when null. With
        // super hash h, state hash s and only the callback set, the result is h·31⁶ + s·31 + 1.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (onErrorRetry != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24324);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // With state S this gives LoadingViewModel_{state_LoadingState=S} followed by the
        // superclass string.
        return "LoadingViewModel_{"
                + "state_LoadingState=" + state
                + "}" + super.toString();
    }
}
