/*
 * Screen that hosts the message list. Every method first hands its arguments to PatchProxy with
 * the shared changeQuickRedirect. If the proxy reports the call as supported, the method returns
 * without running its own body. onCreate sets the page tag, the layout and the title. onViewReady
 * then places a new MessageListFragment in the fl_fragment container.
 */
package com.ss.android.ex.business.mine.messagelist

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.business.mine.R

class MessageListActivity : ExTitleBarActivity<BasePresenter<Any>>() {

    companion object {
        /**
         * Shared by the companion and instance methods as the redirect target for every PatchProxy
         * check. While it is null, each method normally runs its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun start(context: Context) {
            if(PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 18559).isSupported){
                return
            }
            // No extras are added, so the screen always opens the same list.
            val intent = Intent(context, MessageListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 18555).isSupported){
            return
        }
        setExPage(ExPage.TeachersIFollowedActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_message_list_scafold)
        findViewById<TitleBar>(R.id.title_bar).setTitle("消息通知")
    }

    override fun onViewReady() {
        if(PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 18556).isSupported){
            return
        }
        super.onViewReady()
        // replace clears whatever fragment is already in fl_fragment, so a second onViewReady does
        // not stack two lists.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_fragment, MessageListFragment())
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Unlike commit, this does not throw if the activity state was already saved. In that case
        // the transaction can be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
