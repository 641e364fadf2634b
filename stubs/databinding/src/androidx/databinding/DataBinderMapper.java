// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime and adapters are
// served by no registry): only the members the app's binding classes and screens call, written
// from those callers. The served databinding-common brings Observable and the annotations.
package androidx.databinding;

import android.view.View;

/** Gives the binding of a layout id; the app's generated DataBinderMapperImpl extends it. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
