package tv.douyu.model.enumeration;

/**
 * What the video view reports when playback fails or ends.
 */
public enum MediaStatus {
    Error_HardWare,
    Error_Network,
    Error_Unsupported,
    Error_Server,
    Completion
}
