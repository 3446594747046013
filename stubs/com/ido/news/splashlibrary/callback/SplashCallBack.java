/*
 * Stand-in for the splash-ad library (com.ido.news.splashlibrary), an ad service that can't be
 * had here: the callback the splash view reports to.
 */
package com.ido.news.splashlibrary.callback;

public interface SplashCallBack {

    void onSuccess();

    void onFailed();

    void onSkip();

    void onClick();
}
