/*
 * Drives a route panel made of a title pager of routes above a list that shows either every route
 * or one route's steps. refreshAdapter fills the list with all routes and hides the pager;
 * selectPage shows the pager at a route and fills the list with that route's segments. Swiping the
 * pager selects the route in NavigationRouteManager and reloads its steps half a second later.
 * Everything reads the routes in responder, given once to the constructor.
 */
package ir.norsaria.app.place_info.view.panel;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.velnenex.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike;
import com.mapbox.mapboxsdk.Mapbox;
import com.norsaria.internalcomponent.searchbar.MySearchBarView;

import ir.norsaria.app.trip.route.TripRoutesResponse;
import ir.norsaria.app.util.ui.MapViewUtils;
import ir.norsaria.app.map.interactor.MapInteractor;
import ir.norsaria.app.map.presenter.MapPresenter;
import ir.norsaria.app.map.view.MapView2;
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter;
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository;
import ir.norsaria.app.place_info.view.PlaceInfoView;
import ir.norsaria.app.place_info.view.callback.ActionListener;
import ir.norsaria.app.place_info.view.pager.RouteInfoPagerAdapter;
import ir.norsaria.app.place_info.view.navigation.NavigationRouteManager;
import ir.norsaria.app.place_info.view.widget.WidgetCustomeViewPager;
import ir.norsaria.app.adapter.RouteResultsAdapter;
import ir.norsaria.app.adapter.StepRouteAdapter;

import java.util.ArrayList;

public final class PlacePanel {
    private final Context mContext;
    private WidgetCustomeViewPager titlePager;
    private RecyclerView recyclerView;
    private MySearchBarView searchBar;
    private RelativeLayout routeButton;
    /*
     * Hold the data loaded
     * */
    private TripRoutesResponse responder;
    private BottomSheetBehaviorGoogleMapsLike<?> bottomSheet;
    private PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository> presenter;
    private MapPresenter<MapView2, MapInteractor> presenterMap;

    /**
     * Only stores the references; responder must hold routes before selectPage or refreshAdapter
     * run, since both read it without a null check.
     */
    public PlacePanel(Context mContext, WidgetCustomeViewPager title_pager, RecyclerView recycler_view, RelativeLayout routeButton, TripRoutesResponse responsLocal, MySearchBarView search_bar, MapPresenter<MapView2, MapInteractor> presenterMap, PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository> presenter, BottomSheetBehaviorGoogleMapsLike<?> bottomSheet) {
        this.mContext = mContext;
        this.titlePager = title_pager;
        this.recyclerView = recycler_view;
        this.routeButton = routeButton;
        this.responder = responsLocal;
        this.searchBar = search_bar;
        this.presenterMap = presenterMap;
        this.presenter = presenter;
        this.bottomSheet = bottomSheet;
    }

    /**
     * Rebuilds the title pager for the current routes and moves it to route_position, which
     * selectPage has already brought into range.
     */
    private final void setupPager(int route_position) {
        MapViewUtils.showView(titlePager);
        titlePager.clearOnPageChangeListeners();
        titlePager.setAdapter(new RouteInfoPagerAdapter(mContext, responder.getRoutes(), new ActionListener() {
            @Override
            public void onAction() {
                // toggle the bottom sheet between states 10 and 11
                BottomSheetBehaviorGoogleMapsLike bottomSheet = PlacePanel.getBottomSheet(PlacePanel.this);
                final Integer behaviorState = (bottomSheet != null ? (Integer) bottomSheet.getState() : null);
                // Only states 10 and 11 swap into each other; any other state, or a null bottom
                // sheet, leaves things as they are.
                if (behaviorState != null && behaviorState == 10) {
                    BottomSheetBehaviorGoogleMapsLike bottomSheet1 = PlacePanel.getBottomSheet(PlacePanel.this);
                    if (bottomSheet1 != null) {
                        bottomSheet1.setState(11);
                    }
                } else if (behaviorState != null && behaviorState == 11) {
                    BottomSheetBehaviorGoogleMapsLike bottomSheet1 = PlacePanel.getBottomSheet(PlacePanel.this);
                    if (bottomSheet1 != null) {
                        bottomSheet1.setState(10);
                    }
                }

            }
        }));
        // Listeners are cleared before adding one, so calling setupPager again does not stack a
        // second listener that would select and load each page twice.
        this.titlePager.clearOnPageChangeListeners();
        this.titlePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(final int position) {
                // The route is selected right away, but its step list only loads in the delayed
                // callback below.
                NavigationRouteManager.getInstance().selectRoute(position);
                // load the steps of the selected route after a short delay
                Handler handler = new Handler();
                // A new Handler is made on each selection and nothing cancels earlier posts, so
                // quick swipes queue several delayed loads.
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        PlacePanel.scrollToPage(PlacePanel.this,position);
                    }
                }, 500L);
            }
        });
        // When this changes the current page, the listener added above fires and schedules a
        // delayed load of the same steps that selectPage also loads directly.
        this.titlePager.setCurrentItem(route_position);

    }

    public void setCurrentPage(int position) {
        this.titlePager.setCurrentItem(position);
    }

    private final void loadListItems(int position) {
        RecyclerView stepList = this.recyclerView;
        Context context = Mapbox.getApplicationContext();
        // getRoute(position) needs an index within the routes; its segments become the rows of the
        // step list.
        ArrayList items = this.responder.getRoute(position).getSegments();
        stepList.setAdapter(new StepRouteAdapter(context, items));
        stepList = this.recyclerView;
        stepList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Switches the list from one route's steps to all routes, hiding the pager and route button;
     * the adapter also receives this panel.
     */
    public final void refreshAdapter() {
        MapViewUtils.hideView(titlePager);
        MapViewUtils.hideView(routeButton);
        RecyclerView routeList = this.recyclerView;
        Context context = Mapbox.getApplicationContext();
        RecyclerView.Adapter adapter = new RouteResultsAdapter(context, this.responder.getRoutes(), this);
        routeList.setAdapter(adapter);
        routeList = this.recyclerView;
        routeList.getAdapter().notifyDataSetChanged();
    }

    public final void selectPage(int position) {
        // With 3 routes the last index is 2, so a position of 5 falls back to 0; negative
        // positions are left unchanged.
        if (position > this.responder.getRoutes().size() - 1) {
            position = 0;
        }
        this.setupPager(position);
        this.loadListItems(position);
    }

    /**
     * Static entry used by the delayed runnable; it only reloads the step list and does not move
     * the pager.
     */
    public static final void scrollToPage(PlacePanel panel, int position) {
        panel.loadListItems(position);
    }

    public static final BottomSheetBehaviorGoogleMapsLike getBottomSheet(PlacePanel panel) {
        return panel.bottomSheet;
    }

}
