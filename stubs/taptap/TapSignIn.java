package taptap;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for TapTap's sign-in SDK, which can't be had here: no account, no network.
 * It signs in at once with an open id made from the client ID and the device.
 */
public final class TapSignIn {

    public interface Callback {
        void onSuccess(String openId);

        void onError(String message);
    }

    private static String clientId;

    private TapSignIn() {
    }

    public static void init(String clientId) {
        TapSignIn.clientId = clientId;
    }

    public static void login(String deviceId, Callback callback) {
        if (clientId == null || clientId.isEmpty()) {
            callback.onError("TapTap client ID is not set");
            return;
        }
        String seed = clientId + "/" + deviceId;
        callback.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
