package androidx.databinding;

/**
 * Written by hand: the data binding compiler, which normally generates this interface, does not run
 * in this build. The app's layouts use no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
