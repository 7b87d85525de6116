/*
 * Empty class with no members; an instance carries only its type.
 */
package com.wg.vaxisVision.event

class UploadStateEvent
