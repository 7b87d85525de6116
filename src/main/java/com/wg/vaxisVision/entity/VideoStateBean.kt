package com.wg.vaxisVision.entity

/**
 * 视频播放滤镜状态
 */
class VideoStateBean {
}
