// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): the answer to a batch track request.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class BatchTrackList {
    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }
}
