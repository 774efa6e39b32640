// Stand-in: the partner's in-venue screen (Bypass), a plain stand-in; it shows a blank screen.
package com.weltavel.weltavel;

import android.app.TabActivity;

/**
 * Tab-based activity; adds nothing to TabActivity.
 */
public class MainActivity extends TabActivity {

}
