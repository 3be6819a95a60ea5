package androidx.databinding;

/** The app's binding component: a normal build generates it from the binding adapters; none of them needs an instance. */
public interface DataBindingComponent {
}
