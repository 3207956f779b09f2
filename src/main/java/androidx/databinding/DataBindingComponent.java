package androidx.databinding;

/**
 * The app's binding component: its layouts use no custom binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
