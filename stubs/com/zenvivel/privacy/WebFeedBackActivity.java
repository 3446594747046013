/*
 * Stand-in for the maker's privacy library (com.zenvivel.privacy), which no registry serves:
 * the feedback page.
 */
package com.zenvivel.privacy;

public class WebFeedBackActivity extends TextPageActivity {

    @Override
    String pageTitle() {
        return "Feedback";
    }

    @Override
    String pageText() {
        return "Feedback is sent through a web page, which can't be reached here.";
    }
}
