/*
 * Runs the note store through one pass under Robolectric: two notes are saved, the second is
 * edited, the first is deleted, and each remaining row is printed with its ID, OpTime, Title and
 * Content.
 */
package com.melsatix.sms.common;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

// Run with: mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Builds a note map with the keys the helper reads; Content is derived from the title, and
	 * every note shares layout 7, Work.
	 */
	static HashMap<String, Object> note(int id, String title, String time) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ID", id);
		map.put("Title", title);
		map.put("Content", title + " text");
		map.put("LayoutID", "7");
		map.put("LayoutName", "Work");
		map.put("AddTime", time);
		return map;
	}

	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();
		U8SQLiteHelper helper = new U8SQLiteHelper(context);
		helper.insertData(helper, note(1, "Milk", "2026-12-01 08:00"));
		helper.insertData(helper, note(2, "Call Bob", "2026-12-02 09:30"));
		helper.updateData(helper, note(2, "Call Bob at 10", "2026-12-02 09:45"));
		// Deleting by ID 1 leaves only note 2 to print.
		helper.deleteData(helper, 1);
		List<HashMap<String, Object>> notes = helper.queryData(helper);
		for (HashMap<String, Object> row : notes) {
			System.out.println(row.get("ID") + " " + row.get("OpTime") + " " + row.get("Title") + ": " + row.get("Content"));
		}
	}
}
