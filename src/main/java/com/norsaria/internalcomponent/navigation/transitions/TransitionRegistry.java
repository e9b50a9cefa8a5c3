/*
 * Builds a fixed table that maps each transition type to an IconConfig and hands it out through a
 * lazily created shared instance. The constructor fills a HashMap keyed by each TransitionType's
 * name(). Each value carries a SearchBarState, one of the level constants, and either an
 * ApiEndpoint name or an empty string. getConfig then answers with a single map lookup. No method
 * other than the constructor writes to the map, so every caller of getInstance reads the same
 * entries.
 */
package com.norsaria.internalcomponent.navigation.transitions;

import com.norsaria.internalcomponent.item.IconConfig;
import com.norsaria.internalcomponent.navigation.types.ApiEndpoint;
import com.norsaria.internalcomponent.navigation.types.TransitionType;
import com.norsaria.internalcomponent.searchbar.state.SearchBarState;

import java.util.HashMap;

public class TransitionRegistry
{
    /**
     * Named integer levels passed to IconConfig as its third argument; each equals the number in
     * its name, and only these seven values appear in the table, so changing one shifts every
     * entry that uses it.
     */
    final int levelZero = 0;
    final int levelOne = 1;
    final int levelTwo = 2;
    final int levelThree = 3;
    final int levelFour = 4;
    final int levelFive = 5;
    final int levelNine = 9;

    /**
     * Keyed by TransitionType.name() rather than by the enum; both put and getConfig use name(),
     * so the two sides stay in step. Every key below is distinct, so no put replaces an earlier
     * entry.
     */
    private HashMap<String, IconConfig> configs;

    /**
     * Created by the first getInstance call; the public constructor can still build separate
     * registries, each with its own map.
     */
    private static TransitionRegistry instance = null;

    public TransitionRegistry()
    {
        configs = new HashMap<>();

        // Only this entry, the next one and goPoiDetailFromNormal pass true as the sixth argument;
        // every other entry passes false. The fifth argument is false in every entry.
        configs.put(
            TransitionType.goOnlyMapFromNormal.name(), new IconConfig(
                6,
                SearchBarState.HIDE_STATE, levelZero, true, false, true, 1, ""
            )
        );
        configs.put(
            TransitionType.backNormalFromOnlyMap.name(), new IconConfig(
                6,
                SearchBarState.NORMAL_STATE, levelZero, true, false, true, 1, ""
            )
        );
        // The only entry with 3 as the seventh argument, and, together with goDetailFromShare, the
        // only one at levelOne.
        configs.put(
            TransitionType.goPoiDetailFromNormal.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelOne, true, false, true, 3, ApiEndpoint.ReverseApi.name()
            )
        );
        // Seventh argument 2: apart from this entry, 2 appears only in six route entries further
        // down; every other entry uses 1, except goPoiDetailFromNormal with 3.
        configs.put(
            TransitionType.goSearchFromNormal.name(), new IconConfig(
                7,
                SearchBarState.SEARCH_STATE, levelZero, true, false, false, 2, ApiEndpoint.SuggestApi.name()
            )
        );

        // Every entry keyed by a back name, and forceBackNormal, passes an empty string instead of
        // an endpoint name; many sit at levelNine, while others use levelZero, levelTwo or
        // levelThree.
        configs.put(
            TransitionType.backNormalFromDetail.name(), new IconConfig(
                6,
                SearchBarState.NORMAL_STATE, levelNine, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backNormalFromSearch.name(), new IconConfig(
                6,
                SearchBarState.NORMAL_STATE, levelNine, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backDetailFromSearch.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelNine, true, false, false, 1, ""
            )
        );
        // The detail entries at levelFour differ only in their endpoint: this one uses
        // PoiDetailBySuggestApi, while goDetailFromList, goDetailFromMap and goDetailFromDetail
        // use PoiDetailByIdApi.
        configs.put(
            TransitionType.goDetailFromSearch.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelFour, true, false, false, 1, ApiEndpoint.PoiDetailBySuggestApi.name()
            )
        );
        configs.put(
            TransitionType.goListFromSearch.name(), new IconConfig(
                9,
                SearchBarState.TITLE_STATE, levelNine, true, false, false, 1, ApiEndpoint.PoiListByCategoryApiWithQuery.name()
            )
        );
        // Same as goSearchFromNormal except that the seventh argument is 1 instead of 2;
        // goSearchFromList and goSearchFromMap below also differ by using levelNine instead of
        // levelZero.
        configs.put(
            TransitionType.goSearchFromSearch.name(), new IconConfig(
                7,
                SearchBarState.SEARCH_STATE, levelZero, true, false, false, 1, ApiEndpoint.SuggestApi.name()
            )
        );
        configs.put(
            TransitionType.goSearchFromList.name(), new IconConfig(
                7,
                SearchBarState.SEARCH_STATE, levelNine, true, false, false, 1, ApiEndpoint.SuggestApi.name()
            )
        );
        configs.put(
            TransitionType.goSearchFromMap.name(), new IconConfig(
                7,
                SearchBarState.SEARCH_STATE, levelNine, true, false, false, 1, ApiEndpoint.SuggestApi.name()
            )
        );
        configs.put(
            TransitionType.backListFromSearch.name(), new IconConfig(
                9,
                SearchBarState.TITLE_STATE, levelNine, true, false, false, 1, ""
            )
        );
        // This entry and backMapFromDetail are the only ones at levelThree, and their values are
        // identical.
        configs.put(
            TransitionType.backMapFromSearch.name(), new IconConfig(
                8,
                SearchBarState.TITLE_STATE, levelThree, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backSearchFromList.name(), new IconConfig(
                7,
                SearchBarState.SEARCH_STATE, levelNine, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backDetailFromList.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelNine, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.goDetailFromList.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelFour, true, false, false, 1, ApiEndpoint.PoiDetailByIdApi.name()
            )
        );
        // Same as goDetailFromList except that it uses levelOne instead of levelFour.
        configs.put(
            TransitionType.goDetailFromShare.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelOne, true, false, false, 1, ApiEndpoint.PoiDetailByIdApi.name()
            )
        );
        // This entry and backListFromMap are the only ones passing false as the fourth argument.
        configs.put(
            TransitionType.goMapFromList.name(), new IconConfig(
                8,
                SearchBarState.TITLE_STATE, levelZero, false, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backListFromMap.name(), new IconConfig(
                9,
                SearchBarState.TITLE_STATE, levelZero, false, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.goDetailFromMap.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelFour, true, false, false, 1, ApiEndpoint.PoiDetailByIdApi.name()
            )
        );
        configs.put(
            TransitionType.goDetailFromDetail.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelFour, true, false, false, 1, ApiEndpoint.PoiDetailByIdApi.name()
            )
        );
        // The only entry at levelFive.
        configs.put(
            TransitionType.goReverseFromReverse.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelFive, true, false, false, 1, ApiEndpoint.ReverseApi.name()
            )
        );
        configs.put(
            TransitionType.backMapFromDetail.name(), new IconConfig(
                8,
                SearchBarState.TITLE_STATE, levelThree, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backSearchFromDetail.name(), new IconConfig(
                7,
                SearchBarState.SEARCH_STATE, levelNine, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backListFromDetail.name(), new IconConfig(
                9,
                SearchBarState.TITLE_STATE, levelNine, true, false, false, 1, ""
            )
        );
        // These three detail exits share every value except the endpoint: CommentApi, GalleryApi
        // and CategoryApi, in that order.
        configs.put(
            TransitionType.goCommentFromDetail.name(), new IconConfig(
                7,
                SearchBarState.TITLE_STATE, levelZero, true, false, false, 1, ApiEndpoint.CommentApi.name()
            )
        );
        configs.put(
            TransitionType.goGalleryFromDetail.name(), new IconConfig(
                7,
                SearchBarState.TITLE_STATE, levelZero, true, false, false, 1, ApiEndpoint.GalleryApi.name()
            )
        );
        configs.put(
            TransitionType.goCategoryFromDetail.name(), new IconConfig(
                7,
                SearchBarState.TITLE_STATE, levelZero, true, false, false, 1, ApiEndpoint.CategoryApi.name()
            )
        );
        configs.put(
            TransitionType.goSearchFromDetail.name(), new IconConfig(
                7,
                SearchBarState.SEARCH_STATE, levelZero, true, false, false, 1, ApiEndpoint.SuggestApi.name()
            )
        );
        configs.put(
            TransitionType.goListFromDetail.name(), new IconConfig(
                9,
                SearchBarState.TITLE_STATE, levelNine, true, false, false, 1, ApiEndpoint.AroundHereApi.name()
            )
        );
        // These three entries are the only ones at levelTwo, and they are otherwise identical.
        configs.put(
            TransitionType.backDetailFromComment.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelTwo, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backDetailFromCategory.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelTwo, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backDetailFromGallery.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelTwo, true, false, false, 1, ""
            )
        );
        // Both this entry and goListFromCategory use PoiListByCategoryApiWithAct and differ only
        // in level, levelZero here and levelNine there; goListFromSearch is the only entry using
        // PoiListByCategoryApiWithQuery.
        configs.put(
            TransitionType.goListFromAround.name(), new IconConfig(
                9,
                SearchBarState.TITLE_STATE, levelZero, true, false, false, 1, ApiEndpoint.PoiListByCategoryApiWithAct.name()
            )
        );
        // Same values as backNormalFromDetail and backNormalFromSearch.
        configs.put(
            TransitionType.forceBackNormal.name(), new IconConfig(
                6,
                SearchBarState.NORMAL_STATE, levelNine, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backNormalFromAround.name(), new IconConfig(
                6,
                SearchBarState.NORMAL_STATE, levelZero, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.goListFromCategory.name(), new IconConfig(
                9,
                SearchBarState.TITLE_STATE, levelNine, true, false, false, 1, ApiEndpoint.PoiListByCategoryApiWithAct.name()
            )
        );
        configs.put(
            TransitionType.backCategoryFromList.name(), new IconConfig(
                7,
                SearchBarState.TITLE_STATE, levelZero, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.goPhotoFromGallery.name(), new IconConfig(
                7,
                SearchBarState.PHOTO_STATE, levelZero, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backGalleryFromPhoto.name(), new IconConfig(
                7,
                SearchBarState.TITLE_STATE, levelZero, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.goCategoryFromAround.name(), new IconConfig(
                7,
                SearchBarState.TITLE_STATE, levelZero, true, false, false, 1, ApiEndpoint.CategoryApi.name()
            )
        );
        configs.put(
            TransitionType.goCategoryFromSearch.name(), new IconConfig(
                7,
                SearchBarState.TITLE_STATE, levelZero, true, false, false, 1, ApiEndpoint.CategoryApi.name()
            )
        );
        configs.put(
            TransitionType.backSearchFromCategory.name(), new IconConfig(
                7,
                SearchBarState.SEARCH_STATE, levelZero, true, false, false, 1, ""
            )
        );
        // Across the table, the first argument 12 occurs only with ROUTE_STATE, 10 only with
        // ROUTE_READY_STATE, and 5, 8 and 9 only with TITLE_STATE.
        configs.put(
            TransitionType.goRouteFromDetail.name(), new IconConfig(
                12,
                SearchBarState.ROUTE_STATE, levelNine, true, false, false, 2, ApiEndpoint.RouteApi.name()
            )
        );
        configs.put(
            TransitionType.backDetailFromRoute.name(), new IconConfig(
                5,
                SearchBarState.TITLE_STATE, levelNine, true, false, false, 2, ""
            )
        );
        configs.put(
            TransitionType.goRouteFromNormal.name(), new IconConfig(
                12,
                SearchBarState.ROUTE_STATE, levelZero, true, false, false, 2, ApiEndpoint.RouteApi.name()
            )
        );
        configs.put(
            TransitionType.backNormalFromRoute.name(), new IconConfig(
                6,
                SearchBarState.NORMAL_STATE, levelNine, true, false, false, 2, ""
            )
        );
        // Differs from goRouteSearchFromRoute only in its level (levelZero vs levelNine) and its
        // seventh argument (1 vs 2).
        configs.put(
            TransitionType.goRouteSearchFromRouteSearch.name(), new IconConfig(
                7,
                SearchBarState.ROUTE_SEARCH_STATE, levelZero, true, false, false, 1, ApiEndpoint.SuggestApi.name()
            )
        );
        configs.put(
            TransitionType.goRouteSearchFromRoute.name(), new IconConfig(
                7,
                SearchBarState.ROUTE_SEARCH_STATE, levelNine, true, false, false, 2, ApiEndpoint.SuggestApi.name()
            )
        );
        configs.put(
            TransitionType.backRouteFromRouteSearch.name(), new IconConfig(
                12,
                SearchBarState.ROUTE_STATE, levelZero, true, false, false, 2, ""
            )
        );
        configs.put(
            TransitionType.goRouteReadyFromRoute.name(), new IconConfig(
                10,
                SearchBarState.ROUTE_READY_STATE, levelZero, true, false, false, 1, ""
            )
        );
        configs.put(
            TransitionType.backRouteFromRouteReady.name(), new IconConfig(
                12,
                SearchBarState.ROUTE_STATE, levelNine, true, false, false, 1, ""
            )
        );
        // The only users of ROUTE_SEARCH__MAP_STATE are this entry, goPoiFromPlaceInfo and
        // goPlaceInfoFromPoi, and all three pass ReverseMapApi.
        configs.put(
            TransitionType.goRouteMapFromRouteSearch.name(), new IconConfig(
                6,
                SearchBarState.ROUTE_SEARCH__MAP_STATE, levelZero, true, false, false, 1, ApiEndpoint.ReverseMapApi.name()
            )
        );
        configs.put(
            TransitionType.backRouteSearchFromRouteMap.name(), new IconConfig(
                7,
                SearchBarState.ROUTE_SEARCH_STATE, levelZero, true, false, false, 1, ""
            )
        );



        // The four entries from here repeat existing values: the two go entries match
        // goRouteMapFromRouteSearch and the two back entries match backRouteSearchFromRouteMap.
        configs.put(
            TransitionType.goPoiFromPlaceInfo.name(), new IconConfig(
                6,
                SearchBarState.ROUTE_SEARCH__MAP_STATE, levelZero, true, false, false, 1, ApiEndpoint.ReverseMapApi.name()
            )
        );

        configs.put(
            TransitionType.backPlaceInfoFromPoi.name(), new IconConfig(
                7,
                SearchBarState.ROUTE_SEARCH_STATE, levelZero, true, false, false, 1, ""
            )
        );

        configs.put(
            TransitionType.goPlaceInfoFromPoi.name(), new IconConfig(
                6,
                SearchBarState.ROUTE_SEARCH__MAP_STATE, levelZero, true, false, false, 1, ApiEndpoint.ReverseMapApi.name()
            )
        );
        configs.put(
            TransitionType.backPoiFromPlaceInfo.name(), new IconConfig(
                7,
                SearchBarState.ROUTE_SEARCH_STATE, levelZero, true, false, false, 1, ""
            )
        );

    }

    /**
     * The whole table is built on the first call only; later calls return that same object.
     */
    public static TransitionRegistry getInstance()
    {
        if(instance == null)
            instance = new TransitionRegistry();
        return instance;
    }

    /**
     * Looks up by transitionType.name(). A type with no entry gets null, as HashMap.get does for a
     * missing key, and a null argument throws NullPointerException at the name() call. The result
     * is the stored object itself, shared with every other caller.
     */
    public IconConfig getConfig(TransitionType transitionType)
    {
        return configs.get(transitionType.name());
    }
}
