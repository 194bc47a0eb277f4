/*
 * Holds the track list, a play mode, the current index and a duration. getCurrentTrack returns
 * null for a missing list or an index out of range, while getTrack and clearPlaying need the list
 * to be set.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class PlayQueue {
	private List<Track> tracks;
	private int mode;
	private int index;
	private long duration;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setTracks(List tracks) {
		this.tracks = tracks;
	}

	public List<Track> getTracks() {
		return tracks;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Returns null at or past the end; a negative index goes to List.get, which throws.
	 */
	public Track getTrack(int i) {
		if (i >= tracks.size()) {
			return null;
		} else {
			return (Track) (tracks.get(i));
		}
	}

	public Track getCurrentTrack() {
		if (tracks == null) {
			return null;
		} else if (index < tracks.size()) {
			return (Track) (tracks.get(index));
		} else {
			return null;
		}
	}

	public long getDuration() {
		return duration;
	}

	public void clearPlaying() {
		for (Iterator iterator = tracks.iterator(); iterator.hasNext();) {
			((Track) iterator.next()).isPlaying = false;
		}

	}
}
