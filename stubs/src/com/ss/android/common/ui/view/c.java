/*
 * Stand-in for the in-house common UI library (not served): a dialog offering to pick a picture
 * from the album or take one with the camera. The result comes back to the activity (or fragment)
 * with the given request codes; a camera picture is written to dir/fileName.
 */
package com.ss.android.common.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

public class c extends Dialog {
    private final Activity activity;
    private final Fragment fragment;
    private final int albumRequestCode;
    private final int cameraRequestCode;
    private final String dir;
    private final String fileName;

    public c(Activity activity, Fragment fragment, int albumRequestCode, int cameraRequestCode,
             String dir, String fileName) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.albumRequestCode = albumRequestCode;
        this.cameraRequestCode = cameraRequestCode;
        this.dir = dir;
        this.fileName = fileName;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(option("Album", true));
        layout.addView(option("Camera", false));
        setContentView(layout);
    }

    private TextView option(String label, final boolean album) {
        TextView view = new TextView(activity);
        view.setText(label);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (album) {
                    start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            albumRequestCode);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (dir != null && fileName != null) {
                        File folder = new File(dir);
                        folder.mkdirs();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, fileName)));
                    }
                    start(intent, cameraRequestCode);
                }
            }
        });
        return view;
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException | SecurityException | android.os.FileUriExposedException e) {
            // no app can handle it; the dialog just closes
        }
    }
}
