/*
 * Checks that setBool and the two-argument setInt arrive as setInt calls with quiet false, and
 * that a MemorySpot's ids join its ip and target.
 */
package selrevio.sim;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VirtualSpotTest {

    @Test
    public void setBoolAndSetIntLandAsSetIntNotQuiet() {
        List<String> calls = new ArrayList<>();
        VirtualSpot spot = new MemorySpot(5) {
            @Override
            public void setInt(int code, int value, boolean quiet) {
                calls.add(code + "=" + value + (quiet ? " quiet" : ""));
                super.setInt(code, value, quiet);
            }
        };
        // true is expected as 1 and false as 0.
        spot.setBool(1, true);
        spot.setBool(1, false);
        spot.setInt(2, 42);
        assertEquals(List.of("1=1", "1=0", "2=42"), calls);
        assertEquals(42, spot.getInt(2, 0));
        assertEquals("memory:5", spot.getIpPort());
        assertEquals("memory#5", spot.getIdGlobal());
    }
}
