package com.garrorel.condor.crosscutting.configuration;

import com.garrorel.condor.crosscutting.authorization.OAuth;
import com.garrorel.condor.presentation.objects.User;

public class ConfigurationManager {
	private static User user;
	private static OAuth oauth;

	public static boolean isUserNull() {
		return (user == null);
	}

	public static User getUser() {
		if (user == null) {
			return new User();
		} else {
			return user;
		}
	}

	public static void setUser(User user) {
		ConfigurationManager.user = user;
	}

	public static OAuth getOAuth() {
		return oauth;
	}

	public static void setOAuth(OAuth auth) {
		oauth = auth;
	}
	
	public static String getUserName(){
		return getUser().getName();
	}
}
