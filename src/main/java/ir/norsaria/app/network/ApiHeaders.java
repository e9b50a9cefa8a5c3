/*
 * Holds the header values the API expects as two Gson-mapped objects: a public one carrying only
 * the api key, and a protected one that adds the user id and access token. Fields marked @Expose
 * serialize under the snake_case names given by @SerializedName.
 */
package ir.norsaria.app.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ApiHeaders {
    private final PublicHeader publicHeader;
    private final ProtectedHeader protectedHeader;

    public static final class PublicHeader {
        @Expose
        @SerializedName("api_key")
        private final String apiKey;

        public PublicHeader(String str) {
            Intrinsics.checkParameterIsNotNull(str, "apiKey");
            this.apiKey = str;
        }
    }

    public static final class ProtectedHeader {
        @Expose
        @SerializedName("api_key")
        private final String apiKey;
        /**
         * Unlike apiKey, userId and accessToken are not null-checked, so a protected header can be
         * built with either one null.
         */
        @Expose
        @SerializedName("user_id")
        private final Long userId;
        @Expose
        @SerializedName("access_token")
        private final String accessToken;

        public ProtectedHeader(String apiKey, Long userId, String accessToken) {
            Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
            this.apiKey = apiKey;
            this.userId = userId;
            this.accessToken = accessToken;
        }
    }

    public ApiHeaders(PublicHeader publicHeader, ProtectedHeader protectedHeader) {
        // The names passed to checkParameterIsNotNull only label the error thrown for a null
        // argument.
        Intrinsics.checkParameterIsNotNull(publicHeader, "publicApiHeader");
        Intrinsics.checkParameterIsNotNull(protectedHeader, "protectedApiHeader");
        this.publicHeader = publicHeader;
        this.protectedHeader = protectedHeader;
    }

    public final PublicHeader getPublicHeader() {
        return this.publicHeader;
    }
}
