/*
 * Hosts the POI screen. After injection fills presenter, onCreateView inflates the layout and
 * attaches the fragment to the presenter. Each onResume registers with the app bus, asks the
 * presenter to load categories and wires the toolbar's back navigation, and onPause unregisters
 * from the bus. When categories arrive, showCategories wraps them in a single CATEGORY_LIST_TYPE
 * entry and installs a new PoiFeedAdapter on the recycler view. onDestroyView detaches the
 * presenter and clears the cached view lookups.
 */
package ir.norsaria.app.poi.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.App;
import ir.norsaria.app.R;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.ui.base.BaseFragment;
import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.model.PoiDataModel;
import ir.norsaria.app.poi.presenter.PoiPresenter;
import ir.norsaria.app.poi.type.ModelType;
import ir.norsaria.app.poi.view.feed.PoiFeedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PoiFragment extends BaseFragment implements PoiView {

    /**
     * Filled by PoiFragmentMembersInjector. The methods below throw through Intrinsics if it is
     * still null when used, so injection must happen before onCreateView.
     */
    public PoiPresenter<PoiView, PoiInteractor> presenter;

    /**
     * Lazily created map from view id to the View found for it; findView fills it, and
     * clearViewCache empties it when the view hierarchy is destroyed.
     */
    private HashMap<Integer, View> viewCache5;

    @Override
    public View findView(int id) {
        if (viewCache5 == null) {
            viewCache5 = new HashMap<Integer, View>();
        }
        View view = viewCache5.get(Integer.valueOf(id));
        // On a miss or a cached null, the fragment's root view is searched; if there is no root
        // view yet, the method returns null and caches nothing.
        if (view == null) {
            View view1 = getView();
            if (view1 == null) {
                return null;
            }
            view = view1.findViewById(id);
            viewCache5.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache5 != null)
            viewCache5.clear();
    }

    @Override
    public void initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_poi, container, false);

        PoiPresenter<PoiView, PoiInteractor> presenter = this.presenter;
        if (presenter == null)
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        presenter.setView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PoiPresenter<PoiView, PoiInteractor> presenter = this.presenter;
        if (presenter == null)
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        presenter.detachView();
        // Cached Views belong to the destroyed hierarchy, so without this clear a later findView
        // would hand back widgets from the old layout.
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();

        App.Companion.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        App.Companion.getBus().register(this);

        PoiPresenter<PoiView, PoiInteractor> presenter = this.presenter;
        if (presenter == null)
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        // Categories are fetched again on every resume, and each successful load replaces the
        // adapter through showCategories.
        presenter.loadCategories();

        ((Toolbar) findView(R.id.poi_toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // getFragmentManager gives null once the fragment is not attached, and in that
                // case the click does nothing.
                FragmentManager manager = PoiFragment.this.getFragmentManager();
                if (manager != null)
                    manager.popBackStack();
            }
        });
    }

    @Override
    public void showCategories(List<PoiCategory> categoryList) {
        Intrinsics.checkParameterIsNotNull(categoryList, "categoryList");

        Context context = getContext();
        if (context == null)
            Intrinsics.throwNpe();
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        PoiFeedAdapter adapter = new PoiFeedAdapter(context);

        ArrayList<PoiDataModel> list = new ArrayList<PoiDataModel>();

        // The whole category list becomes one feed entry; for example, five categories still
        // produce a feed list of size one.
        list.add(new PoiDataModel(ModelType.CATEGORY_LIST_TYPE, categoryList));

        adapter.setPoiFeed(list);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.poi_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "poi_recycler_view");
        recyclerView.setAdapter(adapter);
        RecyclerView list1 = (RecyclerView) findView(R.id.poi_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(list1, "poi_recycler_view");
        list1.getAdapter().notifyDataSetChanged();
    }

    public static final PoiFragment.Companion Companion = new PoiFragment.Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
