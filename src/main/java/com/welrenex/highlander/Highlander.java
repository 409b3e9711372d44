/*
 * Turns parsed schemas, one per ad spec, into a single loaded ad. A constructor either parses a
 * schema stream or takes maps that are already parsed, and copies any properties given. loadAd
 * then picks the schema for the requested spec, builds a render engine provider and an engine, and
 * has the engine load the ad. The click callback passes a click on to the registered listener at
 * most once.
 */
package com.welrenex.highlander;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.beans.Schema;
import com.welrenex.highlander.engine.DefaultLoadedAd;
import com.welrenex.highlander.engine.Engine;
import com.welrenex.highlander.engine.EngineFactory;
import com.welrenex.highlander.engine.EngineListener;
import com.welrenex.highlander.engine.render.RenderEngineProvider;
import com.welrenex.highlander.exception.HighlanderException;
import com.welrenex.highlander.schema.SchemaParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import llc.ufwa.exception.FourOhOneException;
import llc.ufwa.util.WebUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Highlander {

	private static final Logger	logger	= LoggerFactory.getLogger(Highlander.class);

	/**
	 * Volatile, so a listener set after loadAd is visible to the click callback.
	 */
	private volatile HighlanderListener listener;

	/**
	 * This flag is set before any validation in loadAd, so even a call that throws uses up the
	 * instance.
	 */
	private boolean loaded;

	private final Map<String, String> properties = new HashMap<String, String>();

	private final ExecutorService bulkThreads;
	private final WelreNexContext context;
	
	private volatile Map<AdSpec, Schema> parsed;

	/**
	 * The stream is parsed here but never closed, so the caller keeps responsibility for it. A
	 * null properties map leaves the properties empty.
	 */
	public Highlander(WelreNexContext context, InputStream schema, Map<String, String> properties, ExecutorService bulkThreads) {
		this.bulkThreads = bulkThreads;
		this.context = context;
		if (properties != null) {
			this.properties.putAll(properties);
		}

		parsed = new SchemaParser().parse(schema);

	}

	/**
	 * Uses already parsed schemas.
	 */
	public Highlander(WelreNexContext context, Map<AdSpec, Schema> schemas, Map<String, String> properties, ExecutorService bulkThreads) throws HighlanderException {
		this.bulkThreads = bulkThreads;
		this.context = context;

		if (properties != null) {
			this.properties.putAll(properties);
		}

		parsed = schemas;

	}

	/**
	 * Fetches the schema with a Connection: close header, parses it and closes the stream in the
	 * finally block. Malformed URLs, IO errors and 401 responses each become a HighlanderException
	 * that carries the URL.
	 */
	private Map<AdSpec, Schema> parseSchema(String schemaLocation) throws HighlanderException {

		try {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Connection", "close");
			InputStream schemaStream = WebUtil.doGetInputStream(new URL(schemaLocation), headers);

			try {
				return new SchemaParser().parse(schemaStream);
			} finally {
				schemaStream.close();
			}
		} catch (MalformedURLException e) {
			throw new HighlanderException("malformed schema url: " + schemaLocation, e);
		} catch (IOException e) {
			throw new HighlanderException("failed to read schema: " + schemaLocation, e);
		} catch (FourOhOneException e) {
			throw new HighlanderException("401 on schema read: " + schemaLocation, e);
		}

	}

	public void setHighlanderListener(HighlanderListener listener) {
		this.listener = listener;
	}
	
	public DefaultLoadedAd loadAd(AdSpec type) throws HighlanderException {
		logger.debug("DERPDERPDERP highlander.loadad");
		if (loaded) {
			throw new HighlanderException("You can only call loadAd once per instantiation of highlander");
		}
		loaded = true;
		if (parsed == null) {
			logger.debug("DERPDERPDERP parser = null");
			throw new HighlanderException("schema not correctly initialized");
		}
		if (type == null) {
			logger.debug("DERPDERPDERP type = null");
			throw new HighlanderException("invalid adSpec type: " + type);
		}
		logger.debug("DERPDERPDERP parsed.gettype");
		// A spec with no entry in the map yields null here, which leads to the exception below.
		Schema schema = parsed.get(type);

		if (schema == null) {
			throw new HighlanderException("Failed to parse schema, check the schema to see if it exists for type: " + type);
		}

		logger.debug("DERPDERPDERP create render engine provider");
		final RenderEngineProvider renderEngineProvider = new RenderEngineProvider(context, schema.getRenderEngine());

		logger.debug("DERPDERPDERP create render engine");
		final Engine engine = EngineFactory.createEngine(context,schema, renderEngineProvider, properties, bulkThreads);

		logger.debug("DERPDERPDERP engine.loadad");
		return engine.loadAd(schema, new EngineListener() {

			private boolean clicked;

			// The method is synchronized around the clicked flag, so concurrent clicks forward
			// only one adClicked. The listener is read once into a local, so clearing it
			// concurrently cannot cause a NullPointerException between the check and the call.
			@Override
			public synchronized void adClicked() {
				if (!clicked) {
					clicked = true;
					HighlanderListener myListener = listener;
					if (myListener != null) {
						myListener.adClicked();
					}
				}
			}

			@Override
			public void adClosed() {
			}

		});

	}

	public static interface AdLoading {

		void cancel();

	}

}
