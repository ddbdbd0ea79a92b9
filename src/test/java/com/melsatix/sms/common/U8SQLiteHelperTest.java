/*
 * Checks the note store against a Robolectric application context: each test saves notes 1 and 2
 * through saveTwo, then inserts, edits or deletes and reads the list back with queryData. The
 * tests expect rows newest first, IDs read back as strings, and titles prefixed by the layout name
 * in brackets.
 */
package com.melsatix.sms.common;

import static com.melsatix.sms.common.Example.note;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class U8SQLiteHelperTest {
	private final U8SQLiteHelper helper = new U8SQLiteHelper(RuntimeEnvironment.getApplication());

	// saves note 1 "one" and the newer note 2 "two"
	private void saveTwo() {
		// insertData is expected to return 1 and then 2 for the two fresh notes.
		assertEquals(1, helper.insertData(helper, note(1, "one", "2026-01-01 09:00")));
		assertEquals(2, helper.insertData(helper, note(2, "two", "2026-01-02 09:00")));
	}

	@Test
	public void savesAndListsNewestFirst() {
		saveTwo();
		List<HashMap<String, Object>> notes = helper.queryData(helper);
		assertEquals(2, notes.size());
		assertEquals("[Work]two", notes.get(0).get("Title"));
		assertEquals("two text", notes.get(0).get("Content"));
		assertEquals("7", notes.get(0).get("LayoutID"));
		assertEquals("2", notes.get(0).get("ID"));
		// An inserted row's OpTime is expected with a trailing space, unlike the edited row's in
		// editsOnlyThatRow.
		assertEquals("2026-01-02 09:00 ", notes.get(0).get("OpTime"));
		assertEquals("1", notes.get(1).get("ID"));
	}

	@Test
	public void refusesAStoredId() {
		saveTwo();
		// Reusing ID 1 must yield -1 and leave both stored rows unchanged.
		assertEquals(-1, helper.insertData(helper, note(1, "again", "2026-01-03 09:00")));
		List<HashMap<String, Object>> notes = helper.queryData(helper);
		assertEquals(2, notes.size());
		assertEquals("[Work]one", notes.get(1).get("Title"));
	}

	@Test
	public void editsOnlyThatRow() {
		saveTwo();
		// Giving note 1 a later time than note 2 moves it to the front, so the order follows time,
		// not ID.
		helper.updateData(helper, note(1, "edited", "2026-01-03 09:00"));
		List<HashMap<String, Object>> notes = helper.queryData(helper);
		assertEquals("[Work]edited", notes.get(0).get("Title"));
		assertEquals("2026-01-03 09:00", notes.get(0).get("OpTime"));
		assertEquals("[Work]two", notes.get(1).get("Title"));
	}

	@Test
	public void deletesOnlyThatRow() {
		saveTwo();
		helper.deleteData(helper, 1);
		List<HashMap<String, Object>> notes = helper.queryData(helper);
		assertEquals(1, notes.size());
		assertEquals("2", notes.get(0).get("ID"));
	}
}
