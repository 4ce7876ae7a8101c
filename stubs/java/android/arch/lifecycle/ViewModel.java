/* Stand-in for android.arch.lifecycle:viewmodel's ViewModel (not served by Maven Central). */
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
