package mask.layer.kali.ari.com.layermask;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A project: its layers, bottom first, and the filter and effect laid over the whole artwork. The
 * id is the database key (0 until first saved); the last-updated date stays null until then.
 */
public class IconSample implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String iconName;
    private String lastUpdatedDate;
    private LinkedList<LayerObject> layers = new LinkedList<LayerObject>();
    private int currentWorkingLayer;
    private String filter;
    private String effect;

    public IconSample() {
    }

    public IconSample(String iconName) {
        this.iconName = iconName;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public String getLastUpdatedDate() { return lastUpdatedDate; }
    public void setLastUpdatedDate(String lastUpdatedDate) { this.lastUpdatedDate = lastUpdatedDate; }
    public LinkedList<LayerObject> getLayers() { return layers; }
    public void setLayers(LinkedList<LayerObject> layers) { this.layers = layers; }
    public void addLayer(LayerObject layer) { layers.add(layer); }
    public int getCurrentWorkingLayer() { return currentWorkingLayer; }
    public void setCurrentWorkingLayer(int currentWorkingLayer) { this.currentWorkingLayer = currentWorkingLayer; }

    public LayerObject getCurrentWorkingLayerObject() {
        return layers.get(currentWorkingLayer);
    }

    public String getFilter() { return filter; }
    public void setFilter(String filter) { this.filter = filter; }
    public String getEffect() { return effect; }
    public void setEffect(String effect) { this.effect = effect; }
}
