package com.obnevan.teleportsuite;

import java.util.UUID;

/**
 * A pending request, stored under the target's UUID, which /tpaccept and /tpdeny look up.
 */
public class TeleportRequest {

    public enum Type {
        TPA,      // "I want to teleport to you" -> the target can accept it
        TPAHERE   // "I want you to teleport to me" -> the target can accept it
    }

    private final UUID requesterUuid;
    private final String requesterName;
    private final Type type;
    private final long timestamp;

    public TeleportRequest(UUID requesterUuid, String requesterName, Type type) {
        this.requesterUuid = requesterUuid;
        this.requesterName = requesterName;
        this.type = type;
        // Creation time in epoch milliseconds. The expiry itself is scheduled separately in
        // TpaCommand.
        this.timestamp = System.currentTimeMillis();
    }

    public UUID getRequesterUuid() {
        return requesterUuid;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public Type getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
