/*
 * Shows a two-choice dialog for getting an image: one row opens the gallery and the other opens
 * the camera. The constructor only stores the fragment, the two request codes and the camera path
 * and name. onCreate builds the view, and each row's click handler passes those stored values to
 * PhotoPickUtils and then dismisses the dialog. The gallery and camera request codes are kept
 * apart, so each source is launched with its own code.
 */
package com.ss.android.ex.base.legacy.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.legacy.PhotoPickUtils;
import com.ss.android.ex.base.legacy.common.drawable.DrawableHelper;
import com.ss.android.ex.base.legacy.theme.ColorResolver;

/**
 * 图片选择的Dialog
 */
public class ImagePickerDialog extends ActivityDialog {
    /**
     * Static hook read by every PatchProxy.proxy call in this class. When the call reports
     * isSupported, the method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 从相册选择图片的requestCode
     */
    int galleryRequestCode;

    /**
     * 拍照的requestCode
     */
    int cameraRequestCode;
    Fragment fragment;
    /**
     * cameraPath and cameraName are only handed to PhotoPickUtils.openCamera; the gallery row
     * ignores them.
     */
    String cameraPath;
    String cameraName;

    public ImagePickerDialog(Activity activity, Fragment fragment, int galleryRequestCode, int cameraRequestCode,
                             String cameraPath, String cameraName) {
        super(activity);
        this.fragment = fragment;
        this.galleryRequestCode = galleryRequestCode;
        this.cameraRequestCode = cameraRequestCode;
        this.cameraPath = cameraPath;
        this.cameraName = cameraName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 12891).isSupported) {
	    return;
	}
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Without a window there is nothing to lay out or style, so the dialog is dismissed before
        // setContentView runs.
        if (window == null) {
            dismiss();
            return;
        }
        setContentView(R.layout.layout_choose_pic);
        setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(ColorResolver.resolveThemeId(R.color.material_default_window_bg));

        TextView photoLibraryText = (TextView) findViewById(R.id.photo_library_text);
        photoLibraryText.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawable2(getContext(), R.drawable.material_ic_photo_library_black), null, null, null);
        photoLibraryText.setOnClickListener(new View.OnClickListener() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
            public void onClick(View v) {
	      if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12892).isSupported) {
		  return;
	      }
                // ClickAgent.onClick records the click before the gallery is launched. The dialog
                // is then dismissed so it does not stay over the screen after the choice.
                ClickAgent.onClick(v);
                PhotoPickUtils.openGallery(activity, fragment, galleryRequestCode);
                dismiss();
            }
        });

        TextView cameraText = (TextView) findViewById(R.id.camera_text);
        cameraText.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawable2(getContext(), R.drawable.material_ic_camera_alt_black), null, null, null);
        cameraText.setOnClickListener(new View.OnClickListener() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
            public void onClick(View v) {
	      if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12893).isSupported) {
		  return;
	      }
                ClickAgent.onClick(v);
                PhotoPickUtils.openCamera(activity, fragment, cameraRequestCode, cameraPath, cameraName);
                dismiss();
            }
        });
    }

}
