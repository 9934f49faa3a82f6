/*
 * Builds a Material-styled alert dialog whose title, message and buttons come from an
 * AlertController created in the constructor. A Builder collects settings into
 * AlertController.AlertParams, create() hands them to a new dialog's controller, and show()
 * displays the dialog. show() then restyles the title, message, buttons, button panel and window
 * background. Content is installed by the controller in onCreate, and key events go to the
 * controller before the default dialog handling. Listener, show and dismiss handling comes from
 * SafeDialog.
 */
package com.ss.android.ex.base.legacy.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;

public class MaterialAlertDialog extends SafeDialog implements DialogInterface {

  /**
   * Static hook checked by each PatchProxy.proxy call here. A result with isSupported set is
   * returned instead of running the method body; for the static applyStyles, the call passes null
   * as the instance.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Created once per dialog in the constructor. It is the source of the title, message, button and
   * panel views that getButton, applyStyles and the key handlers read.
   */
  AlertController controller;

  public MaterialAlertDialog(Context context, int themeResId) {
      super(context, resolveTheme(context, themeResId));
      // getWindow() is already available here because the Dialog constructor has run, so the
      // controller can be bound to this dialog's window.
      controller = new AlertController(getContext(), this, getWindow());
  }

  /**
   * Both arguments are ignored: every dialog and Builder gets the same alert style, so a
   * themeResId passed in never changes the theme.
   */
  static int resolveTheme(Context context, int themeResId) {
    return R.style.SSTheme_Dialog_Alert_Material;
  }

  public Button getButton(int whichButton) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(whichButton)}, this, patchRedirect, false, 12862);
    if (result.isSupported) {
      return (Button) result.result;
    }
    // whichButton is one of the DialogInterface.BUTTON_ constants, as applyStyles uses them;
    // applyStyles null-checks the result.
    return controller.getButton(whichButton);
  }

  @Override
  public void setTitle(CharSequence title) {
    if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 12864).isSupported) {
      return;
    }
      super.setTitle(title);
      // The title goes to both the Dialog and the controller, while setMessage below updates only
      // the controller, since only the title has a Dialog counterpart.
      controller.setTitle(title);
  }

  public void setMessage(CharSequence message) {
    if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 12866).isSupported) {
      return;
    }
      controller.setMessage(message);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 12875).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
    // Content is installed when onCreate runs, which Dialog.show triggers on first show, so the
    // controller's views are built only then.
    controller.installContent();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, 12876);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // The controller gets the key first. Only when it does not consume the event does the default
    // Dialog handling, such as back to cancel, run.
    if (controller.onKeyDown(keyCode, event)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, 12877);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    if (controller.onKeyUp(keyCode, event)) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  public static class Builder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Holds every setting until create(). Its context is the theme-wrapped one built in the
         * constructor, so text resolved from resource ids uses that theme.
         */
        private final AlertController.AlertParams params;
        private final int themeResId;

        /**
         * Constructor using a context for this builder and the {@link MaterialAlertDialog}
         * it creates.
         */
      public Builder(Context context) {
            this(context, 0);
        }

      public Builder(Context context, int themeResId) {
            params = new AlertController.AlertParams(new ContextThemeWrapper(
                    context, resolveTheme(context, themeResId)));
            this.themeResId = themeResId;
        }

        /**
         * Set the title using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
      public Builder setTitle(int titleId) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(titleId)}, this, patchRedirect, false, 12878);
       if (result.isSupported) {
         return (Builder) result.result;
       }
            // The id is resolved right away through params.context, so params.title holds text,
            // never an id, as with the CharSequence overload.
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * Set the title displayed in the dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
      public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Set the message to display using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
      public Builder setMessage(int messageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(messageId)}, this, patchRedirect, false, 12879);
        if (result.isSupported) {
          return (Builder) result.result;
        }
            params.message = params.context.getText(messageId);
            return this;
        }

        /**
         * Set the message to display.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
      public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

      /**
       * The listener is stored together with the text; a later call to either positive-button
       * setter replaces both.
       */
      public Builder setPositiveButton(int textId, final OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(textId), listener}, this, patchRedirect, false, 12881);
        if (result.isSupported) {
          return (Builder) result.result;
        }
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

      public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

      public Builder setNegativeButton(int textId, final OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(textId), listener}, this, patchRedirect, false, 12882);
        if (result.isSupported) {
          return (Builder) result.result;
        }
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

      public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
      public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

      public MaterialAlertDialog create() {
	  PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12887);
	  if (result.isSupported) {
	      return (MaterialAlertDialog) result.result;
	  }
            // Context has already been wrapped with the appropriate theme.
            final MaterialAlertDialog dialog = new MaterialAlertDialog(params.context, themeResId);
            // params.apply hands the collected settings to the new dialog's controller before any
            // listener is set. The dialog is fully configured when create returns, but not yet
            // shown.
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // Touch-outside cancel is only switched on when cancelable is true; nothing switches
            // it off otherwise.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are always set, even when null, and go through
            // SafeDialog, which wraps them with DialogListenerWrapper. The key listener is only
            // set when one was given.
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

      public MaterialAlertDialog show() {
	  PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12888);
	  if (result.isSupported) {
	      return (MaterialAlertDialog) result.result;
	  }

      MaterialAlertDialog dialog = create();
      dialog.show();
      // Styling runs after show because the views it changes come from the controller, which
      // installs them in onCreate during the first show. Each view is null-checked in case show
      // returned early.
      applyStyles(dialog);
      return dialog;
    }

      /**
       * Overrides the colors and text sizes of the controller's title, message and two buttons,
       * and bolds the title while keeping its typeface. It also sets the button panel's visibility
       * and swaps the window background. setTextSize takes scaled pixels here, so 18, 14 and 16
       * follow the user's font size setting.
       */
      private static void applyStyles(MaterialAlertDialog dialog) {
	  if (PatchProxy.proxy(new Object[]{dialog}, null, patchRedirect, true, 12889).isSupported) {
	      return;
	  }
	  TextView titleView = dialog.controller.getTitleView();
	  if(titleView != null) {
	      titleView.setTextColor(dialog.getContext().getResources().getColor(R.color.ex_default_dialog_title_color));
	      titleView.setTextSize(18);
	      titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
	  }

	  TextView messageView = dialog.controller.getMessageView();
	  if(messageView != null) {
	      messageView.setTextColor(dialog.getContext().getResources().getColor(R.color.ex_default_dialog_message_color));
	      messageView.setTextSize(14);
	  }

	  // Both buttons are fetched here and reused below to decide the panel's visibility.
	  Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	  if(negativeButton != null) {
	      negativeButton.setTextColor(dialog.getContext().getResources().getColor(R.color.ex_default_dialog_negative_color));
	      negativeButton.setTextSize(16);
	  }


	  Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
	  if(positiveButton != null) {
	      positiveButton.setTextColor(dialog.getContext().getResources().getColor(R.color.ex_default_dialog_positive_color));
	      positiveButton.setTextSize(16);
	  }

	  View buttonPanel = dialog.controller.getButtonPanel();
	  if(buttonPanel != null) {
	      // The button panel stays visible when at least one button exists and is visible. Otherwise
	      // it is set to GONE.
	      if((positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) || (negativeButton != null && negativeButton.getVisibility() == View.VISIBLE)) {
		  buttonPanel.setVisibility(View.VISIBLE);
	      }else {
		  buttonPanel.setVisibility(View.GONE);
	      }
	  }

	  Window dialogWindow = dialog.getWindow();
	  if(dialogWindow != null) {
	      // Replaces any background set earlier, such as the theme's, with this dialog's own
	      // drawable.
	      dialogWindow.setBackgroundDrawableResource(R.drawable.ex_dialog_background);
	  }
	}
	}
}
