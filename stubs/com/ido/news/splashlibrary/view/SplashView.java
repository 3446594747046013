/*
 * Stand-in for the splash-ad library (com.ido.news.splashlibrary), an ad service that can't be
 * had here: no ad can be loaded, so show() reports onFailed at once.
 */
package com.ido.news.splashlibrary.view;

public class SplashView {

    private final SplashViewBuilder builder;

    SplashView(SplashViewBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        if (builder.callBack != null) {
            builder.callBack.onFailed();
        }
    }
}
