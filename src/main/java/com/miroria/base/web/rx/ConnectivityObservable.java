/*
 * Adapts ConnectivityManager network callbacks into an RxJava emission source that emits CONNECTED
 * or DISCONNECTED codes. Subscribing stores the emitter and registers a callback for
 * internet-capable networks. The class is its own Disposable, so disposing the subscription
 * unregisters the callback and clears the emitter. The emitter field is shared between the
 * subscribing thread, the system callback thread and dispose.
 */
package com.miroria.base.web.rx;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConnectivityObservable implements ObservableOnSubscribe<Integer>, Disposable {

    /**
     * The codes are plain ints marked with a source-only annotation, so nothing of the annotation
     * survives compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionState {
        //State Constants
        int CONNECTED = 101;
        int DISCONNECTED = 102;
    }

    private final ConnectivityManager mConnectivityManager;
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // The null check drops callbacks that arrive after dispose has cleared the emitter. It
            // reads the field once, as dispose may clear it on another thread in between.
            ObservableEmitter<Integer> emitter = mEmitter;
            if (emitter != null) emitter.onNext(ConnectionState.CONNECTED);
        }

        @Override
        public void onLost(Network network) {
            ObservableEmitter<Integer> emitter = mEmitter;
            if (emitter != null) emitter.onNext(ConnectionState.DISCONNECTED);
        }
    };
    public ObservableEmitter<Integer> mEmitter;
    private NetworkRequest mNetworkRequest;

    public ConnectivityObservable(ConnectivityManager manager) {
        mConnectivityManager = manager;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> networkStateEmitter) {
        // The emitter is stored before the callback is registered, so early callbacks already have
        // a target. setDisposable(this) makes downstream disposal call dispose, which unregisters
        // the callback.
        mEmitter = networkStateEmitter;
        mEmitter.setDisposable(this);

        // Only networks that report the internet capability trigger onAvailable and onLost.
        mNetworkRequest = new NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build();
        mConnectivityManager.registerNetworkCallback(mNetworkRequest, mNetworkCallback);
    }

    @Override
    public void dispose() {
        // The emitter is cleared first, so callbacks still in flight see null and drop their
        // event.
        mEmitter = null;
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        mNetworkRequest = null;
    }

    @Override
    public boolean isDisposed() {
        // Because disposal is judged by the request field, this also reports true before subscribe
        // has run.
        return mNetworkRequest == null;
    }
}
