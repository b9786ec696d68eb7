// Stand-in for androidx.databinding.DataBindingComponent, the interface the data binding compiler generates into
// each app (this app declares no binding adapters, so it has no methods).
package androidx.databinding;

public interface DataBindingComponent {
}
