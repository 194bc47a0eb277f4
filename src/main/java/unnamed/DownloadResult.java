package unnamed;

/**
 * Outcome of adding downloads; getName is the text shown to the user.
 */
public enum DownloadResult {
	/**
	 * getName returns this text, not the constant's name().
	 */
	SUCCESS("已加入下载队列"),
	NONE_NETWORK("网络未连接，无法下载"),
	SAVE_FAILED("保存下载任务失败"),
	INVALID_URL("下载地址无效"),
	EMPTY_LIST("没有可下载的声音");

	private final String name;

	DownloadResult(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
