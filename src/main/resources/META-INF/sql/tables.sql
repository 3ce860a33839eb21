CREATE TABLE IF NOT EXISTS amfscp_Policy (
	screenName VARCHAR(75) NOT NULL,
	policyNumber VARCHAR(20) NOT NULL,
	PRIMARY KEY (screenName, policyNumber)
);

CREATE TABLE IF NOT EXISTS amfs_Product (
	planCode VARCHAR(20) NOT NULL PRIMARY KEY,
	productNameAtWebsite VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS amfs_ParameterMaintenanceGroup (
	code VARCHAR(50) NOT NULL PRIMARY KEY,
	description VARCHAR(255)
);
