/*
 * Keeps the current monochrome and onion-peel filter states in one lazily created shared instance
 * reached through getInstance. Each getter returns null until its setter has run.
 */
package com.wg.vaxisVision.entity

/**
 *  视频播放状态管理器
 */
class VideoStateManager {

    private var monochromeState: MonochromeState? = null
    private var onionPeelState: OnionPeelState? = null

    companion object {
        private var videoStateManager: VideoStateManager? = null

        /**
         * The first call builds and stores the instance; every later call returns that same stored
         * one.
         */
        fun getInstance() = videoStateManager?: VideoStateManager().let {
            videoStateManager = it
            it
        }
    }

    /**     单色滤镜状态
     *
     *      getMonochromeState 获取单色滤镜状态
     *      setMonochromeFilterState 设置单色滤镜状态
     */
    fun getMonochromeState() = monochromeState

    fun setMonochromeFilterState(state: MonochromeState) {
        this.monochromeState = state
    }

    /**     底片滤镜状态
     *
     *      getOnionPeelState 获取底片滤镜状态
     *      setOnionPeelState 设置底片滤镜状态
     */

    fun getOnionPeelState() = onionPeelState

    fun setOnionPeelState(state: OnionPeelState) {
        this.onionPeelState = state
    }

    /**
     * Only the monochrome state is reset here; the onion-peel state stays as last set.
     */
    fun clean() {
        monochromeState = null
    }

}
