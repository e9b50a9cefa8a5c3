/*
 * Builds Mapbox LegStep values by hand and checks the Persian text and icon label that
 * InstructionBuilder gives each step, then checks that InstructionFormatter words a named
 * roundabout and an off ramp the same way. The expected strings are compared exactly, spacing
 * included.
 */
package ir.norsaria.app.place_info.view.navigation.instruction;

import static org.junit.Assert.assertEquals;

import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.StepManeuver;
import com.mapbox.services.android.navigation.v5.instruction.InstructionFormatter;

import ir.norsaria.app.trip.route.RouteSegment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Persian step texts of a route (first, a turn, a roundabout, last). */
@RunWith(RobolectricTestRunner.class)
public class InstructionBuilderTest {

    /**
     * Each step sits at the same point with the same distance, duration and weight, so only the
     * maneuver type, modifier, exit and street name can change the text.
     */
    private static LegStep step(String type, String modifier, Integer exit, String name) {
        StepManeuver maneuver = StepManeuver.builder().rawLocation(new double[]{51.42, 35.70})
                .type(type).modifier(modifier).exit(exit).build();
        return LegStep.builder().distance(250).duration(60).weight(60).mode("driving")
                .name(name).maneuver(maneuver).build();
    }

    @Test
    public void eachStepGetsTheTextAndIconOfItsManeuver() {
        // Steps are passed in route order, and the output is read by index, one segment per step.
        List<RouteSegment> segments = new InstructionBuilder().buildInstructions(Arrays.asList(
                step("depart", null, null, "خیابان آزادی"),
                step("turn", "right", null, "خیابان ولیعصر"),
                step("roundabout", "right", 2, "بلوار کشاورز"),
                step("arrive", "left", null, "خیابان فاطمی")));

        assertEquals("از خیابان آزادی حرکت کنید", segments.get(0).getInstruction());
        assertEquals("ic_location", segments.get(0).getLabel());
        // A right turn names the street it enters.
        assertEquals("به سمت راست پیچیده و وارد خیابان ولیعصر شوید", segments.get(1).getInstruction());
        assertEquals("sharp_right_turn", segments.get(1).getLabel());
        // Exit 2 gives the word for second, and the street the roundabout leads into is named.
        assertEquals(" وارد میدان شوید و از خروجی دوم  در بلوار کشاورز ادامه دهید", segments.get(2).getInstruction());
        assertEquals("roundabout_exit", segments.get(2).getLabel());
        assertEquals("به مقصد رسیدید", segments.get(3).getInstruction());
        assertEquals("destination", segments.get(3).getLabel());
    }

    @Test
    public void aRoundaboutWithoutAStreetAndARampWithoutARoadAreWordedByWhatTheyHave() {
        // toBuilder keeps the roundabout maneuver and exit, and an empty name makes the text use
        // the roundabout's own name instead of a street.
        LegStep rotary = step("roundabout", "right", 2, "").toBuilder().rotaryName("میدان انقلاب").build();
        // With no street name, the ramp text names its destinations instead.
        LegStep ramp = step("off ramp", "left", null, null).toBuilder().destinations("کرج").build();
        List<RouteSegment> segments = new InstructionBuilder().buildInstructions(Arrays.asList(
                step("depart", null, null, "خیابان آزادی"), rotary, step("arrive", "left", null, "")));
        assertEquals("وارد میدان انقلاب شوید و از خروجی دوم  خارج شوید", segments.get(1).getInstruction());

        // The turn-by-turn formatter words the same steps alike.
        assertEquals("وارد میدان انقلاب شوید و از خروجی دوم  خارج شوید", InstructionFormatter.getInstruction(rotary));
        // A left off ramp with destinations words where to continue, not a road name.
        assertEquals("از سمت چپ خارج شوید و در کرج ادامه دهید", InstructionFormatter.getInstruction(ramp));
    }
}
