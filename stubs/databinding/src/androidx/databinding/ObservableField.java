// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime and adapters are
// served by no registry): only the members the app's binding classes and screens call, written
// from those callers. The served databinding-common brings Observable and the annotations.
package androidx.databinding;

import java.util.Objects;

/** A value that tells its observers when it changes. */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (!Objects.equals(value, mValue)) {
            mValue = value;
            notifyChange();
        }
    }
}
