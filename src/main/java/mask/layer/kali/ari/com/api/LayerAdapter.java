/*
 * Binds the canvas's layers to list rows. Each row shows the layer's thumbnail and a label made
 * from its position and content type. The thumbnail is whatever the last render with thumbnails
 * stored on the layer.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

import mask.layer.kali.ari.com.layermask.IconSample;
import mask.layer.kali.ari.com.layermask.LayerObject;
import mask.layer.kali.ari.com.layermask.R;

/**
 * Rows of the canvas's layer list: the layer's last rendered thumbnail, its number and content
 * type, and the handle that drags it to another place.
 */
public class LayerAdapter extends ArrayAdapter<LayerObject> {
    private int resource;
    IconSample icon;

    /**
     * The list is shown as it is, so it must hold LayerObjects; changes to it appear after
     * notifyDataSetChanged.
     */
    public LayerAdapter(Context context, int resource, LinkedList listOfLayers, IconSample icon) {
        super(context, resource, listOfLayers);
        this.resource = resource;
        this.icon = icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused for other positions.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        LayerObject layer = getItem(position);
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        // The 96-pixel-wide copy Util stores when rendering with thumbnails; null, for a hidden or
        // empty layer or one never rendered that way, clears the image.
        thumbnail.setImageBitmap(layer.getLoadedLayerPng());
        // Numbering starts at 1 from the bottom layer, for example position 1 of a text layer
        // reads "Layer 2 : text".
        name.setText("Layer " + (position + 1) + " : " + layer.getForeType());
        return convertView;
    }
}
