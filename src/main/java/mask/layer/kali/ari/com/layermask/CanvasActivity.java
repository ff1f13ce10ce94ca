/*
 * Runs a layered image editor. onCreate binds the controls, adopts or creates the project from the
 * intent extras, wires the drag-sort layer list and each control group, syncs the controls to the
 * working layer, then shows the naming dialog and the tutorial and loads an ad. Gallery pick,
 * crop, erase and colour splash run as child activities, and onActivityResult writes each returned
 * path into the working layer according to its foreground type. Save stores the project through
 * DBUtils and reloads it, while download and open-in-editor hand it to BitmapWorkerTask.
 * ClipartAdapter fills the picker dialogs and applies the chosen asset, filter or effect.
 */
package mask.layer.kali.ari.com.layermask;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.majeur.cling.ClingManager;
import com.mobeta.android.dslv.DragSortListView;
import mask.layer.kali.ari.com.api.CropSquareTransformation;
import mask.layer.kali.ari.com.api.FontChangeCrawler;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.LMSpinnerAdapter;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.common.Utils;
import mask.layer.kali.ari.com.api.ZoomableImageView;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.ListView;
import com.google.android.gms.ads.AdListener;
import com.majeur.cling.Cling;
import com.majeur.cling.ViewTarget;
import com.mobeta.android.dslv.DragSortController;
import java.util.LinkedList;
import mask.layer.kali.ari.com.api.BitmapWorkerTask;
import mask.layer.kali.ari.com.api.DBUtils;
import mask.layer.kali.ari.com.api.ESoftConstants;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import java.util.Arrays;
import mask.layer.kali.ari.com.api.ColorPicker;
import mask.layer.kali.ari.com.com.splashmodule.activity.SplashActivity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Environment;
import com.github.lzyzsd.randomcolor.RandomColor;
import java.util.List;
import mask.layer.kali.ari.com.api.RealPathUtil;
import android.support.design.widget.Snackbar;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.method.LinkMovementMethod;
import android.widget.ArrayAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import mask.layer.kali.ari.com.api.RenderUtil;

/**
 * Editing screen for a layered icon. Each control writes one property onto the current working
 * layer of currentIconType and then redraws iconPreview, the layer list and the histogram through
 * Util.updateIconPreview. Seek bars, spinners and buttons are fields, null until
 * initializeAllElements binds them, so resetAndUpdateAllElements can enable them and load them
 * from whichever layer is current.
 */
public class CanvasActivity extends AppCompatActivity {
    /**
     * Request code for the gallery picker that the PNG branch of the type spinner opens.
     * onActivityResult switches on the four request codes, so their values must stay distinct, or
     * a result would land in the wrong case and write a path into the wrong field.
     */
    static final int PICK_IMAGE = 10;
    /**
     * Request codes for the erase, crop and colour splash screens. Each matching case in
     * onActivityResult turns the returned name into a path and stores it on the working layer.
     */
    private static final int REQUEST_CODE_FOR_ERASE = 1001;
    private static final int REQUEST_CODE_FOR_CROP = 1002;
    private static final int REQUEST_CODE_FOR_SPLASH = 1003;
    /**
     * Log tag used when onActivityResult records the path it resolved from a child screen's
     * result.
     */
    public static String TAG = "CanvasActivity";
    static {
        // Runs once, when the class is first initialised and before any instance exists. If the
        // native library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
        // screen cannot start.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Frame whose background the grid menu item switches between nothing and the graph-paper
     * drawable; isGridSet records which one is showing.
     */
    FrameLayout gridPattern;
    /**
     * Grid of the picker dialog opened last. Together with adapter it lets populateCliparts refill
     * the open dialog when a letter button is pressed, without building a new adapter.
     */
    GridView list;
    /**
     * The project being edited. Listeners read and write the working layer through it.
     * saveOperation swaps it for the copy read back from the database, and onDestroy sets it to
     * null.
     */
    IconSample currentIconType;
    /**
     * Dialog returned by builder.show in clipartSelectionDialog. ClipartAdapter dismisses it after
     * a pick. Each time a picker opens this field is overwritten, so it refers to the dialog whose
     * grid the user is tapping.
     */
    AlertDialog ad;
    /**
     * Adapter of the open picker grid; populateCliparts clears and refills its item list in place.
     */
    ClipartAdapter adapter;

    /**
     * Font labels in spinner order. A chosen label is stored with .otf appended, and
     * resetAndUpdateAllElements strips .otf to find the position again. Each label must therefore
     * equal its font file name without the extension: Lobster is saved as Lobster.otf and restored
     * to the Lobster position.
     */
    final String[] fontTypes = {"Arial", "Sketch", "SansLike", "Bent", "Book Antiqua","Courier New", "Courier", "Georgia", "Helvetica",
            "Palatino", "Roboto", "Webdings", "Wingdings", "Sunrise", "8bit", "Holiday", "Zebra", "Multiline", "Double",
            "Artistic", "Shadowed", "Thin", "HandWriting", "Light" , "Lobster", "Poster", "Cursive", "Allura", "DaddyLonglegsNF", "Calligraphy", "Abstract"};
    /**
     * Style labels stored as they stand through setFontStyle and looked up again with getPosition.
     * Normal is the position shown for any layer that is not text.
     */
    final String[] fontStyles = {"Normal", "Bold", "Italics", "Bold-Italics"};
    /**
     * Spinner positions follow this order, and the selection listener compares against these exact
     * literals. Renaming a label here means renaming its matching branch as well.
     */
    final String[] typesOfActivity = {"NONE", "PNG", "TEXT", "CLIPART", "COLOR ICONS", "MASKS"};
    /**
     * Swaps the typeface of a view tree to the bundled lm.otf. It is applied to the activity
     * content in onCreate, to each picker dialog's view and to each newly inflated grid row.
     */
    FontChangeCrawler fontChanger;
    LayoutInflater inflater;
    private CanvasActivity myCanvasActivity;


    /**
     * Row around the project name. Tapping it opens renameProjectArtwork, the same dialog as the
     * rename menu item.
     */
    private LinearLayout projectNameRow;
    private LinearLayout histogramCanvas;
    /**
     * Histogram view passed to each updateIconPreview call. initializeAllElements hides it when
     * the SHOW_HISTOGRAM preference is false and shows it otherwise; the default is shown.
     */
    HistogramView hView;

    /**
     * Scroll container of the tool sections. On API 23 and up its vertical offset decides whether
     * the floating menu button is visible.
     */
    private ScrollView bottom_layout_scrollview;
    /**
     * Image view that each updateIconPreview call renders the project into.
     */
    ZoomableImageView iconPreview;
    /**
     * Adapter of the draggable layer list. addDragDropAdapter replaces it when the project object
     * changes, as after a save. It works over the same LinkedList the project holds, so adding,
     * moving or copying a layer needs only a notify, not a new adapter.
     */
    LayerAdapter layerAdapter;
    BitmapFactory.Options factUnScaleOptions;
    /**
     * Square-crop transformation applied to each Picasso load of a grid thumbnail or filter
     * sample.
     */
    CropSquareTransformation transForm = new CropSquareTransformation();
    /**
     * Text last confirmed in the text prompt. The same value is stored on the working layer
     * through setTextValue.
     */
    String mText = "";
    /**
     * Set to true by the PNG, CLIPART, COLOR ICONS and MASKS branches of the type spinner and to
     * false by TEXT. NONE leaves it as it was.
     */
    boolean isPngSelected;
    /**
     * True only when the ICON_ACTIVITY extra equals NEW, ignoring case. A missing, empty or any
     * other value makes it false.
     */
    boolean isNew = true;
    /**
     * Read from the IS_EDIT_PHOTO_ONLY extra. It is forwarded unchanged to each preview render and
     * to each BitmapWorkerTask.
     */
    boolean isEditPhotoOnly = false;
    /**
     * Progress dialog shared by loading, layer switching, saving, downloading and opening in the
     * editor. The delayed dismiss runnables read this field when they run, so each one closes
     * whichever dialog was stored last.
     */
    Dialog pd;
    /**
     * Tutorial runner. It is null until showIntro builds one and is set back to null once the
     * cling with id 4 has been hidden.
     */
    ClingManager mClingManager;
    //Center controls
    TextView iconName;
    /**
     * Layer panel buttons: add appends a blank layer, copy inserts a copy after the working layer,
     * and delete removes the working layer when more than one remains.
     */
    ImageButton addLayersButton, copyButton, deleteButton;
    private ImageButton showHideLayerButton;

    //Spinner Related
    private Spinner fontStyleSelection;
    /**
     * Opaque colour last confirmed in the foreground colour picker; the same value is written to
     * the working layer.
     */
    int selectedForeColorRGB;
    /**
     * Swatch for the working layer's foreground colour. It shows black when the layer has no
     * colour set or its type has no colour.
     */
    View selectedColorImageView;
    /**
     * Checkbox for the working layer's shadow flag. resetAndUpdateAllElements loads it from the
     * layer, and each click writes the new state back.
     */
    CheckBox add_shadow;
    /**
     * Floating menu that holds the filter, effect and open-in-editor actions. Each of those
     * actions hides the menu button before opening its dialog.
     */
    FloatingActionMenu floatingMenu;

    FloatingActionButton addfilter;
    /**
     * Centre of the reveal animation. A zero on either axis makes circularRevealActivity use the
     * middle of the root view on that axis.
     */
    int xAxisTouch = 0, yAxisTouch = 0;

    //FOR ADS
    InterstitialAd mInterstitialAd;

    /**
     * Collapsible tool sections. Each click handler looks its layout up again before toggling it,
     * so these fields hold only the instance found last.
     */
    ExpandableRelativeLayout expandableLayout1;
    ExpandableRelativeLayout expandableLayout2;
    ExpandableRelativeLayout expandableLayout3;
    ExpandableRelativeLayout expandableLayout4;
    ExpandableRelativeLayout expandableLayout5;
    ExpandableRelativeLayout expandableLayoutLayers;

    /**
     * Default preferences. START_TUTORIAL_KEY gates the tutorial and SHOW_HISTOGRAM gates the
     * histogram; both default to true when unset.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Click handler for the layers toggle, named in the layout. If the panel's current position is
     * past its closed position, so it is at least partly open, it collapses and the button shows
     * the left arrow. Otherwise it expands and shows the right arrow.
     */
    public void expandableButtonLayers(View view) {
        expandableLayoutLayers = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutLayers);
        Button b = (Button) findViewById(R.id.expandableButtonLayers);
        if (expandableLayoutLayers.getClosePosition() < expandableLayoutLayers.getCurrentPosition()) {
            expandableLayoutLayers.collapse();
            b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left, 0, 0, 0);
        } else {
            expandableLayoutLayers.expand();
            b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right, 0, 0, 0);
        }
    }


    /**
     * Click handlers for the collapsible tool sections, named in the layout. Each finds its
     * section and lets the library toggle it between open and closed.
     */
    public void expandableButton1(View view) {
        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle();
    }

    public void expandableButton5(View view) {
        expandableLayout5 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout5);
        expandableLayout5.toggle();
    }

    public void expandableButton2(View view) {
        expandableLayout2 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout2);
        expandableLayout2.toggle();
    }

    public void expandableButton3(View view) {
        expandableLayout3 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout3);
        expandableLayout3.toggle();
    }

    public void expandableButton4(View view) {
        expandableLayout4 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout4);
        expandableLayout4.toggle();
    }

    /**
     * Row id returned by DBUtils.saveRecord. It stays -1 until the first save in this screen and
     * is then used to read the project back.
     */
    long key = -1;

    /**
     * Root of the layout. The circular reveal hides and uncovers it, and the rename snackbar is
     * anchored on it.
     */
    View rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the framework throws, so
        // these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Preferences are read before initializeAllElements and showIntro run; both test this
        // field for null before using it.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); //get the shared preference
        // If inflation throws, the exception is only logged and onCreate carries on.
        try {
            setContentView(R.layout.activity_canvas);
        }catch(Exception e){
            Log.e("Canvas",e.getMessage());
        }

        //font replacer
        fontChanger = new FontChangeCrawler(getAssets(), "fonts/lm.otf");
        // Typefaces are swapped after setContentView, so the inflated views exist when the crawler
        // walks them.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        // Enables the up arrow. Its press arrives in onOptionsItemSelected as android.R.id.home
        // and is turned into onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        rootLayout = findViewById(R.id.root_layout);
        // The reveal runs only on a first creation on Lollipop and up. The root is hidden, and on
        // the first layout pass, once it has a size, the animation starts and the listener removes
        // itself so it runs once. After a restore, or on older releases, the root simply stays
        // visible.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootLayout.setVisibility(View.INVISIBLE);

            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        circularRevealActivity();
                        rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Binds every control field. Everything below reads those fields, so this has to run
        // before any listener is wired or any control is synced.
        initializeAllElements();
        isEditPhotoOnly = (Boolean) getIntent().getSerializableExtra("IS_EDIT_PHOTO_ONLY");

        String iconActivity = (String) getIntent().getSerializableExtra("ICON_ACTIVITY");
        // Any ICON_ACTIVITY other than NEW, missing or empty included, takes the passed project as
        // it is. NEW appends one blank layer to the passed project and makes index 0 the working
        // layer.
        if (iconActivity == null || "".equalsIgnoreCase(iconActivity) || !"NEW".equalsIgnoreCase(iconActivity)) {
            isNew = false;
            currentIconType = (IconSample) getIntent().getSerializableExtra("ICON_TYPE");
        } else {
            isNew = true;
            currentIconType = (IconSample) getIntent().getSerializableExtra("ICON_TYPE");
            currentIconType.addLayer(new LayerObject());
            currentIconType.setCurrentWorkingLayer(0);
        }

        // setUpLayersNew keeps the project only when it has a last-updated date. Otherwise, as for
        // an unsaved NEW project, it replaces it with a fresh project named LayerMask- that holds
        // a single blank layer, dropping the layer added just above.
        setUpLayersNew();
        // Binds the drag-sort list to the project's own LinkedList, so reordering rows changes the
        // project's layer order directly.
        addDragDropAdapter(currentIconType.getLayers());
        // Returning false leaves the long press unconsumed.
        dragListViewLayers.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                return false;
            }
        });

        // Picking a row makes that index the working layer, reloads every control from that layer
        // and checks the row. A progress dialog covers the switch and is closed 200 ms later.
        dragListViewLayers.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                synchronized (this) {
                    pd = Util.showLayerMaskDialog(CanvasActivity.this, "Loading layer...", "Updating layer attributes...");
                    if (currentIconType != null) {
                        currentIconType.setCurrentWorkingLayer(position);
                        resetAndUpdateAllElements();
                        if (null != dragListViewLayers) {
                            dragListViewLayers.setItemChecked(position, true);
                        }
                    }

                    // Dismiss the loading dialog shortly after the layer has been switched
                    final Handler handler = new Handler();
                    // The Handler above was created on the main thread, so the dismiss it posts
                    // runs on the main thread while the sleep happens on this worker.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (Exception ex) {
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        // Single-choice mode keeps one row checked. Row 0 starts checked because setUpLayersNew
        // leaves layer 0 as the working layer.
        dragListViewLayers.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);
        dragListViewLayers.setItemChecked(0, true);
        if (null != addLayersButton) {
            // The new layer takes the current size as both its index and its list position, so it
            // lands at the end and becomes working: with three layers it gets index 3. The adapter
            // is notified before the row is checked, so row 3 exists when setItemChecked runs.
            addLayersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentIconType != null) {
                        int list_size = currentIconType.getLayers().size();
                        currentIconType.addLayer(new LayerObject(list_size));
                        currentIconType.setCurrentWorkingLayer(list_size);
                        if(null != layerAdapter) {
                            layerAdapter.notifyDataSetChanged();
                        }
                        if (null != dragListViewLayers) {
                            dragListViewLayers.setItemChecked(list_size, true);
                        }
                        resetAndUpdateAllElements();
                    }
                }
            });
        }


        // Shows the project name, or Icon: N/A when there is no project or its name is null or
        // empty.
        if (null != iconName) {
            if (currentIconType != null && currentIconType.getIconName() != null && !"".equalsIgnoreCase(currentIconType.getIconName())) {
                iconName.setText(currentIconType.getIconName());
            } else {
                iconName.setText("Icon: N/A");
            }
        }

        // Wires each control group. resetAndUpdateAllElements comes after them because it reads
        // adapterForSwitch, adapterForFonts and adapterForFontStyles, and only showPhotoView and
        // showColorView create those.
        showPhotoView();
        showColorView();
        showScaleView();
        showAdjustmentsView();
        showLayerView();

        resetAndUpdateAllElements();
        // Asks for a name when the project has no last-updated date; an existing project gets a
        // short loading dialog instead.
        projectSaveDialogEnterName();
        showIntro();
        // Ads are set up last. Until the first ad has loaded, save and download run straight away.
        initializeAds(this);
    }

    /**
     * Creates the interstitial for this activity, sets its unit id and asks for the first ad.
     */
    private void initializeAds(Context context){
        mInterstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        requestNewInterstitial();
    }

    /**
     * Asks for an ad with a default request. It is called once at start and again after each ad
     * closes, so a new ad can be ready for the next save or download.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Moves a dragged layer and selects it. A drop in place returns early. For layers A, B, C
     * dragged from 0 to 2 the list becomes B, C, A, and index 2, now A, becomes working. The
     * preview is redrawn, then the adapter is notified and row 2 checked.
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from == to)
                        return;
                    if (currentIconType != null) {
                        Log.d("CanvasActivity", "From :" + from + " && To: " + to);
                        reArrangeListAfterDrag(currentIconType.getLayers(), from, to);
                        currentIconType.setCurrentWorkingLayer(to);
                        Util.updateIconPreview(iconPreview, CanvasActivity.this, currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                        if (null != layerAdapter) {
                            layerAdapter.notifyDataSetChanged();
                        }
                        if (null != dragListViewLayers) {
                            dragListViewLayers.setItemChecked(to, true);
                        }
                    }
                }

            };

    DragSortListView dragListViewLayers;

    private DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                }
            };

    /**
     * Whether the graph-paper background is showing; the grid menu item flips it each time.
     */
    boolean isGridSet = false;



  /**
   * Wires the image adjustment seek bars to the icon preview and binds the reset buttons
   * that restore each adjustment to its default.
   */
  private void showAdjustmentsView() {

    // Each adjustment bar writes only when the third argument says the user moved it. A
    // programmatic setProgress, from resetAndUpdateAllElements or a reset button, is ignored here,
    // so loading a layer neither writes back nor redraws. The shadow reset button sets 0.
    if (shadowSeekBar != null) {
      shadowSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setShadow(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType,
                      CanvasActivity.this,
                      getSupportActionBar(),
                      getWindow(),
                      true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    // Exposure stores the bar value on the working layer and redraws. Its reset button sets 50, as
    // do brightness, contrast, saturation and hue, while shadow, sharpen, blur and colour depth
    // reset to 0.
    if (exposureSeekBar != null) {
      exposureSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setExposure(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType,
                      CanvasActivity.this,
                      getSupportActionBar(),
                      getWindow(),
                      true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    if (brightnessSeekBar != null) {
      brightnessSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setBrightness(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType, CanvasActivity.this,
                      getSupportActionBar(), getWindow(), true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    if (contrastSeekBar != null) {
      contrastSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setContrast(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType, CanvasActivity.this,
                      getSupportActionBar(), getWindow(), true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    if (saturationSeekBar != null) {
      saturationSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setSaturation(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType,
                      CanvasActivity.this,
                      getSupportActionBar(),
                      getWindow(), true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    if (hueSeekBar != null) {
      hueSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setHue(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType,
                      CanvasActivity.this,
                      getSupportActionBar(),
                      getWindow(), true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    // Sharpen stays enabled for text layers, together with blur, while the other adjustment bars
    // are disabled for text by resetAndUpdateAllElements.
    if (sharpenSeekBar != null) {
      sharpenSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setSharpen(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType,
                      CanvasActivity.this,
                      getSupportActionBar(),
                      getWindow(), true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    if (blurSeekBar != null) {
      blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setBlur(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType,
                      CanvasActivity.this,
                      getSupportActionBar(),
                      getWindow(), true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    // Colour depth goes through the same user-only write and redraw; its reset button sets 0.
    if (colordepthSeekBar != null) {
      colordepthSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          if (b) {
            if (currentIconType != null) {
              currentIconType.getCurrentWorkingLayerObject().setColordepth(i);
              Util.updateIconPreview(iconPreview, getApplicationContext(),
                      currentIconType,
                      CanvasActivity.this,
                      getSupportActionBar(),
                      getWindow(), true, layerAdapter,
                      hView, isEditPhotoOnly);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }


    // Each reset writes the default to the working layer first and then moves the bar. The bar
    // change is programmatic, so its listener skips it, and the redraw here is the only one.
    // Brightness resets to 50.
    resetBright.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setBrightness(50);
        brightnessSeekBar.setProgress(50);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    // Shadow resets to 0. Sharpen, blur and colour depth also reset to 0, while exposure,
    // contrast, hue and saturation reset to 50 like brightness.
    resetShadow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setShadow(0);
        shadowSeekBar.setProgress(0);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    resetExposure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setExposure(50);
        exposureSeekBar.setProgress(50);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    resetContrast.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setContrast(50);
        contrastSeekBar.setProgress(50);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    resetSharpen.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setSharpen(0);
        sharpenSeekBar.setProgress(0);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    resetBlur.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setBlur(0);
        blurSeekBar.setProgress(0);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    resetHue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setHue(50);
        hueSeekBar.setProgress(50);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    resetSaturation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setSaturation(50);
        saturationSeekBar.setProgress(50);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    resetCdepth.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIconType.getCurrentWorkingLayerObject().setColordepth(0);
        colordepthSeekBar.setProgress(0);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
  }



    /**
     * Runs the five-step tutorial while START_TUTORIAL_KEY is true, which is its default, so a
     * first launch shows it. If a manager is already running it returns at once, so a second call
     * does not start a duplicate.
     */
    private void showIntro() {
        if(mSharedPreferences!=null && mSharedPreferences.getBoolean("START_TUTORIAL_KEY",true)){
            //if tutorial is already running
            if(mClingManager!=null && mClingManager.isStarted()){
                return;
            }
            mClingManager = new ClingManager(this);
            // Context.getColor exists from API 23, so older releases tint the clings with a fixed
            // colour string instead. The two sets otherwise match, apart from a shorter layers
            // text on older releases.
            if(Build.VERSION.SDK_INT>=23){
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("This your Canvas...")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("All edit tools are enclosed in these sections which help you edit photos or design icons !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.bottom_layout))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorAccent)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Image/Clipart/Text selector..")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you select your primary layer object !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.imageselectortextSpinner))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorPrimary)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("All layers here !!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you have all your layers !! Click the layers icon on top to add a layer.")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.some_id_if_needed))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorPrimaryDark)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Live Preview !!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you get the live preview of your work")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.iconPreview))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorAccent)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Save Project & Download Icon!!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("Its always best to save your work, as we don't do it automatically !! Finally lets download the photo/icon from here !! Thank you !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.header_line))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorPrimary)
                        .build());
            }else{
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("This your Canvas...")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("All edit tools are enclosed in these sections which help you edit photos or design icons !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.bottom_layout))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorAccent)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Image/Clipart/Text selector..")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you select your primary layer object !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.imageselectortextSpinner))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorPrimary)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("All layers here !!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you have all your layers !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.some_id_if_needed))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorPrimaryDark)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Live Preview !!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you get the live preview of your work")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.iconPreview))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorAccent)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Save Project & Download Icon!!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("Its always best to save your work, as we don't do it automatically !! Finally lets download the photo/icon from here !! Thank you !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.header_line))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorPrimary)
                        .build());
            }

            // Only the hide of the cling with id 4 turns the preference off and drops the manager.
            // If that hide never happens, the tutorial runs again on the next launch.
            mClingManager.setCallbacks(new ClingManager.Callbacks() {
                @Override
                public void onClingShow(int id) {

                }

                @Override
                public boolean onClingClick(int id) {
                    return false;
                }

                @Override
                public void onClingHide(int id) {
                    if(id==4){
                        mSharedPreferences.edit().putBoolean("START_TUTORIAL_KEY",false).apply();
                        mClingManager=null;
                    }
                }
            });
            mClingManager.start();
        }
    }

    /**
     * A project with no last-updated date is asked for a name. The prompt cannot be cancelled, so
     * the user must pick Done, which sets the label and the model, or Discard, which leaves the
     * screen. A project with a date instead gets a loading dialog that closes after 2000 ms.
     */
    private void projectSaveDialogEnterName() {
        if(currentIconType!=null && currentIconType.getLastUpdatedDate()==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Name of Your project :");

            // Set up the input
            final EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT );
            // Prefilled with the same prefix that setUpLayersNew gives a fresh project.
            input.setText("LayerMask-");
            builder.setView(input);

            // Set up the buttons
            builder.setPositiveButton("Done !", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(currentIconType!=null){
                        if (iconName!=null)  {
                            // Concatenating with an empty string turns the Editable into a String.
                            iconName.setText(input.getText()+"");
                        }
                        currentIconType.setIconName(input.getText()+"");
                    }

                    dialog.cancel();
                }

            });
            builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    CanvasActivity.this.finish();
                    CanvasActivity.this.onBackPressed();
                }
            });
            // With cancel turned off, neither back nor a tap outside closes the prompt.
            builder.setCancelable(false);

            builder.show();
        }else{
            pd = Util.showLayerMaskDialog(CanvasActivity.this,"Loading...","Please wait while we load your project");
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The delay is fixed at two seconds and is not tied to any loading work.
                        Thread.sleep(2000);
                    } catch (Exception e) { }
                    handler.post(new Runnable() {
                        public void run() {
                            if(pd!=null && pd.isShowing()){
                                pd.dismiss();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Moves one element by removing it and inserting it again. toIndex applies to the shortened
     * list: for A, B, C, D moving 1 to 3, removing B leaves A, C, D and inserting at 3 gives A, C,
     * D, B. A null or empty list is left alone, and an index outside the list makes LinkedList
     * throw IndexOutOfBoundsException.
     */
    public void reArrangeListAfterDrag(LinkedList<LayerObject> layerObjects, int fromIndex, int toIndex) {
        if(layerObjects!=null && layerObjects.size()>0) {
            LayerObject objectToSwitch = layerObjects.get(fromIndex);
            layerObjects.remove(fromIndex);
            layerObjects.add(toIndex,objectToSwitch);
        }
    }

    /**
     * Builds a new LayerAdapter over the given list and configures drag-sort. Drags start on a
     * long press of the drag_handle view, swipe removal is off and reordering is on. The
     * controller is installed both as the float view manager and as the touch listener, so it sees
     * the presses that start a drag.
     */
    private void addDragDropAdapter(LinkedList listOfLayers) {
        layerAdapter = null;
        layerAdapter = new LayerAdapter(this,R.layout.layout_each_layer, listOfLayers, currentIconType);
        dragListViewLayers.setAdapter(layerAdapter);
        dragListViewLayers.setDropListener(onDrop);
        dragListViewLayers.setRemoveListener(onRemove);
        DragSortController controller = new DragSortController(dragListViewLayers);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setRemoveEnabled(false); // SWIPE
        controller.setSortEnabled(true);  // CHANGE POSITION
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
        dragListViewLayers.setFloatViewManager(controller);
        dragListViewLayers.setOnTouchListener(controller);
        dragListViewLayers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dragListViewLayers.setDragEnabled(true);
    }




    /**
     * Keeps a previously saved project, recognised by a non-null last-updated date, and starts it
     * on layer 0. Anything else, a null project included, is replaced by a new project named
     * LayerMask- with one blank layer as index 0.
     */
    public void setUpLayersNew() {

        if (currentIconType != null && currentIconType.getLastUpdatedDate() != null) {

            currentIconType.setCurrentWorkingLayer(0);
        } else {
            currentIconType = new IconSample("LayerMask-");
            currentIconType.addLayer(new LayerObject());
            currentIconType.setCurrentWorkingLayer(0);
        }
    }
    /**
     * Inflates the canvas menu; returning true lets its items show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_canvas, menu);
        return true;
    }


    /**
     * Each handled item returns true to mark the event consumed; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId()== android.R.id.home){
            onBackPressed();
            return true;
        }
        // The grid item toggles the frame's background and the flag together; resource 0 clears
        // the background.
        if(item.getItemId()== R.id.action_grid){
            if(gridPattern!=null) {
                if (isGridSet) {
                    gridPattern.setBackgroundResource(0);
                    isGridSet = false;
                } else {
                    gridPattern.setBackgroundResource(R.drawable.graphpattern);
                    isGridSet = true;
                }
            }
            return true;
        }
        if(item.getItemId()== R.id.action_rename){
            //rename the project name
            renameProjectArtwork();
            return true;
        }
        if(item.getItemId()== R.id.action_exit){
            //Show Alert Dialog
            ESoftConstants.showAlertDialog(CanvasActivity.this);
            return true;
        }
        if(item.getItemId()== R.id.action_save){

            // The close listener is replaced on each press, so when an ad closes the next ad is
            // requested and then this save runs. If no ad has loaded, the save runs at once, so a
            // save happens either way.
            if(mInterstitialAd!=null){
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        saveOperation();
                    }
                });
            }

            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else{
                saveOperation();
            }
            return true;
        }
        if(item.getItemId()== R.id.action_download){
            //Download File in Download Folder
            if(mInterstitialAd!=null){
                // Same flow as save: the download runs after the ad closes, or immediately when no
                // ad has loaded.
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        downloadOperation();
                    }
                });
            }
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else{
                downloadOperation();
            }
            return true;
        }

        if(item.getItemId()== R.id.action_rate) {
            // Tries the store app through the market scheme. If no activity handles it, the
            // ActivityNotFoundException branch opens the store's web page for the same package
            // instead.
            final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
            try {
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;
        }

        if(item.getItemId()== R.id.action_settings){
            //Open Settings
            Intent settingsIntent = new Intent(CanvasActivity.this,Preferences.class);
            startActivity(settingsIntent);
            return true;
        }
        if(item.getItemId()== R.id.action_abouts){
            //Open About
            Intent settingsIntent = new Intent(CanvasActivity.this,AboutActivity.class);
            startActivity(settingsIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the project and keeps the returned key, reads the record back and edits that copy
     * from then on. The layer adapter is rebuilt because the old one still points at the previous
     * object's list. The progress dialog closes after a fixed 2000 ms.
     */
    private void saveOperation() {

        pd = Util.showLayerMaskDialog(CanvasActivity.this,"Saving...","Please wait while the Artwork is saved");
        key = DBUtils.saveRecord(currentIconType);
        currentIconType = DBUtils.fetchItemById(key);
        addDragDropAdapter(currentIconType.getLayers());
        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);

        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) { }
                handler.post(new Runnable() {
                    public void run() {
                        if(pd!=null && pd.isShowing()){
                            pd.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private void downloadOperation() {

        pd = Util.showLayerMaskDialog(CanvasActivity.this,"Downloading...","Saving the Artwork in Downloads folder");
        // Renders the project on BitmapWorkerTask with its last argument false. The dialog closes
        // after 2000 ms whether or not the task has finished.
        new BitmapWorkerTask(currentIconType,getApplicationContext(),CanvasActivity.this,isEditPhotoOnly,false).execute();

        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) { }
                handler.post(new Runnable() {
                    public void run() {
                        if(pd!=null && pd.isShowing()){
                            pd.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks before rendering; Continue runs BitmapWorkerTask with its last argument true, and
     * Discard closes the prompt. The dialog cannot be cancelled by back or an outside tap.
     */
    private void openInEditorOperation() {
        AlertDialog.Builder alertDialogConfirm = new AlertDialog.Builder(CanvasActivity.this);
        alertDialogConfirm.setMessage("All unsaved work in LM Canvas will be lost !!").setCancelable(false).setPositiveButton("Continue",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        pd = Util.showLayerMaskDialog(CanvasActivity.this,"Processing...","Saving image to open in LM Editor");
                        new BitmapWorkerTask(currentIconType,getApplicationContext(),CanvasActivity.this,isEditPhotoOnly,true).execute();

                        final Handler handler = new Handler();
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) { }
                                handler.post(new Runnable() {
                                    public void run() {
                                        // The delayed dismiss checks isFinishing, so once the
                                        // activity is finishing it leaves the dialog alone.
                                        if(!isFinishing() && pd!=null && pd.isShowing()){
                                            pd.dismiss();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
        }).setNegativeButton("Discard",null).show();
    }

    /**
     * Drops the project reference after the superclass teardown; handlers that test
     * currentIconType for null then skip their work.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        currentIconType=null;
    }

    /**
     * Uncovers the root view in a growing circle from the touch point, or from the middle when no
     * point was recorded, up to a radius equal to the longer side. For a 1080 by 1920 root with no
     * touch point, the circle starts at (540, 960) and grows to 1920 over 800 ms.
     */
    private void circularRevealActivity() {
        int centerX = xAxisTouch;
        if(centerX == 0)
            centerX    = rootLayout.getWidth() /2;


        int centerY = yAxisTouch;
        if(centerY == 0)
            centerY    = rootLayout.getHeight() /2;


        float finalRadius = (float)Math.max(rootLayout.getWidth(), rootLayout.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator circularReveal = null;
        // createCircularReveal exists from API 21, so on older releases the view is only made
        // visible, with no animation.
        if(Build.VERSION.SDK_INT>=21) {
            circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, centerX, centerY, 0, finalRadius);
            circularReveal.setDuration(800);
        }

        // make the view visible and start the animation
        rootLayout.setVisibility(View.VISIBLE);
        // The view is made visible before the animator starts, so the circle uncovers content that
        // is already laid out.
        if(Build.VERSION.SDK_INT>=21) {
            circularReveal.start();
        }
    }


    /**
     * Type spinner and font spinner. Their selections set the foreground type and font of the
     * working layer.
     */
    Spinner mySwitch, fontSelectionSpiner;


    /**
     * Wires the listeners of the canvas controls, letting the user change the
     * foreground type, text, glow, merge and crop values of the current layer.
     */
    public void showPhotoView() {

        // Positions in this adapter follow typesOfActivity, and resetAndUpdateAllElements looks
        // them up by label to show the working layer's type.
        adapterForSwitch = new LMSpinnerAdapter(getApplicationContext(),R.layout.spinner_center_item, Arrays.asList(typesOfActivity));
        adapterForSwitch
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySwitch.setAdapter(adapterForSwitch);


        // Each floating action hides the menu button before opening its dialog: effects and
        // filters open the picker, and the editor action asks for confirmation.
        addEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.hideMenuButton(true);
                clipartSelectionDialog("effects");
            }
        });
        addfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.hideMenuButton(true);
                clipartSelectionDialog("filters");
            }
        });
        openEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.hideMenuButton(true);
                openInEditorOperation();
            }
        });




        // Each type branch stores the layer's foreground type, enables the controls that apply and
        // replaces the picker button's touch and click listeners. One button thus opens the
        // gallery for PNG, the text prompt for TEXT and the picker for CLIPART, COLOR ICONS and
        // MASKS.
        mySwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the array read within bounds when the position is past the last label.
                if(typesOfActivity != null && typesOfActivity.length > 0 && position < typesOfActivity.length) {
                    String selectedItemText = typesOfActivity[position];
                    if (selectedItemText == "NONE") {
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            currentIconType.getCurrentWorkingLayerObject().setForeType("none");
                            // NONE disables the picker button and the text and colour controls and
                            // redraws. The button's previous listeners stay attached, but a
                            // disabled view receives neither touch nor click.
                            textOrPngSelectionButton.setEnabled(false);
                            fontSelectionSpiner.setEnabled(false);
                            forecolor.setEnabled(false);
                            fontStyleSelection.setEnabled(false);
                            textOrPngSelectionButton.setImageResource(R.drawable.ic_image_white_24dp);
                            Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                        }
                    } else if (selectedItemText == "PNG") {
                        isPngSelected = true;
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            currentIconType.getCurrentWorkingLayerObject().setForeType("png");
                            textOrPngSelectionButton.setEnabled(true);
                            forecolor.setEnabled(false);
                            fontSelectionSpiner.setEnabled(false);
                            fontStyleSelection.setEnabled(false);
                            textOrPngSelectionButton.setImageResource(R.drawable.ic_image_white_24dp);


                            textOrPngSelectionButton.setClickable(true);
                            // The touch listener only restyles the icon and returns false, so the
                            // click listener set below still gets the tap.
                            textOrPngSelectionButton.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // A press shows the icon at full alpha, tinted yellow. A
                                    // release or cancel both end at alpha 240, tinted white.
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN: {

                                            ((ImageButton) v).setImageAlpha(255);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.YELLOW);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {

                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.YELLOW);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                             Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                    }
                                    return false;
                                }
                            });
                            textOrPngSelectionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the system picker on external images. The chosen Uri
                                    // comes back to onActivityResult under PICK_IMAGE.
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                    startActivityForResult(intent, PICK_IMAGE);
                                }
                            });
                        }
                    } else if (selectedItemText == "TEXT") {
                        isPngSelected = false;
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            currentIconType.getCurrentWorkingLayerObject().setForeType("text");
                            textOrPngSelectionButton.setEnabled(true);
                            textOrPngSelectionButton.setImageResource(R.drawable.ic_text_fields_white_24dp);

                            fontStyleSelection.setEnabled(true);
                            forecolor.setEnabled(true);
                            fontSelectionSpiner.setEnabled(true);
                            textOrPngSelectionButton.setClickable(true);
                            textOrPngSelectionButton.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Same press styling with the text icon. Returning false lets
                                    // the click listener below open the text prompt.
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN: {

                                            ((ImageButton) v).setImageAlpha(255);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_text_fields_white_24dp),Color.YELLOW);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {

                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_text_fields_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_text_fields_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }


                                    }
                                    return false;
                                }
                            });
                            textOrPngSelectionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(CanvasActivity.this);
                                    builder.setTitle("Enter text :");

                                    // Set up the input
                                    final EditText input = new EditText(CanvasActivity.this);
                                    // Plain text input
                                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    builder.setView(input);
                                    // The prompt is prefilled with the working layer's text when
                                    // it has any, so editing starts from the current value.
                                    if (currentIconType.getLayers().get(currentIconType.getCurrentWorkingLayer()).getTextValue() != null && !"".equalsIgnoreCase(currentIconType.getLayers().get(currentIconType.getCurrentWorkingLayer()).getTextValue())) {
                                        input.setText(currentIconType.getLayers().get(currentIconType.getCurrentWorkingLayer()).getTextValue());
                                    }
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Ok stores the text on the working layer and redraws;
                                            // Cancel closes with nothing changed.
                                            mText = input.getText().toString();
                                            currentIconType.getCurrentWorkingLayerObject().setTextValue(mText);
                                            Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(),getWindow(),true,layerAdapter,hView,isEditPhotoOnly);
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                                    builder.show();

                                }
                            });
                        }
                    } else if (selectedItemText == "CLIPART") {
                        // Here the button is enabled and its icon set before the layer check, so
                        // they change even when there is no working layer.
                        isPngSelected = true;

                        textOrPngSelectionButton.setEnabled(true);
                        textOrPngSelectionButton.setImageResource(R.drawable.ic_image_white_24dp);
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            currentIconType.getCurrentWorkingLayerObject().setForeType("clipart");

                            fontStyleSelection.setEnabled(false);
                            forecolor.setEnabled(true);
                            fontSelectionSpiner.setEnabled(false);

                            textOrPngSelectionButton.setClickable(true);
                            textOrPngSelectionButton.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN: {

                                            ((ImageButton) v).setImageAlpha(255);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.YELLOW);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {

                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }


                                    }
                                    return false;
                                }
                            });
                            textOrPngSelectionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Opens the clipart picker, which starts with names beginning
                                    // with a and offers a letter button for each letter.
                                    clipartSelectionDialog("clipart");


                                }
                            });
                        }


                    } else if (selectedItemText == "COLOR ICONS") {
                        // COLOR ICONS keeps the foreground colour button disabled, while CLIPART
                        // and MASKS enable it.
                        isPngSelected = true;

                        textOrPngSelectionButton.setEnabled(true);
                        textOrPngSelectionButton.setImageResource(R.drawable.ic_image_white_24dp);
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            currentIconType.getCurrentWorkingLayerObject().setForeType("coloricons");

                            fontStyleSelection.setEnabled(false);
                            forecolor.setEnabled(false);
                            fontSelectionSpiner.setEnabled(false);

                            textOrPngSelectionButton.setClickable(true);
                            textOrPngSelectionButton.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN: {

                                            ((ImageButton) v).setImageAlpha(255);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.YELLOW);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {

                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }


                                    }
                                    return false;
                                }
                            });
                            textOrPngSelectionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Opens the colour icon picker with the same letter buttons as
                                    // clipart.
                                    clipartSelectionDialog("coloricons");


                                }
                            });
                        }


                    } else if (selectedItemText == "MASKS") {
                        // MASKS lists every file of the mask_lm folder at once, without letter
                        // buttons.
                        isPngSelected = true;

                        textOrPngSelectionButton.setEnabled(true);
                        textOrPngSelectionButton.setImageResource(R.drawable.ic_image_white_24dp);
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            currentIconType.getCurrentWorkingLayerObject().setForeType("masks");

                            fontStyleSelection.setEnabled(false);
                            forecolor.setEnabled(true);
                            fontSelectionSpiner.setEnabled(false);

                            textOrPngSelectionButton.setClickable(true);
                            textOrPngSelectionButton.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN: {

                                            ((ImageButton) v).setImageAlpha(255);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.YELLOW);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),Color.WHITE);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }


                                    }
                                    return false;
                                }
                            });
                            textOrPngSelectionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The masks picker shows its own header and hint text above
                                    // the grid.
                                    clipartSelectionDialog("masks");

                                }
                            });
                        }


                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Glow is stored one above the bar: bar 0 is saved as 1, and resetAndUpdateAllElements
        // shows getInnGlow() minus 1. This listener has no user check, so a programmatic load
        // stores back the same value and redraws.
        innGlow.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                currentIconType.getCurrentWorkingLayerObject().setInnGlow(i + 1);
                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(),getWindow(),true,layerAdapter,hView,isEditPhotoOnly);

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });


        mergeTop.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                if (i != 0) {
                    currentIconType.getCurrentWorkingLayerObject().setMergetop(i);
                    Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);
                }

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });
        // Feather, like the merge bars below, writes on each change, programmatic ones included; a
        // load from resetAndUpdateAllElements stores back the value just read and redraws.
        feather.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                currentIconType.getCurrentWorkingLayerObject().setFeather(i);

                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });

        mergeBottom.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                currentIconType.getCurrentWorkingLayerObject().setMergebottom(i);
                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });

        mergeLeft.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                currentIconType.getCurrentWorkingLayerObject().setMergeleft(i);
                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });

        mergeRight.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                currentIconType.getCurrentWorkingLayerObject().setMergeright(i);
                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });

        mergeTop.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                currentIconType.getCurrentWorkingLayerObject().setMergetop(i);
                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });
        // Seeds the picker with the working layer's glow colour, or black when the stored colour
        // is 0.
        glowColor.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             ColorPicker cp;
                                             if (currentIconType.getCurrentWorkingLayerObject().getGlowColor() != 0) {
                                                 int red = Color.red(currentIconType.getCurrentWorkingLayerObject().getGlowColor());
                                                 int green = Color.green(currentIconType.getCurrentWorkingLayerObject().getGlowColor());
                                                 int blue = Color.blue(currentIconType.getCurrentWorkingLayerObject().getGlowColor());
                                                 cp = new ColorPicker(CanvasActivity.this, red, green, blue);
                                             } else {
                                                 cp = new ColorPicker(CanvasActivity.this, 0, 0, 0);
                                             }
                                             cp.show();
                                             Button okColor = (Button) cp.findViewById(R.id.okColorButton);
                                             okColor.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {

                                                     EditText colorText = (EditText) cp.findViewById(R.id.codHex);
                                                     if (colorText != null) {
                                                         String codHex = colorText.getText().toString();

                                                         // Ok accepts hex digits with an optional leading
                                                         // minus sign; other text leaves the dialog open. The
                                                         // value is parsed as a long, narrowed to int and
                                                         // only its low 24 bits kept, with alpha forced
                                                         // opaque. FF8800 gives red 255, green 136, blue 0;
                                                         // -FF is -255, whose low bytes give red 255, green
                                                         // 255, blue 1.
                                                         if (codHex != null && !"".equalsIgnoreCase(codHex) && codHex.matches("-?[0-9a-fA-F]+")) {
                                                             // Up to fifteen hex digits always fit a long; bits
                                                             // above the lowest 24 are discarded by the masks
                                                             // below.
                                                             int colorInt = (int) Long.parseLong(codHex, 16);
                                                             int colorBack = Color.rgb((colorInt >> 16) & 0xFF, (colorInt >> 8) & 0xFF, (colorInt >> 0) & 0xFF);
                                                             currentIconType.getCurrentWorkingLayerObject().setGlowColor(colorBack);
                                                             Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);
                                                             cp.dismiss();
                                                         }
                                                     }
                                                 }
                                             });
                                         }
                                     }
        );
        // Outer glow uses the same one-above offset as inner glow.
        outGlow.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                currentIconType.getCurrentWorkingLayerObject().setOutGlow(i + 1);
                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });

        // Chooses what the crop screen loads. A PNG layer sends its path as it is. Clipart and
        // colour icons send their stored path once cut or cropped, otherwise the asset URL in
        // their folder plus is_assets set to true. Other types start the crop screen with no url.
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(CanvasActivity.this, CropActivity.class);
                if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    resultIntent.putExtra("url", currentIconType.getCurrentWorkingLayerObject().getPngPath());
                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "clipart".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    if(currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                        resultIntent.putExtra("url", currentIconType.getCurrentWorkingLayerObject().getSvgPath());

                    }else{
                        resultIntent.putExtra("url", "file:///android_asset/clipart/" + currentIconType.getCurrentWorkingLayerObject().getSvgPath());
                        resultIntent.putExtra("is_assets", "true");

                    }
                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "coloricons".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    if(currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                        resultIntent.putExtra("url", currentIconType.getCurrentWorkingLayerObject().getSvgPath());

                    }else{
                        resultIntent.putExtra("url", "file:///android_asset/coloricons/" + currentIconType.getCurrentWorkingLayerObject().getSvgPath());
                        resultIntent.putExtra("is_assets", "true");

                    }
                }
                startActivityForResult(resultIntent, REQUEST_CODE_FOR_CROP);

            }
        });
        erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(CanvasActivity.this, MainActivity.class);
                if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    resultIntent.putExtra("url", "file://" + currentIconType.getCurrentWorkingLayerObject().getPngPath());
                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "clipart".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                   if(currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                       resultIntent.putExtra("url", "file://" + currentIconType.getCurrentWorkingLayerObject().getSvgPath());
                   }else{
                       resultIntent.putExtra("url", "file:///android_asset/clipart/" + currentIconType.getCurrentWorkingLayerObject().getSvgPath());                   }
                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "coloricons".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    if(currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                        resultIntent.putExtra("url", "file://" + currentIconType.getCurrentWorkingLayerObject().getSvgPath());
                    }else{
                        resultIntent.putExtra("url", "file:///android_asset/coloricons/" + currentIconType.getCurrentWorkingLayerObject().getSvgPath());
                    }
                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) ) {
                    resultIntent.putExtra("url", "file://" + currentIconType.getCurrentWorkingLayerObject().getPngPath());
                }
                startActivityForResult(resultIntent, REQUEST_CODE_FOR_ERASE);

            }
        });

        // Only a PNG layer passes its image; for any other type the splash screen starts with no
        // url.
        colorsplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(CanvasActivity.this, SplashActivity.class);
                // This layer's picture is the colour source, not the one of an earlier splash.
                Utils.unSplashImage = null;
                if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    resultIntent.putExtra("url","file://"+currentIconType.getCurrentWorkingLayerObject().getPngPath());
                }
                startActivityForResult(resultIntent, REQUEST_CODE_FOR_SPLASH);

            }
        });





    }



    /**
     * Fills the picker dialog for one kind. Clipart and colour icons start with names beginning
     * with a and get letter buttons, masks list the mask_lm folder, and filters and effects list
     * names from Util with their own header and hint. The dialog is shown, and stored in ad, only
     * when the list is non-empty; a null or unknown kind shows nothing.
     */
    protected void clipartSelectionDialog(String type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(CanvasActivity.this);
        builder.setCancelable(true);
        final View dview = getLayoutInflater().inflate(R.layout.clipart, null);
        fontChanger.replaceFonts((ViewGroup) dview);
        if (type != null && "clipart".equalsIgnoreCase(type)) {
            boolean isClipart = true;
            // The flag tells the letter buttons which asset folder to search: clipart when true,
            // coloricons when false.
            createPaginationButton(dview, isClipart);
            List<String> clipArtNames = Util.getAllClipartFileNamesThatStartsWith(getApplicationContext(),
                    "clipart", "a");
            if (clipArtNames != null && clipArtNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, clipArtNames, builder, currentIconType.getCurrentWorkingLayerObject(), "clipart", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }
        } else if (type != null && "coloricons".equalsIgnoreCase(type)) {
            boolean isClipart = false;
            createPaginationButton(dview, isClipart);
            List<String> clipArtNames = Util.getAllClipartFileNamesThatStartsWith(getApplicationContext(),
                    "coloricons", "a");
            if (clipArtNames != null && clipArtNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, clipArtNames, builder, currentIconType.getCurrentWorkingLayerObject(), "coloricons", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }
        } else if (type != null && "masks".equalsIgnoreCase(type)) {
            List<String> maskNames = Util.getAllFileNamesFromFolder(getApplicationContext(), "mask_lm");
            if (maskNames != null && maskNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                TextView helperTextForMasks = (TextView) dview.findViewById(R.id.helperTextClipart);
                helperTextForMasks.setText("These are samples added for demo purpose. To add similar masks for flares, Light-Leaks, bokeh & Frames, use PNG-option to add your custom images.");
                TextView headers = (TextView) dview.findViewById(R.id.clipartHeaders);
                headers.setText("Mask Samples :");
                headers.setVisibility(View.VISIBLE);
                helperTextForMasks.setVisibility(View.VISIBLE);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, maskNames, builder, currentIconType.getCurrentWorkingLayerObject(), "masks", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }

        } else if (type != null && "filters".equalsIgnoreCase(type)) {
            List<String> filterNames = Util.getAllFilterNames(type);
            if (filterNames != null && filterNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                TextView helperTextForMasks = (TextView) dview.findViewById(R.id.helperTextClipart);
                helperTextForMasks.setText("Select filter that suits your mood !");
                TextView headers = (TextView) dview.findViewById(R.id.clipartHeaders);
                headers.setText("Filters :");
                headers.setVisibility(View.VISIBLE);
                helperTextForMasks.setVisibility(View.VISIBLE);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, filterNames, builder, currentIconType.getCurrentWorkingLayerObject(), "filters", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }

        } else if (type != null && "effects".equalsIgnoreCase(type)) {
            List<String> filterNames = Util.getAllFilterNames(type);
            if (filterNames != null && filterNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                TextView helperTextForMasks = (TextView) dview.findViewById(R.id.helperTextClipart);
                helperTextForMasks.setText("Select a perfect effect !");
                TextView headers = (TextView) dview.findViewById(R.id.clipartHeaders);
                headers.setText("Effects :");
                headers.setVisibility(View.VISIBLE);
                helperTextForMasks.setVisibility(View.VISIBLE);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, filterNames, builder, currentIconType.getCurrentWorkingLayerObject(), "effects", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }
        }
    }

    /**
     * Blends each channel toward white by factor: a channel c becomes c times (1 minus factor)
     * plus 255 times factor, and alpha is kept. With factor 0.5 a channel of 100 becomes 50 plus
     * 127.5, truncated to 177. Factor 0 leaves the colour unchanged and factor 1 gives white.
     */
    public int lighter(int color, float factor) {
        float r = Color.red(color);
        float g = Color.green(color);
        float b = Color.blue(color);
        int a = Color.alpha(color);

        r *= 1.0f - factor;
        g *= 1.0f - factor;
        b *= 1.0f - factor;

        r = (r / 255) + factor;
        g = (g / 255) + factor;
        b = (b / 255) + factor;
        r *= 255;
        g *= 255;
        b *= 255;

        return Color.argb(a, (int) r, (int) g, (int) b);
    }

    /**
     * Adds one button per lowercase letter to the dialog's button row. Each gets a random dark
     * tint multiplied over the matte background at alpha 0.7, turns fully opaque while pressed,
     * and on click reloads the grid with names that start with its letter.
     */
    private void createPaginationButton(final View dview, final boolean isClipart) {
        if (dview != null) {
            LinearLayout linLay = (LinearLayout) dview.findViewById(R.id.btnLay);
            RandomColor randomColor = new RandomColor();
            if (linLay != null) {
                // Char codes 97 to 122 inclusive are a to z, so the loop adds 26 buttons.
                for (char k = 97; k <= 122; k++) {
                    Button btn = new Button(getApplicationContext());
                    btn.setText(k + "");
                    btn.setTextColor(Color.WHITE);
                    btn.setTypeface(null, Typeface.BOLD);
                    int color = randomColor.randomColor(0, RandomColor.SaturationType.RANDOM, RandomColor.Luminosity.DARK);
                    Log.d("PhotoFragment", "Current random Color::" + color);
                    btn.setBackgroundResource(R.drawable.btn_white_matte);
                    btn.setAlpha(0.7f);
                    // MULTIPLY keeps the drawable's shading while tinting it with the random
                    // colour.
                    btn.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    // Copied into a final local so each click listener keeps its own letter.
                    final char finalAlphabet = k;
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            populateCliparts(finalAlphabet + "", isClipart);
                        }
                    });
                    btn.setClickable(true);
                    btn.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    Button view = ((Button) v);
                                    view.setAlpha(1.0f);
                                    v.invalidate();
                                    break;
                                }
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL: {
                                    Button view = ((Button) v);
                                    view.setAlpha(0.7f);
                                    v.invalidate();
                                    break;
                                }
                            }
                            // Returning false lets the click listener still fire after the alpha
                            // change.
                            return false;
                        }
                    });
                    // Each button is 180 by 180 raw pixels, not density-independent units.
                    LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(180,
                            180);

                    linLay.addView(btn, l2);
                }
            }
        }
    }

    /**
     * Looks up names that start with the letter in clipart or coloricons and swaps them into the
     * open adapter. The adapter's items are the list ArrayAdapter also draws from, so clearing and
     * refilling it in place and then notifying updates the grid.
     */
    private void populateCliparts(String alphabet, final boolean isClipart) {
        List<String> clipArtNames = null;
        if (isClipart) {
            clipArtNames = Util.getAllClipartFileNamesThatStartsWith(getApplicationContext(), "clipart", alphabet);
        } else {
            clipArtNames = Util.getAllClipartFileNamesThatStartsWith(getApplicationContext(), "coloricons", alphabet);
        }

        if (adapter != null && list != null) {
            adapter.getItems().clear();
            ((List<String>) adapter.getItems()).addAll(clipArtNames);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each case acts only on RESULT_OK. It writes the new image path into the working layer
     * according to the layer's foreground type, refreshes the controls and redraws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String finaleCutPath;
        switch (requestCode) {
            case PICK_IMAGE:
                if (resultCode == RESULT_OK && data.getData() != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        currentIconType.getCurrentWorkingLayerObject().setForeType("png");
                        String pngPath = null;
                        // The way a Uri becomes a file path depends on the release: below 11, 11
                        // to 18, and 19 and up each use their own resolver.
                        if (Build.VERSION.SDK_INT < 11)
                            pngPath = RealPathUtil.getRealPathFromURI_BelowAPI11(
                                    getApplicationContext(), uri);

                            // SDK >= 11 && SDK < 19
                        else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 18)
                            pngPath = RealPathUtil.getRealPathFromURI_API11to18(
                                    getApplicationContext(), uri);

                            // SDK >= 19 (Android 4.4)
                        else if (Build.VERSION.SDK_INT >= 19)
                            pngPath = RealPathUtil.getRealPathApi19Plus(
                                    getApplicationContext(), uri);
                        currentIconType.getCurrentWorkingLayerObject().setPngPath(pngPath);
                        // A freshly picked image starts at padding 100 and position 0, 0.
                        currentIconType.getCurrentWorkingLayerObject().setPaddingPercent(100);
                        currentIconType.getCurrentWorkingLayerObject().setxAxis(0);
                        currentIconType.getCurrentWorkingLayerObject().setyAxis(0);
                        resetAndUpdateAllElements();
                        // Marked as not cut or cropped, so crop and erase later use the image's
                        // own path.
                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(false);
                        // A foreground colour of 0 is replaced by opaque black.
                        if(currentIconType.getCurrentWorkingLayerObject().getForegroundColor()==0){
                            currentIconType.getCurrentWorkingLayerObject().setForegroundColor(Color.BLACK);
                        }
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, this, getSupportActionBar(), getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
                        if(layerAdapter!=null) {
                            layerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case REQUEST_CODE_FOR_ERASE:
                if (resultCode == RESULT_OK) {
                    // The erase screen returns a name only. It is expanded to the LayerMask temp
                    // folder in the public Downloads folder with .png added, so abc becomes
                    // Downloads/LayerMask/temp/abc.png.
                    finaleCutPath = data.getStringExtra("cutImagePath");
                    if (finaleCutPath != null && !"".equalsIgnoreCase(finaleCutPath)) {
                        finaleCutPath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS)
                                + "/LayerMask/temp/" + finaleCutPath + ".png";
                        Log.d(TAG, "finaleCutPath::" + finaleCutPath);
                        // The cut flag makes crop and erase read the stored path from now on
                        // instead of an asset URL. Types other than png, clipart and coloricons
                        // get the flag but no path.
                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(true);

                        if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            currentIconType.getCurrentWorkingLayerObject().setPngPath(finaleCutPath);

                        } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "clipart".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                        } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "coloricons".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                        }
                        resetAndUpdateAllElements();
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, this, getSupportActionBar(), getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
                    }
                }
                break;
            case REQUEST_CODE_FOR_CROP:
                if (resultCode == RESULT_OK) {
                    // For png and for already cut assets the crop result is used as a full path.
                    // For an uncut clipart or colour icon it is expanded like an erase result. The
                    // cut flag is read before it is set to true below, so that order matters.
                    finaleCutPath = data.getStringExtra("cutImagePath");
                    if (finaleCutPath != null && !"".equalsIgnoreCase(finaleCutPath)) {

                        if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                            currentIconType.getCurrentWorkingLayerObject().setPngPath(finaleCutPath);

                        } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "clipart".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            if (currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                                Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                                currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                            } else {
                                finaleCutPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS)
                                        + "/LayerMask/temp/" + finaleCutPath + ".png";
                                Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                                currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                            }
                        } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "coloricons".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            if (currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                                Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                                currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                            } else {
                                finaleCutPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS)
                                        + "/LayerMask/temp/" + finaleCutPath + ".png";
                                Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                                currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                            }
                        }
                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(true);
                        resetAndUpdateAllElements();
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, this, getSupportActionBar(), getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
                    }
                }
                break;

            case REQUEST_CODE_FOR_SPLASH:
                if (resultCode == RESULT_OK) {
                    finaleCutPath = data.getStringExtra("cutImagePath");
                    // Splash results are expanded like erase results. Only a png layer takes the
                    // new path; other types just get the cut flag.
                    if (finaleCutPath != null && !"".equalsIgnoreCase(finaleCutPath)) {
                        finaleCutPath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS)
                                + "/LayerMask/temp/" + finaleCutPath + ".png";
                        Log.d(TAG, "finaleCutPath::" + finaleCutPath);
                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(true);
                        if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            currentIconType.getCurrentWorkingLayerObject().setPngPath(finaleCutPath);

                        }
                        resetAndUpdateAllElements();
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, this, getSupportActionBar(), getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
                    }
                }
                break;

        }
    }




    /**
     * Wires the shadow, font, font style and colour controls to the icon preview.
     */


    public void showColorView() {

        // Positions follow fontTypes; resetAndUpdateAllElements looks labels up through this
        // adapter.
        adapterForFonts = new LMSpinnerAdapter(getApplicationContext(),
                R.layout.spinner_center_item,
                Arrays.asList(fontTypes));
        adapterForFonts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The swatch starts black until a layer's colour is loaded.
        selectedColorImageView.setBackgroundColor(Color.BLACK);

        if(add_shadow!=null) {
            // The click arrives after the checkbox has toggled, so isChecked is the new state
            // written to the layer.
            add_shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (add_shadow.isChecked()) {
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {

                            currentIconType.getCurrentWorkingLayerObject().setIsShadowAllowed(true);
                            Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                        }
                    } else {

                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {

                            currentIconType.getCurrentWorkingLayerObject().setIsShadowAllowed(false);
                            Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);

                        }
                    }
                }
            });
        }

        fontSelectionSpiner.setAdapter(adapterForFonts);
        // Stores the label with .otf appended as the layer's font file and redraws.
        fontSelectionSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (fontTypes != null && fontTypes.length > 0 && i < fontTypes.length) {
                    String selectedFontType = fontTypes[i];
                    if (selectedFontType != "" && currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                        currentIconType.getCurrentWorkingLayerObject().setFontType(selectedFontType + ".otf");
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        adapterForFontStyles = new LMSpinnerAdapter(this,
                R.layout.spinner_center_item,
                Arrays.asList(fontStyles));
        adapterForFontStyles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        fontStyleSelection.setAdapter(adapterForFontStyles);

        // Stores the style label as it stands and redraws.
        fontStyleSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (fontStyles != null && fontStyles.length > 0 && i < fontStyles.length) {
                    String selectedFontStyle = fontStyles[i];
                    if (selectedFontStyle != "" && currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                        currentIconType.getCurrentWorkingLayerObject().setFontStyle(selectedFontStyle);
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Pressing shows the icon at full alpha and releasing or cancelling at 240. Returning
        // false lets the click still fire.
        if (forecolor != null) {
            forecolor.setClickable(true);
            forecolor.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            {
                               ImageButton iv = (ImageButton) v;
                                iv.setImageAlpha(255);
                                v.invalidate();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            {
                                ImageButton iv = (ImageButton) v;
                                iv.setImageAlpha(240);
                                v.invalidate();
                            }
                            break;
                    }
                    return false;
                }
            });

            // Seeds the picker and the swatch with the working layer's colour, or black when it is
            // 0.
            forecolor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    final ColorPicker cp;
                    if (currentIconType.getCurrentWorkingLayerObject().getForegroundColor() != 0) {
                        int red = Color.red(currentIconType.getCurrentWorkingLayerObject().getForegroundColor());
                        int green = Color.green(currentIconType.getCurrentWorkingLayerObject().getForegroundColor());
                        int blue = Color.blue(currentIconType.getCurrentWorkingLayerObject().getForegroundColor());
                        cp = new ColorPicker(CanvasActivity.this, red, green, blue);
                        selectedColorImageView.setBackgroundColor(currentIconType.getCurrentWorkingLayerObject().getForegroundColor());
                    } else {
                        cp = new ColorPicker(CanvasActivity.this, 0, 0, 0);
                        selectedColorImageView.setBackgroundColor(Color.BLACK);
                    }
                    cp.show();


                    /* On Click listener for the dialog's "Select" button. */
                    Button selectButton = (Button) cp.findViewById(R.id.okColorButton);
                    selectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText colorCodeHex = (EditText) cp.findViewById(R.id.codHex);
                            if (colorCodeHex != null) {
                                String input = colorCodeHex.getText().toString();
                                // Parsed as in the glow picker: low 24 bits and opaque alpha, so
                                // 336699 gives red 51, green 102, blue 153. Text that fails the
                                // check leaves the dialog open.
                                if (input != null && !"".equalsIgnoreCase(input) && input.matches("-?[0-9a-fA-F]+")) {
                                    long parsedValue = Long.parseLong(input, 16);
                                    int intValue = (int) parsedValue;
                                    int redRGB = (intValue >> 16) & 0xFF;
                                    int greenRGB = (intValue >> 8) & 0xFF;
                                    int blueRGB = (intValue >> 0) & 0xFF;
                                    // The swatch, the field and the layer all get the same colour
                                    // before the redraw.
                                    selectedForeColorRGB = Color.rgb(redRGB, greenRGB, blueRGB);
                                    selectedColorImageView.setBackgroundColor(selectedForeColorRGB);
                                    currentIconType.getCurrentWorkingLayerObject().setForegroundColor(selectedForeColorRGB);
                                    Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), CanvasActivity.this.getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                    Util.lighter(selectedForeColorRGB, 0.5f);
                                    cp.dismiss();
                                }
                            }
                        }
                    });
                }
            });
        }

    }


    /**
     * Wires the size, position, rotation and opacity bars. Each writes the working layer and
     * redraws only when the user moved it, so loads from resetAndUpdateAllElements do not write
     * back.
     */
    public void showScaleView() {

        if (paddingbar != null) {
            paddingbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    if (b) {
                        if (currentIconType != null) {
                            // Padding percent; a newly picked image is set to 100.
                            currentIconType.getCurrentWorkingLayerObject().setPaddingPercent(value);
                            Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), CanvasActivity.this.getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
        }

        if (xPos != null) {
            xPos.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    if (b) {
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            // Horizontal offset; a newly picked image starts at 0, as does the
                            // vertical one.
                            currentIconType.getCurrentWorkingLayerObject().setxAxis(value);
                            Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), CanvasActivity.this.getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                        }
                    }
                }


                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
        }
        if (yPos != null) {
            yPos.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    if (b) {
                        currentIconType.getCurrentWorkingLayerObject().setyAxis(value);
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), CanvasActivity.this.getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                    }
                }


                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
        }

        if (rotateBar != null) {
            rotateBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    if (b) {
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            // Rotation angle, taken as the bar value.
                            currentIconType.getCurrentWorkingLayerObject().setRotateAngle(value);
                            Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), CanvasActivity.this.getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                        }
                    }
                }


                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
        }

        if (opacityBar != null) {
            opacityBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    if (b) {
                        // Opacity, taken as the bar value; the setter and getter keep the opactiy
                        // spelling.
                        currentIconType.getCurrentWorkingLayerObject().setOpactiy(value);
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), CanvasActivity.this.getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                    }
                }


                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
        }

    }



  /**
   * Wires delete, copy, lock and show-hide for the working layer. Each button restyles its icon on
   * press and release and acts on click.
   */
  public void showLayerView() {
    if (deleteButton != null) {
      deleteButton.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          int action = event.getAction();

          // Pressed: full alpha and yellow tint; released or cancelled: dimmed and white.
          switch (action) {
            case MotionEvent.ACTION_DOWN:
              ((ImageButton) v).setImageAlpha(255);
              Drawable icondraw1 = Util.convertDrawableToGrayScale(
                  getResources().getDrawable(R.drawable.ic_delete_white_24dp),
                  0xffFFFF00);
              deleteButton.setImageDrawable(icondraw1);
              v.invalidate();
              break;
            case MotionEvent.ACTION_UP:
              Drawable icondraw2 = Util.convertDrawableToGrayScale(
                  getResources().getDrawable(R.drawable.ic_delete_white_24dp),
                  0xffFFFF00);
              deleteButton.setImageDrawable(icondraw2);
            case MotionEvent.ACTION_CANCEL:
              ImageButton touchedRed = (ImageButton) v;
              touchedRed.setImageAlpha(240);

              Drawable icondraw = Util.convertDrawableToGrayScale(
                  getResources().getDrawable(R.drawable.ic_delete_white_24dp),
                  0xffFFFFFF);
              deleteButton.setImageDrawable(icondraw);

              touchedRed.invalidate();
              break;
          }

          return false;
        }
      });

      deleteButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          // Deleting needs at least two layers; with one, only a notice is shown. After removal
          // the layer before the removed one becomes working, or index 0 when the first was
          // removed: deleting index 2 of 3 leaves layer 1 working, and deleting index 0 leaves the
          // former layer 1, now at 0.
          if (currentIconType != null
              && currentIconType.getLayers() != null
              && currentIconType.getLayers().size() > 1) {
            new AlertDialog.Builder(CanvasActivity.this).setMessage("Delete current Layer ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                    if (currentIconType != null && currentIconType.getLayers() != null) {
                      int workingLayer = currentIconType.getCurrentWorkingLayer();

                      // The working layer is an int index, so this removes by position.
                      currentIconType.getLayers().remove(workingLayer);

                      if (workingLayer != 0) {
                        currentIconType.setCurrentWorkingLayer(workingLayer - 1);
                        if (dragListViewLayers != null) {
                          dragListViewLayers.setItemChecked(workingLayer - 1, true);
                        }

                      } else {
                        currentIconType.setCurrentWorkingLayer(0);
                        if (dragListViewLayers != null) {
                          dragListViewLayers.setItemChecked(0, true);
                        }

                      }

                      // The preview is redrawn first, then the controls are reloaded from the
                      // layer that is now working.
                      Util.updateIconPreview(iconPreview, getApplicationContext(),
                          currentIconType, CanvasActivity.this,
                          getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                      resetAndUpdateAllElements();

                    }
                  }
                })
                .setNegativeButton("No", null)
                .show();
          } else {
            new AlertDialog.Builder(CanvasActivity.this)
                .setMessage("Project needs to have atleast one layer")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                  }
                })
                .show();
          }
        }
      });
    }

    if (copyButton != null) {
      copyButton.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          int action = event.getAction();

          // Same press styling as delete, with the copy icon.
          switch (action) {
            case MotionEvent.ACTION_DOWN:
              ((ImageButton) v).setImageAlpha(255);
              Drawable icondraw1 = Util.convertDrawableToGrayScale(
                  getResources().getDrawable(R.drawable.ic_content_copy_white_24dp),
                  0xffFFFF00);
              copyButton.setImageDrawable(icondraw1);
              v.invalidate();
              break;
            case MotionEvent.ACTION_UP:
              Drawable icondraw2 = Util.convertDrawableToGrayScale(
                  getResources().getDrawable(R.drawable.ic_content_copy_white_24dp),
                  0xffFFFF00);
              copyButton.setImageDrawable(icondraw2);
            case MotionEvent.ACTION_CANCEL:
              ImageButton touchedRed = (ImageButton) v;
              touchedRed.setImageAlpha(240);

              Drawable icondraw = Util.convertDrawableToGrayScale(
                  getResources().getDrawable(R.drawable.ic_content_copy_white_24dp),
                  0xffFFFFFF);
              copyButton.setImageDrawable(icondraw);

              touchedRed.invalidate();
              break;
          }

          return false;
        }
      });
      copyButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          // The copy goes right after the working layer and becomes working: copying B in A, B, C
          // gives A, B, copy, C with index 2 working and its row checked.
          new AlertDialog.Builder(CanvasActivity.this).setMessage("Are you sure you want to copy this layer?")
              .setCancelable(false)
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                  if (currentIconType != null) {
                    int currentWorkingLayer = currentIconType.getCurrentWorkingLayer();

                    LayerObject cloneObject = currentIconType.getLayers().get(currentWorkingLayer).clone();

                    currentIconType.getLayers().add(currentWorkingLayer + 1, cloneObject);
                    currentIconType.setCurrentWorkingLayer(currentWorkingLayer + 1);

                    Util.updateIconPreview(iconPreview, getApplicationContext(),
                        currentIconType, CanvasActivity.this,
                        getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);

                    if (dragListViewLayers != null) {
                      dragListViewLayers.setItemChecked(currentWorkingLayer + 1, true);
                    }
                  }
                }
              })
              .setNegativeButton("No", null)
              .show();
        }
      });
    }


    if (lockButton != null) {

      // This is read once, when showLayerView runs, to set the first icon. The touch and click
      // handlers read the layer's current lock state on each press. currentIconType and its
      // working layer must be non-null here, as nothing checks them.
      final boolean isLocked = currentIconType.getCurrentWorkingLayerObject().isLocked();

      // The start icon shows the state: a closed lock when the layer is locked, an open one
      // otherwise.
      if (isLocked) {
        Drawable icondraw = Util.convertDrawableToGrayScale(
            getResources().getDrawable(R.drawable.ic_lock_white_24dp), 0xffFFFFFF);
        lockButton.setImageDrawable(icondraw);
      } else {
        Drawable icondraw = Util.convertDrawableToGrayScale(
            getResources().getDrawable(R.drawable.ic_lock_open_white_24dp), 0xffFFFFFF);
        lockButton.setImageDrawable(icondraw);
      }

      lockButton.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          int action = event.getAction();
          boolean isLocked = currentIconType.getCurrentWorkingLayerObject().isLocked();

          switch (action) {
            case MotionEvent.ACTION_DOWN:
              ((ImageButton) v).setImageAlpha(255);
              if (isLocked) {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_lock_white_24dp),
                    0xffFFFF00);
                lockButton.setImageDrawable(icondraw3);
              } else {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_lock_open_white_24dp),
                    0xffFFFF00);
                lockButton.setImageDrawable(icondraw3);
              }
              v.invalidate();
              break;
            case MotionEvent.ACTION_UP:
              if (isLocked) {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_lock_white_24dp),
                    0xffFFFF00);
                lockButton.setImageDrawable(icondraw3);
              } else {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_lock_open_white_24dp),
                    0xffFFFF00);
                lockButton.setImageDrawable(icondraw3);
              }

            case MotionEvent.ACTION_CANCEL:
              ImageButton touchedRed = (ImageButton) v;
              touchedRed.setImageAlpha(240);

              if (isLocked) {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_lock_white_24dp),
                    0xffFFFFFF);
                lockButton.setImageDrawable(icondraw3);
              } else {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_lock_open_white_24dp),
                    0xffFFFFFF);
                lockButton.setImageDrawable(icondraw3);
              }
              touchedRed.invalidate();
              break;
          }

          return false;
        }
      });

      lockButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The lock state is read afresh here, so repeated clicks toggle correctly even though
          // the isLocked read by showLayerView stays fixed.
          if (currentIconType.getCurrentWorkingLayerObject().isLocked()) {
            Drawable icondraw = Util.convertDrawableToGrayScale(
                getResources().getDrawable(R.drawable.ic_lock_open_white_24dp),
                0xffFFFFFF);
            lockButton.setImageDrawable(icondraw);
            currentIconType.getCurrentWorkingLayerObject().setIsLocked(false);
            // Unlocking re-enables the editing controls and locking disables them; neither one
            // redraws.
            unlockLayers();
          } else {
            Drawable icondraw = Util.convertDrawableToGrayScale(
                getResources().getDrawable(R.drawable.ic_lock_white_24dp),
                0xffFFFFFF);

            lockButton.setImageDrawable(icondraw);
            currentIconType.getCurrentWorkingLayerObject().setIsLocked(true);
            lockLayers();
          }
        }
      });
    }

    if (showHideLayerButton != null) {

      // Read once to choose the start icon and the press tints; the click handler reads the
      // layer's flag afresh. The icon shows the action, so a visible layer shows the
      // visibility-off icon.
      final boolean isVisible = currentIconType.getCurrentWorkingLayerObject().isVisible();

      if (isVisible) {
        Drawable icondraw = Util.convertDrawableToGrayScale(
            getResources().getDrawable(R.drawable.ic_visibility_off_white_24dp), 0xffFFFFFF);
        showHideLayerButton.setImageDrawable(icondraw);
      } else {
        Drawable icondraw = Util.convertDrawableToGrayScale(
            getResources().getDrawable(R.drawable.ic_visibility_white_24dp), 0xffFFFFFF);
        showHideLayerButton.setImageDrawable(icondraw);
      }

      showHideLayerButton.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          int action = event.getAction();

          switch (action) {
            case MotionEvent.ACTION_DOWN:
              ((ImageButton) v).setImageAlpha(255);
              if (isVisible) {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_visibility_off_white_24dp),
                    0xffFFFF00);
                showHideLayerButton.setImageDrawable(icondraw3);
              } else {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_visibility_white_24dp),
                    0xffFFFF00);
                showHideLayerButton.setImageDrawable(icondraw3);
              }
              v.invalidate();
              break;
            case MotionEvent.ACTION_UP:
              if (isVisible) {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_visibility_off_white_24dp),
                    0xffFFFF00);
                showHideLayerButton.setImageDrawable(icondraw3);
              } else {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_lock_open_white_24dp),
                    0xffFFFF00);
                showHideLayerButton.setImageDrawable(icondraw3);
              }

            case MotionEvent.ACTION_CANCEL:
              ImageButton touchedRed = (ImageButton) v;
              touchedRed.setImageAlpha(240);

              if (isVisible) {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_visibility_off_white_24dp),
                    0xffFFFFFF);
                showHideLayerButton.setImageDrawable(icondraw3);
              } else {
                Drawable icondraw3 = Util.convertDrawableToGrayScale(
                    getResources().getDrawable(R.drawable.ic_visibility_white_24dp),
                    0xffFFFFFF);
                showHideLayerButton.setImageDrawable(icondraw3);
              }
              touchedRed.invalidate();
              break;
          }

          return false;
        }
      });

      showHideLayerButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Flips the working layer's visible flag, sets the icon for the next action and redraws.
          if (currentIconType.getCurrentWorkingLayerObject().isVisible()) {
            Drawable icondraw = Util.convertDrawableToGrayScale(
                getResources().getDrawable(R.drawable.ic_visibility_white_24dp),
                0xffFFFFFF);
            showHideLayerButton.setImageDrawable(icondraw);
            currentIconType.getCurrentWorkingLayerObject().setVisible(false);

            Util.updateIconPreview(iconPreview, getApplicationContext(),
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);

          } else {
            Drawable icondraw = Util.convertDrawableToGrayScale(
                getResources().getDrawable(R.drawable.ic_visibility_off_white_24dp),
                0xffFFFFFF);
            showHideLayerButton.setImageDrawable(icondraw);
            currentIconType.getCurrentWorkingLayerObject().setVisible(true);

            Util.updateIconPreview(iconPreview, getApplicationContext(),
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
          }
        }
      });
    }
  }

  /**
   * Disables the type, picker, colour, font, shadow, geometry, delete and copy controls. The
   * adjustment, glow and merge bars, crop, erase, splash, lock and visibility buttons stay
   * enabled, so a locked layer can still be unlocked.
   */
  public void lockLayers() {
    mySwitch.setEnabled(false);
    textOrPngSelectionButton.setEnabled(false);
    forecolor.setEnabled(false);
    fontSelectionSpiner.setEnabled(false);
    fontStyleSelection.setEnabled(false);
    add_shadow.setEnabled(false);
    selectedColorImageView.setEnabled(false);
    paddingbar.setEnabled(false);
    xPos.setEnabled(false);
    yPos.setEnabled(false);
    rotateBar.setEnabled(false);
    opacityBar.setEnabled(false);
    deleteButton.setEnabled(false);
    copyButton.setEnabled(false);
  }


    /**
     * Reset buttons of the adjustment bars, plus the glow colour button, bound in
     * initializeAllElements.
     */
    private ImageButton glowColor, resetBright, resetContrast,
            resetExposure, resetShadow, resetSharpen, resetSaturation,
            resetCdepth, resetBlur, resetHue;
    private FloatingActionButton openEditor, addEffects;


    // For layer Handler.
    public void unlockLayers() {
        // Re-enable the layer editing controls.
        mySwitch.setEnabled(true);
        // Enables exactly the set that lockLayers disables, whatever the layer's type.
        textOrPngSelectionButton.setEnabled(true);
        forecolor.setEnabled(true);
        fontSelectionSpiner.setEnabled(true);
        fontStyleSelection.setEnabled(true);
        add_shadow.setEnabled(true);
        selectedColorImageView.setEnabled(true);
        paddingbar.setEnabled(true);
        xPos.setEnabled(true);
        yPos.setEnabled(true);
        rotateBar.setEnabled(true);
        opacityBar.setEnabled(true);
        deleteButton.setEnabled(true);
        copyButton.setEnabled(true);
    }
//----------------//---------------------------------------------------------------//------

    public void initializeAllElements() {

        // Binds the control fields from the layout, so it has to run after setContentView. The
        // histogram shows unless SHOW_HISTOGRAM is false.
        hView = (HistogramView) findViewById(R.id.histogram_image_view);

        if (mSharedPreferences != null && mSharedPreferences.getBoolean("SHOW_HISTOGRAM", true) && hView != null)
            hView.setVisibility(View.VISIBLE);
        else {
            if (hView != null)
                hView.setVisibility(View.GONE);
        }

        projectNameRow = (LinearLayout) findViewById(R.id.llayou);
        // Tapping the project name row opens the rename dialog.
        projectNameRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                renameProjectArtwork();
            }
        });

        gridPattern = (FrameLayout) findViewById(R.id.gridPattern);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.floatingMenu);
        bottom_layout_scrollview = (ScrollView) findViewById(R.id.bottom_layout_scrollview);
        addLayersButton = (ImageButton) findViewById(R.id.add_layers_plus);
        dragListViewLayers = (DragSortListView) findViewById(R.id.layers_add_new);
        openEditor = (FloatingActionButton) findViewById(R.id.openEditor);
        addfilter = (FloatingActionButton) findViewById(R.id.addfilter);
        addEffects = (FloatingActionButton) findViewById(R.id.addEffects);
        iconPreview = (ZoomableImageView) findViewById(R.id.iconPreview);
        iconName = (TextView) findViewById(R.id.icon_name);
        mySwitch = (Spinner) findViewById(R.id.imageselectortextSpinner);
        textOrPngSelectionButton = (ImageButton) findViewById(R.id.imageselectororText);
        crop = (ImageButton) findViewById(R.id.crop);
        innGlow = (DiscreteSeekBar) findViewById(R.id.innGlow);
        outGlow = (DiscreteSeekBar) findViewById(R.id.outGlow);
        erase = (ImageButton) findViewById(R.id.erase);
        colorsplash = (ImageButton) findViewById(R.id.colorsplash);
        forecolor = (ImageButton) findViewById(R.id.forecolor);
        fontSelectionSpiner = (Spinner) findViewById(R.id.fontSelectionSpiner);
        fontStyleSelection = (Spinner) findViewById(R.id.fontStyleSelection);
        add_shadow = (CheckBox) findViewById(R.id.add_shadow);
        selectedColorImageView = findViewById(R.id.selectedColorImageView);
        paddingbar = (DiscreteSeekBar) findViewById(R.id.paddingbar);
        xPos = (DiscreteSeekBar) findViewById(R.id.xpos);
        yPos = (DiscreteSeekBar) findViewById(R.id.ypos);
        rotateBar = (DiscreteSeekBar) findViewById(R.id.rotate);
        opacityBar = (DiscreteSeekBar) findViewById(R.id.opactiy);
        deleteButton = (ImageButton) findViewById(R.id.deleteLayerButton);
        copyButton = (ImageButton) findViewById(R.id.copyLayerButton);
        lockButton = (ImageButton) findViewById(R.id.lockLayerButton);
        showHideLayerButton = (ImageButton) findViewById(R.id.showHideLayerButton);
        // Effects Elements
        exposureSeekBar = (DiscreteSeekBar) findViewById(R.id.exposureSeekBar);
        shadowSeekBar = (DiscreteSeekBar) findViewById(R.id.shadowSeekBar);
        brightnessSeekBar = (DiscreteSeekBar) findViewById(R.id.brightnessSeekBar);
        contrastSeekBar = (DiscreteSeekBar) findViewById(R.id.contrastSeekBar);
        sharpenSeekBar = (DiscreteSeekBar) findViewById(R.id.sharpenSeekBar);
        hueSeekBar = (DiscreteSeekBar) findViewById(R.id.hueSeekBar);
        blurSeekBar = (DiscreteSeekBar) findViewById(R.id.blurSeekBar);
        saturationSeekBar = (DiscreteSeekBar) findViewById(R.id.saturationSeekBar);
        colordepthSeekBar = (DiscreteSeekBar) findViewById(R.id.cDepthSeekBar);
        resetBright = (ImageButton) findViewById(R.id.resetBright);
        resetExposure = (ImageButton) findViewById(R.id.resetExposure);
        resetShadow = (ImageButton) findViewById(R.id.resetshadow);
        resetContrast = (ImageButton) findViewById(R.id.resetContrast);
        resetSharpen = (ImageButton) findViewById(R.id.resetSharpen);
        resetHue = (ImageButton) findViewById(R.id.resetHue);
        resetBlur = (ImageButton) findViewById(R.id.resetBlur);
        resetSaturation = (ImageButton) findViewById(R.id.resetSturation);
        resetCdepth = (ImageButton) findViewById(R.id.resetCdepth);
        glowColor = (ImageButton) findViewById(R.id.glowColor);

        mergeLeft = (DiscreteSeekBar) findViewById(R.id.mergeLeft);
        mergeRight = (DiscreteSeekBar) findViewById(R.id.mergeRight);
        mergeTop = (DiscreteSeekBar) findViewById(R.id.mergeTop);
        mergeBottom = (DiscreteSeekBar) findViewById(R.id.mergeBottom);
        feather = (DiscreteSeekBar) findViewById(R.id.feather);

        // View.OnScrollChangeListener exists from API 23; older releases keep the menu as it is
        // whatever the scroll. At exactly 200 neither branch runs.
        if (Build.VERSION.SDK_INT >= 23) {
            bottom_layout_scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Hide the floating menu once scrolled past 200px, show it again above that.
                    if (scrollY > 200) {
                        floatingMenu.hideMenuButton(true);
                    } else if (scrollY < 200) {
                        floatingMenu.showMenuButton(true);
                    }
                }
            });
        }
    }

    //--------------------------------------------------------------
    private void renameProjectArtwork() {
        // Asks for a new name prefilled with the current one. Done writes the label and the model
        // and shows a snackbar saying that only a save stores the name; Discard closes. Back and
        // outside taps do not close the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Name of Your project :");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(currentIconType.getIconName());
        builder.setView(input);
        builder.setPositiveButton("Done !", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (currentIconType != null) {
                    if (iconName != null)
                        iconName.setText("" + input.getText());
                    currentIconType.setIconName("" + input.getText());
                }
                dialogInterface.cancel();
                Snackbar.make(rootLayout, "Save the artwork to update name !!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }




    /**
     * Controls bound in initializeAllElements; lockLayers, unlockLayers and
     * resetAndUpdateAllElements switch their enabled state.
     */
    ImageButton forecolor, textOrPngSelectionButton, crop, colorsplash, erase, lockButton;
    DiscreteSeekBar xPos, paddingbar, opacityBar, rotateBar, yPos, exposureSeekBar, outGlow, innGlow;
    private DiscreteSeekBar contrastSeekBar, brightnessSeekBar, shadowSeekBar, saturationSeekBar,
            hueSeekBar, colordepthSeekBar, sharpenSeekBar, blurSeekBar,
            mergeLeft, mergeRight, mergeTop, mergeBottom, feather;
    /**
     * Spinner adapters made in showPhotoView and showColorView. resetAndUpdateAllElements maps
     * labels to positions through them, so it must not run before those two.
     */
    LMSpinnerAdapter adapterForFonts, adapterForFontStyles, adapterForSwitch;




    /**
     * Refreshes the editing controls so they match the layer currently being worked on.
     */
    public void resetAndUpdateAllElements()
    {

        // Per foreground type, the spinner moves to its label and the controls are switched. png
        // enables the picker, erase, splash, crop and all adjustment bars. text enables fonts and
        // colour but only sharpen and blur. clipart is like png with colour and without splash.
        // masks disables all bars. coloricons is like clipart without colour. none, or no type,
        // disables everything; an unknown type changes nothing here.
        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject()!= null && currentIconType.getCurrentWorkingLayerObject().getForeType()!= null) {
                if (currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("png")) {
                    mySwitch.setSelection(adapterForSwitch.getPosition("PNG"));
                    textOrPngSelectionButton.setEnabled(true);
                    forecolor.setEnabled(false);

                    fontSelectionSpiner.setEnabled(false);
                    fontStyleSelection.setEnabled(false);

                    erase.setEnabled(true);
                    colorsplash.setEnabled(true);
                    crop.setEnabled(true);

                    brightnessSeekBar.setEnabled(true);
                    exposureSeekBar.setEnabled(true);
                    shadowSeekBar.setEnabled(true);
                    contrastSeekBar.setEnabled(true);
                    colordepthSeekBar.setEnabled(true);
                    saturationSeekBar.setEnabled(true);
                    hueSeekBar.setEnabled(true);
                    sharpenSeekBar.setEnabled(true);
                    blurSeekBar.setEnabled(true);

                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("text")) {
                    mySwitch.setSelection(adapterForSwitch.getPosition("TEXT"));
                    textOrPngSelectionButton.setEnabled(true);
                    forecolor.setEnabled(true);

                    fontSelectionSpiner.setEnabled(true);
                    fontStyleSelection.setEnabled(true);

                    erase.setEnabled(false);
                    colorsplash.setEnabled(false);
                    crop.setEnabled(false);

                    brightnessSeekBar.setEnabled(false);
                    exposureSeekBar.setEnabled(false);
                    shadowSeekBar.setEnabled(false);
                    contrastSeekBar.setEnabled(false);
                    colordepthSeekBar.setEnabled(false);
                    saturationSeekBar.setEnabled(false);
                    hueSeekBar.setEnabled(false);
                    sharpenSeekBar.setEnabled(true);
                    blurSeekBar.setEnabled(true);

                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("clipart")) {
                    mySwitch.setSelection(adapterForSwitch.getPosition("CLIPART"));
                    textOrPngSelectionButton.setEnabled(true);
                    forecolor.setEnabled(true);

                    fontSelectionSpiner.setEnabled(false);
                    fontStyleSelection.setEnabled(false);

                    erase.setEnabled(true);
                    colorsplash.setEnabled(false);
                    crop.setEnabled(true);

                    brightnessSeekBar.setEnabled(true);
                    exposureSeekBar.setEnabled(true);
                    shadowSeekBar.setEnabled(true);
                    contrastSeekBar.setEnabled(true);
                    colordepthSeekBar.setEnabled(true);
                    saturationSeekBar.setEnabled(true);
                    hueSeekBar.setEnabled(true);
                    sharpenSeekBar.setEnabled(true);
                    blurSeekBar.setEnabled(true);

                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("masks")) {
                    mySwitch.setSelection(adapterForSwitch.getPosition("MASKS"));
                    textOrPngSelectionButton.setEnabled(true);
                    forecolor.setEnabled(true);

                    fontSelectionSpiner.setEnabled(false);
                    fontStyleSelection.setEnabled(false);

                    erase.setEnabled(true);
                    colorsplash.setEnabled(false);
                    crop.setEnabled(true);

                    brightnessSeekBar.setEnabled(false);
                    exposureSeekBar.setEnabled(false);
                    shadowSeekBar.setEnabled(false);
                    contrastSeekBar.setEnabled(false);
                    colordepthSeekBar.setEnabled(false);
                    saturationSeekBar.setEnabled(false);
                    hueSeekBar.setEnabled(false);
                    sharpenSeekBar.setEnabled(false);
                    blurSeekBar.setEnabled(false);
                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("coloricons")) {
                    mySwitch.setSelection(adapterForSwitch.getPosition("COLOR ICONS"));
                    textOrPngSelectionButton.setEnabled(true);
                    forecolor.setEnabled(false);

                    fontSelectionSpiner.setEnabled(false);
                    fontStyleSelection.setEnabled(false);

                    erase.setEnabled(true);
                    colorsplash.setEnabled(false);
                    crop.setEnabled(true);

                    brightnessSeekBar.setEnabled(true);
                    exposureSeekBar.setEnabled(true);
                    shadowSeekBar.setEnabled(true);
                    contrastSeekBar.setEnabled(true);
                    colordepthSeekBar.setEnabled(true);
                    saturationSeekBar.setEnabled(true);
                    hueSeekBar.setEnabled(true);
                    sharpenSeekBar.setEnabled(true);
                    blurSeekBar.setEnabled(true);
                } else if ("none".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {

                    mySwitch.setSelection(adapterForSwitch.getPosition("NONE"));
                    textOrPngSelectionButton.setEnabled(false);
                    forecolor.setEnabled(false);

                    fontSelectionSpiner.setEnabled(false);
                    fontStyleSelection.setEnabled(false);

                    erase.setEnabled(false);
                    colorsplash.setEnabled(false);
                    crop.setEnabled(false);

                    brightnessSeekBar.setEnabled(false);
                    exposureSeekBar.setEnabled(false);
                    shadowSeekBar.setEnabled(false);
                    contrastSeekBar.setEnabled(false);
                    colordepthSeekBar.setEnabled(false);
                    saturationSeekBar.setEnabled(false);
                    hueSeekBar.setEnabled(false);
                    sharpenSeekBar.setEnabled(false);
                    blurSeekBar.setEnabled(false);
                }

            }else{
                // set to default as no selection is there.

                mySwitch.setSelection(adapterForSwitch.getPosition("NONE"));
                textOrPngSelectionButton.setEnabled(false);
                forecolor.setEnabled(false);

                fontSelectionSpiner.setEnabled(false);
                fontStyleSelection.setEnabled(false);

                erase.setEnabled(false);
                colorsplash.setEnabled(false);
                crop.setEnabled(false);

                brightnessSeekBar.setEnabled(false);
                exposureSeekBar.setEnabled(false);
                shadowSeekBar.setEnabled(false);
                contrastSeekBar.setEnabled(false);
                colordepthSeekBar.setEnabled(false);
                saturationSeekBar.setEnabled(false);
                hueSeekBar.setEnabled(false);
                sharpenSeekBar.setEnabled(false);
                blurSeekBar.setEnabled(false);
            }

        // The bars are loaded from the layer without null checks, so from here on the method needs
        // a project with a working layer even though the branch above allows for none.
        brightnessSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getBrightness());
        exposureSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getExposure());
        shadowSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getShadow());
        contrastSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getContrast());
        colordepthSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getColordepth());
        saturationSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getSaturation());
        hueSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getHue());
        sharpenSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getSharpen());
        blurSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getBlur());
        // Glow bars show the stored value minus one, undoing the plus one their listeners add: a
        // stored 5 shows as 4.
        outGlow.setProgress(currentIconType.getCurrentWorkingLayerObject().getOutGlow() - 1);
        innGlow.setProgress(currentIconType.getCurrentWorkingLayerObject().getInnGlow() - 1);
        mergeLeft.setProgress(currentIconType.getCurrentWorkingLayerObject().getMergeleft());
        mergeRight.setProgress(currentIconType.getCurrentWorkingLayerObject().getMergeright());
        mergeTop.setProgress(currentIconType.getCurrentWorkingLayerObject().getMergetop());
        mergeBottom.setProgress(currentIconType.getCurrentWorkingLayerObject().getMergebottom());
        feather.setProgress(currentIconType.getCurrentWorkingLayerObject().getFeather());

        if(currentIconType!= null && currentIconType.getCurrentWorkingLayerObject() != null) {
            add_shadow.setChecked(currentIconType.getCurrentWorkingLayerObject().isShadowAllowed());
        }

        // For a text layer the font spinner is found by stripping .otf from the stored name,
        // Lobster.otf back to Lobster. Other layers are reset to Arial and Normal.
        if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("text")) {
                    fontSelectionSpiner.setEnabled(true);
                    // set the control positions
                    fontSelectionSpiner.setSelection(adapterForFonts.getPosition(currentIconType.getCurrentWorkingLayerObject().getFontType().replace(".otf", "")));
                    fontStyleSelection.setSelection(adapterForFontStyles.getPosition(currentIconType.getCurrentWorkingLayerObject().getFontStyle()));

                } else {
                    fontSelectionSpiner.setEnabled(false);

                    // set the controls to default.
                    fontSelectionSpiner.setSelection(adapterForFonts.getPosition("Arial"));
                    fontStyleSelection.setSelection(adapterForFontStyles.getPosition("Normal"));
                }

            // Colour applies to every type other than none, coloricons and png, namely text,
            // clipart and masks. The swatch then shows the layer's colour, otherwise black.
            if(currentIconType.getCurrentWorkingLayerObject().getForeType()!= null && !currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("none") && !currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("coloricons")&& !currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("png")) {
                    forecolor.setEnabled(true);
                    selectedColorImageView.setBackgroundColor(currentIconType.getCurrentWorkingLayerObject().getForegroundColor());
            }else{
                forecolor.setEnabled(false);
                selectedColorImageView.setBackgroundColor(Color.BLACK);
            }



            // Geometry bars are loaded from the layer; their listeners ignore these programmatic
            // changes.
            if(currentIconType!= null && currentIconType.getCurrentWorkingLayerObject() != null && paddingbar != null)
            {
                paddingbar.setProgress(currentIconType.getCurrentWorkingLayerObject().getPaddingPercent());
            }
            if(currentIconType!= null && currentIconType.getCurrentWorkingLayerObject() != null && xPos != null)
            {
                xPos.setProgress(currentIconType.getCurrentWorkingLayerObject().getxAxis());
            }
            if(currentIconType!= null && currentIconType.getCurrentWorkingLayerObject() != null && yPos != null)
            {
                yPos.setProgress(currentIconType.getCurrentWorkingLayerObject().getyAxis());
            }
            if(currentIconType!= null && currentIconType.getCurrentWorkingLayerObject() != null && rotateBar != null)
            {
                rotateBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getRotateAngle());
            }
            if(currentIconType!= null && currentIconType.getCurrentWorkingLayerObject() != null && opacityBar != null)
            {
                opacityBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getOpactiy());
            }

            // setTextAlignment exists from API 17.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mySwitch.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fontSelectionSpiner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fontStyleSelection.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        // Lock state is applied after the type rules, so a locked layer's controls end disabled
        // whatever its type. The flag is written back unchanged.
        if(!currentIconType.getCurrentWorkingLayerObject().isLocked())
        {
            Drawable drawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_lock_open_white_24dp),Color.WHITE);
            lockButton.setImageDrawable(drawable);
            currentIconType.getCurrentWorkingLayerObject().setIsLocked(false);
            unlockLayers();
        }
        else
        {
            Drawable drawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_lock_white_24dp),Color.WHITE);
            lockButton.setImageDrawable(drawable);
            currentIconType.getCurrentWorkingLayerObject().setIsLocked(true);
            lockLayers();
        }

        // The visibility icon shows the action for the layer's state and the project is redrawn,
        // so every call to this method ends in a render.
        if(!currentIconType.getCurrentWorkingLayerObject().isVisible())
        {
            Drawable drawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_visibility_white_24dp),Color.WHITE);
            showHideLayerButton.setImageDrawable(drawable);
            currentIconType.getCurrentWorkingLayerObject().setVisible(false);
            Util.updateIconPreview(iconPreview, getApplicationContext(),
                    currentIconType, this, getSupportActionBar(),
                    getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
        }
        else
        {
            Drawable drawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_visibility_off_white_24dp),Color.WHITE);
            showHideLayerButton.setImageDrawable(drawable);
            currentIconType.getCurrentWorkingLayerObject().setVisible(true);
            Util.updateIconPreview(iconPreview, getApplicationContext(),
                    currentIconType, this, getSupportActionBar(), getWindow(),
                    true, layerAdapter,hView,isEditPhotoOnly);
        }

    }

    /**
     * Row view holder kept in each grid row's tag, so recycled rows skip the findViewById lookups.
     */
    class Clipartholder {
        TextView svgName;
        ImageView svgImg;
    }



    /**
     * Grid adapter for the picker dialog. selection picks the asset folder for thumbnails and what
     * a tap does: filters and effects go onto the project, and any other kind sets the path on the
     * layer captured at construction.
     */
    public class ClipartAdapter extends ArrayAdapter {
        Context context;
        List<?> items;
        AlertDialog.Builder dialog;

        /**
         * Returns the list the adapter draws from; populateCliparts clears and refills it in
         * place.
         */
        public List<?> getItems() {
            return items;
        }

        /**
         * Replaces only this field; ArrayAdapter keeps counting and drawing from the list given to
         * its constructor.
         */
        public void setItems(List<?> items) {
            this.items = items;
        }

        String selection;
        LayerObject thisLayer;
        IconSample icon;

        /**
         * thisLayer is the working layer when the dialog was built, and icon is the project; both
         * are held for the adapter's lifetime.
         */
        public ClipartAdapter(Context context, int resourceId, List<?> items, AlertDialog.Builder dialog, LayerObject currentLayer, String selection, IconSample currentIcon) {
            super(context, resourceId, items);
            this.context = context;
            this.items = items;
            this.dialog = dialog;
            this.thisLayer = currentLayer;
            this.selection = selection;
            this.icon = currentIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Clipartholder holder;
            // A new RenderUtil is made on each row request; the filter and effect samples are
            // drawn with it.
            final RenderUtil renderUtil = new RenderUtil(this.context);
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated and its typeface swapped only when no recycled view is offered;
            // otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.eachclip, null);
                fontChanger.replaceFonts((ViewGroup) convertView);
                holder = new Clipartholder();
                holder.svgName = (TextView) convertView.findViewById(R.id.svgname);
                holder.svgImg = (ImageView) convertView.findViewById(R.id.svgImg);
                holder.svgName.setMovementMethod(LinkMovementMethod.getInstance());
                convertView.setTag(holder);
            } else {
                holder = (Clipartholder) convertView.getTag();
            }

            if (items != null) {
                final String currentFile = (String) items.get(position);
                // Only names containing .png fill the row, and the label drops that extension:
                // star.png shows as star. Other names leave a recycled row as it was.
                if (currentFile != null && !"".equalsIgnoreCase(currentFile) && currentFile.contains(".png")) {
                    String nameText = currentFile.replace(".png", "");
                    holder.svgName.setText(nameText);

                    // Thumbnails load from the kind's asset folder, cropped square and resized to
                    // 150 by 150.
                    if (selection != null && "clipart".equalsIgnoreCase(selection)) {
                        String filePath = "file:///android_asset/clipart/" + currentFile;
                        Picasso.with(context).load(filePath).transform(transForm)
                                .resize(150, 150).into(holder.svgImg);
                    } else if (selection != null && "coloricons".equalsIgnoreCase(selection)) {
                        String filePath = "file:///android_asset/coloricons/" + currentFile;
                        Picasso.with(context).load(filePath).transform(transForm)
                                .resize(150, 150).into(holder.svgImg);
                    } else if (selection != null && "masks".equalsIgnoreCase(selection)) {
                        String filePath = "file:///android_asset/mask_lm/" + currentFile;
                        Picasso.with(context).load(filePath).transform(transForm)
                                .resize(150, 150).into(holder.svgImg);
                    } else if (selection != null && "filters".equalsIgnoreCase(selection)) {
                        // Use Picasso to asynchronously load the sample image.
                        Target sample = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        // A recycled row holds a newer Target; a late sample for its old item is dropped.
                                        if (holder.svgImg.getTag() == this)
                                            holder.svgImg.setImageBitmap(renderUtil.addFilters(context, currentFile, bitmap));
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }

                                };
                        // Picasso keeps only a weak reference to a Target: the row's image view holds it.
                        holder.svgImg.setTag(sample);
                        // Each filter row loads the same sample image and shows it with that row's
                        // filter applied; effects rows below do the same with their effect.
                        Picasso.with(context).load("file:///android_asset/filters/balloon.jpg").transform(transForm).into(sample);
                    } else if (selection != null && "effects".equalsIgnoreCase(selection)) {
                        // Use Picasso to asynchronously load the sample image.
                        Target sample = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        // A recycled row holds a newer Target; a late sample for its old item is dropped.
                                        if (holder.svgImg.getTag() == this)
                                            holder.svgImg.setImageBitmap(renderUtil.addEffects(context, currentFile, bitmap));
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }

                                };
                        // Picasso keeps only a weak reference to a Target: the row's image view holds it.
                        holder.svgImg.setTag(sample);
                        Picasso.with(context).load("file:///android_asset/filters/balloon.jpg").transform(transForm).into(sample);

                    }

                    // A tap on the image applies the choice. Filters and effects go onto the
                    // project through icon; any other kind sets thisLayer's path and clears the
                    // working layer's cut flag, so crop and erase use the asset URL. The controls
                    // are then refreshed, the preview redrawn and the dialog closed.
                    holder.svgImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v != null) {
                                if (thisLayer != null) {

                                    if (selection != null && "filters".equalsIgnoreCase(selection)) {
                                        icon.setFilter(currentFile);
                                        CanvasActivity.this.resetAndUpdateAllElements();
                                        Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                        if (ad != null) {
                                            ad.dismiss();
                                        }
                                    } else if (selection != null && "effects".equalsIgnoreCase(selection)) {
                                        icon.setEffect(currentFile);
                                        CanvasActivity.this.resetAndUpdateAllElements();
                                        Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                        if (ad != null) {
                                            ad.dismiss();
                                        }
                                    } else {
                                        thisLayer.setSvgPath(currentFile);
                                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(false);
                                        CanvasActivity.this.resetAndUpdateAllElements();
                                        Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                        if (ad != null) {
                                            ad.dismiss();
                                        }
                                    }
                                }
                                Log.d("CircleFragment", "Name of SVG selected is ::" + currentFile);
                            }
                        }
                    });

                    // Tapping the name does the same as tapping the image; the name text is only
                    // logged.
                    holder.svgName.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v != null) {
                                String cropName = ((TextView) v).getText() + "";
                                if (thisLayer != null) {
                                    if (thisLayer != null) {
                                        if (selection != null && "filters".equalsIgnoreCase(selection)) {
                                            icon.setFilter(currentFile);
                                            CanvasActivity.this.resetAndUpdateAllElements();
                                            Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                            if (ad != null) {
                                                ad.dismiss();
                                            }
                                        } else if (selection != null && "effects".equalsIgnoreCase(selection)) {
                                            icon.setEffect(currentFile);
                                            CanvasActivity.this.resetAndUpdateAllElements();
                                            Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                            if (ad != null) {
                                                ad.dismiss();
                                            }
                                        } else {
                                            thisLayer.setSvgPath(currentFile);
                                            currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(false);
                                            CanvasActivity.this.resetAndUpdateAllElements();
                                            Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                            if (ad != null) {
                                                ad.dismiss();
                                            }
                                        }
                                    }
                                }
                                Log.d("CircleFragment", "Name of SVG selected is ::" + cropName);
                            }
                        }
                    });
                }
            }
            return convertView;
        }
    }

    /**
     * Renders the preview on the AsyncTask worker thread and returns false if that threw, true
     * otherwise; onPostExecute ignores the result.
     */
    private class BitmapUpdateAsync extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... args) {

            try {
                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
        }

        @Override
        protected void onPreExecute() {
        }

    }
}
