/*
 * Robolectric tests that drive MainActivity the way a user would, against birth dates and member
 * lists saved to the default SharedPreferences beforehand. Each test seeds the preferences through
 * start, which clears the MemberList singleton and builds the activity through setup, so the list
 * is read from the saved JSON. Tests then act through menu items, dialogs and buttons, and check
 * the shown texts, toasts and share intents. The result texts are checked with assertShows, which
 * derives the expected values independently with java.time from the field today.
 */
package com.s368.seventeenreligion;

import static java.time.temporal.ChronoUnit.DAYS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Reference date for every expected value; resultScreenForPastAndComingSeventeenth replaces it
	 * with the New York date so it matches the default zone that test sets.
	 */
	private LocalDate today = LocalDate.now();
	private Application app;
	private SharedPreferences pref;
	private MainActivity activity;

	/**
	 * Clearing the static field makes the next MemberList.getInstance build a new list, so no list
	 * carries over from an earlier test or activity.
	 */
	@Before
	public void freshInstall() throws Exception {
		Field instance = MemberList.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		pref = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Month is stored 1-based, the same way start writes the owner's month.
	 */
	private JSONObject member(String name, LocalDate born) throws Exception {
		return new JSONObject().put("name", name).put("year", born.getYear())
				.put("month", born.getMonthValue()).put("day", born.getDayOfMonth());
	}

	/** Saves what earlier runs of the app would have saved, then starts it anew. */
	private void start(LocalDate owner, int defaultDisp, JSONObject... members) throws Exception {
		// The member list is saved as {"member":[...]}. default_disp is an index into that array:
		// 0 is the first member, and -1 leaves the owner shown, as the tests below expect. commit
		// writes synchronously, so the activity built next reads these values.
		pref.edit().putInt("year", owner.getYear()).putInt("month", owner.getMonthValue())
				.putInt("day", owner.getDayOfMonth()).putInt("default_disp", defaultDisp)
				.putString("member_list", new JSONObject().put("member", new JSONArray(members)).toString())
				.commit();
		restart();
	}

	private void restart() throws Exception {
		// The singleton must be cleared before the activity is built, so the list is loaded from
		// the preferences just written.
		freshInstall();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Relies on the menu item opening an AlertDialog; a menu item that opens nothing would leave a
	 * stale dialog from an earlier step.
	 */
	private AlertDialog menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click posts, so the screen and preferences are
		// settled before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What calc17 should show for this birth date, worked out with java.time. */
	private void assertShows(String name, LocalDate born) {
		LocalDate seventeen = born.plusYears(17);
		// The birthday is moved into this year. If it has already passed, the next one is a year
		// later; if it is today, the count is 0.
		LocalDate next = born.withYear(today.getYear());
		if (next.isBefore(today)) {
			next = next.plusYears(1);
		}
		// A 17th birthday still ahead expects the countdown texts and "-" for the milestone. One
		// today or earlier expects the elapsed texts.
		if (seventeen.isAfter(today)) {
			assertEquals(app.getString(R.string.header2, name), text(R.id.text_header));
			assertEquals(app.getString(R.string.body2, DAYS.between(today, seventeen)), text(R.id.text_body));
			assertEquals("-", text(R.id.text_anniversary));
		} else {
			long total = DAYS.between(seventeen, today);
			Period period = Period.between(seventeen, today);
			// Rounds the elapsed days up to a multiple of 1000: 1234 gives (2233 / 1000) * 1000 =
			// 2000 with 766 to go, and 1000 gives 1000 with 0 to go.
			long milestone = (total + 999) / 1000 * 1000;
			assertEquals(app.getString(R.string.header, name), text(R.id.text_header));
			assertEquals(app.getString(R.string.body, total, period.toTotalMonths(), period.getDays()),
					text(R.id.text_body));
			assertEquals(app.getString(R.string.anniversary, milestone, milestone - total),
					text(R.id.text_anniversary));
		}
		assertEquals(app.getString(R.string.birthday, born.getMonthValue(), born.getDayOfMonth(),
				DAYS.between(today, next)), text(R.id.text_birthday));
	}

	private String shared() {
		// The share button must start a chooser that wraps an ACTION_SEND intent. The text
		// returned is that intent's EXTRA_TEXT.
		activity.findViewById(R.id.buton_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void firstStartAsksOwnerThenImportsMembers() throws Exception {
		// With nothing saved, the owner birth-date dialog opens at once.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((DatePicker) dialog.findViewById(R.id.datePicker_birthday)).updateDate(2000, 4, 20);
		ok(dialog);

		assertEquals(2000, pref.getInt("year", 0));
		assertEquals(5, pref.getInt("month", 0));
		assertEquals(20, pref.getInt("day", 0));
		// Confirming the owner also saves a list of two members, read back through a fresh
		// getInstance.
		assertTrue(pref.getString("member_list", "").contains("Hanako"));
		assertEquals(2, MemberList.getInstance(app).getSize());
		assertShows(app.getString(R.string.owner), LocalDate.of(2000, 5, 20));
	}

	@Test
	public void resultScreenForPastAndComingSeventeenth() throws Exception {
		// New York lies west of UTC and keeps daylight saving time.
		TimeZone zone = TimeZone.getDefault();
		// The default zone is changed for this test only and restored in finally, so later tests
		// run in the usual zone.
		ZoneId york = ZoneId.of("America/New_York");
		TimeZone.setDefault(TimeZone.getTimeZone(york));
		try {
			today = LocalDate.now(york);
			// A birth day later in the month than today, so the days are counted from last month.
			LocalDate owner = today.minusYears(30).minusMonths(2)
					.withDayOfMonth(Math.min(today.getDayOfMonth() + 1, 28));
			// Ten years old, so the 17th birthday is seven years ahead and the countdown branch is
			// checked.
			LocalDate kid = today.minusYears(10);
			// A 17th birthday on the other side of a daylight saving change from today.
			LocalDate dst = york.getRules().isDaylightSavings(today.atStartOfDay(york).toInstant())
					? today.withDayOfYear(15) : LocalDate.of(today.getYear() + (today.getMonthValue() > 6 ? 1 : 0), 7, 15);
			start(owner, -1, member("Kid", kid), member("Dst", dst.minusYears(17)));
			assertShows(app.getString(R.string.owner), owner);

			// Item 0 of the member list dialog is the owner, so item 1 is the first saved member.
			shadowOf(menu(R.id.menu_member_list)).clickOnItem(1);
			assertShows("Kid", kid);
			shadowOf(menu(R.id.menu_member_list)).clickOnItem(2);
			assertShows("Dst", dst.minusYears(17));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void memberListShowsOwnerFirstAndDeleteOnlyForMembers() throws Exception {
		start(today.minusYears(30), -1, member("Ann", today.minusYears(40)), member("Bob", today.minusYears(50)));
		// While the owner is shown, the delete item stays hidden.
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_delete).isVisible());

		AlertDialog dialog = menu(R.id.menu_member_list);
		assertArrayEquals(new CharSequence[] { app.getString(R.string.owner), "Ann", "Bob" },
				shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(2);
		assertEquals(app.getString(R.string.header, "Bob"), text(R.id.text_header));
		// The menu is rebuilt only after invalidation and an idle looper. Only then is delete
		// visible for the selected member.
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_delete).isVisible());
	}

	@Test
	public void oioiButtonPlaysOnceLoaded() throws Exception {
		start(today.minusYears(30), -1);
		TextView button = activity.findViewById(R.id.buton_oioi);
		// The button stays disabled until the sound has loaded, so it cannot be pressed before
		// that.
		assertFalse(button.isEnabled());

		// The pool is read by reflection so the test can report the load that the real pool would
		// report.
		Field field = MainActivity.class.getDeclaredField("mSoundPool");
		field.setAccessible(true);
		ShadowSoundPool soundPool = shadowOf((android.media.SoundPool) field.get(activity));
		soundPool.notifyResourceLoaded(R.raw.oioi, true);
		assertTrue(button.isEnabled());
		button.performClick();
		assertTrue(soundPool.wasResourcePlayed(R.raw.oioi));
	}

	@Test
	public void shareSendsTheShownMessage() throws Exception {
		// The birthday was yesterday, so the 17th birthday has passed and the elapsed message is
		// shared.
		LocalDate owner = today.minusYears(30).minusDays(1);
		start(owner, -1, member("Kid", today.minusYears(10)));
		Period period = Period.between(owner.plusYears(17), today);
		assertEquals(app.getString(R.string.share_normal_message_me, DAYS.between(owner.plusYears(17), today),
				period.toTotalMonths(), period.getDays()), shared());

		shadowOf(menu(R.id.menu_member_list)).clickOnItem(1);
		// Kid turns 17 in exactly seven years, so the countdown message is expected, with the last
		// two arguments 0.
		assertEquals(app.getString(R.string.share_incoming_message, "Kid",
				DAYS.between(today, today.plusYears(7)), 0, 0), shared());
	}

	@Test
	public void addMemberRefusesEmptyAndTakenNames() throws Exception {
		start(today.minusYears(30), -1, member("Ann", today.minusYears(40)));
		AlertDialog dialog = menu(R.id.menu_add);
		EditText name = dialog.findViewById(R.id.text_name);
		name.setText("  ");
		ok(dialog);
		assertEquals(app.getString(R.string.input_member_name), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// The trailing space is expected to count as a repeat of "Ann", so names are compared
		// after trimming.
		name.setText("Ann ");
		ok(dialog);
		assertEquals(app.getString(R.string.duplicate_name), ShadowToast.getTextOfLatestToast());

		name.setText("Cid");
		((DatePicker) dialog.findViewById(R.id.datePicker_birthday)).updateDate(1990, 0, 2);
		((CheckBox) dialog.findViewById(R.id.checkbox_default)).setChecked(true);
		ok(dialog);
		assertFalse(dialog.isShowing());
		assertShows("Cid", LocalDate.of(1990, 1, 2));
		// Cid is appended after Ann, so marking it as the default saves index 1.
		assertEquals(1, pref.getInt("default_disp", -1));
		assertTrue(pref.getString("member_list", "").contains("Cid"));
	}

	@Test
	public void editMemberThenOwnerAsDefault() throws Exception {
		// A fresh start with saved members shows the default member.
		start(today.minusYears(30), 0, member("Ann", today.minusYears(40)));
		assertEquals(app.getString(R.string.header, "Ann"), text(R.id.text_header));

		AlertDialog dialog = menu(R.id.menu_edit);
		assertEquals("Ann", ((EditText) dialog.findViewById(R.id.text_name)).getText().toString());
		assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox_default)).isChecked());
		((DatePicker) dialog.findViewById(R.id.datePicker_birthday)).updateDate(1980, 6, 7);
		ok(dialog);
		assertFalse(dialog.isShowing());
		assertShows("Ann", LocalDate.of(1980, 7, 7));
		// After an edit, the new year must be saved to the preferences, not only shown.
		assertTrue(pref.getString("member_list", "").contains("1980"));

		shadowOf(menu(R.id.menu_member_list)).clickOnItem(0);
		dialog = menu(R.id.menu_edit);
		// The owner's edit dialog has no name field, only the date and the default box.
		assertNull(dialog.findViewById(R.id.text_name));
		((CheckBox) dialog.findViewById(R.id.checkbox_default)).setChecked(true);
		ok(dialog);
		restart();
		assertEquals(app.getString(R.string.header, app.getString(R.string.owner)), text(R.id.text_header));
	}

	@Test
	public void deleteMovesTheDefault() throws Exception {
		// Bob's birthday is tomorrow, so he is still 49, which the delete toast must report.
		LocalDate bob = today.plusDays(1).minusYears(50);
		start(today.minusYears(30), 2, member("Ann", today.minusYears(40)), member("Bob", bob),
				member("Cid", today.minusYears(20).minusDays(3)));
		shadowOf(menu(R.id.menu_member_list)).clickOnItem(2);
		AlertDialog dialog = menu(R.id.menu_delete);
		assertEquals(app.getString(R.string.confirm_delete, "Bob"), shadowOf(dialog).getMessage());
		ok(dialog);
		assertEquals(app.getString(R.string.complete_delete, "Bob", 49), ShadowToast.getTextOfLatestToast());
		// Deleting Bob, at index 1, moves Cid, the default, from index 2 down to 1. The screen
		// then shows Cid.
		assertEquals(1, pref.getInt("default_disp", -1));
		assertEquals(app.getString(R.string.header, "Cid"), text(R.id.text_header));

		ok(menu(R.id.menu_delete));
		// Deleting the default member itself sets the default back to -1, the owner.
		assertEquals(-1, pref.getInt("default_disp", 0));
		assertFalse(pref.getString("member_list", "").contains("Cid"));
		assertEquals(app.getString(R.string.header, app.getString(R.string.owner)), text(R.id.text_header));
	}

	@Test
	public void membersToAndFromAFile() throws Exception {
		File file = File.createTempFile("members", ".json");
		MemberList list = MemberList.getInstance(app);
		// The empty name is exported along with the others, so the import can be checked for
		// dropping it.
		for (String name : new String[] { "Ann", "", "Bob" }) {
			MemberList.Item item = new MemberList.Item();
			item.name = name;
			item.year = 2001;
			list.addData(item);
		}
		assertTrue(list.exportFile(file.getPath()));

		list.clearData();
		MemberList.Item bob = new MemberList.Item();
		bob.name = "Bob";
		list.addData(bob);
		assertTrue(list.importFile(file.getPath()));
		// Import adds Ann, skips the empty name, and keeps the existing Bob: the size is 2, Ann is
		// appended at index 1, and Bob keeps year 0 rather than 2001.
		assertEquals(2, list.getSize());
		assertEquals("Ann", list.getItem(1).getName());
		assertEquals(0, list.getItem(0).getYear());
		assertTrue(pref.getString("member_list", "").contains("Ann"));

		try (FileWriter writer = new FileWriter(file)) {
			// A cut-off JSON array must make importFile return false.
			writer.write("{\"member\": [");
		}
		assertFalse(list.importFile(file.getPath()));
	}

	@Test
	public void birthdayAndMilestoneToastsAndShares() throws Exception {
		// A 17th birthday exactly 1000 days ago lands on a milestone with 0 days to go.
		LocalDate milestone = today.minusDays(1000).minusYears(17);
		start(today.minusYears(20), -1, member("Kid", milestone));
		assertEquals(app.getString(R.string.birthday_message, app.getString(R.string.owner), 36),
				ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.share_birthday_message_me, 36), shared());

		shadowOf(menu(R.id.menu_member_list)).clickOnItem(1);
		assertEquals(app.getString(R.string.anniversary_message, "Kid", 1000), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.anniversary, 1000, 0), text(R.id.text_anniversary));
		assertEquals(app.getString(R.string.share_anniversary_message, "Kid", 1000), shared());
	}

	@Test
	public void nextBirthdayAcrossTheYearEndAndAge() throws Exception {
		// Yesterday was the birthday, so the next one falls almost a year ahead, in the following
		// calendar year.
		LocalDate owner = today.minusYears(30).minusDays(1);
		start(owner, -1);
		assertShows(app.getString(R.string.owner), owner);

		LocalDate tomorrow = today.plusDays(1).minusYears(30);
		// calcAge takes a 1-based month and does not count a birthday that falls tomorrow, so the
		// age is 29, not 30.
		assertEquals(29, MainActivity.calcAge(tomorrow.getYear(), tomorrow.getMonthValue(),
				tomorrow.getDayOfMonth()));
	}
}
