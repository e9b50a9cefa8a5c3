/*
 * Builds a list of RouteSegment entries from Mapbox Directions LegStep objects, each usually
 * holding a Persian instruction sentence, a short label, the step's formatted distance and its
 * remaining-time text. buildInstructions walks the steps in order and gives the first and last
 * steps fixed departure and arrival text. For each middle step it joins the maneuver type and
 * modifier through typeModifier, mapManeuver turns that pair into an internal key, and a second
 * switch on the key sets the label and picks the sentence, mostly by whether the step has a street
 * name. ordinalName supplies the exit word for roundabouts, and isBlank makes the null-or-empty
 * text checks.
 */
package ir.norsaria.app.place_info.view.navigation.instruction;

import android.text.TextUtils;

import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.services.android.navigation.v5.utils.DistanceFormatter;
import com.mapbox.services.android.navigation.v5.utils.time.TimeFormatter;

import ir.norsaria.app.App;
import ir.norsaria.app.trip.route.RouteSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so one instance can serve any number of calls; each result depends only on the
 * arguments and on the application Context read through App.Companion.
 */
public final class InstructionBuilder {
    // Maps a maneuver type and modifier to the key of its instruction; unknown pairs give an empty string.
    private final String mapManeuver(String type, String modifier) {
        // typeModifier joins with a hyphen, so type "turn" and modifier "sharp right" give
        // "turn-sharp right". A null modifier becomes the text null through string concatenation,
        // so "depart-" matches only when the modifier is the empty string, and a null pair gives
        // "null-null", which reaches the final return.
        String label = typeModifier(type, modifier);

        // A switch on a String throws for null, but the concatenation above never yields null, so
        // null inputs cannot throw here. Labels are compared with equals, so case and inner spaces
        // such as those in "end of road" must match exactly.
        switch (label) {
            // For turns, plain and sharp directions share the sharp key: both turn-right and
            // turn-sharp right give sharp-right-turn, while only the slight modifiers get the
            // slight keys.
            case "turn-sharp right":
                return "sharp-right-turn";
            case "turn-sharp left":
                return "sharp-left-turn";
            case "turn-right":
                return "sharp-right-turn";
            case "turn-straight":
                return "straight";
            case "turn-left":
                return "sharp-left-turn";
            case "turn-slight right":
                return "slight-right";
            case "turn-slight left":
                // Several pairs return this same key: continue with any left modifier, fork-left,
                // fork-slight left, and the slight left of turn, new name and notification.
                return "slight\u202c\u202c-left";
            case "turn-uturn":
                return "\u202b\u202auturn\u202c\u202c";

            // Every continue modifier collapses to straight, uturn or a slight key; here sharp
            // continues get the slight keys, not the sharp-turn keys.
            case "continue-straight":
                return "straight";
            case "continue-left":
                return "slight\u202c\u202c-left";
            case "continue-right":
                return "slight-right";
            case "continue-sharp left":
                return "slight\u202c\u202c-left";
            case "continue-sharp right":
                return "slight-right";
            case "continue-slight left":
                return "slight\u202c\u202c-left";
            case "continue-slight right":
                return "slight-right";
            case "continue-uturn":
                return "\u202b\u202auturn\u202c\u202c";

            // Most depart, arrive and use lane pairs return the empty key, which buildInstructions
            // leaves without label or instruction. Only middle steps are mapped, so these cases
            // apply only when such a maneuver is neither first nor last in the list.
            case "depart-":
                return "straight";
            case "depart-left":
                return "";
            case "depart-right":
                return "";
            case "depart-straight":
                return "";
            case "depart-sharp left":
                return "";
            case "depart-sharp right":
                return "";
            case "depart-slight left":
                return "";
            case "depart-slight right":
                return "";
            case "depart-uturn":
                return "";



            case "arrive-left":
                return "";
            case "arrive-right":
                return "";
            case "arrive-straight":
                return "";
            case "arrive-sharp left":
                return "";
            case "arrive-sharp right":
                return "";
            case "arrive-slight left":
                return "";
            case "arrive-slight right":
                return "";
            case "arrive-uturn":
                return "";



            // end of road-straight gives the empty key, while every other end of road modifier
            // picks a sharp turn key by side, or the uturn key; slight modifiers also map to the
            // sharp keys here.
            case "end of road-straight":
                return "";
            case "end of road-right":
                return "sharp-right-turn";
            case "end of road-left":
                return "sharp-left-turn";
            case "end of road-slight right":
                return "sharp-right-turn";
            case "end of road-slight left":
                return "sharp-left-turn";
            case "end of road-sharp right":
                return "sharp-right-turn";
            case "end of road-sharp left":
                return "sharp-left-turn";
            case "end of road-uturn":
                return "\u202b\u202auturn\u202c\u202c";



            // fork-uturn returns the empty key; the other fork modifiers split by side between the
            // slight and sharp keys.
            case "fork-straight":
                return "straight";
            case "fork-right":
                return "slight-right";



            case "fork-left":
                return "slight\u202c\u202c-left";
            case "fork-slight right":
                return "slight-right";
            case "fork-slight left":
                return "slight\u202c\u202c-left";
            case "fork-sharp right":
                return "sharp-right-turn";
            case "fork-sharp left":
                return "sharp-left-turn";
            case "fork-uturn":
                return "";



            // Merge keys depend only on side: left, sharp left and slight left all give
            // merge-left, while straight and uturn give the empty key.
            case "merge-left":
                return "merge-left";
            case "merge-right":
                return "merge-right";
            case "merge-straight":
                return "";
            case "merge-sharp right":
                return "merge-right";
            case "merge-sharp left":
                return "merge-left";
            case "merge-slight right":
                return "merge-right";
            case "merge-slight left":
                return "merge-left";
            case "merge-uturn":
                return "";


            // on ramp-straight returns ramp-straight, which buildInstructions handles as a case of
            // its own, separate from off-ramp-straight.
            case "on ramp-straight":
                return "ramp-straight";
            case "on ramp-left":
                return "on-ramp-left";
            case "on ramp-right":
                return "on-ramp-right";
            case "on ramp-sharp left":
                return "on-ramp-left";
            case "on ramp-sharp right":
                return "on-ramp-right";
            case "on ramp-slight left":
                return "on-ramp-left";
            case "on ramp-slight right":
                return "on-ramp-right";
            case "on ramp-uturn":
                return "";



            // The right-side off ramp key carries bidi marks around its hyphen and before right,
            // while the left and straight keys are plain ASCII.
            case "off ramp-straight":
                return "off-ramp-straight";
            case "off ramp-left":
                return "off-ramp-left";
            case "off ramp-right":
                return "off-ramp\u202c\u202c-\u202b\u202aright";
            case "off ramp-sharp left":
                return "off-ramp-left";
            case "off ramp-sharp right":
                return "off-ramp\u202c\u202c-\u202b\u202aright";
            case "off ramp-slight left":
                return "off-ramp-left";
            case "off ramp-slight right":
                return "off-ramp\u202c\u202c-\u202b\u202aright";
            case "off ramp-uturn":
                return "";



            // new name steps use the same keys as turn for left, right and sharp modifiers, so a
            // street-name change still gets a turn label when its modifier has a side.
            case "new name-straight":
                return "straight";
            case "new name-left":
                return "sharp-left-turn";
            case "new name-right":
                return "sharp-right-turn";
            case "new name-sharp left":
                return "sharp-left-turn";
            case "new name-sharp right":
                return "sharp-right-turn";
            case "new name-slight left":
                return "slight\u202c\u202c-left";
            case "new name-slight right":
                return "slight-right";
            case "new name-uturn":
                return "\u202b\u202auturn\u202c\u202c";



            // notification pairs return exactly the same keys as new name pairs for every
            // modifier.
            case "notification-straight":
                return "straight";
            case "notification-left":
                return "sharp-left-turn";
            case "notification-right":
                return "sharp-right-turn";
            case "notification-sharp left":
                return "sharp-left-turn";
            case "notification-sharp right":
                return "sharp-right-turn";
            case "notification-slight left":
                return "slight\u202c\u202c-left";
            case "notification-slight right":
                return "slight-right";
            case "notification-uturn":
                return "\u202b\u202auturn\u202c\u202c";



            // Every rotary and roundabout modifier maps to the single roundabout key; the side is
            // dropped, and buildInstructions uses the exit number from maneuver().exit() instead.
            case "rotary-straight":
                return "roundabout";
            case "rotary-left":
                return "roundabout";
            case "rotary-right":
                return "roundabout";
            case "rotary-sharp left":
                return "roundabout";
            case "rotary-sharp right":
                return "roundabout";
            case "rotary-slight left":
                return "roundabout";
            case "rotary-slight right":
                return "roundabout";
            case "rotary-uturn":
                return "roundabout";



            case "roundabout-straight":
                return "roundabout";
            case "roundabout-left":
                return "roundabout";
            case "roundabout-right":
                return "roundabout";
            case "roundabout-sharp left":
                return "roundabout";
            case "roundabout-sharp right":
                return "roundabout";
            case "roundabout-slight left":
                return "roundabout";
            case "roundabout-slight right":
                return "roundabout";
            case "roundabout-uturn":
                return "roundabout";


            // Leaving a rotary or roundabout ignores the modifier and always yields
            // roundabout-exit.
            case "exit rotary-straight":
                return "roundabout-exit";
            case "exit rotary-left":
                return "roundabout-exit";
            case "exit rotary-right":
                return "roundabout-exit";
            case "exit rotary-sharp left":
                return "roundabout-exit";
            case "exit rotary-sharp right":
                return "roundabout-exit";
            case "exit rotary-slight left":
                return "roundabout-exit";
            case "exit rotary-slight right":
                return "roundabout-exit";
            case "exit rotary-uturn":
                return "roundabout-exit";



            case "exit roundabout-straight":
                return "roundabout-exit";
            case "exit roundabout-left":
                return "roundabout-exit";
            case "exit roundabout-right":
                return "roundabout-exit";
            case "exit roundabout-sharp left":
                return "roundabout-exit";
            case "exit roundabout-sharp right":
                return "roundabout-exit";
            case "exit roundabout-slight left":
                return "roundabout-exit";
            case "exit roundabout-slight right":
                return "roundabout-exit";
            case "exit roundabout-uturn":
                return "roundabout-exit";


            // Every use lane pair returns the empty key.
            case "use lane-straight":
                return "";
            case "use lane-left":
                return "";
            case "use lane-right":
                return "";
            case "use lane-sharp left":
                return "";
            case "use lane-sharp right":
                return "";
            case "use lane-slight left":
                return "";
            case "use lane-slight right":
                return "";
            case "use lane-uturn":
                return "";




            // roundabout turn pairs keep the side in the key, and slight modifiers share the sharp
            // keys; straight gives the empty key.
            case "roundabout turn-straight":
                return "";
            case "roundabout turn-left":
                return "sharp-left-roundabout";
            case "roundabout turn-right":
                return "sharp-right-roundabout";
            case "roundabout turn-sharp left":
                return "sharp-left-roundabout";
            case "roundabout turn-sharp right":
                return "sharp-right-roundabout";
            case "roundabout turn-slight left":
                return "sharp-left-roundabout";
            case "roundabout turn-slight right":
                return "sharp-right-roundabout";
            case "roundabout turn-uturn":
                return "roundabout-\u202B\u202Auturn";
        }
        // Any pair not listed, including unknown types or null values, reaches this return and is
        // handled like the cases that give the empty key.
        return "";
    }

    /**
     * TextUtils.isEmpty is true only for null or zero length, so a name of a single space counts
     * as present and is inserted into the sentence.
     */
    private boolean isBlank(String street) {
        return TextUtils.isEmpty(street);
    }

    /**
     * Turns a roundabout exit number into a Persian ordinal word. Only 1 through 5 have words;
     * null, 0, negatives and 6 or more give the empty string.
     */
    private final String ordinalName(Integer driveSide) {

        String side = "";
        // Each test checks null before comparing, so the Integer is unboxed only when present;
        // unboxing null would throw NullPointerException.
        if (driveSide != null && driveSide == 1) {
            side = "اول";
        } else if (driveSide != null && driveSide == 2) {
            // The words for 2 to 5 end with a space and the word for 1 does not, so the spacing
            // after the ordinal in the roundabout sentence differs by exit number.
            side = "دوم ";
        } else if (driveSide != null && driveSide == 3) {
            side = "سوم ";
        } else if (driveSide != null && driveSide == 4) {
            side = "چهارم ";
        } else if (driveSide != null && driveSide == 5) {
            side = "پنجم ";
        } else {
            side = "";
        }

        return side;
    }


    /**
     * Uses plain concatenation, so null arguments appear as the text null in the result instead of
     * throwing.
     */
    private final String typeModifier(String type, String modifier) {
        return type + "-" + modifier;
    }

    /**
     * Returns one RouteSegment per step in the same order, so index i of the result describes
     * steps.get(i). An empty list gives an empty result, and a null list throws at steps.size().
     */
    public final ArrayList<RouteSegment>
    buildInstructions(List<? extends LegStep> steps) {
        ArrayList<RouteSegment> routeSegments = new ArrayList<>();
        // Each branch calls steps.get(i) several times instead of keeping the step in a local, so
        // the list is read by index throughout the loop.
        for (int i = 0; i < steps.size(); i++) {
            RouteSegment route = new RouteSegment();
            // Mode is filled from the step's street name, the same value the sentences use, for
            // every step including the first and last.
            route.setMode(steps.get(i).name());
            // Position, not maneuver type, picks the first and last steps. With one step only this
            // branch runs, so that step gets departure text and never arrival text. With two steps
            // there is no middle step and mapManeuver is never called.
            if (i == 0) {
                // When the first step has a name, the sentence embeds it; otherwise a fixed
                // sentence with a leading space is used.
                route.setInstruction(isBlank(steps.get(i).name()) ? " حرکت کنید" : "از " + steps.get(i).name() + " حرکت کنید");
                route.setLabel("ic_location");

            } else if (i == steps.size() - 1) {
                // The arrival text and destination label ignore the last step's maneuver, name and
                // destinations.
                route.setInstruction("به مقصد رسیدید");

                route.setLabel("destination");

            } else {
                // Only middle steps reach the maneuver mapping. The values of maneuver().type() and maneuver().modifier()
                // are joined as type and modifier. The returned key must equal a case label below
                // character for character, including the embedded Unicode bidi formatting marks
                // U+202A to U+202C, or the step falls to the empty or default case.
                switch (mapManeuver(steps.get(i).maneuver().type(), steps.get(i).maneuver().modifier())) {
                    // Each case sets a label and then picks one of two sentences: a fixed one when
                    // name() is null or empty, or one with the name inserted. For example, a
                    // turn-slight right step named X maps to slight-right, gets label
                    // slight_right, and its sentence contains X.
                    case "straight":
                        route.setLabel("straight");

                        if (isBlank(steps.get(i).name())) {
                            // The trailing U+202C pops a directional embedding in the displayed
                            // text; several fixed sentences below end the same way.
                            route.setInstruction("در مسیر مستقیم ادامه دهید\u202c");
                        } else {
                            route.setInstruction("در " + steps.get(i).name() + " ادامه دهید");
                        }
                        break;
                    case "slight-right":
                        route.setLabel("slight_right");
                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("در سمت راست ادامه دهید");
                        } else {
                            route.setInstruction(
                                    "از سمت راست وارد "
                                            + steps.get(i).name() + " شوید");

                        }

                        break;
                    // Matches the uturn key returned for the uturn modifier of turn, continue, end
                    // of road, new name and notification.
                    case "\u202b\u202auturn\u202c\u202c":
                        route.setLabel("uturn");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("دور بزنید\u202c");
                        } else {
                            route.setInstruction("دور بزنید\u202c و در "
                                    + steps.get(i).name() + " ادامه دهید");

                        }
                        break;
                    case "slight\u202c\u202c-left":
                        route.setLabel("slight_left");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("در سمت چپ ادامه دهید");
                        } else {
                            route.setInstruction(
                                    "از سمت چپ وارد "
                                            + steps.get(i).name() + " شوید");
                        }


                        break;
                    // Reached from right, sharp right and slight right at end of road, from
                    // turn-right and turn-sharp right, from fork-sharp right, and from new name or
                    // notification right and sharp right.
                    case "sharp-right-turn":
                        route.setLabel("sharp_right_turn");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("به سمت راست بپیچید\u202c");
                        } else {
                            route.setInstruction("به سمت راست پیچیده و وارد "
                                    + steps.get(i).name() + " شوید");

                        }
                        break;
                    case "sharp-left-turn":
                        route.setLabel("sharp_left_turn");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("به سمت چپ بپیچید\u202c");
                        } else {
                            route.setInstruction("به سمت چپ پیچیده و وارد "
                                    + steps.get(i).name() + " شوید");
                        }

                        break;
                    // Leaving a roundabout reads the name only; with no name a fixed exit sentence
                    // is used, and the exit number is not read in this case.
                    case "roundabout-exit":
                        route.setLabel("roundabout_exit");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("از میدان خارج شوید\u202c");
                        } else {
                            route.setInstruction("وارد " + steps.get(i).name() + " شوید");
                        }

                        break;
                    // The label set here is the literal as written, with bidi marks and a hyphen
                    // after sharp, so it is a different string from the sharp_left_roundabout
                    // label of the next case.
                    case "sharp-right-roundabout":
                        route.setLabel("\u202b\u202asharp-right_roundabout\u202c\u202c");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("در میدان به سمت راست بپیچید\u202c");
                        } else {
                            route.setInstruction(
                                    "در میدان به سمت راست در "
                                            + steps.get(i).name() + " بپیچید\u202c");
                        }

                        break;
                    case "sharp-left-roundabout":
                        route.setLabel("sharp_left_roundabout");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("در میدان به سمت چپ بپیچید\u202c");
                        } else {
                            route.setInstruction(
                                    "در میدان به سمت چپ در "
                                            + steps.get(i).name() + " بپیچید\u202c");
                        }

                        break;


                    // Matches roundabout turn-uturn only. The blank-name sentence is the same text
                    // as in the uturn case, while the named sentence also mentions the roundabout.
                    case "roundabout-\u202b\u202auturn":
                        route.setLabel("roundabout_\u202b\u202auturn\u202c\u202c");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("دور بزنید\u202c");
                        } else {
                            route.setInstruction("در میدان دور بزنید\u202c و در " + steps.get(i).name() + " ادامه دهید");
                        }

                        break;
                    // The on-ramp cases build their text from name() alone; destinations() is read
                    // only by the off-ramp cases.
                    case "on-ramp-right":
                        route.setLabel("on_ramp_right");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction(
                                    "از سمت راست خارج شوید");
                        } else {
                            route.setInstruction(
                                    "از سمت راست وارد " + steps.get(i).name() + " شوید");
                        }

                        break;


                    // ramp-straight comes only from on ramp-straight and, unlike
                    // off-ramp-straight, fills the sentence from name().
                    case "ramp-straight":
                        route.setLabel("ramp_straight");
                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction("از مسیر مستقیم خارج شوید\u202c");
                        } else {
                            route.setInstruction("وارد " + steps.get(i).name() + " شوید");
                        }

                        break;
                    case "on-ramp-left":

                        route.setLabel("on_ramp_left");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction(
                                    "از سمت چپ خارج شوید");
                        } else {
                            route.setInstruction(
                                    "از سمت چپ وارد " + steps.get(i).name() + " شوید");
                        }

                        break;
                    // The exit word comes from maneuver().exit() through ordinalName. Any value outside 1 to
                    // 5, or null, leaves an empty word inside the sentence.
                    case "roundabout":
                        route.setLabel("roundabout_exit");

                        // Computed before the branches because all four sentences use it. Example:
                        // exit 2 gives the second ordinal word, including its trailing space.
                        String exitNumber = ordinalName(steps.get(i).maneuver().exit());
                        // The four branches cover every mix of rotaryName() and name(): both
                        // blank, both present, only name present, and the final else where only
                        // rotaryName is present. For instance, a blank rotaryName with name X
                        // reaches the third branch, which mentions a roundabout without naming it
                        // and continues on X.
                        if (isBlank(steps.get(i).rotaryName()) && isBlank(steps.get(i).name())) {
                            route.setInstruction("وارد میدان شوید و از خروجی \u202c"
                                    + exitNumber + " خارج شوید");
                        } else if (!isBlank(steps.get(i).rotaryName()) && !isBlank(steps.get(i).name())) {
                            route.setInstruction("وارد " + steps.get(i).rotaryName() + " شوید و از خروجی "
                                    + exitNumber + "  در " + steps.get(i).name() + " ادامه دهید");
                        } else if (isBlank(steps.get(i).rotaryName()) && !isBlank(steps.get(i).name())) {
                            route.setInstruction(" وارد میدان شوید و از خروجی "
                                    + exitNumber + " در " + steps.get(i).name() + " ادامه دهید");
                        } else {
                            route.setInstruction("وارد " + steps.get(i).rotaryName() + " شوید و از خروجی "
                                    + exitNumber + " خارج شوید");
                        }

                        break;
                    // merge-left and merge-right build the same sentences and differ only in the
                    // label they set.
                    case "merge-left":

                        route.setLabel("merge_left");

                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction(" وارد معبر می شوید");
                        } else {
                            route.setInstruction("وارد "
                                    + steps.get(i).name() + " می شوید");

                        }
                        break;

                    case "off-ramp-left":

                        route.setLabel("off_ramp_left");
                        // destinations() picks the sentence shape first and name() second.
                        // Example: a blank name with destinations D gives the exit wording with D
                        // appended; name N with destinations D gives the entry wording with N,
                        // then D.
                        if (isBlank(steps.get(i).destinations())) {
                            if (isBlank(steps.get(i).name())) {
                                route.setInstruction("از سمت چپ خارج شوید");
                            } else {
                                route.setInstruction("از سمت چپ وارد "
                                        + steps.get(i).name() + " شوید");
                            }
                        } else {
                            // The ternary chooses between the exit word and entry with the name
                            // inside one sentence, so the destinations clause is added either way.
                            route.setInstruction(
                                    "از سمت چپ " + (isBlank(steps.get(i).name()) ? "خارج" : "وارد " + steps.get(i).name()) + " شوید و در "
                                            + steps.get(i).destinations() + " ادامه دهید");

                        }
                        break;
                    // Reached from off ramp right, sharp right and slight right; the text logic
                    // mirrors off-ramp-left with the right-side words.
                    case "off-ramp\u202c\u202c-\u202b\u202aright":
                        route.setLabel("off_ramp_right");

                        if (isBlank(steps.get(i).destinations())) {
                            if (isBlank(steps.get(i).name())) {
                                route.setInstruction(
                                        "از سمت راست خارج شوید");
                            } else {
                                route.setInstruction(
                                        "از سمت راست وارد " + steps.get(i).name() + " شوید");
                            }
                        } else {
                            route.setInstruction(
                                    "از سمت راست " + (isBlank(steps.get(i).name()) ? "خارج" : "وارد " + steps.get(i).name()) + " شوید و در "
                                            + steps.get(i).destinations() + " ادامه دهید");
                        }

                        break;
                    case "off-ramp-straight":
                        route.setLabel("off_ramp_straight");



                        // This case reads destinations(), not name(), to choose and fill the text.
                        if (isBlank(steps.get(i).destinations())) {
                            route.setInstruction("از مسیر مستقیم خارج شوید\u202c");
                        } else {
                            route.setInstruction("وارد " + steps.get(i).destinations() + " شوید");
                        }

                        break;
                    case "merge-right":
                        route.setLabel("merge_right");


                        if (isBlank(steps.get(i).name())) {
                            route.setInstruction(" وارد معبر می شوید");
                        } else {
                            route.setInstruction("وارد " + steps.get(i).name() + " می شوید");

                        }
                        break;
                    // The empty key leaves label and instruction unset, so these segments carry
                    // only mode, street and location.
                    case "":

                        break;
                    // Any other key also leaves label and instruction unset and continues to the
                    // shared steps below the switch.
                    default:

                }
            }
            // Runs for every step, including the first and last. TimeFormatter turns duration()
            // into remaining-time text using the application Context from App.Companion, and
            // toString flattens the styled text it returns.
            String location = TimeFormatter.formatTimeRemaining(App.Companion.getContext(), steps.get(i).duration()).toString();
            // A new DistanceFormatter is built for every step with "en" and "metric". Its output from formatDistance() goes
            // into the street field, not the instruction.
            DistanceFormatter distanceFormatter = new DistanceFormatter(App.Companion.getContext(), "en", "metric");
            // Each segment stores the formatted distance of its own step, not a running total over
            // earlier steps.
            route.setStreet(distanceFormatter.formatDistance(steps.get(i).distance()).toString());
            // location is already a String, so String.valueOf returns its text unchanged; the
            // location field ends up holding the step's duration text.
            route.setLocation(String.valueOf(location));
            // Segments are appended in step order, which keeps each result index aligned with its
            // step index.
            routeSegments.add(route);

        }

        // The caller gets the new list; this class keeps no reference to it.
        return routeSegments;
    }
}
