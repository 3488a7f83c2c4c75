/*
 * Checks the gallery grid adapter: two entries built from PNG files give two item views whose
 * image view ends up with a drawable, and handing the adapter a longer list raises its count.
 */
package info.jalladex.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;
import android.widget.ImageView;

import info.jalladex.slidingmenu.adapter.ListAdapterForGallery;
import info.jalladex.slidingmenu.model.GalleryData;

import java.util.ArrayList;

import org.junit.Test;

public class GalleryTest extends AppTestBase {

    @Test
    public void showsOneImagePerGalleryData() throws Exception {
        start();
        ArrayList<GalleryData> images = new ArrayList<GalleryData>();
        for (int i = 0; i < 2; i++) {
            images.add(new GalleryData("file://" + pngFile(8 + i).getAbsolutePath()));
        }
        GridView grid = new GridView(activity);
        ListAdapterForGallery adapter = new ListAdapterForGallery(activity, R.layout.grid_item_layout, images);
        grid.setAdapter(adapter);
        assertEquals(2, adapter.getCount());
        for (int i = 0; i < 2; i++) {
            final ImageView image = adapter.getView(i, null, grid).findViewById(R.id.gallery_imageview_img);
            // The drawable is polled for rather than asserted at once, because the image may be
            // set after getView returns.
            waitFor("image " + i, () -> image.getDrawable() != null);
            assertNotNull(image.getDrawable());
        }
        // The list is copied before the first entry is added again, so setGridData gets a
        // different list object; a duplicate still counts as its own item, taking the count from 2
        // to 3.
        images = new ArrayList<GalleryData>(images);
        images.add(images.get(0));
        adapter.setGridData(images);
        assertEquals(3, adapter.getCount());
    }
}
