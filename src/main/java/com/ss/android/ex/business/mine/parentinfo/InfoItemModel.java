/*
 * Epoxy model for one parent-info row. It adds an ItemData payload to RowModel, points at the item
 * layout, creates RowHolder instances and holds four optional listener slots. The builder methods
 * and base-type id overloads all delegate to setters, which update the superclass or the inherited
 * itemData field and return this for chaining. Bind, unbind and visibility callbacks pass this
 * model and the holder to the matching listener when one is present. Except for the one-line
 * delegates and the layout getter, each method first consults PatchProxy with the static
 * patchRedirect and returns the patched result in place of its own body when that result is
 * supported.
 */
package com.ss.android.ex.business.mine.parentinfo;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.ad;
import com.airbnb.epoxy.ah;
import com.airbnb.epoxy.ai;
import com.airbnb.epoxy.aj;
import com.airbnb.epoxy.l;
import com.airbnb.epoxy.n;
import com.airbnb.epoxy.o;
import com.airbnb.epoxy.t;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.mine.R;

/**
 * Parent Info Item Model
 * 负责渲染Item
 */
public class InfoItemModel
        extends RowModel
        implements t<RowModel.RowHolder>, InfoItemModelBuilder {

    //region fields
    private ad<InfoItemModel, RowModel.RowHolder> boundListener_epoxyGeneratedModel;
    /**
     * Only whether this slot, like the other listener slots, is null matters to equals and
     * hashCode; which listener it holds does not.
     */
    private ah<InfoItemModel, RowModel.RowHolder> unboundListener_epoxyGeneratedModel;
    private aj<InfoItemModel, RowModel.RowHolder> visibilityChangedListener_epoxyGeneratedModel;
    private ai<InfoItemModel, RowModel.RowHolder> visibilityStateChangedListener_epoxyGeneratedModel;

    //endregion


    @Override
    public o a(long id) {
        // Forwards to setId(long), so callers using the base type still get this model back.
        return setId(id);
    }


    @Override
    public InfoItemModelBuilder itemData(ItemData itemData) {
        // Builder entry point with the same effect as setItemData.
        return setItemData(itemData);
    }


    @Override
    public o a(@Nullable CharSequence key) {
        return setId(key);
    }


    @Override
    public InfoItemModelBuilder id(@Nullable Number... ids) {
        // This varargs id and the array overload below share setIds as their single
        // implementation.
        return setIds(ids);
    }

    @Override
    public o a(@Nullable Number[] ids) {
        return setIds(ids);
    }

    @Override
    public n j() {
        // Each call yields a new RowHolder via createHolder.
        return createHolder();
    }

    @Override
    public void a(l modelCache) {
        // When the patch result is supported, neither the superclass call nor b runs.
        if (PatchProxy.proxy(new Object[]{modelCache}, this, patchRedirect, false, 19621).isSupported) {
            return;
        }
        super.a(modelCache);
        b(modelCache);
    }


    @Override
    public void a(final EpoxyViewHolder viewHolder, RowModel.RowHolder object, final int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, object, new Integer(position)}, this, patchRedirect, false, 19622).isSupported) {
            return;
        }
        // No listener or superclass call happens in this override; only the position goes on with
        // the message text.
        a("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    public void a(RowModel.RowHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 19623).isSupported) {
            return;
        }
        // The listener sees the bind before the bind-call message check runs with the same
        // position.
        if (boundListener_epoxyGeneratedModel != null) {
            boundListener_epoxyGeneratedModel.a(this, holder, position);
        }
        a("The model was changed during the bind call.", position);
    }


    @Override
    public void b(RowModel.RowHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 19625).isSupported) {
            return;
        }
        // Unbind lets the superclass act before the listener, whereas both visibility callbacks
        // below notify the listener first.
        super.b(holder);
        if (unboundListener_epoxyGeneratedModel != null) {
            unboundListener_epoxyGeneratedModel.a(this, holder);
        }
    }

    @Override
    public void a(int position, RowModel.RowHolder holder) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), holder}, this, patchRedirect, false, 19627).isSupported) {
            return;
        }
        if (visibilityChangedListener_epoxyGeneratedModel != null) {
            visibilityChangedListener_epoxyGeneratedModel.a(this, holder, position);
        }
        super.a(position, holder);
    }

    @Override
    public void a(float percentVisibleHeight, float percentVisibleWidth, int offsetTop, int offsetRight, RowModel.RowHolder holder) {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(offsetTop), new Integer(offsetRight), holder}, this, patchRedirect, false, 19629).isSupported) {
            return;
        }
        // The four measurements reach the listener unchanged, after this model and the holder.
        if (visibilityStateChangedListener_epoxyGeneratedModel != null) {
            visibilityStateChangedListener_epoxyGeneratedModel.a(this, holder, percentVisibleHeight, percentVisibleWidth, offsetTop, offsetRight);
        }
        super.a(percentVisibleHeight, percentVisibleWidth, offsetTop, offsetRight, holder);
    }

    public InfoItemModel setItemData(ItemData itemData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemData}, this, patchRedirect, false, 19631);
        if (result.isSupported) {
            return (InfoItemModel) result.result;
        }
        // g is called before itemData is replaced, on every call, whether the new value is null,
        // equal or different.
        g();
        this.itemData = itemData;
        return this;
    }



    public InfoItemModel setId(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, patchRedirect, false, 19632);
        if (result.isSupported) {
            return (InfoItemModel) result.result;
        }
        // The superclass return value is ignored so the chain keeps the InfoItemModel type.
        super.a(id);
        return this;
    }


    public InfoItemModel setIds(@Nullable Number... ids) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, this, patchRedirect, false, 19633);
        if (result.isSupported) {
            return (InfoItemModel) result.result;
        }

        // A null, empty or multi-element array is handed to the superclass unchanged.
        super.a(ids);
        return this;
    }


    public InfoItemModel setId(@Nullable CharSequence key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 19635);
        if (result.isSupported) {
            return (InfoItemModel) result.result;
        }
        super.a(key);
        return this;
    }

    public RowModel.RowHolder createHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19643);
        if (result.isSupported) {
            return (RowModel.RowHolder)result.result;
        }
        return new RowModel.RowHolder();
    }


    @Override
    @LayoutRes
    public int d() {
        // Layout resource for the row; it is fixed and does not depend on itemData.
        return R.layout.mine_activity_parent_info_item_new;
    }


    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 19645);
        if (result.isSupported) {
            return (Boolean)result.result;
        }
        // After the identity check, the other object must be an InfoItemModel that the superclass
        // also considers equal.
        if (o == this) return true;
        if (!(o instanceof InfoItemModel)) return false;
        if (!super.equals(o)) return false;
        InfoItemModel that = (InfoItemModel) o;
        // A model with a bound listener never equals one without, even with identical itemData.
        if ((boundListener_epoxyGeneratedModel == null) != (that.boundListener_epoxyGeneratedModel == null))
            return false;
        if ((unboundListener_epoxyGeneratedModel == null) != (that.unboundListener_epoxyGeneratedModel == null))
            return false;
        if ((visibilityChangedListener_epoxyGeneratedModel == null) != (that.visibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((visibilityStateChangedListener_epoxyGeneratedModel == null) != (that.visibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        // Null-safe comparison: both null counts as equal, only one null does not.
        if (itemData != null ? !itemData.equals(that.itemData) : that.itemData != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19646);
        if (result.isSupported) {
            return (Integer)result.result;
        }
        // With a superclass hash of 2, no listeners and itemData hashing to 5, the steps give 62,
        // 1922, 59582, 1847042, and then 57258302 plus 5, which is 57258307.
        int result6 = super.hashCode();
        result6 = 31 * result6 + (boundListener_epoxyGeneratedModel != null ? 1 : 0);
        result6 = 31 * result6 + (unboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result6 = 31 * result6 + (visibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result6 = 31 * result6 + (visibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result6 = 31 * result6 + (itemData != null ? itemData.hashCode() : 0);
        return result6;
    }

    @Override
    public String toString() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19647);
        if (result.isSupported) {
            return (String)result.result;
        }
        // Yields InfoItemModel_{itemData=...} with the superclass string appended directly, with
        // no separator.
        return "InfoItemModel_{" +
                "itemData=" + itemData +
                "}" + super.toString();
    }

    /**
     * Shared by all instances through being static; every PatchProxy call in this class receives
     * it.
     */
    public static ChangeQuickRedirect patchRedirect;

}
