package unnamed;

/**
 * One row of a switch settings list: title, subtitle and the switch state.
 */
public class SwitchSettingItem {
	private boolean checked;
	private String subtitle;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Plain holder: title and subtitle stay null and the switch off until set.
	 */
	private String title;

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isChecked() {
		return checked;
	}
}
