/*
 * Pairs a nullable host activity and fragment so ImageUploadHelper.getHostContext can return them
 * together.
 */
package com.ss.android.ex.business.mine.upload

import android.app.Activity
import androidx.fragment.app.Fragment

class HostContext(val activity: Activity?,
                  val fragment: Fragment?)
