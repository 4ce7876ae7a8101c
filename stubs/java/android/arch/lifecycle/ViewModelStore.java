/* Stand-in for android.arch.lifecycle:viewmodel's ViewModelStore (not served by Maven Central). */
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {

    final Map<String, ViewModel> mMap = new HashMap<>();

    public final void clear() {
        for (ViewModel viewModel : mMap.values()) {
            viewModel.onCleared();
        }
        mMap.clear();
    }
}
