/*
 * Shows a gallery of bundled images with a large preview, and lets the user set the selected image
 * as wallpaper, save it to Downloads or share it. At start it decodes key/value settings from a
 * raw resource into the "cone" preferences. It then compares a locally stored config JSON
 * ("hiking", with counter "sings") against a Firebase record at urlPrefix plus "incur", and
 * decides whether to use the local copy, create the remote entry or pull the remote one. The
 * chosen config gates the AdManager calls in applyConfig, onResume and checkAds; checkAds is
 * triggered by thumbnail view counts in the adapter. Selecting a thumbnail starts a LoadTask that
 * decodes the full image off the main thread, and each action updates counters in the shared prefs
 * and editor fields, which are re-fetched after every apply.
 */
package com.hd.donuts.food.wallpaper.images;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own listener for gallery selection and for clicks on the three action buttons wired
 * in setupViews.
 */
public class editions extends Activity
		implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Resource ids filled by collectResources; list indexes are gallery positions, and the adapter
	 * counts thumbnailIds while every action indexes imageIds, so the two lists must line up.
	 */
	private ArrayList<Integer> thumbnailIds;
	private ArrayList<Integer> imageIds;
	private Gallery gallery;
	private ImageView imageView;
	/**
	 * Decode in flight for the current selection; cleared once its bitmap is shown.
	 */
	private LoadTask loadTask;
	/**
	 * Bitmap currently shown in imageView, recycled when a newer one replaces it.
	 */
	private Bitmap lastBitmap;
	SharedPreferences prefs;
	/**
	 * Counts adapter getView calls since the last ad check; reset by setupViews and after each
	 * checkAds call.
	 */
	int viewCount =0;
	/**
	 * While true, selecting an item starts no decode.
	 */
	boolean paused;
	SyncRecord spareRecord;
	SharedPreferences.Editor editor;

	Config currentConfig;
	Config mLocalConfig;
	FirebaseDatabase database;
	long gajrupCount ;
	Long remoteCount;
	String pristineValue;
	String clarendonValue;
	String untitledValue;
	/**
	 * Zero until the first ad check fires; it selects which Config threshold the adapter uses.
	 */
	long adCounter;
	/**
	 * Parsed from "salmon"; upper bound for every random draw in onCreate and the quality argument
	 * in shareImage.
	 */
	int maxRandom ;
	/**
	 * Baseline counter from "salmon" that stored and remote counters are compared against.
	 */
	long salmonCount ;
	String roommateValue;
	String naadirValue;
	String specialtyKey;
	String techsKey;
	String foundation;
	String imageName;
	String emblValue;
	String inmatesValue;
	String humanityValue;
	String chooserTitle;
	String emptyString ;
	String snapValue;
	String resourceType;
	String charsetValue;
	/**
	 * Remembers which action waits on the permission dialog: 1 saves, 2 shares.
	 */
	int shareMode;
	String alexisValue;
	String sunriseValue;
	String trialsValue;
	String statingValue;
	String convictedValue;
	String rebuiltValue;
	Long savedCount ;
	/**
	 * Number of onResume calls; the first comes right after onCreate.
	 */
	long resumeCount;
	/**
	 * Random value from 1 to maxRandom, compared with the config's devaraj in applyConfig.
	 */
	long randomDays;
	String microphoneValue;
	String macsValue;
	String limaValue;
	String renewedValue;
	String pamelaValue;
	String undertakenValue;
	String tonerValue;
	String currentsValue;
	Config localConfig;
	String acclaimedValue;
	String miniValue;
	String saatvikValue;
	String mukutValue;
	String urlPrefix;
	String studentsValue;
	SyncRecord syncRecord;
	SyncRecord remoteRecord;
	/**
	 * Never assigned here, so requests use the int default 0; the result handler does not check
	 * it.
	 */
	int permissionRequestCode;
	boolean loaded;
	DatabaseReference countRef;
	/**
	 * The answer arrives in onRequestPermissionsResult, which reads shareMode to resume the
	 * action.
	 */
	private void requestStoragePermission(){
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				permissionRequestCode);

	}

	/**
	 * Builds a Config from the bundled prefs and writes it with invite = salmonCount as a new
	 * remote record. Long.parseLong throws NumberFormatException when any of the four numeric keys
	 * is empty or not a number.
	 */
	private void createRemoteEntry() {
		localConfig = new Config();
		localConfig.devaraj = Long.parseLong(prefs.getString("track",""));
		localConfig.prints= 0l;
		localConfig.bistro = Long.parseLong(prefs.getString("uncertain",""));
		localConfig.murder = Long.parseLong(prefs.getString("formal",""));
		localConfig.property = Long.parseLong(prefs.getString("gomez",""));
		localConfig.operating = prefs.getString("meters","");
		localConfig.squirt = prefs.getString("accumulate","");
		localConfig.thursday = prefs.getString("prevalence","");

		localConfig.commodore = renewedValue;
		localConfig.tying11 = emptyString;
		localConfig.tying12 = emptyString;
		localConfig.tying21 = emptyString;
		localConfig.tying22 = emptyString;
		localConfig.tying31 = emptyString;
		localConfig.tying32 = emptyString;
		localConfig.tying41 = emptyString;
		localConfig.tying42 = emptyString;
		SyncRecord s = new SyncRecord();
		s.invite= salmonCount;
		s.narnia = localConfig;
		// setValue replaces the whole node at this path with the new record.
		database.getReference(urlPrefix+prefs.getString("incur","")).setValue(s);

	}


	/**
	 * Same Config as createRemoteEntry, but stored locally as JSON under "hiking" with "sings" set
	 * to salmonCount, so the next start finds a stored counter.
	 */
	private void saveLocalConfig(){
		localConfig = new Config();
		localConfig.devaraj = Long.parseLong(prefs.getString("track",""));
		localConfig.prints= 0l;
		localConfig.bistro = Long.parseLong(prefs.getString("uncertain",""));
		localConfig.murder = Long.parseLong(prefs.getString("formal",""));
		localConfig.property = Long.parseLong(prefs.getString("gomez",""));
		localConfig.operating = prefs.getString("meters","");
		localConfig.squirt = prefs.getString("accumulate","");
		localConfig.thursday = prefs.getString("prevalence","");

		localConfig.commodore = renewedValue;
		localConfig.tying11 = emptyString;
		localConfig.tying12 = emptyString;
		localConfig.tying21 = emptyString;
		localConfig.tying22 = emptyString;
		localConfig.tying31 = emptyString;
		localConfig.tying32 = emptyString;
		localConfig.tying41 = emptyString;
		localConfig.tying42 = emptyString;
		Gson gson = new Gson();
		String jsonSO = gson.toJson(localConfig);
		editor.putLong("sings",salmonCount);
		editor.putString("hiking",jsonSO);
		editor.apply();
		// apply updates the in-memory values at once, so reads through prefs after this see the
		// new entries.
		prefs = getSharedPreferences("cone", MODE_PRIVATE);

		}

	/**
	 * Reads the full remote record once. When it exists, it overwrites the local JSON and counter,
	 * then applies the config. When the node is missing, the value is null and nothing changes.
	 */
	private void syncFromRemote(){

		database.getReference(urlPrefix+prefs.getString("incur","")).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				remoteRecord = dataSnapshot.getValue(SyncRecord.class);
				if(remoteRecord!=null){
					// Takes a fresh editor because this callback runs after onCreate has finished
					// with the old one.
					editor = prefs.edit();
					Gson gson = new Gson();
					String jsonSO = gson.toJson(remoteRecord.narnia);
					editor.putString("hiking",jsonSO);
					editor.putLong("sings",remoteRecord.invite);
					editor.apply();
					prefs = getSharedPreferences("cone", MODE_PRIVATE);
					applyConfig();
				}

			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				Toast.makeText(editions.this,"feather",Toast.LENGTH_LONG).show();
			}
		});

	}


	/**
	 * Expects "hiking" to hold Config JSON; Gson yields null for an empty string.
	 */
	private void applyConfig(){
				Gson gson = new Gson();
				currentConfig = gson.fromJson(prefs.getString("hiking",""),Config.class);
				// Turning "swiss" off blocks every ad branch below and in onResume and checkAds,
				// since all of them require it to be true. With maxRandom 10 and devaraj 3,
				// randomDays exceeds 3 for 7 of the 10 equally likely draws.
				if(randomDays> currentConfig.devaraj){
					editor.putBoolean("swiss",false);
					editor.apply();
					prefs = getSharedPreferences("cone", MODE_PRIVATE);

				}
				// A match sets "outgoing", which lets the error toasts in onCreate show, and skips
				// both ad branches.
				if(currentConfig.commodore.equals(currentsValue)){
					editor.putBoolean("outgoing",true);
					editor.apply();
					prefs = getSharedPreferences("cone", MODE_PRIVATE);

				}else {

					// AdParams is built from this string, so null becomes "" first.
					if(currentConfig.tying21==null){
						currentConfig.tying21="";
					}
					AdParams p = new AdParams(currentConfig.tying21);
					// Four gates must all hold: show count under impressionCap, click count under
					// timeCap, "nolan" below 1, and "swiss" true.
					if(AdManager.getShowCount(this,trialsValue)<p.impressionCap&& AdManager.getClickCount(this,trialsValue)<p.timeCap &&
							prefs.getLong("nolan",0)<1 &&
							prefs.getBoolean("swiss",false) ){
						// The first unit also needs shouldShow to pass with the three extra keys
						// before it loads for reward.
						if(AdManager.shouldShow(this, trialsValue, p.keyA,p.keyB,p.keyC)) {
							AdManager.setNetwork(p.adUnitId);
							AdManager.loadAdForReward(p.adType, this, p.adIndex, trialsValue);
						}
					}

					if(currentConfig.tying22==null){
						currentConfig.tying22="";
					}
					// The second unit, keyed by pamelaValue, loads with the same four gates but
					// without the shouldShow check.
					AdParams p2 = new AdParams(currentConfig.tying22);

					if(AdManager.getShowCount(this,pamelaValue)<p2.impressionCap&&
							AdManager.getClickCount(this,pamelaValue)<p2.timeCap &&
							prefs.getLong("nolan",0)<1 &&
							prefs.getBoolean("swiss",false)){
						AdManager.setNetwork(p2.adUnitId);
						AdManager.loadAd(p2.adType,this,pamelaValue);
					}


				}
	}



	/**
	 * Only the write permission is checked; granting it covers the save and share paths.
	 */
	public boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;

	}
	/**
	 * The order matters: loadPreferences must run first because every prefs read below depends on
	 * the keys it writes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		resumeCount = 0;
		adCounter = 0l;
		prefs = getSharedPreferences("cone", MODE_PRIVATE);
		editor= prefs.edit();
		loadPreferences();

		emptyString = "";
		pristineValue = prefs.getString("pristine",emptyString );
		clarendonValue = prefs.getString("clarendon",emptyString );
		untitledValue = prefs.getString("untitled","");
		statingValue = prefs.getString("stating","");
		studentsValue = prefs.getString("students","");
		snapValue = prefs.getString("snap","");
		trialsValue = prefs.getString("trials","");
		pamelaValue = prefs.getString("pamela","");
		acclaimedValue = prefs.getString("acclaimed","");
		sunriseValue = prefs.getString("sunrise","");
		miniValue = prefs.getString("mini","");
		macsValue = prefs.getString("macs","");
		mukutValue = prefs.getString("mukut","");
		saatvikValue = prefs.getString("saatvik","");
		urlPrefix = prefs.getString("throat","");
		limaValue = prefs.getString("lima","");
		undertakenValue = prefs.getString("undertaken","");
		currentsValue = prefs.getString("currents","");
		renewedValue = prefs.getString("renewed","");
		naadirValue = prefs.getString("naadir","");
		convictedValue = prefs.getString("convicted","");
		rebuiltValue = prefs.getString("rebuilt","");
		emblValue = prefs.getString("embl","");
		inmatesValue = prefs.getString("inmates","");
		microphoneValue = prefs.getString("microphone","");
		roommateValue = prefs.getString("roommate","");
		charsetValue = prefs.getString("charset","");
		humanityValue= prefs.getString("humanity","");
		alexisValue =  prefs.getString("alexis","");
		specialtyKey = prefs.getString("specialty","");
		techsKey = prefs.getString("techs","");
		tonerValue = prefs.getString("toner","");
		resourceType = prefs.getString("regis","");
		chooserTitle = prefs.getString("course","");
		// Both counters fall back to pristineValue when absent; a non-numeric value throws
		// NumberFormatException here.
		salmonCount = Long.parseLong(prefs.getString("salmon",pristineValue));
		gajrupCount  = Long.parseLong(prefs.getString("gajrup",pristineValue));
		// Reads the same "salmon" key as an int. Random.nextInt throws IllegalArgumentException
		// when this is zero or negative.
		maxRandom   = Integer.parseInt(prefs.getString("salmon",pristineValue)) ;
		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		viewCount = 0;
		AdManager.init(this);
		Random rand = new Random();
		// nextInt(n)+1 gives a value from 1 to n inclusive, e.g. 1..10 for maxRandom 10.
		randomDays = rand.nextInt(maxRandom )+1;
		editor = prefs.edit();
		editor.putString("slides" ,this.snapValue);
		// "gail" counts activity creations, while the next three counters restart at 0 on each
		// creation.
		editor.putLong("gail",prefs.getLong("gail",0)+1);
		editor.putLong("suffered",0);
		editor.putLong("spoiler",0);
		editor.putLong("baroque",0);

		rand = new Random();

		// Each "pachai" key below gets its own independent draw from 1 to maxRandom.
		int rand_int1 = rand.nextInt(maxRandom)+1;
		editor.putLong("pachai"+statingValue, rand_int1);

		rand_int1 = rand.nextInt(maxRandom)+1;
		editor.putLong("pachai"+studentsValue, rand_int1);

		rand_int1 = rand.nextInt(maxRandom)+1;
		editor.putLong("pachai"+trialsValue, rand_int1);

		rand_int1 = rand.nextInt(maxRandom)+1;
		editor.putLong("pachai"+pamelaValue, rand_int1);

		rand_int1 = rand.nextInt(maxRandom)+1;
		editor.putLong("pachai"+sunriseValue, rand_int1);

		rand_int1 = rand.nextInt(maxRandom)+1;
		editor.putLong("pachai"+miniValue, rand_int1);

		rand_int1 = rand.nextInt(maxRandom)+1;
		editor.putLong("pachai"+mukutValue, rand_int1);

		rand_int1 = rand.nextInt(maxRandom)+1;
		editor.putLong("pachai"+saatvikValue, rand_int1);



		// Ads start enabled and error toasts disabled; applyConfig may flip either flag.
		editor.putBoolean("swiss",true);
		editor.putBoolean("outgoing",false);
		editor.putString("turquoise",prefs.getString("successes",""));
		editor.apply();
		prefs = getSharedPreferences("cone", MODE_PRIVATE);
		// Views are built before any config is applied; the adapter reads "hiking" on its own for
		// each thumbnail.
		setupViews();
		Gson gson = new Gson();
		String config = prefs.getString("hiking","");
		syncRecord = new SyncRecord();
		savedCount= 0l;
		// savedCount stays 0 unless a config JSON is stored, in which case it comes from "sings".
		if(!config.equals(emptyString)){
			syncRecord.narnia = gson.fromJson(config,Config.class);
			savedCount = prefs.getLong("sings",0);
			syncRecord.invite = savedCount;
		}
		// With no stored counter, the bundled prefs are saved as the local config and salmonCount
		// becomes the saved counter.
		if(savedCount==0){
			saveLocalConfig();
			savedCount =salmonCount;
		}
		// Remote sync needs a connected network and available Play services; each fallback path
		// applies the local config only when savedCount is at least salmonCount.
		if (isNetworkAvailable()){
			try {
			if (isPlayServicesAvailable(editions.this)){
				remoteCount = null;
					database = FirebaseDatabase.getInstance();
				countRef = database.getReference(urlPrefix+prefs.getString("incur","")).child("invite");
				loaded= false;
				countRef.addListenerForSingleValueEvent(new ValueEventListener() {

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						loaded= true;
						// Remote record count; null when no entry exists yet
						remoteCount = dataSnapshot.getValue(Long.class);
						// A missing remote counter means no entry yet, so one is created and
						// treated as holding salmonCount.
						if(remoteCount==null) {
							createRemoteEntry();
							remoteCount = salmonCount;
						}
						// Saved 5 and remote 5 applies the local config. Remote 999 with saved at
						// or above salmonCount also does. Remote 7 against saved 5 pulls the
						// remote record.
						if(remoteCount.equals(savedCount))
							applyConfig();
						else if(remoteCount==999 && savedCount>=salmonCount)  applyConfig();
						else  syncFromRemote();
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {

						// On a failed read, the toast shows only if an earlier config set
						// "outgoing".
						loaded= true;
						boolean outgoing = getSharedPreferences("cone", MODE_PRIVATE).getBoolean("outgoing",false);
							if(outgoing) Toast.makeText(editions.this,databaseError.getMessage(),Toast.LENGTH_LONG).show();
							if(savedCount>=salmonCount) applyConfig();

					}
				});
			} else {
				// Play services unavailable: same local fallback as a failed read.
				boolean outgoing = getSharedPreferences("cone", MODE_PRIVATE).getBoolean("outgoing",false);
				if(outgoing) Toast.makeText(this,"gases",Toast.LENGTH_LONG).show();

				if(savedCount>=salmonCount) applyConfig();

			}
			} catch (Exception e){
				// Any exception while setting up Firebase falls back to the local config under the
				// same condition.
				boolean outgoing = getSharedPreferences("cone", MODE_PRIVATE).getBoolean("outgoing",false);
				if(outgoing) Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
				if(savedCount>=salmonCount) applyConfig();



			}
		} else {
			if(savedCount>=salmonCount) applyConfig();


		}

	}

	/**
	 * Copies "fictional" into "infect", bumps the "suffered" and "greedy" counters, then opens
	 * revolt.
	 */
	public void recordWallpaperSet(){
		editor = prefs.edit();
		editor.putString("infect",prefs.getString("fictional",emptyString));
		editor.putLong("suffered",prefs.getLong("suffered",0)+1);
		editor.putLong("greedy",prefs.getLong("greedy",0)+1);

		editor.apply();
		prefs = getSharedPreferences("cone", MODE_PRIVATE);
		Intent i = new Intent(this, revolt.class);
		startActivity(i);
		return ;
	}

	public void recordSave(){
		editor = prefs.edit();
		// "infect" here is a concatenation of two prefs values, the loaded pieces and the name of
		// the image just saved.
		editor.putString("infect",prefs.getString("navalan",emptyString)+prefs.getString("carry",emptyString)+inmatesValue+imageName+
				emblValue+humanityValue);
		editor.putLong("spoiler",prefs.getLong("spoiler",0)+1);
		editor.putLong("agencies",prefs.getLong("agencies",0)+1);

		editor.apply();
		prefs = getSharedPreferences("cone", MODE_PRIVATE);
		Intent i = new Intent(this, revolt.class);
		startActivity(i);
		return ;
	}


	/**
	 * The first resume follows onCreate and does nothing; every later resume sets show to true, so
	 * the ad branch runs each time.
	 */
	@Override protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("cone", MODE_PRIVATE);
		resumeCount++;

		if(resumeCount>1){
			boolean show = false;
			if(resumeCount==2){
				show = true;
			}


			if(resumeCount>2) show = true;

			if(show){

				if(currentConfig.tying22==null){
					currentConfig.tying22="";
				}
				AdParams p2 = new AdParams(currentConfig.tying22);

				if(AdManager.getShowCount(this,pamelaValue)<p2.impressionCap&&
						AdManager.getClickCount(this,pamelaValue)<p2.timeCap &&
						prefs.getLong("nolan",0)<1 &&
						prefs.getBoolean("swiss",false)) {
					// A ready ad is replaced only when its last click key differs from
					// pamelaValue; otherwise it is left in place.
					if (AdManager.isReady(this)) {
						if (!AdManager.lastClickKey.equals(pamelaValue)) {
							AdManager.destroy(this);
							AdManager.setNetwork(p2.adUnitId);
							AdManager.loadAd(p2.adType,this,pamelaValue);
						}
					} else {
						AdManager.setNetwork(p2.adUnitId);
						AdManager.loadAd(p2.adType, this, pamelaValue);
					}
				}
			}
			if (!show){
				finish();
			}

		}
	}
	/**
	 * setContentView must precede the findViewById calls, and the resource lists must be filled
	 * before the adapter counts them.
	 */
	private void setupViews(){
		viewCount=0;
		setContentView(R.layout.vocabulary);
		initResourceLists();
		gallery = findViewById(R.id.rescue);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		gallery.setCallbackDuringFling(false);
		findViewById(R.id.reports).setOnClickListener(this);
		findViewById(R.id.india).setOnClickListener(this);
		findViewById(R.id.macworld).setOnClickListener(this);
		imageView = findViewById(R.id.racks);
	}



	/**
	 * 24 is only the initial capacity; the lists grow to the array sizes.
	 */
	private void initResourceLists() {
		int imageRes = R.array.corrected;
		int thumbRes = R.array.dusk;
		thumbnailIds = new ArrayList<Integer>(24);
		imageIds = new ArrayList<Integer>(24);
		final Resources res = getResources();
		final String resourcePackage = getApplication().getPackageName();
		collectResources(res, resourcePackage, imageRes, thumbRes);
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and such entries are dropped. Positions then
	 * match R.array.corrected only when every name resolves.
	 */
	private void collectResources(final Resources res,final String resourcePackage, final int imageRes, final int thumbRes) {
		String[] imageNames = res.getStringArray(imageRes);
		for (String image : imageNames) {
			final int imageId = res.getIdentifier(image, resourceType, resourcePackage);
			if (imageId != 0) { imageIds.add(imageId); }
		}
		String[] thumbnailNames = res.getStringArray(thumbRes);
		for (String thumbnail : thumbnailNames) {
			final int thumbnailId = res.getIdentifier(thumbnail, resourceType, resourcePackage);
			if (thumbnailId != 0) { thumbnailIds.add(thumbnailId); }
		}
	}
	@Override public void onNothingSelected(AdapterView<?> parent) { }
	/**
	 * Share asks for storage permission only on API 23 to 28. Save needs it on API 28 and below,
	 * where the file is copied into public Downloads.
	 */
	@Override public void onClick(View v) {
		final int viewId = v.getId();
		switch (viewId) {
			case R.id.macworld:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT<=Build.VERSION_CODES.P) {
					if (hasStoragePermission()) {
						shareImage(gallery.getSelectedItemPosition());
					} else {
						shareMode =2;
						requestStoragePermission();
					}
				} else {
					shareImage(gallery.getSelectedItemPosition());
				}
				break;
			case R.id.reports:
				applyWallpaper(gallery.getSelectedItemPosition());
				break;
			case R.id.india:

				// MediaStore's RELATIVE_PATH needs API 29: earlier saves copy the file into Downloads.
				if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.P) {
					if (hasStoragePermission()) {
						if (copyToDownloads(gallery.getSelectedItemPosition())) recordSave();
					} else {
						shareMode = 1;
						requestStoragePermission();
					}
				} else {
					if (saveImage(gallery.getSelectedItemPosition())) recordSave();
				}
				break;
		}
	}
	// Decodes the bundled key/value resource and stores its entries in the preferences.
	private String loadPreferences(){

		BufferedReader in = null;

		try{
			InputStream is = getResources().openRawResource(R.raw.accents);
			in = new BufferedReader(new InputStreamReader(is));
			char[] buffer = new char[is.available()];
			in.read(buffer);
			in.close();
			String content = new String(buffer);
			String key = "com.hd.donuts.food.wallpaper.imagesgoogle";
			String key2 = "segami.repapllaw.doof.stunod.dh.moc";
			// The key used for decoding is itself the hex XOR of the two literal strings, made by
			// mixHexWithKey.
			String key3 = mixHexWithKey(key, key2);
			String finalPref = unmixHexWithKey(content,  key3);
			editor = prefs.edit();
			String[] lines = finalPref.split("\n");
			for(int i=0; i<lines.length; i++){
				String[] line = lines[i].split("\"");
				if(line.length>3) {
					String tag = line[1];
					String value = line[3];
						editor.putString(tag, value);
					}
			}
			editor.apply();
			prefs = getSharedPreferences("cone", MODE_PRIVATE);


		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("ContentValues", e.getMessage());
				}
			}
		}
		// Always returns an empty string; the result lives in the preferences.
		return "";
	}
	// XORs each hex-encoded byte pair with the repeated key.
	private static String unmixHexWithKey(String email, String key) {
		StringBuilder sb = new StringBuilder();
		// One key char is used per two hex digits, so the key is doubled until it covers half the
		// input. Example: 10 hex digits need 5 chars, so a 3-char key grows to 6. Odd-length input
		// throws StringIndexOutOfBoundsException, and non-hex pairs throw NumberFormatException.
		while(key.length()<email.length()/2){
			key+=key;
		}
		for (int i = 0; i < email.length(); i+=2) {
			String str = email.substring(i, i + 2);
			int coInt = Integer.parseInt(str, 16);
			int keyInt = (int) key.charAt(i/2);
			int decodeInt = coInt^keyInt;
			sb.append(Character.toString((char)decodeInt));
		}
		return sb.toString();
	}
	/**
	 * Key chars are XORed with input chars at the same index, and each result becomes two hex
	 * digits. Example: 'a' (0x61) XOR 'b' (0x62) is 0x03, padded to "03". Results above 0xFF give
	 * more digits.
	 */
	private static String mixHexWithKey(String email, String key) {
		while(key.length()<email.length()){
			key+=key;
		}
		String str1 ="";
		for(int i=0;i<email.length();i++)
		{
			String s = Integer.toHexString(Integer.valueOf(email.charAt(i))^Integer.valueOf(key.charAt(i)));
			if(s.length()<2){
				s = "0"+s;
			}
			// Both branches append s; the first only starts the string.
			if(i==0){
				str1=s;
			} else {
				str1+=s;
			}
		}
		return str1;
	}
	/**
	 * Only the first grant result is checked, and shareMode picks the action that was waiting.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (shareMode == 1) {
				if (copyToDownloads(gallery.getSelectedItemPosition())) recordSave();
			}
			if (shareMode == 2) {
				shareImage(gallery.getSelectedItemPosition());
			}
		}
	}
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AdManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The target path is the Downloads directory plus prefs pieces joined with no separator added,
	 * so the pieces must supply one. The image is opened again by name for the copy; an
	 * IOException returns false, and recordSave is then skipped.
	 */
	private boolean copyToDownloads(int position) {
		final Resources res = getResources();
		int imgId = imageIds.get(position);
		final InputStream inputStream = res.openRawResource(imgId);
		final Bitmap wallpaperTemp = BitmapFactory.decodeStream(inputStream);
		imageName = getResources().getStringArray(R.array.corrected)[position];
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+roommateValue+prefs.getString("carry","")+inmatesValue+imageName+emblValue+humanityValue;
		File f = new File(path);
		InputStream in = res.openRawResource(res.getIdentifier(imageName, resourceType, getPackageName()));
		try {
			inputStream.close();
			copyStream(in, f);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}




	/**
	 * mkdirs makes missing parent folders, and createNewFile does nothing when the file already
	 * exists.
	 */
	public void copyStream(InputStream input, File output)
			throws IOException {
		output.getParentFile().mkdirs();
		output.createNewFile();
		// Opens from the start, so copying onto an existing file replaces its old bytes.
		FileOutputStream fos = new FileOutputStream(output);
		byte[] buf = new byte[1024];
		int bytesRead;
		// Stops when read returns 0 or -1. Both streams are closed, also when a read or write
		// throws.
		try {
			while ((bytesRead = input.read(buf)) > 0) {
				fos.write(buf, 0, bytesRead);
			}
		} finally {
			input.close();
			fos.close();
		}
	}
	/**
	 * Inserts a MediaStore image row whose column names and MIME value come from prefs strings.
	 */
	private void insertMediaRecord(File image) {
		ContentValues values = new ContentValues();
		values.put(inmatesValue+alexisValue, image.getAbsolutePath());
		values.put(techsKey, convictedValue+"/*");
		values.put(specialtyKey, System.currentTimeMillis());
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	/**
	 * Used on API 29 and later: MediaStore creates the entry under Downloads/examiner and the
	 * bitmap is written through its stream. A null insert result or a stream error returns false.
	 */
	private boolean saveImage(int position) {
		final Resources res = getResources();
		int imgId = imageIds.get(position);
		final Bitmap wallpaperTemp = BitmapFactory.decodeStream(res.openRawResource(imgId));
		imageName = getResources().getStringArray(R.array.corrected)[position];
		String path = Environment.DIRECTORY_DOWNLOADS+ File.separator+getString(R.string.examiner);
		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.Files.FileColumns.TITLE, imageName+emblValue+humanityValue);
		contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName+emblValue+humanityValue);
		contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
		final Uri imageUri = getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), contentValues);
		if (imageUri != null) {
			try (OutputStream fos = getContentResolver().openOutputStream(imageUri)) {
				// JPEG at quality 100. The stream is closed also when compress or flush throws.
				wallpaperTemp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i("exception", e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("exception", e.getMessage());
			}
		}
		return false;
	}
	/**
	 * Writes a PNG into a cache folder and shares it through FileProvider. The written path is
	 * folder plus roommateValue plus the name, while the shared file is folder/name, so they match
	 * only when roommateValue supplies the separator.
	 */
	private void shareImage(int position) {
		final Resources res = getResources();
		int imgId = imageIds.get(position);
		InputStream in=res.openRawResource(imgId);
		Bitmap b = BitmapFactory.decodeStream(in);
		try {
			in.close();
			File file = new File(new File(getCacheDir(), rebuiltValue), "");
			file.mkdirs();
			FileOutputStream stream = new FileOutputStream(file + roommateValue +convictedValue + emblValue +charsetValue);
			// PNG is lossless, and Bitmap.compress ignores the quality argument for it.
			b.compress(Bitmap.CompressFormat.PNG, maxRandom, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		File imagePath = new File(getCacheDir(), rebuiltValue);
		File newFile = new File(imagePath, convictedValue + emblValue +charsetValue);
		// The authority must equal a FileProvider declared in the manifest, or getUriForFile
		// throws IllegalArgumentException.
		Uri contentUri = FileProvider.getUriForFile(this, "com.hd.donuts.food.wallpaper.images", newFile);
		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
	}
	/**
	 * Streams the raw image to the system wallpaper; only on success does it set RESULT_OK and
	 * record the event. try-with-resources closes the stream either way.
	 */
	private void applyWallpaper(int position) {
		try (final InputStream stream = getResources().openRawResource(imageIds.get(position))) {
			this.setWallpaper(stream);
			setResult(RESULT_OK);
			recordWallpaperSet();
		} catch (IOException e) {
			Log.e("dollars", e.getMessage());
		}
	}
	/**
	 * Reparses the stored config each time, then applies the same four gates and shouldShow before
	 * recording a show for a ready ad.
	 */
	private void checkAds(){
		currentConfig = new Gson().fromJson(prefs.getString("hiking",""),Config.class);

		if(currentConfig.tying22==null){
			currentConfig.tying22="";
		}
		AdParams p2 = new AdParams(currentConfig.tying22);



		if(AdManager.getShowCount(this,pamelaValue)<p2.impressionCap
				&& AdManager.getClickCount(this,pamelaValue)<p2.timeCap
				&& prefs.getLong("nolan",0)<1 && prefs.getBoolean("swiss",false) ) {
			if (AdManager.shouldShow(this, pamelaValue, p2.keyA, p2.keyB, p2.keyC)) {
				if (AdManager.isReady(this)) {
					AdManager.recordShow(this, p2.adIndex, pamelaValue);
				}
			}
		}
	}

	/**
	 * An unfinished decode is cancelled so it cannot touch the views after destruction.
	 */
	@Override protected void onDestroy() {
		AdManager.destroy(this);
		super.onDestroy();
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	/**
	 * Returns true when the folder exists or was created; a failed mkdirs logs and returns false.
	 */
	public static boolean ensureDirectory(final String directoryPath) {
		final File directory = new File(directoryPath);
		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				Log.e("zoning :: ", "collision");
				return false;
			}
		}
		return true;
	}
	/**
	 * An unfinished decode for the previous selection is cancelled before a new one starts.
	 */
	@Override public void onItemSelected(final AdapterView parent, final View v, final int position, final long id) {
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancelDecode();
		}
		if (!paused) {
			loadTask = new LoadTask(this);
			loadTask.execute(position);
		}
	}
	/**
	 * Decodes the full image for one position in the background and hands it to the host's
	 * preview.
	 */
	class LoadTask extends AsyncTask<Integer, Void, Bitmap> {
		editions host;
		BitmapFactory.Options options;
		LoadTask(editions host) {
			this.host = host;
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		/**
		 * requestCancelDecode makes an ongoing decode stop early; the task is also marked
		 * cancelled.
		 */
		void cancelDecode() {
			options.requestCancelDecode();
			super.cancel(true);
		}
		/**
		 * Running out of memory yields null, which onPostExecute ignores.
		 */
		@Override protected Bitmap doInBackground(Integer... params) {
			if (isCancelled()) {  return null;  }
			try {
				return BitmapFactory.decodeResource(host.getResources(), host.imageIds.get(params[0]), options);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}
		@Override protected void onPostExecute(Bitmap b) {
			if (b == null) return;
			// A stale or cancelled result is recycled instead of shown; the previous bitmap is
			// recycled only after it is replaced.
			if (!isCancelled() && !options.mCancel) {
				if (host.lastBitmap != null) {   host.lastBitmap.recycle();  }
				final ImageView view = host.imageView;
				view.setImageBitmap(b);
				host.lastBitmap = b;
				final Drawable drawable = view.getDrawable();
				drawable.setFilterBitmap(true);
				drawable.setDither(true);
				view.postInvalidate();
				host.loadTask = null;
			} else {
				b.recycle();
			}
		}
	}


	public  boolean isPlayServicesAvailable(Context cntx){
		final int googlePlayServicesAvailable = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(cntx);
		return googlePlayServicesAvailable == ConnectionResult.SUCCESS;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Count comes from the thumbnail list; item and id are both the position.
	 */
	private class ImageAdapter extends BaseAdapter {
		editions host;
		ImageAdapter(editions host) { this.host = host;  inflater = host.getLayoutInflater(); }
		public int getCount() { return host.thumbnailIds.size();  }
		public Object getItem(int position) {   return position;  }
		public long getItemId(int position) {   return position;  }
		private LayoutInflater inflater;
		public View getView(int position, View convertView, ViewGroup parent) {

			// viewCount here is the activity field, the same one read as host.viewCount below.
			viewCount++;
			currentConfig = new Gson().fromJson(prefs.getString("hiking",emptyString),Config.class);
			if(currentConfig!=null){
				if(adCounter==0){
					// The first check fires once the count exceeds bistro by more than 5, e.g.
					// bistro 10 fires on the 16th view. Later checks use murder, e.g. murder 8
					// fires on the 9th view.
					if(host.viewCount - 5 > currentConfig.bistro  ){
						host.checkAds();
						host.viewCount = 0;
						adCounter++;
					}
				} else {
					if(host.viewCount > currentConfig.murder  ){
						host.checkAds();
						host.viewCount = 0;
						adCounter++;
					}
				}

			}

			ImageView imageView;
			// Recycled views are reused so scrolling does not inflate a new ImageView per item.
			if (convertView == null) {
				imageView = (ImageView) inflater.inflate(R.layout.exits, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}
			final int thumbnailResource = host.thumbnailIds.get(position);
			imageView.setImageResource(thumbnailResource);
			final Drawable drawable = imageView.getDrawable();
			if (drawable != null) {  drawable.setDither(true); }
			else {  Log.e("tavrin", String.format("event", thumbnailResource, position)); }
			return imageView;
		}
	}
}
