package backend;

import com.google.gson.JsonObject;

/** Test-only: makes a backend user a paying member, which no request of the app can do. */
public final class Billing {

    public static void setPaid(BackendServer server, String token) {
        synchronized (server) {
            BackendServer.User user = server.users.get(token);
            user.info.addProperty("userType", "1");
            user.info.addProperty("endDate", BackendServer.time(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
            for (com.google.gson.JsonElement f : server.settings.getAsJsonArray("paidFunctions")) {
                user.functions.add(((JsonObject) f).deepCopy());
            }
        }
    }
}
