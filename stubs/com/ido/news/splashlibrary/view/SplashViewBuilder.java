/*
 * Stand-in for the splash-ad library (com.ido.news.splashlibrary), an ad service that can't be
 * had here: collects the splash settings and builds the SplashView.
 */
package com.ido.news.splashlibrary.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.ido.news.splashlibrary.callback.SplashCallBack;

/**
 * Builds the SplashView from the stored callback and view group; the ad-id and full-screen setters
 * keep nothing.
 */
public class SplashViewBuilder {

    final Activity activity;
    ViewGroup viewGroup;
    SplashCallBack callBack;

    public SplashViewBuilder(Activity activity) {
        this.activity = activity;
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTtAppId(String id) {
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setIsFullShow(boolean isFullShow) {
        return this;
    }

    public SplashViewBuilder setCallBack(SplashCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public SplashView creat() {
        return new SplashView(this);
    }
}
