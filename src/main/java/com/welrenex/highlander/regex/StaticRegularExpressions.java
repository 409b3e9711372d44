package com.welrenex.highlander.regex;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class for doing regex replacements in pretty much any String
 * 
 */
public class StaticRegularExpressions {
	/**
	 * Logger for the class
	 */
	private static final Logger logger = LoggerFactory.getLogger(StaticRegularExpressions.class);
	
	/**
	 * A static utility method for replacing variables within a String; the property values come from the properties map
	 * and look like ${Variable}. The property names (the stuff in between the ${} markers) are the keys in the property
	 * values.
	 * @param input The input string.
	 * @param properties The properties for variable replacement.
	 * @return The string with the variables replaced, if any.
	 */
	public static String replacePropertyValues(String input, Map<String, String> properties) {
		// Null or empty input is returned as is, before the properties map is read.
		if((input == null) || input.equals("")) {
			return input;
		}

		// This set is used to store the variable names inside the input string.
		Set<String> keys = new HashSet<>();

		// This pattern is for finding the tokens in the input requiring
		// replacement.
		Pattern pattern = Pattern.compile("\\$\\{[\\S]*?\\}");

		// The lazy, non-whitespace match makes "${A}${B}" two tokens; "${a b}" is not a token.
		Matcher matcher = pattern.matcher(input);
		while(matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			// Strips the "${" and "}" markers: "x${ID}y" matches at 1..6 and gives "ID".
			String subbed = input.substring(start + 2, end - 1);

			// If the key wasn't previously known, add it to the keys set.
			keys.add(subbed);
		}

		// The set holds each name once, and replaceAll substitutes every occurrence of it in one
		// pass.
		for(String key : keys) {

			String realKey = "\\$\\{" + Pattern.quote(key) + "\\}";

			String value = properties.get(key);

			if(value != null) {
				// Properties can contain substitution sequences such as
				// $ or \ so we must quote them here. If not, a value such as
				// foo.$Bar would be read as a group reference by replaceAll.
				// See javadoc comment for Matcher.replaceAll()
				input = input.replaceAll(realKey, Matcher.quoteReplacement(value));
			}else {
				// A name missing from the map stays in the output as its literal ${name} text.
				logger.error("COULDN'T REPLACE FOR " + realKey + " Because it was null");
			}
		}

		return input;
	}

}
