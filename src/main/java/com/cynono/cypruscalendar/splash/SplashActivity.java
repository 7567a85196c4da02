/*
 * Shows an animated app title while making sure the holiday table has rows for the current year,
 * then opens the calendar and finishes. If the local table already has entries for the year, it
 * moves on at once. Otherwise it fetches that year's document from Firestore, replaces the year's
 * stored holidays with its contents and moves on whether or not the fetch succeeded. Other fetch
 * helpers read Hijri month ranges, a historical holiday list and a server version. An error dialog
 * offers to continue or to retry the holiday load.
 */
package com.cynono.cypruscalendar.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.cynono.cypruscalendar.AppPreferences;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.database.DBOpenHelper;
import com.cynono.cypruscalendar.database.HolidayTable;
import com.cynono.cypruscalendar.calendar.CalendarActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    private TextView mTextTitle;
    private Typeface mCenturyGothicBold;

    /**
     * The calendar year, used both as the Firestore document ID and as the key for stored
     * holidays.
     */
    private int mCurrentYear;

    private HolidayTable mHolidayTable;

    private AppPreferences appPreferences;
    private Calendar today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initLayout();
        initData();

        // Any stored entry for the year counts as loaded, so the network is used only when the
        // year has none.
        if (mHolidayTable.getEntryCount(mCurrentYear) > 0){
            goToCalendar();
        } else {
            loadHolidays();
        }
    }

    private void initLayout(){
        mCenturyGothicBold = ResourcesCompat.getFont(this, R.font.century_gothic_bold);
        mTextTitle = (TextView) findViewById(R.id.textTitleApp);
        mTextTitle.setTypeface(mCenturyGothicBold);
        // Each shake lasts 500 ms and is repeated up to 1000 times, which keeps the title moving
        // while a fetch runs.
        YoYo.with(Techniques.Shake)
                .duration(500)
                .repeat(1000)
                .playOn(mTextTitle);
    }

    private void initData(){
        appPreferences = AppPreferences.getInstance(this);
        today = Calendar.getInstance();
        // today is kept for the month test in checkVersion, while the year is read from a separate
        // instance of the current time.
        mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
        DBOpenHelper dbHelper = DBOpenHelper.getInstance(this);
        mHolidayTable = new HolidayTable(dbHelper);
        // The table is opened here so that the entry count in onCreate and the later inserts can
        // use it.
        mHolidayTable.open();
    }

    private void loadHolidays(){
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference document = db.collection("cyprus").document(String.valueOf(mCurrentYear));
        document.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()){
                    Map<String, Object> maps = task.getResult().getData();
                    // A missing document has no data: nothing is stored for it
                    if (maps == null) maps = new HashMap<>();

                    // For an absent document the map is empty, so this delete still clears the
                    // year's rows and nothing is inserted. Clearing first also makes a reload
                    // replace the year's holidays instead of adding duplicates.
                    mHolidayTable.deleteHolidays(mCurrentYear);

                    for (String key : maps.keySet()){
                        Object object = maps.get(key);
                        if (object instanceof HashMap){
                            HashMap holiday = (HashMap) object;
                            long date, month;
                            try {
                                // Firestore returns whole numbers as Long. A missing field makes
                                // the unboxing throw and a wrong type makes the cast throw; the
                                // catch skips only that holiday, and the rest are still inserted.
                                date = (Long) holiday.get("date");
                                month = (Long) holiday.get("month");
                                String name = (String) holiday.get("name");
                                mHolidayTable.insertHoliday(date, month, mCurrentYear, name);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached on success and on failure alike, so a failed fetch still opens the
                // calendar and leaves the stored holidays untouched.
                goToCalendar();
            }
        });

    }

    private void loadHijriyah(int year){
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference document = db.collection("hijri").document(String.valueOf(year));
        document.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()){
                    Map<String, Object> maps = task.getResult().getData();
                    // A missing document has no data
                    if (maps == null) return;

                    for (String key : maps.keySet()){
                        Object object = maps.get(key);
                        if (object instanceof HashMap){
                            HashMap info = (HashMap) object;
                            // The key is parsed as a month number; a key that is not a decimal
                            // integer makes Integer.valueOf throw NumberFormatException, which is
                            // not caught here.
                            int hMonth = Integer.valueOf(key);
                            String start = (String) info.get("start");
                            String end = (String) info.get("end");
                        }
                    }
                }
            }
        });

    }

    private void checkVersion(){
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference document = db.collection("cyprus").document("about");
        document.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()){
                    Map<String, Object> maps = task.getResult().getData();
                    // Stays 0 when the version field cannot be read as a long, because the cast
                    // failure is caught below.
                    long server_version = 0;
                    // When the document is absent or has no version field, neither branch below
                    // runs, so this callback neither navigates nor shows a dialog.
                    if (maps != null && maps.containsKey("version")){
                        try {
                            server_version = (long) maps.get("version");
                        } catch (Exception e){
                            //invalid version
                        }

                        long local_version = appPreferences.getLong("version");
                        // A newer server version starts a holiday reload, which opens the calendar
                        // when it completes; otherwise the calendar opens directly.
                        if (local_version < server_version){
                            loadHolidays();
                            if (today.get(Calendar.MONTH) == Calendar.NOVEMBER
                                    || today.get(Calendar.MONTH) == Calendar.DECEMBER){
                                loadHolidays();
                            }
                        } else {
                            //version are equal
                            goToCalendar();
                        }
                    }
                } else {
                    //ada error, show dialog
                    showAlertDialog();
                }
            }
        });

    }

    private void loadHistory(int year){
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference document = db.collection("indonesia").document("2018_history");
        document.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()){
                    Map<String, Object> maps = task.getResult().getData();
                    // A missing document has no data
                    if (maps == null) return;

                    for (String key : maps.keySet()){
                        Object object = maps.get(key);
                        if (object instanceof HashMap){
                            HashMap holiday = (HashMap) object;
                            // These casts unbox directly, so a missing or non-Long field throws
                            // here, unlike loadHolidays, which catches errors for each entry.
                            long date = (long) holiday.get("date");
                            long month = (long) holiday.get("month");
                            String name = (String) holiday.get("name");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishing removes the splash screen from the back stack, so Back from the calendar does not
     * return here.
     */
    private void goToCalendar(){
        Intent i = new Intent(this, CalendarActivity.class);
        startActivity(i);
        finish();
    }

    private void showAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToCalendar();
            }
        });
        builder.setNegativeButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Retries only the holiday fetch, which opens the calendar when it completes.
                loadHolidays();
                dialog.dismiss();
            }
        });
        builder.setTitle("Error")
                .setMessage("Failed to connect to server");
        builder.create().show();
    }
}
