/*
 * Keeps index-page flags in a named preference store, reached through a process-wide singleton.
 * init must run before getInstance, which throws IllegalStateException until then.
 */
package com.ss.android.ex.business.index

import android.app.Application
import android.content.Context
import com.ss.android.ex.framework.storage.PreferenceStore

class IndexSharedPreference private constructor(context: Context) : PreferenceStore(context, DATA_NAME) {

    /**
     * Defaults to true when the flag has never been written.
     */
    val isSongNew: Boolean
        get() = getBoolean(KEY_SONG_NEW, true)

    fun setSongNew(isNew: Boolean) {
        putBoolean(KEY_SONG_NEW, isNew)
    }

    companion object {
        private const val DATA_NAME = "ex_index_shared_preference_data"

        private const val KEY_SONG_NEW = "ex_index_is_song_new"

        @Volatile
        private var instance: IndexSharedPreference? = null

        /**
         * Double-checked locking on the class object, together with the volatile field, creates
         * one instance even when init calls race; later calls do nothing.
         */
        fun init(application: Application) {
            if (instance == null) {
                synchronized(IndexSharedPreference::class.java) {
                    if (instance == null) {
                        instance = IndexSharedPreference(application)
                    }
                }
            }
        }

        fun getInstance(): IndexSharedPreference {
            if (instance == null) {
                throw IllegalStateException("ExIndexSp is not init!")
            }
            return instance!!
        }
    }
}
