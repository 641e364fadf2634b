// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime and adapters are
// served by no registry): only the members the app's binding classes and screens call, written
// from those callers. The served databinding-common brings Observable and the annotations.
package androidx.databinding;

/** A float value that tells its observers when it changes. */
public class ObservableFloat extends BaseObservable {
    private float mValue;

    public ObservableFloat() {
    }

    public float get() {
        return mValue;
    }

    public void set(float value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
