/*
 * Describes one message-list entry as a list model extending MessageItemModel; d reports
 * R.layout.ex_widget_message_list_message_item and createHolder supplies a fresh
 * MessageItemHolder. Most methods first ask PatchProxy with the static patchRedirect and a
 * per-method number, returning the patched value and skipping the body when isSupported is set.
 * The inherited id overloads and the MessageItemBuilder methods funnel into withLongId,
 * withNumberIds, setStringId and setItemData, which return this so calls chain. Optional listeners
 * fire around bind, unbind and visibility callbacks, and equals, hashCode and toString include
 * itemData alongside whether each listener is set.
 */
package com.ss.android.ex.business.mine.messagelist;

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
 * Epoxy model for a single entry of the message list.
 */
public class MessageItemModel2 extends MessageItemModel implements
    t<MessageItemHolder>,
    MessageItemBuilder {
  /**
   * Public and static, so every instance shares one value, which each PatchProxy.proxy call below
   * receives.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * The four listeners are null-checked before each callback; equality uses only whether each is
   * set.
   */
  private ad<MessageItemModel2, MessageItemHolder> boundListener;
  private ah<MessageItemModel2, MessageItemHolder> unboundListener;
  private aj<MessageItemModel2, MessageItemHolder> visibilityChangedListener;
  private ai<MessageItemModel2, MessageItemHolder> visibilityStateChangedListener;

  /**
   * The id overloads and builder methods skip PatchProxy and forward to typed setters that check
   * it and return this.
   */
  @Override public o a(long id) {
    return withLongId(id);
  }

  @Override public o a(@Nullable CharSequence key) {
    return setStringId(key);
  }

  @Override public o a(@Nullable Number... ids) {
    return withNumberIds(ids);
  }

  @Override public MessageItemBuilder withItemData(ItemData itemData) {
    return setItemData(itemData);
  }

  @Override
  public MessageItemBuilder withStringId(@Nullable CharSequence charSequence) {
    return setStringId(charSequence);
  }

  /**
   * Each call builds a new MessageItemHolder through createHolder.
   */
  @Override public com.airbnb.epoxy.n j() {
    return createHolder();
  }

  /**
   * Superclass work runs before b(controller); a patch can replace both.
   */
  @Override public void a(l controller) {
    if(PatchProxy.proxy(new Object[]{ controller }, this, patchRedirect, false, 18528).isSupported) {
      return;
    }
    super.a(controller);
    b(controller);
  }

  /**
   * The holder and view are ignored past the patch check; only the position reaches the
   * consistency message.
   */
  @Override public void a(EpoxyViewHolder holder, MessageItemHolder object,
      int position) {
    if(PatchProxy.proxy(new Object[]{ holder, object, new Integer(position) }, this, patchRedirect, false, 18529).isSupported) {
      return;
    }
    a("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener, if present, runs before the consistency message for this position.
   */
  @Override public void a(MessageItemHolder object, int position) {
    if( PatchProxy.proxy(new Object[]{  object, new Integer( position )  }, this, patchRedirect, false, 18530).isSupported ) {
      return;
    }
    if (boundListener != null) {
      boundListener.a(this, object, position);
    }
    a("The model was changed during the bind call.", position);
  }

  /**
   * Superclass unbind finishes before the unbound listener runs.
   */
  @Override public void b(MessageItemHolder object) {
    if(PatchProxy.proxy(new Object[]{ object }, this, patchRedirect, false, 18532).isSupported) {
      return;
    }
    super.b(object);
    if (unboundListener != null) {
      unboundListener.a(this, object);
    }
  }

  /**
   * The listener runs before the superclass receives the same position and holder.
   */
  @Override public void a(int position, MessageItemHolder object) {
    if(PatchProxy.proxy(new Object[]{ new Integer( position), object }, this, patchRedirect, false, 18534).isSupported) {
      return;
    }
    if (visibilityChangedListener != null) {
      visibilityChangedListener.a(this, object, position);
    }
    super.a(position, object);
  }

  /**
   * The listener gets both visible fractions and the top and bottom bounds ahead of the superclass
   * call.
   */
  @Override public void a(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, MessageItemHolder object) {
    if(PatchProxy.proxy(new Object[]{ new Float(percentVisibleHeight), new Float(percentVisibleWidth), new Integer(visibleTop), new Integer(visibleBottom), object }, this, patchRedirect, false, 18536).isSupported) {
      return;
    }
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.a(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.a(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  /**
   * g() runs on every call before the field changes, even when itemData is null or equal to the
   * current value; the inherited itemData field is then replaced.
   */
  public MessageItemModel2 setItemData(ItemData itemData) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{itemData}, this, patchRedirect, false, 18538);
    if (result.isSupported) {
      return (MessageItemModel2) result.result;
    }
    g();
    this.itemData = itemData;
    return this;
  }

  public MessageItemModel2 withLongId(long id) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ new Long( id) }, this, patchRedirect, false, 18539);
    if (result.isSupported) {
      return (MessageItemModel2) result.result;
    }
    super.a(id);
    return this;
  }

  public MessageItemModel2 withNumberIds(@Nullable Number ... ids) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ ids }, this, patchRedirect, false, 18540);
    if (result.isSupported) {
      return (MessageItemModel2) result.result;
    }
    super.a(ids);
    return this;
  }

  public MessageItemModel2 setStringId(@Nullable CharSequence key) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ key }, this, patchRedirect, false, 18542);
    if (result.isSupported) {
      return (MessageItemModel2) result.result;
    }
    super.a(key);
    return this;
  }

  public MessageItemHolder createHolder() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18550);
    if (result.isSupported) {
      return (MessageItemHolder) result.result;
    }
    return new MessageItemHolder();
  }

  /**
   * Returns the layout without a patch check.
   */
  @LayoutRes
  @Override public int d() {
    return R.layout.ex_widget_message_list_message_item;
  }

  /**
   * After identity, class and super.equals, listener presence is compared, then itemData by
   * equals, with two null itemData values counted as equal.
   */
  @Override public boolean equals(Object o) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ o }, this, patchRedirect, false, 18552);
    if (result.isSupported) {
      return (boolean) result.result;
    }
    if (o == this) {
      return true;
    }
    if (!(o instanceof MessageItemModel2)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MessageItemModel2 that = (MessageItemModel2) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if (itemData != null ? !itemData.equals(that.itemData) : that.itemData != null) {
      return false;
    }
    return true;
  }

  /**
   * Listener presence adds 1 or 0 each and itemData adds its hashCode or 0 when null, all folded
   * with 31 to stay consistent with equals; with superclass hash h, no listeners and itemData hash
   * d, the result is 28629151h + d.
   */
  @Override public int hashCode() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18553);
    if (patchResult.isSupported) {
      return (int) patchResult.result;
    }
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (itemData != null ? itemData.hashCode() : 0);
    return result;
  }

  /**
   * Only itemData is printed among this model's fields, followed by the superclass text.
   */
  @Override public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18554);
    if (result.isSupported) {
      return (String) result.result;
    }
    return "MessageItemModel_{"
        + "itemData=" + itemData
        + "}"
        + super.toString();
  }
}
