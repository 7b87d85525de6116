// Stand-in for the androidx.databinding runtime (not served here): only what this app calls.
package androidx.databinding;

/** Marker for binding adapters' component; this app declares no adapters. */
public interface DataBindingComponent {
}
