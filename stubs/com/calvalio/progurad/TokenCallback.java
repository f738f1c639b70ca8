/*
 * Stand-in for the Unicom carrier SDK's token callback (com.calvalio.progurad.TokenCallback): gets
 * the carrier's answer to a number check as JSON text.
 */
package com.calvalio.progurad;

public interface TokenCallback {
    void onResult(String json);
}
