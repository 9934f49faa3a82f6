package com.ss.android.ex.server;

import com.google.gson.JsonObject;

/** Test data for the booking tests: more teachers than one search page holds. */
public final class BookingServerData {
    private BookingServerData() {}

    /** Adds n copies of a seed teacher named "<name> 1".."<name> n" with fresh uids; returns the first uid. */
    public static long addTeachersLike(long seedUid, String name, int n) {
        ServerState s = ReplacementServer.state();
        JsonObject seed = s.teachers.get(seedUid);
        long first = 7900001L;
        for (int i = 0; i < n; i++) {
            JsonObject t = seed.deepCopy();
            t.addProperty("teacher_uid", first + i);
            t.addProperty("name", name + " " + (i + 1));
            s.teachers.put(first + i, t);
        }
        return first;
    }
}
