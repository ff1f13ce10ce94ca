package mask.layer.kali.ari.com.layermask;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Editing screen for the adjustment seek bars and their reset buttons. Every change is written to
 * the current working layer of currentIconType and then redrawn through Util.updateIconPreview.
 */
public class CanvasActivity extends AppCompatActivity {
  DiscreteSeekBar exposureSeekBar, shadowSeekBar;
  private DiscreteSeekBar saturationSeekBar;
  private DiscreteSeekBar brightnessSeekBar;
  private DiscreteSeekBar contrastSeekBar;
  private DiscreteSeekBar hueSeekBar;
  private DiscreteSeekBar sharpenSeekBar;
  private DiscreteSeekBar blurSeekBar;
  private DiscreteSeekBar colordepthSeekBar;
  LayerAdapter layerAdapter;
  HistogramView hView;
  private ImageButton resetBright, resetContrast, resetExposure, resetBlur, resetCdepth, resetHue, resetShadow, resetSharpen, resetSturation;
  IconSample currentIconType;
  ZoomableImageView iconPreview;
  /**
   * Passed unchanged to every preview update, from both the drag listeners and the reset handlers.
   */
  boolean isEditPhotoOnly = false;

  /**
   * Wires the image adjustment seek bars to the icon preview and binds the reset buttons
   * that restore each adjustment to its default.
   */
  private void showAdjustmentsView() {

    // Each seek bar is wired only when it exists, so a layout without one of them leaves that
    // adjustment unbound.
    if (shadowSeekBar != null) {
      shadowSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
          // The flag is the library's fromUser value. The reset handlers below call setProgress,
          // and those calls arrive here with the flag false and are ignored, so a reset is not
          // applied and redrawn twice.
          if (b) {
            // With no icon loaded, dragging moves the bar but changes nothing.
            if (currentIconType != null) {
              // The bar position goes to the layer unconverted, so the range of values the layer
              // receives is set by the bar's own min and max.
              currentIconType.getCurrentWorkingLayerObject().setShadow(i);
              // The preview is redrawn on every step of a drag, so it follows the bar live rather
              // than only on release.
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

        // Touch start and stop need no handling, because the value is applied on every change
        // instead.
        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

        }
      });
    }

    // This bar and all the bars below follow the same pattern as the shadow bar. They react only
    // to user changes and are skipped while no icon is loaded.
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


    // The reset handlers check nothing for null. Every reset button must exist before this method
    // runs, and a click needs currentIconType and the matching seek bar to be set. Brightness,
    // exposure, contrast, hue and saturation reset to 50. Shadow, sharpen, blur and colour depth
    // reset to 0.
    resetBright.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The layer value is set first, then the bar. The bar's listener ignores the programmatic
        // change, so the explicit redraw below is the only one. The 50 given to the layer and to
        // the bar must stay equal, or the bar will show a value the layer does not have.
        currentIconType.getCurrentWorkingLayerObject().setBrightness(50);
        brightnessSeekBar.setProgress(50);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
    // Shadow resets to 0 rather than 50. The layer and the bar again receive the same value.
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
        // Exposure shares the 50 default with brightness. Change both numbers together if that
        // default moves.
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
        // Sharpen, blur and colour depth reset to 0 in the same way as shadow.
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
    resetSturation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This button resets saturation, and it is wired to saturationSeekBar.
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
        // Colour depth resets to 0. Each reset handler ends with its own explicit redraw, because
        // the bar update alone never triggers one.
        currentIconType.getCurrentWorkingLayerObject().setColordepth(0);
        colordepthSeekBar.setProgress(0);
        Util.updateIconPreview(iconPreview, CanvasActivity.this,
                currentIconType, CanvasActivity.this,
                getSupportActionBar(), getWindow(), true, layerAdapter,
                hView, isEditPhotoOnly);
      }
    });
  }
}
