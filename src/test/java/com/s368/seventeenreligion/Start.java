/*
 * The app's start here, where Robolectric is the Android host: launches the real MainActivity
 * through its life cycle. Run: mvn -q test -Dtest=Start -Dbirthday=yyyy-MM-dd
 * With -Dbirthday it answers the first-start owner dialog with that date as a user would, then
 * prints what the screen shows.
 */
package com.s368.seventeenreligion;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String birthday = System.getProperty("birthday", "");
		if (dialog != null && dialog.isShowing()) {
			if (birthday.isEmpty()) {
				System.out.println("The owner dialog waits for a birth date: give -Dbirthday=yyyy-MM-dd");
				return;
			}
			String[] date = birthday.split("-");
			DatePicker datePicker = dialog.findViewById(R.id.datePicker_birthday);
			datePicker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
					Integer.parseInt(date[2]));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int id : new int[] { R.id.text_header, R.id.text_body, R.id.text_birthday,
				R.id.text_anniversary }) {
			System.out.println(((TextView) activity.findViewById(id)).getText());
		}
	}
}
