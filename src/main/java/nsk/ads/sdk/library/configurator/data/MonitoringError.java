/*
 * Immutable pair of an error title and an errorAdv text; it defines no equals or hashCode, so two
 * instances with the same text stay distinct.
 */
package nsk.ads.sdk.library.configurator.data;

public class MonitoringError {
	
	private final String errorTitle;
	private final String errorAdv;
	
	public MonitoringError(String errorTitle, String errorAdv) {
		this.errorTitle = errorTitle;
		this.errorAdv = errorAdv;
	}
	
	public String getErrorTitle() {
		return errorTitle;
	}
	
	public String getErrorAdv() {
		return errorAdv;
	}
	
	@Override
	public String toString() {
		return "MonitoringError {" +
				"errorTitle = '" + errorTitle + '\'' +
				", errorAdv = '" + errorAdv + '\'' +
				'}';
	}
}
