/*
 * Plain pair of a family code and a code, both null until set, with no equals or hashCode of its
 * own.
 */
package com.garrorel.condor.presentation.objects.Entities;

public class RankCode {
	public String getFamilyCode() {
		return familyCode;
	}

	public void setFamilyCode(String familyCode) {
		this.familyCode = familyCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	String familyCode;
	String code;
}
