/*
 * An empty singleton that the graph can build through its @Inject constructor, one instance per
 * graph.
 */
package com.raltatec.wabmagazine.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into the folio reader; media playback is not in this code.
 */
@Singleton
public class MediaPlaybackManager {

    @Inject
    public MediaPlaybackManager() {
    }
}
