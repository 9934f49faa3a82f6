/*
 * A model that creates a TopModeView in code and fills it with an icon resource and two texts when
 * it is bound. The builder-style setters record which values were given in a three-bit set and
 * call g() before changing any state. The a(l) override then refuses to bind when either text was
 * never set. Binding either copies every value, or, when the previous model is of this class,
 * copies only the values that differ. Equality and hashing cover the stored values plus whether
 * each listener is present.
 */
package com.ss.android.ex.business.order.payresult.models;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.ad;
import com.airbnb.epoxy.ah;
import com.airbnb.epoxy.ai;
import com.airbnb.epoxy.aj;
import com.airbnb.epoxy.ak;
import com.airbnb.epoxy.l;
import com.airbnb.epoxy.o;
import com.airbnb.epoxy.t;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.BitSet;

public class TopModeViewModel extends o<TopModeView> implements t<TopModeView>, PayResultModelBuilder {

    // Hot-fix hook: an installed patch may take over any method below.
    public static ChangeQuickRedirect modelPatchRedirect;
    /**
     * Bit 0 marks iconRes, bit 1 resultText and bit 2 resultHint. Only bits 1 and 2 are checked
     * before binding; bit 0 is never read in this class.
     */
    private final BitSet assignedFields;
    /**
     * Optional callbacks. When one is null, the matching bind, unbind or visibility event skips
     * it. Only whether each is present, not which instance it is, counts in equals and hashCode.
     */
    private ad<TopModeViewModel, TopModeView> onModelBoundListener;
    private ah<TopModeViewModel, TopModeView> onModelUnboundListener;
    private aj<TopModeViewModel, TopModeView> onModelVisibilityChangedListener;
    private ai<TopModeViewModel, TopModeView> onModelVisibilityStateChangedListener;
    /**
     * Defaults to 0 and is still pushed to the view when never set, since bit 0 is not required.
     */
    private int iconRes;
    /**
     * Created once in the constructor and filled in place by its setter, never reassigned here, so
     * for models built this way the null branches in equals, hashCode and the partial bind are not
     * taken.
     */
    private ak resultText;
    private ak resultHint;

    public TopModeViewModel() {
        // Sized for the three tracked setters.
        this.assignedFields = new BitSet(3);
        this.iconRes = 0;
        this.resultText = new ak();
        this.resultHint = new ak();
    }

    @Override
    public View a(ViewGroup parent) {
        return createView(parent);
    }

    /**
     * The three id overloads return the typed id*Value methods' results, so a patch on those
     * methods also applies through these entry points.
     */
    @Override
    public o a(long id) {
        return idLongValue(id);
    }

    @Override
    public o a(@Nullable CharSequence key) {
        return idCharSequenceValue(key);
    }

    @Override
    public o a(@Nullable Number[] ids) {
        return idNumbersValue(ids);
    }

    /**
     * Runs the superclass and b(holder) first, then validates. A model that set only the icon
     * fails here with the resultText message, because bit 1 is checked before bit 2.
     */
    @Override
    public void a(l holder) {
        if(PatchProxy.proxy(new Object[]{holder}, this, modelPatchRedirect, false, 20634).isSupported) {
            return;
        }
        super.a(holder);
        b(holder);
        if(!this.assignedFields.get(1)) {
            throw new IllegalStateException("A value is required for setResultText");
        } else if(!this.assignedFields.get(2)) {
            throw new IllegalStateException("A value is required for setResultHint");
        }
    }

    /**
     * Builds the view in code rather than inflating a layout, which is why d() refuses to return a
     * layout id unless patched.
     */
    public TopModeView createView(ViewGroup parent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent}, this, modelPatchRedirect, false, 20635);
        if(patchResult.isSupported) {
            return (TopModeView) patchResult.result;
        }
        TopModeView view = new TopModeView(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full parent width, and height taken from
        // the content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return view;
    }

    /**
     * Called before binding. It hands the inherited a(String, int) the adapter position and a
     * message naming the window between being added and being bound.
     */
    @Override
    public void a(EpoxyViewHolder holder, TopModeView object, int position) {
        if(PatchProxy.proxy(new Object[]{holder, object, new Integer(position)}, this, modelPatchRedirect, false, 20636).isSupported) {
            return;
        }
        a("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind: pushes all three values, turning each text holder into a value through a(Context)
     * with the view's own context.
     */
    @Override
    public void a(TopModeView object) {
        if(PatchProxy.proxy(new Object[]{object}, this, modelPatchRedirect, false, 20637).isSupported) {
            return;
        }
        super.a(object);
        object.setResultText(this.resultText.a(object.getContext()));
        object.setIconRes(this.iconRes);
        object.setResultHint(this.resultHint.a(object.getContext()));
    }

    /**
     * Partial rebind. Example: the previous model has iconRes 5 and this one has 7, with equal
     * texts, so only setIconRes(7) is called. A previous model of any other class falls back to
     * the full bind.
     */
    @Override
    public void a(TopModeView object, o previousModel) {
        if(PatchProxy.proxy(new Object[]{object, previousModel}, this, modelPatchRedirect, false, 20638).isSupported) {
            return;
        }
        if(!(previousModel instanceof TopModeViewModel)) {
            a(object);
            return;
        }
        TopModeViewModel that = (TopModeViewModel)previousModel;
        // Calls the superclass bind directly instead of this.a(object), so fields that did not
        // change are not set again.
        super.a(object);
        if((this.resultText == null) ? (that.resultText != null) : !this.resultText.equals(that.resultText)) {
            object.setResultText(this.resultText.a(object.getContext()));
        }

        if(this.iconRes != that.iconRes) {
            object.setIconRes(this.iconRes);
        }

        if((this.resultHint == null) ? (that.resultHint != null) : !this.resultHint.equals(that.resultHint)) {
            object.setResultHint(this.resultHint.a(object.getContext()));
        }

    }

    /**
     * After binding, notifies the bound listener if one is set, then passes the position to the
     * inherited a(String, int) with a message about changes made during the bind call.
     */
    @Override
    public void a(TopModeView object, int position) {
        if(PatchProxy.proxy(new Object[]{object, new Integer(position)}, this, modelPatchRedirect, false, 20639).isSupported) {
            return;
        }
        if(this.onModelBoundListener != null) {
            this.onModelBoundListener.a(this, object, position);
        }

        a("The model was changed during the bind call.", position);
    }

    /**
     * The superclass unbind runs before the unbound listener is told.
     */
    @Override
    public void b(TopModeView object) {
        if(PatchProxy.proxy(new Object[]{object}, this, modelPatchRedirect, false, 20641).isSupported) {
            return;
        }
        super.b(object);
        if(this.onModelUnboundListener != null) {
            this.onModelUnboundListener.a(this, object);
        }

    }

    /**
     * Here the listener is told first and the superclass second, the reverse of the unbind order.
     */
    @Override
    public void a(int visibilityPercentage, TopModeView object) {
        if(PatchProxy.proxy(new Object[]{new Integer(visibilityPercentage), object}, this, modelPatchRedirect, false, 20643).isSupported) {
            return;
        }
        if(this.onModelVisibilityChangedListener != null) {
            this.onModelVisibilityChangedListener.a(this, object, visibilityPercentage);
        }

        super.a(visibilityPercentage, object);
    }

    /**
     * Same order as the percentage callback: the listener first, then the superclass, with all
     * four values passed through unchanged.
     */
    @Override
    public void a(float visibilityState, float percentVisibleHeight, int percentVisibleWidth, int offsetBottom, TopModeView view) {
        if(PatchProxy.proxy(new Object[]{new Float(visibilityState), new Float(percentVisibleHeight), new Integer(percentVisibleWidth), new Integer(offsetBottom), view}, this, modelPatchRedirect, false, 20645).isSupported) {
            return;
        }
        if(this.onModelVisibilityStateChangedListener != null) {
            this.onModelVisibilityStateChangedListener.a(this, view, visibilityState, percentVisibleHeight, percentVisibleWidth, offsetBottom);
        }

        super.a(visibilityState, percentVisibleHeight, percentVisibleWidth, offsetBottom, view);
    }

    @Override
    public PayResultModelBuilder spanSize(int spanSize) {
        return this.setIconResValue(spanSize);
    }

    @Override
    public PayResultModelBuilder titleText(@NonNull CharSequence title) {
        return this.setResultTextValue(title);
    }

    @Override
    public PayResultModelBuilder subtitleText(@NonNull CharSequence subtitle) {
        return this.setResultHintValue(subtitle);
    }

    @Override
    public PayResultModelBuilder footerText(@Nullable CharSequence footer) {
        return this.idCharSequenceValue(footer);
    }

    /**
     * Any int is accepted, including 0, which is also the default.
     */
    public TopModeViewModel setIconResValue(int iconRes) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(iconRes)}, this, modelPatchRedirect, false, 20647);
        if(patchResult.isSupported) {
            return (TopModeViewModel) patchResult.result;
        }
        this.assignedFields.set(0);
        g();
        this.iconRes = iconRes;
        return this;
    }

    /**
     * A null argument throws IllegalArgumentException after g() and bit 1 have already run, and
     * the stored text stays as it was.
     */
    public TopModeViewModel setResultTextValue(@NonNull CharSequence resultText) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resultText}, this, modelPatchRedirect, false, 20649);
        if(patchResult.isSupported) {
            return (TopModeViewModel) patchResult.result;
        }
        g();
        this.assignedFields.set(1);
        if(resultText == null) {
            throw new IllegalArgumentException("resultText cannot be null");
        } else {
            // Writes into the existing holder instead of replacing it, so resultText keeps the
            // same object across calls.
            this.resultText.a(resultText);
            return this;
        }
    }

    /**
     * Works the same way as setResultTextValue, but uses bit 2 and the hint holder.
     */
    public TopModeViewModel setResultHintValue(@NonNull CharSequence resultHint) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resultHint}, this, modelPatchRedirect, false, 20654);
        if(patchResult.isSupported) {
            return (TopModeViewModel) patchResult.result;
        }
        g();
        this.assignedFields.set(2);
        if(resultHint == null) {
            throw new IllegalArgumentException("resultHint cannot be null");
        } else {
            this.resultHint.a(resultHint);
            return this;
        }
    }

    /**
     * The id setters leave assignedFields untouched. They only forward to the superclass and
     * return this for chaining.
     */
    public TopModeViewModel idLongValue(long id) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(id)}, this, modelPatchRedirect, false, 20658);
        if(patchResult.isSupported) {
            return (TopModeViewModel) patchResult.result;
        }
        super.a(id);
        return this;
    }

    public TopModeViewModel idNumbersValue(@Nullable Number... ids) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ids}, this, modelPatchRedirect, false, 20659);
        if(patchResult.isSupported) {
            return (TopModeViewModel) patchResult.result;
        }
        super.a(ids);
        return this;
    }

    public TopModeViewModel idCharSequenceValue(@Nullable CharSequence key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, this, modelPatchRedirect, false, 20661);
        if(patchResult.isSupported) {
            return (TopModeViewModel) patchResult.result;
        }
        super.a(key);
        return this;
    }

    /**
     * Without a supporting patch this always throws, because the view comes from createView rather
     * than a layout. A patch that supports the call supplies the result instead.
     */
    @LayoutRes
    @Override
    public int d() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, modelPatchRedirect, false, 20669);
        if(!patchResult.isSupported) {
            throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
        }
        return (Integer) patchResult.result;
    }

    /**
     * Always takes the whole row. With totalSpanCount 4, position and itemCount are ignored and 4
     * is returned.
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
     * Listener instances are not compared, only their presence. Two models that differ solely in
     * which bound listener they hold are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, modelPatchRedirect, false, 20671);
        if(patchResult.isSupported) {
            return (Boolean) patchResult.result;
        } else if(o == this) {
            return true;
        } else if(!(o instanceof TopModeViewModel)) {
            return false;
        } else if(!super.equals(o)) {
            return false;
        } else {
            TopModeViewModel that = (TopModeViewModel)o;
            if((this.onModelBoundListener == null) != (that.onModelBoundListener == null)) {
                return false;
            } else if((this.onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
                return false;
            } else if((this.onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
                return false;
            } else if((this.onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
                return false;
            } else if(this.iconRes != that.iconRes) {
                return false;
            } else {
                if(this.resultText == null) {
                    if(that.resultText != null) {
                        return false;
                    }
                } else if(!this.resultText.equals(that.resultText)) {
                    return false;
                }

                if(this.resultHint == null) {
                    if(that.resultHint != null) {
                        return false;
                    }
                } else if(!this.resultHint.equals(that.resultHint)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, modelPatchRedirect, false, 20672);
        if(patchResult.isSupported) {
            return (Integer) patchResult.result;
        } else {
            // Mixes the same items as equals, in the same order, with the factor 31. Each present
            // listener adds 1, so models that equals accepts hash alike.
            int result = super.hashCode();
            result = 31 * result + (this.onModelBoundListener != null ? 1 : 0);
            result = 31 * result + (this.onModelUnboundListener != null ? 1 : 0);
            result = 31 * result + (this.onModelVisibilityChangedListener != null ? 1 : 0);
            result = 31 * result + (this.onModelVisibilityStateChangedListener != null ? 1 : 0);
            result = 31 * result + this.iconRes;
            result = 31 * result + (this.resultText != null ? this.resultText.hashCode() : 0);
            result = 31 * result + (this.resultHint != null ? this.resultHint.hashCode() : 0);
            return result;
        }
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, modelPatchRedirect, false, 20673);
        // A patch's string wins. Otherwise the field summary is followed by the superclass text.
        return patchResult.isSupported ? (String) patchResult.result : "TopModeViewModel_{" + "iconRes_Int=" + this.iconRes + ", resultText_StringAttributeData=" + this.resultText + ", resultHint_StringAttributeData=" + this.resultHint + "}" + super.toString();
    }
}
