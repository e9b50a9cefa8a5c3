/*
 * Turns a route step into one instruction sentence in two stages. getModifierType joins the
 * maneuver type and modifier as "type-modifier" and maps that pair onto a category key.
 * getInstruction then switches on the key and picks a fixed sentence, splicing in the step's name,
 * destinations or rotary name when they are non-empty. The two methods share only these key
 * strings, so each key returned by getModifierType must equal a case label in getInstruction
 * character for character, escapes included; otherwise the step falls through to the generic
 * sentence at the end. No state is kept, and all methods are static.
 */
package com.mapbox.services.android.navigation.v5.instruction;

import com.mapbox.api.directions.v5.models.LegStep;

/**
 * Builds an instruction string for a step from its maneuver type and modifier, inserting step.name(),
 * step.destinations() or step.rotaryName() where they are present.
 */
public class InstructionFormatter {

  /**
   * Null is tested first, so the length check is never reached on a null reference. Any one of the
   * three conditions makes the result true.
   */
  private static Boolean isNullOrEmpty(String string) {
    return ((string == null) || (string == "") || (string.length() == 0));
  }

  /**
   * Only 1 to 5 give a word; any other number, including 0 and negatives, gives "". Some words
   * end in a space and the first does not, so callers' spacing differs by exit number.
   */
  private static String ordinalWord(int number) {
    switch (number) {
      case 1: return "\u0627\u0648\u0644";
      case 2: return "\u062f\u0648\u0645 ";
      case 3: return "\u0633\u0648\u0645 ";
      case 4: return "\u0686\u0647\u0627\u0631\u0645 ";
      case 5: return "\u067e\u0646\u062c\u0645 ";
    }

    // This is the result for exits 0, 6 and above, and negatives, so the roundabout sentences then
    // carry no ordinal, only the literal spaces around it.
    return "";
  }

  /**
   * step.maneuver() must be non-null, since its type and modifier are read before any other check.
   */
  public static String getInstruction(LegStep step) {
    // The key is never null, because getModifierType starts from "" and assigns only literals, so
    // the string switch below cannot throw on it. An unknown pair yields "", which matches no
    // label and reaches the generic sentence.
    String modifierType = getModifierType(step.maneuver().type(), step.maneuver().modifier());


    switch (modifierType) {
      case "sharp-right-turn":
        // Most cases follow one pattern: a null or empty name gives a fixed sentence, and
        // otherwise the name is inserted between fixed words exactly as returned, without
        // trimming.
        if (isNullOrEmpty(step.name())){
          return "\u0628\u0647 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u0628\u067e\u06cc\u0686\u06cc\u062f\u202c";
        }
        else
          return "\u0628\u0647 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u067e\u06cc\u0686\u06cc\u062f\u0647 \u0648 \u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
      case "sharp-left-turn":
        if (isNullOrEmpty(step.name())){
          return "\u0628\u0647 \u0633\u0645\u062a \u0686\u067e \u0628\u067e\u06cc\u0686\u06cc\u062f\u202c";
        }
        else
          return "\u0628\u0647 \u0633\u0645\u062a \u0686\u067e \u067e\u06cc\u0686\u06cc\u062f\u0647 \u0648 \u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
      // Built on the same frame as the sharp-right-roundabout case, with the name placed inside
      // the sentence rather than at its end.
      case "sharp-left-roundabout":
        if (isNullOrEmpty(step.name())){
          return "\u062f\u0631 \u0645\u06cc\u062f\u0627\u0646 \u0628\u0647 \u0633\u0645\u062a \u0686\u067e \u0628\u067e\u06cc\u0686\u06cc\u062f\u202c";
        }
        else
          return "\u062f\u0631 \u0645\u06cc\u062f\u0627\u0646 \u0628\u0647 \u0633\u0645\u062a \u0686\u067e \u062f\u0631 " + step.name() + " \u0628\u067e\u06cc\u0686\u06cc\u062f\u202c";
      case "sharp-right-roundabout":
        if (isNullOrEmpty(step.name())){
          return "\u062f\u0631 \u0645\u06cc\u062f\u0627\u0646 \u0628\u0647 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u0628\u067e\u06cc\u0686\u06cc\u062f\u202c";
        }
        else
          return "\u062f\u0631 \u0645\u06cc\u062f\u0627\u0646 \u0628\u0647 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u062f\u0631 " + step.name() + " \u0628\u067e\u06cc\u0686\u06cc\u062f\u202c";
      // Reached only from the "roundabout turn-uturn" pair. With no name it returns the same text
      // as the plain uturn case below, so the two differ only when a name is present.
      case "roundabout-\u202b\u202auturn\u202c\u202c":
        if (isNullOrEmpty(step.name())){
          return "\u062f\u0648\u0631 \u0628\u0632\u0646\u06cc\u062f\u202c";
        }
        else
          return "\u062f\u0631 \u0645\u06cc\u062f\u0627\u0646 \u062f\u0648\u0631 \u0628\u0632\u0646\u06cc\u062f\u202c \u0648 \u062f\u0631 " + step.name() + " \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
      // Reached from turn, new name, end of road, continue and notification pairs with a uturn
      // modifier.
      case "\u202b\u202auturn\u202c\u202c":
        if (isNullOrEmpty(step.name())){
          return "\u062f\u0648\u0631 \u0628\u0632\u0646\u06cc\u062f\u202c";
        }
        else
          return "\u062f\u0648\u0631 \u0628\u0632\u0646\u06cc\u062f\u202c \u0648 \u062f\u0631 " + step.name() + " \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
      // Besides slight right pairs, this key also collects continue-sharp right and fork-right, so
      // those share this wording.
      case "slight-right":
        if (isNullOrEmpty(step.name())){
          return "\u062f\u0631 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
        }
        else
          return "\u0627\u0632 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
      // The escapes inside this label must stay identical to the key assigned for the slight-left
      // group in getModifierType, or those steps fall to the generic sentence.
      case "slight\u202c\u202c-left":
        if (isNullOrEmpty(step.name())){
          return "\u062f\u0631 \u0633\u0645\u062a \u0686\u067e \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
        }
        else
          return "\u0627\u0632 \u0633\u0645\u062a \u0686\u067e \u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
      case "off-ramp\u202c\u202c-\u202b\u202aright":
        // step.destinations() decides the branch. With destinations empty, a non-empty name still gets its own text, and
        // only when both are empty is the bare text used.
        if (isNullOrEmpty(step.destinations())){
          if (!isNullOrEmpty(step.name())){
            return "\u0627\u0632 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
          }
          return "\u0627\u0632 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f";
        }
        else
          return "\u0627\u0632 \u0633\u0645\u062a \u0631\u0627\u0633\u062a " + (isNullOrEmpty(step.name()) ? "\u062e\u0627\u0631\u062c" : "\u0648\u0627\u0631\u062f " + step.name()) +
                  " \u0634\u0648\u06cc\u062f \u0648 \u062f\u0631 " + step.destinations() +
                  " \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
      // Mirrors the off-ramp-right case with the same three outcomes: destinations present, only a
      // name present, or neither.
      case "off-ramp-left":
        if (isNullOrEmpty(step.destinations())){
          if (!isNullOrEmpty(step.name())){
            return "\u0627\u0632 \u0633\u0645\u062a \u0686\u067e \u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
          }
          return "\u0627\u0632 \u0633\u0645\u062a \u0686\u067e \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f";
        }
        else
          return "\u0627\u0632 \u0633\u0645\u062a \u0686\u067e " + (isNullOrEmpty(step.name()) ? "\u062e\u0627\u0631\u062c" : "\u0648\u0627\u0631\u062f " + step.name()) +
                  " \u0634\u0648\u06cc\u062f \u0648 \u062f\u0631 " + step.destinations() +
                  " \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
      // On-ramps read only the name; unlike off-ramps, destinations are ignored here.
      case "on-ramp-left":
        if (isNullOrEmpty(step.name())){
          return "\u0627\u0632 \u0633\u0645\u062a \u0686\u067e \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f";
        }
        else
          return "\u0627\u0632 \u0633\u0645\u062a \u0686\u067e \u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
      case "on-ramp-right":
        if (isNullOrEmpty(step.name())){
          return "\u0627\u0632 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f";
        }
        else
          return "\u0627\u0632 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
      // Collects straight modifiers of turn, new name, fork, continue and notification, plus a
      // depart step with an empty modifier.
      case "straight":
        if (isNullOrEmpty(step.name())){
          return "\u062f\u0631 \u0645\u0633\u06cc\u0631 \u0645\u0633\u062a\u0642\u06cc\u0645 \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f\u202c";
        }else
          return "\u062f\u0631 " + step.name() + " \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
      // Only "on ramp-straight" lands here. The "ramp-straight" pair itself is mapped to "" in
      // getModifierType and gets the generic sentence.
      case "ramp-straight":
        if (isNullOrEmpty(step.name())){
          return "\u0627\u0632 \u0645\u0633\u06cc\u0631 \u0645\u0633\u062a\u0642\u06cc\u0645 \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u202c";
        }else
          return "\u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
      // Unlike the other ramp cases, this one reads only step.destinations() and never step.name().
      case "off-ramp-straight":
        if (isNullOrEmpty(step.destinations())){
          return "\u0627\u0632 \u0645\u0633\u06cc\u0631 \u0645\u0633\u062a\u0642\u06cc\u0645 \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u202c";
        }else
          return "\u0648\u0627\u0631\u062f " + step.destinations() + " \u0634\u0648\u06cc\u062f";
      // The right and left merge cases return identical text in both branches, so the side never
      // shows in the result.
      case "merge-right":
        if (isNullOrEmpty(step.name())){
          return " \u0648\u0627\u0631\u062f \u0645\u0639\u0628\u0631 \u0645\u06cc \u0634\u0648\u06cc\u062f";
        }else
          return "\u0648\u0627\u0631\u062f " + step.name() + " \u0645\u06cc \u0634\u0648\u06cc\u062f";
      case "merge-left":
        if (isNullOrEmpty(step.name())){
          return " \u0648\u0627\u0631\u062f \u0645\u0639\u0628\u0631 \u0645\u06cc \u0634\u0648\u06cc\u062f";
        }else
          return "\u0648\u0627\u0631\u062f " + step.name() + " \u0645\u06cc \u0634\u0648\u06cc\u062f";
      // Every exit roundabout or exit rotary pair with a listed modifier comes here. Only the name
      // is read; rotaryName and exit are not.
      case "roundabout-exit":
        if (isNullOrEmpty(step.name())){
          return "\u0627\u0632 \u0645\u06cc\u062f\u0627\u0646 \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u202c";
        } else
          return "\u0648\u0627\u0631\u062f " + step.name() + " \u0634\u0648\u06cc\u062f";
      case "roundabout":
        // Starts empty so that a missing exit number leaves no ordinal. exit() is checked for null
        // before it is unboxed into ordinalWord's int parameter.
        String ordinalise = "";
        if (step.maneuver().exit() != null) ordinalise = ordinalWord(step.maneuver().exit());
        // The four branches cover each combination of rotaryName and name being empty: both empty,
        // both present, name only, and lastly rotaryName only. Example: exit 2, rotaryName "R" and
        // name "N" take the second branch. ordinalWord(2) already ends in a space, so with the
        // literal two spaces, three spaces separate the ordinal from the next word.
        if ((isNullOrEmpty(step.rotaryName()) && isNullOrEmpty(step.name())))
          return "\u0648\u0627\u0631\u062f \u0645\u06cc\u062f\u0627\u0646 \u0634\u0648\u06cc\u062f \u0648 \u0627\u0632 \u062e\u0631\u0648\u062c\u06cc \u202c" +
                  ordinalise +
                  " \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f";
        else if (!isNullOrEmpty(step.rotaryName()) && !isNullOrEmpty(step.name()))
          return "\u0648\u0627\u0631\u062f " + step.rotaryName() +
                  " \u0634\u0648\u06cc\u062f \u0648 \u0627\u0632 \u062e\u0631\u0648\u062c\u06cc " +
                  ordinalise + "  " +
                  "\u062f\u0631 " +
                  step.name() +
                  " \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
        else if (isNullOrEmpty(step.rotaryName()) && !isNullOrEmpty(step.name()))
          return " \u0648\u0627\u0631\u062f \u0645\u06cc\u062f\u0627\u0646 \u0634\u0648\u06cc\u062f \u0648 \u0627\u0632 \u062e\u0631\u0648\u062c\u06cc \u202c " +
                  ordinalise + "   " +
                  "\u062f\u0631 " +
                  step.name() +
                  " \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f";
        else
          return "\u0648\u0627\u0631\u062f " + step.rotaryName() +
                  " \u0634\u0648\u06cc\u062f \u0648 \u0627\u0632 \u062e\u0631\u0648\u062c\u06cc " +
                  ordinalise +
                  " \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f";
    }

    // Reached for an empty or unmatched category.
    if (isNullOrEmpty(step.name()))
      return "\u062d\u0631\u06a9\u062a \u06a9\u0646\u06cc\u062f\u202c";
    else
      return "\u0627\u0632 " + step.name() + "  \u062d\u0631\u06a9\u062a \u06a9\u0646\u06cc\u062f";
  }

  // Maps a maneuver type and modifier to the instruction category handled by getInstruction.
  private static String getModifierType(String type, String modifier){
    // Stays "" for the explicitly listed no-op pairs and for any unlisted pair; getInstruction
    // sends both to its generic sentence.
    String modifierType = "";

    // Java string concatenation turns a null type or modifier into the text "null", which matches
    // no label. Labels spell multiword types with spaces, as in "end of road" and "on ramp", so
    // incoming values must use the same spelling.
    switch (type + "-" + modifier){

      case "turn-uturn":
      case "new name-uturn":
      case "end of road-uturn":
      case "continue-uturn":
      case "notification-uturn":
        modifierType = "\u202b\u202auturn\u202c\u202c";
        break;

      // Known combinations without a dedicated instruction.
      case "depart-uturn":
      case "arrive-uturn":
      case "merge-uturn":
      case "ramp-uturn":
      case "on ramp-uturn":
      case "off ramp-uturn":
      case "fork-uturn":
      case "use lane-uturn":
      case "depart-sharp right":
      case "arrive-sharp right":
      case "ramp-sharp right":
      case "use lane-sharp right":
      case "depart-right":
      case "arrive-right":
      case "ramp-right":
      case "use lane-right":
      case "depart-slight right":
      case "arrive-slight right":
      case "ramp-slight right":
      case "use lane-slight right":
      case "depart-straight":
      case "arrive-straight":
      case "merge-straight":
      case "ramp-straight":
      case "end of road-straight":
      case "use lane-straight":
      case "roundabout turn-straight":
      case "depart-slight left":
      case "arrive-slight left":
      case "ramp-slight left":
      case "use lane-slight left":
      case "depart-left":
      case "arrive-left":
      case "ramp-left":
      case "use lane-left":
      case "depart-sharp left":
      case "arrive-sharp left":
      case "ramp-sharp left":
      case "use lane-sharp left":
        // Behaves exactly as an unlisted pair would: the key stays empty.
        break;

      // Roundabout and rotary entries collapse to one key for every listed modifier, so the
      // entering sentence depends only on rotaryName, name and exit, never on direction.
      case "roundabout-uturn":
      case "rotary-uturn":
      case "roundabout-sharp right":
      case "rotary-sharp right":
      case "roundabout-right":
      case "rotary-right":
      case "roundabout-slight right":
      case "rotary-slight right":
      case "roundabout-straight":
      case "rotary-straight":
      case "roundabout-slight left":
      case "rotary-slight left":
      case "roundabout-left":
      case "rotary-left":
      case "roundabout-sharp left":
      case "rotary-sharp left":
        modifierType = "roundabout";
        break;

      // Exits from either kind collapse to one key, whatever the modifier.
      case "exit roundabout-uturn":
      case "exit rotary-uturn":
      case "exit roundabout-sharp right":
      case "exit rotary-sharp right":
      case "exit roundabout-right":
      case "exit rotary-right":
      case "exit roundabout-slight right":
      case "exit rotary-slight right":
      case "exit roundabout-straight":
      case "exit rotary-straight":
      case "exit roundabout-slight left":
      case "exit rotary-slight left":
      case "exit roundabout-left":
      case "exit rotary-left":
      case "exit roundabout-sharp left":
      case "exit rotary-sharp left":
        modifierType = "roundabout-exit";
        break;

      // Kept apart from the plain uturn key so that getInstruction can give this pair its own
      // named sentence.
      case "roundabout turn-uturn":
        modifierType = "roundabout-\u202b\u202auturn\u202c\u202c";
        break;

      // This group holds plain right pairs and end of road-slight right as well as sharp right
      // pairs, so all of them share one sentence.
      case "turn-sharp right":
      case "new name-sharp right":
      case "fork-sharp right":
      case "end of road-sharp right":
      case "notification-sharp right":
      case "turn-right":
      case "new name-right":
      case "end of road-right":
      case "notification-right":
      case "end of road-slight right":
        modifierType = "sharp-right-turn";
        break;

      case "merge-sharp right":
      case "merge-right":
      case "merge-slight right":
        modifierType = "merge-right";
        break;

      case "on ramp-sharp right":
      case "on ramp-right":
      case "on ramp-slight right":
        modifierType = "on-ramp-right";
        break;

      // This key contains embedded escapes and must match the off-ramp-right label in
      // getInstruction exactly.
      case "off ramp-sharp right":
      case "off ramp-right":
      case "off ramp-slight right":
        modifierType = "off-ramp\u202c\u202c-\u202b\u202aright";
        break;

      // continue-sharp right and fork-right land in this slight group rather than the sharp one.
      case "continue-sharp right":
      case "fork-right":
      case "continue-right":
      case "turn-slight right":
      case "new name-slight right":
      case "fork-slight right":
      case "continue-slight right":
      case "notification-slight right":
        modifierType = "slight-right";
        break;

      case "roundabout turn-sharp right":
      case "roundabout turn-right":
      case "roundabout turn-slight right":
        modifierType = "sharp-right-roundabout";
        break;

      case "turn-straight":
      case "new name-straight":
      case "fork-straight":
      case "continue-straight":
      case "notification-straight":
      // Matches only when the modifier is the empty string. A null modifier gives "depart-null"
      // and takes the generic sentence.
      case "depart-":
        modifierType = "straight";
        break;

      // Straight on-ramps and straight off-ramps get separate keys because getInstruction reads
      // the name for one and destinations for the other.
      case "on ramp-straight":
        modifierType = "ramp-straight";
        break;

      case "off ramp-straight":
        modifierType = "off-ramp-straight";
        break;

      case "turn-slight left":
      case "new name-slight left":
      case "fork-slight left":
      case "continue-slight left":
      case "notification-slight left":
      // fork-left, continue-left and continue-sharp left join the slight-left group, mirroring the
      // right side.
      case "fork-left":
      case "continue-left":
      case "continue-sharp left":
        modifierType = "slight\u202c\u202c-left";
        break;

      case "merge-slight left":
      case "merge-left":
      case "merge-sharp left":
        modifierType = "merge-left";
        break;

      case "on ramp-slight left":
      case "on ramp-left":
      case "on ramp-sharp left":
        modifierType = "on-ramp-left";
        break;

      case "off ramp-slight left":
      case "off ramp-left":
      case "off ramp-sharp left":
        modifierType = "off-ramp-left";
        break;

      // end of road-slight left joins the sharp-left group, mirroring end of road-slight right.
      case "end of road-slight left":
      case "turn-left":
      case "new name-left":
      case "end of road-left":
      case "notification-left":
      case "turn-sharp left":
      case "new name-sharp left":
      case "fork-sharp left":
      case "end of road-sharp left":
      case "notification-sharp left":
        modifierType = "sharp-left-turn";
        break;

      case "roundabout turn-slight left":
      case "roundabout turn-left":
      case "roundabout turn-sharp left":
        modifierType = "sharp-left-roundabout";
        break;

    }
    // Returned as is; getInstruction treats "" as the generic case.
    return modifierType;
  }

}
