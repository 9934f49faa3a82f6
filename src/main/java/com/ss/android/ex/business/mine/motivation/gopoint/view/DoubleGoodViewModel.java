/*
 * Describes one row of an Epoxy list. The row view is built in code as a GoodItemPairView and
 * filled from a list of GoGoodsBriefInfo plus an item click listener. Callers chain setData and
 * setItemClickListener, or the builder methods, before addTo registers the model with a
 * controller. Epoxy then calls buildView, handlePreBind, a bind overload and handlePostBind, and
 * the pre-bind and post-bind checks throw if the hashCode has changed since addTo. Unbind clears
 * the view's click listener, and the visibility callbacks pass events on to optional listeners.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo;

import java.util.BitSet;
import java.util.List;

/**
 * Epoxy model that shows one {@link GoodItemPairView}.
 */
public class DoubleGoodViewModel extends EpoxyModel<com.ss.android.ex.business.mine.motivation.gopoint.view.GoodItemPairView>
        implements GeneratedModel<com.ss.android.ex.business.mine.motivation.gopoint.view.GoodItemPairView>, DoubleGoodViewModelBuilder {
    // Robust hot-fix hook: when a patch is installed, each guarded method defers to it.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional callbacks used by the bind, unbind and visibility methods. Each is invoked only
     * when it is non-null, and equals and hashCode use only whether each is null.
     */
    private OnModelBoundListener<DoubleGoodViewModel, com.ss.android.ex.business.mine.motivation.gopoint.view.GoodItemPairView> modelBoundListener;
    private OnModelUnboundListener<DoubleGoodViewModel, com.ss.android.ex.business.mine.motivation.gopoint.view.GoodItemPairView> modelUnboundListener;
    private OnModelVisibilityStateChangedListener<DoubleGoodViewModel, com.ss.android.ex.business.mine.motivation.gopoint.view.GoodItemPairView> visibilityStateListener;
    private OnModelVisibilityChangedListener<DoubleGoodViewModel, com.ss.android.ex.business.mine.motivation.gopoint.view.GoodItemPairView> visibilityListener;
    /**
     * Bit 0 marks that setData ran and bit 1 that setItemClickListener ran.
     */
    private final BitSet assignedFlags = new BitSet(2);
    /**
     * Compared with List.equals, so lists with equal elements in the same order count as the same
     * data. Order matters: [a, b] and [b, a] differ.
     */
    private List<GoGoodsBriefInfo> data;
    /**
     * Compared only by whether it is null, in equals, in hashCode and in the diff bind.
     */
    private android.view.View.OnClickListener itemClickListener;

    @Override
    public void addTo(EpoxyController controller) {
        // A patch result skips both registration and validation.
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 19213).isSupported) {
            return;
        }
        super.addTo(controller);
        // Records the state at the time the model is added. A call to setData or
        // setItemClickListener after this point makes the later handlePreBind or handlePostBind
        // check throw.
        addWithDebugValidation(controller);
    }

    @Override
    public View buildView(ViewGroup parent) {
        // Builds the view in code through createView; no layout resource is inflated.
        return createView(parent);
    }

    public GoodItemPairView createView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 19214);
        if (result.isSupported) {
            return (GoodItemPairView) result.result;
        }
        // The new view uses the parent's context and margin layout params of MATCH_PARENT by
        // WRAP_CONTENT, so it fills the row's width.
        GoodItemPairView view = new GoodItemPairView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder,
                              GoodItemPairView object, int position) {
        if (PatchProxy.proxy(new Object[]{holder, object, new Integer(position)}, this, changeQuickRedirect, false, 19215).isSupported) {
            return;
        }
        // Throws when a setter ran after addTo. In that hash check the listener fields count only
        // as null or non-null.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(GoodItemPairView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19216).isSupported) {
            return;
        }
        super.bind(view);
        // Both fields are pushed as they are, null values included, without comparing them to what
        // the view already holds.
        view.setData(data);
        view.setItemClickListener(itemClickListener);
    }

    @Override
    public void bind(GoodItemPairView view, EpoxyModel previousModel) {
        if (PatchProxy.proxy(new Object[]{view, previousModel}, this, changeQuickRedirect, false, 19217).isSupported) {
            return;
        }
        // A previous model of another class gives nothing to diff against, so the full bind runs.
        if (!(previousModel instanceof DoubleGoodViewModel)) {
            bind(view);
            return;
        }
        DoubleGoodViewModel that = (DoubleGoodViewModel) previousModel;
        super.bind(view);
        // Written as two tests: a mismatch in null-ness, or non-null lists that differ by equals.
        // For example, a previous [a] and a current [a, b] call setData, while two empty lists do
        // not.
        if ((data == null) != (that.data == null) || (data != null && !data.equals(that.data))) {
            view.setData(data);
        }
        // Only a change from null to non-null, or the reverse, updates the view. With two non-null
        // listeners the view keeps the one it already has.
        if ((itemClickListener == null) != (that.itemClickListener == null)) {
            view.setItemClickListener(itemClickListener);
        }
    }

    @Override
    public void handlePostBind(GoodItemPairView view, int position) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 19218).isSupported) {
            return;
        }
        // Runs the bound listener before the second check, so model changes made inside that
        // callback make the check throw.
        if (modelBoundListener != null) {
            modelBoundListener.onModelBound(this, view, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(GoodItemPairView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19220).isSupported) {
            return;
        }
        super.unbind(view);
        if (modelUnboundListener != null) {
            modelUnboundListener.onModelUnbound(this, view);
        }
        // After the unbound listener runs, the view's click listener is cleared so a recycled view
        // holds no reference to this row's listener. The data stays set on the view.
        view.setItemClickListener(null);
    }

    @Override
    public void onVisibilityStateChanged(int state, GoodItemPairView view) {
        if (PatchProxy.proxy(new Object[]{new Integer(state), view}, this, changeQuickRedirect, false, 19222).isSupported) {
            return;
        }
        // The listener runs first, then the base class.
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, view, state);
        }
        super.onVisibilityStateChanged(state, view);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int offsetTop, int offsetLeft, GoodItemPairView view) {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(offsetTop), new Integer(offsetLeft), view}, this, changeQuickRedirect, false, 19224).isSupported) {
            return;
        }
        // The values reach the listener unchanged before super.onVisibilityChanged sees them.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, offsetTop, offsetLeft);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetTop, offsetLeft, view);
    }

    public DoubleGoodViewModel setData(List<GoGoodsBriefInfo> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19226);
        if (result.isSupported) {
            return (DoubleGoodViewModel) result.result;
        }
        // onMutation runs before the assignment, so a rejected change leaves the old list in
        // place. The list itself is stored, not a copy, so changing its contents after addTo also
        // changes hashCode.
        assignedFlags.set(0);
        onMutation();
        this.data = data;
        return this;
    }

    @Override
    public DoubleGoodViewModelBuilder data(List<GoGoodsBriefInfo> data) {
        return setData(data);
    }

    public DoubleGoodViewModel setItemClickListener(android.view.View.OnClickListener itemClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemClickListener}, this, changeQuickRedirect, false, 19228);
        if (result.isSupported) {
            return (DoubleGoodViewModel) result.result;
        }
        // Same order as setData, with bit 1 for this attribute.
        assignedFlags.set(1);
        onMutation();
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public DoubleGoodViewModelBuilder itemClickListener(android.view.View.OnClickListener itemClickListener) {
        // Builder alias of setItemClickListener; it returns this model.
        return setItemClickListener(itemClickListener);
    }

    @Override
    public DoubleGoodViewModel id(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 19229);
        if (result.isSupported) {
            return (DoubleGoodViewModel) result.result;
        }
        // The base class keeps the id; this override narrows the return type for chaining.
        super.id(id);
        return this;
    }

    @Override
    public DoubleGoodViewModel id(@Nullable Number... ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 19230);
        if (result.isSupported) {
            return (DoubleGoodViewModel) result.result;
        }
        // The base class combines the numbers into one id.
        super.id(ids);
        return this;
    }

    @Override
    public DoubleGoodViewModelBuilder text(@Nullable CharSequence key) {
        // The builder's text method sets the model id from the given text through
        // id(CharSequence); it does not set any view content.
        return id(key);
    }

    @Override
    public DoubleGoodViewModel id(@Nullable CharSequence key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 19232);
        if (result.isSupported) {
            return (DoubleGoodViewModel) result.result;
        }
        // The base class derives the id from the text of the key.
        super.id(key);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19240);
        // Without a patch result this throws, because the row view comes from createView.
        if (!result.isSupported) {
            throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
        }
        return (Integer) result.result;
    }

    @Override
    public int getViewType() {
        // The same constant for every instance, so all models of this class share one view type.
        return 0;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Spans the full width: with 2 spans per row it returns 2.
        return spanCount;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19242);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof DoubleGoodViewModel)) {
            return false;
        }
        // Base fields such as the id are compared before this class's own fields.
        if (!super.equals(o)) {
            return false;
        }
        DoubleGoodViewModel that = (DoubleGoodViewModel) o;
        if ((modelBoundListener == null) != (that.modelBoundListener == null)) {
            return false;
        }
        if ((modelUnboundListener == null) != (that.modelUnboundListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((visibilityListener == null) != (that.visibilityListener == null)) {
            return false;
        }
        // The list is the only field compared by value.
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }
        if ((itemClickListener == null) != (that.itemClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19243);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int result1 = super.hashCode();
        result1 = 31 * result1 + (modelBoundListener != null ? 1 : 0);
        result1 = 31 * result1 + (modelUnboundListener != null ? 1 : 0);
        result1 = 31 * result1 + (visibilityStateListener != null ? 1 : 0);
        result1 = 31 * result1 + (visibilityListener != null ? 1 : 0);
        // The list's hashCode depends on its elements, so the same content gives the same hash
        // across instances, while each listener adds only 1 or 0. Example: with base hash h, only
        // data set, and data hash d, the result is h*31^6 + 31*d.
        result1 = 31 * result1 + (data != null ? data.hashCode() : 0);
        result1 = 31 * result1 + (itemClickListener != null ? 1 : 0);
        return result1;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19244);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Debug text of both fields, followed by the base class's toString.
        return "DoubleGoodViewModel_{"
                + "data_"
                + "List"
                + "=" + data
                + ", "
                + "itemClickListener_"
                + "OnClickListener"
                + "=" + itemClickListener
                + "}"
                + super.toString();
    }

}
