package unnamed;

/**
 * Payload of the splash and about handlers' messages: the new version's apk name, its download
 * URL, and the download progress.
 */
public class LoadingResult {

	private final String firstText;
	private final String secondText;
	private final int progress;

	public LoadingResult(String firstText, String secondText, int progress) {
		this.firstText = firstText;
		this.secondText = secondText;
		this.progress = progress;
	}

	public String getFirstText() {
		return firstText;
	}

	public String getSecondText() {
		return secondText;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * getApkName and getDownloadUrl read the same fields as getFirstText and getSecondText.
	 */
	public String getApkName() {
		return firstText;
	}

	public String getDownloadUrl() {
		return secondText;
	}
}
