/*
 * Holds one PointItemInfo for an Epoxy list row and pushes it into a PointItemView that is built
 * in code, matching its parent's width. After a controller calls addTo, Epoxy builds the view
 * through buildView and createView, then runs handlePreBind, bind and handlePostBind, and finally
 * unbind on recycling. The single data field drives binding, diffing, equality and hashing, so it
 * must stay fixed once the model is added, which the validation calls check before and after
 * binding. Most methods first let the Robust patch proxy take the call.
 */
package com.ss.android.ex.business.mine.motivation.crystal.models;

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
import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo;

import java.util.BitSet;

/**
 * Epoxy model that binds a {@link PointItemInfo} to a {@link PointItemView}.
 */
public class PointItemViewModel extends EpoxyModel<PointItemView> implements GeneratedModel<PointItemView>, PointItemViewModelBuilder {
    /** Redirect used by Robust patches; a patched method returns early with the patch's result. */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 0 records that data() has assigned the data field; one bit covers the single property.
     */
    private final BitSet assignedFields = new BitSet(1);
    /**
     * The value bound into the view. Null passes straight to setData, and two null values count as
     * equal in equals, hashCode and the diffing bind.
     */
    private PointItemInfo data = null;
    /**
     * Optional callbacks used by handlePostBind, unbind and the visibility hooks. equals and
     * hashCode only look at whether each one is set.
     */
    private OnModelBoundListener<PointItemViewModel, PointItemView> onModelBoundListener;
    private OnModelUnboundListener<PointItemViewModel, PointItemView> onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<PointItemViewModel, PointItemView> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<PointItemViewModel, PointItemView> onModelVisibilityChangedListener;

    public PointItemViewModel() {
        super();
    }

    @Override
    public void addTo(EpoxyController modelCollector) {
        // Registers with the controller, then addWithDebugValidation keeps the model's state for
        // the later checks in handlePreBind and handlePostBind.
        if (PatchProxy.proxy(new Object[]{modelCollector}, this, changeQuickRedirect, false, 18829).isSupported) {
            return;
        }
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);
    }

    @Override
    public View buildView(ViewGroup parent) {
        // Views come from createView rather than from a layout resource.
        return createView(parent);
    }
    @Override
    public int getViewType() {
        // Returns 0 instead of a layout id, since the view is made in code and getDefaultLayout
        // cannot supply a layout.
        return 0;
    }
    @Override
    public void handlePreBind(EpoxyViewHolder holder, PointItemView object, int position) {
        if (PatchProxy.proxy(new Object[]{holder, object, new Integer(position)}, this, changeQuickRedirect, false, 18831).isSupported) {
            return;
        }
        // Stops the bind with this message if the model changed after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(PointItemView object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 18832).isSupported) {
            return;
        }
        // The base bind happens before data is pushed, and a full bind always calls setData,
        // including with null.
        super.bind(object);
        object.setData(data);
    }
    public PointItemView createView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 18830);
        if (result.isSupported) {
            return (PointItemView) result.result;
        }
        // The width matches the parent and the height wraps the content, so the item spans its row
        // horizontally.
        PointItemView view = new PointItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(PointItemView object, EpoxyModel model) {
        if (PatchProxy.proxy(new Object[]{object, model}, this, changeQuickRedirect, false, 18833).isSupported) {
            return;
        }
        // Without a previous model of the same class there is nothing to diff, so the view falls
        // back to a full bind.
        if (!(model instanceof PointItemViewModel)) {
            bind(object);
            return;
        }
        PointItemViewModel that = (PointItemViewModel) model;
        super.bind(object);
        // Skips setData when the previous model held equal data, for example both null or two
        // items equal by equals, so the view is touched only on a real change.
        if (data != null ? !data.equals(that.data) : that.data != null) {
            object.setData(data);
        }
    }

    @Override
    @SuppressWarnings({ "unchecked", "MismatchedReadAndWriteOfArray" })
    public void handlePostBind(PointItemView object, int position) {
        if (PatchProxy.proxy(new Object[]{object, new Integer(position)}, this, changeQuickRedirect, false, 18834).isSupported) {
            return;
        }
        // Running the listener before this check means any change the listener makes to the model
        // is reported as a change during binding.
        OnModelBoundListener<PointItemViewModel, PointItemView> listener = onModelBoundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(PointItemView object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 18836).isSupported) {
            return;
        }
        // The listener is told only after the base unbind has run.
        super.unbind(object);
        OnModelUnboundListener<PointItemViewModel, PointItemView> listener = onModelUnboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    @Override
    @SuppressWarnings({ "unchecked", "MismatchedReadAndWriteOfArray" })
    public void onVisibilityStateChanged(int visibilityState, PointItemView object) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibilityState), object}, this, changeQuickRedirect, false, 18838).isSupported) {
            return;
        }
        // The state reaches the listener first and the base model second.
        OnModelVisibilityStateChangedListener<PointItemViewModel, PointItemView> listener = onModelVisibilityStateChangedListener;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalViewHeight, int totalViewWidth, PointItemView object) {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(totalViewHeight), new Integer(totalViewWidth), object}, this, changeQuickRedirect,
                false, 18840).isSupported) {
            return;
        }
        // The listener sees the visibility figures before the base model does.
        OnModelVisibilityChangedListener<PointItemViewModel, PointItemView> listener = onModelVisibilityChangedListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
    }

    public PointItemViewModel data(PointItemInfo data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18842);
        if (result.isSupported) {
            return (PointItemViewModel) result.result;
        }
        // Records the assignment, then calls onMutation before writing the field so the base
        // model's mutation check comes before data changes.
        assignedFields.set(0);
        onMutation();
        this.data = data;
        return this;
    }

    @Override
    public PointItemViewModel id(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 18843);
        if (result.isSupported) {
            return (PointItemViewModel) result.result;
        }
        // Each id overload defers to the base model and returns this typed model for chaining.
        super.id(id);
        return this;
    }

    @Override
    public PointItemViewModel id(@Nullable Number... ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 18844);
        if (result.isSupported) {
            return (PointItemViewModel) result.result;
        }
        super.id(ids);
        return this;
    }

    @Override
    public PointItemViewModel id(@Nullable CharSequence key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 18846);
        if (result.isSupported) {
            return (PointItemViewModel) result.result;
        }
        super.id(key);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18854);
        // With no patch result there is no layout to give back, so the call throws an
        // UnsupportedOperationException.
        if (!result.isSupported) {
            throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
        }
        return (Integer) result.result;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Spans the full row. For a 4-span grid it returns 4, so the item fills its row.
        return totalSpanCount;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18856);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Two models are equal when base state, listener presence and data by equals all match.
        // Different non-null listener instances do not make them unequal.
        if (o == this) {
            return true;
        }
        if (!(o instanceof PointItemViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PointItemViewModel that = (PointItemViewModel) o;
        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18857);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Combines the fields equals uses with a factor of 31 per step. Each set listener
        // contributes 1 and null data contributes 0, which keeps hashes consistent with equals.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18858);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Shows the data, then the base model's description.
        return "PointItemViewModel_{data_PointItemInfo=" + data + "}" + super.toString();
    }


    @Override
    public PointItemViewModelBuilder setData(PointItemInfo data) {
        // The builder methods route to data and id, so they pass through the same patch and
        // mutation checks.
        return data(data);
    }

    @Override
    public PointItemViewModelBuilder setModelId(@Nullable CharSequence id) {
        return id(id);
    }

}
