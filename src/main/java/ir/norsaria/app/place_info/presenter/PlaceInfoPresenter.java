package ir.norsaria.app.place_info.presenter;

import android.view.View;

import ir.norsaria.app.base.presenter.MvpPresenter;
import ir.norsaria.app.poi.submit.PoiSubmission;
import ir.norsaria.app.model.request.OsmImageRequest;
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository;
import ir.norsaria.app.place_info.view.PlaceInfoView;

/**
 * Binds a presenter to a PlaceInfoView and a PlaceInfoRepository subtype, and declares the
 * lifecycle hooks onResume and onStop that an implementation must handle.
 */
public interface PlaceInfoPresenter<V extends PlaceInfoView, I extends PlaceInfoRepository> extends MvpPresenter<V, I> {
   public void  onResume();
    void onItemClick(View view,int position);
    public void submitPoi(OsmImageRequest requestUpsertOsmImage);
    public void insertComment(PoiSubmission requestCommentInsert);
    void onSearch(String query);
    void onSuggestSelected(String suggestion,boolean again);
    void clearText();
    void onStop();
    void hideAll();
}
