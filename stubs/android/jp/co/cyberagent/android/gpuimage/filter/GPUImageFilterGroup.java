// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

/** A chain of filters, drawn in list order. */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup() {
        this(null);
    }

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters == null ? new ArrayList<>() : filters;
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    /** The chain with every nested group replaced by its own filters. */
    public List<GPUImageFilter> getMergedFilters() {
        List<GPUImageFilter> merged = new ArrayList<>();
        for (GPUImageFilter filter : filters) {
            if (filter instanceof GPUImageFilterGroup) merged.addAll(((GPUImageFilterGroup) filter).getMergedFilters());
            else merged.add(filter);
        }
        return merged;
    }
}
