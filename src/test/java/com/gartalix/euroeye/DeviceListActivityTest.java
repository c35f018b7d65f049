/*
 * Checks the launcher's first state with nothing stored: DeviceListActivity lists no devices,
 * shows the add button and hides the back button. The back button is INVISIBLE rather than GONE,
 * so it still keeps its place in the layout.
 */
package com.gartalix.euroeye;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	@Test
	public void launcherShowsEmptyListAndAddButton() {
		DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		assertEquals(0, ((ListView) activity.findViewById(R.id.lvDeviceList)).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ibAdd).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ibBack).getVisibility());
	}
}
