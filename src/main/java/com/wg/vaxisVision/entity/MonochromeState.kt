/*
 * Holds whether monochrome is on and which colour index is chosen.
 */
package com.wg.vaxisVision.entity

class MonochromeState(var isOpen:Boolean, var colorIndex:Int)
