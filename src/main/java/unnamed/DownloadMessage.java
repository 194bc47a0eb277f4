/*
 * A value object that DownloadTaskManager.notifyUI fills and sends to the UI handler as
 * Message.obj. It carries the track id and action code, plus percent and title except for finished
 * tasks, which carry only action 4.
 */
package unnamed;

public class DownloadMessage {

	private int percent;

	private long trackId;

	private int action;

	private String title;

	public int getPercent() {

		return percent;
	}

	public void setPercent(int percent) {

		this.percent = percent;
	}

	public void setTrackId(long trackId) {

		this.trackId = trackId;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	public long getTrackId() {

		return trackId;
	}

	public void setAction(int action) {

		this.action = action;
	}

	public int getAction() {

		return action;
	}

	public String getTitle() {

		return title;
	}
}
