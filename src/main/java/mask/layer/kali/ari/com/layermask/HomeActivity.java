/*
 * Runs the home screen of a layer-mask editor. It lists the user's saved projects from the local
 * database in an animated list and fills the collapsing header with a preview of one project
 * picked at random. A floating menu starts three flows: a blank canvas, editing a gallery photo,
 * and placing a gallery image as the first layer of a new canvas. Each list row can open, delete,
 * copy, share or download its project, and opening or downloading may first show an interstitial
 * ad. App-bar scroll offsets drive fades of the header title and its details, and first launch
 * shows a one-step tutorial overlay.
 */
package mask.layer.kali.ari.com.layermask;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.majeur.cling.Cling;
import com.majeur.cling.ClingManager;
import com.majeur.cling.ViewTarget;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import mask.layer.kali.ari.com.api.BitmapShareWorkerTask;
import mask.layer.kali.ari.com.api.BitmapWorkerTask;
import mask.layer.kali.ari.com.api.DBUtils;
import mask.layer.kali.ari.com.api.ESoftConstants;
import mask.layer.kali.ari.com.api.FontChangeCrawler;
import mask.layer.kali.ari.com.api.HomeScreenBitmapLoader;
import mask.layer.kali.ari.com.api.RealPathUtil;
import mask.layer.kali.ari.com.api.Util;

/**
 * Listens to its own app bar's offset changes so onOffsetChanged can turn the scroll position into
 * title fades.
 */
public class HomeActivity extends AppCompatActivity
		implements AppBarLayout.OnOffsetChangedListener
{
	
	private static final String TAG = "kali.ari.HomeActivity";
	public final static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL = 11;
	public final static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL = 12;
	private static final int ALPHA_ANIMATIONS_DURATION = 200;
	/**
	 * Fraction of the app bar's total scroll range at or above which the toolbar title fades in;
	 * below it the title fades out.
	 */
	private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
	/**
	 * Fraction of the scroll range at or above which the title details container fades out; below
	 * it the container fades back in.
	 */
	private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
	private Toolbar mToolbar;
	/**
	 * Request code for a gallery pick that opens EditorActivity; onActivityResult branches on it.
	 */
	static final int PICK_IMAGE = 10;
	/**
	 * Request code for a gallery pick that becomes the first layer of a new canvas in
	 * CanvasActivity.
	 */
	static final int PICK_IMAGE_FOR_CLIPART = 11;
	private TextView mTitle;
	private LinearLayout mTitleContainer;
	private FirebaseAnalytics firebaseAnalytics;
	private AppBarLayout mAppBarLayout;
	/**
	 * Tracks whether the toolbar title was last faded in, so each scroll event starts an animation
	 * only when the state flips.
	 */
	private boolean mIsTheTitleVisible = false;
	SharedPreferences mSharedPreferences;
	/**
	 * Same role as mIsTheTitleVisible for the title details container, which starts visible.
	 */
	private boolean mIsTheTitleContainerVisible = true;
	FastScrollRecyclerView listViewForSavedWork;
	/**
	 * Rebuilt on every data reload in processRecyclerViewWithFetchedData rather than updated in
	 * place.
	 */
	SavedItemAdapter adapter;
	ImageView headerImg;
	/**
	 * Slow endless vertical pan of the header image, built in onCreate.
	 */
	Animation _translateAnimation;
	LinearLayout recycleremptyview;
	ProgressBar recyclerloadProgressBar;
	private FloatingActionButton editPhoto, clipartPhoto, openCanvas;
	FloatingActionMenu floatingMenu ;
	android.support.design.widget.FloatingActionButton edit_img;
	/**
	 * One interstitial shared by the open and download buttons of all rows; requestNewInterstitial
	 * reloads it after each close.
	 */
	private InterstitialAd mInterstitialAd;
	private ClingManager mClingManager;
	//X Axis Touch
	int xAxisTouch = 0;
	
	
	//Y Axis Touch
	int yAxisTouch = 0;

	/**
	 * Sets up the screen in a fixed order: window flags come before setContentView, bindActivity
	 * comes before the app-bar listener is added, and preferences load before the tutorial reads
	 * them. The list is first filled from the launching intent, and onResume reloads it from the
	 * database right after.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait and hides the title bar before any content is set, because
		// requestWindowFeature must run before setContentView.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home);
		// The font crawler walks the inflated content tree, so it has to run after setContentView;
		// rows added later get the same font in onCreateViewHolder.
		FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/lm.otf");
		fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
		// Fills mToolbar, mTitle, mTitleContainer and mAppBarLayout, which the menu setup, the
		// offset listener and startAlphaAnimation below use.
		bindActivity();
		floatingMenu = findViewById(R.id.floatingMenu);
		editPhoto = findViewById(R.id.editPhoto);
		clipartPhoto = findViewById(R.id.clipartPhoto);
		openCanvas = findViewById(R.id.openCanvas);
		openCanvas.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts an empty canvas. It passes a fresh IconSample marked "NEW" and the
				// current touch fields; nothing in this class changes those fields from 0.
				Intent i = new Intent(HomeActivity.this, CanvasActivity.class);
				i.putExtra("XAXISTOUCH", xAxisTouch);
				i.putExtra("YAXISTOUCH", yAxisTouch);
				i.putExtra("ICON_ACTIVITY", "NEW");
				i.putExtra("ICON_TYPE", new IconSample());
				i.putExtra("IS_EDIT_PHOTO_ONLY", false);
				HomeActivity.this.startActivity(i);
				floatingMenu.close(true);
			}
		});
		// Opens the system gallery. The result comes back to onActivityResult under
		// PICK_IMAGE_FOR_CLIPART, and the floating menu closes with animation.
		clipartPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    startActivityForResult(photoPickerIntent, PICK_IMAGE_FOR_CLIPART);
				floatingMenu.close(true);


			}
		});
		// Same gallery pick, but the result goes to EditorActivity through the PICK_IMAGE branch.
		editPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(photoPickerIntent, PICK_IMAGE);
				floatingMenu.close(true);
			}
		});
		recycleremptyview = findViewById(R.id.recycleremptyview);
		recyclerloadProgressBar = findViewById(R.id.recyclerloadProgressBar);
		// Shows the spinner until processRecyclerViewWithFetchedData hides it.
		recyclerloadProgressBar.setVisibility(View.VISIBLE);
		mAppBarLayout.addOnOffsetChangedListener(this);
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mToolbar.inflateMenu(R.menu.menu_home);
		// Handles the toolbar's own menu. Each handled item returns true, and an unknown item
		// returns false so the event can go elsewhere.
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				
				//noinspection SimplifiableIfStatement
				if (item.getItemId() == R.id.action_settings)
				{
					Intent i = new Intent(HomeActivity.this, Preferences.class);
					HomeActivity.this.startActivity(i);
					return true;
				}
				if (item.getItemId() == R.id.action_abouts)
				{
					Intent i = new Intent(HomeActivity.this, AboutActivity.class);
					HomeActivity.this.startActivity(i);
					return true;
				}
				// Reloads every record from the database and redraws the list and header the same
				// way onResume does.
				if (item.getItemId() == R.id.action_refresh)
				{
					recyclerloadProgressBar.setVisibility(View.VISIBLE);
					ArrayList<IconSample> mySavedData = DBUtils.getAllRecords();
					processRecyclerViewWithFetchedData(mySavedData);
					return true;
				}
				if (item.getItemId() == R.id.action_rate)
				{
					// Tries the store app's market URI first. If no activity can open it, the
					// catch falls back to the store's web page.
					Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// To count with Play market backstack, After pressing back button,
					// to taken back to our application, we need to add following flags to intent.
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
							Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
							Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try
					{
						startActivity(goToMarket);
					}
					catch (ActivityNotFoundException e)
					{
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
					}
					return true;
				}
				// Exit goes through the shared confirmation dialog, the same one the back button
				// uses.
				if (item.getItemId() == R.id.action_exit)
				{
					ESoftConstants.showAlertDialog(HomeActivity.this);
					return true;
				}
				
				return false;
			}
			
		});
		// Moves the header image from 0 to 300 px up over 15 seconds, then back, forever, at a
		// linear speed.
		_translateAnimation = new TranslateAnimation(0, 0, 0, -300);
		_translateAnimation.setDuration(15000);
		_translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
		_translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
		_translateAnimation.setInterpolator(new LinearInterpolator());
		ImageView mainimageviewplaceholder = this.findViewById(R.id.mainimageviewplaceholder);
		mainimageviewplaceholder.startAnimation(_translateAnimation);
		
		// A zero duration hides the toolbar title at once. Because the animation keeps its end
		// alpha, it stays invisible until the app bar is scrolled to 90%.
		startAlphaAnimation(mTitle, 0, View.INVISIBLE);
		listViewForSavedWork = findViewById(R.id.updateviewfilldata);
		Intent intent = getIntent();
		// The launching intent may carry the saved projects as a serializable list. A null or
		// empty list leads to the empty view.
		ArrayList<IconSample> allMySavedWorks = (ArrayList<IconSample>) intent.getSerializableExtra("mysaveddata");
		processRecyclerViewWithFetchedData(allMySavedWorks);
		// Checks permissions and then kicks off the status-bar task description, the tutorial,
		// analytics and the first ad load, all after the list is set up.
		checkForPermissions();
		updateStatusBarColor();
		homePageTutorial();
		logFirebaseAnalytics();
		initializeAds(this);
	}
	
	
	
	/**
	 * Runs on every return to this screen, for example after CanvasActivity or EditorActivity
	 * closes, so edits made there show in the list.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		recyclerloadProgressBar.setVisibility(View.VISIBLE);
		ArrayList<IconSample> mySavedData = DBUtils.getAllRecords();
		processRecyclerViewWithFetchedData(mySavedData);
		
	}
	
	
	
	

	
	/**
	 * Creates the interstitial with a fixed ad unit id and starts the first load right away, so an
	 * ad may be ready by the first open or download tap.
	 */
	private void initializeAds(Context applicationContext)
	{
		  mInterstitialAd = new InterstitialAd(applicationContext);
		  mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		  //ad request part

		requestNewInterstitial();		
	}

	/**
	 * Builds a default request and starts loading. It is called once at setup and again after
	 * every closed ad, so a new ad can load for the next tap.
	 */
	private void requestNewInterstitial() 
	{
	    AdRequest adRequest = new AdRequest.Builder()
	       .build();
	    

	    mInterstitialAd.loadAd(adRequest);
	  
	}
	
	/**
	 * Logs one select-content event with item name "opened" on each creation of this screen, then
	 * turns collection on and sets the session settings and a user property.
	 */
	public void logFirebaseAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "opened");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		firebaseAnalytics.setAnalyticsCollectionEnabled(true);
	  firebaseAnalytics.setMinimumSessionDuration(10000);// 10 seconds
	  // The session timeout value is in milliseconds, so 500 means half a second of inactivity.
	  firebaseAnalytics.setSessionTimeoutDuration(500);
       firebaseAnalytics.setUserProperty("LayerMaskApp", "opened");
	}
	
	/**
	 * Turns a gallery pick into a file path and starts the matching editor. A non-OK result, such
	 * as a cancelled pick, does nothing. fullPath stays null if no SDK branch resolves it, and the
	 * editor still starts with that null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String fullPath = null;
		switch(requestCode) { 
	    case PICK_IMAGE:
		    if (requestCode == PICK_IMAGE) {
		    	if (resultCode == RESULT_OK) {
		    		if (data.getData() != null) {
			    		Uri imageUri = data.getData();
			    		if (imageUri != null) {
			    			// Chooses the path resolver by API level. For example, API 16 uses the
			    			// 11-to-18 helper and API 21 uses the 19-plus helper.
			    			if (Build.VERSION.SDK_INT <11)
			    				fullPath = RealPathUtil.getRealPathFromURI_BelowAPI11(HomeActivity.this.getApplicationContext(), imageUri);	
			    			// SDK >= 11 && SDK < 19
			    			      else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 18)
			    			    	  fullPath = RealPathUtil.getRealPathFromURI_API11to18(HomeActivity.this.getApplicationContext(), imageUri);
			    			// SDK >= 19 (Android 4.4)
			    			      else if (Build.VERSION.SDK_INT >= 19)
			    			    	  fullPath = RealPathUtil.getRealPathApi19Plus(HomeActivity.this.getApplicationContext(), imageUri);
			    			// The editor is told the image came from the home screen and gets the
			    			// resolved path as its source.
			    			Intent intention = new Intent(HomeActivity.this, EditorActivity.class);
			    			intention.putExtra("VIEW_TYPE_FROM", "HOME");
			    			intention.putExtra("VIEW_TYPE_URL", fullPath);
			    			HomeActivity.this.startActivity(intention);
		    			}
		    		}
		    	}
		    }
			break;
		case PICK_IMAGE_FOR_CLIPART:
			if (requestCode == PICK_IMAGE_FOR_CLIPART) {
		    	if (resultCode == RESULT_OK) {
		    		if (data.getData() != null) {
			    		Uri imageUri = data.getData();
			    		if (imageUri != null) {
			    			if (Build.VERSION.SDK_INT <11)
			    				fullPath = RealPathUtil.getRealPathFromURI_BelowAPI11(HomeActivity.this.getApplicationContext(), imageUri);	
			    			// SDK >= 11 && SDK < 19
			    			      else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 18)
			    			    	  fullPath = RealPathUtil.getRealPathFromURI_API11to18(HomeActivity.this.getApplicationContext(), imageUri);
			    			// SDK >= 19 (Android 4.4)
			    			      else if (Build.VERSION.SDK_INT >= 19)
			    			    	  fullPath = RealPathUtil.getRealPathApi19Plus(HomeActivity.this.getApplicationContext(), imageUri);
			    			Intent intent = new Intent(HomeActivity.this, CanvasActivity.class);
			    			intent.putExtra("XAXISTOUCH", xAxisTouch);
			    			intent.putExtra("YAXISTOUCH", yAxisTouch);
			    			// Builds a new one-layer project in memory. It gets today's date in
			    			// dd-MMM-yy form, layer 0 as the working layer, and a name taken from
			    			// the file.
			    			IconSample iconType = new IconSample();
			    			Calendar calendar = Calendar.getInstance();
			    			SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
			    			iconType.setLastUpdatedDate(format.format(calendar.getTime()));
			    			iconType.setCurrentWorkingLayer(0);
			    			String fileName = "";	
			    			// Uses the text after the last slash as the project name. For example,
			    			// "/storage/DCIM/cat.png" gives "cat.png". A null path, an empty path
			    			// or a path with no slash leaves the name empty.
			    			if (fullPath != null && !"".equalsIgnoreCase(fullPath))
					    	{
					    		int pos = fullPath.lastIndexOf('/');
					    		if (pos != -1)
					    		{
					    			fileName = fullPath.substring(pos+1);
					    		}
					    	}
			    			iconType.setIconName(fileName);
			    			// The single PNG layer points at the picked file. It has full padding,
			    			// is placed at 0,0 and is not marked as a cut or crop.
			    			LayerObject layerObj = new LayerObject();
			    			layerObj.setForeType("png");
			    			layerObj.setPngPath(fullPath);
			    			layerObj.setPaddingPercent(100);
			    			layerObj.setxAxis(0);
			    			layerObj.setyAxis(0);
			    			layerObj.setIscutorcrop(false);
			    			LinkedList<LayerObject> layers = new LinkedList<LayerObject>();
			    			layers.add(0,layerObj);
			    			iconType.setLayers(layers);
			    			intent.putExtra("ICON_TYPE", iconType);
			    			// Flags the canvas session as a single-photo edit, unlike the
			    			// blank-canvas flow that passes false.
			    			intent.putExtra("IS_EDIT_PHOTO_ONLY", true);
			    			HomeActivity.this.startActivity(intent);
		    			}
		    		}
		    	}
		    }
			
			break;
	    }
	}
	
	/**
	 * Shows the tutorial only while the preference stays at its default of true and no tutorial is
	 * already running. Hiding the first step writes false, so later launches skip it.
	 */
	private void homePageTutorial()
	{
		if (mSharedPreferences != null)
		{
			boolean homeTutorial = mSharedPreferences.getBoolean("HOME_START_TUTORIAL_KEY", true);
			if (homeTutorial)
			{
				if (mClingManager == null || !mClingManager.isStarted())
				{
					mClingManager = new ClingManager(this);
					// Both branches build the same overlay on the empty-list view. On Marshmallow
					// and later it uses the theme's primary colour through getColor; older
					// versions get a fixed translucent grey.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
					{
						Cling cling = new Cling.Builder(this)
	                    .setTitle("Welcome to LayerMask !!")
	                    .setTitleTextAppearance(R.style.textAppearanceTitleNice)
	                    .setContent("Lets have a walkthrough.. This is where you get your saved project !!")
	                    .setContentTextAppearance(R.style.textAppearanceContentNice)
	                    .setTarget(new ViewTarget(HomeActivity.this, R.id.recycleremptyview))
	                    .setClingColor(getColor(R.color.colorPrimary))
	                    .setMessageBackground(R.color.colorAccent)
	                    .build();
				          mClingManager.addCling(cling);
					}
					else
					{
						Cling cling = new Cling.Builder(this)
		                    .setTitle("Welcome to LayerMask !!")
		                    .setTitleTextAppearance(R.style.textAppearanceTitleNice)
		                    .setContent("Lets have a walkthrough.. This is where you get your saved project !!")
		                    .setContentTextAppearance(R.style.textAppearanceContentNice)
		                    .setTarget(new ViewTarget(HomeActivity.this, R.id.recycleremptyview))
		                    .setClingColor(Color.parseColor("#88676767"))
		                    .setMessageBackground(R.color.colorAccent)
		                    .build();
					          mClingManager.addCling(cling);
					}
					
					mClingManager.setCallbacks(new ClingManager.Callbacks() {
						@Override
                        public void onClingShow(int id)
						{
							
						}

						@Override
						public void onClingHide(int id)
						{
							// Step 0 is the only step added, so hiding it ends the tutorial. It
							// records that in the preferences and drops the manager, so the next
							// call builds a new one.
							switch (id)
							{
							case 0:
								mSharedPreferences.edit().putBoolean("HOME_START_TUTORIAL_KEY", false).apply();
								
								mClingManager = null;
								break;
							}
						}

						@Override
						public boolean onClingClick(int id)
						{
							return false;
						}
						
					});
					// Starts the overlay only after the callbacks are in place, so the hide event
					// for step 0 is not missed.
					mClingManager.start();
				}
			}
		}
	}
	
	/**
	 * On Lollipop and later, sets this task's entry in the recent-apps list to the app label,
	 * launcher icon and dark primary colour. On older versions td stays null and is never used.
	 */
	private void updateStatusBarColor()
	{
		Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		ActivityManager.TaskDescription td = null;
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
		    td = new ActivityManager.TaskDescription("LayerMask", iconBitmap, getResources().getColor(R.color.colorPrimaryDark));
	    }
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			setTaskDescription(td);  
		}
		// The icon bitmap is recycled after setTaskDescription. On older versions it is decoded
		// and then freed without being used.
		iconBitmap.recycle();
	}
	
	/**
	 * Shows the exit confirmation instead of calling super, so Back alone never closes this
	 * screen.
	 */
	public void onBackPressed() 
	{
	       ESoftConstants.showAlertDialog(HomeActivity.this);
	   }
	
	/**
	 * Redraws the list and header from the given records. It always hides the spinner and empty
	 * view first and then shows either the list or the empty view. Null and empty input both take
	 * the empty path and get the default header.
	 */
	private void processRecyclerViewWithFetchedData(ArrayList<IconSample> mySavedData) 
	{
		recyclerloadProgressBar.setVisibility(View.GONE);
		recycleremptyview.setVisibility(View.GONE);
		if (mySavedData != null && mySavedData.size() > 0) {
			if (listViewForSavedWork != null) {
				listViewForSavedWork.setVisibility(View.VISIBLE);
				// A new adapter wraps the list as passed in, so deletions in the adapter remove
				// items from this same list object.
				adapter = new SavedItemAdapter(mySavedData);
		    	LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
				listViewForSavedWork.setLayoutManager(linearLayoutManager);
				// Each row fades in and slides down from one row-height above over 500 ms. A delay
				// of 0.5 starts each next row halfway through the one before it.
				AnimationSet set =  new AnimationSet(true);
				Animation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(500);
				set.addAnimation(anim);
				anim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
						0.0f,Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF,0.0f
				);
				anim.setDuration(500);
				set.addAnimation(anim);
				LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
				listViewForSavedWork.setLayoutAnimation(controller);						
				// This second layout manager replaces the one set a few lines up, so the one built
				// from the application context is not used.
				listViewForSavedWork.setLayoutManager(new LinearLayoutManager(this));
				listViewForSavedWork.setAdapter(adapter);
				adapter.notifyDataSetChanged();
		    }
			// Picks a random project for the header. nextInt(size) returns 0 to size-1, for
			// example 0, 1 or 2 for three records. The list is known to be non-empty here.
			Random random = new Random();
			//get randomInteger from 0 to size
			int randomInteger = random.nextInt(mySavedData.size());
			IconSample iconDetails = mySavedData.get(randomInteger);
			if (iconDetails != null) {
				// Renders a preview of the chosen project. If rendering returns null, or the
				// chosen entry is itself null, the default header image is used instead.
				Bitmap headerImgSrc = Util.generateIconDummy(this.getApplicationContext(),iconDetails,this, false,"preview", false);
				if (headerImgSrc != null) {
					// The preview is put on a solid background taken from its own colours before
					// it is set on the header.
					Bitmap customBitmapSource = getCustomBitmapWithColoredBG(headerImgSrc);
					setIconImageRandomBlurryHeaderImg(customBitmapSource);
				}
				else {
					setDefaulltBlurryHeaderImg();
				}
				
			}
			else {
				setDefaulltBlurryHeaderImg();
			}
	    }
		else {
			// With no saved work, the tutorial target view shows and the list is hidden, if it was
			// found.
			recycleremptyview.setVisibility(View.VISIBLE);
	    	if (listViewForSavedWork != null) {
	    		listViewForSavedWork.setVisibility(View.GONE);
	    	}
	    	setDefaulltBlurryHeaderImg();
	    }		
	}
	
	/**
	 * Decodes the bundled header drawable and places it on the header image view. If decoding
	 * fails or the view is missing, the header is left unchanged.
	 */
	public void setDefaulltBlurryHeaderImg() {
		Bitmap correctedOriginalImg = BitmapFactory.decodeResource(getApplicationContext().getResources(),
		        R.drawable.header);
		if (correctedOriginalImg != null) {
			headerImg = findViewById(R.id.mainimageviewplaceholder);
		    
		    if (headerImg != null) {
		    	headerImg.setImageBitmap(correctedOriginalImg);
		    }
		}
	}
	
	/**
	 * Returns a new bitmap with the same size and config as the input. It is first filled with the
	 * input's dark vibrant colour (or the fallback), and then the input is drawn on top at 0,0, so
	 * transparent areas show that colour.
	 */
	public Bitmap getCustomBitmapWithColoredBG(Bitmap originalImg) {
		Bitmap clonedBitmap = Bitmap.createBitmap(originalImg.getWidth(),
				originalImg.getHeight(),
				originalImg.getConfig());	
		int dominant = updateHeaderPaletteFromBitmap(originalImg);
		Canvas conversionCanvas = new Canvas(clonedBitmap);
		conversionCanvas.drawColor(dominant);
		conversionCanvas.drawBitmap(originalImg, 0, 0, null);
		return clonedBitmap;
	}
	
	
	
	
	/**
	 * Places the given bitmap on the header image view. A null bitmap leaves the header unchanged.
	 */
	public void setIconImageRandomBlurryHeaderImg(Bitmap random_Img) {
		if (random_Img != null) {
			headerImg = findViewById(R.id.mainimageviewplaceholder);
		    
		    if (headerImg != null) {
		    	headerImg.setImageBitmap(random_Img);
		    }
		}
	}

	/**
	 * Only from Marshmallow on, asks for storage write access and then for read access, each only
	 * if it is not yet granted. Below Marshmallow it only logs.
	 */
	private void checkForPermissions()
	{
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Both requests also ask for READ_PHONE_STATE, and both are issued before any result returns.
			if (permissionCheck != PackageManager.PERMISSION_GRANTED)
			{
				requestPermissions(new String[]{ Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL );
			}
			else
			{
				Log.d(TAG, "Permission alrady Granted");
			}
		}
		else
		{
			Log.d(TAG, "Continue work if below API 23");
		}
		// The read check runs even when the write request above is still pending, so two
		// permission requests can be issued in a row.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			int permissionCheck = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED)
			{
				requestPermissions(new String[]{ Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL );
			}
			else
			{
				Log.d(TAG, "Permission alrady Granted");
			}
		}
		else
		{
			Log.d(TAG, "Continue work if below API 23");
		}
		
	}
	
	/**
	 * Looks up the toolbar, title, title container and app bar. It must run before onCreate uses
	 * mToolbar or mAppBarLayout.
	 */
	private void bindActivity() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mTitle = (TextView) findViewById(R.id.main_textview_title);
		mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
		mAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
	}

	/**
	 * Inflates the same menu resource used for the toolbar into the activity's options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;
	}

	/**
	 * Handles the options-menu copy of the toolbar items. Refresh and exit act like the toolbar
	 * listener.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Settings is consumed here without starting Preferences, unlike the toolbar listener.
			return true;
		}
		
		if (id == R.id.action_refresh)
		{
			recyclerloadProgressBar.setVisibility(View.VISIBLE);
			ArrayList<IconSample> mySavedData = DBUtils.getAllRecords();
			processRecyclerViewWithFetchedData(mySavedData);
			return true;
		}
		if (item.getItemId() == R.id.action_exit)
		{
			ESoftConstants.showAlertDialog(HomeActivity.this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Turns the app bar offset into a collapse fraction. For example, an offset of -90 with a
	 * range of 100 gives 0.9, which shows the toolbar title and hides the details (0.9 ≥ 0.3). If
	 * the range is 0 and the offset is 0, 0/0 gives NaN, every comparison is false, and the title
	 * hides while the details show.
	 */
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
		int maxScroll = appBarLayout.getTotalScrollRange();
		float percentage = (float) Math.abs(offset) / (float) maxScroll;

		handleAlphaOnTitle(percentage);
		handleToolbarTitleVisibility(percentage);
	}

	/**
	 * Fades the title only on a change of side across the 0.9 threshold, so continuous scrolling
	 * does not restart the animation.
	 */
	private void handleToolbarTitleVisibility(float percentage) {
		if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
			
			if(!mIsTheTitleVisible) {
				startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
				mIsTheTitleVisible = true;
			}

		} else {
			
			if (mIsTheTitleVisible) {
				startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
				mIsTheTitleVisible = false;
			}
		}
	}
	
	/**
	 * Does the same for the details container around 0.3, fading it out above and in below.
	 */
	private void handleAlphaOnTitle(float percentage) {
		if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
			if(mIsTheTitleContainerVisible) {
				startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
				mIsTheTitleContainerVisible = false;
			}
			
		} else {
			
			if (!mIsTheTitleContainerVisible) {
				startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
				mIsTheTitleContainerVisible = true;
			}
		}
	}
	
	/**
	 * The visibility argument only picks the fade direction: in for VISIBLE, out for anything
	 * else. The view's real visibility property is never changed, and setFillAfter keeps the final
	 * alpha after the animation ends.
	 */
	public static void startAlphaAnimation (View v, long duration, int visibility)
	{
		AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
		                    ? new AlphaAnimation(0f, 1f)
		                    : new AlphaAnimation(1f, 0f);

		alphaAnimation.setDuration(duration);
		alphaAnimation.setFillAfter(true);
		v.startAnimation(alphaAnimation);
	}
	
	/**
	 * Binds each saved project to a card row with its preview, name, date and five action buttons.
	 * Delete, copy and the refresh path all go back through the shared database helpers.
	 */
	public class SavedItemAdapter extends RecyclerView.Adapter<SavedItemAdapter.SavedWorkHolder> {

		/**
		 * The same list object passed in by processRecyclerViewWithFetchedData. Deletes remove
		 * entries from it directly.
		 */
		private List<IconSample> itemList;

		public SavedItemAdapter(List<IconSample> savedData)
		{
			this.itemList = savedData;
		}
		@Override
		public SavedWorkHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eachiconlistforhome, parent, false);
			// New rows are inflated after the activity-wide font pass, so each one gets the custom
			// font here.
			FontChangeCrawler fontChanger = new FontChangeCrawler(HomeActivity.this.getAssets(), "fonts/lm.otf");
			fontChanger.replaceFonts((ViewGroup)layoutView);
			return new SavedWorkHolder(layoutView);
		}

		/**
		 * Listeners are attached again on every bind, and each setter replaces the one left by the
		 * row's earlier binding. A null entry gets no preview, text or listeners.
		 */
		@Override
		public void onBindViewHolder(SavedWorkHolder holder, int position)
		{
			final IconSample iconDetails = itemList.get(position);
			if (iconDetails != null)
			{
				// Starts an async load of the preview. The loader is given the image, name, date
				// and card views so it can update them itself.
				HomeScreenBitmapLoader task = new HomeScreenBitmapLoader(iconDetails,
						getApplicationContext(), HomeActivity.this,
						holder.saved_data_image_preview,
						holder.project_name, holder.modifiedDate, holder.card);
				task.execute();
				holder.project_name.setText(iconDetails.getIconName());
				holder.modifiedDate.setText(iconDetails.getLastUpdatedDate());

				// Tints the open icon yellow on press. On release the UP case falls into CANCEL,
				// so the icon ends up white at alpha 240. Returning false lets the click listener
				// still fire.
				holder.openBtn.setOnTouchListener(new View.OnTouchListener() {
			        // Returning false lets the default touch handling continue
			        @Override
			        public boolean onTouch(View view, MotionEvent event) {
			                switch (event.getAction()) {
			                        case MotionEvent.ACTION_DOWN:
			                                ((ImageButton) view).setImageAlpha(255);
			                                Drawable pressed = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_mode_edit_white_24dp), Color.YELLOW);
			                                holder.openBtn.setImageDrawable(pressed);
			                                view.invalidate();
			                                break;
			                        case MotionEvent.ACTION_UP:
			                        	Drawable released = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_mode_edit_white_24dp), Color.YELLOW);
										holder.openBtn.setImageDrawable(released);
			                                // Not breaking, allowing fall-through
			                        case MotionEvent.ACTION_CANCEL:
			                                ((ImageButton) view).setImageAlpha(240);
			                                Drawable stop = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_mode_edit_white_24dp), Color.WHITE);
											holder.openBtn.setImageDrawable(stop);
			                                view.invalidate();
			                                
			                default:
			                        break;
			                }

			                return false;
			        }
				});
				
				// Opens the project in CanvasActivity. If an ad is loaded, the canvas starts only
				// when the ad is closed; otherwise it starts right away.
				holder.openBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The listener is set again on each tap, so the latest tap decides which
						// project opens after the ad closes.
						if (mInterstitialAd != null)
						{
							mInterstitialAd.setAdListener(new AdListener()
							{
								@Override
								public void onAdClosed()
								{
									requestNewInterstitial();
									Intent i = new Intent(HomeActivity.this, CanvasActivity.class);
									Log.d(TAG, "Value of xAxisTouch::"+xAxisTouch);
									Log.d(TAG, "Value of yAxisTouch::"+yAxisTouch);
									i.putExtra("XAXISTOUCH", xAxisTouch);
									i.putExtra("YAXISTOUCH", yAxisTouch);
									if (iconDetails != null)
									{
										clearAllBitmaps(iconDetails);
										i.putExtra("ICON_TYPE", iconDetails);
										i.putExtra("IS_EDIT_PHOTO_ONLY", false);
									}
									HomeActivity.this.startActivity(i);
								}
							});
						}
						// isLoaded is called even when the null check above did not pass, so this
						// tap needs the ad created in onCreate.
						if (mInterstitialAd.isLoaded())
						{
							mInterstitialAd.show();
						}
						else
						{
							Intent i = new Intent(HomeActivity.this, CanvasActivity.class);
							Log.d(TAG, "Value of xAxisTouch::"+xAxisTouch);
							Log.d(TAG, "Value of yAxisTouch::"+yAxisTouch);
							i.putExtra("XAXISTOUCH", xAxisTouch);
							i.putExtra("YAXISTOUCH", yAxisTouch);
							if (iconDetails != null)
							{
								clearAllBitmaps(iconDetails);
								i.putExtra("ICON_TYPE", iconDetails);
								i.putExtra("IS_EDIT_PHOTO_ONLY", false);
							}
							HomeActivity.this.startActivity(i);
						}
						
					}
					// Clears the loaded images that each layer holds, so the cached bitmaps are
					// not put into the intent extra. A null sample returns at once; null layers
					// are skipped.
					private void clearAllBitmaps(IconSample iconDetails)
					{
						if (iconDetails == null)
						{
							return;
						}
						LinkedList<LayerObject> list = iconDetails.getLayers();
						for (LayerObject layer : list)
						{
							if (layer != null)
							{
								layer.setLoadedPng(null);
								layer.setLoadedLayerPng(null);
							}
						}
					}
					
				});
				
				// Same press-tint behaviour as the open button, using the delete icon.
				holder.delBtn.setOnTouchListener(new View.OnTouchListener()
				{
			        // Returning false lets the default touch handling continue
			        @Override
			        public boolean onTouch(View view, MotionEvent event) {
			                switch (event.getAction()) {
			                        case MotionEvent.ACTION_DOWN:
			                                ((ImageButton) view).setImageAlpha(255);
			                                Drawable pressed = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_delete_white_24dp), Color.YELLOW);
			                                holder.delBtn.setImageDrawable(pressed);
			                                view.invalidate();
			                                break;
			                        case MotionEvent.ACTION_UP:
			                        	Drawable released = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_delete_white_24dp), Color.YELLOW);
		                                holder.delBtn.setImageDrawable(released);
			                                // Not breaking, allowing fall-through
			                        case MotionEvent.ACTION_CANCEL:
			                                ((ImageButton) view).setImageAlpha(240);
			    			                Drawable stop = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_delete_white_24dp), Color.WHITE);
		                                holder.delBtn.setImageDrawable(stop);
			                                view.invalidate();
			                                
			                default:
			                        break;
			                }

			                return false;
			        }
				});
				
				// Asks for confirmation first. On yes, the card, three parent levels above the
				// button, fades to zero over one second, and only then is the record deleted and
				// removed from the list.
				holder.delBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						AlertDialog.Builder	alertbtn = new AlertDialog.Builder(HomeActivity.this)
		                   .setMessage("Are you sure you want to delete?")
		                   .setCancelable(false)
		                   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                                public void onClick(DialogInterface dialog, int id) {
		                                	((LinearLayout)(((LinearLayout)(((LinearLayout)v.getParent()).getParent())).getParent()))
		                                	.animate()
					                         .setDuration(1000)
					                         .alpha(0)
					                         .withEndAction(
					                         new Runnable()
					                         {
					                             @Override
					                             public void run()
					                             {
				                             	DBUtils.deleteRecordById(iconDetails.getId());
				                             	if (itemList != null)
				                             	{
				                             		SavedItemAdapter.this.itemList.remove(iconDetails);
				                             		// Setting the adapter again makes the list rebind
				                             		// from scratch without the removed entry.
				                             		listViewForSavedWork.setAdapter(adapter);
				                             		adapter.notifyDataSetChanged();
				                             	}
					                             }
					                         });
		                                }
		                            })
		                    .setNegativeButton("No", null);
		                	alertbtn.show();
					}
				});
				
				// After confirmation, clones the record in the database and reloads everything.
				// The new copy then shows as its own row.
				holder.button_copy.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						AlertDialog.Builder alertbtn = new AlertDialog.Builder(HomeActivity.this)
		                   .setMessage("Make a copy of this artwork?")
		                   .setCancelable(false)
		                   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                                public void onClick(DialogInterface dialog, int id) {
		                                	DBUtils.cloneRecordById(iconDetails);
		                             	recyclerloadProgressBar.setVisibility(View.VISIBLE);
		                        			ArrayList<IconSample> mySavedData = DBUtils.getAllRecords();
		                        			processRecyclerViewWithFetchedData(mySavedData);
		                                }
		                            })
		                    .setNegativeButton("No", null);
		                	alertbtn.show();
					}
				});
				
				// Same press-tint behaviour, using the share icon.
				holder.shareBtn.setOnTouchListener(new View.OnTouchListener() {
			        // Returning false lets the default touch handling continue
			        @Override
			        public boolean onTouch(View view, MotionEvent event) {
			                switch (event.getAction()) {
			                        case MotionEvent.ACTION_DOWN:
			                                ((ImageButton) view).setImageAlpha(255);
			                                Drawable pressed = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_share_white_24dp), Color.YELLOW);
			                                holder.shareBtn.setImageDrawable(pressed);
			                                view.invalidate();
			                                break;
			                        case MotionEvent.ACTION_UP:
			                        	Drawable released = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_share_white_24dp), Color.YELLOW);
		                                holder.shareBtn.setImageDrawable(released);
			                                // Not breaking, allowing fall-through
			                        case MotionEvent.ACTION_CANCEL:
			                                ((ImageButton) view).setImageAlpha(240);
			                                Drawable stop = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_share_white_24dp), Color.WHITE);
		                                holder.shareBtn.setImageDrawable(stop);
			                                view.invalidate();
			                                
			                default:
			                        break;
			                }

			                return false;
			        }
				});
				
				// Same press-tint behaviour, using the download icon.
				holder.dwonloadBtn.setOnTouchListener(new View.OnTouchListener() {
			        // Returning false lets the default touch handling continue
			        @Override
			        public boolean onTouch(View view, MotionEvent event) {
			                switch (event.getAction()) {
			                        case MotionEvent.ACTION_DOWN:
			                                ((ImageButton) view).setImageAlpha(255);
			                                Drawable pressed = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_file_download_white_24dp), Color.YELLOW);
			                                holder.dwonloadBtn.setImageDrawable(pressed);
			                                view.invalidate();
			                                break;
			                        case MotionEvent.ACTION_UP:
			                        	Drawable released = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_file_download_white_24dp), Color.YELLOW);
		                                holder.dwonloadBtn.setImageDrawable(released);
			                                // Not breaking, allowing fall-through
			                        case MotionEvent.ACTION_CANCEL:
			                                ((ImageButton) view).setImageAlpha(240);
			                                Drawable stop = Util.convertDrawableToGrayScale(HomeActivity.this.getResources().getDrawable(R.drawable.ic_file_download_white_24dp), Color.WHITE);
		                                holder.dwonloadBtn.setImageDrawable(stop);
			                                view.invalidate();
			                                
			                default:
			                        break;
			                }

			                return false;
			        }
				});
				
				// Runs the bitmap worker for this project, either after a shown ad is closed or
				// right away when no ad is loaded, following the same pattern as the open button.
				holder.dwonloadBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (mInterstitialAd != null)
						{
							mInterstitialAd.setAdListener(new AdListener()
							{
								@Override
								public void onAdClosed()
								{
									requestNewInterstitial();
									BitmapWorkerTask shareLayerOnSystem = new BitmapWorkerTask(iconDetails, getApplicationContext(), HomeActivity.this, false, false);
									shareLayerOnSystem.execute();
								}
							});
						}
						if (mInterstitialAd.isLoaded())
						{
							mInterstitialAd.show();
						}
						else
						{
							BitmapWorkerTask shareLayerOnSystem = new BitmapWorkerTask(iconDetails, getApplicationContext(), HomeActivity.this, false, false);
							shareLayerOnSystem.execute();
						}
						
					}
				});
							
							
				// Sharing never waits on an ad. The share task gets an empty intent to fill in.
				holder.shareBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						BitmapShareWorkerTask shareTask = new BitmapShareWorkerTask(iconDetails, getApplicationContext(), HomeActivity.this, new Intent(), false);
						shareTask.execute();
					}
				});
			}
		}

		/**
		 * The list passed in is never null here, because processRecyclerViewWithFetchedData only
		 * builds an adapter for a non-empty list.
		 */
		@Override
		public int getItemCount()
		{
			return itemList.size();
		}
		
		/**
		 * Caches the row's views, looked up once per inflated row, so binding does not search the
		 * layout again.
		 */
		public class SavedWorkHolder extends RecyclerView.ViewHolder
		{
			CircleImageView saved_data_image_preview;
			TextView project_name;
			TextView modifiedDate;
			CardView card;
			ImageButton openBtn;
			ImageButton delBtn;
			ImageButton button_copy;
			ImageButton shareBtn;
			ImageButton dwonloadBtn;
			public SavedWorkHolder(View itemView) {
				super(itemView);
				saved_data_image_preview = (CircleImageView) itemView.findViewById(R.id.saved_data_image_preview);
				project_name = (TextView) itemView.findViewById(R.id.project_name);
				modifiedDate = (TextView) itemView.findViewById(R.id.modifiedDate);
				card = (CardView) itemView.findViewById(R.id.card_view_eachitem);
				openBtn = (ImageButton) itemView.findViewById(R.id.button_open);
				delBtn = (ImageButton) itemView.findViewById(R.id.button_delete);
				button_copy=(ImageButton) itemView.findViewById(R.id.button_copy);
				shareBtn=(ImageButton) itemView.findViewById(R.id.button_share);
				dwonloadBtn=(ImageButton) itemView.findViewById(R.id.button_download);
				
			}
			
		}
	}
	
	
	/**
	 * Copies every pixel as ARGB ints into a new ARGB_8888 bitmap of the same size. It needs one
	 * int per pixel in a temporary array; for example, 1000 by 1000 is a million ints, about 4 MB.
	 */
	private static Bitmap RGB565toARGB888(Bitmap img) throws Exception {
	    int numPixels = img.getWidth() * img.getHeight();
	    int[] pixels = new int[numPixels];
	 
	    //Get pixels.  Each int is the color values for one pixel.
	    img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
	 
	    //Create a Bitmap of the appropriate format.
	    Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
	 
	    //Set RGB pixels.
	    result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
	    return result;
	}

	/**
	 * Builds the palette off the main thread and applies colours in the callback. Without a dark
	 * vibrant swatch the card keeps its background and the labels turn dark grey.
	 */
	public void updateWithPaletteFromBitmap(Bitmap bitmap, final TextView project_name, final CardView card, final TextView lastUpdated) {
    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
        @Override
        public void onGenerated(Palette palette) {
            if (palette != null) {
            // Get the dark vibrant color swatch based on the bitmap
            Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
            palette.getLightMutedSwatch();
            if (darkVibrantSwatch != null) {
            // The card background is the dark vibrant colour lightened by 0.20. Labels turn white
            // only when that colour is neither 0xFF000000 nor 0xFFFFFFFF; otherwise they are light
            // gray.
            int lighter =  Util.lighter(darkVibrantSwatch.getRgb(),0.20f);
            card.setCardBackgroundColor(lighter);
            if (darkVibrantSwatch != null && darkVibrantSwatch.getRgb()!= 0xFF000000 && darkVibrantSwatch.getRgb()!= 0xFFFFFFFF) {
            project_name.setTextColor(Color.WHITE);
            lastUpdated.setTextColor(Color.WHITE);
            }
            else {
            project_name.setTextColor(Color.LTGRAY);
            lastUpdated.setTextColor(Color.LTGRAY);
            }
            }
            else {
            	project_name.setTextColor(Color.DKGRAY);
            	lastUpdated.setTextColor(Color.DKGRAY);
            }
            }

        }
    });
	}
	
	/**
	 * Generates the palette synchronously on the calling thread, so it blocks until done. It
	 * returns the dark vibrant colour, or the fallback when there is no such swatch.
	 */
	public int updateHeaderPaletteFromBitmap(Bitmap bitmap) {
	    // #374248 is the value used when no dark vibrant swatch is found.
	    int colorToBeSet = Color.parseColor("#374248");
	    Palette palette = Palette.from(bitmap).generate();
	            if (palette != null) {
	            // Get the dark vibrant color swatch based on the bitmap
	            Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
	            if (darkVibrantSwatch != null) {
	            	colorToBeSet = darkVibrantSwatch.getRgb();
	            }
	            }
	    return colorToBeSet;
	}
	/**
	 * Returns null for every input and reads none of its arguments.
	 */
	public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
		return null;
	}
}
