package com.beltevo.clock.utils;

import android.content.Context;

/**
 * Opens the phone maker's permission page for this app, or the app-details page.
 */
public class PermissionPageUtils {

    private final Context mContext;

    public PermissionPageUtils(Context context) {
        this.mContext = context;
    }

    public void jumpPermissionPage() {
        if (HelpChannelUtils.isHW()) {
            HelpChannelUtils.goHWPActivity(mContext);
        } else if (HelpChannelUtils.isVivo()) {
            HelpChannelUtils.goVVPActivity(mContext);
        } else {
            HelpChannelUtils.goIntentSetting(mContext);
        }
    }
}
