/*
 * Stand-in for the Weibo client's configuration, which can't be had here: the properties that
 * the app sets before posting.
 */
package weibo4andriod;

import java.util.Properties;

public class Configuration {
	public static Properties defaultProperty = new Properties();
}
