/*
 * TransitionRegistry passes name() of one of these constants as an IconConfig's last argument, or
 * an empty string.
 */
package com.norsaria.internalcomponent.navigation.types;

public enum ApiEndpoint
{
    ReverseApi,
    ReverseMapApi,
    SuggestApi,
    AroundHereApi,
    PoiDetailBySuggestApi,
    PoiDetailByIdApi,
    PoiListByCategoryApiWithQuery,
    PoiListByCategoryApiWithAct,
    CommentApi,
    GalleryApi,
    CategoryApi,
    AroundApi,
    PhotoListApi,
    RouteApi,
    AppConfigApi
}
