/*
 * Describes one list item showing a recommended good: data and itemClickListener store a
 * GoGoodsBriefInfo and a click listener, and the bind methods copy them onto a GoodItemView2. A
 * full bind pushes both values, a bind against an earlier model of the same class pushes only what
 * differs, and unbind detaches the click listener but leaves the data on the view. equals and
 * hashCode compare data by value and every listener only by nullness, and the partial bind uses
 * the same tests. Nearly every method first offers the call to PatchProxy and returns the patched
 * result when it is marked supported.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view;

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
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo;

import java.util.BitSet;

public class RecommendGoodViewModel extends o<GoodItemView2> implements t<GoodItemView2>, RecommendGoodViewModelBuilder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Only whether each of these four listeners is null takes part in equals and hashCode; when
     * present they are called from unbind, the position bind and the visibility callbacks.
     */
    private ad<RecommendGoodViewModel, GoodItemView2> onModelBoundListener;
    private ah<RecommendGoodViewModel, GoodItemView2> onModelUnboundListener;
    private aj<RecommendGoodViewModel, GoodItemView2> onModelVisibilityChangedListener;
    private ai<RecommendGoodViewModel, GoodItemView2> onModelVisibilityStateChangedListener;
    // One bit per attribute that has been set through a setter
    private final BitSet assignedAttributes = new BitSet(2);
    /**
     * Compared with equals, so an equal but distinct GoGoodsBriefInfo counts as no change; null is
     * passed to setData as it stands.
     */
    private GoGoodsBriefInfo data = null;

    /**
     * Null is also what unbind writes, so a cleared view and a model without a listener look alike
     * to the view.
     */
    private View.OnClickListener itemClickListener = null;

    /**
     * Delegates to createView so construction of the item view lives in one method.
     */
    @Override
    public View a(ViewGroup parent) {
        return createView(parent);
    }

    @Override
    public o a(long id) {
        return id(id);
    }

    /**
     * The CharSequence overload goes to text, which hands the value to the superclass just as id
     * does for the other two overloads.
     */
    @Override
    public o a(@Nullable CharSequence value) {
        return text(value);
    }

    @Override
    public o a(@Nullable Number[] ids) {
        return id(ids);
    }

    /**
     * Full bind: superclass handler first, then data, then the click listener.
     */
    @Override
    public void a(GoodItemView2 view) {
        // When PatchProxy reports the call as supported, this body, super call included, is
        // skipped; nearly every method below follows the same pattern.
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 19316).isSupported) {
            return;
        }
        super.a(view);
        view.setData(data);
        view.setItemClickListener(itemClickListener);
    }

    /**
     * The unbound listener runs while the click listener is still attached; only the click
     * listener is cleared afterwards.
     */
    @Override
    public void b(GoodItemView2 view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 19320).isSupported) {
            return;
        }
        super.b(view);
        ah<RecommendGoodViewModel, GoodItemView2> unboundListener = this.onModelUnboundListener;
        if (unboundListener != null) {
            unboundListener.a(this, view);
        }
        view.setItemClickListener(null);
    }

    /**
     * Sets bit 0, then calls g() before the new data is stored.
     */
    @Override
    public RecommendGoodViewModel data(GoGoodsBriefInfo data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 19326);
        if (proxy.isSupported) {
            return (RecommendGoodViewModel) proxy.result;
        }
        assignedAttributes.set(0);
        g();
        this.data = data;
        return this;
    }

    /**
     * Sets bit 1, the second and last bit of the BitSet, in the same order: bit, g(), store.
     */
    @Override
    public RecommendGoodViewModel itemClickListener(View.OnClickListener itemClickListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{itemClickListener}, this, patchRedirect, false, 19328);
        if (proxy.isSupported) {
            return (RecommendGoodViewModel) proxy.result;
        }
        assignedAttributes.set(1);
        g();
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Returns this model typed so chained calls keep the concrete class.
     */
    public RecommendGoodViewModel id(long id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(id)}, this, patchRedirect, false, 19329);
        if (proxy.isSupported) {
            return (RecommendGoodViewModel) proxy.result;
        }
        super.a(id);
        return this;
    }

    /**
     * A null array or null elements are passed to the superclass without checks.
     */
    public RecommendGoodViewModel id(@Nullable Number... ids) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ids}, this, patchRedirect, false, 19330);
        if (proxy.isSupported) {
            return (RecommendGoodViewModel) proxy.result;
        }
        super.a(ids);
        return this;
    }

    /**
     * Implements the builder's text method by giving the value to the same superclass method the
     * id overloads use.
     */
    @Override
    public RecommendGoodViewModel text(@Nullable CharSequence value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 19332);
        if (proxy.isSupported) {
            return (RecommendGoodViewModel) proxy.result;
        }
        super.a(value);
        return this;
    }

    /**
     * Superclass handler first, then b with the same controller.
     */
    @Override
    public void a(l controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, patchRedirect, false, 19313).isSupported) {
            return;
        }
        super.a(controller);
        b(controller);
    }

    /**
     * Only passes this message and the position to a(String, int).
     */
    @Override
    public void a(EpoxyViewHolder holder, GoodItemView2 view, int position) {
        if (PatchProxy.proxy(new Object[]{holder, view, new Integer(position)}, this, patchRedirect, false, 19315).isSupported) {
            return;
        }
        a("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Partial bind. Example: if the earlier model's data is equal and both have a non-null click
     * listener, even different instances, nothing is written to the view.
     */
    @Override
    public void a(GoodItemView2 view, o previousModel) {
        if (PatchProxy.proxy(new Object[]{view, previousModel}, this, patchRedirect, false, 19317).isSupported) {
            return;
        }
        // A null or foreign earlier model fails instanceof and falls back to the full bind.
        if (!(previousModel instanceof RecommendGoodViewModel)) {
            a(view);
            return;
        }

        RecommendGoodViewModel that = (RecommendGoodViewModel) previousModel;

        // The superclass bind is called directly so the full bind of this class does not rerun.
        super.a(view);

        if (data != null ? !data.equals(that.data) : that.data != null) {
            view.setData(data);
        }
        // A listener change is pushed only when one side is null and the other is not.
        if ((itemClickListener == null) != (that.itemClickListener == null)) {
            view.setItemClickListener(itemClickListener);
        }
    }

    /**
     * The bound listener, if any, runs before the message and position are passed on.
     */
    @Override
    public void a(GoodItemView2 view, int position) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, patchRedirect, false, 19318).isSupported) {
            return;
        }
        ad<RecommendGoodViewModel, GoodItemView2> boundListener = this.onModelBoundListener;
        if (boundListener != null) {
            boundListener.a(this, view, position);
        }
        a("The model was changed during the bind call.", position);
    }

    /**
     * The listener hears the visibility state before the superclass does.
     */
    @Override
    public void a(int visibilityState, GoodItemView2 view) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibilityState), view}, this, patchRedirect, false, 19322).isSupported) {
            return;
        }
        aj<RecommendGoodViewModel, GoodItemView2> listener = this.onModelVisibilityChangedListener;
        if (listener != null) {
            listener.a(this, view, visibilityState);
        }
        super.a(visibilityState, view);
    }

    /**
     * Listener first with both percentages and both pixel sizes, then the superclass.
     */
    @Override
    public void a(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, GoodItemView2 view) {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(visibleHeight), new Integer(visibleWidth), view}, this, patchRedirect, false, 19324).isSupported) {
            return;
        }
        ai<RecommendGoodViewModel, GoodItemView2> listener = this.onModelVisibilityStateChangedListener;
        if (listener != null) {
            listener.a(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.a(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    /**
     * Creates the item in code with full parent width and wrapped height.
     */
    public GoodItemView2 createView(ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 19314);
        if (proxy.isSupported) {
            return (GoodItemView2) proxy.result;
        }
        GoodItemView2 view = new GoodItemView2(parent.getContext());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }


    // The view is built in code, so there is no layout resource to return
    @Override
    @LayoutRes
    public int d() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19340);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Every call throws unless a patch has returned a value first.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returns the requested width unchanged, whatever the margin and parent width.
     */
    @Override
    public int a(int width, int margin, int parentWidth) {
        return width;
    }

    /**
     * Always returns 0.
     */
    @Override
    public int b() {
        return 0;
    }

    /**
     * Kept in step with hashCode: same fields, same nullness-only test for listeners.
     */
    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 19342);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Identity, then type, then superclass equality, before any field is compared.
        if (this == o) return true;
        if (!(o instanceof RecommendGoodViewModel)) return false;
        if (!super.equals(o)) return false;

        RecommendGoodViewModel that = (RecommendGoodViewModel) o;

        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }
        // True only when the click listener also matches in nullness.
        return !((itemClickListener == null) != (that.itemClickListener == null));

    }

    /**
     * Example: superclass hash h, the four model listeners null, data with hash d and a click
     * listener set gives (((((h*31)*31)*31)*31+d)*31+1), with int overflow wrapping.
     */
    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19343);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (itemClickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Shows data and the click listener, then the superclass text after the closing brace.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19344);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "RecommendGoodViewModel_{" +
                "data_GoGoodsBriefInfo=" + data +
                ", itemClickListener_OnClickListener=" + itemClickListener +
                "}" + super.toString();
    }
}
