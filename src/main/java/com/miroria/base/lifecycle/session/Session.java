/*
 * Contract for a session exposing its id, state, version id, whether it is active and a stream of
 * states.
 */
package com.miroria.base.lifecycle.session;

import io.reactivex.Observable;

public interface Session {

    int getId();

    int getState();
    Observable<Integer> asObservable();
    int getVersionId();

    boolean isActive();

}
