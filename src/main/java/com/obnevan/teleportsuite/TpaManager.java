package com.obnevan.teleportsuite;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Pending requests, held in memory under the target's UUID: one per target, a newer request replacing
 * the older one.
 */
public class TpaManager {

    private final Map<UUID, TeleportRequest> requests = new HashMap<>();

    public void addRequest(UUID target, TeleportRequest request) {
        requests.put(target, request);
    }

    public TeleportRequest getRequest(UUID target) {
        return requests.get(target);
    }

    public void removeRequest(UUID target) {
        requests.remove(target);
    }

    /** Removes only that very request, so an older request's expiry leaves a newer one alone. */
    public void removeIfSame(UUID target, TeleportRequest request) {
        requests.remove(target, request);
    }
}
