// Stand-in for the app invitation service, which is not rebuilt here: it sends no invitation.
// Only a test's own call to handBack delivers invitation ids to the waiting callback.
package com.velvovik.stubs;

public final class InvitationStub {

    /** Told of the ids of the invitations sent. */
    public interface Callback {
        void onInvitationsSent(String[] ids);
    }

    static Callback pending;

    /** Opens the invitation flow; nothing is sent. */
    public static void invite(Callback callback) {
        pending = callback;
    }

    /** For tests only: answers the waiting flow with these ids. */
    public static void handBack(String... ids) {
        Callback callback = pending;
        pending = null;
        if (callback != null) callback.onInvitationsSent(ids);
    }
}
