/*
 * Shows one day picked in the calendar screen, or today when the intent has no date extras. It
 * displays the Gregorian date, weekday, optional Hijri date, an event name coloured by day status,
 * the distance from today, the note count, and a user-chosen picture. onCreate finds the views
 * before initData fills them and before initEvent wires the buttons. A picture path flows from the
 * camera or gallery picker through onActivityResult into preferences under TAG_PREF_IMAGE_PATH,
 * and initData reloads it from there on later launches. mPictureImagePath is shared between
 * launchCamera and the camera result.
 */
package com.cynono.cypruscalendar.front;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynono.cypruscalendar.AppPreferences;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.calendar.CalendarActivity;
import com.cynono.cypruscalendar.calendar.ElementDate;
import com.cynono.cypruscalendar.database.DBOpenHelper;
import com.cynono.cypruscalendar.database.NotesTable;
import com.cynono.cypruscalendar.notes.NotesActivity;
import com.cynono.cypruscalendar.utils.DateUtils;
import com.cynono.cypruscalendar.utils.ImageUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vstechlab.easyfonts.EasyFonts;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FrontActivity extends AppCompatActivity {
	
	/**
	 * Request codes let onActivityResult tell which picker returned; the camera and gallery
	 * results are handled differently.
	 */
	public static final int REQUEST_CAMERA = 99;
	public static final int REQUEST_GALLERY = 98;
	/**
	 * Preference key holding the last chosen picture path; written by onActivityResult and read
	 * back in initData.
	 */
	public static final String TAG_PREF_IMAGE_PATH = "pref_image_path";
	public static final String EXTRA_IMAGE_PATH = "extra.image.path";
	
	private TextView mTextDate;
	private TextView mTextDay;
	private TextView mTextMonth;
	
	private TextView mTextHijriah;
	private TextView mBtnBack;
	
	private TextView mTextEventName;
	private AdView mAdView;
	
	/**
	 * Set by launchCamera just before the camera starts and read when REQUEST_CAMERA returns,
	 * since the camera writes to this file rather than returning the image.
	 */
	private String mPictureImagePath;
	private TextView mTextBetween;
	
	private TextView mBtnCamera;
	
	private ImageView mImgCalendar;
	
	private TextView mBtnNotes;
	
	private int mCurrentDate;
	/**
	 * Zero-based month as used by Calendar.MONTH; it is passed straight into Calendar.set and
	 * DateUtils.getMonthName.
	 */
	private int mCurrentMonth;
	private int mCurrentYear;
	/**
	 * The three Hijri fields stay -1 when the caller sent no Hijri extras, which hides the Hijri
	 * line.
	 */
	private int mCurrentHDate;
	private int mCurrentHMonth;
	private int mCurrentHYear;
	/**
	 * initData overwrites this with the intent extra, which is null when the extra is missing.
	 */
	private ElementDate.DAYSTATUS mDayStatus = ElementDate.DAYSTATUS.NORMAL;
	private String mDayEventName;
	
	private NotesTable mNoteTable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_front);
		
		// initLayout must run first because initData and initEvent use the view fields it assigns.
		initLayout();
		initData();
		initEvent();
		
		animateDate();
		loadBannerAd();
		
	}
	
	private void initLayout() {
		mTextDate = (TextView) findViewById(R.id.textDate);
		mTextDate.setTypeface(EasyFonts.robotoBlack(this));
		
		mTextMonth = (TextView) findViewById(R.id.textMonth);
		mTextMonth.setTypeface(EasyFonts.robotoBlack(this));
		
		mTextHijriah = (TextView) findViewById(R.id.textHijriah);
		mTextHijriah.setTypeface(EasyFonts.robotoMedium(this));
		
		
		mBtnBack = (TextView) findViewById(R.id.btnBack);
		
		mTextDay = (TextView) findViewById(R.id.textDay);
		mTextDay.setTypeface(EasyFonts.robotoBlack(this));
		
		mTextEventName = (TextView) findViewById(R.id.textHoliday);
		mTextEventName.setTypeface(EasyFonts.robotoMedium(this));
		
		mAdView = (AdView) findViewById(R.id.adviewFront);
		
		mTextBetween = (TextView) findViewById(R.id.textBetween);
		mTextBetween.setTypeface(EasyFonts.robotoMedium(this));
		
		mBtnCamera = (TextView) findViewById(R.id.btnCamera);
		
		mImgCalendar = (ImageView) findViewById(R.id.imgCal);
		
		mBtnNotes = (TextView) findViewById(R.id.btnNotes);
		mBtnNotes.setTypeface(EasyFonts.robotoMedium(this));
	}
	
	private void initData() {
		Intent data = getIntent();
		
		Calendar now = Calendar.getInstance();
		int currentDate = now.get(Calendar.DAY_OF_MONTH);
		int currentMonth = now.get(Calendar.MONTH);
		int currentYear = now.get(Calendar.YEAR);
		
		// With no extras, the Gregorian fields fall back to the device's current day.
		mCurrentDate = data.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_DATE, currentDate);
		mCurrentMonth = data.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_MONTH, currentMonth);
		mCurrentYear = data.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_YEAR, currentYear);
		mCurrentHDate = data.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_DATE, -1);
		mCurrentHMonth = data.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_MONTH, -1);
		mCurrentHYear = data.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_YEAR, -1);
		// A missing extra yields null here; the colour checks below call equals on the enum
		// constant, so null simply reaches the dark magenta branch.
		mDayStatus = (ElementDate.DAYSTATUS) data.getSerializableExtra(CalendarActivity.TAG_EXTRA_DAY_STATUS);
		mDayEventName = data.getStringExtra(CalendarActivity.TAG_EXTRA_DAY_EVENT_NAME);
		
		mTextDate.setText(String.valueOf(mCurrentDate));
		
		mTextMonth.setText(DateUtils.getMonthName(mCurrentMonth) + " " + mCurrentYear);
		
		// Reuses now, so only the date changes and the time of day stays current; DAY_OF_WEEK then
		// gives 1 for Sunday through 7 for Saturday.
		now.set(Calendar.YEAR, mCurrentYear);
		now.set(Calendar.MONTH, mCurrentMonth);
		now.set(Calendar.DAY_OF_MONTH, mCurrentDate);
		
		int day = now.get(Calendar.DAY_OF_WEEK);
		mTextDay.setText(DateUtils.getFullDayName(day));
		
		// Hijriah Calendar text
		if (mCurrentHDate > -1 && mCurrentHMonth > -1 && mCurrentHYear > -1) {
			mTextHijriah.setVisibility(View.VISIBLE);
			mTextHijriah.setText(String.valueOf(mCurrentHDate)
					+ " "
					+ DateUtils.getHijriyahName(mCurrentHMonth)
					+ " "
					+ String.valueOf(mCurrentHYear));
		} else {
			mTextHijriah.setVisibility(View.GONE);
		}
		
		mTextEventName.setText(mDayEventName);
		if (ElementDate.DAYSTATUS.HOLIDAY.equals(mDayStatus)) {
			mTextEventName.setTextColor(ContextCompat.getColor(this, R.color.red));
		} else if (ElementDate.DAYSTATUS.HISTORY.equals(mDayStatus)) {
			mTextEventName.setTextColor(ContextCompat.getColor(this, R.color.green));
		} else {
			mTextEventName.setTextColor(ContextCompat.getColor(this, R.color.dark_magenta));
		}
		
		
		// Days ago or later
		Calendar today = Calendar.getInstance();
		Calendar targetDate = Calendar.getInstance();
		targetDate.set(Calendar.YEAR, mCurrentYear);
		targetDate.set(Calendar.MONTH, mCurrentMonth);
		targetDate.set(Calendar.DAY_OF_MONTH, mCurrentDate);
		
		// Today is caught first so it shows "Today" instead of a count.
		if (android.text.format.DateUtils.isToday(targetDate.getTimeInMillis())) {
			mTextBetween.setText("Today");
		} else {
			
			long deltaDays = DateUtils.getDaysBetween(today.getTime(), targetDate.getTime());
			
			// Any non-positive delta takes the "ago" branch, with the sign flipped for display.
			if (deltaDays > 0) {
				mTextBetween.setText(String.valueOf(deltaDays) + " days later");
			} else {
				mTextBetween.setText(String.valueOf(-deltaDays) + " days ago");
			}
		}
		
		// Restores the picture chosen in an earlier session.
		String imagePath = AppPreferences.getInstance(this).getString(TAG_PREF_IMAGE_PATH);
		if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
			loadImageFromFile(imagePath);
		}
		
		// Calculate notes count
		mNoteTable = new NotesTable(DBOpenHelper.getInstance(this));
		mNoteTable.open();
		long noteCount = mNoteTable.getNotesCount(mCurrentDate, mCurrentMonth, mCurrentYear);
		
		mBtnNotes.setText(String.valueOf(noteCount) + " notes");
	}
	
	private void initEvent() {
		
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mBtnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoOptions();
			}
		});
		
		mBtnNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the Gregorian date is passed on, using the same extra keys this activity
				// reads.
				Intent intent = new Intent(FrontActivity.this, NotesActivity.class);
				intent.putExtra(CalendarActivity.TAG_EXTRA_CURRENT_DATE, mCurrentDate);
				intent.putExtra(CalendarActivity.TAG_EXTRA_CURRENT_MONTH, mCurrentMonth);
				intent.putExtra(CalendarActivity.TAG_EXTRA_CURRENT_YEAR, mCurrentYear);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result intent is not read. The picture is expected at the path saved in
		// mPictureImagePath before launch, and that path is only kept if the camera reported
		// success.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (mPictureImagePath != null && !TextUtils.isEmpty(mPictureImagePath)) {
				AppPreferences.getInstance(this).putString(TAG_PREF_IMAGE_PATH, mPictureImagePath);
				loadImageFromFile(mPictureImagePath);
			}
			
		} else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
			
			// The gallery returns a content URI. Its DATA column is queried to get a file path so
			// it can be saved and later loaded with File like a camera picture.
			Uri contentUri = data.getData();
			if (contentUri != null) {
				String[] proj = {MediaStore.Images.Media.DATA};
				
				Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(proj[0]);
						
						String imagePath = cursor.getString(columnIndex);
						// The cursor is closed on both the found and the empty branch.
						cursor.close();
						if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
							AppPreferences.getInstance(this).putString(TAG_PREF_IMAGE_PATH, imagePath);
							loadImageFromFile(imagePath);
						}
					 
					} else {
						cursor.close();
					}
				}
			}
		}
	}
	
	private void animateDate() {
		// Bounces the day number for 500 ms per cycle, repeated 1000 times.
		YoYo.with(Techniques.Bounce)
		    .duration(500)
		    .repeat(1000)
		    .playOn(mTextDate);
	}
	
	private void loadBannerAd() {
		mAdView.setAdListener(new AdListener());
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	
	/**
	 * A path whose file no longer exists, for example a deleted picture, is skipped silently and
	 * the previous image stays.
	 */
	private void loadImageFromFile(String filePath) {
		File imageFile = new File(filePath);
		
		if (imageFile.exists()) {
			// Scales to the ImageView's current size so a large photo is not decoded at full
			// resolution.
			Bitmap bitmap = ImageUtils.getScaledBitmap(imageFile, mImgCalendar.getWidth(), mImgCalendar.getHeight());
			if (bitmap != null) {
				mImgCalendar.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * List positions follow the options order: 0 is "Camera" and 1 is "Gallery".
	 */
	private void showPhotoOptions() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		List<String> options = new ArrayList<>();
		options.add("Camera");
		options.add("Gallery");
		
		ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
		
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						launchCamera();
						break;
					
					case 1:
						launchGallery();
						break;
					
					default:
						
						break;
				}
			}
		});
		
		builder.show();
	}
	
	private void launchCamera() {
		
		
		// The timestamp gives each capture a distinct file name down to the second.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String date = timeStampFormat.format(new Date());
		
		String imageFileName = date + ".jpg";
		
		String path = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getAbsolutePath();
		// Stored in the field before starting the camera so onActivityResult can find the file.
		mPictureImagePath = path + "/" + imageFileName;
		File imageFile = new File(mPictureImagePath);
		
		Uri pictureUri = Uri.fromFile(imageFile);
		
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
		cameraIntent.putExtra(EXTRA_IMAGE_PATH, mPictureImagePath);
		
		startActivityForResult(cameraIntent, REQUEST_CAMERA);
		
		
	}
	
	private void launchGallery() {
		// Picks from the external images collection; the returned URI is resolved in
		// onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		
		startActivityForResult(intent, REQUEST_GALLERY);
	}
}
