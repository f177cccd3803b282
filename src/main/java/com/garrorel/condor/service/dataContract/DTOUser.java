package com.garrorel.condor.service.dataContract;

/**
 * AuthenticationData of the login answer: Id, Name, EncryptedPassword, CompanyName.
 */
public class DTOUser {

	private Long id;
	private String name;
	private String encryptedPassword;
	private String companyName;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEncryptedPassword() {
		return encryptedPassword;
	}

	public String getCompanyName() {
		return companyName;
	}
}
