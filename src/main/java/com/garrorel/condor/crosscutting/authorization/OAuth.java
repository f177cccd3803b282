package com.garrorel.condor.crosscutting.authorization;

/**
 * Session token of the token endpoint, read with Gson LOWER_CASE_WITH_UNDERSCORES (access_token).
 */
public class OAuth {

	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}
}
