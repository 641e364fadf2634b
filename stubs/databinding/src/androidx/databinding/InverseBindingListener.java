// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime and adapters are
// served by no registry): only the members the app's binding classes and screens call, written
// from those callers. The served databinding-common brings Observable and the annotations.
package androidx.databinding;

/** Told when a two-way bound view attribute changed, so the binding writes it back. */
public interface InverseBindingListener {
    void onChange();
}
