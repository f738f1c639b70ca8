package com.calvalio.login_failure.mvp;

/**
 * The screen shown when a stored account can no longer sign in by itself: the player types the
 * password again.
 */
public interface AgainLoginView extends AccountLoginView {
}
