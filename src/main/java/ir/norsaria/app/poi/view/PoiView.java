/*
 * View contract for the POI screen: progress handling from ProgressView, plus displaying a
 * category list.
 */
package ir.norsaria.app.poi.view;

import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.ui.base.ProgressView;

import java.util.List;

public interface PoiView extends ProgressView {

    void showCategories(List<PoiCategory> categoryList);
}
