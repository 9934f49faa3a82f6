/*
 * Wraps a view and its context for subclasses, with typed child lookup and visibility toggles that
 * ignore null. Use the two-argument constructor before any lookup, because the empty one leaves
 * rootView, itemView and context unset.
 */
package com.ss.android.ex.base.holder

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View

abstract class BaseViewHolder2 {

    /**
     * 获取根View
     */
    var rootView: View? = null

    lateinit var itemView: View

    lateinit var context: Context

    private var activity: Activity? = null

    constructor()

    constructor(context: Context?, view: View?) {
        rootView = view
        // These non-null casts throw if the view or context is null.
        itemView = view as View
        this.context = context as Context
        if (context is Activity) {
            this.activity = context
        }
    }

    fun getActivity(): Activity? {
        return activity
    }

    fun <T> findViewById(id: Int): T {
        // The cast is unchecked, so a wrong T fails only where the result is used.
        return rootView!!.findViewById<View>(id) as T
    }

    fun <T> findChildView(id: Int): T {
        return rootView!!.findViewById<View>(id) as T
    }

    fun hideView(view: View?) {
        if (view != null) {
            view.visibility = View.GONE
        }
    }

    fun showView(view: View?) {
        if (view != null) {
            view.visibility = View.VISIBLE
        }
    }

    fun hide() {
        if (rootView != null) {
            rootView!!.visibility = View.GONE
        }
    }

    fun show() {
        if (rootView != null) {
            rootView!!.visibility = View.VISIBLE
        }
    }

    open fun getResources(): Resources {
        // Throws when the context passed in was not an Activity.
        return activity!!.getResources()
    }
}
