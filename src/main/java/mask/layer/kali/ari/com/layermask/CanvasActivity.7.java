package mask.layer.kali.ari.com.layermask;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import com.mobeta.android.dslv.DragSortListView;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CanvasActivity extends AppCompatActivity {

  ImageButton lockButton, copyButton, deleteButton;

  CheckBox add_shadow;

  IconSample currentIconType;

  ZoomableImageView iconPreview;

  HistogramView hView;

  DiscreteSeekBar paddingbar, xPos, yPos, rotateBar, opacityBar;

  boolean isEditPhotoOnly = false;

  Spinner mySwitch, fontSelectionSpiner;

  private Spinner fontStyleSelection;

  ImageButton forecolor;

  ImageButton textOrPngSelectionButton;

  View selectedColorImageView;

  DragSortListView dragListViewLayers;

  LayerAdapter layerAdapter;

  private ImageButton showHideLayerButton;

  /**
   * Wires press feedback and click actions for the delete, copy, lock and show/hide buttons. Each
   * is skipped when its view is null. The lock and visibility icons are set from the working layer
   * as it stands at this call.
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
            // There is no break above, so ACTION_UP falls through into this case. The yellow icon
            // set on release is replaced at once by the dimmed white one.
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

          // Returning false leaves the event unconsumed, so the click listener set below still
          // gets the tap. Returning true here would keep onClick from ever firing.
          return false;
        }
      });

      deleteButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          // Deleting is refused unless at least two layers exist, so the project is never left
          // without a layer. A null type or null list also lands in the refusal dialog.
          if (currentIconType != null
              && currentIconType.getLayers() != null
              && currentIconType.getLayers().size() > 1) {
            // Not cancelable, so the dialog closes only through Yes or No.
            new AlertDialog.Builder(CanvasActivity.this).setMessage("Delete current Layer ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                    // The answer arrives after the click handler has returned, so the fields are
                    // checked again before use.
                    if (currentIconType != null && currentIconType.getLayers() != null) {
                      int workingLayer = currentIconType.getCurrentWorkingLayer();

                      currentIconType.getLayers().remove(workingLayer);

                      // The selection moves to the layer before the removed index. For example,
                      // removing index 2 of 4 selects index 1. Removing index 0 keeps index 0,
                      // which now holds the former index 1.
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

                      // The redraw runs only after both the layer list and the working index have
                      // been updated.
                      Util.updateIconPreview(iconPreview, getApplicationContext(),
                          currentIconType, CanvasActivity.this,
                          getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);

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

          new AlertDialog.Builder(CanvasActivity.this).setMessage("Are you sure you want to copy this layer?")
              .setCancelable(false)
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                  if (currentIconType != null) {
                    int currentWorkingLayer = currentIconType.getCurrentWorkingLayer();

                    LayerObject cloneObject = currentIconType.getLayers().get(currentWorkingLayer).clone();

                    // The clone is inserted right after its source and becomes the working layer.
                    // For example, working layer 2 puts the copy at index 3, shifts the old index
                    // 3 and later up by one, and checks row 3 in the list.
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

      // This is read once, when showLayerView runs. The touch handler below keeps this value for
      // its pressed icon, while the click handler reads the layer's current lock state on each
      // tap. currentIconType and its working layer must be non-null here, as nothing checks them.
      final boolean isLocked = currentIconType.getCurrentWorkingLayerObject().isLocked();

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
          // isLocked above stays fixed.
          if (currentIconType.getCurrentWorkingLayerObject().isLocked()) {
            Drawable icondraw = Util.convertDrawableToGrayScale(
                getResources().getDrawable(R.drawable.ic_lock_open_white_24dp),
                0xffFFFFFF);
            lockButton.setImageDrawable(icondraw);
            currentIconType.getCurrentWorkingLayerObject().setIsLocked(false);
            unlockLayers();
          } else {
            Drawable icondraw = Util.convertDrawableToGrayScale(
                getResources().getDrawable(R.drawable.ic_lock_white_24dp),
                0xffFFFFFF);

            lockButton.setImageDrawable(icondraw);
            currentIconType.getCurrentWorkingLayerObject().setIsLocked(true);
            // The flag is set on the layer before lockLayers runs, so the layer state and the
            // disabled controls agree.
            lockLayers();
          }
        }
      });
    }

    if (showHideLayerButton != null) {

      // As with the lock state, this is captured once for the touch feedback and re-read on every
      // click. The icon shows the action a tap performs, so a visible layer gets the "visibility
      // off" icon. The lock button instead shows the current state.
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
          if (currentIconType.getCurrentWorkingLayerObject().isVisible()) {
            Drawable icondraw = Util.convertDrawableToGrayScale(
                getResources().getDrawable(R.drawable.ic_visibility_white_24dp),
                0xffFFFFFF);
            showHideLayerButton.setImageDrawable(icondraw);
            // Showing or hiding a layer redraws the preview straight away. Locking changes only
            // the controls and does not redraw.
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
   * Disables every editing control for the current layer, including delete and copy. lockButton
   * and showHideLayerButton stay enabled, so a locked layer can still be unlocked or hidden. All
   * fields used here must already be bound, since none is null-checked.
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

}
