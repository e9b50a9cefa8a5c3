/*
 * Wraps each TrafficModel as a segment of a multi-colour bar. toSegment turns one model into a
 * TrafficBarItem, whose value is the model's traffic value and whose label is its traffic colour
 * string.
 */
package ir.norsaria.app.place_info.view.adapter;

import com.norsaria.internalcomponent.multicolorbar.Segment;
import com.norsaria.internalcomponent.multicolorbar.SegmentedBarModel;
import ir.norsaria.app.network.TrafficModel;

import java.util.List;

public final class TrafficColorBar extends SegmentedBarModel<TrafficModel> {


	public TrafficColorBar(List<TrafficModel> items) {
		super(items);

	}

	@Override
	protected Segment toSegment(TrafficModel trafficModel) {
		return new TrafficBarItem(trafficModel);
	}

	public static final class TrafficBarItem implements Segment {
		/**
		 * The model is kept by reference, and both getters read it on every call instead of
		 * copying the values.
		 */
		final TrafficModel trafficModel;

		@Override
		public double getValue() {
			return trafficModel.getTrafficValue();
		}

		@Override
		public String getLabel() {
			return trafficModel.getTrafficColor();
		}


		TrafficBarItem(TrafficModel trafficModel) {
			this.trafficModel = trafficModel;
		}
	}
}
