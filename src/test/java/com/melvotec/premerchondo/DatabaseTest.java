/*
 * Checks Database directly: findAllData's null for an empty table and its row order, and how
 * updates, removals and selectAllStatus treat an id shared by several rows.
 */
package com.melvotec.premerchondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The reads and updates of premer_chondo.db that the lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The null check in the first test relies on this table starting empty.
     */
    private final Database database = new Database(RuntimeEnvironment.getApplication());

    private static int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            // The cursor is closed even when getCount throws.
            cursor.close();
        }
    }

    @Test
    public void findAllDataIsNullForAnEmptyTableElseEveryRowInOrder() {
        assertNull(database.findAllData());

        database.insertData("1", "one", "0");
        database.insertData("2", "two", "1");
        List<MainModel> rows = database.findAllData();
        assertEquals(2, rows.size());
        assertEquals("2", rows.get(1).getId());
        assertEquals("two", rows.get(1).getTitle());
        assertEquals("1", rows.get(1).getStatus());
    }

    @Test
    public void updatesMarkEveryRowOfAnIdAndOnlyMarkedRowsAreSelected() {
        database.insertData("1", "one", "0");
        database.insertData("2", "two", "0");
        // A repeated id is stored as a second row; the counts below show that updateData and
        // readDataById reach both rows of id 2.
        database.insertData("2", "two again", "0");

        database.updateData("2", "1");
        assertEquals(2, count(database.selectAllStatus()));
        assertEquals(2, count(database.readDataById("2")));

        // Afterwards neither row of id 2 is marked, and once id 1 is marked it is the only row
        // selected.
        database.removeData("2");
        assertEquals(0, count(database.selectAllStatus()));
        database.updateData("1", "1");
        Cursor marked = database.selectAllStatus();
        marked.moveToFirst();
        assertEquals("one", marked.getString(marked.getColumnIndex(Database.COLUMN_TITLE)));
        marked.close();
    }
}
