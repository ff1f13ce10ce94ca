/*
 * Runs DBUtils's static record functions on IconSample projects in one sequence of save, fetch,
 * update in place, clone and delete; each step depends on the rows left by the step before. A
 * second test checks that changes to a LayerObject clone do not reach the original. Robolectric
 * runs both tests on the JVM with an Android environment.
 */
package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mask.layer.kali.ari.com.layermask.IconSample;
import mask.layer.kali.ari.com.layermask.LayerObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    @Test
    public void saveUpdateFetchCloneDelete() {
        IconSample icon = new IconSample("first");
        // A default layer at position 0, the one later given hue 20.
        icon.addLayer(new LayerObject());
        LayerObject text = new LayerObject(1);
        text.setForeType("text");
        text.setTextValue("Hi");
        text.setBrightness(70);
        icon.addLayer(text);
        icon.setFilter("SEPIA.png");

        // Saving returns the row key and stamps the project with today's date in dd-MMM-yy form.
        long key = DBUtils.saveRecord(icon);
        assertEquals(new SimpleDateFormat("dd-MMM-yy").format(new Date()), icon.getLastUpdatedDate());

        IconSample saved = DBUtils.fetchItemById(key);
        assertEquals(key, saved.getId());
        assertEquals("first", saved.getIconName());
        assertEquals(icon.getLastUpdatedDate(), saved.getLastUpdatedDate());
        assertEquals("SEPIA.png", saved.getFilter());
        // Layers come back in the order they were added, with their changed values.
        assertEquals(2, saved.getLayers().size());
        assertEquals("Hi", saved.getLayers().get(1).getTextValue());
        assertEquals(70, saved.getLayers().get(1).getBrightness());

        // A saved project is updated in its row, not added again.
        saved.setIconName("renamed");
        saved.getLayers().get(0).setHue(20);
        // The same key comes back, and below the row count stays at one with the new name and hue.
        assertEquals(key, DBUtils.saveRecord(saved));
        ArrayList<IconSample> all = DBUtils.getAllRecords();
        assertEquals(1, all.size());
        assertEquals("renamed", all.get(0).getIconName());
        assertEquals(20, all.get(0).getLayers().get(0).getHue());

        // The clone gets a new id and follows the original in getAllRecords, with the same name
        // and layers.
        DBUtils.cloneRecordById(all.get(0));
        all = DBUtils.getAllRecords();
        assertEquals(2, all.size());
        IconSample copy = all.get(1);
        assertNotEquals(key, copy.getId());
        assertEquals("renamed", copy.getIconName());
        assertEquals("Hi", copy.getLayers().get(1).getTextValue());

        // Deleting by the first key leaves only the copy, and fetching a deleted key gives null.
        DBUtils.deleteRecordById(key);
        all = DBUtils.getAllRecords();
        assertEquals(1, all.size());
        assertEquals(copy.getId(), all.get(0).getId());
        assertNull(DBUtils.fetchItemById(key));
    }

    @Test
    public void layerCopyIsIndependent() {
        LayerObject layer = new LayerObject();
        layer.setForeType("clipart");
        layer.setSvgPath("a.png");
        layer.setRotateAngle(30);

        // The copy starts with every value of the original and then has three fields changed.
        LayerObject copy = layer.clone();
        copy.setSvgPath("b.png");
        copy.setRotateAngle(90);
        copy.setVisible(false);

        assertEquals("clipart", copy.getForeType());
        assertEquals("a.png", layer.getSvgPath());
        assertEquals(30, layer.getRotateAngle());
        assertTrue(layer.isVisible());
    }
}
