/*
 * Epoxy model for the edit-name screen that inflates R.layout.mine_activity_edit_name, keeps its
 * views in an EditNameHolder and carries one InfoData value in the inherited infoData field.
 * Callers set the value through bind(InfoData) or bindSubmitButton and an id through the id
 * overloads, each returning this model for chaining. The lifecycle hooks call the optional
 * listeners and check that the model was not changed after being added or during binding. Most
 * methods first ask PatchProxy.proxy and return its result when it reports isSupported. equals and
 * hashCode cover infoData and whether each listener is set.
 */
package com.ss.android.ex.business.mine.editname;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyHolder;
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
import com.ss.android.ex.business.mine.R;

public class InfoModel extends EditNameModel
        implements GeneratedModel<EditNameModel.EditNameHolder>, InfoModelBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private OnModelBoundListener<InfoModel, EditNameHolder> boundListener;
    private OnModelUnboundListener<InfoModel, EditNameHolder> unboundListener;
    private OnModelVisibilityStateChangedListener<InfoModel, EditNameHolder> visibilityChangedListener;
    private OnModelVisibilityChangedListener<InfoModel, EditNameHolder> visibilityStateChangedListener;

    /**
     * The presenter goes to EditNameModel's constructor; no other state is set here.
     */
    public InfoModel(EditNamePresenter presenter) {
        super(presenter);
    }

    @Override
    public void addTo(EpoxyController modelController)  {
        // When PatchProxy reports isSupported, the model is not added at all.
        if (PatchProxy.proxy(new Object[]{modelController}, this, changeQuickRedirect, false, 18363).isSupported) {
            return;
        }
        // Unlike the address block, no value is required before adding.
        super.addTo(modelController);
        addWithDebugValidation(modelController);
    }

    @Override
    public  void handlePreBind(EpoxyViewHolder epoxyViewHolder, EditNameHolder object, int position)  {
        if (PatchProxy.proxy(new Object[]{epoxyViewHolder, object, new Integer(position)}, this, changeQuickRedirect,
                false, 18364).isSupported) {
            return;
        }
        // Throws when a setter ran between adding the model and binding it.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public  void handlePostBind(EditNameHolder object, int position)  {
        if (PatchProxy.proxy(new Object[]{object, new Integer(position)}, this, changeQuickRedirect, false, 18365).isSupported) {
            return;
        }
        // The bound listener runs before the check, so a listener that changes the model triggers
        // the "changed during the bind call" error.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(EditNameHolder object)  {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 18367).isSupported) {
            return;
        }
        // Base unbind runs before the unbound listener sees the holder.
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
    }


    @Override
    public void onVisibilityStateChanged(int position, EditNameHolder view)   {
        if (PatchProxy.proxy(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, 18369).isSupported) {
            return;
        }
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityStateChanged(this, view, position);
        }
        super.onVisibilityStateChanged(position, view);
    }


    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, EditNameHolder view)  {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(visibleHeight), new Integer(visibleWidth), view}, this, changeQuickRedirect, false, 18371).isSupported) {
            return;
        }
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

/**
 * bind data
 *
 */
    public InfoModel bindSubmitButton(InfoData value)  {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 18373);
        if (proxyResult.isSupported) {
            return (InfoModel) proxyResult.result;
        }

        // Stores value as infoData despite the method's name; onMutation comes first so Epoxy can
        // reject changes to an added model. A null value is accepted.
        onMutation();
        this.infoData = value;
        return this;
    }

    /**
     * Returns the concrete type for chaining; EpoxyModel.id stores the id.
     */
    public InfoModel idInternal(long id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 18374);
        if (proxyResult.isSupported) {
            return (InfoModel) proxyResult.result;
        }
        super.id(id);
        return this;
    }

    public InfoModel idInternal(@Nullable Number... ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 18375);
        if (proxyResult.isSupported) {
            return (InfoModel) proxyResult.result;
        }
        super.id(ids);
        return this;
    }

    public InfoModel idInternal(@Nullable CharSequence key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 18377);
        if (proxyResult.isSupported) {
            return (InfoModel) proxyResult.result;
        }
        super.id(key);
        return this;
    }

    @java.lang.Override
    public EditNameHolder createNewHolder() {
        // Epoxy calls this for each new holder; it routes through createHolder so PatchProxy can
        // supply the holder instead.
        return createHolder();
    }

    public EditNameHolder createHolder()  {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18385);
        if (proxyResult.isSupported) {
            return (EditNameHolder) proxyResult.result;
        }
        return new EditNameHolder();
    }

    /**
     * Returns InfoModel so it satisfies InfoModelBuilder.id(long); the other two overloads return
     * EpoxyModel.
     */
    @java.lang.Override
    public InfoModel id(long id) {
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

    @java.lang.Override
    public InfoModelBuilder bind(InfoData InfoData) {
        // The builder's bind forwards to bindSubmitButton, so both paths set infoData the same
        // way.
        return bindSubmitButton(InfoData);
    }

    @LayoutRes
    @java.lang.Override
    public int getDefaultLayout()  {
        // Unlike AddressBlockViewModel, this model is inflated from a layout resource.
        return R.layout.mine_activity_edit_name;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18387);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (o == this) return true;
        if (!(o instanceof InfoModel)) return false;
        // Listeners count only by whether they are set; infoData is compared with its own equals.
        if (!super.equals(o)) return false;

        InfoModel that = (InfoModel) o;

        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unboundListener == null) != (that.unboundListener == null)) return false;
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
        return !(infoData != null ? !infoData.equals(that.infoData) : that.infoData != null);
    }

    @java.lang.Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18388);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Each listener adds 1 if set and 0 if not, then infoData's hash; with only infoData set
        // and base hash h, the result is (((31*h)*31*31*31)*31) + infoData.hashCode().
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (infoData != null ? infoData.hashCode() : 0);
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18389);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Shows only infoData, then appends the base model's string.
        return "InfoModel_{"
                + "infoData=" + infoData
                + "}"
                + super.toString();
    }
}
