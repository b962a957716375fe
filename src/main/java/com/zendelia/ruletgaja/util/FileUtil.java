/*
 * Loads roulette table data from three bundled text files, splitting lines on CR LF or LF. The
 * first three lines of the table numbers file become comma-split lists keyed 0 to 2. The hit-zone
 * file has lines like "5:UPPER=1,2,3;LOWER=4". Each one appends FieldHitZones to the matching
 * NumberField's upper, middle or lower list, and a value's position in its list picks LEVEL_1 to
 * LEVEL_3. The index-group file maps integer pairs written as "key,value".
 */
package com.zendelia.ruletgaja.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zendelia.ruletgaja.model.FieldHitZone;
import com.zendelia.ruletgaja.model.FieldPosition;
import com.zendelia.ruletgaja.model.NumberField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtil {

    public static final String LOWER = "LOWER";
    public static final String MIDDLE = "MIDDLE";
    public static final String UPPER = "UPPER";

    public static Map<Integer, List<String>> loadTableNumberFields() {
        Map<Integer, List<String>> result = new HashMap<Integer, List<String>>();
        FileHandle fileHandle = Gdx.files.internal("table_numbers.txt");
        // The file needs at least three lines, and values are not trimmed.
        String[] rows = fileHandle.readString().split("\\r?\\n");
        for (int i = 0; i < 3; i++) {
            String[] columns = rows[i].split(",");
            // Arrays.asList gives fixed-size lists, so adding to or removing from them throws.
            result.put(i, Arrays.asList(columns));
        }
        return result;
    }

    public static void populateAllNumberFieldFields(List<NumberField> allNumbers) {
        FileHandle fileHandle = Gdx.files.internal("157.txt");
        String[] rows = fileHandle.readString().split("\\r?\\n");
        // Each line must contain "id:"; a non-numeric id throws. Only the first field with a
        // matching id is filled, and ids with no field are skipped.
        for (String row : rows) {
            String[] splitied = row.split(":");
            Integer fieldId = Integer.parseInt(splitied[0]);
            for (NumberField numberField : allNumbers) {
                if (numberField.getId().equals(fieldId)) {
                    populateNumberFieldFields(numberField, splitied[1]);
                    break;
                }
            }
        }
    }

    private static void populateNumberFieldFields(NumberField numberField, String data) {
        String[] splitied = data.split(";");
        for (String string : splitied) {
            String[] levelSplitied = string.split("=");
            // Level names match case-insensitively, and unknown names are ignored. Zones are
            // appended, so running this twice doubles every list.
            if (UPPER.equalsIgnoreCase(levelSplitied[0])) {
                populateFiledLevel(numberField.getUpperFieldHitZones(), levelSplitied[1], levelSplitied[0]);
            } else if (MIDDLE.equalsIgnoreCase(levelSplitied[0])) {
                populateFiledLevel(numberField.getMiddleFieldHitZones(), levelSplitied[1], levelSplitied[0]);
            } else if (LOWER.equalsIgnoreCase(levelSplitied[0])) {
                populateFiledLevel(numberField.getLowerFieldHitZones(), levelSplitied[1], levelSplitied[0]);
            }
        }
    }

    private static void populateFiledLevel(List<FieldHitZone> fieldHitZones, String data, String level) {
        String[] splitied = data.split(",");
        int index = 0;
        for (String string : splitied) {
            // The index is zero-based. For "UPPER=7,8,9", 7 gets UPPER_1, 8 gets UPPER_2 and 9
            // gets UPPER_3.
            fieldHitZones.add(new FieldHitZone(Integer.parseInt(string), getPosition(level, index)));
            index++;
        }
    }

    private static FieldPosition getPosition(String level, Integer index) {
        // Shifts to the one-based numbering used by the position names.
        index += 1;
        if (LOWER.equalsIgnoreCase(level)) {
            if (index.intValue() == 1)
                return FieldPosition.LOWER_1;
            if (index.intValue() == 2)
                return FieldPosition.LOWER_2;
            if (index.intValue() == 3)
                return FieldPosition.LOWER_3;
        } else if (MIDDLE.equalsIgnoreCase(level)) {
            if (index.intValue() == 1)
                return FieldPosition.MIDDLE_1;
            if (index.intValue() == 2)
                return FieldPosition.MIDDLE_2;
            if (index.intValue() == 3)
                return FieldPosition.MIDDLE_3;
        } else if (UPPER.equalsIgnoreCase(level)) {
            if (index.intValue() == 1)
                return FieldPosition.UPPER_1;
            if (index.intValue() == 2)
                return FieldPosition.UPPER_2;
            if (index.intValue() == 3)
                return FieldPosition.UPPER_3;
        }
        // Reached for an unknown level or for a fourth or later value, which then gets a null
        // position.
        return null;
    }

    public static Map<Integer, Integer> getIndexGroupMap() {
        Map<Integer, Integer> mappedElements = new HashMap<Integer, Integer>();
        FileHandle fileHandle = Gdx.files.internal("IndexGroupMapping.txt");
        String[] rows = fileHandle.readString().split("\\r?\\n");
        // Every line is parsed as two integers, and a repeated key keeps the last value.
        for (int i = 0; i < rows.length; i++) {
            String[] split_s = rows[i].split(",");
            mappedElements.put(Integer.parseInt(split_s[0]), Integer.parseInt(split_s[1]));
        }
        return mappedElements;
    }

}
