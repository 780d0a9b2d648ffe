/*
 * Callback contract for receiving session updates, implemented by CrossPromo.
 */
package com.miroria.base.crosspromo;

import com.miroria.base.lifecycle.session.Session;

public interface SessionConsumer {

    void onSessionUpdate(Session session);
}
