/*
 * Value object pairing a traffic colour string with a numeric value. It has no setters after
 * construction, and equality and hashing are based on both fields.
 */
package ir.norsaria.app.network;

public final class TrafficModel {
    private String trafficColor;
    private double trafficValue;

    public TrafficModel(String trafficColor, double trafficValue) {
        super();
        this.trafficColor = trafficColor;
        this.trafficValue = trafficValue;
    }

    public final String getTrafficColor() {
        return trafficColor;
    }

    public final double getTrafficValue() {
        return trafficValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TrafficModel) {
                TrafficModel model = (TrafficModel) other;
                // Two null colours count as equal. Double.compare makes NaN equal NaN, while 0.0
                // and -0.0 are treated as different.
                if ((this.trafficColor == null ? model.trafficColor == null : this.trafficColor.equals(model.trafficColor)) && Double.compare(this.trafficValue, model.trafficValue) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String color = this.trafficColor;
        // The colour hash, or 0 for null, is multiplied by 31 so that both fields affect the
        // result consistently with equals.
        int result = (color != null ? color.hashCode() : 0) * 31;
        long bits = Double.doubleToLongBits(this.trafficValue);
        // The 64-bit pattern of the double is folded into 32 bits by XOR-ing its high half onto
        // its low half. A value of 0.0 has all bits zero and so adds nothing.
        return result + (int) (bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return "TrafficModel(trafficColor=" + this.trafficColor + ", trafficValue=" + this.trafficValue + ")";
    }
}
