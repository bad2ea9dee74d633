package org.tortador.framework;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The settings of the classpath resource application_configuration.properties: the query file
 * folder, the default data source and, for each data source NAME, the keys datasource.NAME.url,
 * datasource.NAME.user and datasource.NAME.password.
 */
public class ApplicationConfiguration {

	private ResourceBundle resource;

	private ApplicationConfiguration(ResourceBundle resource) {
		this.resource = resource;
	}

	/**
	 * Returns null when the resource is absent.
	 */
	public static ApplicationConfiguration getConfiguration() {
		try {
			return new ApplicationConfiguration(ResourceBundle.getBundle("application_configuration"));
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * The value of key, or null when it is not set.
	 */
	public String getValue(String key) {
		return resource.containsKey(key) ? resource.getString(key) : null;
	}

	public String getQueryFilePath() {
		return getValue("queryFilePath");
	}

	public String getDefaultDatasourceName() {
		return getValue("defaultDatasourceName");
	}
}
