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
import mask.layer.kali.ari.com.api.ZoomableImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CanvasActivity extends AppCompatActivity {
    /**
     * Request codes must stay distinct so that returned results can be told apart.
     */
    static final int PICK_IMAGE = 10;
    private static final int REQUEST_CODE_FOR_ERASE = 1001;
    private static final int REQUEST_CODE_FOR_CROP = 1002;
    private static final int REQUEST_CODE_FOR_SPLASH = 1003;
    public static String TAG = "CanvasActivity";
    static {
        // Loaded once when the class is first initialized. If the native library is missing, the
        // class fails to initialize with UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("NativeImageProcessor");
    }

    FrameLayout gridPattern;
    GridView list;
    IconSample currentIconType;
    AlertDialog ad;
    ClipartAdapter adapter;

    final String[] fontTypes = {"Arial", "Sketch", "SansLike", "Bent", "Book Antiqua","Courier New", "Courier", "Georgia", "Helvetica",
            "Palatino", "Roboto", "Webdings", "Wingdings", "Sunrise", "8bit", "Holiday", "Zebra", "Multiline", "Double",
            "Artistic", "Shadowed", "Thin", "HandWriting", "Light" , "Lobster", "Poster", "Cursive", "Allura", "DaddyLonglegsNF", "Calligraphy", "Abstract"};
    final String[] fontStyles = {"Normal", "Bold", "Italics", "Bold-Italics"};
    final String[] typesOfActivity = {"NONE", "PNG", "TEXT", "CLIPART", "COLOR ICONS", "MASKS"};
    LMSpinnerAdapter adapterForFonts;
    LMSpinnerAdapter adapterForFontStyles;
    FontChangeCrawler fontChanger;
    LayoutInflater inflater;
    private CanvasActivity myCanvasActivity;

    private FloatingActionButton openEditor;


    private LinearLayout llayou;
    private LinearLayout histogramCanvas;
    HistogramView hView;

    private ScrollView bottom_layout_scrollview;
    ZoomableImageView iconPreview;
    LayerAdapter layerAdapter;
    BitmapFactory.Options factUnScaleOptions;
    CropSquareTransformation transForm = new CropSquareTransformation();
    String mText = "";
    boolean isPngSelected;
    boolean isNew = true;
    boolean isEditPhotoOnly = false;
    Dialog pd;
    ClingManager mClingManager;
    //SEEKBARS
    private DiscreteSeekBar mergeTop, mergeLeft, mergeRight, mergeBottom, blurSeekBar, hueSeekBar,
            brightnessSeekBar, contrastSeekBar, saturationSeekBar,feather, sharpenSeekBar, colordepthSeekBar;
    DiscreteSeekBar exposureSeekBar;
    DiscreteSeekBar opacityBar, paddingbar, rotateBar, shadowSeekBar, innGlow, outGlow, xPos, yPos;
    //Center controls
    TextView iconName;
    ImageButton lockButton, addLayersButton, copyButton, deleteButton, forecolor;
    private ImageButton showHideLayerButton, glowColor;

    //Spinner Related
    private Spinner fontStyleSelection;
    Spinner fontSelectionSpiner;
    ImageButton textOrPngSelectionButton;

    Spinner mySwitch;
    LMSpinnerAdapter adapterForSwitch;
    int selectedForeColorRGB;
    View selectedColorImageView;
    CheckBox add_shadow;
    private ImageButton resetSturation, resetContrast, resetBright, resetCdepth, resetSharpen, resetBlur,
            resetExposure, resetHue,  resetShadow;
    ImageButton crop, erase;
    FloatingActionMenu floatingMenu;

    FloatingActionButton addfilter;
    private FloatingActionButton addEffects;


    ImageButton colorsplash;
    int xAxisTouch = 0, yAxisTouch = 0;

    //FOR ADS
    InterstitialAd mInterstitialAd;

    ExpandableRelativeLayout expandableLayout1;
    ExpandableRelativeLayout expandableLayout2;
    ExpandableRelativeLayout expandableLayout3;
    ExpandableRelativeLayout expandableLayout4;
    ExpandableRelativeLayout expandableLayout5;
    ExpandableRelativeLayout expandableLayoutLayers;

    private SharedPreferences mSharedPreferences;

    public void expandableButtonLayers(View view) {
        expandableLayoutLayers = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutLayers);
        Button b = (Button) findViewById(R.id.expandableButtonLayers);
        // If the current position is past the closed position, the panel is at least partly open
        // and gets collapsed. Otherwise it expands. The arrow icon follows the new state.
        if (expandableLayoutLayers.getClosePosition() < expandableLayoutLayers.getCurrentPosition()) {
            expandableLayoutLayers.collapse();
            b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left, 0, 0, 0);
        } else {
            expandableLayoutLayers.expand();
            b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right, 0, 0, 0);
        }
    }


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

    long key = -1;

    View rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws. That is why
        // this sits above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); //get the shared preference
        try {
            setContentView(R.layout.activity_canvas);
        }catch(Exception e){
            Log.e("Canvas",e.getMessage());
        }

        //font replacer
        fontChanger = new FontChangeCrawler(getAssets(), "fonts/lm.otf");
        // Walks the inflated content tree, so it only reaches views that already exist after
        // setContentView.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        rootLayout = findViewById(R.id.root_layout);
        // The reveal runs only on a fresh start (no saved state) and on Lollipop or later. The
        // root stays invisible until its first layout gives it a size to reveal from.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootLayout.setVisibility(View.INVISIBLE);

            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        circularRevealActivity();
                        // onGlobalLayout fires on every layout pass. Removing the listener after
                        // the first call keeps the reveal from replaying.
                        rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initializeAllElements();
        // The launching intent must carry IS_EDIT_PHOTO_ONLY. A missing extra comes back null and
        // unboxing it throws.
        isEditPhotoOnly = (Boolean) getIntent().getSerializableExtra("IS_EDIT_PHOTO_ONLY");

        String s = (String) getIntent().getSerializableExtra("ICON_ACTIVITY");
        // Anything other than "NEW" (case-insensitive) is treated as editing an existing icon,
        // including a missing or empty value.
        if (s == null || "".equalsIgnoreCase(s) || !"NEW".equalsIgnoreCase(s)) {
            isNew = false;
            currentIconType = (IconSample) getIntent().getSerializableExtra("ICON_TYPE");
        } else {
            isNew = true;
            // ICON_TYPE is required on both paths, because currentIconType is used without a null
            // check further down.
            currentIconType = (IconSample) getIntent().getSerializableExtra("ICON_TYPE");
            // A new icon starts with one empty layer, and that layer becomes current at index 0.
            currentIconType.addLayer(new LayerObject());
            currentIconType.setCurrentWorkingLayer(0);
        }

        setUpLayersNew();
        // The layer list adapter must exist before the click and drop listeners below act on
        // dragListViewLayers.
        addDragDropAdapter(currentIconType.getLayers());
        dragListViewLayers.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                return false;
            }
        });

        dragListViewLayers.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                synchronized (this) {
                    // The dialog is shown before the layer switch and the UI refresh, and closed
                    // from the delayed task below.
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
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Keeps the dialog up for about 200 ms even when the switch is
                                // instant. If the sleep is interrupted, the dialog is only
                                // dismissed sooner.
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

        dragListViewLayers.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);
        // Starts with row 0 checked in single-choice mode, matching the layer a new icon works on.
        dragListViewLayers.setItemChecked(0, true);
        if (null != addLayersButton) {
            addLayersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentIconType != null) {
                        // The new layer's index equals the old size, so it is appended and made
                        // current. For example, with 3 layers the new one gets index 3 and the
                        // size becomes 4.
                        int list_size = currentIconType.getLayers().size();
                        currentIconType.addLayer(new LayerObject(list_size));
                        currentIconType.setCurrentWorkingLayer(list_size);
                        if(null != layerAdapter) {
                            layerAdapter.notifyDataSetChanged();
                        }
                        if (null != dragListViewLayers) {
                            // Moves the list highlight to the newly added row so it matches the
                            // current working layer.
                            dragListViewLayers.setItemChecked(list_size, true);
                        }
                        resetAndUpdateAllElements();
                    }
                }
            });
        }


        if (null != iconName) {
            // Falls back to a fixed label when the icon or its name is null or empty.
            if (currentIconType != null && currentIconType.getIconName() != null && !"".equalsIgnoreCase(currentIconType.getIconName())) {
                iconName.setText(currentIconType.getIconName());
            } else {
                iconName.setText("Icon: N/A");
            }
        }

        showPhotoView();
        showColorView();
        showScaleView();
        showAdjustmentsView();
        showLayerView();

        // Runs after all the section views are set up, so the shown controls reflect the current
        // working layer.
        resetAndUpdateAllElements();
        projectSaveDialogEnterName();
        showIntro();
        initializeAds(this);
    }

    private void initializeAds(Context context){
        mInterstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Dropping a row on its own position changes nothing, so the reorder and the
                    // preview redraw are skipped.
                    if (from == to)
                        return;
                    if (currentIconType != null) {
                        Log.d("CanvasActivity", "From :" + from + " && To: " + to);
                        reArrangeListAfterDrag(currentIconType.getLayers(), from, to);
                        // The dragged layer stays current at its new index, so the highlighted row
                        // and the edited layer remain the same object.
                        currentIconType.setCurrentWorkingLayer(to);
                        // The preview is rebuilt from the new layer order before the list is
                        // refreshed.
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

    boolean isGridSet = false;

}
