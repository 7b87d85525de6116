// Stand-in for the binding mapper that this library's AAR would carry (data binding runtime not served here).
package com.chad.library;

/** The library binds none of this app's layouts. */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
