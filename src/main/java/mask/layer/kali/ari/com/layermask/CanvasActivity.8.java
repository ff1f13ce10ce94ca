package mask.layer.kali.ari.com.layermask;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mobeta.android.dslv.DragSortListView;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.ZoomableImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Canvas editor screen. The view fields are null until initializeAllElements binds them.
 */
public class CanvasActivity extends AppCompatActivity {

    IconSample currentIconType;

    /*
     *   UI ELEMENTS
     */
    Spinner mySwitch;
    ImageButton textOrPngSelectionButton;
    ImageButton crop, forecolor, erase, colorsplash, addLayersButton;
    DragSortListView dragListViewLayers;
    FrameLayout gridPattern;
    DiscreteSeekBar innGlow, outGlow;
    ZoomableImageView iconPreview;
    DiscreteSeekBar paddingbar, xPos, yPos, opacityBar, rotateBar;
    ImageButton deleteButton, copyButton, lockButton;
    private ImageButton showHideLayerButton;
    DiscreteSeekBar exposureSeekBar, shadowSeekBar;
    private DiscreteSeekBar brightnessSeekBar,
            contrastSeekBar, saturationSeekBar, sharpenSeekBar, colordepthSeekBar,
            blurSeekBar, hueSeekBar;
    private ImageButton glowColor, resetBright, resetContrast,
            resetExposure, resetShadow, resetSharpen, resetSturation,
            resetCdepth, resetBlur, resetHue;



    private DiscreteSeekBar mergeLeft, mergeRight, mergeTop, mergeBottom, feather;
    private SharedPreferences mSharedPreferences;
    private FloatingActionButton openEditor, addEffects;
    FloatingActionButton addfilter;
    TextView iconName;
    private LinearLayout llayou;
    FloatingActionMenu floatingMenu;

    private ScrollView bottom_layout_scrollview;
    View selectedColorImageView;

    View rootLayout;
    HistogramView hView;
    Spinner fontSelectionSpiner;
    private Spinner fontStyleSelection;
    CheckBox add_shadow;


    // For layer Handler.
    public void unlockLayers() {
        // Re-enable the layer editing controls.
        mySwitch.setEnabled(true);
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

        hView = (HistogramView) findViewById(R.id.histogram_image_view);

        // The histogram shows when the preference is missing, since it defaults to true. It stays
        // hidden if preferences are not loaded yet.
        if (mSharedPreferences != null && mSharedPreferences.getBoolean("SHOW_HISTOGRAM", true) && hView != null)
            hView.setVisibility(View.VISIBLE);
        else {
            // The layout may not contain a histogram view, so the null check keeps this branch
            // from throwing.
            if (hView != null)
                hView.setVisibility(View.GONE);
        }

        llayou = (LinearLayout) findViewById(R.id.llayou);
        // Tapping this layout opens the rename dialog for the current project.
        llayou.setOnClickListener(new View.OnClickListener() {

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
        resetSturation = (ImageButton) findViewById(R.id.resetSturation);
        resetCdepth = (ImageButton) findViewById(R.id.resetCdepth);
        glowColor = (ImageButton) findViewById(R.id.glowColor);

        mergeLeft = (DiscreteSeekBar) findViewById(R.id.mergeLeft);
        mergeRight = (DiscreteSeekBar) findViewById(R.id.mergeRight);
        mergeTop = (DiscreteSeekBar) findViewById(R.id.mergeTop);
        mergeBottom = (DiscreteSeekBar) findViewById(R.id.mergeBottom);
        feather = (DiscreteSeekBar) findViewById(R.id.feather);

        // View.setOnScrollChangeListener exists only from API 23. On older devices no listener is
        // attached and the floating menu stays visible whatever the scroll position.
        if (Build.VERSION.SDK_INT >= 23) {
            bottom_layout_scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Hide the floating menu once scrolled past 200px, show it again above that.
                    if (i1 > 200) {
                        floatingMenu.hideMenuButton(true);
                    } else if (i1 < 200) {
                        floatingMenu.showMenuButton(true);
                    }
                }
            });
        }
    }

    //--------------------------------------------------------------
    private void renameProjectArtwork() {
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
                    // The header label is refreshed only when the view was found. The model name
                    // is set either way.
                    if (iconName != null)
                        iconName.setText("" + input.getText());
                    // An empty entry is stored as an empty name. The concatenation turns the
                    // Editable into a String copy, so later edits to the field do not change the
                    // stored name.
                    currentIconType.setIconName("" + input.getText());
                }
                dialogInterface.cancel();
                // The rename changes only the in-memory icon, so the user is told to save.
                // Snackbar.make needs rootLayout to hold a view by the time Done is pressed.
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
        // Back and outside taps cannot close the dialog. Only Done or Discard dismiss it.
        builder.setCancelable(false);
        builder.show();
    }

}
