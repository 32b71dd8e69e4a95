/* Stand-in for the androidx.databinding runtime (DataBindingComponent): the app defines no binding
 * adapters, so the component has no members. */
package androidx.databinding;

public interface DataBindingComponent {
}
