/*
 * Checks the writes of LocationTableRepository and LocationImageTableRepository, which finish
 * asynchronously, so each test waits through Screen.waitFor for the expected rows before
 * asserting. emptyTables runs before every test and deletes both tables. place fills a row with a
 * fixed plus code and fixed coordinates, so tests vary only the server id and title, and image
 * links an image to a place through its location id string.
 */
package com.velsara.database.repositeries;

import com.velsara.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velsara.database.DatabaseHelper;
import com.velsara.database.tables.LocationImageTable;
import com.velsara.database.tables.LocationTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Favourite places and their images in Room, as the save, edit and list screens write them. */
@RunWith(RobolectricTestRunner.class)
public class LocationRepositoriesTest {

    private LocationTableRepository locations;
    private LocationImageTableRepository images;

    @Before
    public void emptyTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        locations = new LocationTableRepository(app);
        images = new LocationImageTableRepository(app);
        locations.deleteAll();
        images.deleteAll();
        // Only the image list of location 5 is polled, since that is the location whose images the
        // first test counts.
        Screen.waitFor(() -> locations.getLocationList().isEmpty() && images.getLocationImageList(5).isEmpty());
    }

    @Test
    public void savedPlaceIsListedWithItsImages() throws Exception {
        LocationTable home = place("5", "Home");
        home.setPublic(true);
        home.setType(3);
        // The images are also stored as a JSON string column on the place, separate from the rows
        // in the image table.
        home.setImages("[{\"imageId\":6,\"imageName\":\"uploads/7-a.png\",\"locationId\":5}]");
        locations.insert(home);
        images.insert(Arrays.asList(image("6", "5", "uploads/7-a.png"), image("8", "5", "uploads/9-b.png")));
        // Both conditions are awaited because the place insert and the image insert finish
        // independently.
        Screen.waitFor(() -> locations.getLocationList().size() == 1 && images.getLocationImageList(5).size() == 2);

        LocationTable stored = locations.getLocationList().get(0);
        assertEquals("5", stored.getServerId());
        assertEquals("Home", stored.getTitle());
        assertEquals("7J4VXHCV+JR", stored.getPozCode());
        assertEquals("12.9716", stored.getLatitude());
        assertEquals(3, stored.getType());
        assertEquals(home.getImages(), stored.getImages());
        // getLocationList(boolean) filters on the public flag, so this public place appears only
        // for true.
        assertEquals(1, locations.getLocationList(true).size());
        assertTrue(locations.getLocationList(false).isEmpty());
        List<LocationImageTable> stored5 = images.getLocationImageList(5);
        // Location 5's images come back in insertion order: the first path, then server id "8".
        assertEquals("uploads/7-a.png", stored5.get(0).getPath());
        assertEquals("8", stored5.get(1).getServerId());
        assertTrue(images.getLocationImageList(6).isEmpty());
        // The DAO count for location 5 agrees with the list size of 2.
        assertEquals(2, DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).locationImageDao().getLocationImageCount(5));
    }

    @Test
    public void aListOfPlacesIsStoredWhole() throws Exception {
        // Inserting an empty list adds nothing; the wait for exactly 2 rows would not end if it
        // had added any.
        locations.insert(Collections.<LocationTable>emptyList());
        locations.insert(Arrays.asList(place("5", "Home"), place("6", "Office")));
        Screen.waitFor(() -> locations.getLocationList().size() == 2);
        assertEquals("Office", find("6").getTitle());
    }

    @Test
    public void insertOrUpdateReplacesTheRowWithTheSameServerId() throws Exception {
        locations.insertOrUpdate(place("7", "Home"));
        images.insertOrUpdate(image("6", "7", "uploads/a.png"));
        Screen.waitFor(() -> locations.getLocationList().size() == 1 && images.getLocationImageList(7).size() == 1);

        // insertOrUpdate is keyed on server id: the second "7" replaces the title, "8" adds a row,
        // and image "6" replaces its path.
        locations.insertOrUpdate(place("7", "Office"));
        locations.insertOrUpdate(place("8", "Gym"));
        images.insertOrUpdate(image("6", "7", "uploads/b.png"));
        // The new title and path are awaited because the replacements land asynchronously, while
        // the size of 2 may already hold before they do.
        Screen.waitFor(() -> locations.getLocationList().size() == 2 && find("7").getTitle().equals("Office")
                && images.getLocationImageList(7).get(0).getPath().equals("uploads/b.png"));
        assertEquals("Gym", find("8").getTitle());
        assertEquals(1, images.getLocationImageList(7).size());
    }

    private LocationTable find(String serverId) {
        LocationTable found = null;
        for (LocationTable row : locations.getLocationList())
            if (serverId.equals(row.getServerId())) {
                // The assertion fails if a second row with the same server id turns up; find
                // returns null when no row matches.
                assertEquals("one row per server id", null, found);
                found = row;
            }
        return found;
    }

    private static LocationTable place(String serverId, String title) {
        LocationTable place = new LocationTable();
        place.setServerId(serverId);
        place.setTitle(title);
        place.setPozCode("7J4VXHCV+JR");
        place.setLatitude("12.9716");
        place.setLongitude("77.5946");
        return place;
    }

    private static LocationImageTable image(String serverId, String locationId, String path) {
        LocationImageTable image = new LocationImageTable();
        image.setServerId(serverId);
        image.setLocationId(locationId);
        image.setPath(path);
        return image;
    }
}
