/*
 * Tags for feed entries. Each carries a fixed integer code from 0 to 11 that matches its
 * declaration order, and getType exposes that code.
 */
package ir.norsaria.app.poi.type;

public enum ModelType {
    CATEGORY_LIST_TYPE(0),
    POI_ONE_TYPE(1),
    POI_TWO_TYPE(2),
    POI_THREE_TYPE(3),
    POI_FOUR_TYPE(4),
    SUGGEST_ACTIVITY_TYPE(5),
    SUBMIT_TYPE(6),
    POI_ONE_EDIT_TYPE(7),
    POI_TWO_EDIT_TYPE(8),
    POI_THREE_EDIT_TYPE(9),
    POI_FOUR_EDIT_TYPE(10),
    CLOSED_POI_TYPE(11);

    private int type;

    ModelType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
