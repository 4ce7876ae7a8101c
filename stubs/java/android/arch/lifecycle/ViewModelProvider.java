/* Stand-in for android.arch.lifecycle:viewmodel's ViewModelProvider (not served by Maven Central). */
package android.arch.lifecycle;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore mStore;
    private final Factory mFactory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        mStore = store;
        mFactory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // A class with no canonical name gets a null key here; the library throws for it.
        String key = modelClass.getCanonicalName();
        ViewModel viewModel = mStore.mMap.get(key);
        if (!modelClass.isInstance(viewModel)) {
            viewModel = mFactory.create(modelClass);
            mStore.mMap.put(key, viewModel);
        }
        return (T) viewModel;
    }
}
