/*
 * Stand-in for the maker's privacy library (com.zenvivel.privacy), which no registry serves:
 * the privacy policy page.
 */
package com.zenvivel.privacy;

public class PrivacyPolicyActivity extends TextPageActivity {

    @Override
    String pageTitle() {
        return "Privacy policy";
    }

    @Override
    String pageText() {
        return "Alarms, timers and settings are stored on this device only.";
    }
}
