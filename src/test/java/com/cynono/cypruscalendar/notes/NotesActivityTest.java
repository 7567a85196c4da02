/*
 * A Robolectric test of the notes screen for one day. It reaches the screen from the day screen's
 * notes button, adds notes through the add dialog and deletes one after a confirmation. After each
 * change it checks the list, the title and the count shown back on the day screen. A note stored
 * for the day before must never appear.
 */
package com.cynono.cypruscalendar.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynono.cypruscalendar.AppTest;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.calendar.CalendarActivity;
import com.cynono.cypruscalendar.database.NotesTable;
import com.cynono.cypruscalendar.front.FrontActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NotesActivityTest extends AppTest {

    /**
     * 28 October 2026, with month 9 zero-based; no status or event extras are given.
     */
    private static final Intent DAY = new Intent()
            .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_DATE, 28)
            .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_MONTH, 9)
            .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_YEAR, 2026);

    /**
     * Save must be disabled while the note is empty and enabled once it has text, and saving
     * dismisses the dialog.
     */
    private static void addNote(NotesActivity activity, String text) {
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button save = dialog.findViewById(R.id.btnSave);
        assertFalse(save.isEnabled());
        ((EditText) dialog.findViewById(R.id.editNote)).setText(text);
        assertTrue(save.isEnabled());
        save.performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so no layout
     * pass is needed.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textNote)).getText().toString();
    }

    @Test
    public void addsListsAndDeletesTheDaysNotes() {
        NotesTable other = new NotesTable(db());
        other.open();
        // A note on the 27th, the day before, which the screen for the 28th must not list.
        other.insertNote("Another day", 0, 27, 9, 2026);

        FrontActivity front = open(FrontActivity.class, DAY);
        front.findViewById(R.id.btnNotes).performClick();
        // The Intent started by the notes button is reused, so the day's extras reach the notes
        // screen.
        NotesActivity notes = open(NotesActivity.class, shadowOf(front).getNextStartedActivity());
        assertEquals("Wednesday, 28 October 2026", notes.getTitle().toString());
        ListView list = notes.findViewById(R.id.listNotes);
        assertEquals(0, list.getAdapter().getCount());

        addNote(notes, "Parade");
        addNote(notes, "Flowers");
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Notes are listed in the order they were added, so the second one is at position 1.
        assertEquals("Flowers", row(list, 1));
        assertEquals("2 notes", ((TextView) open(FrontActivity.class, DAY).findViewById(R.id.btnNotes)).getText());

        // Delete on the first row asks for confirmation, and only after the positive button and
        // idling does the adapter drop the row.
        adapter.getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, adapter.getCount());
        assertEquals("Flowers", row(list, 0));

        // Reopening with DAY reads back from the database, where only the second note is left.
        NotesActivity reopened = open(NotesActivity.class, DAY);
        ListView reopenedList = reopened.findViewById(R.id.listNotes);
        assertEquals(1, reopenedList.getAdapter().getCount());
        assertEquals("Flowers", row(reopenedList, 0));
        assertEquals("1 notes", ((TextView) open(FrontActivity.class, DAY).findViewById(R.id.btnNotes)).getText());

        // The Up item closes the screen.
        shadowOf(reopened).clickMenuItem(android.R.id.home);
        assertTrue(reopened.isFinishing());
    }
}
