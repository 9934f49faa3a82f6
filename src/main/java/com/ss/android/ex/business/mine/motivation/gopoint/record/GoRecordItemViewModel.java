/*
 * Describes one row of an Epoxy list. The row view is built in code as a GoRecordItemViewHolder
 * and filled from a CrystalState plus a logistics click listener. Callers chain setOrderItemInfo
 * and setOnLogisticsInfoClicked, or the builder methods, and then addTo registers the model with a
 * controller. Epoxy then calls buildView, handlePreBind, one of the bind overloads and
 * handlePostBind, while unbind and the visibility callbacks pass events on to optional listeners.
 * Every setter must run before addTo, because the pre-bind and post-bind checks compare the
 * current hashCode with the one recorded when the model was added.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.record;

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
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState;

import java.util.BitSet;

/**
 * Epoxy model that shows one {@link GoRecordItemViewHolder}.
 */
public class GoRecordItemViewModel extends EpoxyModel<com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordItemViewHolder>
        implements GeneratedModel<com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordItemViewHolder>, GoRecordItemViewModelBuilder {
    // Robust hot-fix hook: when a patch is installed, each guarded method defers to it.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional lifecycle callbacks used by the bind, unbind and visibility methods. Each one is
     * called only when it is non-null, and equals and hashCode look only at whether each is null.
     */
    private OnModelBoundListener<GoRecordItemViewModel, com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordItemViewHolder> modelBoundListener;
    private OnModelUnboundListener<GoRecordItemViewModel, com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordItemViewHolder> modelUnboundListener;
    private OnModelVisibilityStateChangedListener<GoRecordItemViewModel, com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordItemViewHolder> visibilityStateListener;
    private OnModelVisibilityChangedListener<GoRecordItemViewModel, com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordItemViewHolder> visibilityListener;
    /**
     * Bit 0 is set by setOrderItemInfo and bit 1 by setOnLogisticsInfoClicked, recording which
     * attributes were assigned. Setting an attribute again leaves its bit set.
     */
    private final BitSet assignedFlags = new BitSet(2);
    /**
     * Pushed to the holder with setData and compared with equals, so it drives both the diff bind
     * and model equality.
     */
    private CrystalState orderItemInfo;
    /**
     * Compared only by whether it is null. Two different non-null listeners therefore make no
     * difference to equals, hashCode or the diff bind.
     */
    private android.view.View.OnClickListener onLogisticsInfoClicked;

    @Override
    public void addTo(EpoxyController controller) {
        // When a patch handles the call, the method returns at once, so the model is neither
        // registered nor validated here.
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 19128).isSupported) {
            return;
        }
        super.addTo(controller);
        // Runs after super.addTo and records the state that validateStateHasNotChangedSinceAdded
        // later checks. A setter called after this point makes the later bind checks throw.
        addWithDebugValidation(controller);
    }

    @Override
    public View buildView(ViewGroup parent) {
        // No layout is inflated; the row view comes from buildHolder, which is consistent with
        // getDefaultLayout throwing for this model.
        return buildHolder(parent);
    }

    public GoRecordItemViewHolder buildHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 19129);
        if (result.isSupported) {
            return (GoRecordItemViewHolder) result.result;
        }
        // The view takes the parent's context and gets MarginLayoutParams with MATCH_PARENT width
        // and WRAP_CONTENT height, so it fills the row horizontally and sizes itself to its
        // content.
        GoRecordItemViewHolder view = new GoRecordItemViewHolder(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder,
                              GoRecordItemViewHolder object, int position) {
        if (PatchProxy.proxy(new Object[]{holder, object, new Integer(position)}, this, changeQuickRedirect, false, 19130).isSupported) {
            return;
        }
        // Throws if any setter ran after addTo. The check compares hashCode, which for
        // the listeners reflects only whether each is null.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(GoRecordItemViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 19131).isSupported) {
            return;
        }
        super.bind(holder);
        // A full bind pushes both fields without comparing them, so a recycled holder receives the
        // data and the listener even when they are null.
        holder.setData(orderItemInfo);
        holder.setLogisticsClickListener(onLogisticsInfoClicked);
    }

    @Override
    public void bind(GoRecordItemViewHolder holder, EpoxyModel previousModel) {
        if (PatchProxy.proxy(new Object[]{holder, previousModel}, this, changeQuickRedirect, false, 19132).isSupported) {
            return;
        }
        // With no previous model of this class there is nothing to diff against, so everything
        // goes through the full bind.
        if (!(previousModel instanceof GoRecordItemViewModel)) {
            bind(holder);
            return;
        }
        GoRecordItemViewModel that = (GoRecordItemViewModel) previousModel;
        super.bind(holder);
        // Null-safe comparison. A null previous value with a non-null current value calls setData;
        // both null skips the call, and equal non-null values skip it too.
        if (orderItemInfo != null ? !orderItemInfo.equals(that.orderItemInfo) : that.orderItemInfo != null) {
            holder.setData(orderItemInfo);
        }
        // Only a change between null and non-null rebinds the listener. When both the old and new
        // listeners are non-null, the holder keeps the listener it already has.
        if ((onLogisticsInfoClicked == null) != (that.onLogisticsInfoClicked == null)) {
            holder.setLogisticsClickListener(onLogisticsInfoClicked);
        }
    }

    @Override
    public void handlePostBind(GoRecordItemViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 19133).isSupported) {
            return;
        }
        // The bound listener runs before the second check, so a listener that changes the model
        // during its callback also makes validateStateHasNotChangedSinceAdded throw.
        if (modelBoundListener != null) {
            modelBoundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordItemViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 19135).isSupported) {
            return;
        }
        // Leaves the holder's data and click listener in place; only the unbound listener is
        // notified.
        super.unbind(holder);
        if (modelUnboundListener != null) {
            modelUnboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public void onVisibilityStateChanged(int state, GoRecordItemViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{new Integer(state), holder}, this, changeQuickRedirect, false, 19137).isSupported) {
            return;
        }
        // The listener sees the new state before the base class handles it.
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, holder, state);
        }
        super.onVisibilityStateChanged(state, holder);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int offsetTop, int offsetLeft, GoRecordItemViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(offsetTop), new Integer(offsetLeft), holder}, this, changeQuickRedirect, false, 19139).isSupported) {
            return;
        }
        // The percentages and offsets reach the listener unchanged, and the listener runs before
        // super.onVisibilityChanged.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, offsetTop, offsetLeft);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetTop, offsetLeft, holder);
    }

    public GoRecordItemViewModel setOrderItemInfo(CrystalState orderItemInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderItemInfo}, this, changeQuickRedirect, false, 19141);
        if (result.isSupported) {
            return (GoRecordItemViewModel) result.result;
        }
        // The flag and onMutation come before the assignment, so if onMutation rejects the change
        // the field keeps its old value.
        assignedFlags.set(0);
        onMutation();
        this.orderItemInfo = orderItemInfo;
        return this;
    }

    @Override
    public GoRecordItemViewModelBuilder orderItemInfo(CrystalState orderItemInfo) {
        // Builder form of setOrderItemInfo; it returns the same instance, typed as the builder, so
        // a chain can continue.
        return setOrderItemInfo(orderItemInfo);
    }

    public GoRecordItemViewModel setOnLogisticsInfoClicked(android.view.View.OnClickListener onLogisticsInfoClicked) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{onLogisticsInfoClicked}, this, changeQuickRedirect, false, 19143);
        if (result.isSupported) {
            return (GoRecordItemViewModel) result.result;
        }
        // Same order as setOrderItemInfo, with bit 1 marking this attribute.
        assignedFlags.set(1);
        onMutation();
        this.onLogisticsInfoClicked = onLogisticsInfoClicked;
        return this;
    }

    @Override
    public GoRecordItemViewModelBuilder onLogisticsInfoClicked(android.view.View.OnClickListener onLogisticsInfoClicked) {
        return setOnLogisticsInfoClicked(onLogisticsInfoClicked);
    }

    @Override
    public GoRecordItemViewModel id(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 19144);
        if (result.isSupported) {
            return (GoRecordItemViewModel) result.result;
        }
        // The base class stores the numeric id; this override only narrows the return type for
        // chaining.
        super.id(id);
        return this;
    }

    @Override
    public GoRecordItemViewModelBuilder idChained(long id) {
        // Builder-interface alias of id(long); it returns this model.
        return id(id);
    }

    @Override
    public GoRecordItemViewModel id(@Nullable Number... ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 19145);
        if (result.isSupported) {
            return (GoRecordItemViewModel) result.result;
        }
        // The base class turns the numbers into a single id; this override only narrows the return
        // type.
        super.id(ids);
        return this;
    }

    @Override
    public GoRecordItemViewModel id(@Nullable CharSequence key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 19147);
        if (result.isSupported) {
            return (GoRecordItemViewModel) result.result;
        }
        // The base class derives the id from the text of the key.
        super.id(key);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19155);
        // Without a patch result this throws, because rows are built in code by buildHolder.
        if (!result.isSupported) {
            throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
        }
        return (Integer) result.result;
    }

    @Override
    public int getViewType() {
        // The same constant for every instance, so all models of this class report one view type.
        return 0;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Takes every span: with a grid of 3 spans it returns 3, so the row fills the full width.
        return spanCount;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19157);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The listeners take part only through whether they are null. Two models that both hold
        // non-null values for them are equal as far as those fields go.
        if (o == this) {
            return true;
        }
        if (!(o instanceof GoRecordItemViewModel)) {
            return false;
        }
        // Base fields such as the id are compared first, and a mismatch there ends the check.
        if (!super.equals(o)) {
            return false;
        }
        GoRecordItemViewModel that = (GoRecordItemViewModel) o;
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
        // orderItemInfo is the only field compared by value.
        if (orderItemInfo != null ? !orderItemInfo.equals(that.orderItemInfo) : that.orderItemInfo != null) {
            return false;
        }
        if ((onLogisticsInfoClicked == null) != (that.onLogisticsInfoClicked == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19158);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int result1 = super.hashCode();
        // Mirrors equals: orderItemInfo adds its own hash and each other non-null field adds 1.
        // Example with super hash h, orderItemInfo hash d and only the click listener otherwise
        // set: h*31^6 + 31*d + 1, wrapping on int overflow.
        result1 = 31 * result1 + (modelBoundListener != null ? 1 : 0);
        result1 = 31 * result1 + (modelUnboundListener != null ? 1 : 0);
        result1 = 31 * result1 + (visibilityStateListener != null ? 1 : 0);
        result1 = 31 * result1 + (visibilityListener != null ? 1 : 0);
        // orderItemInfo contributes its own hashCode here; a null value contributes 0, the same as
        // an unset listener.
        result1 = 31 * result1 + (orderItemInfo != null ? orderItemInfo.hashCode() : 0);
        result1 = 31 * result1 + (onLogisticsInfoClicked != null ? 1 : 0);
        return result1;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19159);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds one line of debug text from both fields and appends the base class's toString
        // after the closing brace.
        return "GoRecordItemViewHolderModel_{"
                + "data_"
                + "MotivationOrderItemInfo"
                + "=" + orderItemInfo
                + ", "
                + "onLogisticsInfoClicked_"
                + "OnClickListener"
                + "=" + onLogisticsInfoClicked
                + "}"
                + super.toString();
    }

}
