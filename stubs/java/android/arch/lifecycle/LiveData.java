/*
 * Stand-in for android.arch.lifecycle:livedata-core's LiveData (not served by Maven Central): the members that
 * support-fragment 28's LoaderManagerImpl calls. Observers are told of values while their owner is started.
 */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private final Map<Observer<? super T>, LifecycleOwner> mObservers = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private T mData;
    private boolean mHasData;
    private int mActiveCount;

    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || mObservers.containsKey(observer)) {
            return;
        }
        mObservers.put(observer, owner);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    removeObserver(observer);
                } else if (event == Lifecycle.Event.ON_START) {
                    // Resends the value on every start, unlike the library, which skips values the
                    // observer has already received.
                    if (mHasData && mObservers.containsKey(observer)) {
                        observer.onChanged(mData);
                    }
                }
            }
        });
        // Counts every observer at registration, so onActive can run while no owner is started;
        // the library counts only observers whose owner is started.
        if (++mActiveCount == 1) {
            onActive();
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (mObservers.remove(observer) != null && --mActiveCount == 0) {
            onInactive();
        }
    }

    protected void setValue(T value) {
        mData = value;
        mHasData = true;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : new ArrayList<>(mObservers.entrySet())) {
            if (entry.getValue().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                entry.getKey().onChanged(value);
            }
        }
    }

    protected void postValue(final T value) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    public T getValue() {
        return mHasData ? mData : null;
    }

    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
