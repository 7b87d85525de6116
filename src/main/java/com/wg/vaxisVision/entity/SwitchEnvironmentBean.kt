/*
 * Holds a name, a url and a share url for one environment.
 */
package com.wg.vaxisVision.entity

class SwitchEnvironmentBean(
    var name: String,
    var url: String,
    var shareUrl: String
)
