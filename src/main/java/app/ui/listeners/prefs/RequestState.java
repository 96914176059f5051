package app.ui.listeners.prefs;

/** How a request to the server ended. */
public enum RequestState {
    /**
     * Only Success makes VersionCheckTask parse the body and compare times.
     */
    Success,
    Connection_Error,
    General_Error
}
