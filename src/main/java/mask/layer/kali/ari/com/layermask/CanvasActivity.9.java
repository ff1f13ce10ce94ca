package mask.layer.kali.ari.com.layermask;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.LMSpinnerAdapter;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Screen that edits the layers of an icon. Seek bars, spinners and buttons are fields so
 * resetAndUpdateAllElements can enable them and load them from whichever layer is current.
 */
public class CanvasActivity extends AppCompatActivity
{


    ImageButton forecolor, textOrPngSelectionButton, crop, colorsplash, erase, lockButton;
    IconSample currentIconType;
    ZoomableImageView iconPreview;
    DiscreteSeekBar xPos, paddingbar, opacityBar, rotateBar, yPos, exposureSeekBar, outGlow, innGlow;
    View selectedColorImageView;

    HistogramView hView;
    private ImageButton showHideLayerButton;
    private DiscreteSeekBar contrastSeekBar, brightnessSeekBar, shadowSeekBar, saturationSeekBar,
            hueSeekBar, colordepthSeekBar, sharpenSeekBar, blurSeekBar,
            mergeLeft, mergeRight, mergeTop, mergeBottom, feather;
    Spinner fontSelectionSpiner, mySwitch;
    private Spinner fontStyleSelection;
    LayerAdapter layerAdapter;
    LMSpinnerAdapter adapterForFonts, adapterForFontStyles, adapterForSwitch;
    CheckBox add_shadow;
    /**
     * Passed through to Util.updateIconPreview on every refresh; stays false unless set elsewhere.
     */
    boolean isEditPhotoOnly =false;




    /**
     * Refreshes the editing controls so they match the layer currently being worked on.
     */
    public void resetAndUpdateAllElements()
    {

        // The type is matched case-insensitively, and each match selects the upper-case label in
        // the switch spinner; "coloricons" maps to "COLOR ICONS". A non-null type that matches
        // none of the six names leaves the switch and every control exactly as they were.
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
                    // Text layers keep sharpen and blur enabled while every other image adjustment
                    // is disabled.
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

        // From here to the end the working layer is read with no null check, so a current icon and
        // working layer must be set before this runs; the guard above only protects the
        // enable/disable block. Progress is set even on bars that were just disabled, so a
        // disabled bar still shows the layer's stored value.
        brightnessSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getBrightness());
        exposureSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getExposure());
        shadowSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getShadow());
        contrastSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getContrast());
        colordepthSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getColordepth());
        saturationSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getSaturation());
        hueSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getHue());
        sharpenSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getSharpen());
        blurSeekBar.setProgress(currentIconType.getCurrentWorkingLayerObject().getBlur());
        outGlow.setProgress(currentIconType.getCurrentWorkingLayerObject().getOutGlow());
        innGlow.setProgress(currentIconType.getCurrentWorkingLayerObject().getInnGlow());
        mergeLeft.setProgress(currentIconType.getCurrentWorkingLayerObject().getMergeleft());
        mergeRight.setProgress(currentIconType.getCurrentWorkingLayerObject().getMergeright());
        mergeTop.setProgress(currentIconType.getCurrentWorkingLayerObject().getMergetop());
        mergeBottom.setProgress(currentIconType.getCurrentWorkingLayerObject().getMergebottom());
        feather.setProgress(currentIconType.getCurrentWorkingLayerObject().getFeather());

        if(currentIconType!= null && currentIconType.getCurrentWorkingLayerObject() != null) {
            // Shadow checkbox mirrors the layer flag whether or not shadow editing is enabled.
            add_shadow.setChecked(currentIconType.getCurrentWorkingLayerObject().isShadowAllowed());
        }

        // fontSelectionSpiner is enabled again here for text layers, after the block above already
        // did so. fontStyleSelection keeps whatever state that block gave it. Non-text layers have
        // both spinners reset to "Arial" and "Normal", so a later switch to text starts from those
        // defaults.
        if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("text")) {
                    fontSelectionSpiner.setEnabled(true);
                    // set the control positions
                    fontSelectionSpiner.setSelection(adapterForFonts.getPosition(currentIconType.getCurrentWorkingLayerObject().getFontType()));
                    fontStyleSelection.setSelection(adapterForFontStyles.getPosition(currentIconType.getCurrentWorkingLayerObject().getFontStyle()));

                } else {
                    fontSelectionSpiner.setEnabled(false);

                    // set the controls to default.
                    fontSelectionSpiner.setSelection(adapterForFonts.getPosition("Arial"));
                    fontStyleSelection.setSelection(adapterForFontStyles.getPosition("Normal"));
                }

            // This overrides the forecolor state set above. Colour is editable for text, clipart,
            // masks and any other non-null type not listed here. Null, "none", "coloricons" and
            // "png" get a black swatch instead of the layer's foreground colour.
            if(currentIconType.getCurrentWorkingLayerObject().getForeType()!= null && !currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("none") && !currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("coloricons")&& !currentIconType.getCurrentWorkingLayerObject().getForeType().equalsIgnoreCase("png")) {
                    forecolor.setEnabled(true);
                    selectedColorImageView.setBackgroundColor(currentIconType.getCurrentWorkingLayerObject().getForegroundColor());
            }else{
                forecolor.setEnabled(false);
                selectedColorImageView.setBackgroundColor(Color.BLACK);
            }



            // Only these five bars are null-checked; the other seek bars and the spinners are
            // assumed to be bound already.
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

            // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), so older devices skip
            // centring rather than fail on a missing method.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mySwitch.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fontSelectionSpiner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fontStyleSelection.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        // The locked flag is written back unchanged. The real effect is the icon swap and the call
        // to lockLayers or unlockLayers, which brings the controls in line with the layer each
        // time the selection changes.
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

        // The icon is the opposite of the state: a hidden layer gets the visibility icon and a
        // visible one the visibility-off icon. Both branches redraw the preview with the same
        // arguments, so every call to this method re-renders it.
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
     * Pairs a name label with an image view; it has no behaviour of its own.
     */
    class Clipartholder {
        TextView svgName;
        ImageView svgImg;
    }

}
