/*
 * Runs a user-triggered check for a newer app version and shows the outcome in dialogs.
 * checkForUpdate stops early with a tip dialog when a package is already downloading or the
 * network is down. Otherwise it shows a non-cancelable "checking" dialog and launches an
 * ApiRequest whose run() only posts a message code (1, 2 or 3) to handler. handleMsg receives that
 * code, closes the checking dialog and shows a network-error, no-update or update-available
 * dialog. Because run() reads the updateService field, checkForUpdate must set it before launching
 * the request.
 */
package com.ss.android.ex.business.mine

import android.content.Context
import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.legacy.common.ApiRequest
import com.ss.android.ex.base.legacy.common.dialog.MaterialAlertDialog
import com.ss.android.ex.base.legacy.newmedia.MediaAppData
import com.ss.android.ex.base.legacy.theme.DialogHelper
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.toolkit.utils.StatusProvider
import com.ss.android.update.UpdateCheckerService
import java.lang.ref.WeakReference

class VersionUpdateHelper(private val context: Context?, private val component: StatusProvider,
                          private val listener: FinishListener?) : WeakHandler.IHandler {
    /**
     * Cached by checkForUpdate so that both the request body and handleMsg use the same service
     * instance.
     */
    private var updateService: UpdateCheckerService? = null
    /**
     * Held weakly, so get() may return null once the dialog is collected; every use goes through
     * ?. and tolerates that.
     */
    private var checkingDialog: WeakReference<MaterialAlertDialog>? = null
    private var alertDialog: WeakReference<MaterialAlertDialog>? = null
    /**
     * Messages sent from the request are delivered back to handleMsg on this object.
     */
    val handler = WeakHandler(this)
    private val appData = MediaAppData.getInstance()

    fun checkForUpdate(){
        updateService = ServiceManager.getService(UpdateCheckerService::class.java)
        // The local copy shadows the field for the checks below; a missing service ends the call
        // with no dialog and no listener call.
        val updateService = updateService?: return

        if(updateService.isUpdating){//under downloading update package
            DialogHelper.createDialog(context)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.info_downloading)
                    .setPositiveButton(R.string.confirm, null)
                    .show()
            return
        }

        if (!NetworkMonitor.isNetworkAvailable()){
            DialogHelper.createDialog(context)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.network_unavailable)
                    .setPositiveButton(R.string.confirm, null)
                    .show()
            return
        }

        // Non-cancelable, so the user cannot close it; it stays up until handleMsg dismisses it
        // when a result code arrives.
        checkingDialog = WeakReference(DialogHelper.createDialog(context)
                .setTitle(R.string.tip)
                .setMessage(R.string.checking_update)
                .setCancelable(false)
                .show())

        object : ApiRequest("CheckVersionUpdate"){
            override fun run() {
                // When no update can be made, a lost network gives code 1 (network error);
                // otherwise code 2 (no update).
                if (!this@VersionUpdateHelper.updateService!!.isCanUpdate){
                    if (!NetworkMonitor.isNetworkAvailable()){
                        handler.sendEmptyMessage(1)
                    }else{
                        handler.sendEmptyMessage(2)
                    }
                    return
                }

                // Code 3 means a newer version is available; otherwise the result is the same as
                // no update, code 2.
                if (this@VersionUpdateHelper.updateService!!.isRealCurrentVersionOut){
                    handler.sendEmptyMessage(3)
                } else {
                    handler.sendEmptyMessage(2)
                }
            }
        }.launch()
    }

    override fun handleMsg(msg: Message) {
        // While the component is not visible the checking dialog is dismissed and the result is
        // dropped: no result dialog is shown, and listener is not called.
        if (!component.isVisible2) {
            checkingDialog?.get()?.dismiss()
            return
        }
        val checkDialog = checkingDialog?.get()
        val dialog = alertDialog?.get()
        checkDialog?.dismiss()
        dialog?.dismiss()

        // Code 1 shows only the error dialog and does not call listener; codes 2 and 3 both end by
        // calling onFinish.
        when(msg.what){
            1->{
                DialogHelper.createDialog(context)
                .setTitle(R.string.tip)
                .setMessage(R.string.network_error)
                .setPositiveButton(R.string.confirm, null)
                .show()
            }
            2->{
                showNoUpdateDialog()
                listener?.onFinish()
            }
            3->{
                if (updateService != null) {
                    if(context!=null && updateService!=null){
                        // Empty strings are passed as the last two arguments. When context is null
                        // no dialog appears, but onFinish is still called below.
                        updateService!!.showUpdateAvailDialog(context, "", "")
                    }
                }
                listener?.onFinish()
            }
        }
    }

    /**
     * Shows a dialog telling that no newer version is available.
     */
    private fun showNoUpdateDialog() {
        DialogHelper.createDialog(context)
                .setTitle(R.string.tip)
                .setMessage(R.string.no_update_version)
                .setPositiveButton(R.string.confirm, null)
                .show()
    }

    interface FinishListener{
        fun onFinish()
    }
}
