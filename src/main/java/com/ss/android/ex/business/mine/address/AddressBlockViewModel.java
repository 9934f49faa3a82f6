/*
 * Epoxy model that builds an ExAddressBlockView in code and fills it with name, mobile, detail
 * address and an edit click listener. Callers set values through the builder setters; each setter
 * calls onMutation and marks a bit in assignedFlags. addTo refuses the model unless name, mobile
 * and detail address were set. A full bind pushes every value to the view, while a bind against a
 * previous model pushes only those that differ. Most methods first ask PatchProxy.proxy and return
 * its result instead of running their body when it reports isSupported.
 */
package com.ss.android.ex.business.mine.address;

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

/**
 * ADDRESS BLOCK
 */
public class AddressBlockViewModel extends EpoxyModel<ExAddressBlockView>
        implements GeneratedModel<ExAddressBlockView>, AddressBlockBuilder {

    /**
     * Shared by every instance and passed to each PatchProxy.proxy call below; when that call
     * reports isSupported, the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // bit 0: name, bit 1: mobile, bit 2: detail address, bit 3: edit click
    private final BitSet assignedFlags = new BitSet(4);

    /**
     * Each text attribute starts as an empty StringAttributeData and the setters fill it in place
     * with setValue, so these fields are only assigned here and stay non-null.
     */
    private StringAttributeData name = new StringAttributeData();
    private StringAttributeData mobile = new StringAttributeData();
    private StringAttributeData detailAddress = new StringAttributeData();
    /**
     * Optional: addTo does not check its bit, so a model may be added without a listener and bind
     * then passes null to the view.
     */
    private View.OnClickListener editClickListener = null;

    /**
     * Called from the matching lifecycle hooks below when non-null; equals and hashCode look only
     * at whether each one is set.
     */
    private OnModelBoundListener<AddressBlockViewModel, ExAddressBlockView> boundListener;
    private OnModelUnboundListener<AddressBlockViewModel, ExAddressBlockView> unboundListener;
    private OnModelVisibilityStateChangedListener<AddressBlockViewModel, ExAddressBlockView> visibilityChangedListener;
    private OnModelVisibilityChangedListener<AddressBlockViewModel, ExAddressBlockView> visibilityStateChangedListener;

    /**
     * The view is built in code rather than inflated, so Epoxy gets it here; getDefaultLayout has
     * no layout to give.
     */
    @java.lang.Override
    public View buildView(ViewGroup parent) {
        return createView(parent);
    }

    /**
     * All three id overloads route to idInternal so they pass through the PatchProxy check and
     * return this same model.
     */
    @java.lang.Override
    public EpoxyModel id(long id) {
        return idInternal(id);
    }

    @java.lang.Override
    public EpoxyModel id(@Nullable CharSequence key) {
        return idInternal(key);
    }

    @java.lang.Override
    public EpoxyModel id(@Nullable Number... keys) {
        return idInternal(keys);
    }

    /**
     * Builder setters forward to the Internal versions, which do the validation and flag marking.
     */
    @java.lang.Override
    public AddressBlockBuilder setEditClickListener(View.OnClickListener onClickListener) {
        return setEditClickInternal(onClickListener);
    }

    @java.lang.Override
    public AddressBlockBuilder setName(@NonNull CharSequence value) {
        return setNameInternal(value);
    }

    @java.lang.Override
    public AddressBlockBuilder setMobile(@NonNull CharSequence value) {
        return setMobileInternal(value);
    }

    @java.lang.Override
    public AddressBlockBuilder setDetailAddress(@NonNull CharSequence value) {
        return setDetailAddressInternal(value);
    }

    /**
     * Uses the string as the model's Epoxy id, the same path as id(CharSequence); a null key is
     * passed on unchanged.
     */
    @java.lang.Override
    public AddressBlockBuilder withStringId(@Nullable CharSequence key) {
        return idInternal(key);
    }

    /**
     * The model is added to the controller before the required-value checks run, so a missing
     * value surfaces as an IllegalStateException after addition. Checks run in the order name,
     * detail address, mobile: a model with only setName and setMobile called fails with the
     * setDetailAddress message.
     */
    @Override
    public void addTo(EpoxyController modelController)  {
        if (PatchProxy.proxy(new Object[]{modelController}, this, changeQuickRedirect, false, 18098).isSupported) {
            return;
        }
        super.addTo(modelController);
        addWithDebugValidation(modelController);
        if (!assignedFlags.get(0)) {
            throw new IllegalStateException("A value is required for setName");
        } else if (!assignedFlags.get(2)) {
            throw new IllegalStateException("A value is required for setDetailAddress");
        } else if (!assignedFlags.get(1)) {
            throw new IllegalStateException("A value is required for setMobile");
        }
    }

    /**
     * Builds a new ExAddressBlockView from the parent's Context for each view Epoxy needs.
     */
    public  ExAddressBlockView createView(ViewGroup parent)  {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 18099);
        if (proxyResult.isSupported) {
            return (ExAddressBlockView) proxyResult.result;
        }
        ExAddressBlockView view = new ExAddressBlockView(parent.getContext());
        // Width MATCH_PARENT and height WRAP_CONTENT, so the block fills its row horizontally and
        // grows with its text.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public  void handlePreBind(EpoxyViewHolder epoxyViewHolder, ExAddressBlockView object, int position)  {
        if (PatchProxy.proxy(new Object[]{epoxyViewHolder, object, new Integer(position)}, this, changeQuickRedirect, false, 18100).isSupported) {
            return;
        }
        // Compares the model's state with its state when it was added; a setter called in between
        // makes Epoxy throw with this message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public  void bind(ExAddressBlockView view)  {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18101).isSupported) {
            return;
        }
        // A full bind sends all four values; StringAttributeData.toString resolves each stored
        // text against the view's Context.
        super.bind(view);
        view.setName(name.toString(view.getContext()));
        view.setAddress(detailAddress.toString(view.getContext()));
        view.setMobile(mobile.toString(view.getContext()));
        view.setEditClick(editClickListener);
    }

    /**
     * Bind only attributes which have changed since the previous bind.
     */
    @Override
    public  void bind(ExAddressBlockView view, EpoxyModel previousModel)  {
        if (PatchProxy.proxy(new Object[]{view, previousModel}, this, changeQuickRedirect, false, 18102).isSupported) {
            return;
        }
        // A previous model of another class cannot be diffed field by field, so every attribute is
        // bound.
        if (!(previousModel instanceof AddressBlockViewModel)) {
            bind(view);
            return;
        }

        AddressBlockViewModel that = (AddressBlockViewModel) previousModel;
        super.bind(view);
        // Each text is re-sent only when its StringAttributeData differs from the previous
        // model's; changing only the mobile, for example, updates just the mobile text.
        if ((name != null ? !name.equals(that.name) : that.name != null)) {
            view.setName(name.toString(view.getContext()));
        }
        if ((detailAddress != null ? !detailAddress.equals(that.detailAddress) : that.detailAddress != null)) {
            view.setAddress(detailAddress.toString(view.getContext()));
        }
        if ((mobile != null ? !mobile.equals(that.mobile) : that.mobile != null)) {
            view.setMobile(mobile.toString(view.getContext()));
        }
        // The listener is compared only by null-ness, as in equals: going from none to a listener
        // or back updates the view, while swapping one non-null listener for another leaves the
        // view's current listener in place.
        if ((editClickListener == null) != (that.editClickListener == null)) {
            view.setEditClick(editClickListener);
        }
    }

    @Override
    public  void handlePostBind(ExAddressBlockView object, int position)  {
        if (PatchProxy.proxy(new Object[]{object, new Integer(position)}, this, changeQuickRedirect, false, 18103).isSupported) {
            return;
        }
        // The bound listener runs before the check, so a listener that changes the model triggers
        // the "changed during the bind call" error.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @java.lang.Override
    public void unbind(ExAddressBlockView view)  {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18105).isSupported) {
            return;
        }
        super.unbind(view);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, view);
        }
        // Clearing the click listener keeps a recycled view from calling this model's handler
        // while it shows another model.
        view.setEditClick((View.OnClickListener) null);
    }

    @Override
    public void onVisibilityStateChanged(int position, ExAddressBlockView view)   {
        if (PatchProxy.proxy(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, 18107).isSupported) {
            return;
        }
        // The registered listener runs before the base class handling.
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityStateChanged(this, view, position);
        }
        super.onVisibilityStateChanged(position, view);
    }

    @java.lang.Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ExAddressBlockView view)  {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(visibleHeight), new Integer(visibleWidth), view}, this, changeQuickRedirect, false, 18109).isSupported) {
            return;
        }
        // Runs with the raw percentages and pixel sizes before the base class sees them.
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount)  {
        // Takes the whole row in a grid: with 2 total spans this returns 2.
        return totalSpanCount;
    }

    /**
     * onMutation comes before any state change, so Epoxy can reject edits to a model already
     * added; bit 0 is what addTo checks. The text goes into the existing StringAttributeData
     * instead of replacing the field.
     */
    public AddressBlockViewModel setNameInternal(@NonNull CharSequence value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 18112);
        if (proxyResult.isSupported) {
            return (AddressBlockViewModel) proxyResult.result;
        }
        onMutation();
        assignedFlags.set(0);

        if (value == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        name.setValue(value);
        return this;
    }

    /**
     * Same pattern as setNameInternal, marking bit 1 for the mobile check in addTo.
     */
    public AddressBlockViewModel setMobileInternal(@NonNull CharSequence value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 18117);
        if (proxyResult.isSupported) {
            return (AddressBlockViewModel) proxyResult.result;
        }
        onMutation();
        assignedFlags.set(1);

        if (value == null) {
            throw new IllegalArgumentException("mobile cannot be null");
        }
        mobile.setValue(value);
        return this;
    }

    /**
     * Sets the detail address text.
     */
    public AddressBlockViewModel setDetailAddressInternal(@NonNull CharSequence value) {
        // Same pattern, marking bit 2 for the detail address check in addTo.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 18122);
        if (proxyResult.isSupported) {
            return (AddressBlockViewModel) proxyResult.result;
        }
        onMutation();
        assignedFlags.set(2);
        if (value == null) {
            throw new IllegalArgumentException("detailAddress cannot be null");
        }
        detailAddress.setValue(value);
        return this;
    }

    /**
     * Marks bit 3, which addTo never checks; null is accepted and means no edit listener.
     */
    public AddressBlockViewModel setEditClickInternal(View.OnClickListener value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 18127);
        if (proxyResult.isSupported) {
            return (AddressBlockViewModel) proxyResult.result;
        }
        assignedFlags.set(3);
        onMutation();
        this.editClickListener = value;
        return this;
    }

    /**
     * Returns the concrete type so builder calls can chain; EpoxyModel.id stores the id itself.
     */
    public AddressBlockViewModel idInternal(long id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 18128);
        if (proxyResult.isSupported) {
            return (AddressBlockViewModel) proxyResult.result;
        }
        super.id(id);
        return this;
    }

    public AddressBlockViewModel idInternal(@Nullable Number... ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 18129);
        if (proxyResult.isSupported) {
            return (AddressBlockViewModel) proxyResult.result;
        }
        super.id(ids);
        return this;
    }

    public AddressBlockViewModel idInternal(@Nullable CharSequence key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 18131);
        if (proxyResult.isSupported) {
            return (AddressBlockViewModel) proxyResult.result;
        }
        super.id(key);
        return this;
    }

    @LayoutRes
    @java.lang.Override
    public int getDefaultLayout()  {
        // No layout resource exists for this model: unless PatchProxy supplies a value, the call
        // throws.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18139);
        if (!proxyResult.isSupported) {
            throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
        }
        return (Integer) proxyResult.result;
    }


    /**
     * Equal when the base EpoxyModel state and the three text attributes match and each listener
     * is set in both or absent in both; listener identity is not compared.
     */
    @java.lang.Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18141);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;
        if (!(o instanceof AddressBlockViewModel)) return false;
        if (!super.equals(o)) return false;

        AddressBlockViewModel that = (AddressBlockViewModel) o;

        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unboundListener == null) != (that.unboundListener == null)) return false;
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null))
            return false;
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null))
            return false;
        if ((name != null ? !name.equals(that.name) : that.name != null)) return false;
        if ((mobile != null ? !mobile.equals(that.mobile) : that.mobile != null)) return false;
        if ((detailAddress != null ? !detailAddress.equals(that.detailAddress) : that.detailAddress != null))
            return false;
        return !((editClickListener == null) != (that.editClickListener == null));

    }

    @java.lang.Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18142);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Mirrors equals: each listener adds 1 if set and 0 if not, multiplying the running total
        // by 31 at each step; from a base hash h with only boundListener set, the first two steps
        // give (31*h+1)*31.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (detailAddress != null ? detailAddress.hashCode() : 0);
        result = 31 * result + (editClickListener != null ? 1 : 0);
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18143);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Lists the attributes, then appends the base model's string.
        return "ExAddressBlockViewModel_{"
                + "name_StringAttributeData=" + name
                + ", mobile_StringAttributeData=" + mobile
                + ", detailAddress_StringAttributeData=" + detailAddress
                + ", editClick_OnClickListener=" + editClickListener
                + "}"
                + super.toString();
    }

    @java.lang.Override
    public int getViewType() {
        // Every instance reports 0, so all address blocks share one view type.
        return 0;
    }

}
