/*
 * Shows how long it has been since the date seventeen years after a stored birth date, or how long
 * remains until that date. The birth date is either the owner's, kept in the default shared
 * preferences, or a member's from MemberList. onResume loads a sound and calls showResult, which
 * picks the date and passes it to calc17. calc17 fills the text views and stores its results in
 * fields; the share button later turns those fields into a message. The menu dialogs switch, add,
 * edit or delete members, save through MemberList and run calc17 again. mSelectIndex ties these
 * steps together: 0 means the owner and n means member n-1.
 */
package com.s368.seventeenreligion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.s368.seventeenreligion.MemberList.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends AdViewActivity {
	private SoundPool mSoundPool;
	private int mSoundId;
	private Button mBtn;
	private MemberList mMemberList;
	/**
	 * Display selection: 0 is the owner and a positive value n is MemberList item n-1, so every
	 * list access subtracts one.
	 */
	private int mSelectIndex = 0;

	/**
	 * Decides which share message is built; calc17 resets it to DATE_KIND_NORMAL on every run and
	 * then raises it.
	 */
	private static final int DATE_KIND_NORMAL = 0;
	private static final int DATE_KIND_BIRTHDAY = 1;
	private static final int DATE_KIND_ANNIVERSARY = 2;
	private static final int DATE_KIND_INCOMING = 3;

	/**
	 * Results of the last calc17 run, kept in fields so the share button can reuse them without
	 * recomputing.
	 */
	private long diffTotalDay;
	private int diffYear, diffMonth, diffDay;
	private int dateKind = DATE_KIND_NORMAL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);

		// The oioi button stays disabled until the listener below reports that the sample loaded
		// by onResume is ready to play.
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				mBtn.setEnabled(true);
			}

		});

		mMemberList = MemberList.getInstance(this);
		// getDefaultDisp returns -1 when the owner is the default, so adding one maps it onto the
		// mSelectIndex scheme (-1 becomes 0).
		mSelectIndex = mMemberList.getDefaultDisp() + 1;

		mBtn = this.findViewById(R.id.buton_oioi);
		mBtn.setEnabled(false);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSoundPool.play(mSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
			}
		});

		Button btn = this.findViewById(R.id.buton_share);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = "";
				String name = "";
				if (mSelectIndex > 0) {
					Item item = mMemberList.getItem(mSelectIndex - 1);
					name = item.getName();
				}
				// Every message shows months as diffYear * 12 + diffMonth; the _me variants leave
				// out the name when the owner is selected.
				switch (dateKind) {
					case DATE_KIND_BIRTHDAY:
						if (mSelectIndex == 0) {
							msg = getString(
									R.string.share_birthday_message_me,
									(diffYear * 12 + diffMonth));
						} else {
							msg = getString(R.string.share_birthday_message,
									name, (diffYear * 12 + diffMonth));
						}
						break;
					case DATE_KIND_ANNIVERSARY:
						if (mSelectIndex == 0) {
							msg = getString(
									R.string.share_anniversary_message_me,
									diffTotalDay);
						} else {
							msg = getString(R.string.share_anniversary_message,
									name, diffTotalDay);
						}
						break;
					case DATE_KIND_INCOMING:
						if (mSelectIndex == 0) {
							msg = getString(R.string.share_incoming_message_me,
									diffTotalDay, (diffYear * 12 + diffMonth),
									diffDay);
						} else {
							msg = getString(R.string.share_incoming_message,
									name, diffTotalDay, (diffYear * 12 + diffMonth),
									diffDay);
						}
						break;
					case DATE_KIND_NORMAL:
						if (mSelectIndex == 0) {
							msg = getString(R.string.share_normal_message_me,
									diffTotalDay, (diffYear * 12 + diffMonth),
									diffDay);
						} else {
							msg = getString(R.string.share_normal_message,
									name, diffTotalDay, (diffYear * 12 + diffMonth),
									diffDay);
						}
						break;
				}

				Intent intentShare = new Intent();
				intentShare.setAction(Intent.ACTION_SEND);
				intentShare.setType("text/plain");
				intentShare.putExtra(Intent.EXTRA_TEXT, msg);
				startActivity(Intent.createChooser(intentShare,
						getString(R.string.share)));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// The sample is loaded on every resume and unloaded in onPause, so mSoundId changes each
		// time the activity returns to the foreground.
		mSoundId = mSoundPool.load(this, R.raw.oioi, 1);
		showResult();
	}

	@Override
	public void onPause() {
		super.onPause();

		mSoundPool.unload(mSoundId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mSoundPool.release();
	}

	private void showResult() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		String name = getString(R.string.owner);
		// A default of 0 marks a field that was never saved; the owner dialog only ever writes
		// real dates, so any zero means setup has not been done.
		int year = pref.getInt("year", 0);
		int month = pref.getInt("month", 0);
		int day = pref.getInt("day", 0);

		if (year == 0 || month == 0 || day == 0) {
			// 未設定なら設定を促す
			showSettingOwnerDialog(false);
			return;
		}

		if (mSelectIndex > 0) {
			Item item = mMemberList.getItem(mSelectIndex - 1);
			if (item != null) {
				name = getString(R.string.member, item.getName());
				year = item.getYear();
				month = item.getMonth();
				day = item.getDay();
			} else {
				// If the member index no longer exists, the view falls back to the owner, and the
				// owner's date already read above is used.
				mSelectIndex = 0;
			}
		}

		calc17(name, year, month, day);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The owner cannot be deleted, so Delete is shown only while a member is selected.
		if (mSelectIndex <= 0) {
			menu.findItem(R.id.menu_delete).setVisible(false);
		} else {
			menu.findItem(R.id.menu_delete).setVisible(true);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_member_list:
				showMemberListDialog();
				break;
			case R.id.menu_add:
				showSettingMemberDialog(R.id.menu_add, true);
				break;
			case R.id.menu_edit:
				// Edit opens the owner dialog or the member dialog, depending on the current
				// selection.
				if (mSelectIndex <= 0) {
					showSettingOwnerDialog(true);
				} else {
					showSettingMemberDialog(R.id.menu_edit, true);
				}
				break;
			case R.id.menu_delete:
				showConfirmDeleteDialog();
				break;
		}

		return true;
	}

	private void calc17(String name, int year, int month, int day) {
		TextView textHeader = findViewById(R.id.text_header);
		TextView textBody = findViewById(R.id.text_body);
		TextView textBirthday = findViewById(R.id.text_birthday);
		TextView textAnniversary = findViewById(R.id.text_anniversary);

		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarBirthDay = Calendar.getInstance();
		Calendar calendarCalc = Calendar.getInstance();

		// calendarNow is today at midnight and calendarBirthDay is the birth date plus 17 years at
		// midnight; both use millisecond 1, so their difference is a whole number of days, give or
		// take the hour of a daylight saving change between them.
		calendarNow.set(Calendar.MILLISECOND, 1);
		calendarNow.set(Calendar.HOUR_OF_DAY, 0);
		calendarNow.set(Calendar.MINUTE, 0);
		calendarNow.set(Calendar.SECOND, 0);

		calendarBirthDay.set(Calendar.MILLISECOND, 1);
		calendarBirthDay.set(Calendar.MONTH, month - 1);
		calendarBirthDay.set(Calendar.DATE, day);
		calendarBirthDay.set(Calendar.HOUR_OF_DAY, 0);
		calendarBirthDay.set(Calendar.MINUTE, 0);
		calendarBirthDay.set(Calendar.SECOND, 0);

		calendarBirthDay.set(Calendar.YEAR, year + 17);
		int nowOfYear;
		int leastDays;

		dateKind = DATE_KIND_NORMAL;

		// calendarCalc keeps the current time of day, so a birthday that falls today does not
		// compare as earlier than calendarNow and gives 0 days left.
		nowOfYear = calendarCalc.get(Calendar.DAY_OF_YEAR);

		calendarCalc.set(Calendar.MONTH, month - 1);
		calendarCalc.set(Calendar.DATE, day);
		// If this year's birthday has passed, the count is the days left in this year plus the
		// birthday's day-of-year in the next year. Example: today is Dec 30, day 364 of a 365-day
		// year, and the birthday is Jan 2; this gives 365 - 364 = 1 plus 2, so 3 days.
		if (calendarCalc.compareTo(calendarNow) < 0) {
			/*
			 * 次の誕生日までの残り日数を計算する
			 */
			nowOfYear = calendarCalc.getActualMaximum(Calendar.DAY_OF_YEAR) - nowOfYear;
			calendarCalc.set(Calendar.YEAR, calendarCalc.get(Calendar.YEAR) + 1);
			leastDays = calendarCalc.get(Calendar.DAY_OF_YEAR) + nowOfYear;
		} else {
			leastDays = calendarCalc.get(Calendar.DAY_OF_YEAR) - nowOfYear;
		}

		if (calendarNow.compareTo(calendarBirthDay) >= 0) {
			// Whole days since the 17th birthday, rounded to undo a daylight saving change.
			diffTotalDay = Math.round((calendarNow.getTimeInMillis() - calendarBirthDay
					.getTimeInMillis()) / 86400000d);
			int nowYear = calendarNow.get(Calendar.YEAR);
			int nowMonth = calendarNow.get(Calendar.MONTH) + 1;
			int nowDay = calendarNow.get(Calendar.DATE);

			diffYear = 0;
			diffMonth = 0;
			diffDay = 0;

			// Completed years since the 17th birthday, minus one while this year's birthday is
			// still ahead. Example: born 2000-05-10 and today 2020-03-05 gives 2020 - 2017 = 3,
			// then 2.
			if (nowYear > (year + 17)) {
				diffYear = nowYear - (year + 17);
				if (nowMonth < month
						|| (nowMonth == month && nowDay < day)) {
					diffYear--;
				}
			}
			// The same example gives 3 - 5 = -2, then -3 because day 5 is before day 10, then +12
			// = 9, so 2 years and 9 months, shown as 33 months.
			diffMonth = nowMonth - month;
			if (nowDay < day) {
				diffMonth--;
			}
			if (diffMonth < 0) {
				diffMonth += 12;
			}

			// If the day of the month has not yet reached the birth day, the days are counted from
			// that day in the previous month, wrapping January back to December of the year
			// before.
			if (nowDay >= day) {
				diffDay = nowDay - day;
			} else {
				// 前月の同日からの経過日数
				Calendar tmpCal = (Calendar) calendarNow.clone();
				if (nowMonth == 1) {
					tmpCal.set(nowYear - 1, 11, day);
				} else {
					// A birth day that last month lacks counts from last month's final day.
					tmpCal.set(nowYear, nowMonth - 2, 1);
					tmpCal.set(Calendar.DATE, Math.min(day, tmpCal.getActualMaximum(Calendar.DATE)));
				}
				long diff = calendarNow.getTimeInMillis()
						- tmpCal.getTimeInMillis();
				Calendar diffCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				// The gap, rounded to whole days as a daylight saving change can leave it an hour
				// short or long, is read as a UTC time after the epoch; DATE starts at 1, so
				// subtracting one gives the count of days in the gap.
				diffCal.setTimeInMillis(Math.round(diff / 86400000d) * 86400000);
				diffDay = diffCal.get(Calendar.DATE) - 1;
			}

			textHeader.setText(getString(R.string.header, name));
			textBody.setText(getString(R.string.body, diffTotalDay,
					(diffYear * 12 + diffMonth), diffDay));

			// Today's month and day match the birth date, so the month count is a whole number of
			// years.
			if (nowMonth == month && nowDay == day) {
				Toast.makeText(
						this,
						getString(R.string.birthday_message, name,
								(diffYear * 12 + diffMonth)),
						Toast.LENGTH_LONG).show();
				dateKind = DATE_KIND_BIRTHDAY;
			}

			// Every multiple of 1000 days counts as a milestone, including day 0, the 17th
			// birthday itself; ANNIVERSARY then replaces BIRTHDAY as the share message.
			if (diffTotalDay % 1000 == 0) {
				textAnniversary.setText(getString(R.string.anniversary,
						diffTotalDay, 0));

				Toast.makeText(
						this,
						getString(R.string.anniversary_message, name,
								diffTotalDay), Toast.LENGTH_LONG).show();
				dateKind = DATE_KIND_ANNIVERSARY;
			} else {
				// Next multiple of 1000 days. Example: 2345 days gives floor(2.345) * 1000 + 1000
				// = 3000, with 655 days left.
				int anniversary = (int) (Math.floor(diffTotalDay / 1000f) * 1000 + 1000);
				textAnniversary.setText(getString(R.string.anniversary,
						anniversary, (anniversary - diffTotalDay)));
			}
		} else {
			// The 17th birthday is still ahead, so only the days remaining are shown and the month
			// and day fields keep their previous values.
			diffTotalDay = Math.round((calendarBirthDay.getTimeInMillis() - calendarNow
					.getTimeInMillis()) / 86400000d);
			textHeader.setText(getString(R.string.header2, name));
			textBody.setText(getString(R.string.body2, diffTotalDay));
			textAnniversary.setText("-");

			dateKind = DATE_KIND_INCOMING;
		}

		textBirthday.setText(getString(R.string.birthday, month, day, leastDays));
	}

	/**
	 * Age in completed years, found by subtracting the dates as yyyyMMdd integers. Example:
	 * 20240301 - 20000315 = 239986, and dividing by 10000 gives 23, since the birthday is still
	 * ahead this year.
	 */
	public static int calcAge(int year, int month, int day) {
		Calendar calendarBirthDay = Calendar.getInstance();

		calendarBirthDay.set(Calendar.MILLISECOND, 1);
		calendarBirthDay.set(Calendar.MONTH, month - 1);
		calendarBirthDay.set(Calendar.DATE, day);
		calendarBirthDay.set(Calendar.HOUR_OF_DAY, 0);
		calendarBirthDay.set(Calendar.MINUTE, 0);
		calendarBirthDay.set(Calendar.SECOND, 0);
		calendarBirthDay.set(Calendar.YEAR, year);
		Date birthday = new Date(calendarBirthDay.getTimeInMillis());

		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return (Integer.parseInt(sdf.format(now)) - Integer.parseInt(sdf
				.format(birthday))) / 10000;
	}

	private void showMemberListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Slot 0 is the owner and the member names follow in list order, so a choice's position
		// equals the new mSelectIndex.
		String[] items = new String[mMemberList.getSize() + 1];
		items[0] = getString(R.string.owner);

		ArrayList<Item> list = mMemberList.getList();
		for (int i = 0; i < list.size(); i++) {
			Item item = list.get(i);
			items[i + 1] = item.getName();
		}

		builder.setTitle(R.string.member_list);
		builder.setSingleChoiceItems(items, mSelectIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSelectIndex = which;
						dialog.cancel();
						showResult();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showSettingOwnerDialog(final boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View dialogView = getLayoutInflater().inflate(
				R.layout.setting_owner_dialog, null, false);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// These defaults only set the picker's starting date; showResult uses 0 as its own default
		// to detect a missing setup.
		int year = pref.getInt("year", 1964);
		int month = pref.getInt("month", 9);
		int day = pref.getInt("day", 25);

		final DatePicker datePicker = dialogView
				.findViewById(R.id.datePicker_birthday);
		datePicker.init(year, month - 1, day, null);

		final CheckBox checkBox = dialogView
				.findViewById(R.id.checkbox_default);
		// The default checkbox is hidden in first-run mode. Otherwise it starts checked when the
		// owner is already the default display.
		if (!cancelable) {
			checkBox.setVisibility(View.INVISIBLE);
		} else {
			if (mMemberList.getDefaultDisp() < 0) {
				checkBox.setChecked(true);
			}
		}

		builder.setTitle(R.string.setting);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = getString(R.string.owner);
						int year = datePicker.getYear();
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();

						calc17(name, year, month, day);

						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(MainActivity.this);
						SharedPreferences.Editor editor = pref.edit();
						// Leaving the box unchecked keeps the current default; it never clears it.
						if (checkBox.isChecked()) {
							mMemberList.setDefaultDisp(-1);
							mMemberList.save();
						}
						editor.putInt("year", year);
						editor.putInt("month", month);
						editor.putInt("day", day);
						// commit writes the values synchronously before the first-run member
						// import below.
						editor.commit();
						if (!cancelable) {
							mMemberList.importFile(MainActivity.this);
						}
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!cancelable) {
							finish();
						}
					}
				});
		builder.setView(dialogView);

		AlertDialog dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	private void showSettingMemberDialog(final int id, final boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View dialogView = getLayoutInflater().inflate(
				R.layout.setting_member_dialog, null, false);

		String name = "";
		int year = 1964;
		int month = 9;
		int day = 25;

		if (id == R.id.menu_edit && mSelectIndex > 0) {
			Item item = mMemberList.getItem(mSelectIndex - 1);
			if (item != null) {
				name = item.getName();
				year = item.getYear();
				month = item.getMonth();
				day = item.getDay();
			}
		}

		final EditText textName = dialogView
				.findViewById(R.id.text_name);
		textName.setText(name);

		final DatePicker datePicker = dialogView
				.findViewById(R.id.datePicker_birthday);
		datePicker.init(year, month - 1, day, null);

		final CheckBox checkBox = dialogView
				.findViewById(R.id.checkbox_default);

		if (id == R.id.menu_edit && (mSelectIndex - 1) == mMemberList.getDefaultDisp()) {
			checkBox.setChecked(true);
		}

		builder.setTitle(R.string.setting);
		// The OK listener is attached after show so that failed checks can return without closing
		// the dialog; AlertDialog would otherwise dismiss on any button click. getButton only
		// works once the dialog is shown.
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!cancelable) {
							finish();
						}
					}
				});
		builder.setView(dialogView);

		final AlertDialog dialog = builder.show();
		dialog.setCancelable(cancelable);
		Button buttonOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Names are trimmed before the empty and duplicate checks, and they are stored
				// trimmed.
				String name = textName.getText().toString().trim();

				if (TextUtils.isEmpty(name)) {
					Toast.makeText(MainActivity.this,
							R.string.input_member_name, Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (id == R.id.menu_add) {
					if (mMemberList.checkDuplicateData(name)) {
						Toast.makeText(MainActivity.this,
								R.string.duplicate_name, Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else {
					// When editing, the member's own index is passed so that keeping the same name
					// is not counted as a duplicate.
					if (mMemberList.checkDuplicateData(name, mSelectIndex - 1)) {
						Toast.makeText(MainActivity.this,
								R.string.duplicate_name, Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}

				int year = datePicker.getYear();
				int month = datePicker.getMonth() + 1;
				int day = datePicker.getDayOfMonth();

				calc17(getString(R.string.member, name), year, month, day);

				Item item = new Item();
				item.name = name;
				item.year = year;
				item.month = month;
				item.day = day;

				// When editing, a checked box makes this member the default; an unchecked box
				// clears the default only if this member held it, and then it goes back to the
				// owner (-1).
				if (id == R.id.menu_edit) {
					mMemberList.setData(item, mSelectIndex - 1);
					if (checkBox.isChecked()) {
						mMemberList.setDefaultDisp(mSelectIndex - 1);
					} else if ((mSelectIndex - 1) == mMemberList
							.getDefaultDisp()) {
						mMemberList.setDefaultDisp(-1);
					}
				} else {
					mMemberList.addData(item);
					// After the append the new member is at index size-1, so mSelectIndex = size
					// selects it.
					mSelectIndex = mMemberList.getSize();
					if (checkBox.isChecked()) {
						mMemberList.setDefaultDisp(mSelectIndex - 1);
					}
				}
				mMemberList.save();
				dialog.cancel();
			}
		});
	}

	private void showConfirmDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Without a member at the selected index, no dialog is shown at all.
		Item item = mMemberList.getItem(mSelectIndex - 1);
		if (item != null) {
			final String name = item.getName();

			builder.setTitle(R.string.setting);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The item is looked up again when OK is pressed, and its age is
							// computed before removal so the toast can still name it.
							Item item = mMemberList.getItem(mSelectIndex - 1);
							String name = item.getName();
							int year = item.getYear();
							int month = item.getMonth();
							int day = item.getDay();
							int yearsOld = calcAge(year, month, day);

							mMemberList.removeData(mSelectIndex - 1);
							// Keeps the default index on the same member after removal: if the
							// deleted member was the default, the default reverts to the owner; if
							// it was earlier in the list, the default shifts down by one. The view
							// then switches to the default.
							if ((mSelectIndex - 1) == mMemberList
									.getDefaultDisp()) {
								mMemberList.setDefaultDisp(-1);
								mSelectIndex = 0;
							} else if ((mSelectIndex - 1) < mMemberList
									.getDefaultDisp()) {
								mMemberList.setDefaultDisp(mMemberList
										.getDefaultDisp() - 1);
								mSelectIndex = mMemberList.getDefaultDisp() + 1;
							} else {
								mSelectIndex = mMemberList.getDefaultDisp() + 1;
							}

							mMemberList.save();

							Toast.makeText(
									MainActivity.this,
									getString(R.string.complete_delete, name,
											yearsOld), Toast.LENGTH_LONG).show();
							showResult();
						}
					});
			builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.setMessage(getString(R.string.confirm_delete, name));

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
