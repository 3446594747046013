package com.beltevo.clock.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the main screen, which hosts fragments.
 */
public class BasAct extends FragmentActivity {
}
