/*
 * Keeps a single shared, ordered list of entries, each a name with a year, month and day, together
 * with a default display index. The first getInstance call builds the object and fills it from the
 * app's default SharedPreferences. save writes the whole list back there as a JSON object whose
 * "member" array holds one object per entry. The same JSON shape is written to and read from a
 * file by exportFile and importFile, and can also be read from a bundled asset. Imports append
 * only entries whose names are non-empty and not already present, then save.
 */
package com.s368.seventeenreligion;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberList {

	/**
	 * Order is insertion order, and every index-based method below addresses positions in this
	 * list.
	 */
	private ArrayList<Item> mInputs = new ArrayList<>();
	private Context mContext;
	/**
	 * Stays -1 until load reads "default_disp"; it is stored and returned unchanged.
	 */
	private int mDefaultDisp = - 1;
	private static MemberList instance = null;

	private final static String PREFERENCE_KEY = "member_list";

	private MemberList(Context context) {
		mContext = context;
	}

	public boolean addData(Item item) {
		mInputs.add(item);

		return true;
	}

	/**
	 * An out-of-range index throws inside the try, and the error is printed with the list
	 * unchanged.
	 */
	public void removeData(int index) {
		try {
			mInputs.remove(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first entry whose name matches exactly is removed. Returning right away stops the
	 * loop from running on over a list that has just shifted.
	 */
	public void removeData(String name) {
		try {

			for (int i = 0; i < mInputs.size(); i ++) {
				Item mItem = mInputs.get(i);
				if (mItem.getName().equals(name)) {
					mInputs.remove(mItem);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertData(Item item, int index) {
		try {
			mInputs.add(index, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setData(Item item, int index) {
		try {
			mInputs.set(index, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean checkDuplicateData(String name) {
		boolean ret = false;

		if (mInputs != null) {
			for (int i = 0; i < mInputs.size(); i ++) {
				Item mItem = mInputs.get(i);
				if (mItem.getName().equals(name)) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Skips position index so an entry being edited does not clash with itself: for names [A, B],
	 * ("A", 0) gives false but ("A", 1) gives true.
	 */
	public boolean checkDuplicateData(String name, int index) {
		boolean ret = false;

		if (mInputs != null) {
			for (int i = 0; i < mInputs.size(); i ++) {
				if (i != index) {
					Item mItem = mInputs.get(i);
					if (mItem.getName().equals(name)) {
						ret = true;
						break;
					}
				}
			}
		}

		return ret;
	}

	public void clearData() {
		mInputs.clear();
	}

	public int getSize() {
		return mInputs.size();
	}

	/**
	 * An index at or past the end gives null, but a negative index reaches get and throws.
	 */
	public Item getItem(int index) {
		Item item = null;

		if (mInputs != null && mInputs.size() > index) {
			item = mInputs.get(index);
		}

		return item;
	}

	/**
	 * Stores the given list itself, so later changes made through either reference show up in
	 * both.
	 */
	public void setList(ArrayList<Item> inputs) {
		this.mInputs = inputs;
	}

	public ArrayList<Item> getList() {
		return this.mInputs;
	}

	/**
	 * Only the first call uses context; later calls return the existing instance whatever context
	 * they pass.
	 */
	public static MemberList getInstance(Context context) {
		if (instance == null) {
			synchronized (MemberList.class) {
				if (instance == null) {
					instance = new MemberList(context);
					instance.load();
				}
			}
		}

		return instance;
	}

	public void setDefaultDisp(int defaultDisp) {
		mDefaultDisp = defaultDisp;
	}

	public int getDefaultDisp() {

		return mDefaultDisp;
	}


	// Save / Load
	private void load() {

		SharedPreferences sharedpref =  PreferenceManager.getDefaultSharedPreferences(mContext);

		this.mDefaultDisp = sharedpref.getInt("default_disp", -1);

		// The "no_file" fallback is not valid JSON, so on first run the parse throws, the
		// exception is caught, and the list stays empty.
		String str = sharedpref.getString(PREFERENCE_KEY, "no_file");

		try {
			// Cleared before parsing, so a bad entry partway through leaves only the entries read
			// before it.
			mInputs.clear();
			JSONObject jObj = new JSONObject(str);

			JSONArray jList = jObj.getJSONArray("member");
			int size = jList.length();
			for (int i = 0; i < size; i ++) {
				JSONObject jItem = (JSONObject)jList.get(i);

				Item item = new Item();

				item.name = jItem.getString("name");
				item.year = jItem.getInt("year");
				item.month = jItem.getInt("month");
				item.day = jItem.getInt("day");

				mInputs.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void save() {
		try {
			JSONArray jsArray = new JSONArray();
			for (int i = 0; i < mInputs.size(); i++) {
				JSONObject jsonItem = new JSONObject();

				Item item = mInputs.get(i);

				jsonItem.put("name"         , item.getName());
				jsonItem.put("year"         , item.getYear());
				jsonItem.put("month"        , item.getMonth());
				jsonItem.put("day"          , item.getDay());

				jsArray.put(jsonItem);
			}

			// The "member" key must match the key that load and both importFile methods read back.
			Map<String, JSONArray> map = new HashMap<>();
			map.put("member", jsArray);

			JSONObject json = new JSONObject(map);

			SharedPreferences sharedpref =  PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor editor = sharedpref.edit();

			editor.putInt("default_disp", mDefaultDisp);
			editor.putString(PREFERENCE_KEY, json.toString());   // member_list
			// commit writes synchronously, so the data is stored before save returns.
			editor.commit();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces the same JSON text as save. Returns false if anything throws, including a failed
	 * write.
	 */
	public boolean exportFile(String filePath) {
		boolean ret = false;

		try {
			JSONArray jsArray = new JSONArray();
			for (int i = 0; i < mInputs.size(); i++) {
				JSONObject jsonItem = new JSONObject();

				Item item = mInputs.get(i);

				jsonItem.put("name"         , item.getName());
				jsonItem.put("year"         , item.getYear());
				jsonItem.put("month"        , item.getMonth());
				jsonItem.put("day"          , item.getDay());

				jsArray.put(jsonItem);
			}

			Map<String, JSONArray> map = new HashMap<>();
			map.put("member", jsArray);

			JSONObject json = new JSONObject(map);

			writeFile(filePath, json.toString());

			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Each name is checked against the list as it grows, so a name repeated within the file is
	 * kept only once. If parsing fails partway, the entries already appended stay in memory
	 * unsaved and false is returned.
	 */
	public boolean importFile(String filePath) {
		boolean ret = false;

		try {
			String data = readFile(filePath);

			JSONObject jObj = new JSONObject(data);
			JSONArray jList = jObj.getJSONArray("member");
			int size = jList.length();
			for (int i = 0; i < size; i ++) {
				JSONObject jItem = (JSONObject)jList.get(i);

				String sName = jItem.getString("name");

				if (TextUtils.isEmpty(sName)) continue;
				if (checkDuplicateData(sName)) continue;

				Item item = new Item();

				item.name = jItem.getString("name");
				item.year = jItem.getInt("year");
				item.month = jItem.getInt("month");
				item.day = jItem.getInt("day");

				mInputs.add(item);
			}

			save();

			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Same merge as the file import, but the text comes from the bundled asset, which is parsed as
	 * JSON.
	 */
	public boolean importFile(Context context) {
		boolean ret = false;

		try {
			String data = readAssetsFile(context);

			JSONObject jObj = new JSONObject(data);
			JSONArray jList = jObj.getJSONArray("member");
			int size = jList.length();
			for (int i = 0; i < size; i ++) {
				JSONObject jItem = (JSONObject)jList.get(i);

				String sName = jItem.getString("name");

				if (TextUtils.isEmpty(sName)) continue;
				if (checkDuplicateData(sName)) continue;

				Item item = new Item();

				item.name = jItem.getString("name");
				item.year = jItem.getInt("year");
				item.month = jItem.getInt("month");
				item.day = jItem.getInt("day");

				mInputs.add(item);
			}

			save();

			ret = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads line by line and ends each line with "\n". An OutOfMemoryError is an Error, which the
	 * callers' catch of Exception would miss, so it is rethrown as an IOException that they can
	 * catch.
	 */
	private String readAssetsFile(Context context) throws  IOException
	{
		InputStream inSt = null;

		try {
			StringBuilder sb = new StringBuilder();

			AssetManager manager = context.getResources().getAssets();
			try {
				inSt = manager.open("default_data.xml");
				BufferedReader br = new BufferedReader(new InputStreamReader(inSt));

				while (true) {
					String str = br.readLine();
					if (str == null) {
						break;
					}
					sb.append(str + "\n");
				}
			} catch (OutOfMemoryError error) {
				throw new IOException(error.getMessage());
			}

			return sb.toString();

		} finally {
			if (inSt != null) {
				inSt.close();
			}
		}
	}

	private String readFile(String filePath) throws IOException {
		FileReader reader = null;

		try {
			StringBuilder sb = new StringBuilder();
			try {
				File inFile = new File(filePath);
				reader = new FileReader(inFile);

				// Reads in 1024-char chunks and appends only the count returned, so a short final
				// read adds no stale characters.
				char[] buffer = new char[1024];
				while (true) {
					int size = reader.read(buffer, 0, buffer.length);
					if (size == -1) {
						break;
					}
					sb.append(buffer, 0, size);
				}
			} catch (OutOfMemoryError error) {
				throw new IOException(error.getMessage());
			}

			return sb.toString();

		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	private void writeFile(String filePath, String data) throws IOException {
		FileWriter writer = null;

		try {
			File newFile = new File(filePath);
			// FileWriter replaces any existing content at the path rather than appending to it.
			writer = new FileWriter(newFile);

			writer.write(data);

		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * The fields are package-private, so load and the imports set them directly, while save and
	 * export read them through the getters.
	 */
	static public class Item {
		String name;
		int year;
		int month;
		int day;

		String getName() {
			return name;
		}

		int getYear() {
			return year;
		}

		int getMonth() {
			return month;
		}

		int getDay() {
			return day;
		}
	}
}
