/* Stand-in for android.arch.lifecycle:livedata's Observer (not served by Maven Central), as support-fragment 28 uses it. */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
