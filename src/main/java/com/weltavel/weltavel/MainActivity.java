package com.weltavel.weltavel;

import android.app.TabActivity;

/**
 * Tab-based activity; adds nothing to TabActivity.
 */
public class MainActivity extends TabActivity {

}
