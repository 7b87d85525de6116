/*
 * Declares an empty public class that holds no state and no behavior.
 */
package com.wg.vaxisVision;

public class DataBindingTriggerClass {}
