package com.beltevo.clock.utils;

import android.content.Context;

import com.zenvivel.umlibrary.UMPostUtils;

public class AppUtils {

    /**
     * Starts the third-party SDKs; only called once the user has agreed to the agreement.
     */
    public static void initThirdSdk(Context context) {
        UMPostUtils.INSTANCE.init(context.getApplicationContext());
    }
}
