/*
 * Immutable metadata block of a response: error code, message, result size, hint position, status,
 * type, optional total size and zoom, each mapped to a snake_case JSON name. The constructor
 * requires message, status and type. totalSize is a boxed Long and may be null. Equality, hashing
 * and toString cover all eight fields.
 */
package ir.norsaria.app.trip.response;

import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.norsaria.app.search.type.ResultStatus;

public final class ResponseMeta{
    @SerializedName("error_code")
    @Expose
    private final int errorCode;
    @SerializedName("message")
    @Expose
    private final String message;
    @SerializedName("size")
    @Expose
    private final long size;
    @SerializedName("hint_position")
    @Expose
    private final int hintPosition;
    @SerializedName("status")
    @Expose
    private final ResultStatus metaStatus;
    @SerializedName("type")
    @Expose
    private final String type;
    @SerializedName("total_size")
    @Expose
    private final Long totalSize;
    @SerializedName("zoom")
    @Expose
    private final int zoom;

    /**
     * The three required references are checked before they are stored. The primitive arguments
     * are taken as given, including negative values.
     */
    public ResponseMeta( int errorCode,  String message,  long size,  int hintPosition,  ResultStatus metaStatus,  String type,  Long totalSize,  int zoom) {
        Objects.requireNonNull(message);
        this.message = message;
        Objects.requireNonNull(metaStatus);
        this.metaStatus = metaStatus;
        Objects.requireNonNull(type);
        this.type = type;

        this.errorCode = errorCode;
        this.size = size;
        this.hintPosition = hintPosition;
        this.totalSize = totalSize;
        this.zoom = zoom;
    }

    public final int getHintPosition() {
        return this.hintPosition;
    }

    /**
     * Returns null when no total size was supplied.
     */
    public final Long getTotalSize() {
        return this.totalSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ResponseMeta) {
                ResponseMeta other = (ResponseMeta) o;
                // Primitives are compared with == and references with Objects.equals, so two null
                // totalSize values count as equal.
                if (errorCode == other.errorCode && Objects.equals(message, other.message) && size == other.size
                        && hintPosition == other.hintPosition && Objects.equals(metaStatus, other.metaStatus)
                        && Objects.equals(type, other.type) && Objects.equals(totalSize, other.totalSize)
                        && zoom == other.zoom) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field in declaration order with a multiplier of 31.
        int result = errorCode * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        // Reduces the long size to an int by XORing its high and low 32 bits. For example, size 1
        // gives 1, and size 2^32 also gives 1.
        result = ((result + (int) (size ^ size >>> 32)) * 31 + hintPosition) * 31;
        result = (result + (metaStatus != null ? metaStatus.hashCode() : 0)) * 31;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        return (result + (totalSize != null ? totalSize.hashCode() : 0)) * 31 + zoom;
    }

    @Override
    public String toString() {
        // The text mixes JSON names (error_code, hint_position) with Java names (metaStatus,
        // totalSize).
        return "Meta(error_code=" + errorCode + ", message=" + message + ", size=" + size + ", hint_position=" + hintPosition
                + ", metaStatus=" + metaStatus + ", type=" + type + ", totalSize=" + totalSize + ", zoom=" + zoom + ")";
    }
}
