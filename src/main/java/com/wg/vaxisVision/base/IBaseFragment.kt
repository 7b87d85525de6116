/*
 * These are setup hooks, and BaseActivity calls all of them except onContentReload from onCreate,
 * in a fixed order.
 */
package com.wg.vaxisVision.base

interface IBaseFragment {
    /**
     * 初始化参数
     */
    fun initParam()

    /**
     * 初始化数据
     */
    fun initData()


    /**
     * view调用
     */
    fun initViewObservable()

    /**
     * 初始化View的点击事件
     */
    fun initListener()

    /**
     * 重新加载页面
     */
    fun onContentReload()
}
