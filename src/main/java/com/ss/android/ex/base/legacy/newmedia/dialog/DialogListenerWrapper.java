/*
 * Lets dialog callbacks reach their listeners only through weak references, so a dialog holding
 * the wrapper does not by itself keep those listeners in memory. The static wrap methods take a
 * container and a listener. A listener already in the matching Weak class comes back as is.
 * Otherwise, a Converter container's transform result is wrapped in a Weak class, and any other
 * container is reported in debug mode and gets the unwrapped listener back. Each Weak class
 * forwards events while its target is reachable and drops them after collection.
 */
package com.ss.android.ex.base.legacy.newmedia.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.legacy.common.app.Converter;

import java.lang.ref.WeakReference;

public class DialogListenerWrapper implements DialogListener {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * The delegate for the four DialogListener callbacks below is held weakly and starts empty, so
     * each callback does nothing unless a referent is present.
     */
    private WeakReference<DialogListener> listenerRef = new WeakReference<>(null);

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 13142).isSupported) {
            return;
        }
        // The reference is read once into a local, so the null check and the call see the same
        // object even if collection happens between them.
        DialogListener delegate = this.listenerRef.get();
        if (delegate != null) {
            delegate.onShow(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 13143).isSupported) {
            return;
        }
        // Same single read and null check as onShow; the dismiss event is dropped when no delegate
        // is reachable.
        DialogListener delegate = this.listenerRef.get();
        if (delegate != null) {
            delegate.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 13144).isSupported) {
            return;
        }
        DialogListener delegate = this.listenerRef.get();
        if (delegate != null) {
            delegate.onCancel(dialog);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is forwarded unchanged, for example DialogInterface.BUTTON_POSITIVE (-1) for the
        // positive button or the item index in a list dialog.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false,
                13145).isSupported) {
            return;
        }
        DialogListener delegate = this.listenerRef.get();
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }

    /**
     * The dialog keeps only a weak reference to the listener, so it does not keep the listener's
     * owner alive. container must be a Converter that supplies the listener to wrap.
     */
    public static DialogInterface.OnClickListener wrapOnClickListener(Object container, DialogInterface.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, listener}, null, patchRedirect, true,
                13147);
        if (result.isSupported) {
            return (DialogInterface.OnClickListener) result.result;
        }
        // A listener that is already a WeakClickListener is returned as is, so wrapping twice
        // never nests two weak layers.
        if (listener instanceof WeakClickListener) {
            return listener;
        }
        // The weak wrapper refers to the Converter's transform result, not to the original
        // listener. Whatever transform returns must therefore be held strongly somewhere else,
        // because the wrapper alone does not keep it alive.
        if (container instanceof Converter) {
            return new WeakClickListener(((Converter) container).transform(listener));
        }
        // Without a Converter the listener is not wrapped. When Logger.debug() is true, an
        // IllegalArgumentException is handed to Logger.throwException; if that returns, the
        // original listener goes back to the caller and the dialog holds it strongly.
        if (Logger.debug()) {
            Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
        }
        return listener;
    }

    public static DialogInterface.OnCancelListener wrapOnCancelListener(Object container, DialogInterface.OnCancelListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, listener}, null, patchRedirect, true,
                13148);
        if (result.isSupported) {
            return (DialogInterface.OnCancelListener) result.result;
        }
        // Same three cases as wrapOnClickListener, checked in the same order: already weak,
        // Converter container, anything else.
        if (listener instanceof WeakCancelListener) {
            return listener;
        }
        if (container instanceof Converter) {
            return new WeakCancelListener(((Converter) container).transform(listener));
        }
        if (Logger.debug()) {
            Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
        }
        return listener;
    }

    public static DialogInterface.OnKeyListener wrapOnKeyListener(Object container, DialogInterface.OnKeyListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, listener}, null, patchRedirect, true,
                13149);
        if (result.isSupported) {
            return (DialogInterface.OnKeyListener) result.result;
        }
        // The key variant follows the same order; its weak wrapper also decides the boolean onKey
        // result when the target is gone, as WeakKeyListener shows.
        if (listener instanceof WeakKeyListener) {
            return listener;
        }
        if (container instanceof Converter) {
            return new WeakKeyListener(((Converter) container).transform(listener));
        }
        if (Logger.debug()) {
            Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
        }
        return listener;
    }

    public static DialogInterface.OnDismissListener wrapOnDismissListener(Object container, DialogInterface.OnDismissListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, listener}, null, patchRedirect, true,
                13150);
        if (result.isSupported) {
            return (DialogInterface.OnDismissListener) result.result;
        }
        // Dismiss variant of the same three-way choice; only a WeakDismissListener counts as
        // already wrapped.
        if (listener instanceof WeakDismissListener) {
            return listener;
        }
        if (container instanceof Converter) {
            return new WeakDismissListener(((Converter) container).transform(listener));
        }
        if (Logger.debug()) {
            Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
        }
        return listener;
    }

    public static DialogInterface.OnShowListener wrapOnShowListener(Object container, DialogInterface.OnShowListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, listener}, null, patchRedirect, true,
                13151);
        if (result.isSupported) {
            return (DialogInterface.OnShowListener) result.result;
        }
        // Show variant; only a WeakShowListener counts as already wrapped, so a
        // WeakDismissListener passed here would still be wrapped again.
        if (listener instanceof WeakShowListener) {
            return listener;
        }
        if (container instanceof Converter) {
            return new WeakShowListener(((Converter) container).transform(listener));
        }
        if (Logger.debug()) {
            Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
        }
        return listener;
    }

    /**
     * Forwards dismiss events to a weakly held target; once the target is collected, dismiss
     * events are dropped without any error.
     */
    public static class WeakDismissListener implements DialogInterface.OnDismissListener {

        public static ChangeQuickRedirect patchRedirect;

        private final WeakReference<DialogInterface.OnDismissListener> listenerRef;

        public WeakDismissListener(DialogInterface.OnDismissListener innerListener) {
            // The wrapper keeps no strong reference of its own, so the caller must keep
            // innerListener reachable for as long as events should arrive.
            listenerRef = new WeakReference(innerListener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 13154).isSupported) {
                return;
            }
            // Read once so a collection between the check and the call cannot produce a null
            // dereference.
            DialogInterface.OnDismissListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }

    /**
     * Show counterpart of WeakDismissListener: it forwards onShow only while the target is still
     * reachable.
     */
    public static class WeakShowListener implements DialogInterface.OnShowListener {

        public static ChangeQuickRedirect patchRedirect;

        private final WeakReference<DialogInterface.OnShowListener> listenerRef;

        public WeakShowListener(DialogInterface.OnShowListener innerListener) {
            listenerRef = new WeakReference(innerListener);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 13156).isSupported) {
                return;
            }
            DialogInterface.OnShowListener listener = listenerRef.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }

    /**
     * Cancel counterpart of WeakDismissListener, with the same rule that the target is not kept
     * alive by this wrapper.
     */
    public static class WeakCancelListener implements DialogInterface.OnCancelListener {

        public static ChangeQuickRedirect patchRedirect;

        private final WeakReference<DialogInterface.OnCancelListener> listenerRef;

        public WeakCancelListener(DialogInterface.OnCancelListener innerListener) {
            listenerRef = new WeakReference(innerListener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 13152).isSupported) {
                return;
            }
            // A null here means the target was collected or was null from the start; in both cases
            // the cancel event is ignored.
            DialogInterface.OnCancelListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    /**
     * Unlike the other wrappers, this one must return a value, so it also decides what happens to
     * a key event after the target is gone.
     */
    public static class WeakKeyListener implements DialogInterface.OnKeyListener {

        public static ChangeQuickRedirect patchRedirect;

        private final WeakReference<DialogInterface.OnKeyListener> listenerRef;

        public WeakKeyListener(DialogInterface.OnKeyListener innerListener) {
            listenerRef = new WeakReference(innerListener);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, patchRedirect, false, 13155);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            DialogInterface.OnKeyListener listener = listenerRef.get();
            // When the target has been collected, the key is reported as not handled (false), so
            // the dialog goes on with its own default key handling instead of swallowing the
            // event.
            return listener != null ? listener.onKey(dialog, keyCode, event) : false;
        }
    }

    /**
     * Click counterpart of the other weak wrappers; both the dialog and which are passed through
     * to the target unchanged.
     */
    public static class WeakClickListener implements DialogInterface.OnClickListener {

        public static ChangeQuickRedirect patchRedirect;

        private final WeakReference<DialogInterface.OnClickListener> listenerRef;

        public WeakClickListener(DialogInterface.OnClickListener innerListener) {
            listenerRef = new WeakReference(innerListener);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false,
                    13153).isSupported) {
                return;
            }
            // Read once, as in the other wrappers; after collection a click on any button or item
            // reaches no listener.
            DialogInterface.OnClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    }
}
