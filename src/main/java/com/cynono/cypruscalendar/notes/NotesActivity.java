/*
 * Lists the notes saved for one calendar day and lets the user add or delete them. The day comes
 * from intent extras and defaults to today. Its notes are read from the notes table, wrapped as
 * ItemNote rows in mData and shown through the adapter. The floating button opens a dialog whose
 * save inserts a row and appends it to mData. Each note carries onDeleteCallback, which opens a
 * confirmation that deletes the row and removes it from mData.
 */
package com.cynono.cypruscalendar.notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cynono.cypruscalendar.Callback;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.calendar.CalendarActivity;
import com.cynono.cypruscalendar.database.DBOpenHelper;
import com.cynono.cypruscalendar.database.NotesTable;
import com.cynono.cypruscalendar.ui.GenListViewAdapter;
import com.cynono.cypruscalendar.ui.GenListViewItem;
import com.cynono.cypruscalendar.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class NotesActivity extends AppCompatActivity{

    /**
     * Backing list shared with the adapter; the adapter only sees changes after
     * notifyDataSetChanged.
     */
    private ArrayList<GenListViewItem> mData = new ArrayList<>();
    private ListView mListView;
    private GenListViewAdapter mAdapter;

    /**
     * The day being shown; mMonth follows Calendar.MONTH, so January is 0.
     */
    private int mYear, mMonth, mDate;

    private  FloatingActionButton mFab;

    /**
     * Opened once in initData and kept open for every later insert and delete.
     */
    private NotesTable mNoteTable;

    static {
        // Static initializer: runs once when the class is loaded, registering ItemNote with the
        // list item base class before any row is made.
        GenListViewItem.addTypeCount(ItemNote.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        // Views and the adapter must exist before initData fills mData and before initEvent
        // attaches listeners to them.
        initLayout();
        initData();
        initEvent();
    }

    private void initLayout(){
        mListView = (ListView) findViewById(R.id.listNotes);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        mAdapter = new GenListViewAdapter(this, 0, mData);
        mListView.setAdapter(mAdapter);
    }

    private void initData(){
        Intent i = getIntent();
        Calendar calendar = Calendar.getInstance();
        // Each missing extra falls back to the matching field of the current date, so an intent
        // with no extras shows today.
        mDate = i.getIntExtra(
                CalendarActivity.TAG_EXTRA_CURRENT_DATE, calendar.get(Calendar.DAY_OF_MONTH));
        mMonth = i.getIntExtra(
                CalendarActivity.TAG_EXTRA_CURRENT_MONTH, calendar.get(Calendar.MONTH));
        mYear = i.getIntExtra(
                CalendarActivity.TAG_EXTRA_CURRENT_YEAR, calendar.get(Calendar.YEAR));

        mNoteTable = new NotesTable(
                DBOpenHelper.getInstance(this));
        mNoteTable.open();
        ArrayList<NotesTable.Note> list = mNoteTable.getByDate(mDate, mMonth, mYear);
        mData.clear();
        for (NotesTable.Note n : list){
            // The callback links the note's delete button to showDeleteAlert; the context lets the
            // row load its typefaces.
            n.onDeleteCallback = onDeleteCallback;
            ItemNote item = new ItemNote(n);
            item.setContext(NotesActivity.this);
            mData.add(item);
        }
        mAdapter.notifyDataSetChanged();
        // Calendar.set only records fields and they are resolved on the next get, so DAY_OF_WEEK
        // is that of the shown day. The title reads as weekday, a comma, then date, month name and
        // year.
        calendar.set(Calendar.DAY_OF_MONTH, mDate);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.YEAR, mYear);
        setTitle(DateUtils.getFullDayName(calendar.get(Calendar.DAY_OF_WEEK))
                + ", " + mDate + " " + DateUtils.getMonthName(mMonth)
                + " " + mYear);
        // The up arrow is handled in onOptionsItemSelected, which closes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initEvent(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoteDialog();
            }
        });
    }

    private void showNoteDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_note);
        Calendar calendar = Calendar.getInstance();

        // The title shows the moment the dialog opened, not the selected day.
        dialog.setTitle(DateUtils.getDateFormat(calendar.getTime()));

        final EditText editNote = (EditText) dialog.findViewById(R.id.editNote);
        final Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        // Save stays disabled until the text has at least one character; whitespace alone counts,
        // because only the length is checked.
        btnSave.setEnabled(false);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        editNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = editNote.getText().toString();
                // calendar is never changed after creation, so the stored time is when the dialog
                // opened, while date, month and year are the selected day's.
                long datetime = calendar.getTimeInMillis();
                long noteID = mNoteTable.insertNote(note,
                        datetime, mDate, mMonth, mYear);

                // A positive row ID is taken as success, and the new Note is built in memory from
                // the same values instead of reading the table again. On failure the dialog stays
                // open with its text, so saving can be retried.
                if (noteID > 0){
                    NotesTable.Note n = new NotesTable.Note();
                    n.onDeleteCallback = onDeleteCallback;
                    n.ID = noteID;
                    n.datetime = datetime;
                    n.date = mDate;
                    n.month = mMonth;
                    n.year = mYear;
                    n.note = note;
                    ItemNote item = new ItemNote(n);
                    item.setContext(NotesActivity.this);
                    mData.add(item);
                    dialog.dismiss();
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(NotesActivity.this, "Error saving note",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showDeleteAlert(final NotesTable.Note note){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Note");
        builder.setMessage("Are you sure want to delete this note?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                for (GenListViewItem item : mData){
                    if (item instanceof ItemNote){
                        ItemNote itemNote = (ItemNote) item;
                        // The row is removed from mData only after the database delete reports a
                        // positive count. The loop breaks right after removal because continuing
                        // to iterate a list that was just modified would throw
                        // ConcurrentModificationException. With no match or a failed delete, the
                        // list stays as it was.
                        if (itemNote.getNote().equals(note)){
                            long result = mNoteTable.deleteNote(note.ID);
                            if (result > 0){
                                mData.remove(item);
                                break;
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * This is an instance field, so it is initialized before onCreate runs and is already set when
     * initData and the save handler attach it to notes.
     */
    private Callback<NotesTable.Note> onDeleteCallback = new Callback<NotesTable.Note>() {
        @Override
        public void run(NotesTable.Note note) {
            showDeleteAlert(note);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is the up arrow enabled in initData; it just finishes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
