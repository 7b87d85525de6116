/*
 * Keeps a GPUImageView's filter chain in step with device functions: each FilterType has at most
 * one filter instance in filtersMap, and the view gets either a plain GPUImageFilter or a
 * GPUImageFilterGroup built from filters. Opening a type creates its filter from the payload,
 * evicts types that cannot run alongside it and reports them to the caller. Setting pushes new
 * payload values into the existing instance, and closing removes it. After each change the map
 * values are copied and sorted by serial number, so the group order follows those numbers, not the
 * order types were opened. Each payload must be the subclass matching its type, since every branch
 * casts it unchecked.
 */
package com.wg.vaxisVision.connector.utils

import android.util.Log

import com.wg.vaxisVision.connector.filter.GPUImageFocusPeakFilter
import com.wg.vaxisVision.connector.filter.GPUImageKeyValueFilter
import com.wg.vaxisVision.connector.filter.GPUImageMonochromeFilter
import com.wg.vaxisVision.connector.filter.GPUImageSharpenFilter
import com.wg.vaxisVision.connector.filter.GPUImageTransformFilterCopy
import com.wg.vaxisVision.connector.filter.GPUImageZebraPatternFilter
import com.wg.vaxisVision.connector.filter.GPUPseudoColorFilter
import com.wg.vaxisVision.connector.functions.DeviceFunctionPayload
import com.wg.vaxisVision.connector.functions.FilterType
import com.wg.vaxisVision.connector.functions.KeyValuePayload
import com.wg.vaxisVision.connector.functions.MonochromePayload
import com.wg.vaxisVision.connector.functions.PeakingPayload
import com.wg.vaxisVision.connector.functions.SharpenPayload
import com.wg.vaxisVision.connector.functions.TransformPayload
import com.wg.vaxisVision.connector.functions.ZebraPayload
import com.wg.vaxisVision.connector.utils.Lut.LoadLutDataPayload
import com.wg.vaxisVision.connector.utils.Lut.getLutBitmap

import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter

class GPUImageFilterAdjuster(
    private val gpuimageView: GPUImageView
) {
    private val TAG = "com.wg.wgsocket.GPUImageFilterAdjuster"

    // 渲染链集合
    private var filters = listOf<GPUImageFilter>()
    /**
     * One live filter per type; mutableMapOf keeps insertion order, which decides the order of
     * filters with equal serial numbers because sortedBy is stable.
     */
    private var filtersMap = mutableMapOf<FilterType, GPUImageFilter>()
    /**
     * Replaced by a new group after each add or remove instead of being changed in place.
     */
    private var filterGroup = GPUImageFilterGroup()

    init {
        // Starts with a pass-through filter so the view renders unfiltered frames before any type
        // is opened.
        initFilterConfig()
    }

    /**
     * 打开渲染链中的滤镜效果
     * @param type 要打开的滤镜类型
     */
    internal fun openSomeFilter(type: FilterType, payload: DeviceFunctionPayload): Set<FilterType> {
        // Holds the types evicted because they conflict with type; stays empty when type was
        // already open.
        var unableUseFilters = emptySet<FilterType>()

        if (!filtersMap.keys.contains(type)) {
            // The new filter is created, conflicting types are removed and filters is re-sorted;
            // the group is then rebuilt and assigned so the view picks up the new chain.
            unableUseFilters = combinationFilters(type, payload)
            filterGroup = GPUImageFilterGroup(filters)
            gpuimageView.filter = filterGroup

        } else {
            // For a type that is already open, only Lut and Transform take the new payload here;
            // reopening any other type leaves its filter unchanged and ignores payload.
            when {
                (type == FilterType.Lut && filtersMap.keys.contains(type)) -> {
                    setSomeFilter(type, payload)
                }

                (type == FilterType.Transform && filtersMap.keys.contains(type)) -> {
                    setSomeFilter(type, payload)
                }
            }
        }

        return unableUseFilters
    }

    /**
     * 设置某个滤镜的滤镜效果
     * @param type 滤镜类型
     * @param payload 对应滤镜要设置的值
     */
    internal fun setSomeFilter(type: FilterType, payload: DeviceFunctionPayload) {
        // Types that are not open are ignored, so this path never creates a filter.
        if (!filtersMap.keys.contains(type)) return

        when (type) {
            FilterType.Zebra -> {
                val filter = filtersMap[type] as GPUImageZebraPatternFilter
                filter.setThreshold((payload as ZebraPayload).percentage)
            }

            FilterType.Peak -> {
                val filter = filtersMap[type] as GPUImageFocusPeakFilter
                with(payload as PeakingPayload) {
                    val cValue = percentage
                    val colorIndex = color

                    filter.setColorIndex(colorIndex)
                    filter.setThreshold(cValue)
                }
            }

            FilterType.Lut -> {
                val filter = filtersMap[type] as GPUImageLookupFilter
                val lutBitmap = (payload as LoadLutDataPayload).getLutBitmap()
                filter.setBitmap(lutBitmap)
            }

            FilterType.Transform -> {
                val filter = filtersMap[type] as GPUImageTransformFilterCopy
                // The payload percentage becomes a Y-axis scale matrix; closeSomeFilter later
                // resets it with a scale of 1.
                val matrix = YLTransform3DMakeScaleY((payload as TransformPayload).percentage)
                filter.setTransform3D(matrix)
            }

            FilterType.Monochrome -> {
                val filter = filtersMap[type] as GPUImageMonochromeFilter
                filter.setColorIndex((payload as MonochromePayload).color)
            }

            FilterType.Sharpen -> {
                val filter = filtersMap[type] as GPUImageSharpenFilter
                filter.setSharpness((payload as SharpenPayload).percentage)
            }

            FilterType.KeyValue -> {
                val filter = filtersMap[type] as GPUImageKeyValueFilter
                with(payload as KeyValuePayload) {
                    val bitmap = bitmap
                    // A null bitmap keeps whatever image the filter already holds.
                    bitmap?.let(filter::setBitmap)

                    val threshold = percentage
                    val colorValue = color
                    val bgColorValue = bgColor
                    val isColorClose = isColor

                    // Without a new bitmap the picture flag is forced to false whatever isPic
                    // says, e.g. isPic = true with bitmap = null still passes false.
                    if (bitmap == null) {
                        filter.setIsPicClose(false)

                    } else {
                        filter.setIsPicClose(isPic)
                    }

                    filter.setColorValue(colorValue)
                    filter.setThreshold(threshold)
                    filter.setBgColorValue(bgColorValue)
                    filter.setIsColorClose(isColorClose)
                }
            }

            else -> Log.e(TAG, "未有当前类型(${type.name})的设置处理")
        }
    }

    /**
     * 关闭渲染链中的滤镜效果
     * @param type 要关闭的滤镜类型
     */
    internal fun closeSomeFilter(type: FilterType) {
        // Closing a type that is not open does nothing.
        if (filtersMap.keys.contains(type)) {
            // Once opened, Transform is never removed: closing resets its Y scale to 1 and leaves
            // it in the chain at serial number 15.
            if (type == FilterType.Transform) {
                val filter = filtersMap[type] as GPUImageTransformFilterCopy
                val matrix = YLTransform3DMakeScaleY(1f)
                filter.setTransform3D(matrix)

            } else {
                filtersMap.remove(type)

                // Copies the remaining filters in map insertion order before sorting, the same
                // copy-and-sort done in combinationFilters.
                val newList = ArrayList<GPUImageFilter>(filtersMap.values.size)
                repeat(filtersMap.values.size) { index ->
                    newList.add(filtersMap.values.elementAt(index))
                }

                filters = newList.sortedBy { it.getSerialNumber() }

                filterGroup = GPUImageFilterGroup(filters)
                // With every type closed the view gets a fresh pass-through filter instead of an
                // empty group.
                gpuimageView.filter = if (filters.isEmpty()) GPUImageFilter() else filterGroup
            }
        }
    }

    /**
     * 滤镜属性配置初始化
     */
    private fun initFilterConfig() {
        // The list entry and the view's filter are two separate pass-through instances.
        filters = arrayListOf(GPUImageFilter())
        gpuimageView.filter = GPUImageFilter()
    }

    /**
     * 渲染链添加滤镜
     * @param type 增加的滤镜类型
     */
    private fun combinationFilters(type: FilterType, payload: DeviceFunctionPayload): Set<FilterType> {
        val unableUseFilters = mutableSetOf<FilterType>()

        val filter = createFilterForType(type, payload)
        // The new filter is stored before conflicts are checked; no branch removes the type being
        // added, so it always survives.
        filtersMap[type] = filter

        // Each branch evicts only what it lists: Zebra evicts Lut, Peak evicts Pseudo, Lut evicts
        // Pseudo and Zebra, Pseudo evicts Peak and Lut. Example: with Zebra and Pseudo open,
        // opening Lut removes both and returns {Pseudo, Zebra}.
        when (type) {
            FilterType.Zebra -> {
                if (filtersMap.keys.contains(FilterType.Lut)) {
                    filtersMap.remove(FilterType.Lut)
                    unableUseFilters.add(FilterType.Lut)
                }
            }

            FilterType.Peak -> {
                if (filtersMap.keys.contains(FilterType.Pseudo)) {
                    filtersMap.remove(FilterType.Pseudo)
                    unableUseFilters.add(FilterType.Pseudo)
                }
            }

            FilterType.Lut -> {
                if (filtersMap.keys.contains(FilterType.Pseudo)) {
                    filtersMap.remove(FilterType.Pseudo)
                    unableUseFilters.add(FilterType.Pseudo)
                }

                if (filtersMap.keys.contains(FilterType.Zebra)) {
                    filtersMap.remove(FilterType.Zebra)
                    unableUseFilters.add(FilterType.Zebra)
                }
            }

            FilterType.Monochrome, FilterType.Sharpen, FilterType.KeyValue -> {}

            FilterType.Pseudo -> {
                if (filtersMap.keys.contains(FilterType.Peak)) {
                    filtersMap.remove(FilterType.Peak)
                    unableUseFilters.add(FilterType.Peak)
                }

                if (filtersMap.keys.contains(FilterType.Lut)) {
                    filtersMap.remove(FilterType.Lut)
                    unableUseFilters.add(FilterType.Lut)
                }
            }

            else -> Log.e(TAG, "未实现当前类型(${type.name})的处理")
        }

        // 排序
        val newList = ArrayList<GPUImageFilter>(filtersMap.values.size)
        repeat(filtersMap.values.size) { index ->
            newList.add(filtersMap.values.elementAt(index))
        }
        // Ascending serial numbers order Pseudo (1), Lut (3), Peak (4), Zebra (10) and Transform
        // (15); Monochrome, Sharpen and KeyValue get no number here, so their place depends on
        // what getSerialNumber returns when none was set.
        filters = newList.sortedBy { it.getSerialNumber() }

        return unableUseFilters
    }

    // 创建新的滤镜实例
    private fun createFilterForType(type: FilterType, payload: DeviceFunctionPayload): GPUImageFilter {
        // Builds a fresh instance configured from payload; the serial numbers set here are what
        // the chain is sorted by.
        return when (type) {
            FilterType.Zebra -> GPUImageZebraPatternFilter().apply {
                val cValue = (payload as ZebraPayload).percentage

                setThreshold(cValue)
                setSerialNumber(10)
            }

            FilterType.Peak -> {
                with(payload as PeakingPayload) {
                    val cValue = percentage
                    val colorIndex = color

                    GPUImageFocusPeakFilter(colorIndex).apply {
                        setColorIndex(colorIndex)
                        setThreshold(cValue)
                        setSerialNumber(4)
                    }
                }
            }

            FilterType.Lut -> {
                GPUImageLookupFilter().apply {
                    val lutBitmap = (payload as LoadLutDataPayload).getLutBitmap()
                    setBitmap(lutBitmap)
                    setSerialNumber(3)
                }
            }

            FilterType.Transform -> {
                val value = (payload as TransformPayload).percentage
                GPUImageTransformFilterCopy().apply {
                    setTransform3D(YLTransform3DMakeScaleY(value))
                    setSerialNumber(15)
                }
            }

            FilterType.Monochrome -> GPUImageMonochromeFilter().apply {
                setColorIndex((payload as MonochromePayload).color)
            }

            FilterType.Sharpen -> GPUImageSharpenFilter().apply {
                setSharpness((payload as SharpenPayload).percentage)
            }

            FilterType.KeyValue -> GPUImageKeyValueFilter().apply {
                with(payload as KeyValuePayload) {
                    val bitmap = bitmap
                    val threshold = percentage
                    val colorValue = color
                    val bgColorValue = bgColor
                    val isColorClose = isColor
                    val isPicClose = isPic


                    // Unlike setSomeFilter, the bitmap and isPic are passed through unchanged,
                    // even when bitmap is null.
                    setBitmap(bitmap)
                    setColorValue(colorValue)
                    setThreshold(threshold)
                    setBgColorValue(bgColorValue)
                    setIsColorClose(isColorClose)
                    setIsPicClose(isPicClose)
                }
            }

            FilterType.Pseudo -> GPUPseudoColorFilter().apply {
                setSerialNumber(1)
            }
        }
    }
}
