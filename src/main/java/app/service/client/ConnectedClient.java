/*
 * Extends a_2 with a parameterless connect() that every implementer must provide.
 */
package app.service.client;

import H3.a_2;

public interface ConnectedClient extends a_2 {
    void connect();
}
