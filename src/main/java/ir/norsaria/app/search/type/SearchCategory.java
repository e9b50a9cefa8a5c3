package ir.norsaria.app.search.type;

/**
 * Four constants with no fields or behavior beyond their names and order.
 */
public enum SearchCategory {
    ROAD, POI, ACTIVITY,ADDRESS;

    SearchCategory() {
    }
}
