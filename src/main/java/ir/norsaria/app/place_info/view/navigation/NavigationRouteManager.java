package ir.norsaria.app.place_info.view.navigation;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mapbox.a.a.a.a.an;
import com.mapbox.a.a.a.a.ao;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.m;
import com.mapbox.services.android.navigation.ui.v5.f_2;
import com.mapbox.services.android.navigation.ui.v5.g_2;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.ui.v5.route.d_2;
import com.mapbox.services.android.navigation.v5.j.b_2;
import com.mapbox.services.android.navigation.v5.navigation.u;

import e.l;

import ir.norsaria.app.R;
import ir.norsaria.app.place_info.view.navigation.instruction.InstructionBuilder;
import ir.norsaria.app.trip.route.Route;
import ir.norsaria.app.trip.route.TripRoutesResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds one route request at a time. Call initialize and setListener before any request, because
 * both request methods use context and listener without a null check.
 */
public class NavigationRouteManager implements d_2 {
	private Activity context;
	private m map;
	private MapView mapView;
	private b_2 routeBuilderHelper;
	private l<an> routeResponse = null;
	private ao selectedRoute;
	private NavigationMapRoute routeMap;
	private Point origin;
	private Point destination;
	private boolean cancelled = false;
	private NavigationCallback listener;
	private static NavigationRouteManager instance;

	protected NavigationRouteManager() {
	}

	/**
	 * Lazily creates the shared instance. routeBuilderHelper is set only here, so getLocale needs
	 * an instance obtained through this method.
	 */
	public static NavigationRouteManager getInstance() {
		if (instance == null) {
			instance = new NavigationRouteManager();
			instance.routeBuilderHelper = new b_2();
		}
		return instance;
	}

	private void fitBounds(LatLngBounds latLngBounds, int duration, int[] padding) {
		// The camera position is derived from the bounds plus the padding, then applied over the
		// given duration.
		CameraPosition cp = map.a(latLngBounds, padding);
		map.a(com.mapbox.mapboxsdk.camera.b_2.a(cp), duration);
	}

	private void applyLocaleAndUnits(u.a_2 builder) {
		builder.a(getLocale()).b(getDistanceUnit());
	}

	private boolean hasRoutes(l<an> response) {
		return response.e() != null && !response.e().d().isEmpty();
	}

	private TripRoutesResponse buildRouteList(l<an> routeResponse) {
		TripRoutesResponse response = new TripRoutesResponse();
		InstructionBuilder instructionBuilder = new InstructionBuilder();
		// Only element 0 of f() is read for each route, so later elements add nothing to the list.
		for (int i = 0; i < routeResponse.e().d().size(); i++) {
			Route r = new Route();
			r.setId(routeResponse.e().d().get(i).f().get(0).e().f());
			r.setDistance(routeResponse.e().d().get(i).f().get(0).b());
			r.setTags(routeResponse.e().d().get(i).f().get(0).c());

			String distance = com.mapbox.services.android.navigation.v5.j.b.c_2.a(context,
					routeResponse.e().d().get(i).f().get(0).b()).toString();
			String duration = new com.mapbox.services.android.navigation.v5.j.a_2(context, getLocale().getLanguage(),
					getDistanceUnit()).a(routeResponse.e().d().get(i)
					                                  .f().get(0).a()).toString();
			r.setName(" از " + routeResponse.e().d().get(i).i());
			// Joins the two texts with an Arabic comma and a space, e.g. "5 km" and "10 min" give
			// "5 km، 10 min".
			r.setDescription(distance + "،" + " " + duration);

			r.setSegments(instructionBuilder.buildInstructions(routeResponse.e().d()
			                                                                    .get(i).f().get
					                                                           (0).d()));
			response.addRoute(r);
		}
		return response;
	}

	private void fitRouteBounds() {
		if (selectedRoute != null) {
			// Polyline precision 6: encoded integers are divided by 1e6, so 51400000 becomes 51.4.
			List<Point> routePoints = LineString.fromPolyline(selectedRoute.c(), 6).coordinates();
			List<LatLng> latLngList = new ArrayList<>();
			for (Point point : routePoints) {
				latLngList.add(new LatLng(point.latitude(), point.longitude()));
			}
			// Bounds need at least two points; with a single point the camera is left as it is.
			if (latLngList.size() > 1) {
				try {
					LatLngBounds bounds =
							new LatLngBounds.a_2().a(latLngList).a();
					// Horizontal sides get 50; vertical sides take their size from the _155sdp
					// dimension.
					int[] padding = new int[]{
							50,
							(int) context.getResources().getDimension(R.dimen._155sdp),
							50,
							(int) context.getResources().getDimension(R.dimen._155sdp)};

					fitBounds(bounds, 1000, padding);
				} catch (com.mapbox.mapboxsdk.c.b_2 exception) {
					com.google.a.a.a.a.a.a_2.a(exception);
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

		// A stored value equal to the default marker defers to the helper; any other value is used
		// as a language code.
		if (language.equals(defaultLocale)) {
			return routeBuilderHelper.b(context);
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

	private String getRouteProfile() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String key = context.getString(R.string.route_profile_key);
		// Falls back to "driving-traffic" when no profile has been stored.
		return preferences.getString(key, "driving-traffic");
	}
	public void selectRoute(int selectedIndex) {
		// Does nothing before initialize. Once initialized, a response must exist and the index
		// must be in range.
		if (routeMap != null) {
			selectedRoute = routeResponse.e().d().get(selectedIndex);
			routeMap.b(selectedIndex);
		}
	}

	public void initialize(Activity context, m map, MapView mapView) {
		if (map == null || mapView == null)
			return;
		this.mapView = mapView;
		this.map = map;
		this.context = context;
		routeMap = new NavigationMapRoute(this.mapView, this.map);
		routeMap.a(this);

	}

	@Override
	public void a(ao route) {
		selectedRoute = route;
		// indexOf gives -1 when the route is not in the current response.
		listener.onRouteIndexChanged(routeResponse.e().d().indexOf(route));
	}

	public void requestRoute(Point origin, Point destination) {
		if (origin == null || destination == null)
			return;
		this.origin = origin;
		this.destination = destination;
		cancelled = false;
		// Tells the listener there is no route before the request starts, so any earlier result is
		// replaced.
		listener.onNoRoute();
		u.a_2 builder = u.a(context)
		                                        .d("https://route.navapp.example")
		                                        .c(com.mapbox.mapboxsdk.b_2.a()).a(origin)
		                                        .b(destination).a(false);
		applyLocaleAndUnits(builder);

		builder.a().a(new e.d_2<an>() {
			@Override
			public void a(e.b_2<an> call, l<an> response) {
				// A response that arrives after clearRoute is dropped through the cancelled flag.
				if (hasRoutes(response) && !cancelled) {
					routeResponse = response;

					setSelectedRouteIndex(0);
					// Routes are drawn and reported only when this value exceeds 25; otherwise
					// onError gets a null throwable.
					if (selectedRoute.a() > 25) {
						drawRoutes();
						listener.onRoutesLoaded(buildRouteList(response));
					} else {
						listener.onError(null);
					}
				}
			}

			@Override
			public void a(e.b_2<an> call, Throwable t) {
				g.a.a_2.e(t.getMessage());
				listener.onError(t);
			}
		});
	}

	public void setListener(NavigationCallback listener) {
		this.listener = listener;
	}

	public void clearRoute(){
		// Needs initialize first. Setting cancelled makes a pending requestRoute response get
		// ignored.
		routeMap.c();
		cancelled = true;
	}

	public void setSelectedRouteIndex(int index) {
		// Ignored until a response with routes has been stored.
		if (routeResponse != null) {
			selectedRoute = routeResponse.e().d().get(index);
		}
	}

	public void requestRouteAndShow(Point origin, Point destination) {
		if (origin == null || destination == null)
			return;
		this.origin = origin;
		this.destination = destination;
		cancelled = false;
		listener.onNoRoute();
		u.a_2 builder = u.a(context)
		                                        .d("https://route.navapp.example")
		                                        .c(com.mapbox.mapboxsdk.b_2.a()).a(origin)
		                                        .b(destination).a(false);
		applyLocaleAndUnits(builder);

		builder.a().a(new e.d_2<an>() {
			@Override
			public void a(e.b_2<an> call, l<an> response) {
				// Unlike requestRoute, this ignores cancelled, applies no threshold and does not
				// draw.
				if (hasRoutes(response)) {
					routeResponse = response;
					setSelectedRouteIndex(0);
					listener.onRoutesLoaded(buildRouteList(response));
				}
			}

			@Override
			public void a(e.b_2<an> call, Throwable t) {
				g.a.a_2.e(t.getMessage());
				listener.onError(t);
			}
		});
	}

	public void drawRoutes() {
		if (routeResponse != null) {
			// Draws every route, then fits the camera to the selected one.
			routeMap.a(routeResponse.e().d());
			fitRouteBounds();
		}
	}

	public void startNavigation() {

		if(selectedRoute == null){
			// With no selected route, onError receives null instead of navigation starting.
			listener.onError(null);
		}else {
			g_2.a_2 optionsBuilder = g_2.i()
			                                                    .a(isTeamBuild())
			                                                    .a(getRouteProfile());
			optionsBuilder.a(selectedRoute);
			f_2.a(context, optionsBuilder.a());
		}

	}

	public interface NavigationCallback {
		void onNoRoute();

		void onRouteIndexChanged(int selectedIndex);

		void onRoutesLoaded(TripRoutesResponse response);

		void onError(Throwable t);
	}
}
