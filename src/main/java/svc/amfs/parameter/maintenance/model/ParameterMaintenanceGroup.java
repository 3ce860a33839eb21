/*
 * Carries a parameter group's description text, which can hold a value such as the IDR rate
 * "15500".
 */
package svc.amfs.parameter.maintenance.model;

public class ParameterMaintenanceGroup {

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
