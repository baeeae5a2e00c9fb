package com.zaldavia.tiger;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void mainScreenOpens() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals("Settings", ((Button) main.findViewById(R.id.main_setting_btn)).getText().toString());
	}
}
