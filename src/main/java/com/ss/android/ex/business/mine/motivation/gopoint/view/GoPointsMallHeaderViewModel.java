/*
 * Describes one list item showing a points header: setters store a PointStatistics value, a title
 * bar height and three click listeners, and each setter returns the model so calls can be chained.
 * The bind methods then copy those values onto a GoPointsHeaderView. A full bind pushes every
 * value, while a bind against an earlier model of the same class pushes only what differs, and
 * unbind detaches the three click listeners. equals and hashCode compare data and height by value
 * but every listener only by whether it is null, and the same test decides what a partial bind
 * updates. Nearly every method first offers the call to PatchProxy and returns the patched result
 * when it is marked supported.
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
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics;

import java.util.BitSet;

public class GoPointsMallHeaderViewModel
        extends o<GoPointsHeaderView> implements t<GoPointsHeaderView>, GoPointItemViewModelBuilder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Only the nullness of these four listeners takes part in equals and hashCode; when non-null
     * they are called from unbind, the position bind and the two visibility callbacks.
     */
    private ad<GoPointsMallHeaderViewModel, GoPointsHeaderView> onModelBoundListener;
    private ah<GoPointsMallHeaderViewModel, GoPointsHeaderView> onModelUnboundListener;
    private aj<GoPointsMallHeaderViewModel, GoPointsHeaderView> onModelVisibilityChangedListener;
    private ai<GoPointsMallHeaderViewModel, GoPointsHeaderView> onModelVisibilityStateChangedListener;
    // One bit per attribute that has been set through a setter
    private final BitSet assignedAttributes = new BitSet(5);
    /**
     * Compared with equals, so a new but equal PointStatistics counts as no change; null is
     * allowed and is passed to setData as it stands.
     */
    private PointStatistics data = null;

    /**
     * Starts at 0 and is compared as a plain int, so any different height, even by one, triggers
     * setTitleBarHeight on a partial bind.
     */
    private int titleBarHeight = 0;

    /**
     * Null is also what unbind writes to the view for this listener, so null here and an unbound
     * view look the same to the view.
     */
    private View.OnClickListener getPointsOnClickListener = null;

    private View.OnClickListener pointsHistoryClickListener = null;

    private View.OnClickListener exchangeHistoryClickListener = null;

    /**
     * Delegates to createView so that construction of the header view lives in one method.
     */
    @Override
    public View a(ViewGroup parent) {
        return createView(parent);
    }

    /**
     * This overload and the next two forward to the typed id overloads, so calls through the
     * superclass signature still get this class's patch check and return type.
     */
    @Override
    public o a(long id) {
        return id(id);
    }

    @Override
    public o a(@Nullable CharSequence value) {
        return id(value);
    }

    @Override
    public o a(@Nullable Number[] ids) {
        return id(ids);
    }

    /**
     * Full bind: the superclass handler runs first, then data, the three click listeners and
     * finally the title bar height are written to the view.
     */
    @Override
    public void a(GoPointsHeaderView view) {
        // When PatchProxy reports the call as supported, this body is skipped completely,
        // including the super call, and the same pattern guards nearly every method below.
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 19259).isSupported) {
            return;
        }
        super.a(view);
        view.setData(data);
        view.setGetPointsOnClickListener(getPointsOnClickListener);
        view.setPointsHistoryClickListener(pointsHistoryClickListener);
        view.setExchangeHistoryClickListener(exchangeHistoryClickListener);
        view.setTitleBarHeight(titleBarHeight);
    }

    /**
     * Unbind calls the unbound listener before clearing anything, so that listener still sees the
     * view with its click listeners attached; data and height are left on the view.
     */
    @Override
    public void b(GoPointsHeaderView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 19263).isSupported) {
            return;
        }
        super.b(view);
        ah<GoPointsMallHeaderViewModel, GoPointsHeaderView> unboundListener = this.onModelUnboundListener;
        if (unboundListener != null) {
            unboundListener.a(this, view);
        }
        // Clearing the click listeners keeps a reused view from calling back into this model after
        // it has been unbound.
        view.setGetPointsOnClickListener(null);
        view.setPointsHistoryClickListener(null);
        view.setExchangeHistoryClickListener(null);
    }

    /**
     * Sets bit 0 of assignedAttributes, then calls g() before storing the value, so g() runs while
     * the old data is still in place.
     */
    @Override
    public GoPointsMallHeaderViewModel data(PointStatistics data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 19269);
        if (proxy.isSupported) {
            return (GoPointsMallHeaderViewModel) proxy.result;
        }
        assignedAttributes.set(0);
        g();
        this.data = data;
        return this;
    }

    /**
     * Same order as data: mark bit 1, call g(), then store the height.
     */
    @Override
    public GoPointsMallHeaderViewModel titleBarHeight(int titleBarHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(titleBarHeight)}, this, patchRedirect, false, 19270);
        if (proxy.isSupported) {
            return (GoPointsMallHeaderViewModel) proxy.result;
        }
        assignedAttributes.set(1);
        g();
        this.titleBarHeight = titleBarHeight;
        return this;
    }

    /**
     * Marks bit 2; the listener is stored as given, null included.
     */
    @Override
    public GoPointsMallHeaderViewModel getPointsOnClickListener(View.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 19272);
        if (proxy.isSupported) {
            return (GoPointsMallHeaderViewModel) proxy.result;
        }
        assignedAttributes.set(2);
        g();
        this.getPointsOnClickListener = listener;
        return this;
    }


    /**
     * Marks bit 3 for the points-history listener.
     */
    @Override
    public GoPointsMallHeaderViewModel pointsHistoryClickListener(View.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 19274);
        if (proxy.isSupported) {
            return (GoPointsMallHeaderViewModel) proxy.result;
        }
        assignedAttributes.set(3);
        g();
        this.pointsHistoryClickListener = listener;
        return this;
    }

    /**
     * Marks bit 4, the highest of the five bits the BitSet was sized for.
     */
    @Override
    public GoPointsMallHeaderViewModel exchangeHistoryClickListener(View.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 19276);
        if (proxy.isSupported) {
            return (GoPointsMallHeaderViewModel) proxy.result;
        }
        assignedAttributes.set(4);
        g();
        this.exchangeHistoryClickListener = listener;
        return this;
    }

    /**
     * Passes the id to the superclass and returns this model typed, so chaining keeps the concrete
     * class.
     */
    public GoPointsMallHeaderViewModel id(long id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(id)}, this, patchRedirect, false, 19277);
        if (proxy.isSupported) {
            return (GoPointsMallHeaderViewModel) proxy.result;
        }
        super.a(id);
        return this;
    }

    /**
     * A null array or null elements go straight to the superclass without checks here.
     */
    public GoPointsMallHeaderViewModel id(@Nullable Number... ids) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ids}, this, patchRedirect, false, 19278);
        if (proxy.isSupported) {
            return (GoPointsMallHeaderViewModel) proxy.result;
        }
        super.a(ids);
        return this;
    }

    /**
     * The text form of the id, also handed to the superclass unchanged.
     */
    @Override
    public GoPointsMallHeaderViewModel id(@Nullable CharSequence value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 19280);
        if (proxy.isSupported) {
            return (GoPointsMallHeaderViewModel) proxy.result;
        }
        super.a(value);
        return this;
    }

    /**
     * Runs the superclass handler with the controller first, then b with the same controller.
     */
    @Override
    public void a(l controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, patchRedirect, false, 19256).isSupported) {
            return;
        }
        super.a(controller);
        b(controller);
    }

    /**
     * Does nothing but pass this message and the position to a(String, int).
     */
    @Override
    public void a(EpoxyViewHolder holder, GoPointsHeaderView view, int position) {
        if (PatchProxy.proxy(new Object[]{holder, view, new Integer(position)}, this, patchRedirect, false, 19258).isSupported) {
            return;
        }
        a("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Partial bind. Example: the earlier model had equal data, height 48 and a non-null get-points
     * listener, and this one has height 56 and a different non-null listener; only
     * setTitleBarHeight(56) runs, so the view keeps the earlier listener object.
     */
    @Override
    public void a(GoPointsHeaderView view, o previousModel) {
        if (PatchProxy.proxy(new Object[]{view, previousModel}, this, patchRedirect, false, 19260).isSupported) {
            return;
        }
        // A null earlier model or one of another class fails instanceof, so the full bind runs
        // instead.
        if (!(previousModel instanceof GoPointsMallHeaderViewModel)) {
            a(view);
            return;
        }

        GoPointsMallHeaderViewModel that = (GoPointsMallHeaderViewModel) previousModel;

        // Calls the superclass bind directly rather than this.a(view), which would push every
        // field again.
        super.a(view);

        // Null-safe test: two nulls count as equal, and one null against a value counts as a
        // change.
        if (data != null ? !data.equals(that.data) : that.data != null) {
            view.setData(data);
        }
        // Listeners are compared only by nullness, so swapping one non-null listener for another
        // is not pushed to the view here.
        if ((getPointsOnClickListener == null) != (that.getPointsOnClickListener == null)) {
            view.setGetPointsOnClickListener(getPointsOnClickListener);
        }
        if ((pointsHistoryClickListener == null) != (that.pointsHistoryClickListener == null)) {
            view.setPointsHistoryClickListener(pointsHistoryClickListener);
        }
        if ((exchangeHistoryClickListener == null) != (that.exchangeHistoryClickListener == null)) {
            view.setExchangeHistoryClickListener(exchangeHistoryClickListener);
        }
        if (titleBarHeight != (that.titleBarHeight)) {
            view.setTitleBarHeight(titleBarHeight);
        }
    }

    /**
     * The bound listener, if any, runs before the message and position are passed to a(String,
     * int).
     */
    @Override
    public void a(GoPointsHeaderView view, int position) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, patchRedirect, false, 19261).isSupported) {
            return;
        }
        ad<GoPointsMallHeaderViewModel, GoPointsHeaderView> boundListener = this.onModelBoundListener;
        if (boundListener != null) {
            boundListener.a(this, view, position);
        }
        a("The model was changed during the bind call.", position);
    }

    /**
     * The visibility listener is called before the superclass handler receives the same state.
     */
    @Override
    public void a(int visibilityState, GoPointsHeaderView view) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibilityState), view}, this, patchRedirect, false, 19265).isSupported) {
            return;
        }
        aj<GoPointsMallHeaderViewModel, GoPointsHeaderView> listener = this.onModelVisibilityChangedListener;
        if (listener != null) {
            listener.a(this, view, visibilityState);
        }
        super.a(visibilityState, view);
    }

    /**
     * Same order as above: listener first with all four measures, then the superclass.
     */
    @Override
    public void a(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, GoPointsHeaderView view) {
        if (PatchProxy.proxy(new Object[]{new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(visibleHeight), new Integer(visibleWidth), view}, this, patchRedirect, false, 19267).isSupported) {
            return;
        }
        ai<GoPointsMallHeaderViewModel, GoPointsHeaderView> listener = this.onModelVisibilityStateChangedListener;
        if (listener != null) {
            listener.a(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.a(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    /**
     * Builds the header in code from the parent's context, so no layout inflation is involved.
     */
    public GoPointsHeaderView createView(ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 19257);
        if (proxy.isSupported) {
            return (GoPointsHeaderView) proxy.result;
        }
        GoPointsHeaderView view = new GoPointsHeaderView(parent.getContext());
        // Width fills the parent and height wraps the content.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    // The view is built in code, so there is no layout resource to return
    @Override
    @LayoutRes
    public int d() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19288);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Unless a patch returns a value first, every call throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returns the requested width unchanged and ignores margin and parent width.
     */
    @Override
    public int a(int width, int margin, int parentWidth) {
        return width;
    }

    /**
     * Always returns 0 for this model.
     */
    @Override
    public int b() {
        return 0;
    }

    /**
     * Must stay in step with hashCode, which reads the same fields in the same way.
     */
    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 19290);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Identity first, then type, then superclass equality, so the field checks only see a
        // model of this class.
        if (this == o) return true;
        if (!(o instanceof GoPointsMallHeaderViewModel)) return false;
        if (!super.equals(o)) return false;

        GoPointsMallHeaderViewModel that = (GoPointsMallHeaderViewModel) o;

        // Each of these listener checks compares only whether both sides are null.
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
        // Data is compared by value with the same null-safe test as in the partial bind.
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }
        if (titleBarHeight != (that.titleBarHeight)) {
            return false;
        }
        if ((getPointsOnClickListener == null) != (that.getPointsOnClickListener == null)) {
            return false;
        }
        if ((pointsHistoryClickListener == null) != (that.pointsHistoryClickListener == null)) {
            return false;
        }
        // True only when the last listener matches in nullness as well.
        return !((exchangeHistoryClickListener == null) != (that.exchangeHistoryClickListener == null));

    }

    /**
     * Example: superclass hash h, the four model listeners and data null, height 48, and all three
     * click listeners set gives ((((((((h*31)*31)*31)*31)*31+48)*31+1)*31+1)*31+1); int overflow
     * simply wraps.
     */
    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19291);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (titleBarHeight);
        result = 31 * result + (getPointsOnClickListener != null ? 1 : 0);
        result = 31 * result + (pointsHistoryClickListener != null ? 1 : 0);
        result = 31 * result + (exchangeHistoryClickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Lists the five stored values, then appends the superclass text after the closing brace.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19292);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "GoPointsMallHeaderViewModel_{" +
                "data_PointStatistics=" + data +
                ", titleBarHeight_Int=" + titleBarHeight +
                ", getPointsOnClickListener_OnClickListener=" + getPointsOnClickListener +
                ", pointsHistoryClickListener_OnClickListener=" + pointsHistoryClickListener +
                ", exchangeHistoryClickListener_OnClickListener=" + exchangeHistoryClickListener +
                "}" + super.toString();
    }
}
