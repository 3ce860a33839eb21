-- Sample portal data for the portal stand-in: policies by owner, products by plan code, the IDR rate.
INSERT INTO amfscp_Policy (screenName, policyNumber) VALUES
	('budi', '517-0000001'), ('budi', '517-0000002'), ('budi', '517-0000003'), ('budi', '517-0000004'), ('budi', '517-0000005'),
	('siti', '517-0000006'), ('siti', '517-0000099');

INSERT INTO amfs_Product (planCode, productNameAtWebsite) VALUES
	('HONSPK', 'Solusi Perlindungan Kesehatan Plus Investasi Syariah'),
	('HONMS', 'Maxi Saver'),
	('USDLNK', 'Dollar Link');

INSERT INTO amfs_ParameterMaintenanceGroup (code, description) VALUES ('IDR_RATE', '15500');
