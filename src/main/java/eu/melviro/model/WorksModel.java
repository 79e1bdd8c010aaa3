/*
 * Serializable holder for a showWorks flag and two message strings, worksMessageEn and
 * worksMessageRu. It has no logic, so the caller decides which message to use and when to show it.
 */
package eu.melviro.model;

import java.io.Serializable;

public class WorksModel implements Serializable {

	private boolean showWorks;
	private String worksMessageEn;
	private String worksMessageRu;
	
	public boolean isShowWorks() {
		return showWorks;
	}
	public void setShowWorks(boolean showWorks) {
		this.showWorks = showWorks;
	}
	public String getWorksMessageEn() {
		return worksMessageEn;
	}
	public void setWorksMessageEn(String worksMessageEn) {
		this.worksMessageEn = worksMessageEn;
	}
	public String getWorksMessageRu() {
		return worksMessageRu;
	}
	public void setWorksMessageRu(String worksMessageRu) {
		this.worksMessageRu = worksMessageRu;
	}
}
