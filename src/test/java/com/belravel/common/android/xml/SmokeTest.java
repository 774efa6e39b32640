package com.belravel.common.android.xml;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test public void appName() {
		assertEquals("Red Wings", RuntimeEnvironment.getApplication().getString(com.belravel.nhl.redwings.R.string.app_name));
	}
}
