/*
 * Opens the payment result screen. start stores an OrderResultBean in the intent under
 * "KEY_ALL_IN_ALL", and OrderResultFragment reads it back from the hosting activity's intent.
 */
package com.ss.android.ex.business.order.payresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.order.R
import com.ss.android.ex.business.order.bean.OrderResultBean

class OrderResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // If a patch registered in changeQuickRedirect handles this call, the method returns here
        // and the layout is never set.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 20464).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_result_activity)
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun start(context: Context, result: OrderResultBean?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, result), this, changeQuickRedirect, false, 20468).isSupported) {
                return
            }
            // A null bean opens nothing. The fragment depends on this, because it casts the extra
            // without a null check.
            if (result == null) return

            val intent = Intent(context, OrderResultActivity::class.java)
            intent.putExtra("KEY_ALL_IN_ALL", result)
            context.startActivity(intent)
        }
    }
}
