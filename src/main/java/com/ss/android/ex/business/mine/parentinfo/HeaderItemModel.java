/*
 * Epoxy model for the parent-info header. It adds a ParentInfoHeader payload to HeaderModel, names
 * the header layout, creates HeaderHolder instances and keeps four optional listener slots. The
 * setters change state through the superclass or the inherited headerData field and then return
 * this, so the builder methods and the base-type id overloads all end in them. Apart from the
 * one-line delegates and the layout getter, each method first calls PatchProxy with the static
 * patchRedirect. When that result is supported, the method returns it instead of running its own
 * body.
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

public class HeaderItemModel
        extends HeaderModel
        implements t<HeaderModel.HeaderHolder>, HeaderItemModelBuilder {

    //region fields
    private ad<HeaderItemModel, HeaderModel.HeaderHolder> boundListener_epoxyGeneratedModel;
    /**
     * Listener slots such as this one enter equals and hashCode only as set or unset, so replacing
     * one non-null listener with another leaves equality unchanged.
     */
    private ah<HeaderItemModel, HeaderModel.HeaderHolder> unboundListener_epoxyGeneratedModel;
    private aj<HeaderItemModel, HeaderModel.HeaderHolder> visibilityChangedListener_epoxyGeneratedModel;
    private ai<HeaderItemModel, HeaderModel.HeaderHolder> visibilityStateChangedListener_epoxyGeneratedModel;

    //endregion


    @Override
    public o a(long id) {
        // Base-type id overload; it forwards to setId, so the value returned is this same model.
        return setId(id);
    }


    @Override
    public HeaderItemModelBuilder headerData(ParentInfoHeader headerData) {
        return setHeaderData(headerData);
    }


    @Override
    public o a(@Nullable CharSequence key) {
        return setId(key);
    }


    @Override
    public HeaderItemModelBuilder id(@Nullable Number... ids) {
        // The builder's varargs id and the array overload below both end in setIds, so they share
        // one code path.
        return setIds(ids);
    }

    @Override
    public o a(@Nullable Number[] ids) {
        return setIds(ids);
    }

    @Override
    public n j() {
        // Builds a fresh HeaderHolder through createHolder on every call; nothing is cached.
        return createHolder();
    }

    @Override
    public void a(l modelCache) {
        // A supported patch result skips the whole body, including the superclass call and b.
        if (PatchProxy.proxy(new Object[]{modelCache}, this, patchRedirect, false, 19585).isSupported) {
            return;
        }
        super.a(modelCache);
        b(modelCache);
    }


    @Override
    public void a(final EpoxyViewHolder viewHolder, HeaderModel.HeaderHolder object, final int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, object, new Integer(position)}, this, patchRedirect, false, 19586).isSupported) {
            return;
        }
        // Nothing is bound here and no listener runs; only the position is passed on with this
        // message text.
        a("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    public void a(HeaderModel.HeaderHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 19587).isSupported) {
            return;
        }
        // The bound listener, if any, runs first with this model, the holder and the position, and
        // the bind-call message check follows it.
        if (boundListener_epoxyGeneratedModel != null) {
            boundListener_epoxyGeneratedModel.a(this, holder, position);
        }
        a("The model was changed during the bind call.", position);
    }


    @Override
    public void b(HeaderModel.HeaderHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 19589).isSupported) {
            return;
        }
        // Superclass unbind runs before the unbind listener, the reverse of the visibility
        // callbacks below, which notify their listener before the superclass.
        super.b(holder);
        if (unboundListener_epoxyGeneratedModel != null) {
            unboundListener_epoxyGeneratedModel.a(this, holder);
        }
    }

    @Override
    public void a(int position, HeaderModel.HeaderHolder holder) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), holder}, this, patchRedirect, false, 19591).isSupported) {
            return;
        }
        if (visibilityChangedListener_epoxyGeneratedModel != null) {
            visibilityChangedListener_epoxyGeneratedModel.a(this, holder, position);
        }
        super.a(position, holder);
    }

    @Override
    public void a(float percentVisibleHeight, float percentVisibleWidth, int offsetTop, int offsetRight, HeaderModel.HeaderHolder holder) {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(offsetTop), new Integer(offsetRight), holder}, this, patchRedirect, false, 19593).isSupported) {
            return;
        }
        // The listener receives the same four measurements in the same order, with this model and
        // the holder placed first.
        if (visibilityStateChangedListener_epoxyGeneratedModel != null) {
            visibilityStateChangedListener_epoxyGeneratedModel.a(this, holder, percentVisibleHeight, percentVisibleWidth, offsetTop, offsetRight);
        }
        super.a(percentVisibleHeight, percentVisibleWidth, offsetTop, offsetRight, holder);
    }

    public HeaderItemModel setHeaderData(ParentInfoHeader headerData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{headerData}, this, patchRedirect, false, 19595);
        if (result.isSupported) {
            return (HeaderItemModel) result.result;
        }
        // g runs before the new value is stored, on every call, even when the value is null or
        // equal to the old one.
        g();
        this.headerData = headerData;
        return this;
    }



    public HeaderItemModel setId(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, patchRedirect, false, 19596);
        if (result.isSupported) {
            return (HeaderItemModel) result.result;
        }
        // The superclass result is dropped and this is returned, so the concrete type survives
        // chaining.
        super.a(id);
        return this;
    }


    public HeaderItemModel setIds(@Nullable Number... ids) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, this, patchRedirect, false, 19597);
        if (result.isSupported) {
            return (HeaderItemModel) result.result;
        }

        // The array goes to the superclass as received, whether it is null, empty or holds several
        // numbers.
        super.a(ids);
        return this;
    }


    public HeaderItemModel setId(@Nullable CharSequence key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 19599);
        if (result.isSupported) {
            return (HeaderItemModel) result.result;
        }
        super.a(key);
        return this;
    }

    public HeaderModel.HeaderHolder createHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19607);
        if (result.isSupported) {
            return (HeaderModel.HeaderHolder)result.result;
        }
        return new HeaderModel.HeaderHolder();
    }


    @Override
    @LayoutRes
    public int d() {
        return R.layout.mine_activity_parent_info_header;
    }


    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 19609);
        if (result.isSupported) {
            return (Boolean)result.result;
        }
        // Identity returns early; otherwise the other object must be a HeaderItemModel and the
        // superclass must also judge the two equal.
        if (o == this) return true;
        if (!(o instanceof HeaderItemModel)) return false;
        if (!super.equals(o)) return false;
        HeaderItemModel that = (HeaderItemModel) o;
        // For example, two models with equal headerData where only one has a bound listener
        // compare unequal.
        if ((boundListener_epoxyGeneratedModel == null) != (that.boundListener_epoxyGeneratedModel == null))
            return false;
        if ((unboundListener_epoxyGeneratedModel == null) != (that.unboundListener_epoxyGeneratedModel == null))
            return false;
        if ((visibilityChangedListener_epoxyGeneratedModel == null) != (that.visibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((visibilityStateChangedListener_epoxyGeneratedModel == null) != (that.visibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        // Two null payloads count as equal; one null payload against a non-null one does not.
        if (headerData != null ? !headerData.equals(that.headerData) : that.headerData != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19610);
        if (result.isSupported) {
            return (Integer)result.result;
        }
        // Each step is 31 times the running value plus a term. With a superclass hash of 1, no
        // listeners and null headerData, this gives 31, 961, 29791, 923521 and finally 28629151. A
        // non-null headerData adds its own hash in that last step.
        int result6 = super.hashCode();
        result6 = 31 * result6 + (boundListener_epoxyGeneratedModel != null ? 1 : 0);
        result6 = 31 * result6 + (unboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result6 = 31 * result6 + (visibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result6 = 31 * result6 + (visibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result6 = 31 * result6 + (headerData != null ? headerData.hashCode() : 0);
        return result6;
    }

    @Override
    public String toString() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19611);
        if (result.isSupported) {
            return (String)result.result;
        }
        // Produces HeaderItemModel_{headerData=...} followed directly by the superclass string,
        // with no separator.
        return "HeaderItemModel_{" +
                "headerData=" + headerData +
                "}" + super.toString();
    }

    /**
     * Static, so one redirect value serves every instance and every PatchProxy call in this class;
     * it is null until assigned.
     */
    public static ChangeQuickRedirect patchRedirect;

}
