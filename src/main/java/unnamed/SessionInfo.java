package unnamed;

/**
 * Who is playing: the service id, the user (or first-run timestamp), handset, locale, stage and
 * nick, each null when unknown; and the service's update link, which Session sends to.
 */
public interface SessionInfo {
	public String getSid();
	public String getUserIdOrTimestamp();
	public String getHandset();
	public String getLocale();
	public String getStage();
	public String getNick();
	/**
	 * The link Session posts its data to.
	 */
	public String getUpdateLink();
}
