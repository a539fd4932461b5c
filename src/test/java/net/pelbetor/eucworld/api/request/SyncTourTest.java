/*
 * Checks the JSON that Gson makes from a SyncTour request. The first request is built with true
 * and two points. It carries the tour's title and time zone under "tour", and its points under
 * "dataPoints" as one array per series. The second is built with false and null points, and
 * carries the title but neither the time zone nor a dataPoints member. Entities come from
 * TestDb.make, so every field the pairs leave out is zero, false, "" or null.
 */
package net.pelbetor.eucworld.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.ride.DataPoint;
import app.ride.Tour;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import net.pelbetor.eucworld.db.TestDb;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SyncTourTest {
    static Tour tour(String title) throws Exception {
        // Each pair is a constructor index and its value. The time zone and title read back by the
        // assertions are set here, and the title is a parameter so the two requests can differ in
        // it.
        return TestDb.make(Tour.class, 0, 7, 5, 3, 8, "en_GB", 9, "Europe/Warsaw", 13, title, 22, 1.23456f,
                31, 1_600_000_000_000L, 32, 1_600_000_020_000L);
    }

    /**
     * Working on a JsonObject tree lets the assertions test whether a member is present at all,
     * not only what its value is.
     */
    static JsonObject json(SyncTour request) {
        return new Gson().toJsonTree(request).getAsJsonObject();
    }

    @Test
    public void descriptiveFieldsGoOnlyWhenChangedAndPointsGoColumnWise() throws Exception {
        List<DataPoint> points = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Point i gets 52.123456789 + i at index 4 and 1_600_000_000_000 + 10_000 × i at index
            // 16. The second point's value there is therefore 1_600_000_010_000, the number the
            // "gts" check expects.
            points.add(TestDb.make(DataPoint.class, 0, 7, 1, 1_600_000_000_000L, 2, 1, 3, 1_600_000_000_000L + i,
                    4, 52.123456789 + i, 16, 1_600_000_000_000L + 10_000L * i));
        }
        JsonObject first = json(new SyncTour(tour("Evening"), points, true));
        assertEquals("Evening", first.getAsJsonObject("tour").get("title").getAsString());
        assertEquals("Europe/Warsaw", first.getAsJsonObject("tour").get("timeZoneId").getAsString());
        JsonObject columns = first.getAsJsonObject("dataPoints");
        // The zero tolerance demands the exact double 52.1234568, which is the first point's
        // 52.123456789 cut to seven decimal places.
        assertEquals(52.1234568, columns.getAsJsonArray("gla").get(0).getAsDouble(), 0);
        assertEquals(1_600_000_010_000L, columns.getAsJsonArray("gts").get(1).getAsLong());
        // Series with no values at all are left out.
        assertFalse(columns.has("vsp"));

        // The same tour again: only what changed is sent, and no points when there are none.
        JsonObject again = json(new SyncTour(tour("Night"), null, false));
        assertEquals("Night", again.getAsJsonObject("tour").get("title").getAsString());
        // The tour still has its time zone, so the missing member shows it was left out under
        // false, not that it was empty.
        assertFalse(again.getAsJsonObject("tour").has("timeZoneId"));
        // Gson leaves out members whose value is null by default, so get returns null here rather
        // than a JsonNull.
        assertNull(again.get("dataPoints"));
    }
}
