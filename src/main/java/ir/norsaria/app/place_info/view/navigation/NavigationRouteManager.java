/*
 * Requests routes between two points from a directions service, draws them on a Mapbox map, turns
 * them into a TripRoutesResponse for the UI, and starts turn-by-turn navigation on the chosen
 * route. One shared instance from getInstance holds the context, map, last response and selected
 * route. Before requestRoute or requestRouteAndShow, initialize must run with a non-null map and
 * view, and setListener must be called. Each request calls onNoRoute first and then, depending on
 * the reply, onRoutesLoaded or onError. The index-based methods all read from the last stored
 * response.
 */
package ir.norsaria.app.place_info.view.navigation;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.ui.v5.route.OnRouteSelectionChangeListener;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;
import com.mapbox.services.android.navigation.v5.utils.DistanceFormatter;
import com.mapbox.services.android.navigation.v5.utils.LocaleUtils;
import com.mapbox.services.android.navigation.v5.utils.time.TimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.norsaria.app.R;
import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;
import ir.norsaria.app.place_info.view.navigation.instruction.InstructionBuilder;
import ir.norsaria.app.trip.route.Route;
import ir.norsaria.app.trip.route.TripRoutesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class NavigationRouteManager implements OnRouteSelectionChangeListener {
	private Activity context;
	private MapboxMap map;
	private MapView mapView;
	private LocaleUtils routeBuilderHelper;
	/**
	 * Last response that had routes; selectRoute, setSelectedRouteIndex, drawRoutes and
	 * onNewPrimaryRouteSelected resolve indexes against its route list.
	 */
	private Response<DirectionsResponse> routeResponse = null;
	private DirectionsRoute selectedRoute;
	private NavigationMapRoute routeMap;
	private Point origin;
	private Point destination;
	/**
	 * Set by clearRoute and reset by each new request, so a reply that arrives after clearing is
	 * dropped.
	 */
	private boolean cancelled = false;
	private NavigationCallback listener;
	private static NavigationRouteManager instance;

	protected NavigationRouteManager() {
	}

	/**
	 * Creates the instance on first use and gives it its LocaleUtils. Later calls return the same
	 * object with whatever state earlier callers left in it.
	 */
	public static NavigationRouteManager getInstance() {
		if (instance == null) {
			instance = new NavigationRouteManager();
			instance.routeBuilderHelper = new LocaleUtils();
		}
		return instance;
	}

	private void fitBounds(LatLngBounds latLngBounds, int duration, int[] padding) {
		CameraPosition cp = map.getCameraForLatLngBounds(latLngBounds, padding);
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cp), duration);
	}

	private void applyLocaleAndUnits(NavigationRoute.Builder builder) {
		builder.language(getLocale()).voiceUnits(getDistanceUnit());
	}

	/**
	 * Retrofit leaves body null on an HTTP error, so that case counts as having no routes and the
	 * callbacks return without notifying the listener.
	 */
	private boolean hasRoutes(Response<DirectionsResponse> response) {
		return response.body() != null && !response.body().routes().isEmpty();
	}

	/**
	 * Builds one Route per directions route, with ids "0", "1", … matching positions in the
	 * response. Each description joins the formatted time of the first leg, the "،" separator and
	 * a space, then the formatted distance of that leg. The steps are turned into segments by
	 * InstructionBuilder.
	 */
	private TripRoutesResponse buildRouteList(Response<DirectionsResponse> routeResponse) {
		TripRoutesResponse response = new TripRoutesResponse();
		InstructionBuilder instructionBuilder = new InstructionBuilder();
		// Only element 0 of legs() is read for each route, so later elements add nothing to the list.
		for (int i = 0; i < routeResponse.body().routes().size(); i++) {
			Route r = new Route();
			r.setId(String.valueOf(i));
			r.setDistance(routeResponse.body().routes().get(i).legs().get(0).duration());
			r.setTags(Collections.singletonMap("summary", routeResponse.body().routes().get(i).legs().get(0).summary()));

			String distance = TimeFormatter.formatTimeRemaining(context,
					routeResponse.body().routes().get(i).legs().get(0).duration()).toString();
			String duration = new DistanceFormatter(context, getLocale().getLanguage(),
					getDistanceUnit()).formatDistance(routeResponse.body().routes().get(i)
					                                  .legs().get(0).distance()).toString();
			// The name is the leg summary with a fixed Persian text put in front.
			r.setName(" از " + routeResponse.body().routes().get(i).legs().get(0).summary());
			r.setDescription(distance + "،" + " " + duration);

			r.setSegments(instructionBuilder.buildInstructions(routeResponse.body().routes()
			                                                                    .get(i).legs().get
					                                                           (0).steps()));
			response.addRoute(r);
		}
		return response;
	}

	/**
	 * Decodes the selected route's geometry as a polyline with precision 6 into points. It fits
	 * the camera only when there are at least two points, because a bounds box needs more than one
	 * point.
	 */
	private void fitRouteBounds() {
		if (selectedRoute != null) {
			List<Point> routePoints = LineString.fromPolyline(selectedRoute.geometry(), 6).coordinates();
			List<LatLng> latLngList = new ArrayList<>();
			for (Point point : routePoints) {
				latLngList.add(new LatLng(point.latitude(), point.longitude()));
			}
			if (latLngList.size() > 1) {
				try {
					LatLngBounds bounds =
							new LatLngBounds.Builder().includes(latLngList).build();
					// The entries alternate 50 px and the _155sdp dimension, leaving more room on
					// two opposite sides for the overlaid UI.
					int[] padding = new int[]{
							50,
							(int) context.getResources().getDimension(R.dimen._155sdp),
							50,
							(int) context.getResources().getDimension(R.dimen._155sdp)};

					// Animates the camera to the fitted bounds over 1000 ms.
					fitBounds(bounds, 1000, padding);
				} catch (InvalidLatLngBoundsException exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Get the preferred distance unit.
	 *
	 * @return the preferred unit of distance
	 */
	private String getDistanceUnit() {
		return "metric";
	}

	/**
	 * Get the preferred locale.
	 *
	 * @return the preferred locale
	 */
	private Locale getLocale() {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String defaultLocale = context.getString(R.string.default_locale);
		String languageKey = context.getString(R.string.language_key);
		String language = preferences.getString(languageKey, defaultLocale);

		if (language.equals(defaultLocale)) {
			return routeBuilderHelper.inferDeviceLocale(context);
		} else {
			return new Locale(language);
		}
	}

	private boolean isTeamBuild() {
		if ("release".equals("teamTest"))
			return true;
		else
			return false;
	}

	/**
	 * The stored profile is used for the navigation launcher and defaults to "driving-traffic".
	 */
	private String getRouteProfile() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String key = context.getString(R.string.route_profile_key);
		return preferences.getString(key, "driving-traffic");
	}
	/**
	 * Moves the chosen route to the front of a copy of the list, e.g. [A, B, C] with index 2
	 * becomes [C, A, B]. NavigationMapRoute draws the first route in the list as the primary one.
	 */
	public void selectRoute(int selectedIndex) {
		if (routeMap != null) {
			selectedRoute = routeResponse.body().routes().get(selectedIndex);
			List<DirectionsRoute> routes = new ArrayList<>(routeResponse.body().routes());
			routes.add(0, routes.remove(selectedIndex));
			routeMap.addRoutes(routes);
		}
	}

	/**
	 * Returns without storing anything if the map or view is null. It registers this object with
	 * the new NavigationMapRoute, so tapping a drawn route calls onNewPrimaryRouteSelected.
	 */
	public void initialize(Activity context, MapboxMap map, MapView mapView) {
		if (map == null || mapView == null)
			return;
		this.mapView = mapView;
		this.map = map;
		this.context = context;
		routeMap = new NavigationMapRoute(this.mapView, this.map);
		routeMap.setOnRouteSelectionChangeListener(this);

	}

	@Override
	public void onNewPrimaryRouteSelected(DirectionsRoute route) {
		selectedRoute = route;
		// indexOf maps the tapped route back to its position in the stored response, and gives -1
		// if the route is not there.
		listener.onRouteIndexChanged(routeResponse.body().routes().indexOf(route));
	}

	/**
	 * Stores the endpoints and clears the cancel flag. It then tells the listener there is no
	 * route yet and asks for a single route with locale and metric voice units, sending the base
	 * URL through ServerRedirectInterceptor first.
	 */
	public void requestRoute(Point origin, Point destination) {
		if (origin == null || destination == null)
			return;
		this.origin = origin;
		this.destination = destination;
		cancelled = false;
		listener.onNoRoute();
		NavigationRoute.Builder builder = NavigationRoute.builder(context)
		                                        .baseUrl(ServerRedirectInterceptor.redirect("https://route.navapp.example"))
		                                        .accessToken(Mapbox.getAccessToken()).origin(origin)
		                                        .destination(destination).alternatives(false);
		applyLocaleAndUnits(builder);

		builder.build().getRoute(new Callback<DirectionsResponse>() {
			@Override
			public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
				// The reply is ignored if it has no routes, or if clearRoute ran while the request
				// was pending.
				if (hasRoutes(response) && !cancelled) {
					routeResponse = response;

					setSelectedRouteIndex(0);
					// Route distance is in metres. A route of 25 m or less, e.g. 20 m, is stored
					// but not drawn, and the listener gets onError(null).
					if (selectedRoute.distance() > 25) {
						drawRoutes();
						listener.onRoutesLoaded(buildRouteList(response));
					} else {
						listener.onError(null);
					}
				}
			}

			@Override
			public void onFailure(Call<DirectionsResponse> call, Throwable t) {
				Timber.e(t.getMessage());
				listener.onError(t);
			}
		});
	}

	/**
	 * Must be set before any request, because requests call the listener right away.
	 */
	public void setListener(NavigationCallback listener) {
		this.listener = listener;
	}

	/**
	 * Needs initialize to have run, since routeMap is created there.
	 */
	public void clearRoute(){
		routeMap.removeRoute();
		cancelled = true;
	}

	/**
	 * Does nothing until a response is stored. The index must lie within that response's route
	 * list.
	 */
	public void setSelectedRouteIndex(int index) {
		if (routeResponse != null) {
			selectedRoute = routeResponse.body().routes().get(index);
		}
	}

	public void requestRouteAndShow(Point origin, Point destination) {
		if (origin == null || destination == null)
			return;
		this.origin = origin;
		this.destination = destination;
		cancelled = false;
		listener.onNoRoute();
		NavigationRoute.Builder builder = NavigationRoute.builder(context)
		                                        .baseUrl(ServerRedirectInterceptor.redirect("https://route.navapp.example"))
		                                        .accessToken(Mapbox.getAccessToken()).origin(origin)
		                                        .destination(destination).alternatives(false);
		applyLocaleAndUnits(builder);

		builder.build().getRoute(new Callback<DirectionsResponse>() {
			@Override
			public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
				// Unlike requestRoute, this applies no threshold and does not
				// draw.
				if (hasRoutes(response) && !cancelled) {
					routeResponse = response;
					setSelectedRouteIndex(0);
					listener.onRoutesLoaded(buildRouteList(response));
				}
			}

			@Override
			public void onFailure(Call<DirectionsResponse> call, Throwable t) {
				Timber.e(t.getMessage());
				listener.onError(t);
			}
		});
	}

	/**
	 * Draws every route in response order, then fits the camera to the selected one.
	 */
	public void drawRoutes() {
		if (routeResponse != null) {
			routeMap.addRoutes(routeResponse.body().routes());
			fitRouteBounds();
		}
	}

	/**
	 * With no selected route, the listener gets onError(null). Otherwise the launcher receives
	 * that route, the stored route profile and the isTeamBuild result as its simulation flag.
	 */
	public void startNavigation() {

		if(selectedRoute == null){
			listener.onError(null);
		}else {
			NavigationLauncherOptions.Builder optionsBuilder = NavigationLauncherOptions.builder()
			                                                    .shouldSimulateRoute(isTeamBuild())
			                                                    .directionsProfile(getRouteProfile());
			optionsBuilder.directionsRoute(selectedRoute);
			NavigationLauncher.startNavigation(context, optionsBuilder.build());
		}

	}

	/**
	 * onError gets null for a route that is too short or when there is no selection, and the
	 * network Throwable when the request fails. onRouteIndexChanged reports a map tap as an index
	 * into the loaded list.
	 */
	public interface NavigationCallback {
		void onNoRoute();

		void onRouteIndexChanged(int selectedIndex);

		void onRoutesLoaded(TripRoutesResponse response);

		void onError(Throwable t);
	}
}
