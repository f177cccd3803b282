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

	/**
	 * The system property condor.server (scheme, host and port), when set, stands for the scheme
	 * and host of the given URL; unset, the URL stays as given.
	 */
	public static String getServerUrl(String url) {
		String server = System.getProperty("condor.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		int pathStart = url.indexOf('/', url.indexOf("://") + 3);
		return pathStart < 0 ? server : server + url.substring(pathStart);
	}
}
