/*
 * SimpleDraweeView subclass that loads images through Fresco controllers. setUrl and
 * setImage/setImageEntity each build a new controller from getControllerBuilder, which resets the
 * superclass builder and links the current controller as the old one, and then install it with
 * setController. setUrl parses the string into a Uri and goes through setImageURI, while
 * setImageEntity passes a list of fallback requests and an optional listener. Each patched method
 * first lets PatchProxy take the call; when PatchProxy reports the call as supported, the method
 * returns its result and skips the body.
 */
package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AsyncImageView extends SimpleDraweeView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param context  context
     * @param hierarchy drawee hierarchy
     */
    public AsyncImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    public AbstractDraweeControllerBuilder getControllerBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26672);
        if (result.isSupported) {
            return (AbstractDraweeControllerBuilder) result.result;
        }
        // Each call hands back the superclass builder after reset() and with the current
        // controller as the old one. Callers chain from that state.
        AbstractDraweeControllerBuilder controllerBuilder = super.getControllerBuilder();
        if (controllerBuilder instanceof AbstractDraweeControllerBuilder) {
            controllerBuilder.reset();
        }
        controllerBuilder.setOldController(getController());
        return controllerBuilder;
    }

    /**
     * A null url is passed on as a null Uri rather than parsed; SimpleDraweeView's one-argument
     * setImageURI then reaches the two-argument override below with a null extra.
     */
    public void setUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26673).isSupported) {
            return;
        }
        setImageURI(url == null ? null : Uri.parse(url));
        setVisibility(getVisibility());// re-apply the current visibility
    }

    // sets the image uri together with an extra caller object
    @Override
    public void setImageURI(Uri uri, @Nullable Object extra) {
        if (PatchProxy.proxy(new Object[]{uri, extra}, this, changeQuickRedirect, false, 26674).isSupported) {
            return;
        }

        // The builder comes back reset, so the new controller is shaped only by the old
        // controller, the caller context and the uri set here; any earlier listener or request is
        // dropped.
        setController(getControllerBuilder().setCallerContext(extra).setUri(uri).build());
    }

    /**
     * Same as setImageEntity, but with no completion listener.
     */
    public void setImage(ImageEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 26675).isSupported) {
            return;
        }
        setImageEntity(entity, null);
    }

    /**
     * 带有请求完成的回调
     *
     * @param entity   image url list and local image
     * @param callback task finish listener
     */
    public void setImageEntity(ImageEntity entity,
                               com.facebook.drawee.controller.ControllerListener callback) {
        if (PatchProxy.proxy(new Object[]{entity, callback}, this, changeQuickRedirect, false, 26676).isSupported) {
            return;
        }
        com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder builder = getControllerBuilder();
        // setFirstAvailableImageRequests makes Fresco show the first request in the list, in list
        // order, that can be served; setAutoPlayAnimations starts animated images such as GIFs as
        // soon as they are ready.
        if (builder instanceof AbstractDraweeControllerBuilder) {
            ((AbstractDraweeControllerBuilder) builder)
                    .setOldController(getController())
                    .setControllerListener(callback)
                    .setAutoPlayAnimations(true)
                    .setFirstAvailableImageRequests(FrescoHelper.buildRequests(entity));
        }

        setController(builder.build());

        setVisibility(getVisibility());
    }
}
