/*
 * Checks the application's start state under Robolectric. The location type list holds 27 entries,
 * and the preference, tracker, typeface and context statics are all set. POZApp.getType maps an
 * index to a type and a name back to its index. Lookup by name is exact and case-sensitive and
 * falls back to index 0, while an index past the list throws.
 */
package com.velsara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velsara.modal.ClsLocationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's location types: the rules that every type picker and map pin rests on. */
@RunWith(RobolectricTestRunner.class)
public class POZAppTest {

    @Test
    public void applicationStartFillsTypesFontsAndPreferences() {
        assertEquals(27, POZApp.list.size());
        assertNotNull(POZApp.preferenceData);
        assertNotNull(POZApp.tracker);
        assertNotNull(POZApp.TYPEFACE_BOLD);
        assertNotNull(POZApp.TYPEFACE_THIN);
        assertNotNull(POZApp.CONTEXT);
    }

    @Test
    public void typesAreFoundByIndexAndByExactName() {
        ClsLocationType airport = POZApp.getType(1);
        assertEquals("Airport", airport.getName());
        assertEquals(R.drawable.pin_airport, airport.getIcon());
        assertEquals(26, POZApp.getType("Wild Park"));
        assertEquals(1, POZApp.getType(POZApp.getType(1).getName()));
    }

    @Test
    public void unknownOrMiscasedNameFallsBackToPozLocation() {
        assertEquals(0, POZApp.getType("Space port"));
        assertEquals(0, POZApp.getType("airport"));
        assertEquals("POZ Location", POZApp.getType(0).getName());
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void indexPastTheLastTypeThrows() {
        // The 27 types occupy indexes 0 to 26, so 27 is one past the last.
        POZApp.getType(27);
    }
}
