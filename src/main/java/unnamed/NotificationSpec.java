package unnamed;

/**
 * A location notification as the positioning service hands it over: its id and what to show.
 */
public class NotificationSpec {

	private String id;
	private String title;
	private String text;

	/**
	 * A plain holder: the fields cannot change after construction.
	 */
	public NotificationSpec(String id, String title, String text) {
		this.id = id;
		this.title = title;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
