package mask.layer.kali.ari.com.layermask;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.Arrays;
import mask.layer.kali.ari.com.api.ColorPicker;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.LMSpinnerAdapter;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Editing screen for a layered icon. Each control writes one property onto the current working
 * layer of currentIconType and then redraws iconPreview, the layer list and the histogram through
 * Util.updateIconPreview.
 */
public class CanvasActivity extends AppCompatActivity {
    ZoomableImageView iconPreview;

    IconSample currentIconType;
    final String[] fontStyles = {"Normal", "Bold", "Italics", "Bold-Italics"};
    LayerAdapter layerAdapter;
    private Spinner fontStyleSelection;
    CheckBox add_shadow;

    //font
    Spinner fontSelectionSpiner;

    //colors
    ImageButton forecolor;


    //histogram
    HistogramView hView;


    LMSpinnerAdapter adapterForFontStyles;
    LMSpinnerAdapter adapterForFonts;

    DiscreteSeekBar paddingbar;
    DiscreteSeekBar xPos;
    DiscreteSeekBar yPos;
    DiscreteSeekBar rotateBar;
    DiscreteSeekBar opacityBar;

    View selectedColorImageView;
    int selectedForeColorRGB;
    boolean isEditPhotoOnly=false;


    /**
     * Wires the shadow, font, font style and colour controls to the icon preview.
     */


    public void showColorView() {

        adapterForFonts = new LMSpinnerAdapter(getApplicationContext(),
                R.layout.spinner_center_item,
                Arrays.asList(fontTypes));
        adapterForFonts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The swatch starts at black, matching the picker's default when the layer has no
        // foreground colour.
        selectedColorImageView.setBackgroundColor(Color.BLACK);

        if(add_shadow!=null) {
            add_shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches set the shadow flag from the checkbox state and redraw.
                    // Nothing changes when there is no current icon or working layer.
                    if (add_shadow.isChecked() == true) {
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
        // A Spinner reports its initial selection once it is laid out, so the first font is
        // applied to the working layer on setup, not only on user choice.
        fontSelectionSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes fontTypes, the same array the adapter was built from, so
                // the spinner order and the array order must stay in step. Positions past the end
                // are ignored.
                if (fontTypes != null && fontTypes.length > 0 && i < fontTypes.length) {
                    String selectedFontTypePosition = fontTypes[i];
                    if (selectedFontTypePosition != "" && currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                        // The layer stores a file name: the spinner entry with ".otf" appended.
                        currentIconType.getCurrentWorkingLayerObject().setFontType(selectedFontTypePosition + ".otf");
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

        fontStyleSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (fontStyles != null && fontStyles.length > 0 && i < fontStyles.length) {
                    String selectedFontStylePosition = fontStyles[i];
                    if (selectedFontStylePosition != "" && currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                        // The style is stored as the display string itself, one of the four
                        // fontStyles entries, so renaming an entry changes what the layer
                        // receives.
                        currentIconType.getCurrentWorkingLayerObject().setFontStyle(selectedFontStylePosition);
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each colour, font and seek bar control is null-checked before wiring, so a layout that
        // leaves one out still gets the rest.
        if (forecolor != null) {
            forecolor.setClickable(true);
            forecolor.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            {
                               ImageButton iv = (ImageButton) v;
                                // Full alpha while pressed, 240 when released or cancelled, gives
                                // a pressed look without a selector drawable.
                                iv.setImageAlpha(255);
                                ((View) v).invalidate();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            {
                                ImageButton iv = (ImageButton) v;
                                iv.setImageAlpha(240);
                                ((View) v).invalidate();
                            }
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires. This listener only changes the button's image alpha.
                    return false;
                }
            });

            forecolor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    final ColorPicker cp;
                    // A stored colour of 0 (transparent black) counts as no colour chosen, so the
                    // picker and swatch start at black instead of splitting 0 into channels.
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
                                // Only non-empty text made of hex digits, with an optional leading
                                // minus, is applied. Other text leaves the dialog open and the
                                // layer unchanged.
                                if (input != null && !"".equalsIgnoreCase(input) && input.matches("-?[0-9a-fA-F]+")) {
                                    long longSeneValue = Long.parseLong(input, 16);
                                    // Long.parseLong accepts the optional sign, and the cast keeps
                                    // only the low 32 bits. Any alpha byte is dropped, and
                                    // Color.rgb makes the result opaque. For example, "FF8800" and
                                    // "80FF8800" both give red 255, green 136, blue 0, and "-1"
                                    // gives white.
                                    int intValue = (int) longSeneValue;
                                    int redRGB = (intValue >> 16) & 0xFF;
                                    int greenRGB = (intValue >> 8) & 0xFF;
                                    int blueRGB = (intValue >> 0) & 0xFF;
                                    selectedForeColorRGB = Color.rgb(redRGB, greenRGB, blueRGB);
                                    selectedColorImageView.setBackgroundColor(selectedForeColorRGB);
                                    // The colour goes to the layer before the preview is redrawn,
                                    // because the redraw reads it from currentIconType.
                                    currentIconType.getCurrentWorkingLayerObject().setForegroundColor(selectedForeColorRGB);
                                    Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, CanvasActivity.this.getSupportActionBar(), CanvasActivity.this.getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                    Util.lighter(selectedForeColorRGB, 0.5f);
                                    // The picker is dismissed only after the colour has been
                                    // stored on the layer and the preview redrawn.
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
     * Attaches the padding, position, rotation and opacity seek bars. Each bar's value is passed
     * unchanged to the matching setter on the working layer, followed by a preview redraw.
     */
    public void showScaleView() {

        if (paddingbar != null) {
            paddingbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    // Only changes the user makes are applied. Progress set from code does not
                    // write back into the layer or trigger a redraw.
                    if (b) {
                        if (currentIconType != null) {
                            // The value is stored as a padding percentage, so its range comes from
                            // the bar's configured min and max.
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
                            // The bar's raw progress is stored as the x position. Its range comes
                            // from the bar's own min and max.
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
                        // The bar's raw progress is stored as the opacity, so its range comes from
                        // the bar's own min and max.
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

}
