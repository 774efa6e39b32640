// Stand-in: the partner's in-venue screen (Bypass, J46), a plain stand-in as the first commit has it; it shows a blank screen.
package com.weltavel.weltavel;

import android.app.TabActivity;

/**
 * Tab-based activity; adds nothing to TabActivity.
 */
public class MainActivity extends TabActivity {

}
