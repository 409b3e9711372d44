package com.welrenex.highlander;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.highlander.beans.Schema;
import com.welrenex.highlander.schema.SchemaParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import llc.ufwa.data.exception.ResourceException;
import llc.ufwa.data.resource.loader.ResourceLoader;
import llc.ufwa.exception.FourOhOneException;
import llc.ufwa.util.WebUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The objective of this class is to load a schema by url. 
 * 
 *
 */
public class SchemaResourceLoader implements ResourceLoader<String, Map<AdSpec, Schema>> {
	private static final Logger	logger	= LoggerFactory.getLogger(SchemaResourceLoader.class);
	
	/**
	 * Schema is always assumed to exist, returns true.
	 */
	@Override
	public boolean exists(String s) throws ResourceException {
		// Always true, so callers never skip the fetch. A missing or broken url only shows up as
		// an exception from get.
		return true;
	}

	/**
	 * Method will attempt to retrieve the schema by the url (s). It will return the 
	 * parsed schema, or throw an exception.
	 */
	@Override
	public Map<AdSpec, Schema> get(String s) throws ResourceException {
		logger.debug("root loader get " + s);
		Map<String, String> headers = new HashMap<String, String>();
		// Asks the server to close the connection after this response.
		headers.put("Connection", "close");
		InputStream schemaStream;
		try {
			schemaStream = WebUtil.doGetInputStream(new URL(s), headers);
			return new SchemaParser().parse(schemaStream);
		} catch (IOException e) {
			logger.error("ERROR", e);
			throw new ResourceException("failed ", e);
		} catch (FourOhOneException e) {
			logger.error("ERROR", e);
			throw new ResourceException("failed ", e);
		}
	}

	/**
	 * 
	 * This method is currently not supported
	 */
	@Override
	public List<Map<AdSpec, Schema>> getAll(List<String> s) throws ResourceException {
		// Always throws; load each url with get instead.
		throw new ResourceException("getAll not supported yet");
	}

}
