package com.wg.vaxisVision.connector.functions

/**
 * Device Function Callback, When performFilterFunction Function Return
 * <p>Device Function Callback</p>
 * @property error Error?
 * @property didCloseFilters Set<FilterType>?
 */
data class FilterFunctionCallback(
    val error: Error?,
    val didCloseFilters: Set<FilterType>?
)
