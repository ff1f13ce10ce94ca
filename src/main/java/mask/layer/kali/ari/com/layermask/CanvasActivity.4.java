package mask.layer.kali.ari.com.layermask;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.Arrays;
import mask.layer.kali.ari.com.api.ColorPicker;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.LMSpinnerAdapter;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;
import mask.layer.kali.ari.com.com.splashmodule.activity.SplashActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Activity holding the canvas controls for an icon. Every edit is applied to currentIconType's
 * current working layer, and each change redraws the preview through Util.updateIconPreview.
 */
public class CanvasActivity extends AppCompatActivity {
    DiscreteSeekBar outGlow, innGlow;
    private DiscreteSeekBar feather;
    private ImageButton glowColor;
    Spinner mySwitch, fontSelectionSpiner;
    private Spinner fontStyleSelection;
    ImageButton textOrPngSelectionButton, forecolor,erase,crop,colorsplash;
    FloatingActionButton addfilter;
    FloatingActionMenu floatingMenu;
    LayerAdapter layerAdapter;
    IconSample currentIconType;
    HistogramView hView;
    ZoomableImageView iconPreview;
    boolean isPngSelected;
    String mText = "";
    private FloatingActionButton openEditor;
    LMSpinnerAdapter adapterForSwitch;
    /**
     * Spinner positions follow this order, and the selection listener compares against these exact
     * literals. Renaming a label here means renaming its matching branch as well. The trailing
     * comma adds no element.
     */
    final String [] typesOfActivity = {"NONE","PNG", "TEXT", "CLIPART","COLOR ICONS","MASKS",};
    private FloatingActionButton  addEffects;

    private DiscreteSeekBar mergeTop, mergeLeft, mergeRight, mergeBottom;
    /**
     * This flag is passed unchanged to every preview redraw made from this screen.
     */
    boolean isEditPhotoOnly =false;


    /**
     * Wires the listeners of the canvas controls, letting the user change the
     * foreground type, text, glow, merge and crop values of the current layer.
     */
    public void showPhotoView() {

        // The spinner is filled from typesOfActivity, so a selected position is an index into that
        // array.
        adapterForSwitch = new LMSpinnerAdapter(getApplicationContext(),R.layout.spinner_center_item, Arrays.asList(typesOfActivity));
        adapterForSwitch
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySwitch.setAdapter(adapterForSwitch);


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




        mySwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside typesOfActivity map to a label. Any other position is
                // ignored.
                if(typesOfActivity != null && typesOfActivity.length > 0 && position < typesOfActivity.length) {
                    String selectedItemText = typesOfActivity[position];
                    // These == checks compare references, not contents. They match only because
                    // selectedItemText is taken straight from typesOfActivity, and each literal
                    // here is the same interned constant as the array entry. A label built at
                    // runtime, or one changed here but not in the array, would match no branch,
                    // and the selection would do nothing.
                    if (selectedItemText == "NONE") {
                        // Without a working layer, NONE changes nothing at all. The other types
                        // then skip the layer and control updates.
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            // The foreType strings set in these branches ("none", "png", "text",
                            // "clipart", "coloricons", "masks") are the values the crop, erase and
                            // color splash handlers compare against, so they must stay in step.
                            currentIconType.getCurrentWorkingLayerObject().setForeType("none");
                            // Listeners attached by an earlier type stay on the button. Disabling
                            // it is what stops them, because a disabled view delivers neither
                            // touch nor click callbacks to its listeners.
                            textOrPngSelectionButton.setEnabled(false);
                            fontSelectionSpiner.setEnabled(false);
                            forecolor.setEnabled(false);
                            fontStyleSelection.setEnabled(false);
                            textOrPngSelectionButton.setImageResource(R.drawable.ic_image_white_24dp);
                        }
                    } else if (selectedItemText == "PNG") {
                        // isPngSelected is true for PNG, CLIPART, COLOR ICONS and MASKS and false
                        // for TEXT. Choosing NONE leaves it as it was.
                        isPngSelected = true;
                        if (currentIconType != null && currentIconType.getCurrentWorkingLayerObject() != null) {
                            currentIconType.getCurrentWorkingLayerObject().setForeType("png");
                            textOrPngSelectionButton.setEnabled(true);
                            forecolor.setEnabled(false);
                            fontSelectionSpiner.setEnabled(false);
                            fontStyleSelection.setEnabled(false);
                            textOrPngSelectionButton.setImageResource(R.drawable.ic_image_white_24dp);


                            textOrPngSelectionButton.setClickable(true);
                            // setOnTouchListener and setOnClickListener replace whatever was set
                            // before. Because each type selection installs a new pair, the button
                            // always acts for the type chosen most recently.
                            textOrPngSelectionButton.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // A press shows the icon at full alpha, converted with the
                                    // value -256. A release or cancel both end at alpha 240,
                                    // converted with -1.
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN: {

                                            ((ImageButton) v).setImageAlpha(255);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-256);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {

                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-256);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                             Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-1);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                    }
                                    // Returns false so the touch is not consumed and the click
                                    // listener installed below still receives the tap. This
                                    // listener only changes how the button looks.
                                    return false;
                                }
                            });
                            textOrPngSelectionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                    // Request code 10 marks the gallery pick result. It must stay
                                    // distinct from 1001, 1002 and 1003, which the erase, crop and
                                    // color splash screens use.
                                    startActivityForResult(intent, 10);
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
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN: {

                                            ((ImageButton) v).setImageAlpha(255);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_text_fields_white_24dp),-256);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {

                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_text_fields_white_24dp),-1);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_text_fields_white_24dp),-1);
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
                                    // The field is prefilled only when the working layer already
                                    // has non-empty text. Otherwise the dialog opens blank.
                                    if (currentIconType.getLayers().get(currentIconType.getCurrentWorkingLayer()).getTextValue() != null && !"".equalsIgnoreCase(currentIconType.getLayers().get(currentIconType.getCurrentWorkingLayer()).getTextValue())) {
                                        input.setText(currentIconType.getLayers().get(currentIconType.getCurrentWorkingLayer()).getTextValue());
                                    }
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Ok stores whatever was typed, including an empty
                                            // string, and then redraws the preview. Cancel leaves
                                            // the layer's text as it was.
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
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-256);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {

                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-1);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-1);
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

                                    clipartSelectionDialog("clipart");


                                }
                            });
                        }


                    } else if (selectedItemText == "COLOR ICONS") {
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
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-256);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {

                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-1);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-1);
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

                                    clipartSelectionDialog("coloricons");


                                }
                            });
                        }


                    } else if (selectedItemText == "MASKS") {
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
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-256);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);

                                            v.invalidate();
                                            break;
                                        }
                                        case MotionEvent.ACTION_UP: {
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-1);
                                            textOrPngSelectionButton.setImageDrawable(mDrawable);
                                            // falls through to restore the released state
                                        }
                                        case MotionEvent.ACTION_CANCEL: {


                                            ((ImageButton) v).setImageAlpha(240);
                                            Drawable mDrawable = Util.convertDrawableToGrayScale(getResources().getDrawable(R.drawable.ic_image_white_24dp),-1);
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


        // The slider handlers assume currentIconType and its working layer are already set when a
        // slider moves. Unlike the type spinner, they make no null check.
        innGlow.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                // The stored value is one more than the slider position, so position 0 is saved as
                // 1 and position 10 as 11.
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
        feather.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                // Feather is stored as the raw slider value, and the preview is redrawn on every
                // change, not only when the thumb is released.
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

        // Each merge slider stores its raw value for one side of the working layer and redraws the
        // preview at once.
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
        glowColor.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             ColorPicker cp;
                                             // A stored glow color of 0 opens the picker at black.
                                             // Any other value opens it at that color's red, green
                                             // and blue, and its alpha is not passed on.
                                             if (currentIconType.getCurrentWorkingLayerObject().getGlowColor() != 0) {
                                                 int red = Color.red(currentIconType.getCurrentWorkingLayerObject().getGlowColor());
                                                 int green = Color.green(currentIconType.getCurrentWorkingLayerObject().getGlowColor());
                                                 int blue = Color.blue(currentIconType.getCurrentWorkingLayerObject().getGlowColor());
                                                 cp = new ColorPicker(CanvasActivity.this, red, green, blue);
                                             } else {
                                                 cp = new ColorPicker(CanvasActivity.this, 0, 0, 0);
                                             }
                                             cp.show();
                                             final ColorPicker finalCp = cp;
                                             Button okColor = (Button) cp.findViewById(R.id.okColorButton);
                                             // This replaces any click listener already set on the
                                             // picker's OK button, so the chosen color is applied
                                             // through this handler alone.
                                             okColor.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {

                                                     EditText colorText = (EditText) finalCp.findViewById(R.id.codHex);
                                                     if (colorText != null) {
                                                         String codHex = colorText.getText().toString();

                                                         // The pattern admits only an optional leading minus
                                                         // followed by hex digits. Null, empty or any other
                                                         // input leaves the glow color unchanged and the
                                                         // picker open.
                                                         if (codHex != null && !"".equalsIgnoreCase(codHex) && codHex.matches("-?[0-9a-fA-F]+")) {
                                                             // The code is parsed as a long so that eight-digit
                                                             // values above 7FFFFFFF are accepted, then narrowed
                                                             // to int, which keeps the low 32 bits. For example
                                                             // "FF8800" gives 0x00FF8800, "80000000" gives
                                                             // 0x80000000 and "-1" gives 0xFFFFFFFF. A string
                                                             // with more hex digits than a long can hold makes
                                                             // parseLong throw.
                                                             int colorInt = (int) Long.parseLong(codHex, 16);
                                                             // Only the red, green and blue bytes are kept, and
                                                             // Color.rgb forces alpha to 255, so any alpha that
                                                             // was typed is dropped. For example 0x80FF8800
                                                             // yields red 255, green 136 and blue 0, stored as
                                                             // the opaque color 0xFFFF8800.
                                                             int colorBack = Color.rgb((colorInt >> 16) & 0xFF, (colorInt >> 8) & 0xFF, (colorInt >> 0) & 0xFF);
                                                             currentIconType.getCurrentWorkingLayerObject().setGlowColor(colorBack);
                                                             Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView,isEditPhotoOnly);
                                                             // The picker is dismissed only after a valid code
                                                             // has been stored, so on invalid input it stays on
                                                             // screen for another try.
                                                             finalCp.dismiss();
                                                         }
                                                     }
                                                 }
                                             });
                                         }
                                     }
        );
        outGlow.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

                // As with the inner glow, the outer glow is stored as the slider position plus
                // one, so position 0 is saved as 1.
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

        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(CanvasActivity.this, CropActivity.class);
                if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    resultIntent.putExtra("url", currentIconType.getCurrentWorkingLayerObject().getPngPath());
                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "clipart".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    // When iscutorcrop() is true, getSvgPath() is used as a path on the device.
                    // Otherwise it is a name under the clipart assets folder.
                    if(currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                        resultIntent.putExtra("url", currentIconType.getCurrentWorkingLayerObject().getSvgPath());

                    }else{
                        resultIntent.putExtra("url", "file:///android_asset/clipart/" + currentIconType.getCurrentWorkingLayerObject().getSvgPath());
                        resultIntent.putExtra("is_assets", "true");

                    }
                } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "coloricons".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    // The color icon branch uses the same rule as clipart, but reads from the
                    // coloricons assets folder.
                    if(currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                        resultIntent.putExtra("url", currentIconType.getCurrentWorkingLayerObject().getSvgPath());

                    }else{
                        resultIntent.putExtra("url", "file:///android_asset/coloricons/" + currentIconType.getCurrentWorkingLayerObject().getSvgPath());
                        resultIntent.putExtra("is_assets", "true");

                    }
                }
                // The crop result comes back under request code 1002.
                startActivityForResult(resultIntent, 1002);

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
                // The erase result comes back under request code 1001.
                startActivityForResult(resultIntent, 1001);

            }
        });

        colorsplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(CanvasActivity.this, SplashActivity.class);
                // Only a png foreground passes a url. For any other type the splash screen starts
                // without one.
                if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType()) && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                    resultIntent.putExtra("url","file://"+currentIconType.getCurrentWorkingLayerObject().getPngPath());
                }
                // The color splash result comes back under request code 1003.
                startActivityForResult(resultIntent, 1003);

            }
        });





    }

}
