package com.velsara.utility.pluscodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.openlocationcode.OpenLocationCode.CodeArea;

import org.junit.Test;

/** Plus codes as the map makes them from a point and CreatePool turns them back into one. */
public class OpenLocationCodeTest {

    @Test
    public void pointEncodesToItsCodeAndDecodesBackToAnAreaAroundIt() {
        String code = new OpenLocationCode(12.9716, 77.5946).getCode();
        assertEquals("7J4VXHCV+JR", code);

        CodeArea area = new OpenLocationCode(code).decode();
        assertTrue(area.getSouthLatitude() <= 12.9716 && 12.9716 < area.getNorthLatitude());
        assertTrue(area.getWestLongitude() <= 77.5946 && 77.5946 < area.getEastLongitude());
        assertEquals(code, new OpenLocationCode(area.getCenterLatitude(), area.getCenterLongitude()).getCode());
    }
}
