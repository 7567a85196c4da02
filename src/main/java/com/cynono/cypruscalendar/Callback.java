/*
 * Generic one-method callback that receives a single value of type P.
 */
package com.cynono.cypruscalendar;

public interface Callback<P> {
    void run(P param);
}
