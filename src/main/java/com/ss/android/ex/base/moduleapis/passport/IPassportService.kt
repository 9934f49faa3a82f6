/*
 * Service contract for login state, network logout, and loading and saving user data.
 */
package com.ss.android.ex.base.moduleapis.passport

import com.bytedance.news.common.service.manager.IService

interface IPassportService : IService {
    /**
     * 当前是否已登陆
     */
    val isLoggedIn: Boolean


    fun logoutOfNetwork()

    /**
     * 读取用户信息
     */
    fun loadData()

    /**
     * 存储用户信息
     */
    fun saveData()
}
