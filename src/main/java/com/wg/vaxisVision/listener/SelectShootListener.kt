/*
 * Callback for picking an existing placement within a shoot, or asking to create one for a shoot
 * id.
 */
package com.wg.vaxisVision.listener

interface SelectShootListener {
    fun selectPlacement(shootId: String, placementId: Int, shootName: String, placementName: String)
    fun createPlacement(shootId: String)
}
