// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): its server's requests, answered here.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonRequest {

    /** One track per id in the comma-separated "ids" parameter. */
    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callback) {
        String ids = params == null ? null : params.get("ids");
        if (ids == null || ids.trim().isEmpty()) {
            callback.onError(1, "ids is empty");
            return;
        }
        List<Track> tracks = new ArrayList<>();
        try {
            for (String id : ids.split(",")) {
                Track track = new Track();
                track.setDataId(Long.parseLong(id.trim()));
                tracks.add(track);
            }
        } catch (NumberFormatException e) {
            callback.onError(1, "bad ids: " + ids);
            return;
        }
        BatchTrackList list = new BatchTrackList();
        list.setTracks(tracks);
        callback.onSuccess(list);
    }
}
